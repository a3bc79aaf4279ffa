/*
 * Serializable product record that gathers ids, names, prices, images, merchant data, status flags
 * and nested beans for share, content, ratio, seckill, category, type and attribute data. It has
 * only accessors, so every field is independent: nothing keeps a numeric price matched to its
 * display string or merchantId matched to merchantInfoBean. Serializing an instance also
 * serializes each non-null nested object, and throws NotSerializableException if any of them is
 * not Serializable.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoBean implements Serializable {

    private static final long serialVersionUID = 2737165288792075436L;

    /**
     * Boxed ids are null until set; two Integer ids must be compared with equals, because == may
     * compare different instances.
     */
    private Integer goodsId;

    private Integer nums;

    private String goodsName;

    private Integer merchantId;

    /**
     * A plain string image next to the ImageBean cover and the list of info images; the three are
     * set independently.
     */
    private String pic;

    private ImageBean coverPic;

    private String intro;

    /**
     * Numeric price; goodsShowPrice and originalShowPrice are separate display strings set on
     * their own, so a change here is not reflected there.
     */
    private Integer price;

    /**
     * Boxed and unchecked, so null and any integer value are accepted.
     */
    private Integer discount;

    private String goodsShowPrice;

    private String originalShowPrice;

    private AreaBean areaBean;

    private List<ImageBean> lstInfoPic;

    /**
     * Stored apart from merchantId; setting one leaves the other unchanged.
     */
    private MerchantInfoBean merchantInfoBean;

    private Integer typeId;

    /**
     * Status flags are boxed Integers, so each is null until set and must be checked before it is
     * unboxed in a condition.
     */
    private Integer isDelete;

    private Integer ifAtt;

    private Integer ifAudit;

    private Integer ccId;

    private String customeName;

    private Integer cseq;

    private ShareBean shareBean;

    private List<ContentBean> lstContent;

    /**
     * Holds one GoodsRatioBean, which has a goodsId field of its own; nothing here checks that the
     * two ids agree.
     */
    private GoodsRatioBean goodsRatio;

    private GoodsSeckillBean goodsSeckill;

    private CategoryTypeBean cateTypeBean;

    private LifeTypeBean goodsType;

    /**
     * GoodsAttribute is Serializable, so this nested object is written along with the product when
     * serialized.
     */
    private GoodsAttribute goodsAttribute;

    private Integer isFav;

    /**
     * Numeric packing price; showPackingPrice is its display string, kept separately and never
     * derived from it.
     */
    private Integer packingPrice;

    private String showPackingPrice;

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public String getGoodsShowPrice() {
        return goodsShowPrice;
    }

    public void setGoodsShowPrice(String goodsShowPrice) {
        this.goodsShowPrice = goodsShowPrice;
    }

    public String getOriginalShowPrice() {
        return originalShowPrice;
    }

    public void setOriginalShowPrice(String originalShowPrice) {
        this.originalShowPrice = originalShowPrice;
    }

    public AreaBean getAreaBean() {
        return areaBean;
    }

    public void setAreaBean(AreaBean areaBean) {
        this.areaBean = areaBean;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers are seen by this
     * bean.
     */
    public List<ImageBean> getLstInfoPic() {
        return lstInfoPic;
    }

    public void setLstInfoPic(List<ImageBean> lstInfoPic) {
        this.lstInfoPic = lstInfoPic;
    }

    public MerchantInfoBean getMerchantInfoBean() {
        return merchantInfoBean;
    }

    public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
        this.merchantInfoBean = merchantInfoBean;
    }

    public Integer getNums() {
        return nums;
    }

    public void setNums(Integer nums) {
        this.nums = nums;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getCcId() {
        return ccId;
    }

    public void setCcId(Integer ccId) {
        this.ccId = ccId;
    }

    public String getCustomeName() {
        return customeName;
    }

    public void setCustomeName(String customeName) {
        this.customeName = customeName;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public Integer getCseq() {
        return cseq;
    }

    public void setCseq(Integer cseq) {
        this.cseq = cseq;
    }

    public ImageBean getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(ImageBean coverPic) {
        this.coverPic = coverPic;
    }

    /**
     * Getter and setter for lstContent are split around other accessors; method order has no
     * effect on behaviour.
     */
    public List<ContentBean> getLstContent() {
        return lstContent;
    }

    public GoodsRatioBean getGoodsRatio() {
        return goodsRatio;
    }

    public void setGoodsRatio(GoodsRatioBean goodsRatio) {
        this.goodsRatio = goodsRatio;
    }

    public LifeTypeBean getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(LifeTypeBean goodsType) {
        this.goodsType = goodsType;
    }

    public void setLstContent(List<ContentBean> lstContent) {
        this.lstContent = lstContent;
    }

    public Integer getIfAtt() {
        return ifAtt;
    }

    public void setIfAtt(Integer ifAtt) {
        this.ifAtt = ifAtt;
    }

    public GoodsSeckillBean getGoodsSeckill() {
        return goodsSeckill;
    }

    public void setGoodsSeckill(GoodsSeckillBean goodsSeckill) {
        this.goodsSeckill = goodsSeckill;
    }

    public Integer getIfAudit() {
        return ifAudit;
    }

    public void setIfAudit(Integer ifAudit) {
        this.ifAudit = ifAudit;
    }

    public CategoryTypeBean getCateTypeBean() {
        return cateTypeBean;
    }

    public void setCateTypeBean(CategoryTypeBean cateTypeBean) {
        this.cateTypeBean = cateTypeBean;
    }

    public GoodsAttribute getGoodsAttribute() {
        return goodsAttribute;
    }

    public void setGoodsAttribute(GoodsAttribute goodsAttribute) {
        this.goodsAttribute = goodsAttribute;
    }


    public Integer getIsFav() {
        return isFav;
    }

    public void setIsFav(Integer isFav) {
        this.isFav = isFav;
    }

    public Integer getPackingPrice() {
        return packingPrice;
    }

    public void setPackingPrice(Integer packingPrice) {
        this.packingPrice = packingPrice;
    }

    public String getShowPackingPrice() {
        return showPackingPrice;
    }

    public void setShowPackingPrice(String showPackingPrice) {
        this.showPackingPrice = showPackingPrice;
    }
}
