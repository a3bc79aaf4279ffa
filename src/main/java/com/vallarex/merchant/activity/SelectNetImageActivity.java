/*
 * Searches web images by keyword and lets the user add picked image URLs to an existing media
 * selection. The keyword, the current selection as LocalMedia JSON and the caller's action code
 * arrive as extras. A search runs at once with the given keyword, and again for each new keyword
 * typed into the search field. The grid adapter reports the picked URLs back, which relabels the
 * confirm button. On confirm, the earlier selection and the new URLs are merged into LocalMedia
 * entries and handed to ImageBusAction under the caller's action code before the screen closes.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.img.CrawlerImgBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.SelectImageListAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.listener.ListOnClickListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ImageBusAction;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.gridview.LineGridView;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectNetImageActivity extends BaseActivity {
    private EditText searchword;
    private ImageView nameClearAll;
    private String keyWord;
    private Context context;
    private LineGridView imgGridView;
    private SelectImageListAdapter selectImageListAdapter;
    private LoadingLayout mLoading;
    /**
     * Selection passed in by the caller, which stays an empty list unless "selectData" holds JSON.
     * It is handed to the grid adapter and forms the base of the merged result on confirm.
     */
    private List<LocalMedia> lstSelectPic = new ArrayList<>();
    private List<CrawlerImgBean> lstImageBean = new ArrayList<>();
    private TextView btnConfirm;
    /**
     * Latest list of picked image URLs reported by the adapter listener. Confirm builds a result
     * only when this list is non-empty.
     */
    private List<String> lstSelectNetUrl = new ArrayList<>();
    /**
     * Action code of the calling screen, used as the key for ImageBusAction. Without it, confirm
     * saves nothing.
     */
    private String fromAction;

    /**
     * Fixed code this screen passes to its grid adapter, separate from fromAction.
     */
    private static final String actionCode = "SelectNetImageActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_img_activity);
        context = this;
        // 设置状态栏颜色
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.page_bg), 0);
        // 状态栏浅色模式
        StatusBarUtil.setLightMode(this);
        View mNavigation =  findViewById(R.id.navigation);
        ViewGroup.LayoutParams mParams = (ViewGroup.LayoutParams) mNavigation.getLayoutParams();
        mParams.height = ScreenUtil.getNavigationHeight();

        // initExtra runs first, so that initView can prefill the search field and queryData has
        // the keyword.
        initExtra();

        initView();
        initOnClick();

        // Searches straight away with the keyword from the extra. With no keyword, the empty state
        // shows.
        queryData();
    }

    private void initView(){
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLoading = findViewById(R.id.loading_layout);
        mLoading.showLoading();

        imgGridView = findViewById(R.id.imgGridView);
        imgGridView.setNumColumns(2);

        searchword = findViewById(R.id.et_search);
        nameClearAll = findViewById(R.id.name_clear_all);

        btnConfirm = findViewById(R.id.btn_confirm);

        // A keyword from the caller is shown in the field, with its clear icon visible.
        if(keyWord != null && !"".equals(keyWord)){
            searchword.setText(keyWord);
            nameClearAll.setVisibility(View.VISIBLE);
        }
    }

    private void initOnClick(){
        // On gaining focus, the cursor is shown, the soft keyboard is hidden, and the clear icon
        // appears only when the field has text. Losing focus hides the icon.
        searchword.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchword.setCursorVisible(true);
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                    if (searchword.length() > 0) {
                        nameClearAll.setVisibility(View.VISIBLE);
                    } else {
                        nameClearAll.setVisibility(View.GONE);
                    }
                } else {
                    nameClearAll.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lstSelectNetUrl != null && lstSelectNetUrl.size() > 0 ){
                    List<LocalMedia> lstLocalMedia = new ArrayList<>();
                    if(lstSelectPic!= null && lstSelectPic.size() > 0) {
                        for (int i = 0; i < lstSelectPic.size(); i++) {
                            LocalMedia item = lstSelectPic.get(i);
                            // Entries with mime type "-1" are URL-based ones, the same kind built
                            // below. An earlier one is kept only if it has both an original path
                            // and a file name, while any other entry is kept as is.
                            if (item.getMimeType() != null && item.getMimeType().equals("-1")) {
                                String fileName = item.getFileName();
                                if (item.getOriginalPath() != null && fileName != null) {
                                    lstLocalMedia.add(item);
                                }
                            } else {
                                lstLocalMedia.add(item);
                            }
                        }
                    }
                    // Each new URL becomes a LocalMedia tagged "-1", with the URL as its original
                    // path, appended after the earlier entries. Example: two earlier local photos
                    // plus three picked URLs give five entries in that order.
                    if(lstSelectNetUrl != null && lstSelectNetUrl.size() > 0){
                        for(int i=0;i<lstSelectNetUrl.size();i++){
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setMimeType("-1");
                            localMedia.setOriginalPath(lstSelectNetUrl.get(i));
                            lstLocalMedia.add(localMedia);
                        }
                    }
                    // The merged list is saved only when the caller gave an action code. The
                    // screen closes either way, including when no URL was picked.
                    if(lstLocalMedia.size() > 0 && fromAction != null){
                        ImageBusAction.saveNetImg(lstLocalMedia , fromAction );
                    }
                }

                finish();
            }
        });
    }

    /**
     * Hides the keyboard, then runs a query only for a non-empty field whose trimmed text differs
     * from the last keyword. The same keyword gives a toast and no request, and an empty field
     * prompts for a keyword. A field holding only spaces passes the length check but trims to an
     * empty keyword, so queryData shows the empty state.
     */
    private void search(){
        if (this.getCurrentFocus() != null) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if(searchword != null && searchword.getText() != null && searchword.getText().length() > 0){
            if(keyWord == null){
                keyWord = searchword.getText().toString().trim();
            }else if(keyWord.equals(searchword.getText().toString().trim())){
                ToastUtil.getInstance(context).showIcon("搜索关键词重复");
                return;
            }else{
                keyWord = searchword.getText().toString().trim();
            }
            mLoading.showLoading();
            queryData();
        }else{
            ToastUtil.getInstance(context).showIcon("请输入关键字");
        }
    }

    private void initExtra(){
        Intent mIntent = this.getIntent();
        keyWord = mIntent.getStringExtra("key");
        String selectData = mIntent.getStringExtra("selectData");
        fromAction = mIntent.getStringExtra("actionCode");
        if(selectData != null && !"".equals(selectData)){
            lstSelectPic = JSON.parseObject(selectData,new TypeReference<List<LocalMedia>>(){} );
        }
    }


    /**
     * Posts the keyword to the image search endpoint. On respcode 200 the parsed list fills the
     * grid: the adapter is created with a listener on the first result and refreshed with the new
     * lists afterwards. Any other code, a failed request or a missing keyword shows the empty
     * state.
     */
    private void queryData(){
        if(keyWord != null && !"".equals(keyWord)){
            // 实例化键值对集合类
            HashMap<String,String> params = new HashMap<String,String>();
            params.put("key",keyWord);
            ApiService.doPost(SelectNetImageActivity.this, ApiService.DATA_URI,  params, ApiManager.img_search, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel httpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());

                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                        mLoading.showContent();
                        lstImageBean = (List<CrawlerImgBean>) JSON.parseObject(httpResultModel.getJson(),new TypeReference<List<CrawlerImgBean>>(){} );
                        if(selectImageListAdapter == null){

                            selectImageListAdapter = new SelectImageListAdapter(SelectNetImageActivity.this, lstImageBean, lstSelectPic, actionCode, 6, new ListOnClickListener() {
                                @Override
                                public void onClick(List<String> t) {
                                    // The adapter passes the full current list of picked URLs, so
                                    // the field is replaced rather than appended to. The button
                                    // then shows the count, so three picks read "已经选择(3)".
                                    lstSelectNetUrl = t;
                                    if (t != null && t.size() > 0) {
                                        btnConfirm.setText("已经选择(" + t.size() + ")");
                                    } else {
                                        btnConfirm.setText("请选择");
                                    }
                                }
                            });
                            imgGridView.setAdapter(selectImageListAdapter);
                        }else{
                            selectImageListAdapter.setLstSelectPic(lstSelectPic);
                            selectImageListAdapter.setLstImageBean(lstImageBean);
                            selectImageListAdapter.notifyDataSetChanged();
                        }
                    }else{
                        mLoading.showEmpty();
                    }

                }

                @Override
                public void onFailure(HttpEntity httpEntity)  throws IOException {
                    mLoading.showEmpty();
                }

            });
        }else{
            mLoading.showEmpty();
        }
    }
}
