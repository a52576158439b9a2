/*
 * A row id paired with the message bytes to send.
 */
package com.teltador.lib.recorder;

/**
 * A pay record waiting in __hq_payment_ to be sent
 */
public final class EventRecord {
	public int id;
	public byte[] msg;
}
