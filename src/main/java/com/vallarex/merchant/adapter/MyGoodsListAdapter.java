/*
 * Lists a merchant's goods, one my_goods_list_item row per GoodsInfoBean, with picture, name,
 * current and original price, stock and an audit status label. Each price is split at the dot into
 * a whole part and a decimal part held in separate views. Tapping a row passes its GoodsInfoBean
 * to the listener given at construction, with repeat taps filtered out first. The list can be
 * swapped with setLstGoods, and the rows refresh only after the caller notifies the adapter.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.GoodsOnClickListener;
import com.vallarex.merchant.util.NoDoubleClickUtil;

import java.util.List;

public class MyGoodsListAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsInfoBean> lstGoods = null;
    private GoodsOnClickListener mGoodsOnClickListener;

    public MyGoodsListAdapter(Context context, List<GoodsInfoBean> lstGoods, GoodsOnClickListener goodsOnClickListener) {
        this.context = context;
        this.lstGoods = lstGoods;
        this.mGoodsOnClickListener = goodsOnClickListener;
    }

    @Override
    public int getCount() {
        if(lstGoods != null){
            return lstGoods.size();
        }
        return 0;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so visibility changes made for one item never reach
        // another.
        LayoutInflater factory = LayoutInflater.from(viewGroup.getContext());
        View v = factory.inflate(R.layout.my_goods_list_item, null);
        try {
            final GoodsInfoBean goodsInfoBean = lstGoods.get(i);
            if(goodsInfoBean != null){
                ImageView imageView = v.findViewById(R.id.item_pic);
                if(goodsInfoBean.getPic() != null){
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();
                    Glide.with(context).load(goodsInfoBean.getPic()).apply(options).into(imageView);
                }
                TextView txtTitle = v.findViewById(R.id.item_title);
                txtTitle.setText(goodsInfoBean.getGoodsName());
                TextView txtPrice = v.findViewById(R.id.item_price);
                TextView txtOldPrice = v.findViewById(R.id.item_oldPrice);
                LinearLayout oldPirceLayout = v.findViewById(R.id.oldPirce_layout);
                // When a show price exists, it takes the main slot and the original price fills
                // the old-price row. For example, "9.90" with original "12" shows 9 and .90, then
                // 12 with its unit view hidden.
                if(goodsInfoBean.getGoodsShowPrice() != null){
                    TextView txtPriceUnit = v.findViewById(R.id.item_price_unit);
                    TextView txtOldPriceUnit = v.findViewById(R.id.item_oldPrice_unit);
                    String strPrices[] = goodsInfoBean.getGoodsShowPrice().split("\\.");
                    if (strPrices != null && strPrices.length > 1) {
                        txtPriceUnit.setText("." + strPrices[1]);
                        txtPrice.setText(strPrices[0]);
                    } else {
                        txtPrice.setText(goodsInfoBean.getGoodsShowPrice());
                        txtPriceUnit.setVisibility(View.GONE);
                    }
                    if(goodsInfoBean.getOriginalShowPrice() != null) {
                        String strOldPrices[] = goodsInfoBean.getOriginalShowPrice().split("\\.");
                        if (strOldPrices != null && strOldPrices.length > 1) {
                            txtOldPrice.setText(strOldPrices[0]);
                            txtOldPriceUnit.setText("." + strOldPrices[1]);
                        } else {
                            txtOldPrice.setText(goodsInfoBean.getOriginalShowPrice());
                            txtOldPriceUnit.setVisibility(View.GONE);
                        }
                    }else{
                        // With no original price, the whole old-price row is hidden.
                        oldPirceLayout.setVisibility(View.GONE);
                    }
                }else{
                    // Without a show price, the original price moves into the main slot and the
                    // old-price row is hidden. With neither price, both keep their layout text.
                    TextView txtPriceUnit = v.findViewById(R.id.item_price_unit);
                    if(goodsInfoBean.getOriginalShowPrice() != null){
                        String strPrices[] = goodsInfoBean.getOriginalShowPrice().split("\\.");
                        if (strPrices != null && strPrices.length > 1) {
                            txtPriceUnit.setText("." + strPrices[1]);
                            txtPrice.setText(strPrices[0]);
                        } else {
                            txtPriceUnit.setVisibility(View.GONE);
                            txtPrice.setText(goodsInfoBean.getOriginalShowPrice());
                        }
                        v.findViewById(R.id.oldPirce_layout).setVisibility(View.GONE);
                    }
                }

                TextView goods_count = (TextView) v.findViewById(R.id.goods_count);
                // A missing stock count is shown as 0.
                if(goodsInfoBean.getNums() != null){
                    goods_count.setText(""+goodsInfoBean.getNums() );
                }else{
                    goods_count.setText("0");
                }
                //商品状态
                TextView goods_stat = v.findViewById(R.id.goods_stat);
                // Audit codes map to labels: 0 under review, 1 on shelf, 2 or -1 rejected, 3 off
                // shelf. Any other code keeps the layout text, and a null code hides the label.
                Integer ifaudit = goodsInfoBean.getIfAudit();
                if(ifaudit != null){
                    if(ifaudit == 0){
                        goods_stat.setText("审核中");
                    }else if( ifaudit == 1){
                        goods_stat.setText("已上架");
                    }else if(ifaudit == 2 || ifaudit == -1){
                        goods_stat.setText("审核不通过");
                    }else if(ifaudit == 3){
                        goods_stat.setText("已下架");
                    }
                }else{
                    goods_stat.setVisibility(View.GONE);
                }


                // The whole row is clickable. goodsInfoBean is final, so the handler reports the
                // item bound here.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NoDoubleClickUtil decides whether this tap counts as a repeat; if it
                        // does, the tap is dropped and the listener is not called.
                        if (NoDoubleClickUtil.isDoubleClick()) {
                            return;
                        }
                        mGoodsOnClickListener.onClick(goodsInfoBean);
                    }
                });
            }
        }catch (Exception e){
            // A binding error is logged, and the partly filled row is still returned.
            Log.e("goods list",e.getLocalizedMessage());
        }
        return v;
    }

    public List<GoodsInfoBean> getLstGoods() {
        return lstGoods;
    }

    public void setLstGoods(List<GoodsInfoBean> lstGoods) {
        this.lstGoods = lstGoods;
    }
}
