/*
 * Aggregates everything about one merchant. It covers identity, images, review and open-status
 * flags, address and coordinates, contact numbers, opening hours, the minimum-order price, and
 * lists of categories, delivery options, reductions and content. Several values are stored twice,
 * once raw and once for display or structure: headPic and headImage, openTime and openTimeBean,
 * orderLimitPrice and showOrderLimitPrice. None of the setters keeps a pair in step.
 */
package com.vallarex.app.framework.model;

import com.vallarex.app.framework.model.life.MerchantReductionBean;
import java.io.Serializable;
import java.util.List;

/**
 * 商家信息
 */
public class MerchantInfoBean implements Serializable {

	private static final long serialVersionUID = -3599562927633413722L;

	//本地库 id
	private Long id;
	/**
	 * merchantId is the Integer merchant key, separate from the Long local-store id above. Mixing
	 * the two when looking up a merchant would give the wrong record.
	 */
	private Integer merchantId;
	/**
	 * The user id is a Long, while merchantId is an Integer.
	 */
	private Long userId;
	private String merchantName;
	//商家头像
	private String headPic;
	/**
	 * A structured image that sits beside the headPic string. Either one may be set without the
	 * other.
	 */
	private ImageBean headImage;
	//商家图片
	private List<ImageBean> lstInfoPic;
	//营业执照
	private List<ImageBean> auditImage;
	//审核说明
	private String auditLog;
	//审核状态
	private Integer ifAudit;
	/**
	 * The if-prefixed flags are nullable Integers, so a check such as ifOpened == 1 must handle
	 * null before unboxing.
	 */
	private Integer ifDeleted;
	//营业状态, 1 营业
	private Integer ifOpened;
	//是否接受预订
	private Integer ifBooking;
	//自动接单
	private Integer autoOrder;
	private String address;
	//详细地址
	private String addressMemo;
	/**
	 * Boxed Doubles let a missing coordinate be null rather than 0.0, which would be a real point.
	 */
	private Double lat;
	private Double lng;
	private String telephone;
	//客户经理电话
	private String managerPhone;
	//营业时间
	private String openTime;
	/**
	 * Structured hours are kept next to the openTime text. Changing one does not update the other.
	 */
	private OpenTimeBean openTimeBean;
	//人均消费
	private String perPrice;
	//起送价(分)
	private Integer orderLimitPrice;
	//显示起送价
	private String showOrderLimitPrice;
	//粉丝数
	private Integer followCount;
	/**
	 * A list of plain strings; nothing in this class says what each entry holds.
	 */
	private List<String> lstItem;
	//经营类目
	private CategoryBean cateBean;
	//配送方式
	private List<MerchantPickTypeBean> lstPickType;
	//满减
	private List<MerchantReductionBean> lstReduction;
	/**
	 * The list fields hold the references they are given, and any of them may be null when never
	 * set.
	 */
	private List<ContentBean> lstContent;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public ImageBean getHeadImage() {
		return headImage;
	}

	/**
	 * Does not touch headPic; set both if both are read.
	 */
	public void setHeadImage(ImageBean headImage) {
		this.headImage = headImage;
	}

	public List<ImageBean> getLstInfoPic() {
		return lstInfoPic;
	}

	/**
	 * Keeps the caller's list, so later changes to it are visible through getLstInfoPic.
	 */
	public void setLstInfoPic(List<ImageBean> lstInfoPic) {
		this.lstInfoPic = lstInfoPic;
	}

	public List<ImageBean> getAuditImage() {
		return auditImage;
	}

	public void setAuditImage(List<ImageBean> auditImage) {
		this.auditImage = auditImage;
	}

	public String getAuditLog() {
		return auditLog;
	}

	public void setAuditLog(String auditLog) {
		this.auditLog = auditLog;
	}

	public Integer getIfAudit() {
		return ifAudit;
	}

	public void setIfAudit(Integer ifAudit) {
		this.ifAudit = ifAudit;
	}

	public Integer getIfDeleted() {
		return ifDeleted;
	}

	public void setIfDeleted(Integer ifDeleted) {
		this.ifDeleted = ifDeleted;
	}

	public Integer getIfOpened() {
		return ifOpened;
	}

	public void setIfOpened(Integer ifOpened) {
		this.ifOpened = ifOpened;
	}

	public Integer getIfBooking() {
		return ifBooking;
	}

	public void setIfBooking(Integer ifBooking) {
		this.ifBooking = ifBooking;
	}

	public Integer getAutoOrder() {
		return autoOrder;
	}

	public void setAutoOrder(Integer autoOrder) {
		this.autoOrder = autoOrder;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressMemo() {
		return addressMemo;
	}

	public void setAddressMemo(String addressMemo) {
		this.addressMemo = addressMemo;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getManagerPhone() {
		return managerPhone;
	}

	public void setManagerPhone(String managerPhone) {
		this.managerPhone = managerPhone;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public OpenTimeBean getOpenTimeBean() {
		return openTimeBean;
	}

	/**
	 * Leaves the openTime string as it was.
	 */
	public void setOpenTimeBean(OpenTimeBean openTimeBean) {
		this.openTimeBean = openTimeBean;
	}

	public String getPerPrice() {
		return perPrice;
	}

	public void setPerPrice(String perPrice) {
		this.perPrice = perPrice;
	}

	public Integer getOrderLimitPrice() {
		return orderLimitPrice;
	}

	/**
	 * Takes the amount in fen, so 2000 means 20.00 yuan. showOrderLimitPrice is not recomputed
	 * here.
	 */
	public void setOrderLimitPrice(Integer orderLimitPrice) {
		this.orderLimitPrice = orderLimitPrice;
	}

	public String getShowOrderLimitPrice() {
		return showOrderLimitPrice;
	}

	public void setShowOrderLimitPrice(String showOrderLimitPrice) {
		this.showOrderLimitPrice = showOrderLimitPrice;
	}

	public Integer getFollowCount() {
		return followCount;
	}

	public void setFollowCount(Integer followCount) {
		this.followCount = followCount;
	}

	public List<String> getLstItem() {
		return lstItem;
	}

	public void setLstItem(List<String> lstItem) {
		this.lstItem = lstItem;
	}

	public CategoryBean getCateBean() {
		return cateBean;
	}

	public void setCateBean(CategoryBean cateBean) {
		this.cateBean = cateBean;
	}

	public List<MerchantPickTypeBean> getLstPickType() {
		return lstPickType;
	}

	/**
	 * Each entry pairs a delivery type with this merchant's own price in fen.
	 */
	public void setLstPickType(List<MerchantPickTypeBean> lstPickType) {
		this.lstPickType = lstPickType;
	}

	public List<MerchantReductionBean> getLstReduction() {
		return lstReduction;
	}

	public void setLstReduction(List<MerchantReductionBean> lstReduction) {
		this.lstReduction = lstReduction;
	}

	public List<ContentBean> getLstContent() {
		return lstContent;
	}

	public void setLstContent(List<ContentBean> lstContent) {
		this.lstContent = lstContent;
	}
}
