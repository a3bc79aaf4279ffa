/*
 * Turns each GoodsOrderbean of an order into an order_goods_adapter row showing the name, the
 * quantity as "x" plus the number (2 becomes "x2") and the display price. When the item has
 * specifications, a food_item view is inflated and appended for each one, with its name and its
 * child options. Each getView call inflates a fresh row, so appended spec views never pile up
 * across calls.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.GoodsFoodBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.widget.scrollListView.CustomAdapter;

import java.util.List;

public class OrderGoodsAdapter extends CustomAdapter {

    private Context mContext;
    private List<GoodsOrderbean> lstGoodsOrder;

    public OrderGoodsAdapter(Context context, List<GoodsOrderbean> lstGoodsorder) {
        this.lstGoodsOrder = lstGoodsorder;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if(lstGoodsOrder != null){
            return lstGoodsOrder.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return lstGoodsOrder.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i) {
        LayoutInflater factory = LayoutInflater.from(mContext);
        View v = factory.inflate(R.layout.order_goods_adapter, null);
        // Any exception during binding is swallowed, and the row is returned as far as it was
        // filled.
        try {
            GoodsOrderbean goodsOrderbean = lstGoodsOrder.get(i);
            TextView good_name = (TextView)v.findViewById(R.id.goods_name);
            good_name.setText(goodsOrderbean.getGoodsName());
            TextView goods_count = (TextView)v.findViewById(R.id.goods_count);
            goods_count.setText("x"+ goodsOrderbean.getNum());

            TextView goods_price = (TextView)v.findViewById(R.id.goods_price);
            goods_price.setText(goodsOrderbean.getShowPrice());

            LinearLayout foodLayout = v.findViewById(R.id.food_layout);
            List<GoodsFoodBean> lstFoodBean = goodsOrderbean.getLstGoodsFood();

            // 规格
            if (lstFoodBean != null && lstFoodBean.size() > 0) {
                foodLayout.setVisibility(View.VISIBLE);
                GoodsFoodBean goodsFoodBean;
                for (int k = 0; k < lstFoodBean.size(); k++) {
                    goodsFoodBean = lstFoodBean.get(k);
                    // A spec without a name is skipped entirely, even if it has child options.
                    if (goodsFoodBean.getName() != null) {
                        LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.food_item, null);
                        TextView descriptionText = (TextView) ll.findViewById(R.id.food_title);
                        descriptionText.setText(goodsFoodBean.getName());
                        if (lstFoodBean.get(k).getLstChildFood() != null
                                && lstFoodBean.get(k).getLstChildFood().size() > 0) {

                            TextView content = (TextView) ll.findViewById(R.id.food_content);
                            // Child options are shown through the list's toString, so the text
                            // depends on the child type's toString.
                            content.setText(lstFoodBean.get(k).getLstChildFood().toString());
                        }
                        foodLayout.addView(ll);
                    }

                }
            }else{
                foodLayout.setVisibility(View.GONE);
            }
        }catch (Exception e) {

        }
        return v;
    }

    /**
     * Replaces the reference only; the rows change the next time views are requested.
     */
    public void setLstGoodsOrder(List<GoodsOrderbean> lstGoodsOrder) {
        this.lstGoodsOrder = lstGoodsOrder;
    }
}
