/*
 * Lists one kind of merchant order as a pull-to-refresh, load-more list. onCreate reads the tab's
 * parames into type, tabIndex and queryDay, builds actionCode, and only then registers the bus
 * observers, which are tied to this fragment's lifecycle. onCreateView inflates the view once and
 * calls refurbish, which resets page and requests the first page and, for some tabs, the count
 * header. The refresh and load-more callbacks share lstOrderBean, page and the adapter, and each
 * response uses its own isRefurbish flag to choose between replacing and appending. Row actions
 * come in as bus events filtered by actionCode and are passed to the host BaseActivity, to call,
 * or to the map screen.
 */
package com.vallarex.merchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.order.MOrderCountBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MapCenterActivity;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.OrderListAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.SelectReceiptDialog;
import com.vallarex.merchant.listener.SelectReceoptListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.OrderBusAction;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qudian.xrecyclerview.QudianLinearlayoutManager;
import com.qudian.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家订单列表
 * One tab of orders of one kind, read from the parames its host sets: type (0 all, 1 new,
 * 2 in progress, 3 finished, 4 refund, 5 reservation), tabIndex, and for the day lists queryDay.
 * It pages through the server's list, reloads on ORDER_REFURBISH, and handles the row events that
 * carry its own actionCode.
 */
public class OrderFragment extends BaseFragment {

