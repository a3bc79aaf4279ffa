/*
 * Shows one incoming order in a dialog that Back cannot close, and turns the merchant's taps into
 * listener calls. newInstance keeps the order and listener in plain fields. onCreateView wires the
 * buttons, then fills the views through showOrder. setOrderBean, or a repeated show, runs
 * showOrder again on the same views instead of inflating new ones. Accept and refuse both go
 * through select, which closes the dialog before reporting; print and close never reach the
 * listener.
 */
package com.vallarex.merchant.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.adapter.OrderGoodsAdapter;
import com.vallarex.merchant.listener.OrderSelectOnClickListener;
import com.vallarex.merchant.util.AppUtils;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.widget.scrollListView.CustomNoScrollListView;

/**
 * 新订单提醒: the new order's number, customer, goods and total. "接单" reports type 1 and "拒单"
 * type 0 to the listener with the order code, then closes; "打印" prints the receipt and keeps the
 * dialog open. One instance is reused: a new order replaces the shown one.
 */
public class OrderTipDialog extends DialogFragment {
    /**
     * Assigned in onCreateView and null before that; showOrder checks it, so an order set earlier
     * is only stored until the view exists.
     */
    private View rootView;
    private OrderBean orderBean;
    private OrderSelectOnClickListener orderSelectOnClickListener;

    public static OrderTipDialog newInstance(OrderBean orderBean, OrderSelectOnClickListener orderSelectOnClickListener) {
        OrderTipDialog fragment = new OrderTipDialog();
        fragment.setArguments(new Bundle());
        // The order and listener are not put in the arguments Bundle, so a fragment that the
        // system rebuilds starts with both null; showOrder and select then do nothing.
        fragment.orderBean = orderBean;
        fragment.orderSelectOnClickListener = orderSelectOnClickListener;
        // Back and outside taps are ignored, so a tap on one of the four buttons is the only way
        // out.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root width and height are not applied;
        // onStart sets the window size instead.
        rootView = inflater.inflate(R.layout.order_tip_dialog, null);
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
        rootView.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0);
            }
        });
        rootView.findViewById(R.id.tv_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no order or no order code, the tap does nothing.
                if (orderBean != null && orderBean.getOrderCode() != null) {
                    AppUtils.printOrder(orderBean.getOrderCode(), v.getContext());
                }
            }
        });
        rootView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs after rootView is assigned, because showOrder returns early while it is null.
        showOrder();
        return rootView;
    }

    private void select(int type) {
        // The order is read once, so the null check and the reported code come from the same bean.
        // The dialog is already closing when the listener runs.
        OrderBean order = orderBean;
        dismiss();
        if (orderSelectOnClickListener != null && order != null) {
            orderSelectOnClickListener.onSelectClick(type, order.getOrderCode());
        }
    }

    private void showOrder() {
        if (rootView == null || orderBean == null) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.order_num)).setText(
                orderBean.getOrderNum() != null ? "#" + orderBean.getOrderNum() : "");
        ((TextView) rootView.findViewById(R.id.order_code)).setText("订单号：" + orderBean.getOrderCode());
        // The pick name is used only when there is no order type name; if both are null the field
        // is cleared.
        String typeName = orderBean.getOrderTypeName() != null ? orderBean.getOrderTypeName() : orderBean.getPickName();
        ((TextView) rootView.findViewById(R.id.order_type)).setText(typeName != null ? typeName : "");

        TextView userView = rootView.findViewById(R.id.user_name);
        TextView addressView = rootView.findViewById(R.id.user_address);
        UserAddressBean address = orderBean.getUserAddressBean();
        // Without an address the name and address rows are hidden, not left blank. A missing name
        // or phone inside an address becomes an empty part, for example "  138…" with no name.
        if (address != null) {
            userView.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.VISIBLE);
            userView.setText((address.getName() != null ? address.getName() : "") + "  "
                    + (address.getTelephone() != null ? address.getTelephone() : ""));
            addressView.setText(address.getAddress() != null ? address.getAddress() : "");
        } else {
            userView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        }

        TextView memoView = rootView.findViewById(R.id.order_memo);
        // Both null and "" hide the memo row.
        if (orderBean.getMemo() != null && !"".equals(orderBean.getMemo())) {
            memoView.setVisibility(View.VISIBLE);
            memoView.setText("备注：" + orderBean.getMemo());
        } else {
            memoView.setVisibility(View.GONE);
        }

        CustomNoScrollListView goodsListView = rootView.findViewById(R.id.item_list);
        // A new adapter is built on every call, so the list of a replaced order fully replaces the
        // old list.
        goodsListView.setAdapter(new OrderGoodsAdapter(rootView.getContext(), orderBean.getLstGoods()));

        ((TextView) rootView.findViewById(R.id.total_price)).setText(
                "合计：¥" + (orderBean.getShowTotal() != null ? orderBean.getShowTotal() : ""));
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Width is 90% of the screen width, truncated to whole pixels; on a 1080 px screen that is
        // 972 px.
        window.setLayout((int) (ScreenUtil.getScreenWidth(getContext()) * 0.9f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Replaces the order; a dialog that is showing redraws at once.
     */
    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
        // While the dialog is not added, the order is only stored, and onCreateView draws it the
        // next time it is shown.
        if (isAdded()) {
            showOrder();
        }
    }

    /**
     * A dialog already showing only shows the newest order; otherwise it is removed and shown
     * again.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // A dialog on screen is redrawn in place and no transaction runs, so a burst of new orders
        // keeps one window.
        if (isAdded() && getDialog() != null && getDialog().isShowing()) {
            showOrder();
            return;
        }
        try {
            // Removing first means the add inside super.show does not meet this fragment still
            // attached, which FragmentManager rejects.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
