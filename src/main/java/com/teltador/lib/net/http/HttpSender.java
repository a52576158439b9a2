/*
 * A blocking HTTP POST and a wrapper that runs it on a new thread and reports to a Handler. post
 * never throws: every failure, a non-200 status included, is logged and turned into null.
 */
package com.teltador.lib.net.http;

import android.os.Handler;

import com.teltador.lib.interfaces.HQLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP POST to the recorder server
 */
public final class HttpSender {
	// what the handler of send() gets
	public static final int MSG_SEND_FAIL = 1;
	public static final int MSG_SEND_SUCCESS = 2;

	/**
	 * POSTs the body (when sendBody) and returns the answer, or null on failure.
	 */
	public byte[] post(boolean sendBody, String url, byte[] body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits on connecting and on each read, so a stalled server ends in a
			// caught exception and a null result.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// With sendBody false or a null body, nothing is written and the POST has no body.
			// setDoOutput must come before getOutputStream.
			if (sendBody && body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				HQLogger.e("base", "http " + connection.getResponseCode() + " from " + url);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads until read returns -1 at end of stream, 4096 bytes at a time.
			while ((n = in.read(buffer)) > 0) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toByteArray();
		} catch (Exception e) {
			HQLogger.e("base", e);
			return null;
		} finally {
			// Releases the connection on every path: success, error status or exception.
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * POSTs on a background thread, then sends the handler MSG_SEND_SUCCESS with the answer, or MSG_SEND_FAIL.
	 */
	public void send(final String url, final byte[] body, final Handler handler) {
		// Starts a new thread per call. The message is handled on the handler's own Looper thread,
		// and on success the answer bytes arrive as obj.
		new Thread() {
			@Override
			public void run() {
				byte[] answer = post(true, url, body);
				if (answer != null)
					handler.obtainMessage(MSG_SEND_SUCCESS, answer).sendToTarget();
				else
					handler.sendEmptyMessage(MSG_SEND_FAIL);
			}
		}.start();
	}
}
