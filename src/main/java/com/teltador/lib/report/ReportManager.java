package com.teltador.lib.report;

import android.content.Context;

import com.teltador.lib.interfaces.HQLogger;
import com.teltador.lib.util.ParamUtils;

import java.util.ArrayList;
import java.util.List;

public final class ReportManager {
	
	private static ReportManager instance = null;
	
	public static ReportManager getInstance() {
        if (instance == null)
        	instance = new ReportManager();
        return instance;
    }
	
	
	private static final String baiduStatClassName = "com.baidu.mobstat.StatService";
	private static final String dataEyeClassName = "com.dataeye.DCAgent";
	
	private static List<ReportChannel> reporters = new ArrayList<ReportChannel>();
	
	
	private ReportManager() { 
		super();
	}
	
	public static void init(Context context) {
		
		
		try {
	      	if (Class.forName(baiduStatClassName) != null) {
	      		ReportChannel tmp = new BaiduReporter();
	      		tmp.init(context);
	      		reporters.add(tmp);
	      	}
          } catch (Exception exception) {
        	  HQLogger.e("base", "baidu reporter init fail");
          }
		
		try {
	      	if (Class.forName(dataEyeClassName) != null) {
	      		ReportChannel tmp = new DataEyeReporter();
	      		tmp.init(context);
	      		reporters.add(tmp);
	      	}
          } catch (Exception exception) {
        	  HQLogger.e("base", "dataeye reporter init fail");
          }
		
		try {
			ReportChannel tmp = new DefaultReporter();
    		tmp.init(context);
    		reporters.add(tmp);
    	} catch (Exception exception) {
    		HQLogger.e("base", "HQ reporter init fail");
    	}
	}
	
	public static void onLevelBegin(Context context, int levelId) {
		for (ReportChannel reporter : reporters) {
			reporter.onLevelBegin(context, levelId);
		}
	}
	
	public static void onPaySuccess(Context context, int channelId, int model, int payCode) {
		for (ReportChannel reporter : reporters) {
			reporter.onPaySuccess(context, channelId, model, payCode);
		}
	}

	public static void onLevelFail(Context context, int levelId, String failure) {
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
	public static void onGainCoin(String str1, String str2, int num1, int num2) {
		str1 = ParamUtils.isEmpty(str1)?"":str1;
		str2 = ParamUtils.isEmpty(str2)?"":str2;
		for (ReportChannel reporter : reporters) {
			reporter.onGainCoin(str1, str2, num1,  num2);
		}
	}
	public static void onGetItem(String str1, String str2, int num, String str3) {
		str1 = ParamUtils.isEmpty(str1)?"":str1;
		str2 = ParamUtils.isEmpty(str2)?"":str2;
		str3 = ParamUtils.isEmpty(str3)?"":str3;
		for (ReportChannel reporter : reporters) {
			reporter.onGetItem(str1, str2, num, str3);
		}
	}
	public static void onBuyItem(String str1, String str2, int num1, String str3, int num2, int num3, String str4) {
		str1 = ParamUtils.isEmpty(str1)?"":str1;
		str2 = ParamUtils.isEmpty(str2)?"":str2;
		str3 = ParamUtils.isEmpty(str3)?"":str3;
		str4 = ParamUtils.isEmpty(str4)?"":str4;
		for (ReportChannel reporter : reporters) {
			reporter.onBuyItem(str1, str2, num1, str3, num2, num3, str4);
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
	
	public static void onPayFail(Context context, int channelId, int model, int payCode) {
		for (ReportChannel reporter : reporters) {
			reporter.onPayFail(context, channelId, model, payCode);
		}
	}
	
	public static void onConsumeCoin(String str1, String str2, int num1, int num2) {
		str1 = ParamUtils.isEmpty(str1)?"":str1;
		str2 = ParamUtils.isEmpty(str2)?"":str2;
		for (ReportChannel reporter : reporters) {
			reporter.onConsumeCoin(str1, str2, num1, num2);
		}
	}
	public static void onConsumeItem(String str1, String str2, int num, String str3) {
		str1 = ParamUtils.isEmpty(str1)?"":str1;
		str2 = ParamUtils.isEmpty(str2)?"":str2;
		str3 = ParamUtils.isEmpty(str3)?"":str3;
		for (ReportChannel reporter : reporters) {
			reporter.onConsumeItem(str1, str2, num, str3);
		}
	}
	
	public static void onResume(Context context) {
		for (ReportChannel reporter : reporters) {
			reporter.onResume(context);
		}
	}
	
	
}
