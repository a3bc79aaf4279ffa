/*
 * Carries one delivery order as a pickup screen sees it: the merchant's id, name, address, phone
 * and coordinates; the user's name, phone, address, area and coordinates; a stored map center and
 * zoom; the order code and times; two status codes; the price text and memo; function labels; the
 * goods list with its count; the order count in the dispatch; the order type; and the rider. Every
 * member is a plain getter or setter, so no field is derived from or checked against another.
 */
package com.vallarex.app.framework.model.pick;

import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapZoomBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 配送信息
 */
public class PickInfoBean implements Serializable {

	private static final long serialVersionUID = -187675637300959438L;

	/**
	 * 商家ID
	 */
	private Integer merchantId;
	
	/**
	 * 商家名称
	 */
	private String merchantName;

	/***
	 * 订单编号
	 */
	private String orderCode;

	/***
	 * 商家地址
	 */
	private String merchantAdress;
	
	/**
	 * 商家配送点坐标
	 */
	private Location merchantLocation;
	
	/***
	 * 用户地址说明
	 */
	private String userAddress;
	
	/**
	 * 用户收货地位置坐标
	 */
	private Location userLocation;
	
	/**
	 * 上面两个点的位置 中心位置和缩放率
	 */
	private MapZoomBean mapZoom;
	
	/**
	 * 用户下单时间
	 */
	private String orderCreate;

	/**
	 * 预债发货时间
	 */
	private String bookShipDt;


	/**
	 * 配送状态订单状态
	 *
	 */
	private Integer status;
	
	/**
	 * 订单状态
	 */
	private Integer orderStatus;
	
	/**
	 * 状态配送的价格
	 */
	private String pickPrice;
	
	/**
	 * 备注说明
	 */
	private String memo;
	
	/**
	 * 配送功能
	 */
	private List<String> lstFunction;
	
	/**
	 * 商品列表
	 */
	private List<GoodsOrderbean> lstGoods;

	/**
	 * 用户名
	 */
	private String userName;

	/**
	 * 用户电话
	 */
	private String userPhone;

	/**
	 * 商家电话
	 */
	private String merchantPhone;
	
	/***
	 * 用户所属区域名
	 */
	private String userAreaName;
	
	/**
	 * 商品总件数
	 */
	private Integer goodsNums;

	/***
	 * 本次派单内订单数量
	 */
	private Integer orderNum;

	/**
	 * 派单时间
	 */
	private Date createDt;

	/**
	 * 订单类型
	 */
	private Integer orderType;

	/**
	 * 订单类型名称
	 */
	private String orderTypeName;

	/***
	 * 骑手信息
	 */
	private UserInfoBean riderUser;



	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getMerchantAdress() {
		return merchantAdress;
	}

	public void setMerchantAdress(String merchantAdress) {
		this.merchantAdress = merchantAdress;
	}

	/**
	 * Setting the merchant or user location leaves mapZoom as it was; the map view is only what a
	 * caller stored.
	 */
	public Location getMerchantLocation() {
		return merchantLocation;
	}

	public void setMerchantLocation(Location merchantLocation) {
		this.merchantLocation = merchantLocation;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public Location getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(Location userLocation) {
		this.userLocation = userLocation;
	}

	/**
	 * Merchant and user phones are text with no format check.
	 */
	public String getMerchantPhone() {
		return merchantPhone;
	}

	public void setMerchantPhone(String merchantPhone) {
		this.merchantPhone = merchantPhone;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	/**
	 * The price is text, so no arithmetic or rounding happens in this bean.
	 */
	public String getPickPrice() {
		return pickPrice;
	}

	public void setPickPrice(String pickPrice) {
		this.pickPrice = pickPrice;
	}

	public String getUserAreaName() {
		return userAreaName;
	}

	public void setUserAreaName(String userAreaName) {
		this.userAreaName = userAreaName;
	}

	/**
	 * status and orderStatus are separate codes; setting one never changes the other.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Holds the rider as a UserInfoBean reference, null until set.
	 */
	public UserInfoBean getRiderUser() {
		return riderUser;
	}

	public void setRiderUser(UserInfoBean riderUser) {
		this.riderUser = riderUser;
	}
	/**
	 * The creation and booked ship times are text, while createDt is a Date; no conversion links
	 * them.
	 */
	public String getOrderCreate() {
		return orderCreate;
	}

	public void setOrderCreate(String orderCreate) {
		this.orderCreate = orderCreate;
	}

	public MapZoomBean getMapZoom() {
		return mapZoom;
	}

	public void setMapZoom(MapZoomBean mapZoom) {
		this.mapZoom = mapZoom;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * Returns the stored list reference, so callers share it and can alter it; null until set.
	 */
	public List<String> getLstFunction() {
		return lstFunction;
	}

	public void setLstFunction(List<String> lstFunction) {
		this.lstFunction = lstFunction;
	}

	public List<GoodsOrderbean> getLstGoods() {
		return lstGoods;
	}

	/**
	 * The setter keeps the caller's list without copying it.
	 */
	public void setLstGoods(List<GoodsOrderbean> lstGoods) {
		this.lstGoods = lstGoods;
	}

	/**
	 * Not recounted from lstGoods; if the list changes, the stored count stays as set.
	 */
	public Integer getGoodsNums() {
		return goodsNums;
	}

	public void setGoodsNums(Integer goodsNums) {
		this.goodsNums = goodsNums;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * The count of orders in this dispatch, as stored; nothing here counts them from a list.
	 */
	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * The dispatch time as a Date, null until set.
	 */
	public Date getCreateDt() {
		return createDt;
	}

	public void setCreateDt(Date createDt) {
		this.createDt = createDt;
	}

	/**
	 * The type code and its name are set independently, so they agree only if whoever fills the
	 * bean keeps them aligned.
	 */
	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	public String getBookShipDt() {
		return bookShipDt;
	}

	public void setBookShipDt(String bookShipDt) {
		this.bookShipDt = bookShipDt;
	}
}
