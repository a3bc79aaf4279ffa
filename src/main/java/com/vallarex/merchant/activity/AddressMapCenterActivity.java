/*
 * Lets the user pick an address by moving a map under a fixed centre pin or by typing a keyword,
 * and reports the chosen point through an event bus. onCreate reads the intent extras first,
 * registers the bus observer, and then builds the views and the map, whose start position comes
 * from a passed-in location, the signed-in user's area or a device fix. Each time the camera
 * stops, the centre point is reverse-geocoded and the resulting nearby places fill a list and a
 * tip. Typed text instead swaps the map for a keyword-search list. The shared locationArea scopes
 * both requests, and the isInitCom flag decides whether the pin plays its bounce.
 */
package com.vallarex.merchant.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapAdInfo;
import com.vallarex.app.framework.model.map.MapAddressInfo;
import com.vallarex.app.framework.model.map.MapAddressReference;
import com.vallarex.app.framework.model.map.MapQueryKeyBean;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.MapSuggestionAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.AlterDialog;
import com.vallarex.merchant.dialog.AreaPickerDialog;
import com.vallarex.merchant.listener.OnPickAllListener;
import com.vallarex.merchant.listener.TLocationCallBack;
import com.vallarex.merchant.map.TSupportMapFragment;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.MapUtil;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.StringUtil;
import com.vallarex.merchant.util.TMapLocationHelper;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qudian.xrecyclerview.QudianLinearlayoutManager;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also acts as the callback target for the location helper, which reports fixes through
 * onCallLocationSuc.
 */
public class AddressMapCenterActivity extends BaseActivity implements TLocationCallBack, EasyPermissions.PermissionCallbacks {

    /**
     * Centre pin image, which animTranslate bounces each time the camera settles once the map has
     * been placed.
     */
    private ImageView ivLocation;

    /**
     * Built lazily on the first bounce and reused for every later one.
     */
    private AnimatorSet animatorSet;

    /**
     * Wraps the whole page; initView shows its loading state and then switches it to content when
     * setup is done.
     */
    private LoadingLayout loadingLayout;

    /**
     * Holds the nearby-place list, which stays in the loading state until the first
     * reverse-geocode either fills it or shows the empty message.
     */
    private LoadingLayout dataLoadingLayout;

    /**
     * Holds the keyword-search results; changePageTab shows it in place of the map while the
     * search box has text.
     */
    private LoadingLayout suggestionLoadingLayout;

    private Context context;

    /**
     * Location helper, started in initMap for every page type and stopped after the first callback
     * or when the page finishes.
     */
    private TMapLocationHelper thelper;

    private TextView txtTown;

    private LinearLayout mapLayout;

    private ImageView addressClear;

    private RecyclerView addressRecyclerView;

    /**
     * Shows the keyword-search results, unlike addressRecyclerView, which lists places near the
     * map centre.
     */
    private RecyclerView suggestionRecyclerView;

    private AreaPickerDialog mAreaPickerDialog;

    /**
     * Nearby places from the latest reverse-geocode, with region prefixes stripped; the tip shows
     * element 0, and tapping the tip sends that same element.
     */
    private List<MapSuggestionBean> lstSuggestionList;

    private RelativeLayout tipLayout;

    private TextView tipTxt;

    /**
     * 选区的地区信息
     */
    private AreaBean locationArea;

    private EditText addressEdit;

    /**
     * Request code used to open the system location settings; onActivityResult restarts location
     * when it comes back.
     */
    private final int GPS_REQUEST_CODE = 200;

    /**
     * 定位
     */
    private LatLng userLatLng;

    /**
     * 地图原有的定位信息
     */
    private LatLng userTempLatLng;

    /**
     * Adapter for the nearby-place list, created on the first successful reverse-geocode and then
     * only updated.
     */
    private MapSuggestionAdapter mapAddressAdapter;

