/*
 * Extends MerchantInfoBean with more serializable fields, mostly lists and nested beans. Every
 * accessor stores or returns the reference unchanged, so no copying, null handling or validation
 * happens here. A caller that edits a returned list changes the bean's state directly.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class MerchantEnterBean extends MerchantInfoBean  implements Serializable {

	private static final long serialVersionUID = -6367582196696054885L;

	//资质信息
	private List<String> lstAuditFile;
	//商铺相册
	private List<String> lstMerchantPic;
	//车牌号
	private String plateNumber;
	//分类项目
	private List<CategoryTypeBean>lstTypeBean;
	//分类列表
	private List<CategoryBean>lstCateBean;
	//营业信息
	private BusInfoBean busInfoBean;

	/**
	 * Boxed Integer, so it stays null until set; this class gives its values no meaning.
	 */
	private Integer userRole ;

	/**
	 * Holds Integer entries whose meaning this class does not define; the list may be null when it
	 * was never set.
	 */
	private List<Integer>lstReceipt;

	public List<String> getLstAuditFile() {
		return lstAuditFile;
	}

	public void setLstAuditFile(List<String> lstAuditFile) {
		this.lstAuditFile = lstAuditFile;
	}

	public List<String> getLstMerchantPic() {
		return lstMerchantPic;
	}

	public void setLstMerchantPic(List<String> lstMerchantPic) {
		this.lstMerchantPic = lstMerchantPic;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public List<CategoryTypeBean> getLstTypeBean() {
		return lstTypeBean;
	}

	public void setLstTypeBean(List<CategoryTypeBean> lstTypeBean) {
		this.lstTypeBean = lstTypeBean;
	}

	public List<CategoryBean> getLstCateBean() {
		return lstCateBean;
	}

	public void setLstCateBean(List<CategoryBean> lstCateBean) {
		this.lstCateBean = lstCateBean;
	}

	public BusInfoBean getBusInfoBean() {
		return busInfoBean;
	}

	public void setBusInfoBean(BusInfoBean busInfoBean) {
		this.busInfoBean = busInfoBean;
	}

	public Integer getUserRole() {
		return userRole;
	}

	public void setUserRole(Integer userRole) {
		this.userRole = userRole;
	}

	public List<Integer> getLstReceipt() {
		return lstReceipt;
	}

	public void setLstReceipt(List<Integer> lstReceipt) {
		this.lstReceipt = lstReceipt;
	}
}
