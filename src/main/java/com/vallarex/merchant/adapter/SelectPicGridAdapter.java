/*
 * Lays out picked media as a grid of square thumbnails, three across. An entry whose mime type is
 * "0" is drawn as an add tile that calls onAddPicClick. Every other entry shows a thumbnail and,
 * when a delete listener exists, a delete button that reports its position. The adapter holds the
 * caller's list by reference. Adding and removing entries is left to the listeners' owners, who
 * must then refresh the grid.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.merchant.R;
import com.vallarex.merchant.util.ScreenUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SelectPicGridAdapter extends BaseAdapter {

    public static final int TYPE_CAMERA=1;
    private Context context;
    /**
     * Replaced by the constructor argument; the empty list only covers the time before assignment.
     */
    private List<LocalMedia> picList=new ArrayList<>();
    private Integer imageWidth;
    private onAddPicClickListener onAddPicClickListener;
    private onDelPicClickListener onDelPicClickListener;
    public interface onAddPicClickListener{
        void onAddPicClick();
    }
    public interface onDelPicClickListener{
        void onDelPicClick(int position);
    }

    public SelectPicGridAdapter(Context context, List<LocalMedia> picList, onAddPicClickListener addPicClickListener,
                                onDelPicClickListener delPicClickListener) {
        this.context = context;
        this.picList = picList;
        // The side of a tile is the screen width less 60 dp of spacing, split three ways: 1080 px
        // less 180 px gives (1080 - 180) / 3 = 300.
        imageWidth = (ScreenUtil.getScreenWidth(context)-ScreenUtil.dip2px(60))/3;

        // A null listener leaves its field null. The add tile then gets no click handler, and
        // picture tiles hide the delete button.
        if(addPicClickListener!=null) this.onAddPicClickListener = addPicClickListener;

        if(delPicClickListener!=null) this.onDelPicClickListener = delPicClickListener;
    }

    @Override
    public int getCount() {
        if (picList == null) return 0;
        return picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams","ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {

            view = LayoutInflater.from(context).inflate(R.layout.select_goods_gridview_adapter, null);
            // If the computed width came out zero, tiles fall back to 40 dp so they stay visible.
            if(imageWidth==null||imageWidth==0){
                imageWidth = ScreenUtil.dip2px(40);
            }
            final TextView goodsName = (TextView) view.findViewById(R.id.goods_name);

            ImageView goodsImg = (ImageView) view.findViewById(R.id.goods_img);

            ImageView goodsDelImg = (ImageView) view.findViewById(R.id.goods_del_img);

            RelativeLayout dataLayout = (RelativeLayout) view.findViewById(R.id.data_layout);

            RelativeLayout defaultLayout = (RelativeLayout) view.findViewById(R.id.default_layout);

            // The add tile and the thumbnail get the same square size, so both kinds of tile line
            // up in the grid.
            defaultLayout.getLayoutParams().width = imageWidth;
            defaultLayout.getLayoutParams().height = imageWidth;
            goodsImg.getLayoutParams().width = imageWidth;
            goodsImg.getLayoutParams().height = imageWidth;
            LocalMedia localMedia = picList.get(position);
            // A "0" mime type marks the add tile: the default layout shows and the picture layout
            // is removed from the layout pass.
            if(localMedia.getMimeType()!=null&&"0".equals(localMedia.getMimeType())){
                defaultLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                if(onAddPicClickListener!=null){
                    defaultLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAddPicClickListener.onAddPicClick();
                        }
                    });
                }
            }else{
                // Picture tiles hide the name text and show only the image.
                goodsName.setVisibility(View.GONE);
                if(onDelPicClickListener!=null){
                    goodsDelImg.setVisibility(View.VISIBLE);
                    goodsDelImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is fixed when the tile is bound; the listener's owner
                            // removes that entry and refreshes the grid.
                            onDelPicClickListener.onDelPicClick(position);
                        }
                    });
                }else{
                    // INVISIBLE rather than GONE keeps the button's space, so tiles with and
                    // without delete look the same.
                    goodsDelImg.setVisibility(View.INVISIBLE);
                }
                // Picks the file to show. A cut but uncompressed entry uses its cut path. Any
                // compressed entry uses the compressed path, so cut and compressed gives the
                // compressed file. Otherwise "-1" entries use their original path and the rest
                // their plain path.
                String imagePath="";
                if(localMedia.isCut()&&!localMedia.isCompressed()){
                    //裁剪过
                    imagePath = localMedia.getCutPath();
                }else if(localMedia.isCompressed()||localMedia.isCut()&&localMedia.isCompressed()){
                    //压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    imagePath = localMedia.getCompressPath();
                }else{
                    //原图
                    if(localMedia.getMimeType()!=null&&localMedia.getMimeType().equals("-1")){
                        // Same field SelectImageListAdapter.setLstSelectPic seeds from, so these
                        // tiles show the URL that was ticked there.
                        imagePath = localMedia.getOriginalPath();
                    }else{
                        imagePath = localMedia.getPath();
                    }

                }
                RequestOptions options = new RequestOptions().centerCrop()
                        .placeholder(R.color.small_image_back)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Glide centre-crops into the square with a placeholder colour and disk-caches
                // both forms.
                Glide.with(context).load(imagePath).apply(options).into(goodsImg);

            }

        } catch (Exception e) {
            // Any exception yields a blank inflated tile plus a log line, so the grid still gets a
            // view.
            view = LayoutInflater.from(context).inflate(R.layout.select_goods_gridview_adapter, null);
            Log.e("getView", e.getLocalizedMessage());
        }
        return view;
    }


    public List<LocalMedia> getPicList() {
        return picList;
    }

    public void setPicList(List<LocalMedia> picList) {
        // Swaps the reference only; the grid redraws after notifyDataSetChanged.
        this.picList = picList;
    }

    public SelectPicGridAdapter.onAddPicClickListener getOnAddPicClickListener() {
        return onAddPicClickListener;
    }

    public void setOnAddPicClickListener(SelectPicGridAdapter.onAddPicClickListener onAddPicClickListener) {
        this.onAddPicClickListener = onAddPicClickListener;
    }

    public SelectPicGridAdapter.onDelPicClickListener getOnDelPicClickListener() {
        return onDelPicClickListener;
    }

    public void setOnDelPicClickListener(SelectPicGridAdapter.onDelPicClickListener onDelPicClickListener) {
        this.onDelPicClickListener = onDelPicClickListener;
    }
}
