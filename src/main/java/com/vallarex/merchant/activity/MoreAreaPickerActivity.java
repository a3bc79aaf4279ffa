/*
 * Shows a multi-select area picker that loads its areas with one POST request and returns the
 * picked areas to the caller as a JSON string. onCreate reads the preselected areas and the
 * selection limit from the Intent, binds the views, then starts the request. A successful reply
 * builds the adapter, decorations and layout manager; until then mAdapter and mLayoutManager stay
 * null, and the search and index callbacks check for that. The adapter reports taps through add,
 * remove, dismiss and locate, which edit the shared mSelectCities list. mResults holds whichever
 * list is on screen, and both the search and the side index read it.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.SelectArea;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ActivityUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.citypicker.adapter.MoreCityListAdapter;
import com.vallarex.merchant.widget.citypicker.adapter.MoreInnerListener;
import com.vallarex.merchant.widget.citypicker.adapter.decoration.DividerItemDecoration;
import com.vallarex.merchant.widget.citypicker.adapter.decoration.SectionItemDecoration;
import com.vallarex.merchant.widget.citypicker.listener.OnPickListener;
import com.vallarex.merchant.widget.citypicker.view.MoreSideIndexBar;
import com.qudian.xrecyclerview.QudianLinearlayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 城市选择列表，支持字母索引、实时搜索、多选和首字母联想
 */
public class MoreAreaPickerActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, MoreSideIndexBar.OnIndexTouchedChangedListener, MoreInnerListener {

    /**
     * Passed to setResult only by the submit button; cancel finishes without calling setResult, so
     * the caller gets Android's default cancelled result.
     */
    public static final int RESULT_CODE = 1;
    private RecyclerView mRecyclerView;
    private TextView mOverlayTextView;
    private MoreSideIndexBar mIndexBar;
    private View mEmptyView;
    private EditText mSearchBox;
    private TextView mCancelBtn, mSubmitBtn;
    private ImageView mClearAllBtn;
    /**
     * The full list from the server, including the "selected" header row when there is one;
     * searches filter it but never change it.
     */
    private List<AreaBean> mAllCities;
    /**
     * The list on screen: either the same reference as mAllCities or a new filtered list built by
     * searchKeyWord.
     */
    private List<AreaBean> mResults;
    private MoreCityListAdapter mAdapter;
    private QudianLinearlayoutManager mLayoutManager;
    private SectionItemDecoration sectionItemDecoration;
    private Context context;
    private MoreAreaPickerActivity mActivity;
    private LoadingLayout mLoading;
    /**
     * 定位城市状态
     */
    private int locateState;
    /**
     * The picked areas, passed by reference to the adapter and serialized on submit; initData
     * makes it non-null before any tap can arrive.
     */
    private List<SelectArea> mSelectCities;
    private OnPickListener mOnPickListener;

