/*
 * Serializable holder that pairs a category-type id with two color lists, a custom one and a
 * system one. The setters keep the caller's list references, so later changes to a passed list
 * show through the getters.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class GoodsTypeColorBean implements Serializable {

	private static final long serialVersionUID = -1136446653816728489L;

	private Integer cateTypeId;
	/**
	 * Kept apart from lstSysGoodsColr; nothing in this class merges or deduplicates the two lists.
	 */
	private List<GoodsColorBean> lstCustomGoodsColr;
	private List<GoodsColorBean>lstSysGoodsColr;

	public Integer getCateTypeId() {
		return cateTypeId;
	}

	public void setCateTypeId(Integer cateTypeId) {
		this.cateTypeId = cateTypeId;
	}

	public List<GoodsColorBean> getLstCustomGoodsColr() {
		return lstCustomGoodsColr;
	}

	public void setLstCustomGoodsColr(List<GoodsColorBean> lstCustomGoodsColr) {
		this.lstCustomGoodsColr = lstCustomGoodsColr;
	}

	public List<GoodsColorBean> getLstSysGoodsColr() {
		return lstSysGoodsColr;
	}

	public void setLstSysGoodsColr(List<GoodsColorBean> lstSysGoodsColr) {
		this.lstSysGoodsColr = lstSysGoodsColr;
	}
}
