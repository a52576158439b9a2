/*
 * Public fields describing the device and app. toJson flattens them into one JSON object string,
 * which ResponseCodec nests in each request it encodes.
 */
package com.teltador.lib.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端信息
 */
public class HQTerminalInfo {
	public String imei;
	public String imsi;
	public String mac;
	public String uuid;
	public String product;
	public String model;
	public String osVer;
	public int sdkVer;
	public int screenWidth;
	public int screenHeight;
	public int ramSize;
	public String phoneNumber;
	public int networkType;
	public String ip;
	public int versionCode;
	public String versionName;
	public String channelId;
	public String appId;
	public String packageName;

	/**
	 * Keys match the field names. Ints are always present. A null String field is removed by
	 * JSONObject.put, so it is missing from the output rather than written as null.
	 */
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("imei", imei);
		json.put("imsi", imsi);
		json.put("mac", mac);
		json.put("uuid", uuid);
		json.put("product", product);
		json.put("model", model);
		json.put("osVer", osVer);
		json.put("sdkVer", sdkVer);
		json.put("screenWidth", screenWidth);
		json.put("screenHeight", screenHeight);
		json.put("ramSize", ramSize);
		json.put("phoneNumber", phoneNumber);
		json.put("networkType", networkType);
		json.put("ip", ip);
		json.put("versionCode", versionCode);
		json.put("versionName", versionName);
		json.put("channelId", channelId);
		json.put("appId", appId);
		json.put("packageName", packageName);
		return json.toString();
	}
}
