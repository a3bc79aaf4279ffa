/*
 * Fills a grid with goods cells, each either a placeholder cell or a goods cell with picture, name
 * and an optional delete icon. An item whose goods id is 0 is drawn as the placeholder, sized as a
 * square of imageHeight; any other item shows its picture, loaded with Glide, at imageWidth by
 * imageHeight. Both kinds forward taps, on the placeholder or on the delete icon, to
 * GoodsOnClickListener with the item. Any exception while building a cell is logged and the cell
 * is replaced by a plain line layout.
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

import com.bumptech.glide.Glide;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.GoodsOnClickListener;
import com.vallarex.merchant.util.ScreenUtil;

import java.util.List;

public class SelectGoodsGridAdapter extends BaseAdapter {
    private List<GoodsInfoBean> lstGoodsInfo;
    private Context context;
    private GoodsOnClickListener mGoodsOnClickListener;
    private Integer imageWidth;
    private Integer imageHeight;
    private boolean isDelete;

    public SelectGoodsGridAdapter(Context context, List<GoodsInfoBean> lstGoodsInfo, GoodsOnClickListener mGoodsOnClickListener, boolean isDelete){
        this.context = context;
        this.lstGoodsInfo = lstGoodsInfo;
        this.mGoodsOnClickListener = mGoodsOnClickListener;
        // Three cells share the screen width after dip2px(60) is taken off; e.g. with a width of
        // 1080 and dip2px(60) giving 180, each picture is 300 wide and, if dip2px(10) gives 30,
        // 270 high.
        this.imageWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(60))/3;
        this.imageHeight = imageWidth - ScreenUtil.dip2px(10);
        this.isDelete = isDelete;
    }

    @Override
    public int getCount() {
        if (lstGoodsInfo == null){
            return 0;
        }else {
            return lstGoodsInfo.size();
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return lstGoodsInfo.get(i);
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        try {
            // A new view is inflated on each call and the passed view is not reused.
            view = LayoutInflater.from(context).inflate(R.layout.select_goods_gridview_adapter, null);
            if (imageWidth == null || imageWidth == 0){
                imageWidth = ScreenUtil.dip2px(40);
            }

            RelativeLayout defaultLayout = (RelativeLayout) view.findViewById(R.id.default_layout);
            RelativeLayout dataLayout = (RelativeLayout) view.findViewById(R.id.data_layout);
            // Positions past the end of the list keep the inflated layout with neither part set
            // up.
            if (lstGoodsInfo != null && lstGoodsInfo.size() > position) {

                if (lstGoodsInfo.get(position).getGoodsId() == 0){
                    defaultLayout.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                    defaultLayout.getLayoutParams().width = imageHeight;
                    defaultLayout.getLayoutParams().height = imageHeight;
                    defaultLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mGoodsOnClickListener.onClick(lstGoodsInfo.get(position));
                        }
                    });
                }else {
                    TextView nameText = (TextView) view.findViewById(R.id.goods_name);
                    ImageView imageView = (ImageView) view.findViewById(R.id.goods_img);
                    ImageView del_img = (ImageView) view.findViewById(R.id.goods_del_img);
                    imageView.getLayoutParams().width = imageWidth;
                    imageView.getLayoutParams().height = imageHeight;
                    nameText.setText(lstGoodsInfo.get(position).getGoodsName());
                    // INVISIBLE still takes up its space in the layout, unlike GONE.
                    if (isDelete){
                        del_img.setVisibility(View.VISIBLE);
                    }else {
                        del_img.setVisibility(View.INVISIBLE);
                    }
                    String pic = null;
                    // The first entry of the picture list wins; the single pic field is used only
                    // when that list is null or empty.
                    if (lstGoodsInfo.get(position).getLstInfoPic()!=null && lstGoodsInfo.get(position).getLstInfoPic().size() > 0){
                        pic = lstGoodsInfo.get(position).getLstInfoPic().get(0).getValue();
                    }else {
                        pic = lstGoodsInfo.get(position).getPic();
                    }
                    Glide.with(context).load(pic).into(imageView);
                    del_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener gets only the item, so it tells a delete tap from a
                            // placeholder tap by the item itself, such as its goods id of 0.
                            mGoodsOnClickListener.onClick(lstGoodsInfo.get(position));
                        }
                    });
                }
            }
        } catch (Exception e) {
            // A failure part way, e.g. a view id missing from the layout, drops the half-built
            // cell and shows this line layout instead.
            view = LayoutInflater.from(context).inflate(R.layout.gridview_line_adapter, null);
            Log.e("getView", e.getLocalizedMessage());
        }

        return view;
    }

    public List<GoodsInfoBean> getLstGoodsInfo() {
        return lstGoodsInfo;
    }

    public void setLstGoodsInfo(List<GoodsInfoBean> lstGoodsInfo) {
        this.lstGoodsInfo = lstGoodsInfo;
    }
}
