/*
 * Serializable type for a life-service category; it declares no fields.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 生活服务类型
 */
public class LifeTypeBean implements Serializable {

	private static final long serialVersionUID = -2310006635629486879L;
}
