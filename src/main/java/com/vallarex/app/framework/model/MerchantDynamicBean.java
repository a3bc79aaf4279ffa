/*
 * Serializable type for a merchant activity post; it declares no data fields.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 商家动态
 */
public class MerchantDynamicBean implements Serializable {

	private static final long serialVersionUID = -867520687136257068L;
}
