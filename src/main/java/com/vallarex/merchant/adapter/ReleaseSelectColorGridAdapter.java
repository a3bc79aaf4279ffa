/*
 * Supplies attribute tags to a TagFlowLayout with optional delete icons and a selected style. It
 * also tells a visibility listener whether any merchant-defined tags exist. With allShowDelete
 * set, every tag shows its delete icon; otherwise only tags with a non-zero merchantId do, and
 * only while isShowDelete is on. A tap reports the bean with flag 0 in delete mode and 1
 * otherwise. deleteCount grows as tags are bound, is checked when the last position is bound, and
 * is reset to zero by setLstGoodsColor.
 */
package com.vallarex.merchant.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.GoodsColorBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.OnVisibleListener;
import com.vallarex.merchant.listener.ReleaseGoodsAttListener;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.widget.extendview.tag.TagAdapter;
import com.vallarex.merchant.widget.extendview.tag.TagFlowLayout;

import java.util.List;

/**
 * 颜色展示栏
 */
public class ReleaseSelectColorGridAdapter extends TagAdapter {

    private Context context;
    private List<GoodsColorBean> lstGoodsColor;

    private ReleaseGoodsAttListener mReleaseGoodsAttListener;
    private ActionBar.LayoutParams flowLayoutParams;
    //类型 1显示选中样式
    private Integer type;
    //是否显示删除按钮
    private boolean isShowDelete;
    //是否全部显示删除按钮
    private boolean allShowDelete;
    //个人定义的个数
    private int deleteCount=0;
    /**
     * Optional: it is null-checked before use.
     */
    private OnVisibleListener onVisibleListener;
    public ReleaseSelectColorGridAdapter(Context context, List<GoodsColorBean> lstGoodsColor, Integer type, boolean isShowDelete,boolean allShowDelete
            ,ReleaseGoodsAttListener mReleaseGoodsAttListener,OnVisibleListener onVisibleListener){
        super(lstGoodsColor);
        this.context=context;
        this.type=type;
        this.lstGoodsColor=lstGoodsColor;
        this.isShowDelete=isShowDelete;
        this.allShowDelete=allShowDelete;
        this.mReleaseGoodsAttListener=mReleaseGoodsAttListener;
        this.onVisibleListener=onVisibleListener;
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
    public View getView(TagFlowLayout parent, final int position, Object o) {
        View rgView = null;
        // A new view is inflated for every tag, with its own click listener.
        rgView = LayoutInflater.from(context).inflate(R.layout.att_grid_adapter, null);
        final GoodsColorBean bean=lstGoodsColor.get(position);
        final RelativeLayout name_layout=(RelativeLayout)rgView.findViewById(R.id.name_layout);
        final TextView nameText = (TextView) rgView.findViewById(R.id.name);
        nameText.setText(bean.getName());
        ImageView del_img=(ImageView) rgView.findViewById(R.id.del_img);
        // allShowDelete takes precedence over isShowDelete and over the tag's merchantId.
        if(allShowDelete){
            del_img.setVisibility(View.VISIBLE);
        }else{
            if(isShowDelete){
                // A negative merchantId shows the icon here, but the count below only includes
                // values greater than zero.
                if(bean.getMerchantId()!=null&&bean.getMerchantId()!=0){
                    del_img.setVisibility(View.VISIBLE);
                }else{
                    del_img.setVisibility(View.GONE);
                }
            }else{
                del_img.setVisibility(View.GONE);
            }
        }

        // getView only ever adds to the count, so binding the same tags again adds them again
        // until setLstGoodsColor resets it.
        if(bean.getMerchantId()!=null&&bean.getMerchantId()>0){
            deleteCount++;
        }

        // type is unboxed here, so it must not be null. Only 1 applies the selected style; any
        // other value keeps the layout's default look.
        if(type==1){
            name_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_button_bg));
            nameText.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener decides what flag 0 means; isShowDelete is read at tap time, so
                // toggling it changes taps without a redraw.
                if(isShowDelete){
                    mReleaseGoodsAttListener.onColorSelect(lstGoodsColor.get(position),0,position);
                }else{
                    mReleaseGoodsAttListener.onColorSelect(lstGoodsColor.get(position),1,position);
                }
            }
        });
        // The listener is told only when the last position is bound. For example, after a reset,
        // tags with merchantIds null, 0 and 7 leave deleteCount at 1, so onVisible(true) is
        // called.
        if(position == lstGoodsColor.size()-1){
            if(onVisibleListener!=null){
                if(this.deleteCount>0){
                    onVisibleListener.onVisible(true);
                }else{
                    onVisibleListener.onVisible(false);
                }
            }
        }
        return rgView;
    }

    /**
     * 初始化FlawLayoutParams
     */
    private void initFlawLayoutParams() {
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

    public List<GoodsColorBean> getLstGoodsColor() {
        return lstGoodsColor;
    }

    public void setLstGoodsColor(List<GoodsColorBean> lstGoodsColor) {
        // The count is cleared before the new list is used, so the next binding pass starts from
        // zero.
        this.deleteCount=0;
        this.lstGoodsColor = lstGoodsColor;
    }

    /**
     * Icon visibility changes only when the tags are rebound; clicks pick up the new value
     * immediately.
     */
    public void setIsShowDelete(boolean isShowDelete){
        this.isShowDelete=isShowDelete;
    }
}
