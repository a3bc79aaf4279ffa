/*
 * Shows the logged-in merchant's goods grouped by category, with a list of categories and a
 * fragment that lists the goods of the selected one. initData fetches the categories for the
 * merchant id, then loadParentData picks the category to select (the one matching typeId if set,
 * otherwise the first) and passes it to initPageView. initPageView creates the fragment once and
 * afterwards only asks it to reload. Messages posted to mHandler switch the shown category by list
 * index (1000) or highlight one by type id (2000). A successful release result carrying a type id,
 * or a "page_refresh" event addressed to actionCode, reruns initData.
 */
package com.vallarex.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.VallarexApp;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.base.BaseActivity;
import com.vallarex.merchant.adapter.CateTypeListAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.bean.AppLiveEvent;
import com.vallarex.merchant.fragment.MyMerchantGoodsFragment;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.StatusBarUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.LoadingLayout;
import com.vallarex.merchant.widget.listview.CustomListView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 我的商品列表
 */
public class MyMerchantGoodsActivity extends BaseActivity {

	/**
	 * Tag used in handler log calls and compared with an event's fromAction, so "page_refresh"
	 * events meant for other screens are ignored.
	 */
	public static final String actionCode = "MyMerchantGoodsActivity";

	/**
	 * Replaced by each successful 200 response and stays null until the first one arrives; the
	 * handler indexes into it and checks it for null in case 2000.
	 */
	private List<CategoryTypeBean> lstCateTypeBean;

	private CateTypeListAdapter mCateTypeListAdapter;

	/**
	 * 父类分类列表
	 */
	private CustomListView parentCateList;

	/**
	 * loading加载类
	 */
	private LoadingLayout mLoading;

	/**
	 * Created by the first initPageView call and reused afterwards, so later category changes
	 * reload it instead of replacing it.
	 */
	private MyMerchantGoodsFragment mMyMerchantGoodsFragment;

	/**
	 * 发布商品返回code
	 */
	private int releaseGoodsCode = 1001;

