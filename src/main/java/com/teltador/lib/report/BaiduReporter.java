/*
 * ReportChannel that forwards game and payment events to the StatService analytics library. init
 * sets its app key, channel and debug mode from AppConfig; level, pay and custom events become
 * StatService events labelled with the level id or pay code, and onPause and onResume pass the
 * lifecycle calls through. Coin and item callbacks have no StatService counterpart here and only
 * log an error. Every StatService call is wrapped so its exceptions are logged instead of reaching
 * ReportManager's loop.
 */
package com.teltador.lib.report;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.teltador.lib.config.AppConfig;
import com.teltador.lib.interfaces.HQLogger;

public final class BaiduReporter implements ReportChannel
{
  @Override
  public final void init(Context context)
  {
    try {
	        // These settings come before any event is sent, because ReportManager calls init right
	        // after construction and before adding the channel to its list.
	        StatService.setAppKey(AppConfig.getInstance().baiduAppKey);
	        StatService.setAppChannel(AppConfig.getInstance().channel);
	        if (AppConfig.getInstance().debug)
	          StatService.setDebugOn(true);
	        else
	          StatService.setDebugOn(false);
      } catch (Exception e) {
    	  HQLogger.e("base", e);
      }
  }

	@Override
	public void onLevelBegin(Context context, int levelId) {
		try {
			StatService.onEvent(context, "level_begin", String.valueOf(levelId));
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	
	@Override
	public void onPaySuccess(Context context, int payChannelId, int hqPayCode, int amount) {
		try {
		StatService.onEvent(context, "pay_success", String.valueOf(hqPayCode));
		// Integer division truncates: an amount of 250 is sent as 2, and any amount below 100 as
		// 0.
		StatService.onEvent(context, "pay_count", "pay_count", amount / 100);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}

	@Override
	public void onLevelFail(Context context, int levelId, String failure) {
		try {
			// The label joins id and failure text with an underscore: level 3 with failure
			// "timeout" gives "3_timeout".
			StatService.onEvent(context, "fail_level", String.valueOf(levelId) + "_" + failure);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	
	@Override
	public void onEvent(Context context, String eventId, String eventLabel) {
		try {
			StatService.onEvent(context, eventId, eventLabel);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	
	@Override
	public void onGainCoin(String userId, String gameServer, int amount, int coinBalance) {
		HQLogger.e("base", "reportGainCoin not support in Baidu");
	}

	@Override
	public void onGetItem(String userId, String gameServer, int itemNum, String itemName) {
		HQLogger.e("base", "reportGetItem not support in Baidu");
	}

	@Override
	public void onBuyItem(String userId, String gameServer, int itemNum, String itemName, int gems, int coinBalance, String itemType) {
		HQLogger.e("base", "reportBuyItem not support in Baidu");
	}
	


	@Override
	public void onPause(Context context) {
		try {
			StatService.onPause(context);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}

	@Override
	public void onLevelPass(Context context, int levelId) {
		try {
			StatService.onEvent(context, "pass_level", String.valueOf(levelId));
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	@Override
	public void onPayFail(Context context, int payChannelId, int hqPayCode, int amount) {
		try {
			// Unlike onPaySuccess, a failed payment sends no amount event.
			StatService.onEvent(context, "pay_fail", String.valueOf(hqPayCode));
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}

	@Override
	public void onConsumeCoin(String userId, String gameServer, int amount, int coinBalance) {
		HQLogger.e("base", "reportComsumeCoin not support in Baidu");
	}

	@Override
	public void onConsumeItem(final String userId, final String gameServer, final int amount, final String itemName) {
		HQLogger.e("base", "reportComsumeItem not support in Baidu");
	}
	@Override
	public void onResume(Context context) {
		try {
			StatService.onResume(context);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}

}
