/*
 * Shows the pictures picked for an ad as a four-column grid of square, center-cropped thumbnails
 * loaded with Glide. For each LocalMedia, the compressed file is preferred, then the cropped file,
 * then the original path.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.merchant.R;
import com.vallarex.merchant.util.ScreenUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 图片列表
 */
public class AdReleasePicsGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<LocalMedia> lstAdSelectPic;
    private int width;
    public AdReleasePicsGridViewAdapter(List<LocalMedia> lstAdSelectPic, Context context) {
        this.context = context;
        this.lstAdSelectPic = lstAdSelectPic;
        // Cell side in pixels; for example, if the screen is 1080 px wide and dip2px(62) gives
        // 186, it is (1080 - 186) / 4 = 223.
        width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(62)) / 4;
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
        // convertView is ignored, so a new row is inflated on every call.
        View itemView = View.inflate(context, R.layout.select_pic_grid_adapter,null);
        ImageView innerHead = itemView.findViewById(R.id.ad_select_img);
        LocalMedia media = lstAdSelectPic.get(position);
        innerHead.getLayoutParams().width = width;
        innerHead.getLayoutParams().height = width;
        String compressPath = "";
        // Cropped but not compressed uses the crop path; any compressed image uses the compress
        // path even if it was cropped; otherwise the original path is used.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            compressPath = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            compressPath = media.getCompressPath();
        } else {
            // 原图
            compressPath = media.getPath();
        }
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.color.small_image_back).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(compressPath)
                .apply(requestOptions)  //设置占位图
                .into(innerHead);
        return itemView;
    }

    /**
     * Only swaps the list; the grid redraws only when notifyDataSetChanged is called.
     */
    public void setList(List<LocalMedia> lstAdSelectPic){
        this.lstAdSelectPic = lstAdSelectPic;
    }

}