    /**
     * Upper bound checked in add; defaults to 6 when the Intent does not carry it.
     */
    private Integer maxSelectCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_dialog_more_city_picker);
        //修改状态栏颜色
        StatusBarUtil.setColorForSwipeBack(this,getColor(R.color.page_bg),0);
        StatusBarUtil.setLightMode(this);
        View navigationView = findViewById(R.id.navigation);

        // The params object is edited in place before the first layout pass, so the new height is
        // used when the view is first measured.
        ViewGroup.LayoutParams layoutParams = navigationView.getLayoutParams();
        layoutParams.height = ScreenUtil.getNavigationHeight();
        this.context = this;
        this.mActivity = this;
        //读取Intent发送的参数
        getIntentParam();

        initView();
        initData();
    }

    /**
     * A missing or empty "selectCities" extra leaves mSelectCities null here; initData then
     * replaces it with an empty list.
     */
    private void getIntentParam(){
        Intent intent = getIntent();
        String selectCities = intent.getStringExtra("selectCities");
        maxSelectCount = intent.getIntExtra("maxSelectCount",6);
        if(selectCities!=null&&!StringUtils.isEmpty(selectCities)){
            mSelectCities = JSON.parseObject(selectCities,new TypeReference<List<SelectArea>>(){});
        }
    }

    private void initView() {
        mLoading = findViewById(R.id.loading_layout);
        // The loading state stays up until the request callback calls showContent or showEmpty.
        mLoading.showLoading();
        mRecyclerView = (RecyclerView) findViewById(R.id.cp_city_recyclerview);
        mEmptyView = findViewById(R.id.cp_empty_view);
        mOverlayTextView = (TextView) findViewById(R.id.cp_overlay);
        mIndexBar = (MoreSideIndexBar) findViewById(R.id.cp_side_index_bar);
        mIndexBar.setOverlayTextView(mOverlayTextView).setOnIndexChangedListener(this);
        mSearchBox = (EditText) findViewById(R.id.cp_search_box);
        mSearchBox.addTextChangedListener(this);
        mCancelBtn = (TextView) findViewById(R.id.cp_cancel);
        mSubmitBtn = (TextView) findViewById(R.id.cp_submit);
        mSubmitBtn.setVisibility(View.VISIBLE);
        mClearAllBtn = (ImageView) findViewById(R.id.cp_clear_all);

        mCancelBtn.setOnClickListener(this);
        mClearAllBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    private void initData() {
        if (mAllCities == null) {
            mAllCities = new ArrayList<>();
        }
        if (mResults == null) {
            mResults = new ArrayList<>();
        }
        if(mSelectCities == null) {
            mSelectCities = new ArrayList<>();
        }
        initAllCity();
    }

    /**
     * 获取所有地区列表
     */
    private void initAllCity(){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("typeId","1");
        // The reply is handled in the callback below, which does all of the list setup; a null
        // result, a code other than 200 or a failed request shows the empty state instead.
        ApiService.doPost(MoreAreaPickerActivity.this,ApiService.DATA_URI, params, ApiManager.aera_open_list, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {

                HttpResultModel resultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
                if(resultModel!=null){
                    if(resultModel.getRespcode()==200){
                        mAllCities = JSON.parseObject(resultModel.getJson(),new TypeReference<List<AreaBean>>(){});

                        if(mSelectCities!=null&&mSelectCities.size()>0){
                            // The header row is added only when areas were preselected, so the
                            // list starts with a "selected areas" entry; SelectArea must be an
                            // AreaBean subtype to go into this list.
                            mAllCities.add(0,new SelectArea("已选地区","未知","0"));
                        }
                        mResults = mAllCities;

                        mLayoutManager = new QudianLinearlayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        mRecyclerView.setHasFixedSize(true);
                        // The decoration gets the full list here; afterTextChanged swaps in the
                        // filtered list on every search.
                        sectionItemDecoration = new SectionItemDecoration(context, mAllCities);
                        // Indexes 0 and 1 fix the order: section headers are drawn before the
                        // dividers.
                        mRecyclerView.addItemDecoration(sectionItemDecoration, 0);
                        mRecyclerView.addItemDecoration(new DividerItemDecoration(context), 1);

                        // The adapter shares mSelectCities with this activity, so add and remove
                        // only need updateHotData to refresh it.
                        mAdapter = new MoreCityListAdapter(context, mAllCities, mSelectCities, locateState);

                        mAdapter.setInnerListener(mActivity);
                        mRecyclerView.setAdapter(mAdapter);
                        mLoading.showContent();
                    } else {
                        mLoading.showEmpty();
                    }
                } else {
                    mLoading.showEmpty();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                mLoading.showEmpty();
            }
        });
    }

    /**
     * 选中地区
     * 这里是一个深度拷贝，不直接使用传递过来的地区对象，而是重新创建一个
     * @param position
     * @param city
     */
    @Override
    public void add(int position, AreaBean city) {
        if(city!=null){
            boolean flag= false;
            if(mSelectCities!=null) {
                for (int i = 0; i < mSelectCities.size(); i++) {
                    // Ids are compared as strings, so ids of different types with the same text
                    // still count as duplicates, and a null id becomes "null".
                    if (("" + city.getAreaId()).equals("" + mSelectCities.get(i).getAreaId())) {
                        flag = true;
                        break;
                    }
                }
            } else {
                mSelectCities = new ArrayList<SelectArea>();
                //这是一个深度拷贝
                mSelectCities.add(JSON.parseObject(JSON.toJSONString(city),SelectArea.class));
            }
            if(!flag) {
                // The limit is checked before the area is added. For example, with the default of
                // 6 and six areas picked, a seventh tap only shows the toast.
                if(mSelectCities.size() == maxSelectCount) {
                    ToastUtil.getInstance(this).showIcon("最多只能选择" + maxSelectCount + "地区");
                } else {
                    //这是一个深度拷贝
                    mSelectCities.add(JSON.parseObject(JSON.toJSONString(city), SelectArea.class));
                    mAdapter.updateHotData(mSelectCities);
                    // Clearing the search box calls afterTextChanged, which puts the full list
                    // back on screen and scrolls it to the top.
                    mSearchBox.setText("");
                    ActivityUtil.hideKeyboard(getCurrentFocus(), this);
                }
            }
        }
        if (mOnPickListener != null) {
            mOnPickListener.onPick(position, city);
        }
    }

    /**
     * 取消选中地区
     * @param position
     * @param city
     */
    @Override
    public void remove(int position,AreaBean city) {
        // The last remaining selection cannot be removed; with one area left, the toast shows and
        // nothing changes.
        if(mSelectCities != null&&mSelectCities.size()==1){
            ToastUtil.getInstance(MoreAreaPickerActivity.this).showIcon("至少要选择一个地区");
            return;
        }
        // The position is treated as an index into mSelectCities, not into the displayed list;
        // positions past its end are ignored.
        if (mSelectCities != null && mSelectCities.size() > position) {
            mSelectCities.remove(position);
            mAdapter.updateHotData(mSelectCities);
        }

        if (mOnPickListener != null) {
            mOnPickListener.onPick(position, city);
        }
    }

    @Override
    public void dismiss(int position, AreaBean AreaBean) {
        // Used by the cancel button with (-1, null); no result is set, so the caller sees a
        // cancel.
        finish();
        if (mOnPickListener != null) {
            mOnPickListener.onPick(position, AreaBean);
        }
    }

    @Override
    public void locate() {
        if (mOnPickListener != null) {
            mOnPickListener.onLocate();
        }

    }

    /**
     * 右侧快速索引数据变化回调
     *
     * @param letter
     * @param position
     */
    @Override
    public void onIndexChanged(String letter, int position) {
        // Before the list loads, and while a search has no matches, touching the index does
        // nothing.
        if (mResults != null && !mResults.isEmpty()) {
            if (TextUtils.isEmpty(letter)) {
                return;
            }
            for (int i = 0, length = mResults.size(); i < length; i++) {
                // Finds the first displayed row whose section starts with the same character as
                // the touched letter and scrolls it to the top. For example, touching "B" jumps to
                // the first row whose section begins with "B", and only the first such row is used
                // because of the break.
                if (TextUtils.equals(letter.substring(0, 1), mResults.get(i).getSection().substring(0, 1))) {
                    if (mLayoutManager != null) {
                        mLayoutManager.scrollToPositionWithOffset(i, 0);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cp_cancel:
                dismiss(-1, null);
                break;
            case R.id.cp_clear_all:
                mSearchBox.setText("");
                break;
            case R.id.cp_submit:
                Intent intent =new Intent();
                // The result key is "selectCity" and differs from the "selectCities" input key;
                // the value is the whole selected list as a JSON array.
                intent.putExtra("selectCity", JSON.toJSONString(mSelectCities));
                setResult(RESULT_CODE, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including submit and cancel; the 0 means the screen underneath
        // gets no enter animation.
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // An empty keyword restores the full list by reference. If the list has not loaded yet,
        // the else branch also skips all updates because mAdapter is still null.
        if (TextUtils.isEmpty(keyword) && mAdapter != null) {
            mClearAllBtn.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mResults = mAllCities;
            sectionItemDecoration.setData(mResults);
            mAdapter.updateData(mResults);
        } else {
            if (mAdapter != null) {
                mClearAllBtn.setVisibility(View.VISIBLE);
                mResults = searchKeyWord(keyword);
                // The section decoration must get the same list as the adapter, or section headers
                // would be drawn for the wrong rows.
                sectionItemDecoration.setData(mResults);
                if (mResults != null && !mResults.isEmpty()) {
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                mAdapter.updateData(mResults);
            }
        }
        // Runs on every text change, so each new filter starts at the first match.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 将搜索的关键字中英文转换成小写
     *
     * @param keyword
     * @return
     */
    private List<AreaBean> searchKeyWord(String keyword) {
        // Each area is tested against the lowercased keyword, first its pinyin, then its
        // first-letter pinyin, then its name; the else-if chain adds each area at most once. For
        // example, "BEI" becomes "bei" and matches any area whose pinyin contains "bei".
        String lowerCaseKey = keyword.toLowerCase();
        List<AreaBean> result = new ArrayList<>();
        if (mAllCities != null && mAllCities.size() > 0) {
            for (int i = 0; i < mAllCities.size(); i++) {
                AreaBean cityModel = mAllCities.get(i);
                if (cityModel.getPinyin() != null && cityModel.getPinyin().contains(lowerCaseKey)) {
                    result.add(cityModel);
                } else if (cityModel.getFirstPinyin() != null && cityModel.getFirstPinyin().contains(lowerCaseKey)) {
                    result.add(cityModel);
                } else if (cityModel.getAreaName() != null && cityModel.getAreaName().contains(lowerCaseKey)) {
                    result.add(cityModel);
                }
            }
        }
        // Always a new list, even when empty, so callers never get null and mAllCities is never
        // changed.
        return result;
    }

}
