/*
 * Shows crawled images as a grid of square tiles and lets the user tick some of them by URL, up to
 * a limit. The selected URLs live in lstSelectUrl. The tap handler built in getView toggles
 * entries in that list, and setLstSelectPic seeds it from media the screen has already picked.
 * After every tap the whole list goes to the ListOnClickListener. The constructor stores maxTotal
 * before it calls setLstSelectPic, because that method works out maxCount from maxTotal.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.model.img.CrawlerImgBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.ListOnClickListener;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.ToastUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SelectImageListAdapter extends BaseAdapter {

    private Context context;
    private String actionCode;
    /**
     * Tile edge in pixels, used for both width and height, so each tile is square at half the
     * screen width (a 1080 px screen gives 540).
     */
    private int width;
    /**
     * Data behind the grid; a grid position indexes straight into this list.
     */
    private List<CrawlerImgBean> lstImageBean;
    private List<LocalMedia> lstSelectPic;
    /**
     * Selected URLs in tap order. It is created with the field so setLstSelectPic can add to it
     * while the constructor is still running.
     */
    private List<String> lstSelectUrl = new ArrayList<>();
    /**
     * Limit on lstSelectUrl's size checked on each tap; setLstSelectPic recomputes it.
     */
    private int maxCount;
    /**
     * Screen-wide limit, assigned only in the constructor; maxCount is derived from it.
     */
    private int maxTotal;
    private ListOnClickListener listOnClickListener;

    public SelectImageListAdapter(Context context, List<CrawlerImgBean> lstImageBean,List<LocalMedia> lstSelectPic,String actionCode,int maxCount,ListOnClickListener listOnClickListener) {
        this.context = context;
        this.lstImageBean = lstImageBean;
        this.actionCode = actionCode;
        width = ScreenUtil.getScreenWidth(context) / 2;
        // maxCount starts equal to maxTotal and keeps that value if the picked list is null or
        // empty.
        this.maxTotal = maxCount;
        this.maxCount = maxCount;
        this.setLstSelectPic(lstSelectPic);
        this.listOnClickListener = listOnClickListener;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid instead of failing.
        if (lstImageBean == null) return 0;
        return lstImageBean.size();
    }

    @Override
    public Object getItem(int position) {
        return lstImageBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams","ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            // convertView is not reused, so every call inflates a fresh tile and no click listener
            // carries over from another position.
            view = LayoutInflater.from(context).inflate(R.layout.select_image_grid_adapter, null);

            final ImageView imgView = view.findViewById(R.id.img);
            imgView.getLayoutParams().width = width;
            imgView.getLayoutParams().height = width;
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.color.small_image_back)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide loads the URL with centre-crop, shows the placeholder colour meanwhile, and
            // caches both source and transformed images on disk.
            Glide.with(context).load(lstImageBean.get(position).getUrl()).apply(options).into(imgView);


            ImageView selectImage = view.findViewById(R.id.select_img);
            // The tick icon is rebuilt from lstSelectUrl on every bind, so a tile scrolled back
            // into view shows its stored state.
            if(lstSelectUrl!=null&&lstSelectUrl.contains(lstImageBean.get(position).getUrl())){
                selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
            }else{
                selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
            }
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a ticked URL always removes it. An unticked one is added only while
                    // the list holds fewer than maxCount URLs: with maxCount 6 and 6 selected, the
                    // toast shows and nothing changes.
                    if(lstSelectUrl.contains(lstImageBean.get(position).getUrl())){
                        selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_unselect));
                        lstSelectUrl.remove(""+lstImageBean.get(position).getUrl());
                    }else{
                        if(lstSelectUrl.size()<maxCount) {
                            selectImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_select));
                            lstSelectUrl.add("" + lstImageBean.get(position).getUrl());
                        }else{
                            // The toast names the limit and asks the user to remove images first.
                            ToastUtil.getInstance(context).showIcon("最多选择"+maxCount+"张,请先删除图片");
                        }
                    }
                    // The listener receives the live list itself after every tap, including a
                    // refused one.
                    if(listOnClickListener!=null)listOnClickListener.onClick(lstSelectUrl);

                }
            });
        } catch (Exception e) {
            // On any exception a blank tile is inflated and the error logged, so the grid still
            // gets a view for this position.
            view = LayoutInflater.from(context).inflate(R.layout.select_image_grid_adapter, null);
            Log.e("getView", e.getLocalizedMessage());
        }
        return view;
    }

    public List<CrawlerImgBean> getLstImageBean() {
        return lstImageBean;
    }

    public void setLstImageBean(List<CrawlerImgBean> lstImageBean) {
        // Only swaps the reference; the grid redraws after notifyDataSetChanged.
        this.lstImageBean = lstImageBean;
    }

    public List<LocalMedia> getLstSelectPic() {
        return lstSelectPic;
    }

    /**
     * Seeds lstSelectUrl with the original paths of picked entries whose mime type is "-1" and
     * whose file name is null, without duplicates. maxCount is then the screen's maximum less the
     * picked entries not seeded, however often this runs. Example: maximum 9, 5 picked, 2 seeded
     * gives 9 - 5 + 2 = 6.
     */
    public void setLstSelectPic(List<LocalMedia> lstSelectPic) {
        this.lstSelectPic = lstSelectPic;
        if(lstSelectPic!=null&&lstSelectPic.size()>0){
            int seeded = 0;
            for(int i=0;i<lstSelectPic.size();i++){
                LocalMedia localMedia = lstSelectPic.get(i);
                // Entries with any other mime type count against the limit without being seeded.
                if(localMedia.getMimeType()!=null&&localMedia.getMimeType().equals("-1")){
                    if(localMedia.getFileName()!=null){
                        continue;
                    }
                    // The contains check stops repeated calls from adding the same path twice.
                    // Paths already in lstSelectUrl are kept, since this method only adds.
                    if(localMedia.getOriginalPath()!=null&&!lstSelectUrl.contains(localMedia.getOriginalPath())){
                        lstSelectUrl.add(localMedia.getOriginalPath());
                    }
                    // Counted even when the path was already present, so seeded matches the picked
                    // list on every call.
                    if(localMedia.getOriginalPath()!=null) seeded++;
                }
            }
            maxCount = maxTotal - lstSelectPic.size() + seeded;
        }
    }

}
