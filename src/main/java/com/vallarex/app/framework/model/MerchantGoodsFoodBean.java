/*
 * One food attribute node of a goods item, arranged as a tree. fatherId and depth place the node
 * in a hierarchy, and lstChildFood holds its child nodes directly. The flags ifDisp, ifDeleted and
 * ifMandatory are boxed Integers, so each is null until set, and seq carries a display order.
 * Nothing here keeps fatherId, depth and the child list consistent with one another; each is set
 * on its own.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品菜品属性
 */
public class MerchantGoodsFoodBean implements Serializable {
	private static final long serialVersionUID = -1597849841125066375L;

	// ID
	private Integer id;
	private Integer merchantId;
	private Integer goodsId;
	private String name;
	// 选择类型
	private Integer choiceType;
	// 是否显示
	private Integer ifDisp;
	// 显示顺序
	private Integer seq;
	// 是否删除
	private Integer ifDeleted;
	/**
	 * The parent node's id. depth is stored separately and is never computed from it.
	 */
	private Integer fatherId;
	private Integer depth;
	private Integer ifMandatory;
	//子级菜品
	private List<MerchantGoodsFoodBean>lstChildFood;

	public MerchantGoodsFoodBean() {

	}

	/**
	 * Sets only the id; every other field, the child list included, starts as null.
	 */
	public MerchantGoodsFoodBean(Integer id) {
		this.id = id;
	}

	public void setId(Integer id) {
        this.id = id;
    }

	public Integer getId() {
        return id;
    }

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}
	
	public Integer getMerchantId() {
		return merchantId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setName(String name) {
        this.name = name;
    }

	public String getName() {
        return name;
    }

	public void setChoiceType(Integer choiceType) {
		this.choiceType = choiceType;
	}

	public Integer getChoiceType() {
		return choiceType;
	}

	public void setIfDisp(Integer ifDisp) {
        this.ifDisp = ifDisp;
    }

	public Integer getIfDisp() {
        return ifDisp;
    }

	public void setIfDeleted(Integer ifDeleted) {
        this.ifDeleted = ifDeleted;
    }

	public Integer getIfDeleted() {
        return ifDeleted;
    }

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setFatherId(Integer fatherId) {
		this.fatherId = fatherId;
	}

	public Integer getFatherId() {
		return fatherId;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public Integer getDepth() {
		return depth;
	}

	public List<MerchantGoodsFoodBean> getLstChildFood() {
		return lstChildFood;
	}

	public void setLstChildFood(List<MerchantGoodsFoodBean> lstChildFood) {
		this.lstChildFood = lstChildFood;
	}

	public Integer getIfMandatory() {
		return ifMandatory;
	}

	public void setIfMandatory(Integer ifMandatory) {
		this.ifMandatory = ifMandatory;
	}
}
