/*
 * Fills one merchant_seckill_item row per GoodsSeckillBean. Each row shows the product picture,
 * name, price split into whole and decimal parts, stock count, a date line chosen by the type
 * given at construction, the seckill quantity and the seckill price. The list reference is held as
 * given and can be swapped with setLstSeckillBean, and the view only shows the new list after the
 * caller notifies the adapter. Tapping a row's delete icon hands that row's position back to the
 * listener supplied at construction.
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
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.framework.util.DateTimeUtil;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.AdapterItemOnClickListenner;

import java.util.Date;
import java.util.List;

public class MerchantSeckillAdapter extends BaseAdapter {

    private Context context;
    //0:未开始 1:进行中 2:已结束
    private int type = 0;
    private List<GoodsSeckillBean> lstSeckillBean;
    /**
     * Receives the row position when that row's delete icon is clicked.
     */
    private AdapterItemOnClickListenner mAdapterItemOnClickListenner;

    public MerchantSeckillAdapter(Context context, List<GoodsSeckillBean> lstSeckillBean, int type,AdapterItemOnClickListenner mAdapterItemOnClickListenner) {
        this.context = context;
        this.lstSeckillBean = lstSeckillBean;
        this.type = type;
        this.mAdapterItemOnClickListenner = mAdapterItemOnClickListenner;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view asks for no rows.
        if(lstSeckillBean != null){
            return lstSeckillBean.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return lstSeckillBean.get(position);
    }
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row instead of reusing convertView, so no text, visibility or
        // click handler from another position carries over.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_seckill_item, null);
        try {
            GoodsSeckillBean seckillBean = lstSeckillBean.get(position);
            GoodsInfoBean goodsInfoBean = seckillBean.getGoodsInfoBean();
            // A seckill entry without goods info yields a blank inflated row.
            if(goodsInfoBean != null){
                if(goodsInfoBean.getPic() != null){
                    ImageView imageView = view.findViewById(R.id.item_pic);
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();
                    Glide.with(context).load(goodsInfoBean.getPic()).apply(options).into(imageView);
                }
                TextView txtTitle = view.findViewById(R.id.item_title);
                txtTitle.setText(goodsInfoBean.getGoodsName());
                TextView txtPrice = view.findViewById(R.id.item_price);
                TextView txtUnitPrice = view.findViewById(R.id.item_price_unit);
                if(goodsInfoBean.getGoodsShowPrice() != null){
                    // The dot is escaped because split takes a regex. "12.50" gives ["12", "50"],
                    // shown as "12" plus ".50"; "12" gives one part, so the decimal view is hidden
                    // and the whole string is shown.
                    String strPrices[] = goodsInfoBean.getGoodsShowPrice().split("\\.");

                    if (strPrices != null && strPrices.length > 1) {
                        txtUnitPrice.setText("." + strPrices[1]);
                        txtPrice.setText(strPrices[0]);
                    } else {
                        txtUnitPrice.setVisibility(View.GONE);
                        txtPrice.setText(goodsInfoBean.getGoodsShowPrice());
                    }
                }else{
                    // With no show price, the original show price fills the same two views by the
                    // same split. If both prices are null, the price views keep their layout text.
                    TextView txtUnitOldPrice = view.findViewById(R.id.item_price_unit);
                    if(goodsInfoBean.getOriginalShowPrice() != null){
                        String strPrices[] = goodsInfoBean.getOriginalShowPrice().split("\\.");
                        if (strPrices != null && strPrices.length > 1) {
                            txtUnitOldPrice.setText("." + strPrices[1]);
                            txtPrice.setText(strPrices[0]);
                        } else {
                            txtUnitOldPrice.setVisibility(View.GONE);
                            txtPrice.setText(goodsInfoBean.getOriginalShowPrice());
                        }
                    }
                }

                TextView goods_count = (TextView) view.findViewById(R.id.goods_count);
                // A missing stock count is shown as 0.
                if(goodsInfoBean.getNums() != null){
                    goods_count.setText(""+goodsInfoBean.getNums() );
                }else{
                    goods_count.setText("0");
                }
                TextView txtDate = (TextView) view.findViewById(R.id.txt_date);
                // Type 0 shows the start and end dates joined by 至. Type 1 shows the time left
                // from now until the end. Type 2 shows only the end date behind its label.
                if( this.type == 0){
                    txtDate.setTextColor(context.getColor(R.color.text_color));
                    txtDate.setText(DateTimeUtil.getParserDate(seckillBean.getStartDt())+" 至 "+DateTimeUtil.getParserDate(seckillBean.getEndDt()));
                }else if(this.type == 1){
                    txtDate.setText("剩余时间:"+ DateTimeUtil.timeRemaining(new Date(),seckillBean.getEndDt()));
                    txtDate.setTextColor(context.getColor(R.color.colorPrimary));
                }else if(this.type == 2){
                    txtDate.setTextColor(context.getResources().getColor( R.color.text_color));
                    txtDate.setText("结束时间:"+DateTimeUtil.getParserDate(seckillBean.getEndDt()));
                }
                TextView seckill_count = view.findViewById(R.id.seckill_count);
                seckill_count.setText(""+seckillBean.getMaxCount());
                String strShowPrice = seckillBean.getShowPrice();
                // The seckill price is written only when it is non-empty. Without a decimal part,
                // the unit view keeps its layout text rather than being hidden.
                if(strShowPrice != null && !"".equals(strShowPrice)){
                    TextView seckill_price = view.findViewById(R.id.seckill_price);
                    TextView seckill_unit = view.findViewById(R.id.seckill_unit);
                    String[] strPrices = strShowPrice.split("\\.");
                    if(strPrices.length > 1){
                        seckill_price.setText(strPrices[0]);
                        seckill_unit.setText("."+strPrices[1]);
                    }else{
                        seckill_price.setText(strPrices[0]);
                    }
                }

                view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the getView parameter captured by the handler, so the
                        // listener gets the index this row was bound to.
                        mAdapterItemOnClickListenner.onClick(position);
                    }
                });
            }

        }catch (Exception e) {
            // Any exception while binding throws away the half-filled row and returns a fresh
            // blank one instead.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_seckill_item, null);
        }
        return view;
    }

    public List<GoodsSeckillBean> getLstSeckillBean() {
        return lstSeckillBean;
    }

    /**
     * Replaces the reference only; the caller must notify the adapter before the list redraws.
     */
    public void setLstSeckillBean(List<GoodsSeckillBean> lstSeckillBean) {
        this.lstSeckillBean = lstSeckillBean;
    }
}
