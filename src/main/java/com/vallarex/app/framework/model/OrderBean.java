/*
 * Carries one order's data between layers as a mutable, serializable holder: identity and type,
 * buyer, status texts, prices, goods lines, merchant, delivery, refund and timing details. Every
 * accessor reads or writes its field directly, with no validation, defaults or derived values, so
 * each field is null until a caller sets it. Related fields are independent: nothing here keeps
 * status in step with orderStatus, or showTotal in step with total or totalAmount. Lists, nested
 * beans and Date objects are stored and returned as the same references, so a caller changing one
 * after a set or get changes the bean's state too.
 */
package com.vallarex.app.framework.model;

import com.vallarex.app.framework.model.pick.DeliverInfoBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderBean implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible edits to the class; changing it
	 * makes older serialized orders fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4353662624473580367L;

	private String orderCode;
	
	private Integer orderType;
	
	private Long userId;
	
	/**
	 * Boxed Integer, so null (not set) is distinct from 0; unboxing a null value into an int
	 * throws NullPointerException.
	 */
	private Integer orderStatus;
	
	private String orderMessage;
	
	private String memo;
	
	private String pickName;
	
	private Integer pickPrice;
	
	private Integer totalAmount;
	
	private Integer goodsTotal;
	
	private String couponCode;
	
	/**
	 * Holds OrderDateBean entries; the list passed to the setter is kept as-is, neither copied nor
	 * sorted.
	 */
	private List<OrderDateBean> lstOerateDate;
	
	/**
	 * Set independently of orderStatus and of statusName and statusMemo; a caller changing one
	 * must update the others itself.
	 */
	private Integer status;
	
	private String statusName;
	
	private String statusMemo;
	
	private List<GoodsOrderbean> lstGoods;
	
	private Integer pickType;
	
	private Integer total;
	
	private MerchantInfoBean merchantInfo;
	
	/**
	 * Display text kept beside the numeric totals; setting total or totalAmount leaves it
	 * unchanged.
	 */
	private String showTotal;
	
	private Integer goodsCount;
	
	private List<OrderCaluteInfoBean> lstOrderCaluteInfo;
	
	private UserInfoBean userInfo;
	
	private OrderRefundBean orderRefund;
	
	/**
	 * Integer flag read and written as given; no accepted values are checked here.
	 */
	private Integer isDelete;
	
    /**
     * List of plain strings stored by reference; an empty list and null are both passed through
     * unchanged.
     */
    private List<String> lstFunction;
    
    private DeliverInfoBean deliverInfoBean;
    
    private Integer payType;
    
    /**
     * java.util.Date is mutable and is not copied, so changing the returned object also changes
     * this order's arrivalDt.
     */
    private Date arrivalDt;
    
    private String arrivalDtMemo;

    private UserAddressBean userAddressBean;
    
    private Integer orderNum;
    
    /**
     * Held as a String, unlike the Date fields; no parsing or format check happens in this class.
     */
    private String bookShipDt;
    	
    private String orderTypeName;
    
    private Integer originalPrice;
    
    private Date createDt;
    

	public MerchantInfoBean getMerchantInfo() {
		return merchantInfo;
	}

	public void setMerchantInfo(MerchantInfoBean merchantInfo) {
		this.merchantInfo = merchantInfo;
	}

	public String getShowTotal() {
		return showTotal;
	}

	public void setShowTotal(String showTotal) {
		this.showTotal = showTotal;
	}

	public Integer getPickType() {
		return pickType;
	}

	public void setPickType(Integer pickType) {
		this.pickType = pickType;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public List<GoodsOrderbean> getLstGoods() {
		return lstGoods;
	}

	/**
	 * Stores the caller's list itself, so later adds or removes on that list show through
	 * getLstGoods.
	 */
	public void setLstGoods(List<GoodsOrderbean> lstGoods) {
		this.lstGoods = lstGoods;
	}

	public UserAddressBean getUserAddressBean() {
		return userAddressBean;
	}

	public void setUserAddressBean(UserAddressBean userAddressBean) {
		this.userAddressBean = userAddressBean;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public List<OrderDateBean> getLstOerateDate() {
		return lstOerateDate;
	}

	public void setLstOerateDate(List<OrderDateBean> lstOerateDate) {
		this.lstOerateDate = lstOerateDate;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderMessage() {
		return orderMessage;
	}

	public void setOrderMessage(String orderMessage) {
		this.orderMessage = orderMessage;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPickName() {
		return pickName;
	}

	public void setPickName(String pickName) {
		this.pickName = pickName;
	}

	public Integer getPickPrice() {
		return pickPrice;
	}

	public void setPickPrice(Integer pickPrice) {
		this.pickPrice = pickPrice;
	}

	public Integer getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Integer totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Integer getGoodsTotal() {
		return goodsTotal;
	}

	public void setGoodsTotal(Integer goodsTotal) {
		this.goodsTotal = goodsTotal;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getStatusMemo() {
		return statusMemo;
	}

	public void setStatusMemo(String statusMemo) {
		this.statusMemo = statusMemo;
	}

	public Integer getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}

	public List<OrderCaluteInfoBean> getLstOrderCaluteInfo() {
		return lstOrderCaluteInfo;
	}

	/**
	 * Replaces the whole list reference; passing null clears it rather than emptying the existing
	 * list.
	 */
	public void setLstOrderCaluteInfo(
			List<OrderCaluteInfoBean> lstOrderCaluteInfo) {
		this.lstOrderCaluteInfo = lstOrderCaluteInfo;
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	public OrderRefundBean getOrderRefund() {
		return orderRefund;
	}

	public void setOrderRefund(OrderRefundBean orderRefund) {
		this.orderRefund = orderRefund;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public List<String> getLstFunction() {
		return lstFunction;
	}

	public void setLstFunction(List<String> lstFunction) {
		this.lstFunction = lstFunction;
	}

	public DeliverInfoBean getDeliverInfoBean() {
		return deliverInfoBean;
	}

	public void setDeliverInfoBean(DeliverInfoBean deliverInfoBean) {
		this.deliverInfoBean = deliverInfoBean;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Date getArrivalDt() {
		return arrivalDt;
	}

	public void setArrivalDt(Date arrivalDt) {
		this.arrivalDt = arrivalDt;
	}

	public String getArrivalDtMemo() {
		return arrivalDtMemo;
	}

	public void setArrivalDtMemo(String arrivalDtMemo) {
		this.arrivalDtMemo = arrivalDtMemo;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public String getBookShipDt() {
		return bookShipDt;
	}

	public void setBookShipDt(String bookShipDt) {
		this.bookShipDt = bookShipDt;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	public Integer getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(Integer originalPrice) {
		this.originalPrice = originalPrice;
	}

	public Date getCreateDt() {
		return createDt;
	}

	public void setCreateDt(Date createDt) {
		this.createDt = createDt;
	}
}
