/*
 * Renders the areas an ad can be released to as a grid of four-per-row buttons and lets the user
 * toggle several of them. The selection is held in lstCityCode as area ids turned into strings,
 * and it starts with the area at defaultSelect. Each tap posts a Message to the caller's Handler:
 * 5000 for the area whose id is 0, 6000 when the user tries to deselect the only selected area,
 * and 7000 with the area as JSON under "selectArea" when an area is added or removed. Selections
 * are capped at maxSelectCount, and removeSelectArea lets the caller drop one from outside.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.util.NoDoubleClickUtil;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告发布区域列表
 */
public class AdReleaseAreasGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<AreaBean> lstAdAreas;
    /**
     * Ids are stored as strings ("" + id), so every check and removal has to use the same string
     * form.
     */
    private List<String> lstCityCode = new ArrayList<>();
    /**
     * 默认选择
     */
    private Integer defaultSelect;
    /**
     * 最多选择几个发放区域
     */
    private Integer maxSelectCount;
    /**
     * Receives the 5000, 6000 and 7000 messages posted by the tap listeners.
     */
    private Handler mHandler;
    public AdReleaseAreasGridViewAdapter(List<AreaBean> lstAdAreas, Context context,Integer defaultSelect,
                                         Integer maxSelectCount,Handler mHandler) {
        this.context = context;
        this.lstAdAreas = lstAdAreas;
        this.defaultSelect = defaultSelect;
        this.mHandler = mHandler;
        this.maxSelectCount = maxSelectCount;
        // defaultSelect must be a valid index into lstAdAreas, because that area's id is added to
        // the initial selection.
        if(defaultSelect != null && lstAdAreas != null && lstAdAreas.size() > 0){
            lstCityCode.add(""+lstAdAreas.get(defaultSelect).getAreaId());
        }
    }

    @Override
    public int getCount() {
        if(lstAdAreas == null){
            return 0;
        }
        return lstAdAreas.size();
    }

    @Override
    public Object getItem(int position) {
        return lstAdAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so the colours and listener are
        // always set from the current selection.
        View itemView = View.inflate(context, R.layout.area_grid_adapter,null);
        final  AreaBean abean = lstAdAreas.get(position);
        //间距为3dp
        int space = ScreenUtil.dip2px(3);
        LinearLayout areaLayout = itemView.findViewById(R.id.farm_channel_layout);
        //每行四个
        int width = (ScreenUtil.WIDTH - space * 4 * 4) / 4;

        areaLayout.getLayoutParams().width = width;
        TextView areaName = itemView.findViewById(R.id.farm_channel_name);
        String name = abean.getAreaName();
        //如果有简称，显示简称，否则显示名称
        if(!StringUtils.isEmpty(abean.getShortName())){
            name = abean.getShortName();
        }

        // Only one suffix is stripped: "农场" if present, otherwise "管理局", and replaceAll removes
        // every occurrence of it; for example, "X农场" is shown as "X".
        if(name != null){
            if(name.contains("农场")){
                name = name.replaceAll("农场","");
            }else if(name.contains("管理局")){
                name = name.replaceAll("管理局","");
            }
            areaName.setText(name);
        }
        // The area with id 0 never toggles: it always shows the unselected border with
        // signin_enabled text, and a tap just records the position and posts 5000 without changing
        // lstCityCode or refreshing.
        if(lstCityCode != null && "0".equals(""+lstAdAreas.get(position).getAreaId())){
            areaLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.active_line));
            areaName.setTextColor(context.getResources().getColor(R.color.signin_enabled));
            areaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultSelect = position;
                    Message message = new Message();
                    message.what = 5000;
                    mHandler.sendMessage(message);
                }
            });
        }else{
            if(lstCityCode != null && lstCityCode.contains(""+lstAdAreas.get(position).getAreaId())){
                areaLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_button_bg));
                areaName.setTextColor(context.getResources().getColor(R.color.text_color));
            }else{
                areaLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.active_line));
                areaName.setTextColor(context.getResources().getColor(R.color.base_title));
            }

            areaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A quick second tap is ignored.
                    if(!NoDoubleClickUtil.isDoubleClick()){
                        Bundle bundle = new Bundle();
                        // The tapped area goes along as JSON so the Handler knows which area
                        // changed.
                        bundle.putString("selectArea", JSON.toJSONString(lstAdAreas.get(position)));
                        if(lstCityCode.contains(""+lstAdAreas.get(position).getAreaId())){
                            // The last remaining selection can't be cleared: the tap posts 6000
                            // and returns before anything is removed.
                            if(lstCityCode.size() == 1){
                                defaultSelect = position;
                                Message message = new Message();
                                message.what = 6000;
                                mHandler.sendMessage(message);
                                return;
                            }
                            defaultSelect = position;
                            Message message = new Message();
                            message.what = 7000;
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                            // The message is posted before the id is removed, so the Handler runs
                            // afterwards, on the Handler's thread, and sees the updated list.
                            lstCityCode.remove(""+lstAdAreas.get(position).getAreaId());
                        }else{
                            // At the cap, a toast names the limit and the area is not added.
                            if(lstCityCode.size() == maxSelectCount){
                                ToastUtil.getInstance(context).showIcon("最多只能选择"+String.valueOf(maxSelectCount)+"地区");
                                return;
                            }
                            defaultSelect = position;
                            Message message = new Message();
                            message.what = 7000;
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                            lstCityCode.add(""+lstAdAreas.get(position).getAreaId());
                        }
                        // Redraws every row so the new selection colours show.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        return itemView;
    }

    public List<AreaBean> getLstAdAreas() {
        return lstAdAreas;
    }

    public void setLstAdAreas(List<AreaBean> lstAdAreas) {
        this.lstAdAreas = lstAdAreas;
    }

    /**
     * Returns the live selection list, not a copy, so changes made to it affect this adapter's
     * state.
     */
    public List<String> getLstCityCode() {
        return lstCityCode;
    }

    public void setLstCityCode(List<String> lstCityCode) {
        this.lstCityCode = lstCityCode;
    }

    /**
     * Refreshes the grid only when the id was actually selected.
     */
    public void removeSelectArea(Integer areaId){
        if(lstCityCode.contains(""+areaId)){
            lstCityCode.remove(""+areaId);
            notifyDataSetChanged();
        }
    }
}
