/*
 * Extends GoodsInfoBean with the data needed to release goods: a list of picture strings and a
 * list of ReleaseGoodsAtt size entries, both stored by reference.
 */
package com.vallarex.app.framework.model;

import java.util.List;

public class ReleaseGoodsBean extends GoodsInfoBean {

	private List<String> lstPic;
	
	private List<ReleaseGoodsAtt> lstGoodsSize;
	
	public List<String> getLstPic() {
		return lstPic;
	}

	public void setLstPic(List<String> lstPic) {
		this.lstPic = lstPic;
	}

	public List<ReleaseGoodsAtt> getLstGoodsSize() {
		return lstGoodsSize;
	}

	public void setLstGoodsSize(List<ReleaseGoodsAtt> lstGoodsSize) {
		this.lstGoodsSize = lstGoodsSize;
	}
	
}