	/**
	 * 指定选中的类目id
	 */
	private Integer typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs before initData because initData's callbacks drive mLoading, which
		// initView looks up.
		setContentView(R.layout.my_merchant_goods_activity);
		// 设置沉浸式标题
		StatusBarUtil.setColorForSwipeBack(MyMerchantGoodsActivity.this,getColor(R.color.colorPrimary), 0);
		StatusBarUtil.setDarkMode(MyMerchantGoodsActivity.this);
		// 设置header首航高度
		View navigation = findViewById(R.id.navigation);
		ViewGroup.LayoutParams layoutParams = navigation.getLayoutParams();
		layoutParams.height = ScreenUtil.getNavigationHeight();
		// 初始化view
		initView();
		// 初始化数据
		initData();
		// 初始化事件
		initOnClick();
		// 获取广播
		getLiveDataBus();
	}

	/**
	 * 初始化view
	 * */
	private void initView(){
		// 设置标题
		((TextView) findViewById(R.id.head_title)).setText("我的商品");
		// 设置title按钮文字
		((TextView) findViewById(R.id.head_function)).setText("发布商品");
		// 设置loading控件
		mLoading = findViewById(R.id.loading_layout);
		// The loading view stays up until the category request ends; initData then switches it to
		// content, empty or state.
		mLoading.showLoading();
	}

	/**
	 * 初始化数据
	 * */
	private void initData() {
		// With no merchant info no request is sent and only the plain empty view is shown.
		MerchantInfoBean mMerchantInfo = VallarexApp.getMerchantInfo();
		if (mMerchantInfo != null) {
			// initData also runs after a release or a refresh event, so this lookup and list setup
			// repeat on every reload.
			parentCateList = ((CustomListView) findViewById(R.id.parent_groups_list));
			//不抢焦点
			parentCateList.setFocusable(false);
			//禁用加载更多
			parentCateList.setPullLoadEnable(false);
			//禁用下拉刷新
			parentCateList.setPullRefreshEnable(false);
			parentCateList.setDividerHeight(0);
			parentCateList.setDivider(null);
			parentCateList.getFooterView().setVisibility(View.GONE);
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("merchantId", mMerchantInfo.getMerchantId() + "");
			ApiService.doPost(MyMerchantGoodsActivity.this, ApiService.USER_URI, mHashMap, ApiManager.userMerchantGoodsTypeList, new HttpCallback() {
				@Override
				public void onSuccess(HttpEntity httpEntity) throws IOException {
					// If decoding gives null, or the code below is not 200, nothing is switched
					// and the loading view stays.
					HttpResultModel mHttpResultModel = httpEntity.getDecodeRetDetail(httpEntity.getRetDetail());
					if (mHttpResultModel != null) {
						int respCode = mHttpResultModel.getRespcode();
						switch (respCode) {
							case 200:
								// Stored in the field rather than a local because mHandler later
								// reads the same list by index.
								lstCateTypeBean = JSON.parseObject(mHttpResultModel.getJson(), new TypeReference<List<CategoryTypeBean>>() {
								});
								if (lstCateTypeBean != null && lstCateTypeBean.size() > 0) {
									mLoading.showContent();
									loadParentData(lstCateTypeBean);
								} else {
									mLoading.showEmpty("你没有发布任何商品");
								}
								break;
							default:
								break;
						}
					}
				}

				@Override
				public void onFailure(HttpEntity httpEntity) throws IOException {
					// A failed request shows the loading layout's state view.
					mLoading.showState();
				}

			});
		} else {
			mLoading.showEmpty();
		}
	}

	/**
	 * 加载父类目数据
	 * @param list
	 * */
	private void loadParentData(List<CategoryTypeBean> list) {
		try {
			if (list != null && list.size() > 0) {
				//默认选中第一个
				int default_index = 0;
				// typeId comes from a release result or from message 2000 that arrived before the
				// list. Example: with type ids [5, 8, 12] and typeId 8, default_index becomes 1;
				// with no match it stays 0, the first category.
				if(typeId!=null){
					//指定类目
					for (int i = 0; i < list.size(); i++) {
						CategoryTypeBean categoryTypeBean = list.get(i);
						if(categoryTypeBean.getTypeId().intValue() == typeId.intValue()){
							default_index = i;
							break;
						}
					}
				}
				initPageView(list.get(default_index));
				// The first load builds the adapter with the chosen index and mHandler; later
				// loads reuse it with the new items and selection.
				if (mCateTypeListAdapter == null) {
					//根据位置select
					mCateTypeListAdapter = new CateTypeListAdapter(MyMerchantGoodsActivity.this, list, mHandler, default_index);
					parentCateList.setAdapter(mCateTypeListAdapter);
				} else {
					mCateTypeListAdapter.setItems(list);
					mCateTypeListAdapter.setSelectItemId(default_index);
					mCateTypeListAdapter.refresh();
				}
			}
		} catch (Exception e) {
			// Any exception here is only logged, so the list and fragment keep what they showed
			// before.
			Log.e(" loadCateData errors :", e.getLocalizedMessage());
		}
	}

	/**
	 * 加载右边内容页
	 * @param mCategoryTypeBean 加载右边内容页
	 * */
	private void initPageView(CategoryTypeBean mCategoryTypeBean) {
		MerchantInfoBean mMerchantInfo = VallarexApp.getMerchantInfo();
		if (mMerchantInfo != null) {
			// The fragment is added to child_frame only once; later calls pass the category to
			// reloadChildCate.
			if (mMyMerchantGoodsFragment == null) {
				mMyMerchantGoodsFragment = new MyMerchantGoodsFragment();
				mMyMerchantGoodsFragment.setCategoryTypeBean(mCategoryTypeBean);
				mMyMerchantGoodsFragment.setMerchantId(mMerchantInfo.getMerchantId());
				getSupportFragmentManager().beginTransaction().replace(R.id.child_frame, mMyMerchantGoodsFragment).commit();
			} else {
				mMyMerchantGoodsFragment.reloadChildCate(mCategoryTypeBean);
			}
		} else {
			// Without merchant info no fragment is created or updated, and only a toast is shown.
			ToastUtil.getInstance(MyMerchantGoodsActivity.this).showIcon("用户异常，请重新登陆");
		}
	}

	private void initOnClick() {
		// 处理右边事件
		findViewById(R.id.head_function).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps are dropped so the release screen is not started twice.
				if (!NoDoubleClickUtil.isDoubleClick()) {
					//检查用户信息是否存在
					if (VallarexApp.getMerchantInfo() != null) {
						Intent releaseGoods = new Intent(MyMerchantGoodsActivity.this, ReleaseGoodsActivity.class);
						// The result comes back to onActivityResult under releaseGoodsCode.
						startActivityForResult(releaseGoods, releaseGoodsCode);
					} else {
						ToastUtil.getInstance(MyMerchantGoodsActivity.this).showIcon("用户异常请重新登陆");
					}
				}
			}
		});
		// 处理返回事件
		findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//处理类型编辑
		findViewById(R.id.edit_type_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started without a result, so edits made there reach this screen only through a
				// refresh event.
				Intent mIntent = new Intent(MyMerchantGoodsActivity.this,EditGoodsTypeActivity.class);
				startActivity(mIntent);
				//自定义动画，由下往上
				MyMerchantGoodsActivity.this.overridePendingTransition(R.anim.cp_push_bottom_in, 0);
			}
		});
	}

	/**
	 * 界面通信处理
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			try {
				switch (msg.what) {
					//点击左边列表item点击事件
					case 1000:
						if(mMyMerchantGoodsFragment !=null ){
							// For message 1000, msg.obj is expected to be an Integer index into
							// lstCateTypeBean.
							Integer index = null;
							index = (Integer) msg.obj;
							if(index != null && lstCateTypeBean!=null && lstCateTypeBean.size()>0){
								mMyMerchantGoodsFragment.reloadChildCate(lstCateTypeBean.get(index));
							}
						}
						break;
					// For message 2000, msg.obj is a type id, not an index. If the list has not
					// loaded yet, the id is kept in typeId so loadParentData selects it once the
					// list arrives.
					case 2000:
						//点击大类滚动跳转listview
						if(mCateTypeListAdapter !=null && lstCateTypeBean!=null){
							int select_position = 0;
							for (int i = 0; i < lstCateTypeBean.size(); i++) {
								CategoryTypeBean categoryTypeBean = lstCateTypeBean.get(i);
								// select_position is the matching index, so a match at i
								// = 2 gives 2. It stays 0 when no id matches.
								if(categoryTypeBean.getTypeId().intValue() == ((Integer)msg.obj).intValue() ){
									select_position = i;
									break;
								}
							}
							mCateTypeListAdapter.setSelectItemId(select_position);
						}else if(lstCateTypeBean==null){
							typeId = (Integer)msg.obj;
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				// Casts of msg.obj throw if it holds another type; the exception is caught here
				// and only logged.
				Log.e(actionCode, e.getLocalizedMessage());
			}
		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == releaseGoodsCode) {
			//发布商品返回
			if (resultCode == ReleaseGoodsActivity.RESULT_RELEASE_GOODS) {
				Bundle extras = data.getExtras();
				// Only an explicit status of 200 continues, because a missing "status" extra reads
				// as 0.
				int status = extras.getInt("status", 0);
				if (status == 200) {
					// A missing "typeId" also reads as 0, which fails the greater-than-zero test,
					// so no reload happens.
					Integer typeId = extras.getInt("typeId", 0);
					if (typeId !=null && typeId>0) {
						//加载typeid点击的类目商品列表
						this.typeId = typeId;
						//显示loading动画
						mLoading.showLoading();
						//重新加载数据
						initData();
					}
				}
			}
		}
	}

	/**
	 * 注册广播
	 */
	private void getLiveDataBus() {
		/**
		 * 页面刷新
		 */
		LiveEventBus.get("page_refresh", AppLiveEvent.class).observe(this,
				new Observer<AppLiveEvent>() {
					@Override
					public void onChanged(@Nullable AppLiveEvent msg) {
						// Only events whose fromAction equals actionCode trigger a reload.
						if (msg.getFromAction() != null && msg.getFromAction().equals(actionCode)) {
							initData();
						}
					}
				});
	}

	@Override
	public void finish() {
		// Every way of closing this screen, including the back button, plays the slide-down exit
		// animation.
		super.finish();
		//自定义动画，由下往上
		overridePendingTransition(0, R.anim.cp_push_bottom_out);
	}
}
