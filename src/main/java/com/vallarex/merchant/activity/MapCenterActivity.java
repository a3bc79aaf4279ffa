/*
 * Shows one location from an order on a Tencent map: the customer's address when the type extra is
 * 1, or the courier when it is 2. onCreate styles the status bar. Then initExtra reads the order
 * JSON and type from the intent, initView places markers and labels, and initOnClick wires the
 * back button. In courier mode initView also posts a Runnable on the handler that calls
 * queryUserLocation every two seconds, and each reply updates the shared pickLatLng and
 * pickMarker. onDestroy removes the Runnable so polling stops with the screen.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.pick.DeliverInfoBean;
import com.vallarex.app.framework.model.user.UserLocationBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.map.TSupportMapFragment;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ToastUtil;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 地图显示客户或配送员位置
 */
public class MapCenterActivity extends BaseActivity {

    /**
     * Holds the activity itself so the toast in initView has a Context.
     */
    private Context context;

    /**
     * Name and address labels; in courier mode they show the courier name and the store name
     * instead.
     */
    private TextView user_name;
    private TextView user_address;

    // 订单信息
    private OrderBean orderBean;
    // 跳转类型
    private int type;

    // 地图
    private TencentMap tencentMap = null;
    private CameraUpdate cameraSigma;

    /**
     * Courier marker created by the first successful poll and then only moved; while it is null, a
     * poll result counts as the first fetch and also moves the camera.
     */
    private Marker pickMarker;
    /**
     * Last known courier position, written both by initView and by every poll result.
     */
    private LatLng pickLatLng;
    /**
     * Poll delay of 2 * 1000 = 2000 ms, used for the first run and for each re-post.
     */
    private static final long TIMEOUT_MILLS = 2 * 1000;

