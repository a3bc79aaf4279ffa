/*
 * Lets a merchant build a quantity table for a goods attribute: pick a colour (and a size when the
 * attribute has a size name), enter a count, and each pick becomes a row of a SmartTable. The
 * category and the attribute arrive as JSON intent extras. The rows live in mapColorToList,
 * grouped by colour. changeColorSizeData flattens that map into lstColorSizeBean and the parallel
 * background list lstRowBack, which GoodsAttTableUtil then draws. The colour and size edit screens
 * send new option lists back through two LiveEventBus channels, filtered by action code. On
 * confirm, the lists are written into the attribute and handed to ReleaseGoodsBusAction with the
 * caller's action code.
 */
package com.vallarex.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsAttribute;
import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.ReleaseGoodsAtt;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.ReleaseColorGridAdapter;
import com.vallarex.merchant.adapter.ReleaseSizeGridAdapter;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.dialog.EditTextDialog;
import com.vallarex.merchant.listener.ReleaseGoodsAttListener;
import com.vallarex.merchant.listener.TagOnClickListener;
import com.vallarex.merchant.util.GoodsAttTableUtil;
import com.vallarex.merchant.util.ReleaseGoodsBusAction;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.extendview.tag.TagFlowLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qudian.table.core.SmartTable;
import com.qudian.table.data.column.Column;
import com.qudian.table.data.format.draw.TextImageDrawFormat;
import com.qudian.table.listener.OnColumnItemClickListener;
import com.qudian.table.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Most state is shared between the grid listener, the add dialog, the table click listeners and
 * the bus observers. Every change to the rows goes through mapColorToList or edits a row object in
 * place, and is followed by a table reload and a height reset.
 */
public class ReleaseGoodsAttActivity extends BaseActivity {

    /**
     * Stays null when the "goodsAttribute" extra is missing or empty, and then initView shows the
     * state layout instead of the content.
     */
    private GoodsAttribute mGoodsAttribute;//接收传入的商品属性信息

    /**
     * These views are bound only when both the merchant info and the attribute exist; otherwise
     * they stay null.
     */
    private TextView txtColr,txtSize;
    private LinearLayout sizeLayout;
    private TagFlowLayout colorGridView;
    private TagFlowLayout sizeGridView;
    private SmartTable colorSizeSmartTable;

    /**
     * The current option lists; the bus observers replace them when an edit screen returns a new
     * list.
     */
    private List<GoodsColorBean> lstGoodsColr;
    private List<GoodsSizeBean> lstGoodsSize;

    private MerchantInfoBean mMerchantInfoBean;
    /**
     * The action code sent by the opening screen, passed back unchanged to saveGoodsAtt so the
     * saved result reaches that caller; it may be null.
     */
    private String fromAction;
    /**
     * Sent to the edit screens as their "actionCode"; the bus observers compare incoming events
     * against the same literal string.
     */
    public static final String actionCode = "releaseGoodsAttActivity";//属性选择的固定标识(接收字段)
    /**
     * Not read here apart from being re-serialised and forwarded to the colour and size edit
     * screens.
     */
    private CategoryTypeBean mCategoryTypeBean;

    /**
     * Only compared with "edit" to pick the title; any other value, or null, gives the add title.
     */
    private String type;//修改类型 编辑还是新增

    //属性类型(0:未选，1:颜色，2:含尺寸)
    private int colorSizeType = 0;
    /**
     * Bound in both branches of initView, because getInitData and the state display both need it.
     */
    private LoadingLayout mLoading;

    /**
     * The picks used by the add button. loadPageData and the bus observers default them to the
     * first item of each list, and the grid listener updates them.
     */
    private GoodsColorBean selectColorBean;
    private GoodsSizeBean selectSizeBean;
    /**
     * Filled when a quantity cell is clicked, from the upper-case name maps below.
     */
    private GoodsSizeBean editCountSizeBean;
    private GoodsColorBean editCountColorBean;

    private ReleaseColorGridAdapter mReleaseColorGridAdapter;
    private ReleaseSizeGridAdapter mReleaseSizeGridAdapter;
    private ReleaseGoodsAttListener mReleaseGoodsAttListener;

    /**
     * Each dialog is created once and reused; its value and memo are reset before every show.
     */
    private EditTextDialog mCountEditTextDialog;
    private EditTextDialog mTableCountTextDialog;

