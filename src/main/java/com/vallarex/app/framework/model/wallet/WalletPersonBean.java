/*
 * Serializable wallet record for one user under a merchant, holding an integer total and an order
 * count. Its display string is always computed from total rather than read from the stored field.
 */
package com.vallarex.app.framework.model.wallet;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 用户钱包对象
 */
public class WalletPersonBean implements Serializable{

	private static final long serialVersionUID = 8014339028235708694L;

	private Integer id;

	private Integer merchantId;

	private Integer userId;

	private String blanceDate;

	private Integer total;

	private Integer orderCount;

	private String showTotal;

	private String userName;

	public WalletPersonBean() {
	}

	public WalletPersonBean(
		Integer id
	) {
		this.id = id;
	}

	public void setId(Integer value) {
		this.id = value;
	}

	public Integer getId() {
		return this.id;
	}

	public void setMerchantId(Integer value) {
		this.merchantId = value;
	}

	public Integer getMerchantId() {
		return this.merchantId;
	}

	public void setUserId(Integer value) {
		this.userId = value;
	}

	public Integer getUserId() {
		return this.userId;
	}

	public void setBlanceDate(String value) {
		this.blanceDate = value;
	}

	public String getBlanceDate() {
		return this.blanceDate;
	}

	public void setTotal(Integer value) {
		this.total = value;
	}

	public Integer getTotal() {
		return this.total;
	}
	public void setOrderCount(Integer value) {
		this.orderCount = value;
	}

	public Integer getOrderCount() {
		return this.orderCount;
	}

	/**
	 * Formats total divided by 100 with two decimals, so 12345 gives "123.45" and 5 gives "0.05".
	 * A null, zero or negative total gives "0.00", and the value stored by setShowTotal is never
	 * returned.
	 */
	public String getShowTotal() {
		if(total != null && total > 0){
			// new DecimalFormat() uses the default locale's symbols, so the decimal separator
			// follows that locale.
			DecimalFormat df = new DecimalFormat();
			// Casting before dividing keeps the fraction; integer division would turn 150 into 1
			// instead of 1.5.
			float yb = (float) total / (float) 100 ;
			String style = "0.00";//定义要显示的数字的格式
			df.applyPattern(style);//将格式应用于格式化器
			return df.format(yb);
		}
		return "0.00";
	}

	public void setShowTotal(String showTotal) {
		this.showTotal = showTotal;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
