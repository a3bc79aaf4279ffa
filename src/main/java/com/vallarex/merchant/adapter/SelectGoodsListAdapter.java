/*
 * Lists goods with picture, name, price and count, and lets the user tick up to maxCount of them.
 * Selection is kept as goods ids turned into strings in lstSelectGoodsId; getView reads it to show
 * the tick mark, and a row's click handler toggles the id, updates that row's tick directly and
 * then calls GoodsOnClickListener. A tap that would go over the limit shows a toast and returns
 * before the listener is called. The selection list can be read or replaced through its getter and
 * setter, and a null list is treated as empty.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.GoodsOnClickListener;
import com.vallarex.merchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsListAdapter extends BaseAdapter {

    private List<GoodsInfoBean> lstGoods;
    private List<String> lstSelectGoodsId = new ArrayList<>();
    private Context context;
    private GoodsOnClickListener mGoodsOnClickListener;
    /**
     * Upper bound on ticked goods; 3 unless the constructor gets a non-null value.
     */
    private int maxCount = 3;

    public SelectGoodsListAdapter(Context context, List<GoodsInfoBean> lstGoods, GoodsOnClickListener mGoodsOnClickListener, Integer maxCount){
        this.context = context;
        this.lstGoods = lstGoods;
        this.mGoodsOnClickListener = mGoodsOnClickListener;
        if (maxCount != null){
            this.maxCount = maxCount;
        }

    }

    @Override
    public int getCount() {
        if (lstGoods != null){
            return lstGoods.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return lstGoods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh row from the parent's context; the passed view is not reused.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_goods_list_item, null);

        final GoodsInfoBean goodsInfoBean = lstGoods.get(i);

        ImageView item_pic = (ImageView) view.findViewById(R.id.item_pic);

        // With no picture the image view keeps the layout's own content.
        if(goodsInfoBean.getPic() != null){
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            Glide.with(context).load(goodsInfoBean.getPic()).apply(options).into(item_pic);
        }

        TextView goods_title = (TextView) view.findViewById(R.id.item_title);
        goods_title.setText(goodsInfoBean.getGoodsName());
        TextView item_price = (TextView) view.findViewById(R.id.item_price);
        // The shown price wins over the original price; either is split at dots and only the parts
        // around the first dot are used, so "12.50" shows "12" with ".50" in the unit view, while
        // "12" hides the unit view and shows the whole string. With neither price the price views
        // keep the layout's text.
        if (goodsInfoBean.getGoodsShowPrice() != null){
            String[] price_arr = goodsInfoBean.getGoodsShowPrice().split("\\.");
            TextView item_price_unit = (TextView) view.findViewById(R.id.item_price_unit);
            if (price_arr !=null && price_arr.length>1) {
                item_price_unit.setText("."+ price_arr[1]);
                item_price.setText(price_arr[0]);
            } else {
                item_price_unit.setVisibility(View.GONE);
                item_price.setText(goodsInfoBean.getGoodsShowPrice());
            }
        }else if(goodsInfoBean.getOriginalShowPrice() != null){
            TextView item_price_unit = (TextView) view.findViewById(R.id.item_price_unit);
            String[] price_arr = goodsInfoBean.getOriginalShowPrice().split("\\.");

            if (price_arr !=null && price_arr.length>1) {
                item_price_unit.setText("."+ price_arr[1]);
                item_price.setText(price_arr[0]);
            } else {
                item_price_unit.setVisibility(View.GONE);
                item_price.setText(goodsInfoBean.getOriginalShowPrice());
            }
        }

        TextView goods_count = (TextView) view.findViewById(R.id.goods_count);
        // A null count shows 0 rather than the text "null".
        if (goodsInfoBean.getNums() != null){
            goods_count.setText(goodsInfoBean.getNums()+"");
        }else {
            goods_count.setText("0");
        }

        final ImageView selectGoodsImage = (ImageView) view.findViewById(R.id.pickSelectImage);

        if (lstSelectGoodsId != null && lstSelectGoodsId.size() > 0){
            // Ids are compared as strings, so ids stored through setLstSelectGoodsId must use the
            // same plain decimal form as ""+getGoodsId().
            if (lstSelectGoodsId.contains(""+goodsInfoBean.getGoodsId())){
                selectGoodsImage.setVisibility(View.VISIBLE);
                selectGoodsImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
            }else {
                selectGoodsImage.setVisibility(View.GONE);
            }
        }else {
            selectGoodsImage.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list may be null after setLstSelectGoodsId(null), so it is created here
                // before the first toggle.
                if (lstSelectGoodsId == null){
                    lstSelectGoodsId = new ArrayList<>();
                }

                if (lstSelectGoodsId.contains(""+goodsInfoBean.getGoodsId())){
                    selectGoodsImage.setVisibility(View.GONE);
                    lstSelectGoodsId.remove(""+goodsInfoBean.getGoodsId());
                }else {
                    // size > maxCount-1 means the list is already full; e.g. with maxCount 3 and
                    // three ids held, a fourth tap only shows the limit toast, and neither the
                    // tick nor the listener is touched.
                    if (lstSelectGoodsId != null && lstSelectGoodsId.size() > maxCount-1){
                        ToastUtil.getInstance(context).showIcon("最多只能选择"+maxCount+"个商品");
                        return;
                    }

                    lstSelectGoodsId.add(""+goodsInfoBean.getGoodsId());
                    selectGoodsImage.setVisibility(View.VISIBLE);
                    selectGoodsImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
                }

                // Reached after both adding and removing, so the listener cannot tell them apart
                // from its argument alone; it can read getLstSelectGoodsId for the current state.
                mGoodsOnClickListener.onClick(goodsInfoBean);

            }
        });

        return view;
    }

    public List<GoodsInfoBean> getLstGoods() {
        return lstGoods;
    }

    public void setLstGoods(List<GoodsInfoBean> lstGoods) {
        this.lstGoods = lstGoods;
    }

    public List<String> getLstSelectGoodsId() {
        return lstSelectGoodsId;
    }

    public void setLstSelectGoodsId(List<String> lstSelectGoodsId) {
        this.lstSelectGoodsId = lstSelectGoodsId;
    }
}
