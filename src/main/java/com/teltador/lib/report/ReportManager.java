/*
 * Fans analytics events out to every registered ReportChannel. init probes with Class.forName for
 * the StatService and DCAgent classes and adds a BaiduReporter or DataEyeReporter for each one
 * present. It always adds a DefaultReporter last, so the static list holds the channels in that
 * order. Each static on... method replaces string arguments flagged by ParamUtils.isEmpty with an
 * empty string, then calls the matching method on every channel in order. Before init the list is
 * empty and every call does nothing.
 */
package com.teltador.lib.report;

import android.content.Context;

import com.teltador.lib.interfaces.HQLogger;
import com.teltador.lib.util.ParamUtils;

import java.util.ArrayList;
import java.util.List;

public final class ReportManager {
	
	private static ReportManager instance = null;
	
	/**
	 * Every reporting method is static and works on the static list, so none of them needs this
	 * instance.
	 */
	public static ReportManager getInstance() {
        if (instance == null)
        	instance = new ReportManager();
        return instance;
    }
	
	
	private static final String baiduStatClassName = "com.baidu.mobstat.StatService";
	private static final String dataEyeClassName = "com.dataeye.DCAgent";
	
	/**
	 * Static and only ever appended to: each init call adds another set of channels, so calling
	 * init twice delivers every event twice to each backend.
	 */
	private static List<ReportChannel> reporters = new ArrayList<ReportChannel>();
	
	
	private ReportManager() { 
		super();
	}
	
	public static void init(Context context) {
		
		
		try {
	      	// Class.forName either returns a class or throws ClassNotFoundException, so a missing
	      	// library lands in the catch and its channel is skipped; the null check never fails.
	      	if (Class.forName(baiduStatClassName) != null) {
	      		ReportChannel reporter = new BaiduReporter();
	      		reporter.init(context);
	      		reporters.add(reporter);
	      	}
          } catch (Exception exception) {
        	  HQLogger.e("base", "baidu reporter init fail");
          }
		
		try {
	      	if (Class.forName(dataEyeClassName) != null) {
	      		ReportChannel reporter = new DataEyeReporter();
	      		reporter.init(context);
	      		reporters.add(reporter);
	      	}
          } catch (Exception exception) {
        	  HQLogger.e("base", "dataeye reporter init fail");
          }
		
		try {
			// Added no matter which libraries were found, so the list always ends with this
			// channel unless its construction or init throws.
			ReportChannel reporter = new DefaultReporter();
    		reporter.init(context);
    		reporters.add(reporter);
    	} catch (Exception exception) {
    		HQLogger.e("base", "HQ reporter init fail");
    	}
	}
	
	public static void onLevelBegin(Context context, int levelId) {
		// Plain iteration: a channel that throws ends the loop, and the channels after it miss the
		// event.
		for (ReportChannel reporter : reporters) {
			reporter.onLevelBegin(context, levelId);
		}
	}
	
	public static void onPaySuccess(Context context, int payChannelId, int hqPayCode, int amount) {
		for (ReportChannel reporter : reporters) {
			reporter.onPaySuccess(context, payChannelId, hqPayCode, amount);
		}
	}

	public static void onLevelFail(Context context, int levelId, String failure) {
		// An empty failure text reaches every channel as "", so BaiduReporter's label for level 3
		// becomes "3_".
		failure = ParamUtils.isEmpty(failure)?"":failure;
		for (ReportChannel reporter : reporters) {
			reporter.onLevelFail(context, levelId, failure);
		}
		
	}
	public static void onEvent(Context context, String eventId, String eventLabel) {
		for (ReportChannel reporter : reporters) {
			reporter.onEvent(context, eventId, eventLabel);
		}
	}
	public static void onGainCoin(String userId, String gameServer, int amount, int coinBalance) {
		// User and server ids are normalized the same way in all the coin and item methods.
		userId = ParamUtils.isEmpty(userId)?"":userId;
		gameServer = ParamUtils.isEmpty(gameServer)?"":gameServer;
		for (ReportChannel reporter : reporters) {
			reporter.onGainCoin(userId, gameServer, amount,  coinBalance);
		}
	}
	public static void onGetItem(String userId, String gameServer, int itemNum, String itemName) {
		userId = ParamUtils.isEmpty(userId)?"":userId;
		gameServer = ParamUtils.isEmpty(gameServer)?"":gameServer;
		itemName = ParamUtils.isEmpty(itemName)?"":itemName;
		for (ReportChannel reporter : reporters) {
			reporter.onGetItem(userId, gameServer, itemNum, itemName);
		}
	}
	public static void onBuyItem(String userId, String gameServer, int itemNum, String itemName, int gems, int coinBalance, String itemType) {
		userId = ParamUtils.isEmpty(userId)?"":userId;
		gameServer = ParamUtils.isEmpty(gameServer)?"":gameServer;
		itemName = ParamUtils.isEmpty(itemName)?"":itemName;
		itemType = ParamUtils.isEmpty(itemType)?"":itemType;
		for (ReportChannel reporter : reporters) {
			reporter.onBuyItem(userId, gameServer, itemNum, itemName, gems, coinBalance, itemType);
		}
	}
	
	
	
	
	
	public static void onPause(Context context) {
		for (ReportChannel reporter : reporters) {
			reporter.onPause(context);
		}
	}
	
	public static void onLevelPass(Context context, int levelId) {
		for (ReportChannel reporter : reporters) {
			reporter.onLevelPass(context, levelId);
		}
	}
	
	public static void onPayFail(Context context, int payChannelId, int hqPayCode, int amount) {
		for (ReportChannel reporter : reporters) {
			reporter.onPayFail(context, payChannelId, hqPayCode, amount);
		}
	}
	
	public static void onConsumeCoin(String userId, String gameServer, int amount, int coinBalance) {
		userId = ParamUtils.isEmpty(userId)?"":userId;
		gameServer = ParamUtils.isEmpty(gameServer)?"":gameServer;
		for (ReportChannel reporter : reporters) {
			reporter.onConsumeCoin(userId, gameServer, amount, coinBalance);
		}
	}
	public static void onConsumeItem(String userId, String gameServer, int amount, String itemName) {
		userId = ParamUtils.isEmpty(userId)?"":userId;
		gameServer = ParamUtils.isEmpty(gameServer)?"":gameServer;
		itemName = ParamUtils.isEmpty(itemName)?"":itemName;
		for (ReportChannel reporter : reporters) {
			reporter.onConsumeItem(userId, gameServer, amount, itemName);
		}
	}
	
	public static void onResume(Context context) {
		for (ReportChannel reporter : reporters) {
			reporter.onResume(context);
		}
	}
	
	
}
