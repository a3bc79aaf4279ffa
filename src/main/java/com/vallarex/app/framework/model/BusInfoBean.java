/*
 * Serializable type that declares no data fields, so instances carry no values.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 营业信息
 */
public class BusInfoBean implements Serializable {

	private static final long serialVersionUID = 1001016421294103094L;
}