    /**
     * Adapter for the keyword results, created on the first non-empty search; each search also
     * gives it the current locationArea.
     */
    private MapSuggestionAdapter mapSuggestionAdapter;

    /**
     * Stays null until initMap runs, so the marker and camera code must not run before initView.
     */
    private TencentMap tencentMap = null;

    /**
     * Tag passed to both adapters and to AppBusAction; the bus observer only acts on events whose
     * from-action equals it, which ignores selections made on other pages.
     */
    public static final String actionCode = "AddressMapCenterActivity";

    /**
     * When true, the next camera-finished callback plays the pin bounce; getGeocodeSearch sets it
     * from whether its point is non-null, and the initial camera moves set it to true.
     */
    private boolean isInitCom = false;

    /**
     * 跳转的页面类型
     */
    private Integer pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent so the map can draw behind it.
        UltimateBarX.with(this)
                .light(false)
                .transparent()
                .applyStatusBar();
        setContentView(R.layout.select_map_center_activity);
        setBaseBarColor(findViewById(R.id.base_bar), getColor(R.color.transparent));
        context = this;
        StatusBarUtil.setLightMode(this);
        // initExtra must run before initView, because initMap and initOnClick both read pageType
        // and userTempLatLng.
        initExtra();
        getLiveDataBus();
        initView();
    }

    /**
     * Marker for the device's own position, added once on the first fix and not moved by later
     * fixes.
     */
    private Marker locationMaker;

    /**
     * Last camera update that was issued; each move builds a new one at zoom 15.
     */
    private CameraUpdate cameraSigma;

    /**
     * Created once on the first fix that arrives as null, then shown again on later ones.
     */
    private AlterDialog mAlterDialog;

    /**
     * Reads the caller's extras: an optional JSON location string, and a page type that defaults
     * to 0.
     */
    private void initExtra(){
        Intent intent = getIntent();
        String locationStr = intent.getStringExtra("addressLocation");
        if (null != locationStr && !"".equals(locationStr)){
            Location location = JSON.parseObject(locationStr,Location.class);
            // A location with a missing latitude or longitude is ignored, which leaves
            // userTempLatLng null, so the map falls back to the user's area or to the device fix.
            if (null != location && null != location.getLat() && null != location.getLng()){
                if (null == userTempLatLng){
                    userTempLatLng = new LatLng();
                }
                userTempLatLng.setLongitude(location.getLng());
                userTempLatLng.setLatitude(location.getLat());
            }
        }
        pageType = intent.getIntExtra("pageType", 0);
    }

    /**
     * 初始化view
     */
    private void initView(){
        // Starts with an empty AreaBean, so locationArea is never null here, but its id is null
        // until a geocode or the area picker fills it in.
        locationArea = new AreaBean();
        loadingLayout = findViewById(R.id.loading_layout);
        dataLoadingLayout = findViewById(R.id.data_loading_layout);
        ivLocation = findViewById(R.id.iv_location);
        txtTown = findViewById(R.id.txt_town);
        addressEdit = findViewById(R.id.et_search);
        addressClear = findViewById(R.id.name_clear_all);
        tipLayout = findViewById(R.id.tip_layout);
        tipTxt = findViewById(R.id.tip_txt);
        suggestionLoadingLayout = findViewById(R.id.suggestion_loading_layout);
        suggestionRecyclerView = findViewById(R.id.suggestion_recyclerview);
        mapLayout = findViewById(R.id.map_layout);
        loadingLayout.showLoading();
        dataLoadingLayout.showLoading();
        // All three containers show their loading state until data arrives; only the outer one is
        // switched to content below.
        suggestionLoadingLayout.showLoading();
        addressRecyclerView = findViewById(R.id.address_recyclerview);
        QudianLinearlayoutManager lm = new QudianLinearlayoutManager(this, RecyclerView.VERTICAL,false);
        addressRecyclerView.setLayoutManager(lm);
        addressRecyclerView.setHasFixedSize(true);
        QudianLinearlayoutManager lm_2 = new QudianLinearlayoutManager(this, RecyclerView.VERTICAL,false);
        suggestionRecyclerView.setLayoutManager(lm_2);
        suggestionRecyclerView.setHasFixedSize(true);
        //初始化点击事件
        initOnClick();
        initMap();
        // The page opens on the map view, not the search list.
        changePageTab(false);
        loadingLayout.showContent();
    }

    /**
     * 修改页面显示方式
     * @param isSearch
     */
    private void changePageTab(boolean isSearch){
        // Shows either the map or the search results, never both; the nearby list sits inside
        // mapLayout, so it is hidden during a search.
        if (isSearch){
            mapLayout.setVisibility(View.GONE);
            suggestionLoadingLayout.setVisibility(View.VISIBLE);
        }else{
            mapLayout.setVisibility(View.VISIBLE);
            suggestionLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化地图Map
     */
    private void initMap(){
        // Assumes the layout holds a TSupportMapFragment with this id; the cast fails if it does
        // not.
        TSupportMapFragment mapFragment = (TSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.frag_map);
        tencentMap = mapFragment.getMap();
        UiSettings uiSettings = tencentMap.getUiSettings();
        //设置缩放比例控件是否显示。
        uiSettings.setScaleViewEnabled(false);
        //设置指南针图标是否显示。
        uiSettings.setCompassEnabled(false);
        // Page type 0 first centres on the address the caller passed in and only falls back to the
        // user's saved area; any other type always uses the saved area and hides the area picker
        // arrow and the locate-me button.
        if (null != pageType && 0 == pageType.intValue()) {
            thelper = new TMapLocationHelper(this, this, this);
            thelper.startMapLocation();
            // 移动地图
            if (null != userTempLatLng) {
                // Setting isInitCom before the move means the pin bounces when this first camera
                // move finishes.
                cameraSigma = CameraUpdateFactory.newLatLngZoom(userTempLatLng, 15f);
                isInitCom = true;
                tencentMap.moveCamera(cameraSigma);
            } else {
                UserInfoBean user = VallarexApp.getUser_2();
                if (null != user && null != user.getUserArea() && null != user.getUserArea().getLat() && null != user.getUserArea().getLng()) {
                    // Area coordinates are stored as strings and parsed with Double.valueOf, so a
                    // non-numeric value throws here.
                    CameraPosition.Builder cameraBuilder = CameraPosition.builder()
                            .target(new LatLng(Double.valueOf(user.getUserArea().getLat()), Double.valueOf(user.getUserArea().getLng())))
                            .zoom(15f);
                    tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraBuilder.build()));
                    // Prefers the short name for the label and falls back to the full area name
                    // when the short name is null or empty.
                    if (null != user.getUserArea().getShortName() && !"".equals(user.getUserArea().getShortName())) {
                        txtTown.setText(user.getUserArea().getShortName());
                    } else {
                        txtTown.setText(user.getUserArea().getAreaName());
                    }
                    // Adopting the user's area here keeps its area id, so later reverse-geocodes
                    // with flush false do not overwrite it.
                    locationArea = user.getUserArea();
                }
            }
        } else {
            thelper = new TMapLocationHelper(this, this, this);
            thelper.startMapLocation();
            UserInfoBean user = VallarexApp.getUser_2();
            if (null != user && null != user.getUserArea() && null != user.getUserArea().getLat() && null != user.getUserArea().getLng()) {
                CameraPosition.Builder cameraBuilder = CameraPosition.builder()
                        .target(new LatLng(Double.valueOf(user.getUserArea().getLat()), Double.valueOf(user.getUserArea().getLng())))
                        .zoom(15f);
                tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraBuilder.build()));
                if (null != user.getUserArea().getShortName() && !"".equals(user.getUserArea().getShortName())) {
                    txtTown.setText(user.getUserArea().getShortName());
                } else {
                    txtTown.setText(user.getUserArea().getAreaName());
                }
                locationArea = user.getUserArea();
                // Outside page type 0 the area cannot be changed, so its picker arrow and the
                // locate-me button stay hidden unless a nearby fix shows the button later.
                findViewById(R.id.town_more).setVisibility(View.GONE);
                findViewById(R.id.user_location_layout).setVisibility(View.GONE);
            }
        }
        // Any camera movement hides the tip, and every stop triggers a reverse-geocode of the new
        // centre, so the nearby list always follows the pin.
        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener(){
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                tipLayout.setVisibility(View.GONE);
            }
            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                if (isInitCom) {
                    animTranslate();
                }
                getGeocodeSearch(cameraPosition.target,false);
            }
        });
    }

    /**
     * 图标上移动画
     */
    public void animTranslate() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // Keyframes 0, 0, -40, 0 over 600 ms keep the pin still for the first third, then
            // raise it 40 pixels and drop it back.
            ObjectAnimator translateUp = ObjectAnimator.ofFloat(ivLocation, "translationY",
                    0f, 0f, -40f, 0f)
                    .setDuration(600L);
            animatorSet.playTogether(translateUp);
        }
        animatorSet.start();
    }

    /**
     * Reverse-geocodes a point and refreshes the nearby list and the tip; with isFlushAreaId true
     * it also replaces locationArea's code, id, name and coordinates, otherwise it does so only
     * while no area id is known.
     */
    private void getGeocodeSearch(LatLng latLng,boolean isFlushAreaId){
        // A null point clears isInitCom and sends no request, so the next camera stop does not
        // bounce the pin.
        isInitCom = latLng != null;
        if(latLng != null) {
            HashMap<String,String> params = new HashMap<>();
            params.put("location",JSON.toJSONString(new Location(latLng.getLatitude(), latLng.getLongitude())));
            ApiService.doPost(this, ApiService.MAP_URI, params, ApiManager.search_geocoder_location_adress, new HttpCallback(){

                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel resultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                    // Responses with any code other than 200 are dropped without touching the UI,
                    // so the list stays in whatever state it had.
                    if (null != resultModel && resultModel.getRespcode() == 200){
                        MapAddressInfo mapAddress = JSON.parseObject(resultModel.getJson(),MapAddressInfo.class);
                        if (null != mapAddress){
                            //1.构建地址信息
                            if (null == locationArea || null == locationArea.getAreaId() || isFlushAreaId) {
                                // The town from address_reference wins; ad_info is used only when
                                // no town is present, and its adcode becomes both the area code
                                // and the numeric id.
                                if (null != mapAddress.getAddress_reference() && null != mapAddress.getAddress_reference().getTown()) {
                                    MapAddressReference addressReference = mapAddress.getAddress_reference();
                                    locationArea.setAreaCode(addressReference.getTown().getId());
                                    if (null != addressReference.getTown().getId()) {
                                        // Integer.valueOf requires the town id to be purely
                                        // numeric.
                                        locationArea.setAreaId(Integer.valueOf(addressReference.getTown().getId()));
                                    }
                                    locationArea.setAreaName(addressReference.getTown().getTitle());
                                    locationArea.setLat("" + addressReference.getTown().getLocation().getLat());
                                    locationArea.setLng("" + addressReference.getTown().getLocation().getLng());
                                    txtTown.setText(addressReference.getTown().getTitle());
                                } else if (null != mapAddress.getAd_info()) {
                                    MapAdInfo ad_info = mapAddress.getAd_info();
                                    locationArea.setAreaCode(ad_info.getAdcode());
                                    if (null != ad_info.getAdcode()) {
                                        locationArea.setAreaId(Integer.valueOf(ad_info.getAdcode()));
                                    }
                                    locationArea.setAreaName(ad_info.getName());
                                    txtTown.setText(ad_info.getName());
                                    locationArea.setLat("" + ad_info.getLocation().getLat());
                                    locationArea.setLng("" + ad_info.getLocation().getLng());
                                }
                            }
                            lstSuggestionList = mapAddress.getPois();
                            if (null != lstSuggestionList && lstSuggestionList.size() > 0){
                                //处理推荐数据
                                for (int i = 0;i < lstSuggestionList.size();i++){
                                    if (null != lstSuggestionList.get(i).getTitle()){
                                        String title = lstSuggestionList.get(i).getTitle();
                                        if (null != mapAddress.getAd_info().getProvince()){
                                            title = title.replace(mapAddress.getAd_info().getProvince(),"");
                                        }
                                        if (null != mapAddress.getAd_info().getCity()){
                                            title = title.replace(mapAddress.getAd_info().getCity(),"");
                                        }
                                        if (null != mapAddress.getAd_info().getDistrict()){
                                            title = title.replace(mapAddress.getAd_info().getDistrict(),"");
                                        }
                                        lstSuggestionList.get(i).setTitle(title);
                                    }
                                }
                                dataLoadingLayout.showContent();
                                if (null == mapAddressAdapter){
                                    // The adapter is built once with the list flag set to true;
                                    // later responses only swap its data.
                                    mapAddressAdapter = new MapSuggestionAdapter(context,lstSuggestionList,true,actionCode);
                                    addressRecyclerView.setAdapter(mapAddressAdapter);
                                }else{
                                    mapAddressAdapter.updateData(lstSuggestionList);
                                }
                                // The first place becomes the tip above the pin, and tipTxt sends
                                // this same element when tapped.
                                MapSuggestionBean tipSuggestion = lstSuggestionList.get(0);
                                tipTxt.setText(tipSuggestion.getTitle());
                                tipLayout.setVisibility(View.VISIBLE);
                            }else{
                                // The same empty message covers both a response with no places and
                                // one that cannot be parsed.
                                dataLoadingLayout.showEmpty("没有找到相关地址");
                            }
                        }else{
                            dataLoadingLayout.showEmpty("没有找到相关地址");
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    // Network or server failures only show a toast; the list keeps its previous
                    // content or its loading state.
                    ToastUtil.getInstance(AddressMapCenterActivity.this).showIcon("服务错误,请稍后重试");
                }
            });
        }
    }

    /**
     * Runs a keyword search limited to the current area's name and id; if locationArea is null it
     * shows a toast but still sends the request, without a region.
     */
    private void searchAddressWord(String word){
        MapQueryKeyBean queryKey = new MapQueryKeyBean();
        queryKey.setKeyword(word);
        if (null == locationArea){
            ToastUtil.getInstance(context).showIcon("请选择地区");
        } else {
            queryKey.setRegion(locationArea.getAreaName());
            queryKey.setAreaId(locationArea.getAreaId());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("json",JSON.toJSONString(queryKey));
        ApiService.doPost(this, ApiService.MAP_URI, params, ApiManager.map_search_key, new HttpCallback(){

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.getDecodeRetDetail(entity.getRetDetail());
                if (null != resultModel && resultModel.getRespcode() == 200){
                    // The response body is parsed straight into a list of suggestions, unlike
                    // reverse-geocoding, which wraps its places in an address object.
                    List<MapSuggestionBean> lstList = JSON.parseObject(resultModel.getJson(),new TypeReference<List<MapSuggestionBean>>(){});
                    if (null != lstList && lstList.size() > 0){
                        suggestionLoadingLayout.showContent();
                        if (null == mapSuggestionAdapter){
                            mapSuggestionAdapter = new MapSuggestionAdapter(context,lstList,false,actionCode);
                            // The current area is handed to the adapter on every search, so its
                            // rows reflect the latest locationArea even when the adapter is
                            // reused.
                            mapSuggestionAdapter.setAreaBean(locationArea);
                            suggestionRecyclerView.setAdapter(mapSuggestionAdapter);
                        }else{
                            mapSuggestionAdapter.setAreaBean(locationArea);
                            mapSuggestionAdapter.updateData(lstList);
                        }
                    } else {
                        suggestionLoadingLayout.showEmpty("没有找到相关地址");
                    }
                } 
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastUtil.getInstance(AddressMapCenterActivity.this).showIcon("服务错误,请稍后重试");
            }
        });
    }

    @Override
    public void onCallLocationSuc(TencentLocation tencentLocation) {
        if(thelper != null) {
            thelper.stopMapLocation();
        }
        if (null != tencentLocation){
            userLatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            //添加定位图标
            if (null == locationMaker) {
                locationMaker = tencentMap.addMarker(new MarkerOptions(userLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.user_location))
                        .fastLoad(false));
            }
            //有地区坐标时，定位需在其2000米内才使用
            boolean isImp = false;
            //设置定位地址
            if (null != pageType && pageType > 0 && null != locationArea && !StringUtil.isNull(locationArea.getLat()) && !StringUtil.isNull(locationArea.getLng())) {
                // Compares the fix with the area's centre; for example, a fix 1500 from the centre
                // passes the 2000 limit and one 2500 away fails it.
                double userDis = MapUtil.getDistance(tencentLocation.getLatitude(), tencentLocation.getLongitude(),Double.valueOf(locationArea.getLat()),Double.valueOf(locationArea.getLng()));
                if (userDis < 2000.0) {
                    isImp = true;
                    findViewById(R.id.user_location_layout).setVisibility(View.VISIBLE);
                }
            } else {
                isImp = true;
            }
            // An address passed in by the caller takes priority, so the fix never moves the camera
            // away from it.
            if (isImp && null == userTempLatLng){
                cameraSigma = CameraUpdateFactory.newLatLngZoom(userLatLng, 15f);
                isInitCom = true;
                tencentMap.animateCamera(cameraSigma);
                //获取地址信息
                if (null == locationArea){
                    locationArea = new AreaBean();
                }
                // The label uses the most specific level available: town, then district, then
                // city.
                if (null != tencentLocation.getTown()) {
                    locationArea.setAreaName(tencentLocation.getTown());
                    txtTown.setText(tencentLocation.getTown());
                } else if (null != tencentLocation.getDistrict()) {
                    locationArea.setAreaName(tencentLocation.getDistrict());
                    txtTown.setText(tencentLocation.getDistrict());
                } else if (null != tencentLocation.getCity()) {
                    locationArea.setAreaName(tencentLocation.getCity());
                    txtTown.setText(tencentLocation.getCity());
                }
                // Flush true lets the geocoded town replace the area id that came from the user's
                // saved area.
                getGeocodeSearch(userLatLng,true);
            }
        } else {
            if (null == mAlterDialog) {
                // Only onNegative is handled, opening system location settings for a result;
                // onActivityResult then restarts location, which gives a second chance at a fix.
                mAlterDialog = AlterDialog.newInstance("定位服务未开启 ", "请在系统设置中开启定位服务", "去设置", "暂不",new AlterDialog.CallBack(){

                    @Override
                    public void onNegative() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent,GPS_REQUEST_CODE);
                    }
                    @Override
                    public void onCancel(){}
                });
            }
            mAlterDialog.show(getSupportFragmentManager(), "AlterDialog");
        }
    }

    /**
     * 点击事件
     */
    private void initOnClick(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.user_location_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a fix has arrived. Besides this direct geocode with flush
                // true, the camera-finished callback will run a second geocode of the new centre
                // with flush false.
                if (null != userLatLng){
                    isInitCom = false;
                    cameraSigma = CameraUpdateFactory.newLatLngZoom(userLatLng, 15f);
                    tencentMap.animateCamera(cameraSigma);
                    isInitCom = true;
                    getGeocodeSearch(userLatLng,true);
                }
            }
        });
        // Each edit sends a new search request with no debounce, and clearing the text returns to
        // the map without sending a request.
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = editable.toString();
                if (TextUtils.isEmpty(key)) {
                    addressClear.setVisibility(View.GONE);
                    changePageTab(false);
                } else {
                    addressClear.setVisibility(View.VISIBLE);
                    //搜索地址
                    changePageTab(true);
                    searchAddressWord(key);
                }
            }
        });
        addressClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard drops rapid repeat taps before the text is cleared.
                if (NoDoubleClickUtil.isDoubleClick()) {
                    return;
                }
                // Clearing the text fires afterTextChanged, which hides this button and switches
                // back to the map.
                addressEdit.setText("");
            }
        });
        tipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the first nearby place, the same one the tip shows, tagged with
                // actionCode, so the bus observer finishes this page.
                if (null != lstSuggestionList && lstSuggestionList.size() > 0){
                    if (NoDoubleClickUtil.isDoubleClick()) {
                        return;
                    }
                    AppBusAction.selectMapAddress(actionCode,lstSuggestionList.get(0));
                }
            }
        });
        // Only page type 0 lets the user change area; on other types the area button has no
        // listener.
        if (pageType.intValue() == 0){
            findViewById(R.id.area_btn_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAreaPickerDialog == null) {
                        mAreaPickerDialog = AreaPickerDialog.newInstance(mOnPickAllListener);
                    }
                    mAreaPickerDialog.show(getSupportFragmentManager(), "userAddressDialog");
                }
            });
        }
    }

    /**
     * Receives the area picker's result and uses its last entry as the new locationArea, updates
     * the label and animates the camera to that area's coordinates when both are set.
     */
    private OnPickAllListener mOnPickAllListener = new OnPickAllListener() {
        @Override
        public void onPick(List<AreaBean> lstAreaResult){
            if (null != lstAreaResult && lstAreaResult.size() > 0) {
                locationArea = lstAreaResult.get(lstAreaResult.size()-1);
                // Unlike initMap, this falls back to the full name only when the short name is
                // missing.
                if (null == locationArea.getShortName() || "".equals(locationArea.getShortName())){
                    txtTown.setText(locationArea.getAreaName());
                }else{
                    txtTown.setText(locationArea.getShortName());
                }
                if (null != locationArea.getLat() && null != locationArea.getLng()) {
                    LatLng tLatLng = new LatLng(Double.valueOf(locationArea.getLat()), Double.valueOf(locationArea.getLng()));
                    isInitCom = false;
                    cameraSigma = CameraUpdateFactory.newLatLngZoom(tLatLng, 15f);
                    tencentMap.animateCamera(cameraSigma);
                    isInitCom = true;
                    // Flush false keeps the picked area's id, since it is already set, so the
                    // geocode only refreshes the nearby list and the tip.
                    getGeocodeSearch(userLatLng,false);
                }
            }
        }
    };

    /**
     * 获取消息总线事件
     */
    private void getLiveDataBus(){
        //  获取选择地址数据
        LiveEventBus.get("map_address_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Reacts only to events tagged with this page's actionCode and carrying a payload;
                // the observer is bound to this activity's lifecycle.
                if(null != event.getFromAction() && actionCode.equals(event.getFromAction())
                        && null != event.getBusObject()){
                    MapSuggestionBean mapSuggestion = (MapSuggestionBean)event.getBusObject();
                    if (null != mapSuggestion){
                        // Any valid selection closes the page; the caller reads the selected
                        // address from the same bus event.
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from location settings restarts the helper, so a newly enabled provider can
        // deliver the fix that failed before.
        if(requestCode == GPS_REQUEST_CODE){
            if (null != thelper) {
                thelper.startMapLocation();
            }
        }
    }

    @Override
    public void finish(){
        // Stops location updates before closing, both on the back button and after a selection.
        if (null != thelper) {
            thelper.stopMapLocation();
        }
        super.finish();
    }
}
