/*
 * Serializable holder for one promotion listing: identity, category, text, pictures, review and
 * payment state, dates, price, target areas and linked goods. It has only getters and setters, so
 * it checks nothing and keeps no two fields in sync. Every field is a boxed type or reference and
 * may be null, so unboxing a missing value, such as totalPrice or publishDays, throws
 * NullPointerException.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 广告(推广)信息
 */
public class AdInfoBean implements Serializable {

	/**
	 * Serialized instances stay readable only while this number is unchanged; changing it makes
	 * earlier serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1615659596466767352L;

	//信息id
	private Integer infoId;
	//推广类型
	private Integer type;
	//信息分类id
	private Integer infoTypeId;
	//信息分类名称
	private String infoTypeName;
	//标题
	private String title;
	//介绍
	private String intro;
	//联系电话
	private String phoneNum;
	//图片, 多张以逗号分隔
	private String infoPic;
	//图片列表
	private List<ImageBean> lstInfoPic;
	//审核状态
	private Integer auditStatus;
	//审核说明
	private String auditLog;
	//是否已支付
	private Integer ifPay;
	//创建时间
	private Date createDt;
	//到期时间
	private Date expiredDt;
	//发布天数
	private Integer publishDays;
	//总价
	private Float totalPrice;
	//地区id
	private Integer areaId;
	//投放地区id
	private List<Integer> lstAreaId;
	//分类id
	private Integer categoryId;
	//商家id
	private Integer merchantId;
	//用户id
	private Long userId;
	//推广商品
	private List<GoodsInfoBean> lstGoodsInfo;
	//分享信息
	private ShareBean shareBean;

	public Integer getInfoId() {
		return infoId;
	}

	public void setInfoId(Integer infoId) {
		this.infoId = infoId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getInfoTypeId() {
		return infoTypeId;
	}

	public void setInfoTypeId(Integer infoTypeId) {
		this.infoTypeId = infoTypeId;
	}

	public String getInfoTypeName() {
		return infoTypeName;
	}

	public void setInfoTypeName(String infoTypeName) {
		this.infoTypeName = infoTypeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * The comma-separated string form. Nothing here splits it into lstInfoPic or joins lstInfoPic
	 * back, so the two can differ.
	 */
	public String getInfoPic() {
		return infoPic;
	}

	public void setInfoPic(String infoPic) {
		this.infoPic = infoPic;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this bean.
	 */
	public List<ImageBean> getLstInfoPic() {
		return lstInfoPic;
	}

	public void setLstInfoPic(List<ImageBean> lstInfoPic) {
		this.lstInfoPic = lstInfoPic;
	}

	public Integer getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditLog() {
		return auditLog;
	}

	public void setAuditLog(String auditLog) {
		this.auditLog = auditLog;
	}

	/**
	 * An Integer flag rather than a boolean; this class gives no meaning to its values.
	 */
	public Integer getIfPay() {
		return ifPay;
	}

	public void setIfPay(Integer ifPay) {
		this.ifPay = ifPay;
	}

	/**
	 * Date is mutable and the field itself is returned, so calling setTime on the result changes
	 * this bean.
	 */
	public Date getCreateDt() {
		return createDt;
	}

	public void setCreateDt(Date createDt) {
		this.createDt = createDt;
	}

	public Date getExpiredDt() {
		return expiredDt;
	}

	public void setExpiredDt(Date expiredDt) {
		this.expiredDt = expiredDt;
	}

	public Integer getPublishDays() {
		return publishDays;
	}

	public void setPublishDays(Integer publishDays) {
		this.publishDays = publishDays;
	}

	public Float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Float totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * areaId and lstAreaId are separate fields; setting one leaves the other as it was.
	 */
	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public List<Integer> getLstAreaId() {
		return lstAreaId;
	}

	public void setLstAreaId(List<Integer> lstAreaId) {
		this.lstAreaId = lstAreaId;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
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

	/**
	 * Serializing this bean also serializes its ImageBean, GoodsInfoBean and ShareBean members.
	 * Java serialization throws NotSerializableException if any object it reaches is not
	 * Serializable.
	 */
	public List<GoodsInfoBean> getLstGoodsInfo() {
		return lstGoodsInfo;
	}

	public void setLstGoodsInfo(List<GoodsInfoBean> lstGoodsInfo) {
		this.lstGoodsInfo = lstGoodsInfo;
	}

	public ShareBean getShareBean() {
		return shareBean;
	}

	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}
}
