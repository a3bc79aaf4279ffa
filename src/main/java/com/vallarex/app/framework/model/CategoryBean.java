/*
 * Serializable description of a merchant business category. It holds the category's name and type,
 * the attribute used when publishing goods, the goods categories under it and the allowed delivery
 * options. The class only stores these values and does not link each CategoryTypeBean back to
 * itself through setCateBean, so any back reference must be set by callers.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家经营类目, 含其商品分类及配送方式
 */
public class CategoryBean implements Serializable {

	private static final long serialVersionUID = -4550336923211468106L;

	private Integer categoryId;
	private String categoryName;
	private Integer type;
	//发布商品的属性: 1 颜色, 2 尺寸
	private Integer releaseGoodsAtt;
	//商品分类
	private List<CategoryTypeBean> lstCateType;
	//可选配送方式
	private List<PickTypeBean> lstPickType;

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Only the values 1 and 2 have a stated meaning; nothing here rejects other values.
	 */
	public Integer getReleaseGoodsAtt() {
		return releaseGoodsAtt;
	}

	public void setReleaseGoodsAtt(Integer releaseGoodsAtt) {
		this.releaseGoodsAtt = releaseGoodsAtt;
	}

	public List<CategoryTypeBean> getLstCateType() {
		return lstCateType;
	}

	public void setLstCateType(List<CategoryTypeBean> lstCateType) {
		this.lstCateType = lstCateType;
	}

	public List<PickTypeBean> getLstPickType() {
		return lstPickType;
	}

	public void setLstPickType(List<PickTypeBean> lstPickType) {
		this.lstPickType = lstPickType;
	}
}
