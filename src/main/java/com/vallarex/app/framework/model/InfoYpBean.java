/*
 * Serializable record for a listing entry, holding contact, location, audit and display data.
 * Apart from getSection, every member is a plain accessor that stores or returns references as
 * given. getSection derives a section header for an alphabetic index from the pinyin field.
 * Distance is kept twice: as display text and as a Double for sorting.
 */
package com.vallarex.app.framework.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class InfoYpBean  implements Serializable {

	private static final long serialVersionUID = 6297301607385856504L;

	private Integer infoYpId ;
	private Integer areaId;
	private Integer infoYpClassId ;
	private String title ;
	private String phoneNum ;
	private String infoPic ;
	private String memo ;
	private String address ;
	private String openTime ;
	private String plateNumber;
	/**
	 * Starts at 0, so on a freshly built instance it is the only field that is not null.
	 */
	private Integer taxStatus=0 ;
	//图片列表
	private List<ImageBean> lstInfoPic ;
	private String sharePic ;
	//信息状态
	private Integer dispType ;

	//排序字段数据
	//距离
	private String distance ;
	/**
	 * Both coordinates are stored as strings; nothing here parses or range-checks them.
	 */
	private String latitude ;
	private String longitude ;
	//总体排序相关字段
	private Double distanceSort ;
	private String areaName ;
	private List<ContentBean>lstContent ;
	private String headPic;
	private List<String>lstItem;
	private BusInfoBean busInfo;
	/**
	 * getSection reads this field, and its first character decides the section header.
	 */
	private String pinyin;
	/**
	 * getSection does not consult this field; it looks only at pinyin.
	 */
	private String firstPinyin;
	private String infoYpClassName;
	private Integer ifAudit;
	private Integer ifDeleted;
	private String auditLog;
	private List<ImageBean> auditImage;
	private ImageBean headImage;

	public InfoYpBean() {}

	/**
	 * Sets only the id; every other field stays null except taxStatus, which is 0.
	 */
	public InfoYpBean(Integer infoYpId) {
		this.infoYpId = infoYpId;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public List<String> getLstItem() {
		return lstItem;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getFirstPinyin() {
		return firstPinyin;
	}

	public void setFirstPinyin(String firstPinyin) {
		this.firstPinyin = firstPinyin;
	}

	public void setLstItem(List<String> lstItem) {
		this.lstItem = lstItem;
	}

	public void setInfoYpId(Integer infoYpId) {
		this.infoYpId = infoYpId;
	}

	public Integer getInfoYpId() {
		return infoYpId;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public void setInfoYpClassId(Integer infoYpClassId) {
		this.infoYpClassId = infoYpClassId;
	}

	public Integer getInfoYpClassId() {
		return infoYpClassId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setInfoPic(String infoPic) {
		this.infoPic = infoPic;
	}

	public String getInfoPic() {
		return infoPic;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMemo() {
		return memo;
	}

	public void setTaxStatus(Integer taxStatus) {
		this.taxStatus = taxStatus;
	}

	public Integer getTaxStatus() {
		return taxStatus;
	}

	public String getSharePic() {
		return sharePic;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public Integer getDispType() {
		return dispType;
	}

	public void setDispType(Integer dispType) {
		this.dispType = dispType;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public Double getDistanceSort() {
		return distanceSort;
	}

	public void setDistanceSort(Double distanceSort) {
		this.distanceSort = distanceSort;
	}

	public List<ImageBean> getLstInfoPic() {
		return lstInfoPic;
	}

	public void setLstInfoPic(List<ImageBean> lstInfoPic) {
		this.lstInfoPic = lstInfoPic;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

	public List<ContentBean> getLstContent() {
		return lstContent;
	}

	public void setLstContent(List<ContentBean> lstContent) {
		this.lstContent = lstContent;
	}

	public ShareBean getShareBean() {
		return shareBean;
	}

	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}

	private ShareBean shareBean;

	/**
	 * Derives the index header from pinyin. A null or empty value gives "#". A leading ASCII
	 * letter gives that letter upper-cased. A leading 定, 推 or 已 returns the whole pinyin string as
	 * its own header. Any other first character falls back to "#". For example, "beijing" gives
	 * "B", "推荐" comes back unchanged, and "1abc" gives "#".
	 */
	public String getSection() {
		String sec = "#";
		if (TextUtils.isEmpty(this.pinyin)) {
			return sec;
		}

		// The empty check above guarantees a length of at least one, so substring(0,1) cannot
		// throw here.
		String first = this.pinyin.substring(0,1);
		// The pattern is compiled on every call and matches exactly one ASCII letter, so accented
		// or full-width letters reach the later branches and end as "#".
		if (Pattern.compile("[a-zA-Z]").matcher(first).matches()) {
			first = first.toUpperCase();
			sec = first;
		} else if (TextUtils.equals(first, "定")) {
			sec = this.pinyin;
		} else if (TextUtils.equals(first, "推")) {
			sec = this.pinyin;
		} else if (TextUtils.equals(first, "已")) {
			sec = this.pinyin;
		}

		return sec;
	}

	public BusInfoBean getBusInfo() {
		return busInfo;
	}

	public void setBusInfo(BusInfoBean busInfo) {
		this.busInfo = busInfo;
	}

	public String getInfoYpClassName() {
		return infoYpClassName;
	}

	public void setInfoYpClassName(String infoYpClassName) {
		this.infoYpClassName = infoYpClassName;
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

	public String getAuditLog() {
		return auditLog;
	}

	public void setAuditLog(String auditLog) {
		this.auditLog = auditLog;
	}

	public ImageBean getHeadImage() {
		return headImage;
	}

	public void setHeadImage(ImageBean headImage) {
		this.headImage = headImage;
	}

	public List<ImageBean> getAuditImage() {
		return auditImage;
	}

	public void setAuditImage(List<ImageBean> auditImage) {
		this.auditImage = auditImage;
	}
}
