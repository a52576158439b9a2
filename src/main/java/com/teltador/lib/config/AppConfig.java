/*
 * Lazily created singleton holding the game library's settings, which load reads from an asset
 * properties file. Until load succeeds, every field keeps its default of false or "".
 */
package com.teltador.lib.config;

import android.content.Context;

import com.teltador.lib.util.ParamUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 游戏库配置，读自 assets/hqconfig.dat（key=value）
 */
public final class AppConfig {
	private static AppConfig instance = null;

	public boolean devBuild = false;
	public boolean printLog = false;
	public boolean debug = false;
	public String appId = "";
	public String channelId = "";
	public String channel = "";
	public String baiduAppKey = "";
	public String dataEyeAppId = "";

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * A missing or unreadable file returns false before any field changes. Otherwise every field
	 * is overwritten, and absent keys give false or "".
	 */
	public boolean load(Context context, String appid, String apikey) {
		Properties config = new Properties();
		try {
			Reader reader = new InputStreamReader(context.getAssets().open("hqconfig.dat"), "UTF-8");
			try {
				config.load(reader);
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return false;
		}
		// parseBoolean is true only for "true" in any letter case, so a missing key or "1" gives
		// false.
		devBuild = Boolean.parseBoolean(config.getProperty("devBuild"));
		printLog = Boolean.parseBoolean(config.getProperty("printLog"));
		debug = Boolean.parseBoolean(config.getProperty("debug"));
		// A non-empty appid argument wins over the file's appId; null or "" falls back to the file
		// value.
		appId = ParamUtils.isEmpty(appid) ? config.getProperty("appId", "") : appid;
		channelId = config.getProperty("channelId", "");
		channel = config.getProperty("channel", "");
		baiduAppKey = config.getProperty("baiduAppKey", "");
		dataEyeAppId = config.getProperty("dataEyeAppId", "");
		return true;
	}
}
