/*
 * Wraps one MapArea town reference in a serializable bean; the field is null until setTown is
 * called.
 */
package com.vallarex.app.framework.model.map;

import java.io.Serializable;

/**
 * 地址参考对象
 */
public class MapAddressReference implements Serializable {

	private static final long serialVersionUID = -537369977661547179L;

	private MapArea town;

	public MapArea getTown() {
		return town;
	}

	public void setTown(MapArea town) {
		this.town = town;
	}
}
