/*
 * Lays out product categories as a grid of fixed-size tiles, each showing a category name. The
 * constructor fixes the tile width once from the screen width. type picks one of two tile
 * backgrounds. When a SelectOnClickListener was given, a tap on a tile reports its position to it,
 * and the list can be read or replaced later through the getter and setter.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.SelectOnClickListener;
import com.vallarex.merchant.util.ScreenUtil;

import java.util.List;

/**
 * 商品品类GridView展示列表
 */
public class GoodsTypeGrideAdapter extends BaseAdapter {

    private Context context;
    // 父列表点击OnClickListener接口
    private SelectOnClickListener selectOnClickListener;
    private List<CategoryTypeBean> lstTypeCategroy;
    //样式 1表示 圆角标签背景，其余为选择按钮背景
    private Integer type ;
    /**
     * Tile width in pixels, computed once in the constructor; getView makes each tile half as high
     * as it is wide.
     */
    private int width;

    /**
     * 构造器
     * @param context 上下文
     * @param lstTypeCategroy 品类列表
     * @param selectOnClickListener 行点击Listener
     */
    public GoodsTypeGrideAdapter(Context context, Integer type, List<CategoryTypeBean> lstTypeCategroy, SelectOnClickListener selectOnClickListener) {
        this.context = context;
        this.lstTypeCategroy = lstTypeCategroy;
        this.selectOnClickListener = selectOnClickListener;
        this.type = type;
        // Splits the screen width, less 44 dp of spacing, into four columns. If the screen is 1080
        // px and dip2px(44) gives 132, each tile is (1080 - 132) / 4 = 237 px wide, and in getView
        // 237 / 2 = 118 px high by integer division.
        width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(44))/4;
    }

    //返回需要展示多少条信息
    @Override
    public int getCount() {
        if(lstTypeCategroy == null) {
            return 0;
        } else {
            return lstTypeCategroy.size();
        }
    }

    //根据下标，知道数据
    @Override
    public Object getItem(int position) {
        return lstTypeCategroy.get(position);
    }

    //根据下标的到ID 这里没用到
    @Override
    public long getItemId(int position) {
        return position;
    }

    //根据下标，返回一个view展示在界面上
    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        try {
            // Each call inflates a new tile rather than reusing convertView, so every tile gets
            // its size, text, background and listener set from scratch.
            view = LayoutInflater.from(context).inflate(R.layout.text_tag_item_gride, null);
            LinearLayout itemLayout = view.findViewById(R.id.item_info_layout);
            itemLayout.getLayoutParams().width = width;
            itemLayout.getLayoutParams().height = width/2;
            CategoryTypeBean shoppingGoodsTypeBean = lstTypeCategroy.get(position);
            TextView labelTag = view.findViewById(R.id.item_content);
            labelTag.setText(shoppingGoodsTypeBean.getTypeName());

            // Checking for null first keeps the unboxing of type from throwing. Any value other
            // than 1, including null, gets the select-button background.
            if(type != null && type == 1 ) {
                itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_rounded));
            } else {
                itemLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_button_bg));
            }

            // Without a listener the tile gets no click handler at all.
            if (selectOnClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectOnClickListener.onSelectClick(position);
                    }
                });
            }

        } catch (Exception e) {
            // If anything fails while filling the tile, a plain tag layout is returned instead,
            // with no text, size or click handler set, and the error is logged.
            view = LayoutInflater.from(context).inflate(R.layout.text_tag_item, null);
            Log.e("getView",e.getLocalizedMessage());
        }
        return view;
    }

    public List<CategoryTypeBean> getLstTypeCategroy() {
        return lstTypeCategroy;
    }

    /**
     * Replaces the list without notifying the grid, so callers must refresh it themselves.
     */
    public void setLstTypeCategroy(List<CategoryTypeBean> lstTypeCategroy) {
        this.lstTypeCategroy = lstTypeCategroy;
    }
}
