/*
 * Lets a merchant choose delivery types, enter a price for the types the merchant prices, and hand
 * the result to SelectPickTypeOnClickListener.onPick. initView splits the existing merchant list.
 * Entries priced by the merchant seed the adapter's selection and price maps, with the stored
 * price divided by 100. Every other entry is kept aside in lstSysPickType. On confirm,
 * checkDataToUploadData builds new beans from the adapter's selection map, multiplies entered
 * prices by 100, appends the beans to lstSysPickType and passes that list on. The dialog sits full
 * width at the bottom, and the keyboard pans the window.
 */
package com.vallarex.merchant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.framework.model.MerchantPickTypeBean;
import com.vallarex.app.framework.model.PickTypeBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.adapter.PickTypeAdapter;
import com.vallarex.merchant.listener.SelectPickTypeOnClickListener;
import com.vallarex.merchant.util.ToastUtil;
import com.vallarex.merchant.widget.listview.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MerchantPickTypeDialog extends DialogFragment {

    private View rootView;
    private PickTypeAdapter mPickTypeAdapter;
    private LinearListView pickTypeList;

    //承载的数值
    private List<PickTypeBean> lstUserPickType;
    private List<MerchantPickTypeBean> lstMerchantPickType;
    //非商家定价的物流
    private List<MerchantPickTypeBean> lstSysPickType;

    //确定点击
    private SelectPickTypeOnClickListener mSelectPickTypeOnClickListener;

    private Context mContext;

    public static MerchantPickTypeDialog newInstance(Context context, List<PickTypeBean> lstUserPickType,
                                                     List<MerchantPickTypeBean> lstMerchantPickType,
                                                     SelectPickTypeOnClickListener mSelectPickTypeOnClickListener) {
        MerchantPickTypeDialog fragment = new MerchantPickTypeDialog();
        // The context is stored before the fragment is attached, and the getContext override below
        // returns it.
        fragment.setContext(context);
        fragment.setLstUserPickType(lstUserPickType);
        fragment.setLstMerchantPickType(lstMerchantPickType);
        fragment.setSelectPickTypeOnClickListener(mSelectPickTypeOnClickListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.merchant_pick_dialog, null);
        // Replaced by the inflated view's context, which the adapter and the toasts then use.
        mContext = rootView.getContext();
        TextView titleView = this.rootView.findViewById(R.id.tv_title);
        titleView.setText("设置物流信息");
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }

    private void refreshDialogPosition() {
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottomMenuAnim);  //添加动画
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomMenuAnim;  // 添加动画
        dialogWindow.setAttributes(lp);
        // With SOFT_INPUT_ADJUST_PAN the window shifts so a focused input stays visible above the
        // keyboard, and the dialog is not resized.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initView() {
        // With no user types, the list is not set up and mPickTypeAdapter stays null. Confirm then
        // only shows the page-error toast.
        if(lstUserPickType != null) {
            // Created anew each time initView runs, so system-priced entries are collected again
            // for every new view.
            lstSysPickType = new ArrayList<>();
            pickTypeList = rootView.findViewById(R.id.pick_type_list);
            pickTypeList.setFocusable(false);
            pickTypeList.setDividerHeight(0);
            mPickTypeAdapter = new PickTypeAdapter(lstUserPickType, mContext, null);
            if(lstMerchantPickType!=null && lstMerchantPickType.size()>0){
                Map<String, PickTypeBean> mapSelect = new HashMap<>();
                Map<String, String> mapPrice = new HashMap<String, String>();
                for(int i=0;i<lstMerchantPickType.size();i++){
                    MerchantPickTypeBean merchantPickTypeBean = lstMerchantPickType.get(i);
                    // isMerchantPrice equal to 1 marks a merchant-priced type. Null or any other
                    // value counts as system-priced and is kept as given.
                    if((merchantPickTypeBean.getIsMerchantPrice()!=null)&&(merchantPickTypeBean.getIsMerchantPrice()==1)){
                        mapPrice.put(merchantPickTypeBean.getPickTypeId() + "", merchantPickTypeBean.getPickPrice()/100 + "");
                        // The id, as a string, goes into the selection map with a null value.
                        // checkDataToUploadData skips null values, so such an entry reaches the
                        // result only if the adapter replaces it with a bean.
                        mapSelect.put(merchantPickTypeBean.getPickTypeId() + "", null);
                    }else{
                        lstSysPickType.add(merchantPickTypeBean);
                    }
                }
                mPickTypeAdapter.setMapSelectPosition(mapSelect);
                mPickTypeAdapter.setMapPrice(mapPrice);
            }
            pickTypeList.setAdapter(mPickTypeAdapter);
        }
        // Cancel dismisses without calling the listener, so the caller's data is left as it was.
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDataToUploadData();
            }
        });
    }

    /**
     * Builds the result only from selection-map entries whose value is a PickTypeBean, matching
     * each to its price by the same string key.
     */
    private void checkDataToUploadData(){
        if(mPickTypeAdapter!=null){
            // check the result.
            Map<String, PickTypeBean> mapPickPosition = mPickTypeAdapter.getMapSelectPosition();
            // With an empty or null selection map, the caller still gets lstSysPickType: the
            // system-priced entries from the original list.
            if((mapPickPosition != null)&&(mapPickPosition.size()>0)){
                List<MerchantPickTypeBean> tempPickTypeList = new ArrayList<>();
                Map<String, String> mapPrice = mPickTypeAdapter.getMapPrice();
                Iterator<Map.Entry<String, PickTypeBean>> it = mapPickPosition.entrySet().iterator();
                while(it.hasNext()){
                    MerchantPickTypeBean merchantPickTypeBean = new MerchantPickTypeBean();
                    Map.Entry<String, PickTypeBean> entry = it.next();
                    PickTypeBean value = entry.getValue();
                    if(value != null){
                        merchantPickTypeBean.setPickTypeId(value.getId());
                        merchantPickTypeBean.setPickTypeName(value.getName());
                        merchantPickTypeBean.setIsMerchantPrice(value.getIsMerchantPrice());
                        // Merchant-priced types need a price. The first one with a missing or
                        // empty price shows a toast and returns, so the dialog stays open and
                        // onPick is not called.
                        if ((value.getIsMerchantPrice() != null) && (value.getIsMerchantPrice() == 1)) {
                            //需要商家设置
                            String price = mapPrice.get(entry.getKey());
                            if((price != null) && (!StringUtils.isEmpty(price))){
                                // Whole units become hundredths: "15" gives 1500. Text that is not
                                // an integer, such as "15.5", makes Integer.valueOf throw
                                // NumberFormatException, and nothing here catches it.
                                merchantPickTypeBean.setPickPrice(Integer.valueOf(price)*100);
                                tempPickTypeList.add(merchantPickTypeBean);
                            }else{
                                ToastUtil.getInstance(mContext).showIcon("您选择的"+value.getName()+"类型，金额不能为空");
                                return;
                            }
                        }else{
                            // System-priced types always carry a price of 0 in the result.
                            merchantPickTypeBean.setPickPrice(0);
                            tempPickTypeList.add(merchantPickTypeBean);
                        }
                    }
                }
                // The new beans go after the kept system entries, and the combined list also
                // replaces lstMerchantPickType.
                if(tempPickTypeList.size()>0){
                    lstSysPickType.addAll(tempPickTypeList);
                    setLstMerchantPickType(lstSysPickType);
                }
                // onPick receives the lstSysPickType list object itself. The listener must have
                // been set, or this call throws NullPointerException.
                mSelectPickTypeOnClickListener.onPick(lstSysPickType);
                dismiss();
            }else{
                mSelectPickTypeOnClickListener.onPick(lstSysPickType);
                dismiss();
            }
        }else{
            // Reached when initView found no user types and so built no adapter.
            ToastUtil.getInstance(mContext).showIcon("页面错误，请关闭重新打开");
        }
    }

    /**
     * This returns the stored context, not the host's, so it can be non-null before the dialog is
     * attached. A dialog rebuilt by the system has none stored and takes the host's.
     */
    @Nullable
    @Override
    public Context getContext() {
        return mContext != null ? mContext : super.getContext();
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public SelectPickTypeOnClickListener getSelectPickTypeOnClickListener() {
        return mSelectPickTypeOnClickListener;
    }

    public void setSelectPickTypeOnClickListener(SelectPickTypeOnClickListener mSelectPickTypeOnClickListener) {
        this.mSelectPickTypeOnClickListener = mSelectPickTypeOnClickListener;
    }

    /**
     * Read only in initView, so it must be set before the dialog's view is created if it is to
     * seed the maps.
     */
    public void setLstMerchantPickType(List<MerchantPickTypeBean> lstMerchantPickType) {
        this.lstMerchantPickType = lstMerchantPickType;
    }

    public void setLstUserPickType(List<PickTypeBean> lstUserPickType) {
        this.lstUserPickType = lstUserPickType;
    }

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // Removing first lets a repeated show on the same instance avoid a duplicate add. Any
            // failure is only printed.
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
