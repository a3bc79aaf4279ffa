/*
 * Groups pickup orders by merchant: one MerchantInfoBean paired with the list of PickInfoBean
 * entries filed under it.
 */
package com.vallarex.app.framework.model.pick;

import com.vallarex.app.framework.model.MerchantInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 按照商家归档的订单数据类
 */
public class PickMerchantOrderBean implements Serializable {

	private static final long serialVersionUID = 5752781692176828273L;


	private MerchantInfoBean merchantInfoBean;

	private List<PickInfoBean> lstPickInfo;


	public MerchantInfoBean getMerchantInfoBean() {
		return merchantInfoBean;
	}

	public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
		this.merchantInfoBean = merchantInfoBean;
	}

	public List<PickInfoBean> getLstPickInfo() {
		return lstPickInfo;
	}

	public void setLstPickInfo(List<PickInfoBean> lstPickInfo) {
		this.lstPickInfo = lstPickInfo;
	}

	/**
	 * Static, so bean introspection does not list it as a property; it only exposes the serial id.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
