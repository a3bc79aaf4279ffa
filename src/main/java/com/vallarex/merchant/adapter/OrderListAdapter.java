/*
 * Binds OrderBean objects to order rows and turns row button presses into order events. Every bind
 * rewrites each row's text and visibility from the order, so a reused holder never keeps the
 * previous order's state. Which buttons appear depends on the order status, the customer and rider
 * data present, and the flag given at construction. Each holder sets its click listeners once. A
 * press passes NoDoubleClickUtil, is resolved to the current adapter position, is checked against
 * the list, and then reaches the shared orderOnClickListener. The list is held by reference and
 * can be swapped with setLstDataItem.
 */
package com.vallarex.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.pick.DeliverInfoBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.common.EOrderStatus;
import com.vallarex.merchant.listener.OrderOnClickListener;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.OrderBusAction;
import com.vallarex.merchant.widget.scrollListView.CustomNoScrollListView;
import com.qudian.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 商家订单列表VIEWAPDATER
 * Each row shows one order and offers the buttons its status allows. A button does nothing itself:
 * it posts the matching OrderBusAction event with this adapter's actionCode and the row position,
 * and the host that gave that actionCode does the work.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderItemHolder> {

    /**
     * Button codes handed to the row listener as its status value.
     */
    private static final int ACTION_CONFIRM = 1;
    private static final int ACTION_REFUSE = 2;
    private static final int ACTION_PRINT = 3;
    private static final int ACTION_CALL_USER = 4;
    private static final int ACTION_CALL_PICK = 5;
    private static final int ACTION_USER_MAP = 6;
    private static final int ACTION_PICK_MAP = 7;

    /**
     * Passed to the goods and fees adapters that each bind creates.
     */
    private Context mContext;
    /**
     * Stored by reference, not copied, and may be null; getItemCount then reports 0. Both binding
     * and the click-time bounds check read this same list.
     */
    private List<OrderBean> lstDataItem;
    //事件来源标识, 宿主按它过滤订单事件
    private String actionCode;
    //列表类型 0全部 1新订单 2进行中 3已完成 4退款 5预订单
    private int type;
    //宿主是否处理接单/拒单, 为true时新订单显示接单、拒单按钮
    private boolean flag;
    //列表控件
    private XRecyclerView mXRecyclerView;

    /**
     * Formats only createDt, at minute precision with no seconds, using the default locale and
     * time zone; bookShipDt is printed as it comes.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 行内按钮的处理: 按按钮发送对应的订单事件
     */
    private OrderOnClickListener orderOnClickListener = new OrderOnClickListener() {
        @Override
        public void onSelectClick(int position, int status) {
            // A row can be clicked after a refresh has shortened the list; such clicks are dropped.
            if (lstDataItem == null || position < 0 || position >= lstDataItem.size()) {
                return;
            }
            // The order is read at the click-time position, so the event carries the order now
            // shown in that row rather than the one bound earlier.
            OrderBean orderBean = lstDataItem.get(position);
            switch (status) {
                case ACTION_CONFIRM:
                    OrderBusAction.orderMerchantConfirm(orderBean, position, actionCode);
                    break;
                case ACTION_REFUSE:
                    OrderBusAction.orderMerchantRefuse(orderBean, position, actionCode);
                    break;
                case ACTION_PRINT:
                    // sendOrderPrint carries its int argument in the event's position field.
                    OrderBusAction.sendOrderPrint(orderBean, position, actionCode);
                    break;
                case ACTION_CALL_USER:
                    OrderBusAction.orderMerchantUser(orderBean, position, actionCode);
                    break;
                case ACTION_CALL_PICK:
                    OrderBusAction.orderMerchantPick(orderBean, position, actionCode);
                    break;
                case ACTION_USER_MAP:
                    OrderBusAction.orderUserMap(orderBean, position, actionCode);
                    break;
                case ACTION_PICK_MAP:
                    OrderBusAction.orderPickMap(orderBean, position, actionCode);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param lstDataItem   订单列表
     * @param actionCode    事件来源标识
     * @param type          列表类型
     * @param flag          是否可接单、拒单
     * @param xRecyclerView 列表控件
     */
    public OrderListAdapter(Context context, List<OrderBean> lstDataItem, String actionCode, int type, boolean flag, XRecyclerView xRecyclerView) {
        this.mContext = context;
        this.lstDataItem = lstDataItem;
        this.actionCode = actionCode;
        this.type = type;
        this.flag = flag;
        this.mXRecyclerView = xRecyclerView;
    }

    /**
     * Views are looked up once per inflated row. Binding only changes their content, so the
     * listeners set here stay valid across recycling.
     */
    public class OrderItemHolder extends RecyclerView.ViewHolder {

        TextView order_num;
        TextView order_status;
        TextView order_code;
        TextView order_time;
        TextView book_time;
        TextView user_info;
        TextView user_address;
        TextView deliver_info;
        TextView order_memo;
        TextView refund_memo;
        CustomNoScrollListView goods_list;
        CustomNoScrollListView fees_list;
        TextView order_total;
        LinearLayout contact_layout;
        LinearLayout action_layout;
        TextView btn_call_user;
        TextView btn_user_map;
        TextView btn_call_pick;
        TextView btn_pick_map;
        TextView btn_print;
        TextView btn_refuse;
        TextView btn_confirm;

        public OrderItemHolder(View view) {
            super(view);
            order_num = view.findViewById(R.id.order_num);
            order_status = view.findViewById(R.id.order_status);
            order_code = view.findViewById(R.id.order_code);
            order_time = view.findViewById(R.id.order_time);
            book_time = view.findViewById(R.id.book_time);
            user_info = view.findViewById(R.id.user_info);
            user_address = view.findViewById(R.id.user_address);
            deliver_info = view.findViewById(R.id.deliver_info);
            order_memo = view.findViewById(R.id.order_memo);
            refund_memo = view.findViewById(R.id.refund_memo);
            goods_list = view.findViewById(R.id.goods_list);
            fees_list = view.findViewById(R.id.fees_list);
            order_total = view.findViewById(R.id.order_total);
            contact_layout = view.findViewById(R.id.contact_layout);
            action_layout = view.findViewById(R.id.action_layout);
            btn_call_user = view.findViewById(R.id.btn_call_user);
            btn_user_map = view.findViewById(R.id.btn_user_map);
            btn_call_pick = view.findViewById(R.id.btn_call_pick);
            btn_pick_map = view.findViewById(R.id.btn_pick_map);
            btn_print = view.findViewById(R.id.btn_print);
            btn_refuse = view.findViewById(R.id.btn_refuse);
            btn_confirm = view.findViewById(R.id.btn_confirm);
            // Listeners are wired here rather than in onBindViewHolder, so rebinding never stacks
            // new listeners. Each listener carries only its fixed action code.
            setAction(btn_confirm, ACTION_CONFIRM);
            setAction(btn_refuse, ACTION_REFUSE);
            setAction(btn_print, ACTION_PRINT);
            setAction(btn_call_user, ACTION_CALL_USER);
            setAction(btn_call_pick, ACTION_CALL_PICK);
            setAction(btn_user_map, ACTION_USER_MAP);
            setAction(btn_pick_map, ACTION_PICK_MAP);
        }

        /**
         * The position is read at click time, so it follows the row after the list changes.
         */
        private void setAction(View button, final int action) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder that
                    // is detached or waiting for layout. The bounds check in onSelectClick drops
                    // such clicks.
                    if (!NoDoubleClickUtil.isDoubleClick()) {
                        orderOnClickListener.onSelectClick(getAdapterPosition(), action);
                    }
                }
            });
        }
    }

    @Override
    public OrderItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The parent is passed so the row's layout params are resolved. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new OrderItemHolder(inflater.inflate(R.layout.order_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(OrderItemHolder holder, int position) {
        // Position comes from RecyclerView and is within getItemCount, so the list is non-null
        // here.
        OrderBean orderBean = lstDataItem.get(position);
        // 当日序号与订单类型, 如 "#3 即时单"
        String title = orderBean.getOrderNum() != null ? "#" + orderBean.getOrderNum() : "";
        if (orderBean.getOrderTypeName() != null) {
            title = title + " " + orderBean.getOrderTypeName();
        }
        holder.order_num.setText(title.trim());
        // 状态名称, 没有时按状态码取
        String statusName = orderBean.getStatusName();
        if (statusName == null) {
            // The fallback is used only when statusName is null. If it also yields null, the
            // status field shows empty text.
            statusName = EOrderStatus.getMemo(orderBean.getOrderStatus());
        }
        holder.order_status.setText(statusName != null ? statusName : "");
        holder.order_code.setText("订单号: " + (orderBean.getOrderCode() != null ? orderBean.getOrderCode() : ""));
        // 预订单列表以预约时间为主, 其它列表以下单时间为主, 预约时间另起一行
        String createTime = orderBean.getCreateDt() != null ? dateFormat.format(orderBean.getCreateDt()) : "";
        // Type 5 swaps which time is primary only when a booking time exists. A type-5 order
        // without bookShipDt falls to the else branch and shows just its creation time.
        if (type == 5 && orderBean.getBookShipDt() != null) {
            holder.order_time.setText("预约时间: " + orderBean.getBookShipDt());
            holder.book_time.setText("下单时间: " + createTime);
            holder.book_time.setVisibility(View.VISIBLE);
        } else {
            holder.order_time.setText("下单时间: " + createTime);
            if (orderBean.getBookShipDt() != null) {
                holder.book_time.setText("预约时间: " + orderBean.getBookShipDt());
                holder.book_time.setVisibility(View.VISIBLE);
            } else {
                holder.book_time.setVisibility(View.GONE);
            }
        }

        // 顾客信息
        UserAddressBean userAddressBean = orderBean.getUserAddressBean();
        if (userAddressBean != null) {
            String name = userAddressBean.getName() != null ? userAddressBean.getName() : "";
            String phone = userAddressBean.getTelephone() != null ? userAddressBean.getTelephone() : "";
            // Name and phone are joined by two spaces and trimmed, so a missing part leaves no
            // stray spaces. For example, name "A" with phone null shows "A".
            holder.user_info.setText((name + "  " + phone).trim());
            holder.user_info.setVisibility(View.VISIBLE);
            if (userAddressBean.getAddress() != null && !"".equals(userAddressBean.getAddress())) {
                holder.user_address.setText(userAddressBean.getAddress());
                holder.user_address.setVisibility(View.VISIBLE);
            } else {
                holder.user_address.setVisibility(View.GONE);
            }
        } else {
            holder.user_info.setVisibility(View.GONE);
            holder.user_address.setVisibility(View.GONE);
        }
        // 骑手信息
        DeliverInfoBean deliverInfoBean = orderBean.getDeliverInfoBean();
        // The rider line appears only when at least one of name or phone is present. A
        // DeliverInfoBean with neither hides the line, just as a null one does.
        if (deliverInfoBean != null && (deliverInfoBean.getDeliverName() != null || deliverInfoBean.getPhone() != null)) {
            String name = deliverInfoBean.getDeliverName() != null ? deliverInfoBean.getDeliverName() : "";
            String phone = deliverInfoBean.getPhone() != null ? deliverInfoBean.getPhone() : "";
            holder.deliver_info.setText(("骑手: " + name + "  " + phone).trim());
            holder.deliver_info.setVisibility(View.VISIBLE);
        } else {
            holder.deliver_info.setVisibility(View.GONE);
        }
        // 备注
        if (orderBean.getMemo() != null && !"".equals(orderBean.getMemo())) {
            holder.order_memo.setText("备注: " + orderBean.getMemo());
            holder.order_memo.setVisibility(View.VISIBLE);
        } else {
            holder.order_memo.setVisibility(View.GONE);
        }
        // 退款原因
        String refundMemo = orderBean.getOrderRefund() != null ? orderBean.getOrderRefund().getRefundMemo() : null;
        if (refundMemo == null) {
            refundMemo = orderBean.getStatusMemo();
        }
        if (refundMemo != null && !"".equals(refundMemo)) {
            holder.refund_memo.setText("退款原因: " + refundMemo);
            holder.refund_memo.setVisibility(View.VISIBLE);
        } else {
            holder.refund_memo.setVisibility(View.GONE);
        }

        // 商品与费用
        holder.goods_list.setAdapter(new OrderGoodsAdapter(mContext, orderBean.getLstGoods()));
        holder.fees_list.setAdapter(new OrderFeesItemAdapter(mContext, orderBean.getLstOrderCaluteInfo()));
        // For example, goodsCount 2 and showTotal "30.00" give "共2件  实付 ¥30.00". A null goodsCount
        // drops the count and leaves "实付 ¥30.00".
        String total = orderBean.getGoodsCount() != null ? "共" + orderBean.getGoodsCount() + "件  " : "";
        holder.order_total.setText(total + "实付 ¥" + (orderBean.getShowTotal() != null ? orderBean.getShowTotal() : ""));

        // 按订单状态显示可用的操作
        Integer orderStatus = orderBean.getOrderStatus();
        // Pay.status() is the receiver of equals, so a null orderStatus yields false instead of
        // throwing.
        boolean isNew = EOrderStatus.Pay.status().equals(orderStatus);
        // 骑手接单后到送达前可联系骑手、查看骑手位置
        boolean isDelivering = orderStatus != null && orderStatus >= EOrderStatus.PickUp.status() && orderStatus <= EOrderStatus.Progress.status();
        boolean hasUserPhone = userAddressBean != null && userAddressBean.getTelephone() != null && !"".equals(userAddressBean.getTelephone());
        // A customer location needs both lat and lng. A rider location needs either a location or
        // a pick user id.
        boolean hasUserPlace = userAddressBean != null && userAddressBean.getLat() != null && userAddressBean.getLng() != null;
        boolean hasPickPhone = deliverInfoBean != null && deliverInfoBean.getPhone() != null && !"".equals(deliverInfoBean.getPhone());
        boolean hasPickPlace = deliverInfoBean != null && (deliverInfoBean.getLocation() != null || deliverInfoBean.getPickUserId() != null);

        // Customer call and map buttons depend only on the data present, not on the order status.
        // Rider buttons also need isDelivering.
        holder.btn_call_user.setVisibility(hasUserPhone ? View.VISIBLE : View.GONE);
        holder.btn_user_map.setVisibility(hasUserPlace ? View.VISIBLE : View.GONE);
        holder.btn_call_pick.setVisibility(isDelivering && hasPickPhone ? View.VISIBLE : View.GONE);
        holder.btn_pick_map.setVisibility(isDelivering && hasPickPlace ? View.VISIBLE : View.GONE);
        // Repeats the four button conditions above so the contact bar is hidden when all of its
        // buttons are. Change it together with them.
        holder.contact_layout.setVisibility(hasUserPhone || hasUserPlace || (isDelivering && (hasPickPhone || hasPickPlace)) ? View.VISIBLE : View.GONE);

        // 未支付的订单不打印
        boolean canPrint = orderStatus != null && !EOrderStatus.NoPay.status().equals(orderStatus);
        holder.btn_print.setVisibility(canPrint ? View.VISIBLE : View.GONE);
        holder.btn_refuse.setVisibility(flag && isNew ? View.VISIBLE : View.GONE);
        holder.btn_confirm.setVisibility(flag && isNew ? View.VISIBLE : View.GONE);
        // Visible exactly when at least one of print, refuse or confirm is visible. Refuse and
        // confirm share the flag && isNew condition.
        holder.action_layout.setVisibility(canPrint || (flag && isNew) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        if (lstDataItem == null) {
            return 0;
        }
        return lstDataItem.size();
    }

    /**
     * The list is only swapped here; the caller must notify the adapter.
     */
    public void setLstDataItem(List<OrderBean> lstDataItem) {
        this.lstDataItem = lstDataItem;
    }
}
