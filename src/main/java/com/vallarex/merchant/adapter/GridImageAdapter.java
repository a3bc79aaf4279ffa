/*
 * Shows a caller-owned list of LocalMedia pictures as grid cells, loading each one through Glide,
 * and adds an "add" cell at the end while editing is on and the list is below selectMax.
 * getItemCount, getItemViewType and onBindViewHolder all work from the same two values, the list
 * size and isEdit, so the add cell and the delete buttons follow those values on every bind. The
 * setters only change fields and never notify the RecyclerView, so a caller that changes them on a
 * shown grid has to refresh it itself. A delete tap removes the picture from the shared list and
 * then sends the matching item notifications.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallarex.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片网格：已选图片，可删除；未满 selectMax 张时最后一格是"添加图片"。
 * setIsEdit(0) locks the grid: no add cell and no delete buttons.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on pictures; the add cell is offered only while the picture count is strictly
     * below it.
     */
    private int selectMax = 9;
    /** 1 可编辑，0 只能查看 */
    private int isEdit = 1;
    /**
     * Called when the add cell is tapped; may be null, and the click handler checks for that.
     */
    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list itself, so a picture deleted here is gone from the caller's list too.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    private int getPicCount() {
        // A null list counts as empty, so a null list while editing gives a grid that holds only
        // the add cell.
        return list == null ? 0 : list.size();
    }

    private boolean showAddItem(int position) {
        // The add cell sits one past the last picture; getItemCount includes that slot only below
        // selectMax, so a full grid never binds it.
        return isEdit == 1 && position == getPicCount();
    }

    @Override
    public int getItemCount() {
        int count = getPicCount();
        // Any isEdit value other than 1 locks the grid. With selectMax 9, 3 pictures give 4 cells
        // and 9 pictures give 9.
        if (isEdit == 1 && count < selectMax) {
            return count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return showAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.widget_grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.addView.setVisibility(View.VISIBLE);
            holder.mImg.setVisibility(View.GONE);
            holder.mDel.setVisibility(View.GONE);
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        holder.addView.setVisibility(View.GONE);
        holder.addView.setOnClickListener(null);
        holder.mImg.setVisibility(View.VISIBLE);
        holder.mDel.setVisibility(isEdit == 1 ? View.VISIBLE : View.GONE);
        holder.mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens rather than taken from the bind, so
                // earlier deletes can't shift it; NO_POSITION means the item is mid-update and the
                // tap is ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < getPicCount()) {
                    // Example: a full grid of 9 with selectMax 9 has 9 cells; after removing one
                    // there are 8 pictures plus the add cell, again 9, so position 8 is announced
                    // as inserted. With 4 pictures the count goes from 5 to 4 and nothing is
                    // inserted.
                    int before = getItemCount();
                    list.remove(index);
                    notifyItemRemoved(index);
                    // A full grid has no add cell; when a picture goes, it comes back at the end.
                    if (getItemCount() == before) {
                        notifyItemInserted(before - 1);
                    }
                    // Rebinds every cell from the removed index to the end so the shifted images
                    // and the add cell show their new contents.
                    notifyItemRangeChanged(index, getItemCount() - index);
                }
            }
        });
        LocalMedia media = list.get(position);
        String path;
        // 裁剪过且未压缩用裁剪图；压缩过用压缩图；否则用原图
        if (media.isCut() && !media.isCompressed()) {
            path = media.getCutPath();
        } else if (media.isCompressed()) {
            path = media.getCompressPath();
        } else if ("-1".equals(media.getMimeType())) {
            path = media.getOriginalPath();
        } else {
            path = media.getPath();
        }
        // The colour placeholder shows while Glide loads, and ALL caches both the source and the
        // cropped result on disk.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.color.small_image_back)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(path).apply(options).into(holder.mImg);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mDel;
        TextView addView;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.widget_grid_image_fiv);
            mDel = view.findViewById(R.id.widget_grid_image_del);
            addView = view.findViewById(R.id.widget_grid_image_add);
        }
    }
}
