/*
 * Shows release-duration options in a four-per-row grid. Each cell shows the rule's count followed
 * by the unit, the discounted price and the old price. The cell at defaultSelect is highlighted. A
 * tap moves the highlight, posts message 4000 to the caller's Handler with the count under
 * "selectDays", and redraws the grid.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.InfoAgioRuleBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.util.ScreenUtil;

import java.util.List;

/**
 * 广告发布天数列表
 */
public class AdReleaseDaysGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<InfoAgioRuleBean> lstAdInfoDays;
    private String unit;
    /**
     * 默认选择
     */
    private Integer defaultSelect;
    private Handler mHandler;
    public AdReleaseDaysGridViewAdapter(List<InfoAgioRuleBean> lstAdInfoDays, String unit,Context context,
                                        Integer defaultSelect,Handler mHandler) {
        this.context = context;
        this.lstAdInfoDays = lstAdInfoDays;
        this.unit = unit;
        this.defaultSelect = defaultSelect;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        if(lstAdInfoDays == null){
            return 0;
        }
        return lstAdInfoDays.size();
    }

    @Override
    public Object getItem(int position) {
        return lstAdInfoDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = View.inflate(context, R.layout.ad_days_grid_adapter,null);
        final InfoAgioRuleBean infoAgioRuleBean = lstAdInfoDays.get(position);
        //间距为3dp
        int space = ScreenUtil.dip2px(3);
        LinearLayout areaLayout = itemView.findViewById(R.id.farm_channel_layout);
        //每行四个
        int width = (ScreenUtil.WIDTH - space * 4 * 4) / 4;

        areaLayout.getLayoutParams().width = width;
        TextView daysName = itemView.findViewById(R.id.days_name);
        // Count and unit are joined directly; for example, a count of 7 with unit "天" shows "7天".
        daysName.setText(infoAgioRuleBean.getCount()+unit);
        TextView daysPrice = itemView.findViewById(R.id.days_price);
        daysPrice.setText(infoAgioRuleBean.getDiscountPrice());

        TextView daysDicount = itemView.findViewById(R.id.days_dicount);
        daysDicount.setText(infoAgioRuleBean.getOldPrice());
        // Unboxes defaultSelect to compare it with position; the null check stops that from
        // throwing.
        if(defaultSelect != null && defaultSelect == position){
            areaLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_button_bg));
            daysName.setTextColor(context.getResources().getColor(R.color.base_title));
        }else {
            areaLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.active_line));
            daysName.setTextColor(context.getResources().getColor(R.color.border_line_bg));
        }
        // The position is recorded before notifyDataSetChanged, so the redraw moves the highlight
        // to this cell.
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultSelect = position;
                Message message = new Message();
                message.what = 4000;
                Bundle bundle = new Bundle();
                // Only the count is sent; the Handler has to look up prices itself if it needs
                // them.
                bundle.putInt("selectDays",infoAgioRuleBean.getCount());
                message.setData(bundle);
                mHandler.sendMessage(message);
                notifyDataSetChanged();
            }
        });
        return itemView;
    }

}
