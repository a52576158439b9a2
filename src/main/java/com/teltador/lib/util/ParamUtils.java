/*
 * A null-or-empty string test, and a conversion of a JSON object's top level into a string map.
 */
package com.teltador.lib.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 参数工具
 */
public class ParamUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static Map<String, String> toMap(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString turns each value into text, for example {"a":1} maps a to "1".
			map.put(key, json.optString(key));
		}
		return map;
	}
}
