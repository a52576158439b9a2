package com.teltador.lib.report;

import android.content.Context;

public interface ReportChannel {
	
	public void init(Context context);
	public void onLevelBegin(Context context, int levelId);
	public void onPaySuccess(Context context, int channelId, int model, int payCode);
	public void onLevelFail(Context context, int levelId, String failure);
	public void onEvent(Context context, String eventId, String eventLabel);
	public void onGainCoin(String str1, String str2, int num1, int num2);
	public void onGetItem(String str1, String str2, int num, String str3);
	public void onBuyItem(String str1, String str2, int num1, String str3, int num2, int num3, String str4);
	public void onPause(Context context);
	public void onLevelPass(Context context, int levelId);
	public void onPayFail(Context context, int channelId, int payChannelId, int payCode);
	public void onConsumeCoin(String str1, String str2, int num1, int num2);
	public void onConsumeItem(String str1,String str2, int num, String str3);
	public void onResume(Context context);
}
