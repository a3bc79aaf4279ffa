/*
 * Shows a bottom-sheet dialog where the user picks an area through four nested levels (province,
 * city, seat, area), and loads each level with a POST request keyed by the id of the item picked
 * one level up. initView wires the tabs and the shared list, and on first creation requests the
 * top level. selectedList records the pick in the current level's adapter, updates the tab labels
 * and calls initData for the next level. initData's success callback stores the new list, builds
 * or refills that level's adapter, and posts it to mHandler, which swaps the list adapter, tab
 * colours and underline. A pick at the fourth level collects one bean per level from the adapters'
 * selected positions, hands them to the listener and dismisses, so the four lists, four adapters
 * and tabIndex form shared state that every step reads.
 */
package com.vallarex.merchant.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.api.ApiManager;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.merchant.R;
import com.vallarex.merchant.adapter.AreaLevelAdapter;
import com.vallarex.merchant.base.http.HttpCallback;
import com.vallarex.merchant.base.http.HttpEntity;
import com.vallarex.merchant.listener.OnPickAllListener;
import com.vallarex.merchant.service.api.ApiService;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.widget.citypicker.listener.OnPickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 四级联动的地区选择器
 */
public class AreaPickerDialog extends DialogFragment{


	/**
	 * Sentinel for tabIndex before any level has been shown; initView treats any negative tabIndex
	 * as a first load.
	 */
	public static final int INDEX_INVALID = -1;
    public static final int INDEX_TAB_PROVINCE = 1;
    public static final int INDEX_TAB_CITY = 2;
    public static final int INDEX_TAB_SEAT = 3;
    public static final int INDEX_TAB_AREA = 4;
    /**
     * Level currently shown in the single ListView; selectedList, updateIndicator and the restore
     * branches in initView all switch on it.
     */
    private int tabIndex = INDEX_INVALID;

	/**
	 * One list per level, replaced whenever a response for that level arrives; the adapters'
	 * selected positions index into these lists, so callback and initView read the picked beans
	 * through them.
	 */
	private List<AreaBean> provinceList = null;
	private List<AreaBean> cityList = null;
	private List<AreaBean> seatList = null;
	private List<AreaBean> areaList = null;
	/**
	 * The only ListView; levels are switched by swapping its adapter, never by swapping views.
	 */
	private ListView mCityListView;

	private TextView mProvinceTv;
	private TextView mCityTv;
	private TextView mSeatTv;
	private TextView mAreaTv;

	private View rootView;

	/**
	 * The city, seat and area adapters are created on their level's first response and refilled
	 * through setProList afterwards, while the province adapter is rebuilt by each
	 * setProvinceListData call.
	 */
	private AreaLevelAdapter mProvinceAdapter;
	private AreaLevelAdapter mCityAdapter;
	private AreaLevelAdapter mSeatAdapter;
	private AreaLevelAdapter mAreaAdapter;
	/**
	 * Underline under the active tab, moved and resized by tabSelectedIndicatorAnimation.
	 */
	private View mSelectedLine;
    /**
     * updateTabsStyle paints the active tab with colorAlert and the other tabs with colorSelected.
     */
    private String colorSelected = "#ff181c20";
    private String colorAlert = "#ffff4444";

	/**
	 * Receives the four picked beans from callback; it may be null, and callback checks for that
	 * before use.
	 */
	private OnPickAllListener listener;

	public void setListener(OnPickAllListener listener) {
		this.listener = listener;
	}

	private OnPickListener mOnPickListener;

    private AreaBean defaultArea;

