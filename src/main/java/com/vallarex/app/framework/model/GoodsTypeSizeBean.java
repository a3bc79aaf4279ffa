/*
 * Serializable holder that pairs a category-type id with two size lists, a custom one and a system
 * one. The setters keep the caller's list references, so later changes to a passed list show
 * through the getters.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class GoodsTypeSizeBean implements Serializable {

	private static final long serialVersionUID = -1136446653816728489L;

	private Integer cateTypeId;
	/**
	 * Kept apart from lstSysGoodsSize; nothing in this class merges or deduplicates the two lists.
	 */
	private List<GoodsSizeBean> lstCustomGoodsSize;
	private List<GoodsSizeBean>lstSysGoodsSize;

	public Integer getCateTypeId() {
		return cateTypeId;
	}

	public void setCateTypeId(Integer cateTypeId) {
		this.cateTypeId = cateTypeId;
	}

	public List<GoodsSizeBean> getLstCustomGoodsSize() {
		return lstCustomGoodsSize;
	}

	public void setLstCustomGoodsSize(List<GoodsSizeBean> lstCustomGoodsSize) {
		this.lstCustomGoodsSize = lstCustomGoodsSize;
	}

	public List<GoodsSizeBean> getLstSysGoodsSize() {
		return lstSysGoodsSize;
	}

	public void setLstSysGoodsSize(List<GoodsSizeBean> lstSysGoodsSize) {
		this.lstSysGoodsSize = lstSysGoodsSize;
	}
}
