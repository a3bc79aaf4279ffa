/*
 * Shows quantity-and-price options in a four-column grid, one cell per bean. A bean whose count is
 * null is shown as a bold "custom" cell. Tapping a cell stores its position as the selection and
 * sends message 1000 carrying that position to the handler. It then redraws the grid so only that
 * cell is highlighted. The handler must be non-null before any cell is tapped.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.GoodsProxyBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.util.ScreenUtil;

import java.util.List;

/**
 * 选择配送规格
 */
public class ReleaseCountGridViewAdapter extends BaseAdapter {

    private Context context;

    private List<GoodsProxyBean> listCountPrice;
    private String unit;
    /**
     * Position of the highlighted cell; null means none is highlighted.
     */
    private Integer defaultSelect;
    private Handler mHandler;

    public ReleaseCountGridViewAdapter(List<GoodsProxyBean> listCountPrice, String unit, Context context, Integer defaultSelect, Handler mHandler){
        this.context=context;
        this.listCountPrice=listCountPrice;
        this.unit=unit;
        this.defaultSelect=defaultSelect;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        if(listCountPrice==null){
            return 0;
        }else{
            return listCountPrice.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return listCountPrice.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View adView = LayoutInflater.from(context).inflate(R.layout.ad_days_grid_adapter, null);
        final GoodsProxyBean bean = listCountPrice.get(position);
        int padding = ScreenUtil.dip2px(3);
        LinearLayout gridAddLayout = (LinearLayout) adView.findViewById(R.id.farm_channel_layout);
        // Sixteen 3dp paddings are taken off the width before splitting it into four. With WIDTH
        // 1080 and dip2px(3) = 9, each cell is (1080-144)/4 = 234px.
        int gridItemWidth = (ScreenUtil.WIDTH - padding * 4 * 4) / 4;
        gridAddLayout.getLayoutParams().width = gridItemWidth;
        TextView daysName = (TextView) adView.findViewById(R.id.days_name);
        TextView daysPrice = (TextView) adView.findViewById(R.id.days_price);
        TextView daysDiscount = (TextView) adView.findViewById(R.id.days_dicount);

        // This adapter always hides the old price and the discount.
        adView.findViewById(R.id.oldPirce_layout).setVisibility(View.GONE);
        daysDiscount.setVisibility(View.GONE);

        // A null count marks the custom option: the price slot shows 自定义 in bold, and the name and
        // unit are hidden.
        if(bean.getCount() == null) {
            daysPrice.setText("自定义");

            TextPaint tp = daysPrice.getPaint();
            tp.setFakeBoldText(true);

            daysName.setVisibility(View.GONE);
            adView.findViewById(R.id.price_unit).setVisibility(View.GONE);
        }else {
            // The count and unit are joined with no space, so count 10 and unit "kg" read "10kg".
            daysName.setText(bean.getCount() + unit);
            daysPrice.setText(bean.getShowPrice());
            adView.findViewById(R.id.price_unit).setVisibility(View.VISIBLE);
        }


        // The null check guards the unboxing of defaultSelect in the comparison.
        if (defaultSelect != null && defaultSelect == position) {
            gridAddLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_button_bg));
            daysName.setTextColor(context.getResources().getColor(R.color.base_title));
        } else {
            gridAddLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.active_line));
            daysName.setTextColor(context.getResources().getColor(R.color.border_line_bg));
        }
        gridAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultSelect = position;

                // The receiver must read what 1000 and the bundle key "position" to learn which
                // cell was tapped.
                Message msg = new Message();
                msg.what = 1000;
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                msg.setData(bundle);
                mHandler.sendMessage(msg);

                // sendMessage only queues the message, so the handler processes it after this
                // redraw request has been made.
                notifyDataSetChanged();
            }
        });
        return adView;
    }

}
