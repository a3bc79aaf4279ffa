/*
 * Shows a list of ad entries in a RecyclerView, using one of three row shapes: goods pictures, the
 * ad's own pictures, or text only. getItemViewType picks the shape from each item, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder sends the holder to one of
 * three load methods, and each of them fills the labels and pictures, then calls setPublicData
 * (click-through, date, status label) and initTextOut (collapses the intro to three lines behind a
 * toggle). lstMoreDataId is shared across all bindings and remembers which items already measured
 * as too long.
 */
package com.vallarex.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.util.DateTimeUtil;
import com.vallarex.merchant.R;
import com.vallarex.merchant.activity.MyAdInfoActivity;
import com.vallarex.merchant.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAdInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Returned for items whose type field is 2.
     */
    public static final int VIEWTYPE_GOODS = 101;

    public static final int VIEWTYPE_ADPIC = 102;

    /**
     * Returned for items with no pictures, and when the list is null.
     */
    private static final int VIEWTYPE_ADNOPIC = 103;

    /**
     * May be null, which gives zero rows. It is swapped by refresh or setLstAdInfo.
     */
    private List<AdInfoBean> lstAdInfo;
    private Context context;
    /**
     * Both this value and type are passed unchanged to the detail screen on every row click.
     */
    private String actionCode;
    private int type;

    private int goodPicPadding = 0;
    private int goodPicWidth = 0;
    private int adPicWidth= 0;
    /**
     * String forms of info IDs whose intro measured longer than the line limit. Entries are only
     * ever added, so such an item is clamped at once when it is bound again.
     */
    private List<String> lstMoreDataId = new ArrayList<>();
    private DrawableCrossFadeFactory drawableCrossFadeFactory;
    public MyAdInfoListAdapter(List<AdInfoBean> lstAdInfo, Context context, String actionCode, int type) {
        this.context = context;
        this.lstAdInfo = lstAdInfo;
        this.actionCode = actionCode;
        this.type  = type;
        this.goodPicPadding = ScreenUtil.dip2px(12) - 11;
        this.goodPicWidth =   (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(32)) /3;
        this.adPicWidth =   (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(30)) /3;
        this.drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true).build();
    }

    @Override
    public int getItemCount() {
        return lstAdInfo == null ? 0 : lstAdInfo.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: type 2 means a goods row even if pictures exist; otherwise a
        // non-empty picture list means a picture row. For example, type 3 with two pictures gives
        // 102, and type null with no pictures gives 103.
        if (lstAdInfo != null) {
            AdInfoBean adInfoBean = lstAdInfo.get(position);
            Integer type = adInfoBean.getType();
            // type is an Integer, so null is checked before it is unboxed for the comparison.
            if(type != null && type == 2){
                return VIEWTYPE_GOODS;
            } else {
                //检测是否有图片
                List<ImageBean> lstInfoPic = adInfoBean.getLstInfoPic();
                if(lstInfoPic != null && lstInfoPic.size() > 0 ) {
                    return VIEWTYPE_ADPIC;
                } else {
                    return VIEWTYPE_ADNOPIC;
                }
            }
        }
        return VIEWTYPE_ADNOPIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case VIEWTYPE_ADPIC:
                // The picture and goods rows inflate the same three-picture layout and differ only
                // in holder class.
                return new PicInfoViewHolder(inflater.inflate(R.layout.ad_info_list_threepic_my, parent, false));
            case VIEWTYPE_GOODS:
                return new GoodsInfoViewHolder(inflater.inflate(R.layout.ad_info_list_threepic_my, parent, false));
            case VIEWTYPE_ADNOPIC:
                return new NoPicInfoViewHolder(inflater.inflate(R.layout.ad_info_list_nopic_my, parent, false));
            default:
                // getItemViewType never returns any other value; this branch is a fallback to the
                // text-only row.
                return new NoPicInfoViewHolder(inflater.inflate(R.layout.ad_info_list_nopic_my, parent, false));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdInfoBean adInfo = lstAdInfo.get(position);
        // The three holder classes are siblings under BaseInfoViewHolder, so at most one branch
        // matches.
        if(holder instanceof MyAdInfoListAdapter.GoodsInfoViewHolder){
            MyAdInfoListAdapter.GoodsInfoViewHolder goodsInfoViewHolder = (GoodsInfoViewHolder)holder;
            loadGoodsData(goodsInfoViewHolder, adInfo, position);
        } else if(holder instanceof MyAdInfoListAdapter.PicInfoViewHolder){
            MyAdInfoListAdapter.PicInfoViewHolder picInfoViewHolder = (PicInfoViewHolder)holder;
            loadPicsData(picInfoViewHolder, adInfo, position);
        } else if(holder instanceof MyAdInfoListAdapter.NoPicInfoViewHolder){
            MyAdInfoListAdapter.NoPicInfoViewHolder noPicInfoViewHolder = (NoPicInfoViewHolder)holder;
            loadNoPicData(noPicInfoViewHolder, adInfo, position);
        }
    }

    /**
     * Fills a goods row. The three thumbnails come from the first picture of each of the first
     * three goods entries, not from the ad's own picture list. The goods list must be non-null,
     * and every goods entry shown needs at least one picture, or get(0) throws.
     */
    public void loadGoodsData(final MyAdInfoListAdapter.GoodsInfoViewHolder holder, final AdInfoBean adInfo, int position){
        String infoTypeName = adInfo.getInfoTypeName();
        String infoTitle = adInfo.getTitle();
        if(!StringUtils.isEmpty(infoTypeName)) {
            holder.infoTypeName.setVisibility(View.VISIBLE);
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.infoTypeName.setText(infoTypeName);
        } else {
            holder.infoTypeName.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);
        }
        holder.infoTitle.setText(infoTitle);
        // The intro is hidden in goods rows, although initTextOut still measures it.
        holder.itemContent.setVisibility(View.GONE);
        // Square side for each thumbnail: a third of the screen width after a 50dp allowance. If
        // the screen is 1080px wide and dip2px(50) returns 150, then w is (1080 - 150) / 3 = 310.
        int w = (ScreenUtil.getScreenWidth(this.context) - ScreenUtil.dip2px(50)) / 3 ;
        holder.imgView.getLayoutParams().width = w;
        holder.imgView.getLayoutParams().height = w;
        holder.imgViewTwo.getLayoutParams().width = w;
        holder.imgViewTwo.getLayoutParams().height = w;
        holder.imgViewThree.getLayoutParams().width = w;
        holder.imgViewThree.getLayoutParams().height = w;
        List<GoodsInfoBean> lstGoodsInfo = adInfo.getLstGoodsInfo();
        // Each slot is shown only if that many entries exist. With two goods entries, the third
        // slot is GONE.
        if(lstGoodsInfo.size() > 0){
            holder.imgView.setVisibility(View.VISIBLE);
            Glide.with(this.context)
                    .load(lstGoodsInfo.get(0).getLstInfoPic().get(0).getValue()).into(holder.imgView);
        } else {
            holder.imgView.setVisibility(View.GONE);
        }
        if(lstGoodsInfo.size() > 1){
            holder.imgViewTwo.setVisibility(View.VISIBLE);
            Glide.with(this.context)
                    .load(lstGoodsInfo.get(1).getLstInfoPic().get(0).getValue()).into(holder.imgViewTwo);
        } else {
            holder.imgViewTwo.setVisibility(View.GONE);
        }

        if(lstGoodsInfo.size() > 2){
            holder.imgViewThree.setVisibility(View.VISIBLE);
            Glide.with(this.context)
                    .load(lstGoodsInfo.get(2).getLstInfoPic().get(0).getValue()).into(holder.imgViewThree);
        } else {
            holder.imgViewThree.setVisibility(View.GONE);
        }
        // Only the first row sets the divider visible here. No other position changes it.
        if(position == 0) {
            holder.spliteView.setVisibility(View.VISIBLE);
        }
        setPublicData(holder, adInfo, position);
        // 3 is the collapsed line count used by the more/less toggle.
        initTextOut(holder, adInfo.getInfoId(), 3);
    }

    /**
     * Fills a picture row from the ad's own pictures. The intro text is set but kept hidden.
     * getItemViewType chose this holder only when the list had at least one picture.
     */
    private void loadPicsData(PicInfoViewHolder holder, AdInfoBean adInfo, int position) {
        String infoTypeName = adInfo.getInfoTypeName();
        String infoTitle = adInfo.getTitle();
        String intro = adInfo.getIntro();
        if(!StringUtils.isEmpty(infoTypeName)) {
            holder.infoTypeName.setVisibility(View.VISIBLE);
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.infoTypeName.setText(infoTypeName);
        } else {
            holder.infoTypeName.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);
        }
        holder.infoTitle.setText(infoTitle);

        holder.itemContent.setVisibility(View.GONE);
        holder.itemContent.setText(intro);
        // The thumbnail size is the same as for goods rows (see loadGoodsData).
        int w = (ScreenUtil.getScreenWidth(this.context) - ScreenUtil.dip2px(50)) / 3 ;
        holder.imgView.getLayoutParams().width = w;
        holder.imgView.getLayoutParams().height = w;
        holder.imgViewTwo.getLayoutParams().width = w;
        holder.imgViewTwo.getLayoutParams().height = w;
        holder.imgViewThree.getLayoutParams().width = w;
        holder.imgViewThree.getLayoutParams().height = w;
        List<ImageBean> lstInfoPic = adInfo.getLstInfoPic();
        if(lstInfoPic.size() > 0){
            holder.imgView.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(lstInfoPic.get(0).getValue()).into(holder.imgView);
        } else {
            holder.imgView.setVisibility(View.GONE);
        }
        if(lstInfoPic.size() > 1){
            holder.imgViewTwo.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(lstInfoPic.get(1).getValue()).into(holder.imgViewTwo);
        } else {
            holder.imgViewTwo.setVisibility(View.GONE);
        }

        // The slots beyond the list size are hidden, so one picture shows one slot.
        if(lstInfoPic.size() > 2){
            holder.imgViewThree.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(lstInfoPic.get(2).getValue()).into(holder.imgViewThree);
        } else {

            holder.imgViewThree.setVisibility(View.GONE);
        }
        if (position == 0) {
            holder.spliteView.setVisibility(View.VISIBLE);
        }
        setPublicData(holder, adInfo, position);
        initTextOut(holder, adInfo.getInfoId(), 3);
    }

    /**
     * Fills a text-only row. Here the intro stays visible, so the more/less toggle from
     * initTextOut applies to it.
     */
    private void loadNoPicData(NoPicInfoViewHolder holder, AdInfoBean adInfo, int position) {
        String infoTypeName = adInfo.getInfoTypeName();
        String infoTitle = adInfo.getTitle();
        String intro = adInfo.getIntro();
        if(!StringUtils.isEmpty(infoTypeName)) {
            holder.infoTypeName.setVisibility(View.VISIBLE);
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.infoTypeName.setText(infoTypeName);
        } else {
            holder.infoTypeName.setVisibility(View.GONE);
            holder.typeLayout.setVisibility(View.GONE);
        }


        // A null title or intro leaves whatever text the view already holds.
        if (infoTitle != null) {
            holder.infoTitle.setText(infoTitle);
        }

        if (intro != null) {
            holder.itemContent.setText(intro);
        }

        if (position == 0) {
            holder.spliteView.setVisibility(View.VISIBLE);
        }
        setPublicData(holder, adInfo, position);
        initTextOut(holder, adInfo.getInfoId(), 3);
    }

    /**
     * Shared by all three row shapes. It sets the click-through to the detail activity, the
     * publish date, and the status label.
     */
    private void setPublicData(BaseInfoViewHolder holder, final AdInfoBean adInfo, final int position) {
        holder.itemListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyAdInfoActivity.class);
                // The ID and the position are sent as strings, and type as an int, so the
                // receiving activity must read them with these types.
                intent.putExtra("dataId", ""+adInfo.getInfoId());
                intent.putExtra("position", ""+position);
                intent.putExtra("actionCode", actionCode);
                // This is the adapter's type field, given at construction. The local variable
                // declared further down is not yet in scope here.
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
        // The date is hidden when the time is not positive or the formatted text is empty.
        Long publicTime = adInfo.getCreateDt().getTime();
        if (publicTime != null && publicTime > 0) {
            String publicDateText = DateTimeUtil.getDateMemo(publicTime);
            if (publicDateText != null && !"".equals(publicDateText)) {
                holder.pubDateText.setText(DateTimeUtil.getDateMemo(publicTime));
            } else {
                holder.pubDateText.setVisibility(View.GONE);
            }
        } else {
            holder.pubDateText.setVisibility(View.GONE);
        }

        // The status label is chosen by the first matching check. ifPay 0 wins over any audit
        // state. ifPay 2 with audit 1 gives "已发布", and ifPay 1 with audit 0 on a type 3 item gives
        // "联系中". ifPay and auditStatus are unboxed, so they must not be null.
        Integer ifPay = adInfo.getIfPay();
        Integer auditStatus = adInfo.getAuditStatus();
        Integer type = adInfo.getType();
        if(ifPay == 0) {
            holder.adTypeMemo.setText("未支付");
        } else if(ifPay == 3) {
            holder.adTypeMemo.setText("已退款");
        } else if(auditStatus == -1) {
            holder.adTypeMemo.setText("审核未通过");
        } else if(ifPay == 2 && auditStatus == 0) {
            holder.adTypeMemo.setText("审核中");
        } else if(auditStatus == 1) {
            holder.adTypeMemo.setText("已发布");
        } else if(type != null && type == 3 && auditStatus == 0) {
            holder.adTypeMemo.setText("联系中");
        } else {
            holder.adTypeMemo.setText("审核中");
        }
        // The second status view is always hidden.
        holder.adStatMemo.setVisibility(View.GONE);
    }

    /**
     * Decides whether a row's intro is clamped to maxLine with a toggle. An ID already in
     * lstMoreDataId is clamped right away. For any other ID, the line count is read in the next
     * pre-draw, once layout has run. An intro of 5 lines with maxLine 3 is clamped and its ID
     * recorded, while an intro of 2 lines hides the toggle.
     */
    @SuppressLint("NewApi")
    private void initTextOut(final BaseInfoViewHolder holder, final Integer dataId, final int maxLine) {
        // The key is the string form of the ID, so a null ID becomes "null".
        if (lstMoreDataId.contains(""+dataId)) {
            holder.itemContent.setMaxLines(maxLine);
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.itemContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (holder.itemContent.getLineCount() <= maxLine) {
                        holder.moreLayout.setVisibility(View.GONE);
                    } else {
                        holder.itemContent.setMaxLines(maxLine);
                        holder.moreLayout.setVisibility(View.VISIBLE);
                        if (!lstMoreDataId.contains("" + dataId)) {
                            lstMoreDataId.add("" + dataId);
                        }
                    }
                    // The listener removes itself so it measures only once. Returning false
                    // cancels this draw pass, so the view is drawn again with the new line limit
                    // and toggle visibility.
                    holder.itemContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }

        // The toggle state is read from the button label. Text equal to "查看更多" expands the intro
        // to 20 lines and swaps the label and icon. Any other text collapses it back to maxLine.
        // The label set in the layout therefore decides what the first click does.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.btnText.getText().toString().equals("查看更多")) {
                    holder.btnText.setText("收起更多");
                    holder.itemContent.setMaxLines(20);
                    holder.moreImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.less));
                } else {
                    holder.btnText.setText("查看更多");
                    holder.itemContent.setMaxLines(maxLine);
                    holder.moreImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.more));
                }
            }
        });
    }

    /**
     * Holds the views that every row layout shares. The fields are package-private so the binding
     * classes in this package can assign them.
     */
    public class BaseInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.public_date)
        TextView pubDateText;

        @BindView(R.id.ad_type_memo)
        TextView adTypeMemo;

        @BindView(R.id.ad_stat_memo)
        TextView adStatMemo;

        @BindView(R.id.item_content)
        TextView itemContent;

        @BindView(R.id.txt_more)
        TextView btnText;

        @BindView(R.id.more_layout)
        LinearLayout moreLayout;

        @BindView(R.id.img_more)
        ImageView moreImage;

        @BindView(R.id.item_list_layout)
        LinearLayout itemListLayout;

        public BaseInfoViewHolder(View view) {
            super(view);
            // ButterKnife picks the binding by the holder's runtime class, so this call already
            // fills the subclass fields as well.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Declares the same views as GoodsInfoViewHolder and is inflated from the same three-picture
     * layout.
     */
    public class PicInfoViewHolder extends BaseInfoViewHolder {

        @BindView(R.id.info_type_name)
        TextView infoTypeName;

        @BindView(R.id.info_title)
        TextView infoTitle;

        @BindView(R.id.item_pic_one)
        ImageView imgView;
        @BindView(R.id.item_pic_two)
        ImageView imgViewTwo;
        @BindView(R.id.item_pic_three)
        ImageView imgViewThree;

        @BindView(R.id.type_layout)
        RelativeLayout typeLayout;

        @BindView(R.id.splite_view)
        View spliteView;

        public PicInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Adds no picture views, and is inflated from the text-only layout.
     */
    public class NoPicInfoViewHolder extends BaseInfoViewHolder {

        @BindView(R.id.info_type_name)
        TextView infoTypeName;

        @BindView(R.id.info_title)
        TextView infoTitle;

        @BindView(R.id.type_layout)
        RelativeLayout typeLayout;

        @BindView(R.id.splite_view)
        View spliteView;

        public NoPicInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Used for items of type 2. Its thumbnails are filled from the goods list.
     */
    public class GoodsInfoViewHolder extends BaseInfoViewHolder {

        @BindView(R.id.info_type_name)
        TextView infoTypeName;

        @BindView(R.id.info_title)
        TextView infoTitle;

        @BindView(R.id.item_pic_one)
        ImageView imgView;
        @BindView(R.id.item_pic_two)
        ImageView imgViewTwo;
        @BindView(R.id.item_pic_three)
        ImageView imgViewThree;

        @BindView(R.id.type_layout)
        RelativeLayout typeLayout;

        @BindView(R.id.splite_view)
        View spliteView;

        public GoodsInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces the list and rebinds every row. lstMoreDataId is kept, so items measured before
     * stay clamped without being measured again.
     */
    public void refresh(List<AdInfoBean> lstAdInfo) {
        this.lstAdInfo = lstAdInfo;
        notifyDataSetChanged();
    }

    public List<AdInfoBean> getLstAdInfo() {
        return lstAdInfo;
    }

    /**
     * Replaces the list without notifying the RecyclerView. The caller must notify the adapter
     * before the next layout, so positions match the new list.
     */
    public void setLstAdInfo(List<AdInfoBean> lstAdInfo) {
        this.lstAdInfo = lstAdInfo;
    }
}
