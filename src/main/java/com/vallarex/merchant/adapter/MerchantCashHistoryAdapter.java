/*
 * Lists a merchant's balance withdrawal records in a RecyclerView, one row per UserWithdrawBean.
 * Each row shows a day header when it starts a new day, then the withdrawal channel, amount, full
 * timestamp and status. The holder's view fields are filled by ButterKnife through the
 * MerchantCashHistoryItem binding. The list comes from the constructor or setLstAccountItem and is
 * read by position during binding.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.app.framework.model.wallet.UserWithdrawBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.util.StringUtil;
import com.vallarex.print.velocity.DateUtils;

import java.util.List;

/**
 * 企业历史转账记录VIEWAPDATER
 */
public class MerchantCashHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserWithdrawBean> lstAccountItem;
    /**
     * Scratch value used only inside onBindViewHolder. It is cleared at the start of each dated
     * bind and then set from the previous row's day.
     */
    private String currentCreateDate;

    /**
     * 企业转账记录View
     * @param lstAccountItem 转账记录列表
     */
    public MerchantCashHistoryAdapter(Context context, List<UserWithdrawBean> lstAccountItem) {
        this.context = context;
        this.lstAccountItem = lstAccountItem;
    }

    public class MerchantCashHistoryItem extends RecyclerView.ViewHolder {

        @BindView(R.id.group_layout)
        LinearLayout group_layout;
        @BindView(R.id.txt_group_date)
        TextView txt_group_date;
        @BindView(R.id.txt_name)
        TextView txt_name;
        @BindView(R.id.txt_price)
        TextView txt_price;
        @BindView(R.id.txt_date)
        TextView txt_date;
        @BindView(R.id.txt_status)
        TextView txt_status;

        public MerchantCashHistoryItem(View view) {
            super(view);
            // Fills the six annotated fields from the inflated row; they stay null until this
            // runs.
            ButterKnife.bind(this,view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new MerchantCashHistoryItem(inflater.inflate(R.layout.merchant_cash_group, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        MerchantCashHistoryItem holder = (MerchantCashHistoryItem) mHolder;
        final UserWithdrawBean userWithdrawBean = lstAccountItem.get(position);
        // The date header shows only when a row's day differs from the day of the previous item
        // in the list, so the result does not depend on the order in which rows are bound.
        if(userWithdrawBean.getCreateDt() != null) {
            // Day-level date, used both for the comparison and as the header text; the row's own
            // time uses fullPattern below.
            String date = DateUtils.getFormatDate(userWithdrawBean.getCreateDt());
            currentCreateDate = null;
            // Example: if positions 0 and 1 fall on the same day and position 2 on the next day,
            // only rows 0 and 2 get headers. A previous row with no date also makes the header
            // show.
            if (position > 0 && lstAccountItem.get(position - 1).getCreateDt() != null) {
                currentCreateDate = DateUtils.getFormatDate(lstAccountItem.get(position - 1).getCreateDt());
            }
            if (currentCreateDate != null && currentCreateDate.equals(date)) {
                holder.group_layout.setVisibility(View.GONE);
            } else {
                holder.group_layout.setVisibility(View.VISIBLE);
                holder.txt_group_date.setText(date);
                currentCreateDate = date;
            }
            holder.txt_date.setText(DateUtils.getFormatDate(userWithdrawBean.getCreateDt(),DateUtils.fullPattern));
        }else {
            // A row with no date hides its header and leaves the time text untouched.
            holder.group_layout.setVisibility(View.GONE);
        }
        // Any pay type other than 1, 2 or 3 sets no label.
        if(userWithdrawBean.getPayType() != null){
            // Pay type picks the label: 1 is WeChat, 2 is Alipay, 3 is a bank card.
            if(userWithdrawBean.getPayType() == 1){
                holder.txt_name.setText("余额提现到微信账号");
            }else if(userWithdrawBean.getPayType() == 2){
                holder.txt_name.setText("余额提现到支付宝账号");
            }else if(userWithdrawBean.getPayType() == 3){
                holder.txt_name.setText("余额提现到银行卡");
            }
        }
        if(userWithdrawBean.getToal() != null) {
            // The total is narrowed to int with intValue() before formatting, so any fractional
            // part is dropped first.
            holder.txt_price.setText(StringUtil.moneyMarketToString(userWithdrawBean.getToal().intValue()));
        }
        if(userWithdrawBean.getStatus() != null) {
            // Status codes 0, 1, 2, 3 and -2 each have a label; any other value, or null, sets no
            // status text.
            if(userWithdrawBean.getStatus() == 0) {
                holder.txt_status.setText("申请中");
            } else if(userWithdrawBean.getStatus() == 1) {
                holder.txt_status.setText("转账中");
            } else if(userWithdrawBean.getStatus() == 2) {
                holder.txt_status.setText("转账成功");
            } else if(userWithdrawBean.getStatus() == 3) {
                holder.txt_status.setText("审核不通过");
            } else if(userWithdrawBean.getStatus() == -2) {
                holder.txt_status.setText("转账失败");
            }
        }

    }

    @Override
    public int getItemCount() {
        if(lstAccountItem == null) {
            return 0;
        } else {
            return lstAccountItem.size();
        }
    }

    public List<UserWithdrawBean> getLstAccountItem() {
        return lstAccountItem;
    }

    /**
     * Swaps the backing list without notifying the adapter, so the caller must trigger a refresh
     * for rows to change.
     */
    public void setLstAccountItem(List<UserWithdrawBean> lstAccountItem) {
        this.lstAccountItem = lstAccountItem;
    }
}
