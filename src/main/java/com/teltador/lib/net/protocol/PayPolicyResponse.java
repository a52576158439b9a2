/*
 * Filled by ResponseCodec.decode from the answer's errorCode and policy integers.
 */
package com.teltador.lib.net.protocol;

/**
 * policy: 0 normal, 1 free, 2 refused
 */
public final class PayPolicyResponse {
	public int errorCode;
	public int policy;
}
