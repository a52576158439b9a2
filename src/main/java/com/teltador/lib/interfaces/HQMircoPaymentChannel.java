/*
 * Base for a payment channel: a numeric id, a setup step that reports success, and pay, which
 * reports through HQPayChannelListener and may throw.
 */
package com.teltador.lib.interfaces;

import android.content.Context;

/**
 * 小额支付渠道
 */
public abstract class HQMircoPaymentChannel {

	public abstract int getPayChannelId();
	public abstract boolean init(Context context, HQMircoPaymentParm parm);
	public abstract void pay(Context context, HQMircoPaymentParm parm, HQPayChannelListener listener) throws Exception;

}