    /**
     * Keyed by upper-cased name so table rows can find their option bean regardless of case; for
     * names that differ only in case, the first entry wins.
     */
    private Map<String,GoodsSizeBean> mapGoodsSize = new HashMap<>();
    private Map<String, GoodsColorBean> mapGoodsColor = new HashMap<>();

    /**
     * The flattened table rows; position n here is row n of the table, which the click listeners
     * rely on when they index it directly.
     */
    private List<ReleaseGoodsAtt> lstColorSizeBean = new ArrayList<>();
    /**
     * One 0 or 1 per row in lstColorSizeBean, in the same order, giving each colour group its
     * background.
     */
    private List<Integer> lstRowBack = new ArrayList<>();
    /**
     * Group key is the colour name (or the size name when a row has no colour); the inner key is
     * colour name plus size name with no separator. Example: Red/S, Red/M, Blue/S gives
     * {"Red":{"RedS","RedM"},"Blue":{"BlueS"}}. LinkedHashMap keeps groups and rows in
     * first-insert order.
     */
    private Map<String,LinkedHashMap<String,ReleaseGoodsAtt>> mapColorToList = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_att_activity);
        StatusBarUtil.setColorForSwipeBack(this, getColor(R.color.colorPrimary),0);
        StatusBarUtil.setDarkMode(this);
        View navigation = findViewById(R.id.navigation);
        // Sizes the custom navigation bar to the height that ScreenUtil reports.
        navigation.getLayoutParams().height = ScreenUtil.getNavigationHeight();

        initExtra();

        getLiveDataBus();

        initView();

        initOnClick();

        getInitData();
    }

    /**
     * Parses the JSON extras; a missing or empty extra leaves the matching field null rather than
     * failing.
     */
    private void initExtra() {
        Intent intent = getIntent();
        String strCategoryTypeBean = intent.getStringExtra("categoryTypeBean");
        if (strCategoryTypeBean!=null && !StringUtils.isEmpty(strCategoryTypeBean))
            mCategoryTypeBean = JSON.parseObject(strCategoryTypeBean,CategoryTypeBean.class);
        fromAction = intent.getStringExtra("actionCode");
        type = intent.getStringExtra("type");
        String goodsAttribute = intent.getStringExtra("goodsAttribute");
        if(goodsAttribute!=null && !StringUtils.isEmpty(goodsAttribute)){
            mGoodsAttribute = JSON.parseObject(goodsAttribute, GoodsAttribute.class);
        }
    }

    /**
     * Besides setting the title, this decides which layout state is shown: loading when both beans
     * exist, the state view otherwise.
     */
    private void initView(){
        TextView headTitle = findViewById(R.id.head_title);
        if(type!=null && "edit".equals(type)){
            headTitle.setText("修改属性");
        }else{
            headTitle.setText("添加属性");
        }
        TextView headFuntion = findViewById(R.id.head_function);
        headFuntion.setText("确定");
        headTitle.setFocusable(true);
        headTitle.setFocusableInTouchMode(true);

        mMerchantInfoBean = VallarexApp.getMerchantInfo();
        if(mMerchantInfoBean!=null && mGoodsAttribute!=null){
            txtColr = findViewById(R.id.goods_color);
            txtSize = findViewById(R.id.goods_size);
            sizeLayout = findViewById(R.id.size_layout);
            colorGridView = findViewById(R.id.colorGridView);
            sizeGridView = findViewById(R.id.sizeGridView);
            colorSizeSmartTable = findViewById(R.id.table);
            mLoading = findViewById(R.id.loading_layout);
            // The loading view is replaced only by getInitData's showContent, so an attribute with
            // no colours keeps showing loading.
            mLoading.showLoading();
        }else{
            mLoading = findViewById(R.id.loading_layout);
            mLoading.showState();
        }
    }

    /**
     * Wires the back, edit, confirm and add actions and builds the shared grid-selection listener.
     */
    private void initOnClick(){
        View backImage = findViewById(R.id.backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View colorEditLayout = findViewById(R.id.color_edit_layout);
        colorEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current rows are stored in the attribute before it is serialised, so the
                // colour edit screen receives them; its result comes back on the "att_color_edit"
                // channel.
                Intent intent = new Intent(ReleaseGoodsAttActivity.this, ReleaseGoodsColorActivity.class);
                String strCategoryTypeBean = JSON.toJSONString(mCategoryTypeBean);
                intent.putExtra("categoryTypeBean",strCategoryTypeBean);
                intent.putExtra("type","edit");
                intent.putExtra("actionCode",actionCode);
                mGoodsAttribute.setLstColorSize(lstColorSizeBean);
                String strGoodsAttribute = JSON.toJSONString(mGoodsAttribute);
                intent.putExtra("goodsAttribute",strGoodsAttribute);
                startActivity(intent);
                overridePendingTransition(R.anim.cp_push_bottom_in, 0);
            }
        });
        View sizeEditLayout = findViewById(R.id.size_edit_layout);
        sizeEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as the colour editor, but for sizes; its result comes back on
                // "att_size_edit".
                Intent intent = new Intent(ReleaseGoodsAttActivity.this, ReleaseGoodsSizeActivity.class);
                String strCategoryTypeBean = JSON.toJSONString(mCategoryTypeBean);
                intent.putExtra("categoryTypeBean",strCategoryTypeBean);
                intent.putExtra("type","edit");
                intent.putExtra("actionCode",actionCode);
                mGoodsAttribute.setLstColorSize(lstColorSizeBean);
                String strGoodsAttribute = JSON.toJSONString(mGoodsAttribute);
                intent.putExtra("goodsAttribute",strGoodsAttribute);
                startActivity(intent);
                overridePendingTransition(R.anim.cp_push_bottom_in, 0);
            }
        });
        findViewById(R.id.head_function).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs at least one row. It copies all four lists into the attribute,
                // posts it with the caller's action code and closes the screen.
                if(lstColorSizeBean!=null && lstColorSizeBean.size()>0){
                    //保存商品属性表格
                    mGoodsAttribute.setLstGoodsColr(lstGoodsColr);
                    mGoodsAttribute.setLstGoodsSize(lstGoodsSize);
                    mGoodsAttribute.setLstColorSize(lstColorSizeBean);
                    mGoodsAttribute.setLstRowBack(lstRowBack);
                    ReleaseGoodsBusAction.saveGoodsAtt(mGoodsAttribute,fromAction);
                    finish();
                }else{
                    ToastUtil.getInstance(ReleaseGoodsAttActivity.this).showIcon("选择输入商品属性及数量");
                }
            }
        });
        // Adding a row always needs a colour, and needs a size only when colorSizeType is 2, that
        // is when the attribute has a size name.
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加一行属性及数量
                if(selectColorBean==null){
                    ToastUtil.getInstance(ReleaseGoodsAttActivity.this).showIcon("请选择"+mGoodsAttribute.getGoodsColrName());
                }else{
                    //记录选择的数据
                    String strMemo = "已选: "+selectColorBean.getName();
                    if(colorSizeType==2){
                        if(selectSizeBean==null){
                            ToastUtil.getInstance(ReleaseGoodsAttActivity.this).showIcon("请选择"+mGoodsAttribute.getGoodsSizeName());
                            return;
                        }
                        strMemo = strMemo+" "+selectSizeBean.getName();
                    }
                    if (mCountEditTextDialog == null) {
                        // The listener reads selectColorBean and selectSizeBean when the user
                        // confirms, not when the dialog is first built, so later grid picks are
                        // used. Empty input does nothing, and zero or less shows a hint.
                        mCountEditTextDialog = EditTextDialog.newInstance("商品数量", 2, 4 ,"请输入数量" ,"", new TagOnClickListener() {
                            @Override
                            public void onSelectClick(String editValue) {
                                if(editValue!=null && !"".equals(editValue)){
                                    Integer count = Integer.valueOf(editValue);
                                    if(count>0){
                                        // When there is no size column, selectSizeBean is normally
                                        // null and the row is stored without a size.
                                        loadTableData(count,selectColorBean,selectSizeBean);
                                    }else{
                                        ToastUtil.getInstance(ReleaseGoodsAttActivity.this).showIcon("请输入大于0的数量");
                                    }
                                }
                            }
                        }, true);
                    }
                    // Cleared every time because the same dialog instance is reused for each add.
                    mCountEditTextDialog.setEditValue("");
                    mCountEditTextDialog.setsMemo(strMemo);
                    mCountEditTextDialog.show(getSupportFragmentManager(), "countEditTextDialog");
                }
            }
        });

        // Shared by both grid adapters; it only records the picked bean and ignores selectMark and
        // index.
        mReleaseGoodsAttListener = new ReleaseGoodsAttListener(){
            @Override
            public void onColorSelect(GoodsColorBean mGoodsColorBean, int selectMark, int index) {
                selectColorBean = mGoodsColorBean;
            }

            @Override
            public void onSizeSelect(GoodsSizeBean mSizeBean, int selectMark, int index) {
                selectSizeBean = mSizeBean;
            }
        };
    }

    /**
     * Rebuilds mapColorToList from the incoming rows so that rows returned from an edit screen are
     * grouped again. lstColorSizeBean and lstRowBack take the attribute's lists, which may be
     * null.
     */
    private void getInitData(){
        // Runs only when merchant info exists and the incoming attribute has at least one colour;
        // otherwise the screen stays in the state set by initView.
        if(mMerchantInfoBean!=null && mGoodsAttribute!=null &&
                mGoodsAttribute.getLstGoodsColr()!=null && mGoodsAttribute.getLstGoodsColr().size()>0){
            lstGoodsColr = mGoodsAttribute.getLstGoodsColr();
            lstGoodsSize = mGoodsAttribute.getLstGoodsSize();

            lstColorSizeBean = mGoodsAttribute.getLstColorSize();
            lstRowBack = mGoodsAttribute.getLstRowBack();

            //处理表格的数据加载(返回页面获取数据)
            if(mapColorToList==null){
                mapColorToList = new LinkedHashMap<>();
            }else{
                mapColorToList.clear();
            }
            if(lstColorSizeBean!=null){
                for (int i = 0; i < lstColorSizeBean.size(); i++) {
                    ReleaseGoodsAtt mReleaseGoodsAtt = lstColorSizeBean.get(i);
                    if(mReleaseGoodsAtt!=null){
                        // This key building must match loadTableData and the delete listener, or
                        // later lookups miss. Example: colour "Red" with size "XL" gives group
                        // "Red" and key "RedXL"; size "XL" alone gives "XL" for both.
                        String mapKey = "";
                        String colorNameKey = "";
                        if(mReleaseGoodsAtt.getColorName()!=null && !"".equals(mReleaseGoodsAtt.getColorName())){
                            mapKey = mReleaseGoodsAtt.getColorName();
                            colorNameKey = mReleaseGoodsAtt.getColorName();
                        }
                        if(mReleaseGoodsAtt.getSizeName()!=null && !"".equals(mReleaseGoodsAtt.getSizeName())){
                            mapKey += mReleaseGoodsAtt.getSizeName();
                            if(colorNameKey==null || "".equals(colorNameKey)){
                                colorNameKey = mapKey;
                            }
                        }
                        // A later row with the same key replaces the earlier one but keeps the
                        // earlier position in the group.
                        if(mapColorToList.containsKey(colorNameKey)){
                            LinkedHashMap<String, ReleaseGoodsAtt> stringReleaseGoodsAttLinkedHashMap = mapColorToList.get(colorNameKey);
                            stringReleaseGoodsAttLinkedHashMap.put(mapKey,mReleaseGoodsAtt);
                            mapColorToList.put(colorNameKey,stringReleaseGoodsAttLinkedHashMap);
                        }else{
                            LinkedHashMap<String, ReleaseGoodsAtt> stringReleaseGoodsAttLinkedHashMap = new LinkedHashMap<>();
                            stringReleaseGoodsAttLinkedHashMap.put(mapKey,mReleaseGoodsAtt);
                            mapColorToList.put(colorNameKey,stringReleaseGoodsAttLinkedHashMap);
                        }
                    }
                }
            }else{
                // Only the row list is created here; lstRowBack may stay null until loadTableData
                // creates it.
                lstColorSizeBean = new ArrayList<>();
            }

            mLoading.showContent();
            loadPageData();
        }
    }
    /**
     * Fills the headers and tag grids from the attribute names, sets colorSizeType and the default
     * picks, then builds the table.
     */
    private void loadPageData(){
        //颜色属性
        String strGoodsColrName = mGoodsAttribute.getGoodsColrName();
        if(strGoodsColrName!=null && !StringUtils.isEmpty(strGoodsColrName)){
            // colorSizeType becomes 1 for a colour name and is then raised to 2 if a size name
            // follows; with neither it stays 0.
            colorSizeType = 1;
            txtColr.setText(strGoodsColrName);
            lstGoodsColr = mGoodsAttribute.getLstGoodsColr();
            if(lstGoodsColr==null){
                lstGoodsColr = new ArrayList<>();
            }else{
                for (int i = 0; i < lstGoodsColr.size(); i++) {
                    // Indexes options by upper-cased name for the quantity-click lookup; the name
                    // is upper-cased with the default locale.
                    if(!mapGoodsColor.containsKey(lstGoodsColr.get(i).getName().toUpperCase()))
                        mapGoodsColor.put(lstGoodsColr.get(i).getName().toUpperCase(),lstGoodsColr.get(i));
                }
            }
            mReleaseColorGridAdapter = new ReleaseColorGridAdapter(this,lstGoodsColr,0, mReleaseGoodsAttListener);
            colorGridView.setAdapter(mReleaseColorGridAdapter);
            colorGridView.setVisibility(View.VISIBLE);
            if(lstGoodsColr!=null && lstGoodsColr.size()>0){
                // Matches the adapter's initial state, so pressing add at once uses the first
                // colour.
                selectColorBean = lstGoodsColr.get(0);
            }
        }
        //尺寸属性
        String strGoodsSizeName = mGoodsAttribute.getGoodsSizeName();
        if(strGoodsSizeName!=null && !StringUtils.isEmpty(strGoodsSizeName)){
            colorSizeType = 2;
            txtSize.setText(strGoodsSizeName);
            lstGoodsSize = mGoodsAttribute.getLstGoodsSize();
            if(lstGoodsSize==null){
                lstGoodsSize = new ArrayList<>();
            }else{
                for (int i = 0; i < lstGoodsSize.size(); i++) {
                    if(!mapGoodsSize.containsKey(lstGoodsSize.get(i).getName().toUpperCase()))
                        mapGoodsSize.put(lstGoodsSize.get(i).getName().toUpperCase(),lstGoodsSize.get(i));
                }
            }
            mReleaseSizeGridAdapter = new ReleaseSizeGridAdapter(this,lstGoodsSize,0, mReleaseGoodsAttListener);
            sizeGridView.setAdapter(mReleaseSizeGridAdapter);
            sizeGridView.setVisibility(View.VISIBLE);
            if(lstGoodsSize!=null && lstGoodsSize.size()>0){
                selectSizeBean = lstGoodsSize.get(0);
            }
        }else{
            // Without a size name the size block is hidden and selectSizeBean stays null, so every
            // new row is colour-only.
            sizeLayout.setVisibility(View.GONE);
        }
        // Runs after both lists are ready, because the column set depends on which attribute names
        // exist.
        initTable(strGoodsColrName,strGoodsSizeName);

    }

    /**
     * 初始化表格(PS:第一列单元格合并)
     * @param strGoodsColrName
     * @param strGoodsSizeName
     */
    private void initTable(String strGoodsColrName,String strGoodsSizeName){
        // Columns are bound by field name, "colorName", "sizeName", "count" and "operate", to the
        // ReleaseGoodsAtt rows. Auto-merge on the colour column joins adjacent equal cells, which
        // only works because changeColorSizeData keeps each colour's rows next to each other.
        List<Column> columns = new ArrayList<>();
        //定义列(字段)
        if(strGoodsColrName!=null && !StringUtils.isEmpty(strGoodsColrName)){
            Column<String> columnName = new Column<>(strGoodsColrName, "colorName");
            columnName.setAutoMerge(true);
            // 添加列：属性名
            columns.add(columnName);
        }
        if(strGoodsSizeName!=null && !StringUtils.isEmpty(strGoodsSizeName)){
            // 添加列：属性名
            columns.add(new Column<String>(strGoodsSizeName, "sizeName"));
        }
        // 添加列：数量
        Column<Integer> columnCount = new Column<>("数量", "count");
        // Auto-count on the quantity column, switched off for the operate column below.
        columnCount.setAutoCount(true);
        columns.add(columnCount);

        // 15dp converted to pixels, used as both the width and the height of the delete icon.
        int deleteHight = DensityUtils.dp2px(this,15);
        // 添加列：操作(删除图标)
        Column<String> columnOperate = new Column<String>("操作", "operate"
                , new TextImageDrawFormat<String>(deleteHight
                , deleteHight
                , 2, -(deleteHight/2)) {
            @Override
            protected int getResourceID(String s, String s1, int row) {
                // Every row draws the same delete icon whatever its cell value.
                return R.mipmap.icon_delete;
            }

            @Override
            protected Context getContext() {
                return ReleaseGoodsAttActivity.this;
            }
        });
        columnOperate.setAutoCount(false);
        columns.add(columnOperate);

        // 数量列的点击监听
        OnColumnItemClickListener<Integer> countClickListener = new OnColumnItemClickListener<Integer>() {
            @Override
            public void onClick(Column<Integer> column, String value, Integer integer, int row) {
                int cachePosition = row;

                String strMemo = "已选:";
                ReleaseGoodsAtt mReleaseGoodsAtt = lstColorSizeBean.get(cachePosition);
                if(mReleaseGoodsAtt.getColorName()!=null && !StringUtils.isEmpty(mReleaseGoodsAtt.getColorName())){
                    editCountColorBean = mapGoodsColor.get(mReleaseGoodsAtt.getColorName().toUpperCase());
                    strMemo = "已选: "+mReleaseGoodsAtt.getColorName().toUpperCase();
                }
                if(mReleaseGoodsAtt.getSizeName()!=null && !StringUtils.isEmpty(mReleaseGoodsAtt.getSizeName())){
                    editCountSizeBean = mapGoodsSize.get(mReleaseGoodsAtt.getSizeName().toUpperCase());
                    strMemo = strMemo+" "+mReleaseGoodsAtt.getSizeName().toUpperCase();
                }
                // Because the dialog and its listener are built once, the row index travels
                // through setsParamas as a string and is read back at confirm time, instead of
                // being captured from the first click.
                if (mTableCountTextDialog == null) {
                    mTableCountTextDialog = EditTextDialog.newInstance("商品数量", 2, 4 ,"请输入数量" ,"", new TagOnClickListener() {
                        @Override
                        public void onSelectClick(String editValue) {
                            String position = mTableCountTextDialog.getsParamas();
                            if(editValue==null || "".equals(editValue) || position==null || "".equals(position))
                                return;
                            Integer count = Integer.valueOf(editValue);
                            Integer index = Integer.valueOf(position);
                            if(count>0){
                                ReleaseGoodsAtt mReleaseGoodsAtt = lstColorSizeBean.get(index);
                                // The count is changed on the same object held in mapColorToList,
                                // so no regrouping is needed and lstRowBack stays valid; only a
                                // redraw and a resize follow.
                                mReleaseGoodsAtt.setCount(count);
                                Log.e("position",index+"");
                                GoodsAttTableUtil.reLoadTableData(ReleaseGoodsAttActivity.this,colorSizeSmartTable,lstRowBack,lstColorSizeBean);
                                reTableHeight();
                            }else{
                                ToastUtil.getInstance(ReleaseGoodsAttActivity.this).showIcon("请输入大于0的数量");
                            }
                        }

                        public void onSelectClick(String editValue, Integer position) {

                        }
                    }, true);
                }
                mTableCountTextDialog.setsParamas(cachePosition+"");
                mTableCountTextDialog.setEditValue(""+mReleaseGoodsAtt.getCount());
                mTableCountTextDialog.setsMemo(strMemo);
                mTableCountTextDialog.show(getSupportFragmentManager(), "tableCountEditTextDialog");
            }
        };
        // Deleting derives the same group and inner keys as loadTableData. For a size-only row the
        // group key falls back to the size name, which matches how such groups were created.
        OnColumnItemClickListener<Integer> deleteClickListener = new OnColumnItemClickListener<Integer>() {
            @Override
            public void onClick(Column<Integer> column, String value, Integer integer, int row) {
                int cachePosition = row;

                ReleaseGoodsAtt mReleaseGoodsAtt = lstColorSizeBean.get(cachePosition);
                String colorNameKey = "";
                if(mReleaseGoodsAtt.getColorName()!=null && !"".equals(mReleaseGoodsAtt.getColorName())){
                    colorNameKey = mReleaseGoodsAtt.getColorName();
                }else{
                    colorNameKey = mReleaseGoodsAtt.getSizeName();
                }
                LinkedHashMap<String, ReleaseGoodsAtt> stringReleaseGoodsAttLinkedHashMap = mapColorToList.get(colorNameKey);
                String mapKey = "";
                if(mReleaseGoodsAtt.getColorName()!=null && !"".equals(mReleaseGoodsAtt.getColorName())){
                    mapKey = mReleaseGoodsAtt.getColorName();
                }
                if(mReleaseGoodsAtt.getSizeName()!=null && !"".equals(mReleaseGoodsAtt.getSizeName())){
                    mapKey += mReleaseGoodsAtt.getSizeName();
                }
                stringReleaseGoodsAttLinkedHashMap.remove(mapKey);
                // An emptied group is removed so it no longer takes a background slot in
                // changeColorSizeData.
                if(stringReleaseGoodsAttLinkedHashMap.size()>0){
                    mapColorToList.put(colorNameKey,stringReleaseGoodsAttLinkedHashMap);
                }else{
                    mapColorToList.remove(colorNameKey);
                }
                // The flat lists are rebuilt from the map before the reload, so the table indexes
                // match again after the removal.
                changeColorSizeData();
                GoodsAttTableUtil.reLoadTableData(ReleaseGoodsAttActivity.this,colorSizeSmartTable,lstRowBack,lstColorSizeBean);
                reTableHeight();
                ToastUtil.getInstance(ReleaseGoodsAttActivity.this).showIcon("删除成功");
            }
        };

        // The height is set before the table is first filled.
        reTableHeight();
        GoodsAttTableUtil.initSmartTable(this,colorSizeSmartTable, columns, countClickListener, deleteClickListener, lstRowBack,lstColorSizeBean);
    }

    /**
     * 动态加载列表(颜色+尺寸)
     * @param selectMark
     * @param colorBean
     * @param sizeBean
     */
    private void loadTableData(int selectMark,GoodsColorBean colorBean,GoodsSizeBean sizeBean){
        // Builds one row from the picked beans; selectMark carries the entered quantity. Colour
        // and size types are set to 3 when the bean's merchantId is non-null and non-zero,
        // otherwise 2.
        ReleaseGoodsAtt mReleaseGoodsAtt = new ReleaseGoodsAtt();
        //关联商品规格
        String colorNameKey = "";
        String mapKey = "";
        if(colorBean!=null){
            if(colorBean.getId()!=null) mReleaseGoodsAtt.setColorId(colorBean.getId());
            if(colorBean.getMerchantId()!=null && colorBean.getMerchantId()!=0){
                mReleaseGoodsAtt.setColorType(3);
            }else{
                mReleaseGoodsAtt.setColorType(2);
            }
        }
        if(sizeBean!=null){
            if(sizeBean.getId()!=null) mReleaseGoodsAtt.setSizeId(sizeBean.getId());
            if(sizeBean.getMerchantId()!=null && sizeBean.getMerchantId()!=0){
                mReleaseGoodsAtt.setSizeType(3);
            }else{
                mReleaseGoodsAtt.setSizeType(2);
            }
        }
        // Example: Red and XL give group "Red" and key "RedXL"; with no colour bean, size XL gives
        // "XL" for both.
        if(colorBean!=null){
            mReleaseGoodsAtt.setColorName(colorBean.getName());
            mapKey = colorBean.getName();
            colorNameKey = colorBean.getName();
        }
        if(sizeBean!=null){
            mReleaseGoodsAtt.setSizeName(sizeBean.getName());
            mapKey += sizeBean.getName();
            if(colorNameKey==null || "".equals(colorNameKey)){
                colorNameKey = mapKey;
            }
        }
        mReleaseGoodsAtt.setCount(selectMark);


        // Adding an existing combination overwrites that row's count rather than adding to it, and
        // the new object is dropped. A new combination goes to the end of its group, and a new
        // colour goes to the end of the map.
        if(mapColorToList.containsKey(colorNameKey)){
            LinkedHashMap<String, ReleaseGoodsAtt> stringReleaseGoodsAttLinkedHashMap = mapColorToList.get(colorNameKey);
            if(stringReleaseGoodsAttLinkedHashMap.containsKey(mapKey)){
                ReleaseGoodsAtt relReleaseGoodsAtt = stringReleaseGoodsAttLinkedHashMap.get(mapKey);
                relReleaseGoodsAtt.setCount(selectMark);
                stringReleaseGoodsAttLinkedHashMap.put(mapKey,relReleaseGoodsAtt);
                mapColorToList.put(colorNameKey,stringReleaseGoodsAttLinkedHashMap);
            }else{
                stringReleaseGoodsAttLinkedHashMap.put(mapKey,mReleaseGoodsAtt);
                mapColorToList.put(colorNameKey,stringReleaseGoodsAttLinkedHashMap);
            }
        }else{
            LinkedHashMap<String, ReleaseGoodsAtt> stringReleaseGoodsAttLinkedHashMap = new LinkedHashMap<>();
            stringReleaseGoodsAttLinkedHashMap.put(mapKey,mReleaseGoodsAtt);
            mapColorToList.put(colorNameKey,stringReleaseGoodsAttLinkedHashMap);
        }
        // These lists can be null after getInitData copies null fields from the attribute;
        // lstRowBack must exist because changeColorSizeData adds to it.
        if(lstColorSizeBean==null){
            lstColorSizeBean = new ArrayList<>();
        }
        if(lstRowBack==null){
            lstRowBack = new ArrayList<>();
        }

        changeColorSizeData();
        GoodsAttTableUtil.reLoadTableData(this,colorSizeSmartTable,lstRowBack,lstColorSizeBean);
        reTableHeight();
    }

    /**
     * Clears both flat lists in place and refills them group by group, so they always mirror
     * mapColorToList.
     */
    private void changeColorSizeData(){
        boolean backFlag = false;
        if(lstColorSizeBean!=null){
            lstColorSizeBean.clear();
        }
        if(lstRowBack!=null){
            lstRowBack.clear();
        }
        if(mapColorToList!=null && mapColorToList.size()>0){
            // The first flag depends on whether the group count is odd, which always gives the
            // last group 1. Example with 3 groups: 1,0,1; with 2 groups: 0,1.
            if(mapColorToList.size()%2 == 0){
                backFlag = false;//背景颜色选择
            }else{
                backFlag = true;//背景颜色选择
            }
            Iterator<Map.Entry<String, LinkedHashMap<String, ReleaseGoodsAtt>>> entries = mapColorToList.entrySet().iterator();
            while (entries.hasNext()){
                Map.Entry<String, LinkedHashMap<String, ReleaseGoodsAtt>> next = entries.next();
                LinkedHashMap<String, ReleaseGoodsAtt> value = next.getValue();
                Iterator<Map.Entry<String, ReleaseGoodsAtt>> entries1 = value.entrySet().iterator();
                while (entries1.hasNext()){
                    Map.Entry<String, ReleaseGoodsAtt> next1 = entries1.next();

                    //每个分组交替的背景标识
                    lstRowBack.add((backFlag?1:0));
                    lstColorSizeBean.add(next1.getValue());
                }
                backFlag = !backFlag;
            }
        }
    }

    /**
     * An empty table is sized for 1 row; otherwise the row count plus 2 is passed. For example, 3
     * rows request the height for 5.
     */
    private void reTableHeight(){
        int tableHeight = GoodsAttTableUtil.getSmartTableHeight(lstColorSizeBean==null || lstColorSizeBean.size()==0 ? 1 : lstColorSizeBean.size()+2);
        ViewGroup.LayoutParams layoutParams = colorSizeSmartTable.getLayoutParams();
        layoutParams.height = tableHeight;
    }
    /**
     * Both observers are tied to this activity's lifecycle and act only on events tagged with this
     * screen's action code and a non-null list.
     */
    private void getLiveDataBus(){
        LiveEventBus
                .get("att_color_edit", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        List<GoodsColorBean> objectBus = (List<GoodsColorBean>)event.getBusObject();
                        if(objectBus!=null && event.getFromAction()!=null
                                && "releaseGoodsAttActivity".equals(event.getFromAction())){
                            // The adapter exists only if loadPageData built that grid; otherwise
                            // the event is ignored. The selection resets to the first item, and
                            // rows already in the table are left as they are.
                            if(mReleaseColorGridAdapter!=null){
                                lstGoodsColr = objectBus;
                                mGoodsAttribute.setLstGoodsColr(lstGoodsColr);
                                mReleaseColorGridAdapter.setLstGoodsColor(lstGoodsColr);
                                if(lstGoodsColr!=null && lstGoodsColr.size()>0) {
                                    mReleaseColorGridAdapter.setDefaultSelect(0);
                                    selectColorBean = lstGoodsColr.get(0);
                                }
                                mReleaseColorGridAdapter.notifyDataChanged();
                            }
                        }
                    }
                });
        LiveEventBus
                .get("att_size_edit", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        List<GoodsSizeBean> objectSize = (List<GoodsSizeBean>)event.getBusObject();
                        if(objectSize!=null && event.getFromAction()!=null
                                && "releaseGoodsAttActivity".equals(event.getFromAction())){
                            // Same handling as the colour channel, applied to sizes and the size
                            // grid.
                            if(mReleaseSizeGridAdapter!=null){
                                lstGoodsSize = objectSize;
                                mGoodsAttribute.setLstGoodsSize(lstGoodsSize);
                                mReleaseSizeGridAdapter.setLstGoodsSize(lstGoodsSize);
                                if(lstGoodsSize!=null && lstGoodsSize.size()>0) {
                                    mReleaseSizeGridAdapter.setDefaultSelect(0);
                                    selectSizeBean = lstGoodsSize.get(0);
                                }
                                mReleaseSizeGridAdapter.notifyDataChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Back and confirm both close through here, so they share the slide-down exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.cp_push_bottom_out);
    }
}
