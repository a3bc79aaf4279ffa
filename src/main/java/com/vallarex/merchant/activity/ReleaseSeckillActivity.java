/*
 * A screen where a merchant picks one goods item, enters a flash-sale price and quantity, and
 * chooses start and end times, then posts it as a JSON-encoded GoodsSeckillBean. onCreate wires
 * views and listeners. The goods choice comes back from SelectGoodsActivity through
 * onActivityResult into selectGoodsInfo. The date pickers write startDate and endDate. The add
 * button runs checkData, which rebuilds mGoodsSeckillBean from these fields, and only then
 * uploadData, which serialises that bean. On a 200 response the activity returns
 * RESULT_RELEASE_SECKILL to its caller and finishes, and finish also closes the shared loading
 * dialog.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.StringUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.datepicker.CustomDatePicker;
import com.vallarex.merchant.widget.datepicker.DateFormatUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReleaseSeckillActivity extends BaseActivity {

    /**
     * Result code handed to the caller only after a successful save, together with an intent extra
     * "status" set to 200.
     */
    public static final int RESULT_RELEASE_SECKILL = 1002;
    /**
     * Request code for the goods picker; onActivityResult only reacts when it comes back paired
     * with SelectGoodsActivity.RESULT_CODE.
     */
    private static final int REQ_GOODS_CODE = 0x6D;

    private Context mContext;

    private EditText priceEdit;
    private ImageView priceClearAll;
    private EditText countEdit;
    private ImageView countClearAll;
    private TextView txtStart;
    private TextView txtEnd;

    private TextView goodsTip;
    private LinearLayout goodsLaout;
    private ImageView itemPicView;
    private TextView titleTextView;
    private TextView priveTextView;
    private TextView priveTextViewUnit;
    private TextView goodsCount;

    private CustomDatePicker mStartTimerPicker;
    private CustomDatePicker mEndTimerPicker;

    private LoadingDialog loadDialog;

    /**
     * Epoch milliseconds written only by the picker callbacks. They stay null until chosen, and
     * the end picker will not open while startDate is null or not positive.
     */
    private Long startDate, endDate;

    /**
     * Always the first entry of lstSelectGoods once a selection arrives. checkData rejects
     * submission while it is null.
     */
    private GoodsInfoBean selectGoodsInfo;
    /**
     * Sent back to the selection page as JSON each time it opens, so that page receives the
     * current choice.
     */
    private List<GoodsInfoBean> lstSelectGoods = new ArrayList<>();

    /**
     * Rebuilt from scratch on every checkData call. uploadData serialises whatever it holds, so it
     * must only run after checkData returned true.
     */
    private GoodsSeckillBean mGoodsSeckillBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.release_seckill_activity);
        mContext = this;

        StatusBarUtil.setColorForSwipeBack(this,getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setDarkMode(this);

        findViewById(R.id.navigation).getLayoutParams().height= ScreenUtil.getNavigationHeight();

        // initView must come first, because every listener set up in initOnClick dereferences the
        // view fields it fills.
        initView();
        initOnClick();
    }

    private void initView() {
        TextView textView = findViewById(R.id.head_title);
        textView.setText("发布秒杀");

        TextView functionView = findViewById(R.id.head_function);
        functionView.setVisibility(View.GONE);

        priceEdit = findViewById(R.id.goods_price_edit);
        priceClearAll = findViewById(R.id.price_clear_all);
        countEdit = findViewById(R.id.count_edit);
        countClearAll = findViewById(R.id.count_clear_all);
        txtStart = findViewById(R.id.txt_start);
        txtEnd = findViewById(R.id.txt_end);

        goodsTip = findViewById(R.id.goods_tip);
        goodsLaout = findViewById(R.id.item_list_layout_content);
        itemPicView = findViewById(R.id.item_pic);
        titleTextView = findViewById(R.id.item_title);
        priveTextView = findViewById(R.id.item_price);
        priveTextViewUnit = findViewById(R.id.item_price_unit);
        goodsCount = findViewById(R.id.goods_count);
    }

    private void initOnClick(){
         priceEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cursor position is read before any edit, because the rejected character is
                // assumed to be the one just before the cursor.
                selectionStart = priceEdit.getSelectionStart();
                selectionEnd = priceEdit.getSelectionEnd();
                // When the text fails StringUtil.isOnlyPointNumber, the character before the
                // cursor is removed and the text is set again. setText re-enters this watcher,
                // which stops once the text passes or is empty.
                if (!StringUtil.isOnlyPointNumber(priceEdit.getText().toString()) && editable.length() > 0) {
                    //删除多余输入的字（不会显示出来）
                    editable.delete(selectionStart - 1, selectionEnd);
                    priceEdit.setText(editable);
                    priceEdit.setSelection(editable.length());
                }

                // The clear icon is shown only while the field has text, so clearing via the icon
                // also hides it through this same watcher.
                if(TextUtils.isEmpty(priceEdit.getText().toString())){
                    priceClearAll.setVisibility(View.GONE);
                }else{
                    priceClearAll.setVisibility(View.VISIBLE);
                }
            }
        });

        priceClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceEdit.setText("");
            }
        });

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same visibility rule as the price field, applied in onTextChanged, with no
                // filtering of the typed characters.
                if(TextUtils.isEmpty(s)){
                    countClearAll.setVisibility(View.GONE);
                }else{
                    countClearAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        countClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countEdit.setText("");
            }
        });

        // Must run before the start row can be tapped, since that handler calls mStartTimerPicker
        // without a null check.
        initDateTime();

        findViewById(R.id.start_layout).setOnClickListener(view -> {
            // Opens the picker positioned ten minutes ahead (now + 600,000 ms), inside the range
            // set up in initDateTime.
            mStartTimerPicker.show(new Date().getTime()+10*60*1000L);
        });

        findViewById(R.id.end_layout).setOnClickListener(view -> {
            // The end picker is rebuilt on every tap so its range follows the current start. For a
            // start of 10:00 the range is 10:02 to 10:00 seven days later (start + 120,000 ms to
            // start + 604,800,000 ms).
            if(startDate != null && startDate > 0) {
                String start = DateFormatUtils.long2Str(startDate+2*60*1000L,true);
                String end = DateFormatUtils.long2Str(startDate+7*24*60*60*1000L,true);

                mEndTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        txtEnd.setText(DateFormatUtils.long2StrMDTime(timestamp));
                        endDate = timestamp;
                    }
                }, start,end, true, null);

                mEndTimerPicker.setCancelable(true);
                mEndTimerPicker.setCanShowPreciseTime(true);
                mEndTimerPicker.setScrollLoop(false);
                mEndTimerPicker.setCanShowAnim(true);
                mEndTimerPicker.setAllminute(true);
                // The rebuilt picker replaces the one created in initDateTime, and the callback
                // above is what writes endDate.
                mEndTimerPicker.show(startDate);
            }else{
                ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("请先选择开始时间");
            }
        });

        findViewById(R.id.backImage).setOnClickListener(view -> {
            finish();
        });

        findViewById(R.id.goods_layout).setOnClickListener(view -> {
            showSelectGoodsPage();
        });


        findViewById(R.id.btn_add).setOnClickListener(view -> {
            if(checkData()){
                // The dialog is stored in a field so the upload callbacks can mark it succeeded or
                // failed, and finish can close it.
                loadDialog = new LoadingDialog(this);
                loadDialog.setLoadingText("保存中..")
                        .setSuccessText("提交成功")			//显示加载成功时的文字
                        .setFailedText("提交失败")
                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)

                        .closeSuccessAnim()
                        .closeFailedAnim()
                        .setRepeatCount(0)
                        .show();

                // uploadData only runs after checkData returned true, so mGoodsSeckillBean is
                // fully populated here.
                uploadData();
            }
        });
    }

    private void uploadData() {
        HashMap<String,String> params = new HashMap<>();
        // The whole bean goes as a single form field named "json", serialised by fastjson.
        params.put("json", JSON.toJSONString(mGoodsSeckillBean));
        ApiService.doPost(this,ApiService.LIFE_URI,params, ApiManager.lifeMerchantGoodsseckillSave,new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity data) throws IOException {
                // The body is decoded into a HttpResultModel. Only a non-null result with respcode
                // 200 counts as success, and everything else takes the failure branch.
                HttpResultModel base = data.getDecodeRetDetail(data.getRetDetail());
                if(base != null && base.getRespcode() == 200){
                    if(loadDialog != null) {
                        loadDialog.loadSuccess();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("status",200);

                    // The result must be set before finish so the caller sees
                    // RESULT_RELEASE_SECKILL. The finish override then closes the dialog.
                    ReleaseSeckillActivity.this.setResult(RESULT_RELEASE_SECKILL, intent);
                    ReleaseSeckillActivity.this.finish();
                }else{
                    if(loadDialog != null){
                        loadDialog.loadFailed();
                    }
                    // The server message is shown only when it is non-null and non-empty.
                    // Otherwise the failed dialog state is the only feedback.
                    String message = base != null ? base.getMessage() : null;
                    if(message != null && !"".equals(message)){
                        ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon(message);
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity data) throws IOException {
                if(loadDialog != null) {
                    loadDialog.loadFailed();
                }

            }
        });
    }

    /**
     * Checks run in a fixed order: merchant info, goods, price, count, start, end, then their
     * ordering. The first failure shows a toast and returns false, leaving the bean partly filled.
     * Only a full pass fills every field.
     */
    private boolean checkData() {
        MerchantInfoBean merchantInfoBean = VallarexApp.getMerchantInfo();
        if(merchantInfoBean != null){
            mGoodsSeckillBean = new GoodsSeckillBean();
            if (selectGoodsInfo == null) {
                ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("请选择商品");
                return false;
            }
            mGoodsSeckillBean.setGoodsId(selectGoodsInfo.getGoodsId());
            String price = priceEdit.getText().toString();
            if (price == null || "".equals(price)) {
                ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("请输入秒杀价格");
                return false;
            }else{
                Float tuanPrice = Float.valueOf(price);
                if(tuanPrice <= 0){
                    ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("秒杀价格应大于0");
                    return false;
                }else{
                    // The comparison base is the discount when present, otherwise the regular
                    // price, both as integer cents per the comment below.
                    Integer goodsPrice = 0;
                    if(selectGoodsInfo.getDiscount() != null){
                        goodsPrice = selectGoodsInfo.getDiscount();
                    }else{
                        goodsPrice = selectGoodsInfo.getPrice();
                    }

                    // prices are stored in cents
                    Integer tempPrice = Math.round(tuanPrice * 100);
                    // The flash price must be strictly below the base. Input "12.5" becomes
                    // Math.round(1250.0f) = 1250, so a base of 1500 passes, while a base of 1250
                    // is rejected.
                    if(goodsPrice <= tempPrice){
                        ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("秒杀价格应小于商品价格");
                        return false;
                    }else {
                        mGoodsSeckillBean.setPrice(tempPrice);
                    }
                }
            }

            String count = countEdit.getText().toString();
            if(count == null || "".equals(count)){
                ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("请输入秒杀商品数量");
                return false;
            }else{
                // A null stock means no upper limit is enforced. With a stock of 20, "20" is
                // accepted and "21" is rejected, and anything below 1 is rejected first.
                Integer goodsCount = selectGoodsInfo.getNums();
                if(Integer.valueOf(count) < 1){
                    ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("秒杀数量应大于0");
                    return false;
                }else if(goodsCount != null && Integer.valueOf(count) > goodsCount){
                    ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("秒杀数量应小于商品总数量");
                    return false;
                }
                else {
                    mGoodsSeckillBean.setMaxCount(Integer.valueOf(count));
                }
            }

            if(startDate == null){
                ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("请输入开始时间");
                return false;
            }

            if(endDate == null){
                ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("请输入结束时间");
                return false;
            }

            // Only a start strictly after the end is rejected, so equal times pass. This catches
            // an end that was picked before the start was changed to a later time.
            if(startDate > endDate){
                ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("开始时间应小于结束时间");
                return false;
            }

            mGoodsSeckillBean.setStartDt(new Date(startDate));
            mGoodsSeckillBean.setEndDt(new Date(endDate));
            mGoodsSeckillBean.setName(selectGoodsInfo.getGoodsName());
            // The merchant id comes from the app-level merchant info. When that info is null, the
            // outer else rejects the submission before any field is checked.
            mGoodsSeckillBean.setMerchantId(merchantInfoBean.getMerchantId());
        }else{
            ToastUtil.getInstance(ReleaseSeckillActivity.this).showIcon("用户异常，请重新登录");
            return false;
        }
        return true;
    }

    private void initDateTime() {
        // The start picker's selectable range runs from the current time to the value
        // DateFormatUtils.getDayDateTime(7) returns, and it is computed once when the screen is
        // created.
        String start = DateFormatUtils.long2Str(System.currentTimeMillis(),true);
        String end = DateFormatUtils.getDayDateTime(7);

        mStartTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                txtStart.setText(DateFormatUtils.long2StrMDTime(timestamp));
                startDate = timestamp;
            }
        }, start,end, true, null);

        mStartTimerPicker.setCancelable(true);
        mStartTimerPicker.setCanShowPreciseTime(true);
        mStartTimerPicker.setScrollLoop(false);
        mStartTimerPicker.setCanShowAnim(true);

        mEndTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                txtEnd.setText(DateFormatUtils.long2StrMDTime(timestamp));
                endDate = timestamp;
            }
        }, start,end, true, null);

        mEndTimerPicker.setCancelable(true);
        mEndTimerPicker.setCanShowPreciseTime(true);
        mEndTimerPicker.setScrollLoop(false);
        mEndTimerPicker.setCanShowAnim(true);
        mEndTimerPicker.setAllminute(true);
    }

    private void showSelectGoodsPage() {
        Intent intent = new Intent(this, SelectGoodsActivity.class);
        intent.putExtra("selectGoods", JSON.toJSONString(lstSelectGoods));
        // Limits the picker to a single item, which matches onActivityResult only reading the
        // first entry of the returned list.
        intent.putExtra("maxSelectCount",1);
        startActivityForResult(intent, REQ_GOODS_CODE);
        // The slide-in animation here pairs with the slide-out animation applied in finish.
        overridePendingTransition(R.anim.cp_push_bottom_in, 0);
    }

    private void loadGoodsData(GoodsInfoBean goodsInfo) {
        // The picture is loaded only when a URL exists. Otherwise the image view keeps whatever it
        // showed before.
        if(goodsInfo.getPic() != null){
            RequestOptions myOptions = new RequestOptions().centerCrop();

            Glide.with(mContext)
                    .load(goodsInfo.getPic())
                    .apply(myOptions)
                    .into(itemPicView);
        }

        titleTextView.setText(goodsInfo.getGoodsName());

        // The display price is split at the decimal point. "12.50" shows "12" in the main view and
        // ".50" in the unit view, while "12" hides the unit view. goodsShowPrice wins over
        // originalShowPrice, and if both are null the price views keep their previous content.
        if(goodsInfo.getGoodsShowPrice() != null){
            String[] priceStr = goodsInfo.getGoodsShowPrice().split("\\.");
            if(priceStr != null && priceStr.length > 1){
                priveTextViewUnit.setVisibility(View.VISIBLE);
                priveTextViewUnit.setText("."+priceStr[1]);
                priveTextView.setText(priceStr[0]);
            }else{
                priveTextViewUnit.setVisibility(View.GONE);
                priveTextView.setText(goodsInfo.getGoodsShowPrice());
            }
        }else if(goodsInfo.getOriginalShowPrice() != null){
            String[] priceStr = goodsInfo.getOriginalShowPrice().split("\\.");
            if(priceStr != null && priceStr.length > 1){
                priveTextViewUnit.setVisibility(View.VISIBLE);
                priveTextViewUnit.setText("."+priceStr[1]);
                priveTextView.setText(priceStr[0]);
            }else{
                priveTextViewUnit.setVisibility(View.GONE);
                priveTextView.setText(goodsInfo.getOriginalShowPrice());
            }
        }

        // A null stock shows "0", although checkData treats null stock as having no upper limit.
        if(goodsInfo.getNums() != null){
            goodsCount.setText(goodsInfo.getNums()+"");
        }else{
            goodsCount.setText("0");
        }
    }

    @Override
    public void finish() {

        // The loading dialog is closed before the activity goes away, both after a successful save
        // and when the user leaves with back, so its window does not outlive the activity.
        if(loadDialog != null){
            loadDialog.close();
        }

        super.finish();
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as the picker being dismissed without confirming, leaves the
        // current selection and card unchanged.
        if(requestCode == REQ_GOODS_CODE && resultCode == SelectGoodsActivity.RESULT_CODE){
            String goodsList = data.getStringExtra("selectGoods");
            if(goodsList != null && !"".equals(goodsList)){
                // Only a non-empty list switches the placeholder tip to the goods card and
                // replaces selectGoodsInfo.
                lstSelectGoods = JSON.parseObject(goodsList, new TypeReference<List<GoodsInfoBean>>() {});
                if(lstSelectGoods != null && lstSelectGoods.size() > 0){
                    goodsTip.setVisibility(View.GONE);
                    goodsLaout.setVisibility(View.VISIBLE);

                    selectGoodsInfo = lstSelectGoods.get(0);

                    loadGoodsData(selectGoodsInfo);
                }
            }
        }
    }
}