    /**
     * Root view kept for the fragment's whole life; refurbish also tests it for null to know
     * whether the widgets exist yet.
     */
    private View view;
    //加载状态提示
    private LoadingLayout mLoading;
    //列表展示控件
    private XRecyclerView mXRecyclerView;
    //订单数量提示
    private TextView orderCountText;
    /**
     * Created on the first successful response, then reused by handing it each new list through
     * setLstDataItem.
     */
    private OrderListAdapter orderListAdapter;
    /**
     * A refresh replaces this reference with the parsed page and a load-more appends to it;
     * getEventOrder indexes into it by the position carried in an event.
     */
    private List<OrderBean> lstOrderBean = new ArrayList<OrderBean>();
    //订单类型
    private int type;
    /**
     * Used only to build actionCode.
     */
    private int tabIndex;
    //查询日期 yyyy-MM-dd, 只有按日查询的列表才有
    private String queryDay;
    /**
     * True when parames holds the key queryDay, even if its value is null; only then are String
     * ORDER_REFURBISH events applied.
     */
    private boolean isDayList;
    /**
     * Tag given to the adapter and compared with each row event's fromAction. type and tabIndex
     * together tell every tab apart (two manager tabs share tabIndex 0).
     */
    private String actionCode;
    //分页加载, 始终是下一次要请求的页
    private int page = 1;
    /**
     * Built on the first print that offers a choice, then kept; its listener reads printOrderCode
     * when a choice is made, so it always prints the order most recently chosen.
     */
    private SelectReceiptDialog selectReceiptDialog;
    //待打印的订单号, 选择小票类型后使用
    private String printOrderCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before getLiveDataBus so that actionCode, type and isDayList are set before any
        // observer can be called.
        initExtra();
        getLiveDataBus();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and first loaded once. When the pager adds this tab again the kept
        // view is detached from its old parent and reloaded, since events were not observed while
        // the tab was removed.
        if (view == null) {
            view = inflater.inflate(R.layout.order_fragment, container, false);
            initView();
            refurbish();
        } else {
            // A View can have only one parent, and returning a view still attached to the old
            // container would make the pager's add fail.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            refurbish();
        }
        return view;
    }

    /**
     * "type" and "tabIndex" must be Integers. A missing type lists all orders.
     */
    private void initExtra() {
        // With no parames, type and tabIndex stay 0, which is the all-orders tab.
        Map<String, Object> parames = getParames();
        if (parames != null) {
            if (parames.get("type") != null) {
                type = (Integer) parames.get("type");
            }
            if (parames.get("tabIndex") != null) {
                tabIndex = (Integer) parames.get("tabIndex");
            }
            // Only the tabs given a queryDay follow the date picked in the popup.
            if (parames.containsKey("queryDay")) {
                isDayList = true;
                queryDay = (String) parames.get("queryDay");
            }
        }
        // For example, type 2 with tabIndex 1 gives "OrderFragment2_1".
        actionCode = "OrderFragment" + type + "_" + tabIndex;
    }

    private void initView() {
        mLoading = view.findViewById(R.id.loading_layout);
        orderCountText = view.findViewById(R.id.order_count);
        mXRecyclerView = view.findViewById(R.id.item_groups_list);
        QudianLinearlayoutManager qudianLinearlayoutManager = new QudianLinearlayoutManager(view.getContext());
        qudianLinearlayoutManager.setOrientation(QudianLinearlayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(qudianLinearlayoutManager);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);
        // A pull refresh also reloads the count so that the header matches the new first page;
        // load-more fetches rows only.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                queryData(true);
                queryCount();
            }

            @Override
            public void onLoadMore() {
                queryData(false);
            }
        });
        // One listener serves both the empty and the error state, and NoDoubleClickUtil drops fast
        // repeat taps.
        View.OnClickListener reloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    refurbish();
                }
            }
        };
        mLoading.setEmptyClickListener(reloadListener);
        mLoading.setStateClickListener(reloadListener);
    }

    /**
     * 刷新数据: 从第一页重新加载
     */
    private void refurbish() {
        // ORDER_REFURBISH events can arrive before onCreateView has built the view; the skipped
        // reload then happens in onCreateView.
        if (view == null) {
            return;
        }
        mLoading.showLoading();
        queryData(true);
        queryCount();
    }

    /**
     * With isRefurbish the first page replaces the list; otherwise the next page is appended.
     * The reservation tab reads the reservation list, the others the merchant's order list of
     * their type and day.
     */
    private void queryData(final boolean isRefurbish) {
        UserInfoBean userInfoBean = VallarexApp.getUser_2();
        // With no user it is unknown which gesture started the request, so both spinners are
        // stopped and the error state is shown.
        if (userInfoBean == null) {
            ToastUtil.getInstance(view.getContext()).showIcon("用户异常，请重新登录");
            mLoading.showState();
            mXRecyclerView.refreshComplete();
            mXRecyclerView.loadMoreComplete();
            return;
        }
        if (isRefurbish) {
            page = 1;
        }
        // Captured so that the callback moves on from the page that was actually requested. For
        // example, asking for page 3 sets page to 4 once rows come back.
        final int queryPage = page;
        HashMap<String, String> parames = new HashMap<>();
        parames.put("merchantId", "" + userInfoBean.getMerchantId());
        parames.put("page", String.valueOf(queryPage));
        String method;
        // The reservation tab uses its own method and sends neither type nor queryDay.
        if (type == 5) {
            method = ApiManager.pickBookMerchantOrderList;
        } else {
            method = ApiManager.orderMerchantList;
            parames.put("type", String.valueOf(type));
            // A null or empty queryDay sends no date, so the server gets no day filter.
            if (queryDay != null && !"".equals(queryDay)) {
                parames.put("queryDay", queryDay);
            }
        }
        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, parames, method, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel retInfo = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                // Only respcode 200 counts as success; any other code goes down the same path as a
                // transport failure.
                if (retInfo != null && retInfo.getRespcode() == 200) {
                    List<OrderBean> lstTempOrderBean = JSON.parseObject(retInfo.getJson(), new TypeReference<List<OrderBean>>() {});
                    // A null parse becomes an empty list so that the size checks below still hold.
                    if (lstTempOrderBean == null) {
                        lstTempOrderBean = new ArrayList<OrderBean>();
                    }
                    //刷新时替换列表，否则合并两个集合
                    if (isRefurbish) {
                        lstOrderBean = lstTempOrderBean;
                    } else {
                        lstOrderBean.addAll(lstTempOrderBean);
                    }
                    if (orderListAdapter == null) {
                        // actionCode is passed so that every event the rows post carries this
                        // tab's tag and comes back through isMine.
                        orderListAdapter = new OrderListAdapter(view.getContext(), lstOrderBean, actionCode, type, true, mXRecyclerView);
                        mXRecyclerView.setAdapter(orderListAdapter);
                    } else {
                        orderListAdapter.setLstDataItem(lstOrderBean);
                        orderListAdapter.notifyDataSetChanged();
                    }
                    // An empty page ends paging; a non-empty one moves to the next page.
                    if (lstTempOrderBean.size() > 0) {
                        page = queryPage + 1;
                        if (isRefurbish) {
                            mXRecyclerView.setNoMore(false, false);
                        }
                    } else {
                        mXRecyclerView.setNoMore(true, !isRefurbish);
                    }
                    // Decided on the whole list, so an empty load-more page after earlier rows
                    // keeps the content shown.
                    if (lstOrderBean.size() > 0) {
                        mLoading.showContent();
                    } else {
                        mLoading.showEmpty("暂无订单,点击刷新...");
                    }
                } else {
                    // Error state only on the first page. A failed load-more keeps the rows
                    // already shown.
                    if (isRefurbish) {
                        mLoading.showState();
                    }
                }
                // Stops only the spinner that this request's own gesture started.
                if (isRefurbish) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A failed load-more stops its spinner and keeps the rows already shown.
                if (isRefurbish) {
                    mLoading.showState();
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * 订单数量: the new, in progress and refund tabs show how many orders they hold in all.
     */
    private void queryCount() {
        UserInfoBean userInfoBean = VallarexApp.getUser_2();
        // Only types 1, 2 and 4 have a count; the other tabs never touch orderCountText.
        if (userInfoBean == null || (type != 1 && type != 2 && type != 4)) {
            return;
        }
        HashMap<String, String> parames = new HashMap<>();
        parames.put("merchantId", "" + userInfoBean.getMerchantId());
        ApiService.doPost(view.getContext(), ApiService.ORDER_URI, parames, ApiManager.orderMerchantCount, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel retInfo = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                Integer count = null;
                if (retInfo != null && retInfo.getRespcode() == 200 && retInfo.getJson() != null) {
                    MOrderCountBean orderCountBean = JSON.parseObject(retInfo.getJson(), MOrderCountBean.class);
                    if (orderCountBean != null) {
                        // 新订单: 待确认; 进行中: 待发货; 退款: 待退款
                        if (type == 1) {
                            count = orderCountBean.getNoConfirm();
                        } else if (type == 2) {
                            count = orderCountBean.getNoExpress();
                        } else {
                            // Reached only for type 4, because the early return has already left
                            // out every other type.
                            count = orderCountBean.getNoSale();
                        }
                    }
                }
                // For example, noConfirm 3 on the new tab shows "共 3 单". A failed parse or a null
                // field hides the header.
                if (count != null) {
                    orderCountText.setText("共 " + count + " 单");
                    orderCountText.setVisibility(View.VISIBLE);
                } else {
                    orderCountText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
            }
        });
    }

    /**
     * Row at the event's position, or null when a refresh has since shortened the list.
     */
    private OrderBean getEventOrder(AppLiveEvent appLiveEvent) {
        Integer position = appLiveEvent.getPosition();
        // getPosition may be null, and a negative or too large position counts as a stale event.
        if (position != null && lstOrderBean != null && position >= 0 && lstOrderBean.size() > position) {
            return lstOrderBean.get(position);
        }
        return null;
    }

    private boolean isMine(AppLiveEvent appLiveEvent) {
        // Events from other tabs' adapters carry another fromAction and are ignored, and a null
        // event gives false.
        return appLiveEvent != null && actionCode.equals(appLiveEvent.getFromAction());
    }

    //注册事件消息监听
    private void getLiveDataBus() {
        //刷新订单: Integer 为订单类型, String 为查询日期
        LiveEventBus.get(OrderBusAction.ORDER_REFURBISH, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Null events are dropped. The payload's type decides its meaning: an Integer is
                // an order type, a String is a day.
                if (appLiveEvent == null) {
                    return;
                }
                Object busObject = appLiveEvent.getBusObject();
                if (busObject instanceof Integer) {
                    // The new and in-progress tabs reload for their own type only. The all,
                    // finished, refund and reservation tabs take their orders from those two, so
                    // any change reloads them.
                    int refurbishType = (Integer) busObject;
                    // For example, a type 1 tab ignores an event for type 2, while a type 3 tab
                    // reloads on it.
                    if (refurbishType == type || (type != 1 && type != 2)) {
                        refurbish();
                    }
                } else if (busObject instanceof String) {
                    if (isDayList) {
                        // queryDay is set before refurbish so that the reload already requests the
                        // new day.
                        queryDay = (String) busObject;
                        refurbish();
                    }
                }
            }
        });
        //接单
        LiveEventBus.get(OrderBusAction.ORDER_MERCHANT_CONFIRM, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (isMine(appLiveEvent)) {
                    // Confirm, refuse and the contact and map events carry the whole OrderBean as
                    // their bus object.
                    OrderBean orderBean = (OrderBean) appLiveEvent.getBusObject();
                    // getActivity is null once the fragment is detached; the cast expects the host
                    // to be a BaseActivity.
                    if (orderBean != null && getActivity() != null) {
                        ((BaseActivity) getActivity()).confirmOrder(orderBean.getOrderCode());
                    }
                }
            }
        });
        //拒单
        LiveEventBus.get(OrderBusAction.ORDER_MERCHANT_REFUSE, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (isMine(appLiveEvent)) {
                    OrderBean orderBean = (OrderBean) appLiveEvent.getBusObject();
                    if (orderBean != null && getActivity() != null) {
                        ((BaseActivity) getActivity()).orderRefund(orderBean.getOrderCode());
                    }
                }
            }
        });
        //订单打印
        LiveEventBus.get(OrderBusAction.ORDER_PRINT, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (!isMine(appLiveEvent) || getActivity() == null) {
                    return;
                }
                // The print event carries no order, only its position in this list.
                OrderBean orderBean = getEventOrder(appLiveEvent);
                if (orderBean == null) {
                    return;
                }
                // Kept in a field because the dialog's listener, which may have been created for
                // an earlier order, reads it later.
                printOrderCode = orderBean.getOrderCode();
                List<Integer> lstReceipt = new ArrayList<>();
                //获取小票商户配置的小票类型
                MerchantEnterBean merchantEnterBean = VallarexApp.getMerchantInfo();
                // The merchant's configured receipt types are copied; with no merchant info or no
                // list, only type 1 is offered.
                if (merchantEnterBean != null && merchantEnterBean.getLstReceipt() != null) {
                    lstReceipt.addAll(merchantEnterBean.getLstReceipt());
                } else {
                    lstReceipt.add(1);
                }
                // More than one receipt type opens the choice; one prints at once.
                if (lstReceipt.size() > 1) {
                    if (selectReceiptDialog == null) {
                        selectReceiptDialog = SelectReceiptDialog.newInstance(new SelectReceoptListener() {
                            @Override
                            public void onSelectClick(List<Integer> lstSelectReceptType) {
                                // An empty selection prints nothing.
                                if (lstSelectReceptType != null && lstSelectReceptType.size() > 0 && getActivity() != null) {
                                    ((BaseActivity) getActivity()).orderPrint(printOrderCode, lstSelectReceptType);
                                }
                            }
                        });
                    }
                    // The list is set on every show so that the dialog reflects the current
                    // merchant configuration.
                    selectReceiptDialog.setLstReceipt(lstReceipt);
                    selectReceiptDialog.show(getChildFragmentManager(), "selectReceiptDialog");
                } else {
                    ((BaseActivity) getActivity()).orderPrint(printOrderCode, lstReceipt);
                }
            }
        });
        //联系用户
        LiveEventBus.get(OrderBusAction.ORDER_MERCHANT_USER, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (isMine(appLiveEvent)) {
                    OrderBean orderBean = (OrderBean) appLiveEvent.getBusObject();
                    // Calls only when the customer's address has a telephone; call comes from
                    // BaseFragment.
                    if (orderBean != null && orderBean.getUserAddressBean() != null && orderBean.getUserAddressBean().getTelephone() != null) {
                        call(orderBean.getUserAddressBean().getTelephone());
                    }
                }
            }
        });
        //联系配送员
        LiveEventBus.get(OrderBusAction.ORDER_MERCHANT_PICK, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (isMine(appLiveEvent)) {
                    OrderBean orderBean = (OrderBean) appLiveEvent.getBusObject();
                    // Calls only when the delivery info has a phone.
                    if (orderBean != null && orderBean.getDeliverInfoBean() != null && orderBean.getDeliverInfoBean().getPhone() != null) {
                        call(orderBean.getDeliverInfoBean().getPhone());
                    }
                }
            }
        });
        //用户位置
        LiveEventBus.get(OrderBusAction.ORDER_USER_MAP, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (isMine(appLiveEvent)) {
                    // mapType 1 opens the map on the customer's position.
                    startMap((OrderBean) appLiveEvent.getBusObject(), 1);
                }
            }
        });
        //配送员位置
        LiveEventBus.get(OrderBusAction.ORDER_PICK_MAP, AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (isMine(appLiveEvent)) {
                    // mapType 2 opens the map on the courier's position.
                    startMap((OrderBean) appLiveEvent.getBusObject(), 2);
                }
            }
        });
    }

    /**
     * 地图页面: type 1 顾客位置, 2 骑手位置
     */
    private void startMap(OrderBean orderBean, int mapType) {
        if (orderBean != null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), MapCenterActivity.class);
            // The order travels as a JSON string under "orderBean", with the map type under
            // "type".
            intent.putExtra("orderBean", JSON.toJSONString(orderBean));
            intent.putExtra("type", mapType);
            startActivity(intent);
        }
    }
}
