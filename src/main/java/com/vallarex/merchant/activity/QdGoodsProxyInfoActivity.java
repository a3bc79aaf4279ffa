/*
 * Shows one proxy goods order for the logged-in merchant and lets the merchant pay for it, request
 * a refund, or start a new order. onCreate binds views and listeners, then queryProxyData fetches
 * the order by merchant id. On success the result replaces mPaymentProxyBean and drives the text
 * fields, button visibility and a newly built pay dialog. Paying and refunding both post to the
 * order endpoint, show a LoadingDialog kept in loadDialog, and after success call queryProxyData
 * again so the screen shows the new state. finish closes that dialog before the activity goes
 * away.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AdPayResult;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.PaymentProxyBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.SelectPayTypeDialog;
import com.vallarex.merchant.listener.CustomOnClickListener;
import com.vallarex.merchant.pay.IPayLogic;
import com.vallarex.merchant.pay.JPay;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;

/**
 * Every server call here goes through ApiService.doPost with ApiService.ORDER_URI; only the
 * ApiManager method constant and the params map differ between them.
 */
public class QdGoodsProxyInfoActivity extends BaseActivity {
    /**
     * Set to the activity itself in onCreate so the anonymous click listeners can build Intents
     * with it.
     */
    private Context context;
    //支付
    private SelectPayTypeDialog mSelectPayTypeDialog;
    /**
     * Rebuilt by initPayListener each time a query succeeds and passed to startWXPay or
     * startAliPay in submitData; its callbacks receive the outcome of the payment started there.
     */
    private JPay.JPayListener jPayListener;
    //代理信息
    private PaymentProxyBean mPaymentProxyBean;
    //状态布局
    private LoadingLayout mLoading;
    //加载窗口
    private LoadingDialog loadDialog;
    //按钮
    private RelativeLayout btnDelete;
    private RelativeLayout btnPay;
    private RelativeLayout btnRefund;
    private RelativeLayout btnNext;
    private RelativeLayout btnReNext;
    /**
     * A new instance is created on every refund click, and only the latest one is kept here.
     */
    private AlterDialog mAlterDialog;
    //数据
    private TextView userPhone;
    private TextView orderStatus;
    private TextView orderTotalPrice;
    private TextView orderCount;
    private TextView orderPayChannel;
    private TextView orderCreateDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_goods_proxy_info);

        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this);
        // The LayoutParams object is changed in place with no setLayoutParams call; because this
        // runs before the first layout pass, the new height is still applied.
        int navigationHeight = ScreenUtil.getNavigationHeight();
        View rlNavigation = (View) findViewById(R.id.navigation);
        ViewGroup.LayoutParams layoutParams = rlNavigation.getLayoutParams();
        layoutParams.height = navigationHeight;

        context = this;
        // Order matters: initView must look up the buttons before initOnClick attaches listeners
        // to them, and queryProxyData comes last because its callbacks write into those views.
        initExtra();
        initView();
        initOnClick();
        queryProxyData();
    }

    private void initExtra() {
        // Reads the bean the caller passed under the key paymentProxyBean, which may be null; a
        // successful queryProxyData replaces it with the server's copy, and only that copy is
        // rendered.
        mPaymentProxyBean = (PaymentProxyBean) getIntent().getSerializableExtra("paymentProxyBean");
    }

    private void initView() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoading = (LoadingLayout) findViewById(R.id.loading_layout);
        // The spinner stays until queryProxyData switches the layout to content, empty or an error
        // state.
        mLoading.showLoading();

        userPhone = (TextView) findViewById(R.id.user_phone);
        orderStatus = (TextView) findViewById(R.id.order_status);
        orderTotalPrice = (TextView) findViewById(R.id.order_total_price);
        orderCount = (TextView) findViewById(R.id.user_count);
        orderPayChannel = (TextView) findViewById(R.id.order_pay_channel);
        orderCreateDate = (TextView) findViewById(R.id.order_create_date);
        btnDelete = (RelativeLayout) findViewById(R.id.btn_delete);
        btnRefund = (RelativeLayout) findViewById(R.id.btn_return_price);
        btnPay = (RelativeLayout) findViewById(R.id.btn_pay);
        btnNext = (RelativeLayout) findViewById(R.id.btn_next);
        btnReNext = (RelativeLayout) findViewById(R.id.btn_next_re);

        TextView headFunction = (TextView) findViewById(R.id.head_function);
        headFunction.setText("创建订单");
        headFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoDoubleClickUtil drops a rapid second tap, so only one
                // ReleaseQdGoodsProxyActivity is started before this screen finishes.
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent toRcharge = new Intent(context, ReleaseQdGoodsProxyActivity.class);
                    startActivity(toRcharge);
                    finish();
                }
            }
        });
    }

    private void initOnClick() {
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSelectPayTypeDialog is created only by initPay after a successful query, and
                // the pay button is made visible only by initBtnLayout on that same path.
                mSelectPayTypeDialog.show(getSupportFragmentManager(), "SelectPayTypeDialog");
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent toRcharge = new Intent(context, ReleaseQdGoodsProxyActivity.class);
                    startActivity(toRcharge);
                    finish();
                }
            }
        });
        // Shown together with btnPay when the order's payStatus is 1; it does the same as btnNext.
        btnReNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isDoubleClick()) {
                    Intent toRcharge = new Intent(context, ReleaseQdGoodsProxyActivity.class);
                    startActivity(toRcharge);
                    finish();
                }
            }
        });
        btnRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's onNegative callback starts the refund; onCancel does nothing.
                mAlterDialog = AlterDialog.newInstance("申请退款 ",
                        "是否确定申请退款?",
                        "确定",
                        "取消",
                        new AlterDialog.CallBack() {
                            @Override
                            public void onNegative() {
                                // An existing loadDialog is closed and then reused with new texts;
                                // if there is none, a new one is created. refundPrice's callbacks
                                // later end it with loadSuccess or loadFailed.
                                if (loadDialog != null) {
                                    loadDialog.close();
                                } else {
                                    loadDialog = new LoadingDialog(QdGoodsProxyInfoActivity.this);
                                }
                                loadDialog.setLoadingText("申请中..")
                                        .setSuccessText("申请成功")//显示加载成功时的文字
                                        .setFailedText("申请失败")
                                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                        .closeSuccessAnim()
                                        .closeFailedAnim()
                                        .setRepeatCount(0)
                                        .show();
                                refundPrice();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                mAlterDialog.show(getSupportFragmentManager(), "OrderMerchantInfoActivity");
            }
        });
    }

    /**
     * Asks for a refund of the current order by its tradeNo. mPaymentProxyBean is set at this
     * point because the refund button only becomes visible after a query has filled it. A respcode
     * of 200 reloads the order and marks the dialog successful. Any other code, a null result or a
     * transport failure marks the dialog failed.
     */
    private void refundPrice() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tradeNo", mPaymentProxyBean.getTradeNo());
        ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.proxyGoodsRefund, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity retEntity) throws IOException {
                HttpResultModel httpResultModel = retEntity.getDecodeRetDetail(retEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    // Puts the page back into its loading state while the order is fetched again.
                    mLoading.showLoading();
                    queryProxyData();
                    if (loadDialog != null) {
                        loadDialog.loadSuccess();
                    }
                } else {
                    if (loadDialog != null) {
                        loadDialog.loadFailed();
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity retEntity) throws IOException {
                if (loadDialog != null) {
                    loadDialog.loadFailed();
                }
            }
        });
    }

    /**
     * Fetches the merchant's current order, with the merchant id sent as a string built by
     * concatenation. Respcode 200 with a body renders the order. Respcode 200 with an empty body
     * shows the empty state. Any other code, a null result or onFailure shows the error state.
     */
    private void queryProxyData() {
        MerchantInfoBean merchantInfo = VallarexApp.getMerchantInfo();
        if (merchantInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("merchantId", "" + merchantInfo.getMerchantId());
            ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.proxyGoodsInfo, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity retEntity) throws IOException {
                    HttpResultModel httpResultModel = retEntity.getDecodeRetDetail(retEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        // A null or empty json body with respcode 200 means there is no order;
                        // views, buttons and the pay dialog are then left as they were.
                        if (httpResultModel.getJson() != null && !"".equals(httpResultModel.getJson())) {
                            mPaymentProxyBean = JSON.parseObject(httpResultModel.getJson(), PaymentProxyBean.class);
                            initPageView(mPaymentProxyBean);
                            initBtnLayout(mPaymentProxyBean);
                            // initPay reads the price from the mPaymentProxyBean field, not from a
                            // parameter, so it must run after the assignment above.
                            initPay();
                            mLoading.showContent();
                        } else {
                            mLoading.showEmpty();
                        }

                    } else {
                        mLoading.showState();
                    }
                }

                @Override
                public void onFailure(HttpEntity retEntity) throws IOException {
                    mLoading.showState();
                }
            });
        } else {
            // With no merchant info no request is sent, and the layout stays in its loading state
            // behind the toast.
            ToastUtil.getInstance(this).showIcon("用户异常，请重新登录");
        }

    }

    /**
     * Sets each button from the two status codes. For example, payStatus 1 with status 0 shows pay
     * and btnReNext and hides refund and next. payStatus 3 with status 0 shows only refund. status
     * 2, 3 or 4 shows btnNext whatever the payStatus is. A null code hides every button that
     * depends on it.
     */
    private void initBtnLayout(PaymentProxyBean mPaymentProxyBean) {
        Integer status = mPaymentProxyBean.getStatus();
        Integer payStatus = mPaymentProxyBean.getPayStatus();
        if (payStatus != null && payStatus == 1) {//未支付
            btnPay.setVisibility(View.VISIBLE);
            btnReNext.setVisibility(View.VISIBLE);
        } else {
            btnPay.setVisibility(View.GONE);
            btnReNext.setVisibility(View.GONE);
        }
        if (payStatus != null && payStatus == 3 && status != null && status == 0) {
            btnRefund.setVisibility(View.VISIBLE);
        } else {
            btnRefund.setVisibility(View.GONE);
        }
        if (status != null && (status == 2 || status == 3 || status == 4)) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new pay listener and a new pay dialog on each successful query, so the dialog
     * always carries the latest total price. If mPaymentProxyBean is null, no dialog is created.
     */
    private void initPay() {
        initPayListener();
        if (mPaymentProxyBean != null) {
            mSelectPayTypeDialog = SelectPayTypeDialog.newInstance(this, mPaymentProxyBean.getShowTotalPrice(), 3, new CustomOnClickListener() {
                @Override
                public void onClick(String type) {
                    if (!NoDoubleClickUtil.isDoubleClick()) {
                        // type must be a decimal integer string, since Integer.valueOf throws
                        // NumberFormatException on anything else.
                        Integer payChannel = Integer.valueOf(type);
                        // A new LoadingDialog is assigned to loadDialog here; the submitData
                        // callbacks and jPayListener later close or finish it.
                        loadDialog = new LoadingDialog(QdGoodsProxyInfoActivity.this);
                        loadDialog.setLoadingText("支付中..")
                                .setSuccessText("支付成功")//显示加载成功时的文字
                                .setFailedText("支付失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                .closeSuccessAnim()
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();
                        submitData(payChannel);
                    }
                }
            });
        }
    }

    /**
     * Sends the order with the chosen channel to the pay endpoint and, if the server returns a
     * payment payload, hands it to the matching payment start call. From there the outcome comes
     * back through jPayListener, not through this method.
     */
    private void submitData(Integer payChannel) {
        MerchantInfoBean merchantInfo = VallarexApp.getMerchantInfo();
        if (merchantInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            // The channel is written into the shared bean before the whole bean is serialized into
            // the json parameter, so the change also remains in mPaymentProxyBean afterwards.
            mPaymentProxyBean.setPayChannel(payChannel);
            params.put("json", JSON.toJSONString(mPaymentProxyBean));
            ApiService.doPost(this, ApiService.ORDER_URI, params, ApiManager.proxyGoodsPay, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity retEntity) throws IOException {
                    HttpResultModel httpResultModel = retEntity.getDecodeRetDetail(retEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        String json = httpResultModel.getJson();
                        if (json != null && !"".equals(json)) {
                            AdPayResult adPayResult = JSON.parseObject(json, AdPayResult.class);
                            // A null status is treated like 200 and payment goes ahead. A status
                            // such as 500 shows the server's message and closes the dialog.
                            if (adPayResult.getStatus() != null && adPayResult.getStatus().intValue() != 200) {
                                ToastUtil.getInstance(QdGoodsProxyInfoActivity.this).showIcon(adPayResult.getMessage());
                                if (loadDialog != null) {
                                    loadDialog.close();
                                }
                            } else {
                                // Channel 1 calls startWXPay and channel 2 calls startAliPay, and
                                // both report back to jPayListener. Any other value only shows an
                                // error toast and closes the dialog.
                                if (payChannel == 1) {
                                    IPayLogic.getIntance(QdGoodsProxyInfoActivity.this).startWXPay(adPayResult, jPayListener);
                                } else if (payChannel == 2) {
                                    IPayLogic.getIntance(QdGoodsProxyInfoActivity.this).startAliPay(adPayResult, jPayListener);
                                } else {
                                    ToastUtil.getInstance(QdGoodsProxyInfoActivity.this).showIcon("服务器错误，请稍后重试");
                                    if (loadDialog != null) {
                                        loadDialog.close();
                                    }
                                }
                            }
                        } else {
                            loadDialog.loadFailed();
                        }
                    } else {
                        loadDialog.loadFailed();
                    }
                }

                @Override
                public void onFailure(HttpEntity retEntity) throws IOException {
                    loadDialog.loadFailed();
                }
            });
        } else {
            // Without merchant info the dialog opened by the pay click is closed and nothing is
            // sent.
            if (loadDialog != null) {
                loadDialog.close();
            }
            ToastUtil.getInstance(this).showIcon("用户异常，请重新登录");
        }
    }

    /**
     * Ties the result of a payment back to this screen. On success the order is reloaded after a
     * delay. On error or cancel the loading dialog is closed, and only an error also shows a
     * toast.
     */
    private void initPayListener() {
        jPayListener = new JPay.JPayListener() {
            @Override
            public void onPaySuccess() {
                ToastUtil.getInstance(QdGoodsProxyInfoActivity.this).showIcon("支付成功");
                // The reload and the dialog's success state happen only once the 2000 ms delay has
                // passed, not when success is first reported; until then the loading dialog keeps
                // showing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoading.showLoading();
                        queryProxyData();
                        if (loadDialog != null) {
                            loadDialog.loadSuccess();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onPayError(int error_code, String message) {
                if (loadDialog != null) {
                    loadDialog.close();
                }
                ToastUtil.getInstance(QdGoodsProxyInfoActivity.this).showIcon("支付失败");
            }

            @Override
            public void onPayCancel() {
                if (loadDialog != null) {
                    loadDialog.close();
                }
            }
        };
    }

    /**
     * Fills the text views from the bean and sets each view only when its value is non-null, so a
     * missing field keeps the layout's default text. The status label is written only when
     * getStatus() is non-null, and a payStatus of 1 takes priority over it. For example, payStatus
     * 1 with status 3 shows the unpaid label, while a status outside 0 to 4 leaves the label
     * unchanged.
     */
    private void initPageView(PaymentProxyBean mPaymentProxyBean) {
        Integer status = mPaymentProxyBean.getStatus();
        Integer payStatus = mPaymentProxyBean.getPayStatus();

        if (mPaymentProxyBean.getPhone() != null) {
            userPhone.setText(mPaymentProxyBean.getPhone());
        }
        if (mPaymentProxyBean.getStatus() != null) {
            if (payStatus != null && payStatus == 1) {
                orderStatus.setText("未支付");
            } else if (status != null) {
                if (status == 0) {
                    orderStatus.setText("联系中");
                } else if (status == 1) {
                    orderStatus.setText("服务中");
                } else if (status == 2) {
                    orderStatus.setText("退款中");
                } else if (status == 3) {
                    orderStatus.setText("退款完成");
                } else if (status == 4) {
                    orderStatus.setText("服务完成");
                }
            }
        }
        if (mPaymentProxyBean.getCount() != null) {
            orderCount.setText(mPaymentProxyBean.getCount() + "");
        }
        if (mPaymentProxyBean.getShowTotalPrice() != null) {
            orderTotalPrice.setText(mPaymentProxyBean.getShowTotalPrice());
        }
        // The pay section is changed only when a channel is present. It is hidden while payStatus
        // is 1; otherwise channel 1 or 2 picks the label, and any other channel keeps the previous
        // text.
        if (mPaymentProxyBean.getPayChannel() != null) {
            if (payStatus != null && payStatus == 1) {
                findViewById(R.id.pay_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
                if (mPaymentProxyBean.getPayChannel() == 1) {
                    orderPayChannel.setText("微信");
                } else if (mPaymentProxyBean.getPayChannel() == 2) {
                    orderPayChannel.setText("支付宝");
                }
            }
        }
        if (mPaymentProxyBean.getShowCreateDate() != null) {
            orderCreateDate.setText(mPaymentProxyBean.getShowCreateDate());
        }
    }

    @Override
    public void finish() {
        if (loadDialog != null) {
            loadDialog.close();
            loadDialog = null;
        }
        super.finish();
    }
}
