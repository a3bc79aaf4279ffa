/*
 * Serializable content-block type with no fields of its own; instances carry no data beyond their
 * type.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;

/**
 * 内容块
 */
public class ContentBean implements Serializable {

	private static final long serialVersionUID = -3058788307337272479L;
}
