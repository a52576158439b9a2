/*
 * Common set of callbacks that every analytics backend implements. ReportManager keeps a list of
 * them and calls the same method on each in turn, so an exception thrown from one stops the
 * remaining channels from receiving that event.
 */
package com.teltador.lib.report;

import android.content.Context;

public interface ReportChannel {
	
	/**
	 * Called once by ReportManager.init before the channel joins the list, so setup always comes
	 * before any event.
	 */
	public void init(Context context);
	public void onLevelBegin(Context context, int levelId);
	public void onPaySuccess(Context context, int payChannelId, int hqPayCode, int amount);
	public void onLevelFail(Context context, int levelId, String failure);
	public void onEvent(Context context, String eventId, String eventLabel);
	public void onGainCoin(String userId, String gameServer, int amount, int coinBalance);
	public void onGetItem(String userId, String gameServer, int itemNum, String itemName);
	public void onBuyItem(String userId, String gameServer, int itemNum, String itemName, int gems, int coinBalance, String itemType);
	public void onPause(Context context);
	public void onLevelPass(Context context, int levelId);
	public void onPayFail(Context context, int payChannelId, int hqPayCode, int amount);
	public void onConsumeCoin(String userId, String gameServer, int amount, int coinBalance);
	public void onConsumeItem(String userId,String gameServer, int amount, String itemName);
	public void onResume(Context context);
}
