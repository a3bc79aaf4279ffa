/*
 * Builds the rows of a wallet summary table, one per grouped date, showing the date, order count
 * and income. A null entry in the list is drawn as a bold header row with the column titles for
 * date, orders and income in yuan. Row backgrounds alternate by position, and the header overrides
 * that with its own colour. getView takes only a position, as required by CustomAdapter.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.wallet.WalletMerchantBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.widget.scrollListView.CustomAdapter;

import java.util.List;

public class WalltGroupItemAdapter extends CustomAdapter {

    private Context context;
    private List<WalletMerchantBean>  lstWalletMerchant;

    public WalltGroupItemAdapter(Context context, List<WalletMerchantBean>  lstWalletMerchant) {
        this.context = context;
        this.lstWalletMerchant = lstWalletMerchant;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        if(lstWalletMerchant==null)return 0;
        return lstWalletMerchant.size();
    }

    @Override
    public Object getItem(int position) {
        return lstWalletMerchant.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position) {
        // A new row is inflated for each position; no view is reused.
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_group_item_adapter, null);
        try {

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            // Even positions get white, odd ones page_bg: position 0 white, position 1 page_bg.
            if ((position)%2==0)
            {
                linearLayout.setBackgroundColor (context.getColor(R.color.white));
            }else{
                linearLayout.setBackgroundColor (context.getColor(R.color.page_bg));
            }
            WalletMerchantBean walletMerchantBean= lstWalletMerchant.get(position);
            // Only non-null fields are written; a missing one keeps the layout's default text.
            if(walletMerchantBean!=null){
                if(walletMerchantBean.getGroupDate()!=null){
                    TextView textView = (TextView) view.findViewById(R.id.group_date);
                    textView.setText(walletMerchantBean.getGroupDate());
                }
                if(walletMerchantBean.getOrderCount()!=null){
                    TextView textView = (TextView) view.findViewById(R.id.count);
                    // Appending "" turns the count into a string, so it is set as text.
                    textView.setText(walletMerchantBean.getOrderCount()+"");
                }
                if(walletMerchantBean.getShowTotal()!=null){
                    TextView textView = (TextView) view.findViewById(R.id.total);
                    textView.setText(walletMerchantBean.getShowTotal());
                }
            }else{
                //表标题
                TextView textView;
                // Header colour replaces the alternating one set above.
                linearLayout.setBackgroundColor (context.getColor(R.color.order_memo_bg));
                textView = (TextView) view.findViewById(R.id.group_date);
                textView.getPaint().setFakeBoldText(true);
                textView.setText("日期");
                textView = (TextView) view.findViewById(R.id.count);
                textView.getPaint().setFakeBoldText(true);
                textView.setText("订单/单");
                textView = (TextView) view.findViewById(R.id.total);
                textView.getPaint().setFakeBoldText(true);
                textView.setText("收入/元");
            }
        } catch (Exception e) {
            // The error is logged and the partly filled row is still returned.
            Log.e("WalltGroupItemAdapter",e.getLocalizedMessage());
        }
        return view;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Call after setLstWalletMerchant or after changing the list so the rows are rebuilt.
        notifyDataSetChanged();
    }

    public List<WalletMerchantBean> getLstWalletMerchant() {
        return lstWalletMerchant;
    }

    public void setLstWalletMerchant(List<WalletMerchantBean> lstWalletMerchant) {
        // Swaps the reference only; refresh must follow for the table to change.
        this.lstWalletMerchant = lstWalletMerchant;
    }
}
