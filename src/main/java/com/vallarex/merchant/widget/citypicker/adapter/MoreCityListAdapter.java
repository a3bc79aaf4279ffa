/*
 * Feeds a multi-select area list from two lists: mData, the rows in order, and mSelectData, the
 * areas already chosen. A row whose section starts with "已" becomes a nested three-column grid of
 * the chosen areas. Every other row is one area, marked when its id appears in mSelectData. Taps
 * are only reported through MoreInnerListener and the adapter never edits either list, so the
 * owner must change the lists and pass them back through updateData or updateHotData to redraw.
 */
package com.vallarex.merchant.widget.citypicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.SelectArea;
import com.vallarex.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选地区列表。
 * A row whose section is the "已选地区" label shows the selected areas as a grid; tapping one
 * removes it. Every other row is an area: tapping it adds it, and a selected area is marked.
 */
public class MoreCityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: the nested grid of chosen areas versus a plain area row.
     */
    private static final int VIEW_TYPE_SELECTED = 1;
    private static final int VIEW_TYPE_DEFAULT = 2;
    private static final int SELECTED_SPAN_COUNT = 3;

    private Context mContext;
    private List<AreaBean> mData;
    private List<SelectArea> mSelectData;
    private int locateState;
    private MoreInnerListener mInnerListener;

    public MoreCityListAdapter(Context context, List<AreaBean> data, List<SelectArea> selectData, int state) {
        this.mContext = context;
        this.mData = data;
        this.mSelectData = selectData;
        this.locateState = state;
    }

    public void setInnerListener(MoreInnerListener listener) {
        this.mInnerListener = listener;
    }

    /** 搜索结果或全部地区 */
    public void updateData(List<AreaBean> data) {
        // The list is kept by reference and every row is rebound. A null list shows no rows.
        this.mData = data;
        notifyDataSetChanged();
    }

    /** 已选地区有变化 */
    public void updateHotData(List<SelectArea> data) {
        // Rebinds every row, since both the grid row and each row's mark depend on the chosen
        // areas.
        this.mSelectData = data;
        notifyDataSetChanged();
    }

    /**
     * A null section never counts as the grid row.
     */
    private boolean isSelectedRow(AreaBean area) {
        String section = area.getSection();
        return section != null && section.startsWith("已");
    }

    private boolean isSelected(AreaBean area) {
        if (mSelectData == null) {
            return false;
        }
        for (SelectArea selectArea : mSelectData) {
            // Ids are compared by their string form, so a number and an object id with the same
            // text match. The scan is linear in the chosen areas and runs once per bound row.
            if (("" + area.getAreaId()).equals("" + selectArea.getAreaId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on mData not being null while rows exist, which getItemCount ensures by reporting
        // zero for null.
        return isSelectedRow(mData.get(position)) ? VIEW_TYPE_SELECTED : VIEW_TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == VIEW_TYPE_SELECTED) {
            return new SelectedViewHolder(inflater.inflate(R.layout.widget_cp_list_item_selected, parent, false));
        }
        return new DefaultViewHolder(inflater.inflate(R.layout.widget_cp_list_item_default, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectedViewHolder) {
            SelectedViewHolder selectedHolder = (SelectedViewHolder) holder;
            // The grid row ignores its own position in mData and always shows the whole chosen
            // list.
            selectedHolder.gridAdapter.setData(mSelectData);
            return;
        }
        DefaultViewHolder defaultHolder = (DefaultViewHolder) holder;
        // This is the row's index in mData, with the grid row counted, and it is what add
        // receives. A full rebind after each data change keeps it current.
        final int pos = holder.getAdapterPosition();
        final AreaBean area = mData.get(pos);
        defaultHolder.name.setText(area.getAreaName());
        boolean selected = isSelected(area);
        defaultHolder.mark.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Chosen areas get the primary colour and the mark, others the normal text colour. Both
        // are set on every bind because holders are recycled.
        defaultHolder.name.setTextColor(mContext.getResources().getColor(selected ? R.color.colorPrimary : R.color.text_color));
        defaultHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInnerListener != null) {
                    mInnerListener.add(pos, area);
                }
            }
        });
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView mark;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.widget_cp_item_name);
            mark = itemView.findViewById(R.id.widget_cp_item_mark);
        }
    }

    /**
     * Not static because it needs mContext to build the grid's layout manager.
     */
    class SelectedViewHolder extends RecyclerView.ViewHolder {
        SelectedGridAdapter gridAdapter;

        SelectedViewHolder(View itemView) {
            super(itemView);
            RecyclerView grid = itemView.findViewById(R.id.widget_cp_selected_grid);
            grid.setLayoutManager(new GridLayoutManager(mContext, SELECTED_SPAN_COUNT));
            // Nested scrolling is off, so the grid does not scroll by itself inside the outer
            // list.
            grid.setNestedScrollingEnabled(false);
            gridAdapter = new SelectedGridAdapter();
            grid.setAdapter(gridAdapter);
        }
    }

    /**
     * 已选地区网格，点击取消选择
     */
    class SelectedGridAdapter extends RecyclerView.Adapter<SelectedGridAdapter.GridViewHolder> {
        private List<SelectArea> selectData = new ArrayList<>();

        void setData(List<SelectArea> data) {
            // A null list is replaced by an empty one. Otherwise the outer adapter's list object
            // is shared, not copied.
            this.selectData = data == null ? new ArrayList<SelectArea>() : data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GridViewHolder(LayoutInflater.from(mContext).inflate(R.layout.widget_cp_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
            // pos is the index within the chosen list, and it is what remove receives.
            final int pos = holder.getAdapterPosition();
            final SelectArea area = selectData.get(pos);
            // The trailing × shows that tapping the cell removes the area.
            holder.name.setText(area.getAreaName() + " ×");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInnerListener != null) {
                        mInnerListener.remove(pos, area);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return selectData.size();
        }

        class GridViewHolder extends RecyclerView.ViewHolder {
            TextView name;

            GridViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.widget_cp_grid_item_name);
            }
        }
    }
}