    /**
     * Handler(Callback) binds to the looper of the thread that creates the fragment; initData
     * posts its results here so the adapter swap runs on that thread, with msg.what carrying the
     * level number and msg.obj the new list.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    provinceList = (List)msg.obj;
                    mProvinceAdapter.notifyDataSetChanged();
                    mCityListView.setAdapter(mProvinceAdapter);
                    tabIndex = 2;
                    break;
                case 2:
                    // For cities and areas the adapter is swapped only when the list has items, so
                    // an empty response leaves the previous level and tabIndex in place.
                    cityList = (List)msg.obj;
                    mCityAdapter.notifyDataSetChanged();
                    if (cityList!=null&&!cityList.isEmpty()){
                        mCityListView.setAdapter(mCityAdapter);
                        tabIndex = 2;
                    }
                    break;
                case 3:
                    seatList = (List)msg.obj;
                    mSeatAdapter.notifyDataSetChanged();
                    // Seats are swapped in without the empty check used for cities and areas.
                    mCityListView.setAdapter(mSeatAdapter);
                    tabIndex = 3;
                    break;
                case 4:
                    areaList = (List<AreaBean>)msg.obj;
                    mAreaAdapter.notifyDataSetChanged();
                    if (areaList!=null&&!areaList.isEmpty()){
                        mCityListView.setAdapter(mAreaAdapter);
                        tabIndex = 4;
                    }
                    break;
            }
            // Whatever case ran, the tab colours and the underline are brought in line with the
            // resulting tabIndex.
            updateTabsStyle(tabIndex);
            updateIndicator();
            return true;
        }
    });

	public static AreaPickerDialog newInstance(OnPickAllListener listener) {
		// The arguments bundle stays empty; the listener is held only in a field, not in the
		// arguments.
		Bundle args = new Bundle();
		AreaPickerDialog fragment = new AreaPickerDialog();
		fragment.setArguments(args);
		fragment.setListener(listener);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated without a parent; the dialog window's size and position are set later in
			// refreshDialogPosition.
			rootView = inflater.inflate(R.layout.area_level_dialog, null);
			initView();
			return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, after the dialog and its window exist, so the window attributes can
		// be applied.
		refreshDialogPosition();
	}

    private void refreshDialogPosition() {
        // Makes the window full width and content height, pinned to the bottom on a transparent
        // background, with zero decor padding so the sheet reaches both screen edges; the
        // bottomMenuAnim style is set both directly and in the layout params before setAttributes
        // applies them.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window w = getDialog().getWindow();
		w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.bottomMenuAnim);
		w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomMenuAnim;
        w.setAttributes(lp);
    }

	public void initView() {
		mCityListView = rootView.findViewById(R.id. area_listview);
		mCityTv = rootView.findViewById(R.id.city_tv);
		mSeatTv = rootView.findViewById(R.id.seat_tv);
		mAreaTv = rootView.findViewById(R.id.area_tv);
		mProvinceTv = rootView.findViewById(R.id.province_tv);
        mSelectedLine = rootView.findViewById(R.id.selected_line);

		// Province and city tabs switch whenever their adapter exists, while seat and area tabs
		// switch only when their list has items, because a new parent pick clears the deeper
		// lists.
		mProvinceTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabIndex = 1;
				if(mProvinceAdapter != null){
					mCityListView.setAdapter(mProvinceAdapter);
					// Scrolls the list so that the row selected earlier on this level comes back
					// into view.
					mCityListView.setSelection(
							mProvinceAdapter.getSelectedPosition()
					);
				}
                // Only the underline moves here; tab colours keep the state set by the last data
                // load.
                updateIndicator();
			}
		});
		mCityTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabIndex = 2;
				if(mCityAdapter != null){
					mCityListView.setAdapter(mCityAdapter);
					mCityListView.setSelection(
							mCityAdapter.getSelectedPosition()
					);
				}
                updateIndicator();
			}
		});
		mSeatTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (seatList!=null&&seatList.size()>0){
                    tabIndex = 3;
                    if(mSeatAdapter != null){
                        mCityListView.setAdapter(mSeatAdapter);
                        mCityListView.setSelection(
                                mSeatAdapter.getSelectedPosition()
                        );
                    }
                    updateIndicator();
                }
			}
		});
		mAreaTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if (areaList!=null&&areaList.size()>0){
                    tabIndex = 4;
                    if(mAreaAdapter != null){
                        mCityListView.setAdapter(mAreaAdapter);
                        mCityListView.setSelection(
                                mAreaAdapter.getSelectedPosition()
                        );
                    }
                    updateIndicator();
                }
			}
		});

		// The clicked position is read against whichever level's adapter tabIndex says is showing.
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedList(position);
			}
		});

		rootView.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                dismiss();
			}
		});

		//初始化地址数据
        if (tabIndex<0 || mProvinceAdapter==null){
            // On first creation (tabIndex still negative or no province adapter yet) the top level
            // is requested with typeId "1". Otherwise the fields have outlived an earlier view,
            // and the branches below put back the adapter and tab labels for the level that was
            // last active.
            tabIndex = INDEX_TAB_PROVINCE;
            initData(INDEX_TAB_PROVINCE,"1");
        }else if (tabIndex==INDEX_TAB_AREA){
            if(mAreaAdapter != null){
                mCityListView.setAdapter(mAreaAdapter);
                mCityListView.setSelection(
                        mAreaAdapter.getSelectedPosition()
                );
            }
            // Labels of the levels above the active one are rebuilt from the lists by their
            // adapters' selected positions, while the active level's own label is set only when
            // its selected position is greater than 0.
            updateSeatName(1,provinceList.get(mProvinceAdapter.getSelectedPosition()));
            updateSeatName(2,cityList.get(mCityAdapter.getSelectedPosition()));
            updateSeatName(3,seatList.get(mSeatAdapter.getSelectedPosition()));
            if (mAreaAdapter.getSelectedPosition()>0){
                updateSeatName(4,areaList.get(mAreaAdapter.getSelectedPosition()));
            }
            updateIndicator();
        }else if (tabIndex==INDEX_TAB_SEAT){
            if(mSeatAdapter != null){
                mCityListView.setAdapter(mSeatAdapter);
                mCityListView.setSelection(
                        mSeatAdapter.getSelectedPosition()
                );
            }
            updateSeatName(1,provinceList.get(mProvinceAdapter.getSelectedPosition()));
            updateSeatName(2,cityList.get(mCityAdapter.getSelectedPosition()));
            if (mSeatAdapter.getSelectedPosition()>0){
                updateSeatName(3,seatList.get(mSeatAdapter.getSelectedPosition()));
            }
            updateIndicator();
        }else if (tabIndex==INDEX_TAB_CITY){
            if(mCityAdapter != null){
                mCityListView.setAdapter(mCityAdapter);
                mCityListView.setSelection(
                        mCityAdapter.getSelectedPosition()
                );
            }
            updateSeatName(1,provinceList.get(mProvinceAdapter.getSelectedPosition()));
            if (mCityAdapter.getSelectedPosition()>0){
                updateSeatName(2,cityList.get(mCityAdapter.getSelectedPosition()));
            }
            updateIndicator();
        }else if (tabIndex==INDEX_TAB_PROVINCE){
            // Only the province branch guards against a null adapter before reading its selected
            // position.
            if(mProvinceAdapter != null){
                mCityListView.setAdapter(mProvinceAdapter);
                mCityListView.setSelection(
                        mProvinceAdapter.getSelectedPosition()
                );
            }
            if (mProvinceAdapter!=null&&mProvinceAdapter.getSelectedPosition()>0){
                updateSeatName(1,provinceList.get(mProvinceAdapter.getSelectedPosition()));
            }
            updateIndicator();
        }
	}

	/**
	 * For the first three levels, a click stores the position, refreshes the highlight, sets that
	 * level's tab label (which also shows the next tab and hides deeper ones) and requests the
	 * next level with the bean's areaId as typeId. For example, with tabIndex 2 and row 5 clicked,
	 * mCityAdapter records 5, the city tab shows that name, the seat tab shows the placeholder,
	 * the area tab hides, and initData(3, id) fetches the seats.
	 */
	private void selectedList(int position){
        switch (tabIndex){
            case INDEX_TAB_PROVINCE:
                AreaBean provinceBean  = mProvinceAdapter.getItem(position);
                if(provinceBean != null){
                    mProvinceAdapter.updateSelectedPosition(position);
                    mProvinceAdapter.notifyDataSetChanged();
                    initData(INDEX_TAB_CITY, provinceBean.getAreaId()+"");
                    updateSeatName(1,provinceBean);
                }
                break;
            case INDEX_TAB_CITY:
                if(mCityAdapter != null){
                    AreaBean cityBean  = mCityAdapter.getItem(position);
                    if(cityBean != null){
                        mCityAdapter.updateSelectedPosition(position);
                        mCityAdapter.notifyDataSetChanged();
                        updateSeatName(2,cityBean);
                        initData(INDEX_TAB_SEAT, cityBean.getAreaId()+"");
                    }
                }
                break;
            case INDEX_TAB_SEAT:
                if(mSeatAdapter != null){
                    AreaBean seatBean  = mSeatAdapter.getItem(position);
                    if(seatBean != null){
                        mSeatAdapter.updateSelectedPosition(position);
                        mSeatAdapter.notifyDataSetChanged();
                        updateSeatName(3,seatBean);
                        initData(INDEX_TAB_AREA, seatBean.getAreaId()+"");
                    }
                }
                break;
            case INDEX_TAB_AREA:
                // The fourth level ends the flow: the pick is recorded, labelled and passed to
                // callback, and no further request is made.
                AreaBean areaBean  = mAreaAdapter.getItem(position);
                if(areaBean != null){
                    mAreaAdapter.updateSelectedPosition(position);
                    mAreaAdapter.notifyDataSetChanged();
                }
                updateSeatName(4,areaBean);
                if (areaBean!=null){
                    callback(areaBean);
                }
                break;
        }
    }


