/*
 * Declares only its serialization id and carries no data of its own.
 */
package com.vallarex.app.framework.model.wallet;

import java.io.Serializable;

/**
 * 钱包订单账户
 */
public class WalletOrderAccountBean implements Serializable {

	private static final long serialVersionUID = -3717823972994443754L;
}
