/*
 * Bundles the category type list and the category list that goods release starts from, stored and
 * returned as the same list references.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class ReleaseGoodsInit implements Serializable {

	private static final long serialVersionUID = -9057903949144105577L;
	
	private List<CategoryTypeBean> lstCateGoryType;
	
	private List<CategoryBean> lstCategory;

	public List<CategoryBean> getLstCategory() {
		return lstCategory;
	}

	public void setLstCategory(List<CategoryBean> lstCategory) {
		this.lstCategory = lstCategory;
	}

	public List<CategoryTypeBean> getLstCateGoryType() {
		return lstCateGoryType;
	}

	public void setLstCateGoryType(List<CategoryTypeBean> lstCateGoryType) {
		this.lstCateGoryType = lstCateGoryType;
	}
}
