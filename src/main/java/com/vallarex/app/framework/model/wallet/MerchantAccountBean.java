/*
 * Serializable snapshot of one merchant's wallet account: a status code, the balance, income
 * totals, a withdraw date and a withdrawSpace string. The constants give the table alias and
 * readable labels for the columns, while withdrawDate and withdrawSpace have none. The accessors
 * store and return values unchanged, with no checks.
 */
package com.vallarex.app.framework.model.wallet;

import java.io.Serializable;
import java.util.Date;

public class MerchantAccountBean implements Serializable {
		
	private static final long serialVersionUID = -2526200600536172646L;
	
	/**
	 * 数据表别名
	 * */
	public  static final String TABLE_ALIAS = "MerchantAccount";
	/** 
	 * merchant_id 字段别名
	 * 商户ID，见表merchant_list.merchant_id
	 * */
	public  static final String ALIAS_MERCHANT_ID = "商户ID，见表merchant_list.merchant_id";
	/** 
	 * status 字段别名
	 * 帐户状态。
	 * 1 可用，2 冻结，3 异常，4 删除。
	 * */
	public  static final String ALIAS_STATUS = "帐户状态。1 可用，2 冻结，3 异常，4 删除。";
	/** 
	 * balance 字段别名
	 * 钱包可用余额(分)
	 * */
	public  static final String ALIAS_BALANCE = "钱包可用余额(分)";
	/** 
	 * total_income 字段别名
	 * 总收入，只加不减。单位分
	 * */
	public  static final String ALIAS_TOTAL_INCOME = "总收入，只加不减。单位分";
	/** 
	 * month_income 字段别名
	 * 当月收入，每月1号清零。单位分
	 * */
	public  static final String ALIAS_MONTH_INCOME = "当月收入，每月1号清零。单位分";
	/** 
	 * unfinish_income 字段别名
	 * */
	public  static final String ALIAS_UNFINISH_INCOME = "unfinishIncome";
	
	/**
	 * The getter returns this same Date object, so changing it from outside also changes the bean.
	 */
	private Date withdrawDate;
	
	private String withdrawSpace;
	
	
	private Integer merchantId;
	
	/**
	 * Status code, taking the values listed in ALIAS_STATUS.
	 */
	private Integer status;
	
	/**
	 * Amount in fen per ALIAS_BALANCE; as an Integer it tops out at 2147483647 fen, which is
	 * 21474836.47 in whole units.
	 */
	private Integer balance;
	
	private Integer totalIncome;
	
	/**
	 * Holds whatever value was loaded; the monthly reset named in ALIAS_MONTH_INCOME is not done
	 * by this bean.
	 */
	private Integer monthIncome;
	
	/**
	 * Its alias constant is only the property name, and no unit is given for it.
	 */
	private Integer unfinishIncome;
	
	
	public MerchantAccountBean() {
	}

	/**
	 * Sets only merchantId; the other fields stay null.
	 */
	public MerchantAccountBean(
		Integer merchantId
	) {
		this.merchantId = merchantId;
	}

	public void setMerchantId(Integer value) {
		this.merchantId = value;
	}

	public Integer getMerchantId() {
		return this.merchantId;
	}

	public void setStatus(Integer value) {
		this.status = value;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setBalance(Integer value) {
		this.balance = value;
	}

	public Integer getBalance() {
		return this.balance;
	}
	public void setTotalIncome(Integer value) {
		this.totalIncome = value;
	}

	public Integer getTotalIncome() {
		return this.totalIncome;
	}

	public void setMonthIncome(Integer value) {
		this.monthIncome = value;
	}

	public Integer getMonthIncome() {
		return this.monthIncome;
	}
	
	public void setUnfinishIncome(Integer value) {
		this.unfinishIncome = value;
	}

	public Integer getUnfinishIncome() {
		return this.unfinishIncome;
	}

	public Date getWithdrawDate() {
		return withdrawDate;
	}

	public void setWithdrawDate(Date withdrawDate) {
		this.withdrawDate = withdrawDate;
	}

	public String getWithdrawSpace() {
		return withdrawSpace;
	}

	public void setWithdrawSpace(String withdrawSpace) {
		this.withdrawSpace = withdrawSpace;
	}
}
