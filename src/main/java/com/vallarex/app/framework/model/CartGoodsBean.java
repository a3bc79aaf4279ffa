/*
 * Serializable type with no data fields; its instances hold no values.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class CartGoodsBean implements Serializable {

	private static final long serialVersionUID = 2897019354774810385L;
}
