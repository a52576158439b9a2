/*
 * Converts the pay message classes to and from UTF-8 JSON bytes. encode tags each message with its
 * type and writes its fields. decode parses a byte prefix into a PayPolicyResponse. Access goes
 * through a lazily created singleton.
 */
package com.teltador.lib.net.protocol;

import com.teltador.lib.interfaces.HQTerminalInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recorder server's messages: plain UTF-8 JSON.
 */
public final class ResponseCodec {
	public static final int TYPE_PAY_POLICY = 1;
	public static final int TYPE_PAY_RECORD = 2;

	private static ResponseCodec instance = null;

	private ResponseCodec() {
	}

	public static ResponseCodec getInstance() {
		if (instance == null) {
			instance = new ResponseCodec();
		}
		return instance;
	}

	public byte[] encode(Object message, int type, boolean devBuild) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("type", type);
		// The type decides the cast, so a message whose class differs from the one its type names
		// throws ClassCastException. Any type other than 1 or 2 throws JSONException.
		if (type == TYPE_PAY_POLICY) {
			PayPolicyRequest request = (PayPolicyRequest) message;
			json.put("terminalInfo", terminalInfo(request.terminalInfo));
			json.put("payChannelId", new JSONArray(request.payChannelId));
		} else if (type == TYPE_PAY_RECORD) {
			PayRecord record = (PayRecord) message;
			json.put("terminalInfo", terminalInfo(record.terminalInfo));
			json.put("orderId", record.orderId);
			json.put("hqPayCode", record.hqPayCode);
			json.put("payChannelId", record.payChannelId);
			json.put("amount", record.amount);
			json.put("status", record.status);
			json.put("time", record.time);
		} else {
			throw new JSONException("unknown message type " + type);
		}
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Parses only the first length bytes, so a larger buffer can be passed. A missing or
	 * non-numeric errorCode or policy throws JSONException.
	 */
	public Object decode(byte[] data, int length, boolean debug) throws JSONException {
		JSONObject json = new JSONObject(new String(data, 0, length, StandardCharsets.UTF_8));
		PayPolicyResponse response = new PayPolicyResponse();
		response.errorCode = json.getInt("errorCode");
		response.policy = json.getInt("policy");
		return response;
	}

	/**
	 * Round-trips through toJson so terminalInfo is nested as an object, not a string. A null info
	 * is written as JSON null rather than dropped.
	 */
	private static Object terminalInfo(HQTerminalInfo info) throws JSONException {
		return info == null ? JSONObject.NULL : new JSONObject(info.toJson());
	}
}