	/**
	 * Builds exactly four beans in level order, reading the first three from the lists at the
	 * adapters' selected positions; each of those positions must still index the current list for
	 * its level.
	 */
	private void callback(AreaBean area){
		List<AreaBean> list = new ArrayList<>();
		list.add(provinceList.get(mProvinceAdapter.getSelectedPosition()));
		list.add(cityList.get(mCityAdapter.getSelectedPosition()));
		list.add(seatList.get(mSeatAdapter.getSelectedPosition()));
        list.add(area);
		if (listener != null) {
			listener.onPick(list);
		}
		// Dismisses only after the listener has received the list.
		super.dismiss();
	}

	/**
	 * Sends a single typeId parameter; index decides which level's list and adapter the response
	 * fills. Failures and responses whose code is not 200 are ignored, so the dialog keeps showing
	 * what it had.
	 */
	private void initData(final int index, String typeId){
        HashMap<String,String> map = new HashMap<>();
        map.put("typeId",typeId);
        ApiService.doPost(rootView.getContext(), ApiService.DATA_URI, map, ApiManager.area_list, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity result) throws IOException {
                HttpResultModel model = result.getDecodeRetDetail(result.getRetDetail());
                if (model!=null&&model.getRespcode()==200){
                    // This local shadows the areaList field, which is why the area branch below
                    // reaches the field through AreaPickerDialog.this.
                    List<AreaBean> areaList = null;
                    areaList = JSON.parseObject(model.getJson(), new TypeReference<List<AreaBean>>() {});
                    if (areaList!=null){
                        if(index==INDEX_TAB_PROVINCE){
                            provinceList = areaList;
                            // The top level goes through setProvinceListData rather than through
                            // mHandler.
                            setProvinceListData(areaList);
                        }else if (index == INDEX_TAB_CITY){
                            cityList = areaList;
                            if (mCityAdapter==null){
                                mCityAdapter = new AreaLevelAdapter(rootView.getContext(),cityList);
                            }else{
                                mCityAdapter.setProList(cityList);
                            }
                            // Emptying the seat list on a new city list makes a click on the seat
                            // tab do nothing until a city is picked.
                            if(seatList!=null){
                                seatList.clear();
                            }
                            // The adapter has been filled already; the handler makes it visible
                            // and updates tabIndex and the tabs.
                            mHandler.sendMessage(
                                    Message.obtain(mHandler, 2, cityList)
                            );
                        }else if(index==INDEX_TAB_SEAT){
                            seatList = areaList;
                            if(mSeatAdapter==null){
                                mSeatAdapter = new AreaLevelAdapter(rootView.getContext(),seatList);
                            }else{
                                mSeatAdapter.setProList(seatList);
                            }
                            // Emptying the area list when new seats arrive keeps the area tab
                            // inactive until a seat is picked.
                            if(AreaPickerDialog.this.areaList!=null){
                                AreaPickerDialog.this.areaList.clear();
                            }
                            mHandler.sendMessage(
                                    Message.obtain(mHandler, 3, seatList)
                            );
                        }else if (index==INDEX_TAB_AREA){
                            AreaPickerDialog.this.areaList = areaList;
                            if(mAreaAdapter==null){
                                mAreaAdapter = new AreaLevelAdapter(rootView.getContext(),AreaPickerDialog.this.areaList);
                            }else{
                                mAreaAdapter.setProList(AreaPickerDialog.this.areaList);
                            }
                            mHandler.sendMessage(
                                    Message.obtain(mHandler, 4, AreaPickerDialog.this.areaList)
                            );
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity result) throws IOException {

            }
        });
	}

	private void setProvinceListData(List<AreaBean> provinceList){
		// On a null or empty response nothing changes and mProvinceAdapter stays null, so the next
		// initView call requests the top level again.
		if(provinceList == null || provinceList.isEmpty()){
			return;
		}
		mProvinceAdapter = new AreaLevelAdapter(rootView.getContext(), provinceList);
		mCityListView.setAdapter(mProvinceAdapter);
        updateTabsStyle(INDEX_TAB_PROVINCE);
        updateIndicator();
	}

	/**
	 * 更新对照的地址选择地址名
	 * @param level
	 * @param bean
	 */
	private void updateSeatName(Integer level, AreaBean bean){
        // Sets the tab for the chosen level to the bean's short name, or its full area name when
        // the short name is null. It then shows the next tab with the "请选择" placeholder and hides
        // every deeper tab. For example, level 1 sets the province tab, shows the city tab with
        // the placeholder and hides the seat and area tabs.
        if (level==1){ //选省
            if (bean.getShortName()!=null){
                mProvinceTv.setText(bean.getShortName());
            }else{
                mProvinceTv.setText(bean.getAreaName());
            }
            mCityTv.setVisibility(View.VISIBLE);
            mCityTv.setText("请选择");
            mSeatTv.setVisibility(View.GONE);
            mAreaTv.setVisibility(View.GONE);
        }else if (level==2){ //选择的是市了
            if (bean.getShortName()!=null){
                mCityTv.setText(bean.getShortName());
            }else {
                mCityTv.setText(bean.getAreaName());
            }
            mSeatTv.setVisibility(View.VISIBLE);
            mSeatTv.setText("请选择");
            mAreaTv.setVisibility(View.GONE);
        }else if (level==3){
            if (bean.getShortName()!=null){
                mSeatTv.setText(bean.getShortName());
            }else{
                mSeatTv.setText(bean.getAreaName());
            }
            mAreaTv.setVisibility(View.VISIBLE);
            mAreaTv.setText("请选择");
        }else if (level==4){
            if (bean.getShortName()!=null){
                mAreaTv.setText(bean.getShortName());
            }else{
                mAreaTv.setText(bean.getAreaName());
            }
        }
    }


    private void updateIndicator(){
        // Posted to the root view so it runs after the pending layout pass, when the tabs' X
        // positions and measured widths are usable; tabIndex is read when the runnable runs, not
        // when it is posted.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                switch (tabIndex){
                    case INDEX_TAB_AREA:
                        tabSelectedIndicatorAnimation(mAreaTv).start();
                        break;
                    case INDEX_TAB_SEAT:
                        tabSelectedIndicatorAnimation(mSeatTv).start();
                        break;
                    case INDEX_TAB_CITY:
                        tabSelectedIndicatorAnimation(mCityTv).start();
                        break;
                    case INDEX_TAB_PROVINCE:
                        tabSelectedIndicatorAnimation(mProvinceTv).start();
                        break;
                }
            }
        });
    }


    private void updateTabsStyle(int index){
	    // The active tab gets colorAlert and the rest get colorSelected; there is no case for
	    // INDEX_INVALID, so that value leaves the colours as they are.
	    switch (index){
            case INDEX_TAB_AREA:
                mProvinceTv.setTextColor(Color.parseColor(colorSelected));
                mSeatTv.setTextColor(Color.parseColor(colorSelected));
                mCityTv.setTextColor(Color.parseColor(colorSelected));
                mAreaTv.setTextColor(Color.parseColor(colorAlert));
                break;
            case INDEX_TAB_SEAT:
                mProvinceTv.setTextColor(Color.parseColor(colorSelected));
                mSeatTv.setTextColor(Color.parseColor(colorAlert));
                mCityTv.setTextColor(Color.parseColor(colorSelected));
                mAreaTv.setTextColor(Color.parseColor(colorSelected));
                break;
            case INDEX_TAB_CITY:
                mSeatTv.setTextColor(Color.parseColor(colorSelected));
                mProvinceTv.setTextColor(Color.parseColor(colorSelected));
                mCityTv.setTextColor(Color.parseColor(colorAlert));
                mAreaTv.setTextColor(Color.parseColor(colorAlert));
                break;
            case INDEX_TAB_PROVINCE:
                mProvinceTv.setTextColor(Color.parseColor(colorSelected));
                mSeatTv.setTextColor(Color.parseColor(colorSelected));
                mCityTv.setTextColor(Color.parseColor(colorSelected));
                mAreaTv.setTextColor(Color.parseColor(colorSelected));
                break;
        }
    }

    private AnimatorSet tabSelectedIndicatorAnimation(TextView targetTv) {
        // 选中动画
        ObjectAnimator selectAnim = ObjectAnimator.ofFloat(mSelectedLine, "X", mSelectedLine.getX(), targetTv.getX());
        final ViewGroup.LayoutParams params = mSelectedLine.getLayoutParams();
        // The width runs from the line's current layout width to the tab's measured width, and
        // each frame subtracts ScreenUtil.dip2px(40). For example, if that call returns 80 and the
        // tab measures 200, the line ends 120 wide and starts its next animation from 120.
        ValueAnimator selectWidth = ValueAnimator.ofInt(params.width, targetTv.getMeasuredWidth());
        selectWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.width = (int) animation.getAnimatedValue() - ScreenUtil.dip2px(40);
                mSelectedLine.setLayoutParams(params);
            }
        });
        // 组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators share one interpolator and start together, so position and width finish
        // at the same moment.
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(selectAnim, selectWidth);
        return animatorSet;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The instance is removed from the manager before it is shown again. Any exception from
        // either step is printed and swallowed, so in that case the dialog may simply not appear.
        try{
            // 先移除已有的实例再显示
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
