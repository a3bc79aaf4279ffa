/*
 * Holds one editable row of the attribute table used when publishing goods. Each row pairs a
 * colour with a size and a quantity, and has an operation-column string. Every colour and size
 * carries its id, display name and type code together, so the row can be shown without looking
 * anything up. Nothing here checks that an id matches its name.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 发布商品时编辑的属性行 (颜色 x 尺寸 x 数量); operate 为表格的操作列
 */
public class ReleaseGoodsAtt implements Serializable {

	private static final long serialVersionUID = -766515332762847090L;

	/**
	 * id is the row's own key, separate from the colour and size ids.
	 */
	private Integer id;
	private Integer colorId;
	private String colorName;
	/**
	 * colorType and sizeType are bare Integers, and this class defines none of their values.
	 */
	private Integer colorType;
	private Integer sizeId;
	private String sizeName;
	private Integer sizeType;
	//数量
	private Integer count;
	//操作列
	private String operate;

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

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public Integer getColorType() {
		return colorType;
	}

	public void setColorType(Integer colorType) {
		this.colorType = colorType;
	}

	public Integer getSizeId() {
		return sizeId;
	}

	public void setSizeId(Integer sizeId) {
		this.sizeId = sizeId;
	}

	public String getSizeName() {
		return sizeName;
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public Integer getSizeType() {
		return sizeType;
	}

	public void setSizeType(Integer sizeType) {
		this.sizeType = sizeType;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}
}
