/*
 * Shows map place suggestions in a RecyclerView, one row per MapSuggestionBean with a title and an
 * address. When showLocationIcon is set, the first row gets the primary colour and a location icon
 * and the others get a plain marker; when it is not set, the icon is hidden. A tap on a row posts
 * the chosen suggestion through AppBusAction.selectMapAddress, tagged with actionCode. updateData
 * swaps in a new list and redraws.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.NoDoubleClickUtil;

import java.util.List;

/**
 * 自动提示列表Adapter
 */
public class MapSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MapSuggestionBean> lstSuggestBean;
    /**
     * Passed unchanged with every selection posted from a row tap.
     */
    private String actionCode;
    private AreaBean areaBean;
    //是否显示位置坐标
    private boolean showLocationIcon = false;

    /**
     * 构造器
     * @param context 上下文
     * @param lstSuggestBean 自动提示列表
     * @param showLocationIcon 是否显示坐标图标
     * @param actionCode 返回结果操作CODE
     */
    public MapSuggestionAdapter(Context context, List<MapSuggestionBean> lstSuggestBean, boolean showLocationIcon, String actionCode) {
        this.lstSuggestBean = lstSuggestBean;
        this.mContext = context;
        this.actionCode = actionCode;
        this.showLocationIcon = showLocationIcon;
    }

    /**
     * Holds the four views of one row, looked up once by id when the holder is created so that
     * binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTexView;
        public TextView addressTextView;
        private LinearLayout itemLayout;
        private ImageView ivlocation;

        public ViewHolder(View view) {
            super(view);
            //Titile
            titleTexView = (TextView) view.findViewById(R.id.title);
            //地址
            addressTextView = (TextView) view.findViewById(R.id.address);
            // 项布局
            itemLayout = (LinearLayout) view.findViewById(R.id.item_list_layout);
            // 显示图标
            ivlocation = (ImageView) view.findViewById(R.id.iv_location);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflating with the parent but without attaching gives the row the parent's layout
        // parameters and leaves attaching it to the RecyclerView.
        return new ViewHolder(inflater.inflate(R.layout.map_suggestion_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        ViewHolder holder = (ViewHolder) mHolder;
        final MapSuggestionBean mapSuggestionBean = lstSuggestBean.get(position);
        // Holders are reused for other positions, so each branch sets the title colour and the
        // icon visibility explicitly. Without that, a reused holder would keep the first-row
        // highlight.
        if(showLocationIcon) {
            holder.ivlocation.setVisibility(View.VISIBLE);
            // Only position 0 gets the highlighted title and location icon. With five suggestions,
            // rows 1 to 4 get the normal colour and the unselected marker.
            if (position == 0) {
                holder.titleTexView.setTextColor(mContext.getColor(R.color.colorPrimary));
                holder.ivlocation.setImageDrawable(mContext.getDrawable(R.mipmap.icon_location_address));
            } else {
                holder.titleTexView.setTextColor(mContext.getResources().getColor(R.color.text_color));
                holder.ivlocation.setImageDrawable(mContext.getDrawable(R.mipmap.map_unoverlay));
            }
        } else {
            holder.titleTexView.setTextColor(mContext.getResources().getColor(R.color.text_color));
            holder.ivlocation.setVisibility(View.GONE);
        }
        if(mapSuggestionBean.getTitle() != null) {
            holder.titleTexView.setText(mapSuggestionBean.getTitle());
        }
        if(mapSuggestionBean.getAddress() != null) {
            holder.addressTextView.setText(mapSuggestionBean.getAddress());
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that NoDoubleClickUtil reports as a repeat is ignored, so rapid taps post
                // only one selection.
                if(NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                // mapSuggestionBean is captured as final, so the handler posts the bean bound to
                // this row.
                AppBusAction.selectMapAddress(actionCode,mapSuggestionBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        if(lstSuggestBean == null) {
            return 0;
        } else {
            return lstSuggestBean.size();
        }
    }


    /**
     * notifyDataSetChanged redraws every row, since the new list may differ in length and content.
     * A null list shows as empty through getItemCount.
     */
    public void updateData(List<MapSuggestionBean> lstSuggestBean) {
        this.lstSuggestBean = lstSuggestBean;
        notifyDataSetChanged();
    }

    public void setAreaBean(AreaBean areaBean) {
        this.areaBean = areaBean;
    }
}
