/*
 * Builds single-choice size tags for a flow layout, highlighting the tag whose position equals
 * defaultSelect. Tapping a tag stores its position in defaultSelect, calls notifyDataChanged, then
 * passes the item with mode 1 and its position to ReleaseGoodsAttListener. Colours are chosen only
 * in getView, so a new selection shows once views are rebuilt; setDefaultSelect and
 * setLstGoodsSize change state without any refresh of their own.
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

import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.ReleaseGoodsAttListener;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.widget.extendview.tag.TagAdapter;
import com.vallarex.merchant.widget.extendview.tag.TagFlowLayout;

import java.util.List;

/** 选择类型的适配器
 */
public class ReleaseSizeGridAdapter extends TagAdapter {
    private Context context;
    private List<GoodsSizeBean> lstGoodsSize;
    /**
     * Position of the highlighted tag, or null for none; it is an index, so after setLstGoodsSize
     * it points at whatever item now sits at that index.
     */
    private Integer defaultSelect;
    private ReleaseGoodsAttListener mReleaseGoodsAttListener;

    /**
     * 流式布局内子控件的布局参数
     */
    private ActionBar.LayoutParams flowLayoutParams;

    public ReleaseSizeGridAdapter(Context context, List<GoodsSizeBean> lstGoodsSize, Integer defaultSelect, ReleaseGoodsAttListener mReleaseGoodsAttListener) {
        super(lstGoodsSize);
        this.context = context;
        this.defaultSelect = defaultSelect;
        this.lstGoodsSize = lstGoodsSize;
        this.mReleaseGoodsAttListener = mReleaseGoodsAttListener;

        initFlawLayoutParams();
    }

    @Override
    public int getCount() {
        if (lstGoodsSize == null){
            return 0;
        }else {
            return lstGoodsSize.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return lstGoodsSize.get(i);
    }

    @SuppressLint({"InflateParams", "ViewHolder", "NewApi"})
    @Override
    public View getView(TagFlowLayout parent, int position, Object o) {
        View view = LayoutInflater.from(context).inflate(R.layout.att_grid_adapter, null);
        GoodsSizeBean goodsSizeBean = lstGoodsSize.get(position);
        final RelativeLayout nameLayout = (RelativeLayout) view.findViewById(R.id.name_layout);
        TextView nameTxt = (TextView) view.findViewById(R.id.name);
        nameTxt.setText(goodsSizeBean.getName());
        // Null skips the comparison, so nothing is highlighted; the Integer is unboxed only after
        // that check, e.g. defaultSelect 2 highlights the third tag.
        if (defaultSelect != null && defaultSelect == position){
            nameLayout.setBackgroundDrawable(context.getResources().getDrawable(R.color.signin_enabled));
            nameTxt.setTextColor(context.getResources().getColor(R.color.text_color));
        }else {
            nameLayout.setBackgroundDrawable(context.getResources().getDrawable(R.color.cp_color_grid_item_bg));
            nameTxt.setTextColor(context.getResources().getColor(R.color.base_title));
        }
        
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is stored before the refresh and the listener call, so a listener
                // reading getDefaultSelect gets the new position.
                defaultSelect = position;
                notifyDataChanged();
                mReleaseGoodsAttListener.onSizeSelect(lstGoodsSize.get(position), 1, position);
            }
        });

        return view;
    }

    public List<GoodsSizeBean> getLstGoodsSize() {
        return lstGoodsSize;
    }

    public void setLstGoodsSize(List<GoodsSizeBean> lstGoodsSize) {
        this.lstGoodsSize = lstGoodsSize;
    }

    public Integer getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(Integer defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    // 定义流式布局内子控件的布局参数
    private void initFlawLayoutParams() {
        // Shared by every tag through getLayoutParams: content-sized, centred, with dip2px(8)
        // right and bottom spacing and none on the top or left, giving gaps between tags but not
        // before the first row or column.
        flowLayoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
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
