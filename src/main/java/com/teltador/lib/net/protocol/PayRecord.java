/*
 * A payment outcome for the server. ResponseCodec.encode writes it as type 2 with every field, and
 * time is sent as the string it holds.
 */
package com.teltador.lib.net.protocol;

import com.teltador.lib.interfaces.HQTerminalInfo;

/**
 * status: 1 paid, 2 failed
 */
public final class PayRecord {
	public HQTerminalInfo terminalInfo;
	public String orderId;
	public int hqPayCode;
	public int payChannelId;
	public int amount;
	public int status;
	public String time;
}
