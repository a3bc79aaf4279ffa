/*
 * Builds one order_fees_item_adapter row per fee line of an order, showing the line's name and
 * formatted price and styling it by its calculate value. getView here takes only a position and
 * inflates a fresh view from the stored context each time. The list can be replaced with
 * setLstOrderCaluteInfo.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.framework.model.OrderCaluteInfoBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.widget.scrollListView.CustomAdapter;

import java.util.List;

public class OrderFeesItemAdapter extends CustomAdapter {

    private Context context;
    private List<OrderCaluteInfoBean> lstOrderCaluteInfo = null;

    public OrderFeesItemAdapter(Context context, List<OrderCaluteInfoBean> lstOrderCaluteInfo) {
        this.context = context;
        this.lstOrderCaluteInfo = lstOrderCaluteInfo;
    }

    @Override
    public int getCount() {
        // A null list is treated as having no fee lines.
        if(lstOrderCaluteInfo == null){
            return 0;
        }
        return lstOrderCaluteInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return lstOrderCaluteInfo.get(i);
    }
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position) {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.order_fees_item_adapter, null);
        try {
            OrderCaluteInfoBean orderCaluteInfoBean = lstOrderCaluteInfo.get(position);
            TextView txtName2 = view.findViewById(R.id.item_name);
            txtName2.setText(orderCaluteInfoBean.getName());
            TextView txtType = view.findViewById(R.id.item_type);
            TextView txtValue = view.findViewById(R.id.item_price);
            TextView txtMemo = view.findViewById(R.id.item_memo);
            txtValue.setText(orderCaluteInfoBean.getShowPrice());
            // Calculate 1 marks an added fee with "+" and -1 a deducted one with "-", both in the
            // normal text color. Any other non-null value shows the whole row in the memo color. A
            // null value leaves the sign and colors as laid out.
            if(orderCaluteInfoBean.getCalculate()!= null){
                if(orderCaluteInfoBean.getCalculate() == 1){
                    txtType.setVisibility(View.VISIBLE);
                    txtType.setText("+");
                    txtName2.setTextColor(view.getResources().getColor( R.color.text_color));
                    txtType.setTextColor(view.getResources().getColor( R.color.text_color));
                    txtValue.setTextColor(view.getResources().getColor( R.color.text_color));
                    txtMemo.setTextColor(view.getResources().getColor( R.color.text_color));
                }else if(orderCaluteInfoBean.getCalculate() == -1){
                    txtType.setVisibility(View.VISIBLE);
                    txtType.setText("-");
                    txtName2.setTextColor(view.getResources().getColor( R.color.text_color));
                    txtType.setTextColor(view.getResources().getColor( R.color.text_color));
                    txtValue.setTextColor(view.getResources().getColor( R.color.text_color));
                    txtMemo.setTextColor(view.getResources().getColor( R.color.text_color));
                }else{
                    txtType.setVisibility(View.GONE);
                    txtType.setVisibility(View.VISIBLE);
                    txtName2.setTextColor(view.getResources().getColor( R.color.text_memo_color));
                    txtType.setTextColor(view.getResources().getColor( R.color.text_memo_color));
                    txtValue.setTextColor(view.getResources().getColor( R.color.text_memo_color));
                    txtMemo.setTextColor(view.getResources().getColor( R.color.text_memo_color));
                }
            }

        }catch (Exception e) {
            // An error such as a null entry is logged, and the row is returned as far as it was
            // filled.
            Log.e("GoodsOrderItemAdapter",e.getLocalizedMessage());
        }
        return view;
    }

    /**
     * Replaces the reference only; the rows change the next time views are requested.
     */
    public void setLstOrderCaluteInfo(List<OrderCaluteInfoBean> lstOrderCaluteInfo) {
        this.lstOrderCaluteInfo = lstOrderCaluteInfo;
    }
}
