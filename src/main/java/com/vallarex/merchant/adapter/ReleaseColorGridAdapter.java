/*
 * Supplies color tags to a TagFlowLayout and highlights the tag at defaultSelect. Tapping a tag
 * stores its position as the selection and asks the flow layout to redraw through
 * notifyDataChanged. It then reports the bean to the listener with flag 1 and the tag's position.
 * Every tag is given the same layout-params object, built once in the constructor with 8dp right
 * and bottom margins.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.ReleaseGoodsAttListener;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.widget.extendview.tag.TagAdapter;
import com.vallarex.merchant.widget.extendview.tag.TagFlowLayout;

import java.util.List;

/**
 * 颜色展示栏
 */
public class ReleaseColorGridAdapter extends TagAdapter {

    private Context context;
    private List<GoodsColorBean> lstGoodsColor;
    private ReleaseGoodsAttListener mReleaseGoodsAttListener;
    private ActionBar.LayoutParams flowLayoutParams;

    /**
     * Position of the highlighted tag; null means none is highlighted.
     */
    private Integer defaultSelect;

    public ReleaseColorGridAdapter(Context context,List<GoodsColorBean> lstGoodsColor,
                                   Integer defaultSelect,ReleaseGoodsAttListener mReleaseGoodsAttListener) {
        // The superclass receives the list, but getCount and getView read this class's own field,
        // which setLstGoodsColor replaces.
        super(lstGoodsColor);
        this.context=context;
        this.defaultSelect=defaultSelect;
        this.lstGoodsColor=lstGoodsColor;
        this.mReleaseGoodsAttListener=mReleaseGoodsAttListener;
        // The params are built in the constructor, so getLayoutParams returns them from the first
        // layout pass onward.
        initFlawLayoutParams();
    }

    @Override
    public int getCount() {
        if(lstGoodsColor==null){
            return 0;
        }else{
            return lstGoodsColor.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return lstGoodsColor.get(position);
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(TagFlowLayout parent, final int position, Object o) {
        View rgView = LayoutInflater.from(context).inflate(R.layout.att_grid_adapter, null);
        final GoodsColorBean bean=lstGoodsColor.get(position);
        RelativeLayout name_layout=(RelativeLayout)rgView.findViewById(R.id.name_layout);
        final TextView nameText = (TextView) rgView.findViewById(R.id.name);
        nameText.setText(bean.getName());
        // The null check must come first, because comparing the Integer with position unboxes it.
        if(defaultSelect!=null&&defaultSelect==position){
            name_layout.setBackgroundDrawable(context.getResources().getDrawable(R.color.signin_enabled));
            nameText.setTextColor(context.getResources().getColor(R.color.text_color));
        }else{
            name_layout.setBackgroundDrawable(context.getResources().getDrawable(R.color.cp_color_grid_item_bg));
            nameText.setTextColor(context.getResources().getColor(R.color.base_title));
        }
        name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the redraw so the tapped tag comes out
                // highlighted. The listener is called last, so getDefaultSelect already returns
                // the new position.
                defaultSelect=position;
                notifyDataChanged();
                // The listener is called without a null check, so it must be supplied. Flag 1
                // matches the value the select adapter sends outside delete mode.
                mReleaseGoodsAttListener.onColorSelect(lstGoodsColor.get(position),1,position);
            }
        });
        return rgView;
    }

    public List<GoodsColorBean> getLstGoodsColor() {
        return lstGoodsColor;
    }

    public void setLstGoodsColor(List<GoodsColorBean> lstGoodsColor) {
        this.lstGoodsColor = lstGoodsColor;
    }

    public Integer getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(Integer defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    /**
     * 初始化FlawLayoutParams
     */
    private void initFlawLayoutParams() {
        // A single instance serves every tag, so editing it changes the spacing of all tags at
        // once.
        flowLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.rightMargin = ScreenUtil.dip2px(8);
        flowLayoutParams.topMargin = 0;
        flowLayoutParams.leftMargin = 0;
        flowLayoutParams.bottomMargin = ScreenUtil.dip2px(8);
        flowLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return flowLayoutParams;
    }
}
