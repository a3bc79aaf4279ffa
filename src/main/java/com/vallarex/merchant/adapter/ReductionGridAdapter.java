/*
 * Shows each spend-and-reduce rule as a grid cell sized to a third of the usable screen width,
 * optionally with a delete icon. Both amounts are divided by 100 for the label. Tapping a cell
 * reports its position to the supplied listener, with taps inside the double-click guard's window
 * dropped. Cells are inflated fresh on each getView. If binding fails, a different layout is
 * returned and the exception message is logged.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.life.MerchantReductionBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.AdapterItemOnClickListenner;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;

import java.util.List;

/**
 * 满减展示栏
 */
public class ReductionGridAdapter extends BaseAdapter {

    private Context context;

    private List<MerchantReductionBean> lstReduction;
    private AdapterItemOnClickListenner adapterItemOnClickListenner;
    private Integer imageWidth;
    private Integer imageHeight;
    private boolean isDelete;
    public ReductionGridAdapter(Context context, List<MerchantReductionBean> lstReduction
            ,AdapterItemOnClickListenner adapterItemOnClickListenner, boolean isDelete){
        this.context=context;
        this.lstReduction=lstReduction;
        this.adapterItemOnClickListenner=adapterItemOnClickListenner;
        // The screen width, less 60dp, is split three ways. If the screen is 1080px and dip2px(60)
        // returns 180, each cell is (1080-180)/3 = 300px wide. This is computed once, so a later
        // width change is not picked up.
        imageWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(60)) / 3;
        imageHeight = imageWidth - ScreenUtil.dip2px(10);
        this.isDelete=isDelete;
    }

    @Override
    public int getCount() {
        if(lstReduction==null){
            return 0;
        }else{
            return lstReduction.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return lstReduction.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({ "InflateParams", "ViewHolder" })
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rgView = null;
        try{
            // convertView is ignored, so each call builds a new cell and a new click listener.
            rgView = LayoutInflater.from(context).inflate(R.layout.tag_gridview_adapter, null);
            MerchantReductionBean bean=lstReduction.get(position);
            RelativeLayout name_layout=(RelativeLayout)rgView.findViewById(R.id.name_layout);
            name_layout.getLayoutParams().width=this.imageWidth;
            TextView nameText = (TextView) rgView.findViewById(R.id.name);
            // With amounts of 5000 and 1000 the label reads 满50减10.
            nameText.setText("满"+bean.getAchieve()/100+"减"+bean.getReduction()/100);

            ImageView del_img=(ImageView) rgView.findViewById(R.id.del_img);
            // isDelete can be changed with setDelete; the icon only updates when the grid redraws.
            if(isDelete){
                del_img.setVisibility(View.VISIBLE);
            }else{
                del_img.setVisibility(View.GONE);
            }
            name_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(adapterItemOnClickListenner!=null){
                        // The listener is null-checked before the double-click guard, so with no
                        // listener a tap does nothing.
                        if(NoDoubleClickUtil.isDoubleClick()) return;
                        adapterItemOnClickListenner.onClick(position);
                    }
                }
            });
        }catch (Exception e){
            // The fallback is the attribute-grid layout, with no text or click handling bound.
            rgView = LayoutInflater.from(context).inflate(R.layout.att_grid_adapter, null);
            Log.e("getView",e.getLocalizedMessage());
        }
        return rgView;
    }

    public List<MerchantReductionBean> getLstReduction() {
        return lstReduction;
    }

    /**
     * Replaces the list that getCount and getView read; the grid must be notified to redraw.
     */
    public void setLstReduction(List<MerchantReductionBean> lstReduction) {
        this.lstReduction = lstReduction;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

}
