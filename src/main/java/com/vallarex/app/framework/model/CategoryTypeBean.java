/*
 * Serializable goods category that can be ordered: compareTo sorts by seq and then by typeId, so
 * Collections.sort arranges a list in ascending seq.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 商品分类 (系统分类或商家自定义分类, merchantId>0 为自定义)
 * 按 seq 排序, seq 相同按 typeId
 */
public class CategoryTypeBean implements Serializable, Comparable<CategoryTypeBean> {

	private static final long serialVersionUID = 919655947664834616L;

	private Integer typeId;
	private String typeName;
	private Integer categoryId;
	private Integer merchantId;
	//商品数
	private Integer goodsCount;
	//排序
	private Integer seq;
	private String pic;
	//所属类目
	private CategoryBean cateBean;

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public Integer getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public CategoryBean getCateBean() {
		return cateBean;
	}

	public void setCateBean(CategoryBean cateBean) {
		this.cateBean = cateBean;
	}

	@Override
	public int compareTo(CategoryTypeBean other) {
		// A null seq ranks as 0, and Integer.compare avoids the overflow a subtraction could hit.
		// For example, seq 2 with typeId 5 against seq 2 with typeId 3 ties on seq, and the
		// tie-break then puts typeId 3 first.
		int result = Integer.compare(seq == null ? 0 : seq, other.seq == null ? 0 : other.seq);
		if (result == 0) {
			result = Integer.compare(typeId == null ? 0 : typeId, other.typeId == null ? 0 : other.typeId);
		}
		// Beans with equal seq and typeId compare as 0 even when they are different objects, so a
		// TreeSet keeps only one of them. A null other throws NullPointerException.
		return result;
	}
}
