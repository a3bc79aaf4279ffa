/*
 * Gathers what a delivery screen shows about one dispatch: the deliverer's name, phone, photo and
 * plate number; pickup and operator details; the order status code and text; the merchant name;
 * merchant and user coordinates with a stored map center and zoom; the goods list and count; and
 * the dispatch time. It is plain storage. No method computes or cross-checks a field, so the
 * status text, goods count and map view agree with the rest only when whoever fills the bean sets
 * them that way.
 */
package com.vallarex.app.framework.model.pick;

import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapZoomBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 配送员信息
 */
public class DeliverInfoBean implements Serializable {

	private static final long serialVersionUID = 2560560281630137683L;
	
	/**
	 * 配送员姓名
	 */
	private String deliverName;
	
	/**
	 * 配送员电论
	 */
	private String phone;

	/**
	 * 备注说明
	 */
	private String memo;
	
	/**
	 * 配送员头像
	 */
	private String deliverPic;
	
	
	/**
	 * 货车牌照号码
	 */
	private String plateNumber;

	/***
	 * 取货人姓名
	 */
	private String pickName;
	
	/**
	 * 取货时间
	 */
	private String operateTime;
	
	/**
	 * 操作人员
	 */
	private String operateName;
	
	/**
	 * 订单状态
	 */
	private Integer orderStatus;
	
	/**
	 * 订单状态文字
	 */
	private String orderStatusMemo;
	
	/**
	 * 所属商家名称
	 */
	private String merchantName;
	
	/**
	 * 商家配送点坐标
	 */
	private Location mLocation;
	
	/**
	 * 用户收货地位置坐标
	 */
	private Location uLocation;

	/**
	 * 上面两个点的位置 中心位置和缩放率
	 */
	private MapZoomBean mapZoom;
	
	/**
	 * 地点XY
	 */
	private Location location;
	/**
	 * Merchant id and pickup user id carry no comment and, like every field here, stay null until
	 * set.
	 */
	private Integer mMerchantId;
	private Integer pickUserId;

	private List<GoodsOrderbean> lstGoods;

	/**
	 * 商品总件数
	 */
	private Integer goodsNums;


	/**
	 * 派单时间
	 */
	private Date takingDt;

	public Integer getPickUserId() {
		return pickUserId;
	}

	public void setPickUserId(Integer pickUserId) {
		this.pickUserId = pickUserId;
	}

	/**
	 * The lowercase m after get mirrors the field name. JavaBeans introspection maps
	 * getmMerchantId to the property mMerchantId, while getMMerchantId would yield MMerchantId, so
	 * renaming the accessor changes the exposed property.
	 */
	public Integer getmMerchantId() {
		return mMerchantId;
	}

	public void setmMerchantId(Integer mMerchantId) {
		this.mMerchantId = mMerchantId;
	}

	public String getDeliverName() {
		return deliverName;
	}

	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPickName() {
		return pickName;
	}

	public void setPickName(String pickName) {
		this.pickName = pickName;
	}

	/**
	 * This location is a third coordinate, separate from mLocation and uLocation; setting either
	 * of those does not change it.
	 */
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getDeliverPic() {
		return deliverPic;
	}

	public void setDeliverPic(String deliverPic) {
		this.deliverPic = deliverPic;
	}

	public Location getuLocation() {
		return uLocation;
	}

	public void setuLocation(Location uLocation) {
		this.uLocation = uLocation;
	}

	public Location getmLocation() {
		return mLocation;
	}

	public void setmLocation(Location mLocation) {
		this.mLocation = mLocation;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderStatusMemo() {
		return orderStatusMemo;
	}

	public void setOrderStatusMemo(String orderStatusMemo) {
		this.orderStatusMemo = orderStatusMemo;
	}

	/**
	 * Kept as text, unlike the Date in takingDt; no conversion between the two happens here.
	 */
	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateName() {
		return operateName;
	}

	public void setOperateName(String operateName) {
		this.operateName = operateName;
	}

	/**
	 * The center and zoom are stored as given; updating mLocation or uLocation does not recompute
	 * them.
	 */
	public MapZoomBean getMapZoom() {
		return mapZoom;
	}

	public void setMapZoom(MapZoomBean mapZoom) {
		this.mapZoom = mapZoom;
	}

	public List<GoodsOrderbean> getLstGoods() {
		return lstGoods;
	}

	public void setLstGoods(List<GoodsOrderbean> lstGoods) {
		this.lstGoods = lstGoods;
	}

	/**
	 * Stored separately from lstGoods, so it is not recounted when the list changes.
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

	public Date getTakingDt() {
		return takingDt;
	}

	public void setTakingDt(Date takingDt) {
		this.takingDt = takingDt;
	}
}
