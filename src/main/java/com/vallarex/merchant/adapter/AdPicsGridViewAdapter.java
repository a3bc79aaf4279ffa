/*
 * Shows a grid of square thumbnails loaded with Glide from each ImageBean's value, and lets a tap
 * open a large-image view. getView reuses rows through a Holder, records every newly created
 * ImageView in lstView and binds a click listener to it. On a tap, the listener builds PicViewInfo
 * entries only for beans that have a non-empty large-image value, gives each one the on-screen
 * bounds of an ImageView from lstView, and passes the list, the tapped entry's index and
 * actionCode to AppBusAction.picBigView. The thumbnail size is fixed once in the constructor from
 * the screen width and the column count.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.service.model.PicViewInfo;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 */
public class AdPicsGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<ImageBean> lstAdSelectPic;
    private int columnCount;
    /**
     * 大图展示
     */
    private String actionCode;
    /**
     * Side length in pixels of each square thumbnail, set only for 3 or 4 columns and left at 0
     * for any other count; for example, if the screen is 1080 px wide and dip2px(32) gives 96,
     * three columns get (1080 - 96) / 3 = 328.
     */
    private int picWidth;
    /**
     * 存储所有的imageview组件
     */
    private List<ImageView> lstView;
    private DrawableCrossFadeFactory drawableCrossFadeFactory;
    public AdPicsGridViewAdapter(List<ImageBean> lstAdSelectPic, Context context,
                                 int columnCount,String actionCode) {
        this.context = context;
        this.lstAdSelectPic = lstAdSelectPic;
        this.columnCount = columnCount;
        this.actionCode = actionCode;
        if(columnCount == 3){
            picWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(32)) / 3;
        }else if(columnCount == 4){
            picWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(54)) / 4;
        }
        lstView = new ArrayList<>();

        // Built once and shared by every load, so thumbnails cross-fade in over the placeholder.
        drawableCrossFadeFactory =
                new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true).build();

    }

    @Override
    public int getCount() {
        if(lstAdSelectPic == null){
            return 0;
        }
        return lstAdSelectPic.size();
    }

    @Override
    public Object getItem(int position) {
        return lstAdSelectPic.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated, its image is sized to picWidth by picWidth, and its holder is
        // stored in the tag so later recycling can find it.
        if(convertView == null){
            convertView = View.inflate(context,R.layout.select_pic_grid_adapter,null);
            holder = new Holder();
            holder.setItem_img(convertView.findViewById(R.id.ad_select_img));
            holder.getItem_img().getLayoutParams().width = picWidth;
            holder.getItem_img().getLayoutParams().height = picWidth;
            convertView.setTag(holder);

            lstView.add(holder.getItem_img());
        }else{
            holder = (AdPicsGridViewAdapter.Holder) convertView.getTag();
        }
        ImageBean media = lstAdSelectPic.get(position);

        // Crops to fill the square, shows the small_image_back colour while loading and keeps
        // results in Glide's disk cache.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.color.small_image_back).diskCacheStrategy(DiskCacheStrategy.ALL);

        // The thumbnail comes from getValue; getbValue is the large image that a tap opens.
        Glide.with(context).load(media.getValue())
                .apply(requestOptions)  //设置占位图
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .into(holder.getItem_img());
        // The click listener is attached to this item's own image view.
        picOnClick(holder.getItem_img(),lstView,lstAdSelectPic,position);
        return convertView;
    }

    public void setList(List<ImageBean> lstAdSelectPic){
        this.lstAdSelectPic = lstAdSelectPic;

    }

    public List<ImageBean> getLstAdSelectPic(){
        return this.lstAdSelectPic;
    }

    public void setLstAdSelectPic(List<ImageBean> lstAdSelectPic){
        this.lstAdSelectPic = lstAdSelectPic;
    }

    /**
     * 图片点击后进入大图展示
     * @param target 被点击的imageview
     * @param lstView 存储所有的imageview组件
     * @param picList
     * @param picposition
     */
    private void picOnClick(ImageView target,List<ImageView> lstView,List<ImageBean> picList,final int picposition){
        // The listener builds its list at tap time, so it reflects the picture list and the view
        // bounds as they are at that moment.
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<PicViewInfo> list = new ArrayList<>();
                int startIndex = 0;
                if (picList != null) {
                    for (int i = 0; i < picList.size(); i++) {
                        //如果没有大图，说明没有必要跳转到大图展示功能
                        if(!StringUtils.isEmpty(picList.get(i).getbValue())){
                            PicViewInfo picViewInfo = new PicViewInfo(picList.get(i).getbValue());
                            //记录原始图片的位置信息，便于在大图展示中使用
                            if (i > (lstView.size() - 1)) {
                                ImageView image = (ImageView) lstView.get(lstView.size() - 1);
                                Rect frame2 = new Rect();
                                image.getGlobalVisibleRect(frame2);
                                picViewInfo.setBounds(frame2);
                            } else {
                                //获取每个页面组件在此界面中的位置
                                @SuppressLint("WrongConstant") ImageView image = (ImageView) lstView.get(i);
                                Rect frame2 = new Rect();
                                image.getGlobalVisibleRect(frame2);
                                picViewInfo.setBounds(frame2);

                            }
                            // startIndex is the tapped picture's index within the filtered list,
                            // not within picList; for example, if picture 1 has no large image and
                            // picture 2 is tapped, the list holds only picture 0 at that point, so
                            // startIndex becomes 1.
                            if (i == picposition) {
                                startIndex = list.size();
                            }
                            list.add(picViewInfo);
                        }
                    }
                    // Nothing opens if no picture has a large image or if actionCode is null.
                    if (list.size() > 0) {
                        if(actionCode != null) {
                            //调用大图显示功能
                            AppBusAction.picBigView(list, startIndex, actionCode);
                        }
                    }
                }
            }
        });
    }


    /**
     * Keeps the row's ImageView so a recycled row doesn't have to look it up again.
     */
    private class Holder{
        ImageView item_img;

        public ImageView getItem_img() {
            return item_img;
        }

        public void setItem_img(ImageView item_img) {
            this.item_img = item_img;
        }
    }
}
