/*
 * Stand-in for Baidu mobile statistics (not served by a registry): each call is logged
 * under the tag "StatService" with its values, and nothing is sent.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public final class StatService {
	private static final String TAG = "StatService";

	public static void setAppKey(String appKey) {
		Log.d(TAG, "setAppKey " + appKey);
	}

	public static void setAppChannel(String channel) {
		Log.d(TAG, "setAppChannel " + channel);
	}

	public static void setDebugOn(boolean debugOn) {
		Log.d(TAG, "setDebugOn " + debugOn);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "onEvent " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
		Log.d(TAG, "onEvent " + eventId + " " + label + " " + count);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getName());
	}
}
