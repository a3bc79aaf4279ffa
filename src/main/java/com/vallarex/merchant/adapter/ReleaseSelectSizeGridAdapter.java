/*
 * Builds the tag views for a flow layout of goods sizes, where each tag shows a size name and may
 * show a delete icon. getView inflates a tag, decides the delete icon from allShowDelete,
 * isShowDelete and the item's merchant id, and hands taps to ReleaseGoodsAttListener with a mode
 * flag. While building views it counts items with a positive merchant id in deleteCount, and on
 * the last position reports through OnVisibleListener whether any were found. setLstGoodsSize
 * swaps the list and clears that count, and every tag shares one layout-params object.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.GoodsSizeBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.OnVisibleListener;
import com.vallarex.merchant.listener.ReleaseGoodsAttListener;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.widget.extendview.tag.TagAdapter;
import com.vallarex.merchant.widget.extendview.tag.TagFlowLayout;

import java.util.List;

/** 选择类型的适配器
 */
public class ReleaseSelectSizeGridAdapter extends TagAdapter {
    private Context context;
    private List<GoodsSizeBean> lstGoodsSize;
    private Integer type;
    private boolean isShowDelete;
    private boolean allShowDelete;
    private ReleaseGoodsAttListener mReleaseGoodsAttListener;
    /**
     * Number of items with a positive merchant id counted by getView; only setLstGoodsSize resets
     * it, so building the same list's views again adds to it.
     */
    private int deleteCount = 0;
    private OnVisibleListener onVisibleListener;
    /**
     * 流式布局内子控件的布局参数
     */
    private ActionBar.LayoutParams flowLayoutParams;

    public ReleaseSelectSizeGridAdapter(Context context, List<GoodsSizeBean> lstGoodsSize, Integer type, boolean isShowDelete, boolean allShowDelete, ReleaseGoodsAttListener mReleaseGoodsAttListener, OnVisibleListener onVisibleListener) {
        super(lstGoodsSize);
        this.context = context;
        this.type = type;
        this.lstGoodsSize = lstGoodsSize;
        this.isShowDelete = isShowDelete;
        this.allShowDelete = allShowDelete;
        this.mReleaseGoodsAttListener = mReleaseGoodsAttListener;
        this.onVisibleListener = onVisibleListener;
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
        final GoodsSizeBean goodsSizeBean = lstGoodsSize.get(position);
        final RelativeLayout nameLayout = (RelativeLayout) view.findViewById(R.id.name_layout);
        TextView nameTxt = (TextView) view.findViewById(R.id.name);
        nameTxt.setText(goodsSizeBean.getName());
        ImageView del_img = (ImageView) view.findViewById(R.id.del_img);
        // allShowDelete wins over isShowDelete; with only isShowDelete set, the icon appears just
        // for items whose merchant id is neither null nor 0, e.g. id 15 shows it and id 0 hides
        // it.
        if (allShowDelete){
            del_img.setVisibility(View.VISIBLE);
        }else if(isShowDelete){
            if (goodsSizeBean.getMerchantId() == null || goodsSizeBean.getMerchantId() == 0){
                del_img.setVisibility(View.GONE);
            }else {
                del_img.setVisibility(View.VISIBLE);
            }
        }else {
            del_img.setVisibility(View.GONE);
        }

        // A negative merchant id shows the delete icon above when isShowDelete is set, yet is not
        // counted here, since this test needs a value above 0.
        if (goodsSizeBean.getMerchantId() != null && goodsSizeBean.getMerchantId() > 0){
            deleteCount++;
        }

        // Only type 1 gets the select background and text colour; any other value keeps the
        // layout's own styling.
        if (type == 1){
            nameLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_button_bg));
            nameTxt.setTextColor(context.getResources().getColor(R.color.text_color));
        }

        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets mode 0 while isShowDelete is set and 1 otherwise; the item is
                // read from the list at tap time, so it comes from whichever list is held when
                // tapped.
                if (isShowDelete){
                    mReleaseGoodsAttListener.onSizeSelect(lstGoodsSize.get(position), 0, position);
                }else {
                    mReleaseGoodsAttListener.onSizeSelect(lstGoodsSize.get(position), 1, position);
                }
            }
        });

        // On the last position the count covers the items built so far, and the listener hears
        // true if at least one had a positive merchant id.
        if (position == lstGoodsSize.size() - 1){
            if (onVisibleListener != null){
                if (deleteCount>0){
                    onVisibleListener.onVisible(true);
                }else {
                    onVisibleListener.onVisible(false);
                }

            }
        }

        return view;
    }

    public List<GoodsSizeBean> getLstGoodsSize() {
        return lstGoodsSize;
    }

    public void setLstGoodsSize(List<GoodsSizeBean> lstGoodsSize) {
        deleteCount = 0;
        this.lstGoodsSize = lstGoodsSize;
    }

    public void setIsShowDelete(boolean isShowDelete){
        this.isShowDelete = isShowDelete;
    }

    // 定义流式布局内子控件的布局参数
    private void initFlawLayoutParams() {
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
