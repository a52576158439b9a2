/*
 * A pay policy request. ResponseCodec.encode writes it as type 1, with terminal info nested and
 * channel ids as a JSON array.
 */
package com.teltador.lib.net.protocol;

import com.teltador.lib.interfaces.HQTerminalInfo;

import java.util.ArrayList;
import java.util.List;

public final class PayPolicyRequest {
	public HQTerminalInfo terminalInfo;
	public List<Integer> payChannelId = new ArrayList<Integer>();
}
