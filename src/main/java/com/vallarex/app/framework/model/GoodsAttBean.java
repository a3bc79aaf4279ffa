/*
 * Holds one colour-and-size stock entry and gives it a natural order, first by colour id and then
 * by size id. Sorting a list of these groups all sizes of a colour together.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 商品属性 (颜色 x 尺寸 的库存), 按颜色再按尺寸排序
 */
public class GoodsAttBean implements Serializable, Comparable<GoodsAttBean> {

	private static final long serialVersionUID = 2778097497237765369L;

	private Integer id;
	private Integer colorId;
	private Integer sizeId;
	//库存
	private Integer count;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getColorId() {
		return colorId;
	}

	public void setColorId(Integer colorId) {
		this.colorId = colorId;
	}

	public Integer getSizeId() {
		return sizeId;
	}

	public void setSizeId(Integer sizeId) {
		this.sizeId = sizeId;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	@Override
	public int compareTo(GoodsAttBean other) {
		// A null colour id compares as 0, so it sorts together with a colour whose id is 0.
		int result = Integer.compare(colorId == null ? 0 : colorId, other.colorId == null ? 0 : other.colorId);
		if (result == 0) {
			// Size only breaks ties. For example, (colour 2, size 5) against (colour 2, size 3)
			// ties on colour, then 5 > 3 gives a positive result.
			result = Integer.compare(sizeId == null ? 0 : sizeId, other.sizeId == null ? 0 : other.sizeId);
		}
		return result;
	}
}