    /**
     * Runs the polling Runnable; its pending callbacks are cleared in onDestroy.
     */
    private android.os.Handler handler = new android.os.Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_center_activity);
        context = this;

        // 设置状态栏透明
        UltimateBarX.with(this)
                .light(false).transparent().applyStatusBar();

        // 设置base_bar背景色为透明
        setBaseBarColor(findViewById(R.id.base_bar), getColor(R.color.transparent));

        //强制为亮色模式
        UltimateBarX.with(this)
                .light(true).transparent().applyStatusBar();

        // initView reads orderBean and type, so the extras must be parsed before it runs.
        initExtra();

        initView();

        initOnClick();
    }

    /**
     * 初始化参数
     */
    private void initExtra() {
        // The type extra defaults to 1 (customer view) when it is absent.
        Intent intent = getIntent();
        // 订单信息
        String orderBeanStr = intent.getStringExtra("orderBean");
        // A missing or empty extra leaves orderBean null, and initView then draws no marker and
        // sets no text.
        if(orderBeanStr!=null&&!"".equals(orderBeanStr)) {
            orderBean = JSON.parseObject(orderBeanStr,OrderBean.class);
        }
        // 跳转类型
        type = intent.getIntExtra("type",1);
    }

    /**
     * 初始化页面
     */
    private void initView() {

        user_name = findViewById(R.id.user_name);
        user_address = findViewById(R.id.user_address);

        // Requires the layout to host a TSupportMapFragment with id frag_map; the map object comes
        // from that fragment.
        tencentMap = ((TSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.frag_map)).getMap();
        // 隐藏缩放控件
        tencentMap.getUiSettings().setZoomControlsEnabled(false);

        // 客户位置信息
        if(type==1&&orderBean!=null&&orderBean.getUserAddressBean() !=null) {
            UserAddressBean userAddressBean = orderBean.getUserAddressBean();
            // The marker and camera move need both coordinates; with either one missing, only the
            // text labels are filled.
            if(userAddressBean.getLat()!=null&&userAddressBean.getLng()!=null) {
                // 打印客户位置标签
                LatLng latLngMark = new LatLng(userAddressBean.getLat().doubleValue(), userAddressBean.getLng().doubleValue());
                tencentMap.addMarker(new MarkerOptions()
                        .position(latLngMark)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_m_m)));

                //移动到该点
                CameraUpdate cameraSigma = CameraUpdateFactory.newLatLngZoom(latLngMark, 15f);
                // Animates to zoom level 15 centred on the customer.
                tencentMap.animateCamera(cameraSigma);
            }
            // 客户名称
            if(userAddressBean.getName() !=null) {
                user_name.setText(userAddressBean.getName());
            }
            // 客户地址
            if(userAddressBean.getAddress() !=null) {
                user_address.setText(userAddressBean.getAddress());
            }
        }
        // 骑手位置信息
        else if(type==2&&orderBean!=null&&orderBean.getDeliverInfoBean() !=null) {
            // Whatever location data the order has, polling is scheduled after this block, so the
            // courier position refreshes from the server every 2000 ms.
            DeliverInfoBean deliverInfoBean = orderBean.getDeliverInfoBean();
            // 有配送位置时直接显示
            if(deliverInfoBean.getLocation() != null) {
                if (deliverInfoBean.getLocation().getLat() != null && deliverInfoBean.getLocation().getLng() != null) {
                    // 打印配送位置标签
                    pickLatLng = new LatLng(deliverInfoBean.getLocation().getLat().doubleValue(), deliverInfoBean.getLocation().getLng().doubleValue());
                    // This marker is not stored in pickMarker, so the first poll result still adds
                    // a separate bike marker and moves the camera.
                    tencentMap.addMarker(new MarkerOptions()
                            .position(pickLatLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_m_p)));

                    //移动到该点
                    CameraUpdate cameraSigma = CameraUpdateFactory.newLatLngZoom(pickLatLng, 15f);
                    tencentMap.animateCamera(cameraSigma);
                }
            }
            else {
                // With no stored location the courier id is queried at once; with no id either, a
                // data error toast appears.
                if(deliverInfoBean.getPickUserId()!=null) {
                    queryUserLocation(deliverInfoBean.getPickUserId());
                }
                else {
                    ToastUtil.getInstance(context).showIcon("数据错误");
                }
            }
            // 骑手位置
            handler.postDelayed(runnable, TIMEOUT_MILLS);

            // 骑手名称
            if(deliverInfoBean.getDeliverName() !=null) {
                user_name.setText(deliverInfoBean.getDeliverName());
            }
            // 门店名称
            if(deliverInfoBean.getMerchantName() !=null) {
                user_address.setText(deliverInfoBean.getMerchantName());
            }
        }

    }

    /**
     * 查询配送员位置
     * @param userId
     */
    private void queryUserLocation(Integer userId) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as its decimal string, for example 1024 becomes "1024".
        params.put("userId",userId+"");
        //发送请求
        ApiService.doPost(this, ApiService.USER_URI, params, ApiManager.userGetLocation, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                // The HttpEntity decodes the raw reply into a result model; only respcode 200 with
                // a JSON body is used, and anything else is dropped silently.
                String responseStr = response.getRetDetail();
                HttpResultModel httpResultModel = response.getDecodeRetDetail(responseStr);
                if(httpResultModel!=null) {
                    if(httpResultModel.getRespcode()==200) {
                        String json = httpResultModel.getJson();
                        if(json!=null&&!"".equals(httpResultModel)) {
                            try {
                                UserLocationBean userLocationBean = JSON.parseObject(json, UserLocationBean.class);
                                if (userLocationBean != null && userLocationBean.getLocation() != null) {
                                    // The result is applied only in courier mode.
                                    if (type == 2) {
                                        pickLatLng = new LatLng(userLocationBean.getLocation().getLat().doubleValue(), userLocationBean.getLocation().getLng().doubleValue());
                                        // 首次获取位置时移动镜头
                                        if (pickMarker == null) {
                                            //移动到配送员位置
                                            CameraUpdate cameraSigma = CameraUpdateFactory.newLatLngZoom(pickLatLng, 15f);
                                            // moveCamera jumps without animation, unlike the
                                            // animated moves in initView.
                                            tencentMap.moveCamera(cameraSigma);
                                        }
                                        // Later results reuse the same marker, so repeated polls
                                        // move one icon instead of piling up markers.
                                        if (pickMarker != null) {
                                            pickMarker.setPosition(pickLatLng);
                                        } else {
                                            // Anchor 0.5, 0.5 centres the bike icon on the
                                            // courier's point.
                                            pickMarker = tencentMap.addMarker(new MarkerOptions().position(pickLatLng)
                                                    .anchor(0.5f, 0.5f)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.pick_bike)));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Parse or coordinate errors are logged, and the marker stays
                                // where it was.
                                Log.e("errors:", e.getLocalizedMessage());
                            }
                        }
                    }
                }
            }
            // Network failures are ignored; the next poll tries again.
            @Override
            public void onFailure(HttpEntity response) throws IOException {}
        });
    }

    /**
     * 定时刷新配送员位置
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The same conditions are checked on every tick; once any of them fails, the Runnable
            // stops re-posting itself and the loop ends.
            if(type == 2 && orderBean!=null && orderBean.getDeliverInfoBean()!=null && orderBean.getDeliverInfoBean().getPickUserId()!=null) {
                queryUserLocation(orderBean.getDeliverInfoBean().getPickUserId());
                // Re-posting from inside run keeps one pending callback at a time, spaced 2000 ms
                // apart.
                handler.postDelayed(this, TIMEOUT_MILLS);
            }
        }
    };

    /**
     * 初始化控件点击事件
     */
    private void initOnClick() {
        // 返回上一页
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the pending Runnable keeps it from firing and querying after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
