/*
 * Holds the outcome of an order calculation: distance, numeric and display totals, priced goods
 * lines, the chosen pick type, a message, offered order times, a status and calculation detail
 * lines. It is a plain serializable holder whose accessors do no arithmetic, so totalPrice and
 * showTotalPrice, like status and sMessage, are filled separately by the code producing the
 * result.
 */
package com.vallarex.app.framework.model;

import com.vallarex.app.framework.model.order.OrderTimeBean;

import java.io.Serializable;
import java.util.List;

public class OrderCalculateResult implements Serializable {

	private static final long serialVersionUID = -1369798336892768691L;
	
	private Integer distance;
	private Integer totalPrice;
	private List<GoodsOrderbean> lstGoodsOrder;
	/**
	 * Holds a MerchantPickTypeBean, while OrderBean and OrderCalculate keep pickType as an
	 * Integer, so copying properties between them by name does not fit this field.
	 */
	private MerchantPickTypeBean pickType;
	private String showTotalPrice;
	/**
	 * Accessor names getsMessage and setsMessage are the form JavaBeans introspection maps to the
	 * property name sMessage; renaming them changes that mapping.
	 */
	private String sMessage;
	private List<OrderTimeBean> listOrderTime;
	/**
	 * Boxed Integer left null until set; callers comparing it as an int must handle null first.
	 */
	private Integer status;
	private List<OrderCaluteInfoBean> lstOrderCaluteInfo;

	public List<OrderCaluteInfoBean> getLstOrderCaluteInfo() {
		return lstOrderCaluteInfo;
	}

	public void setLstOrderCaluteInfo(
			List<OrderCaluteInfoBean> lstOrderCaluteInfo) {
		this.lstOrderCaluteInfo = lstOrderCaluteInfo;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * JavaBeans decapitalization leaves sMessage as is because its first letter is already
	 * lowercase, so tools see the property as sMessage.
	 */
	public String getsMessage() {
		return sMessage;
	}

	public void setsMessage(String sMessage) {
		this.sMessage = sMessage;
	}

	public MerchantPickTypeBean getPickType() {
		return pickType;
	}

	public void setPickType(MerchantPickTypeBean pickType) {
		this.pickType = pickType;
	}

	public String getShowTotalPrice() {
		return showTotalPrice;
	}

	public void setShowTotalPrice(String showTotalPrice) {
		this.showTotalPrice = showTotalPrice;
	}

	public Integer getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Integer totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public List<GoodsOrderbean> getLstGoodsOrder() {
		return lstGoodsOrder;
	}

	public void setLstGoodsOrder(List<GoodsOrderbean> lstGoodsOrder) {
		this.lstGoodsOrder = lstGoodsOrder;
	}

	public List<OrderTimeBean> getListOrderTime() {
		return listOrderTime;
	}

	public void setListOrderTime(List<OrderTimeBean> listOrderTime) {
		this.listOrderTime = listOrderTime;
	}
	
}
