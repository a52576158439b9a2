/*
 * ReportChannel backed by the DataEye SDK classes DCAgent, DCEvent, DCLevels, DCCoin, DCItem and
 * DCVirtualCurrency. init configures the agent with the app id, channel and debug flag from
 * AppConfig. Level callbacks map to DCLevels begin, fail and complete, coin and item callbacks map
 * to DCCoin and DCItem, and lifecycle callbacks map to DCAgent. Unlike BaiduReporter, most
 * exceptions here are swallowed without logging, so a failing SDK call leaves no trace.
 */
package com.teltador.lib.report;

import android.content.Context;

import com.dataeye.DCAgent;
import com.dataeye.DCCoin;
import com.dataeye.DCEvent;
import com.dataeye.DCItem;
import com.dataeye.DCVirtualCurrency;
import com.dataeye.plugin.DCLevels;
import com.teltador.lib.config.AppConfig;
import com.teltador.lib.interfaces.HQLogger;

public final class DataEyeReporter implements ReportChannel
{

  @Override
  public final void init(Context context)
  {
    try {
	        DCAgent.initConfig(context, AppConfig.getInstance().dataEyeAppId, AppConfig.getInstance().channel);
	        if (AppConfig.getInstance().debug)
	          DCAgent.setDebugMode(true);
	        else
	          DCAgent.setDebugMode(false);
      } catch (Exception e) {
    	  HQLogger.e("base", e);
      }
  }

	@Override
	public void onLevelBegin(Context context, int levelId) {
		try {
			HQLogger.d("report", "Dataeye reportLevelBegin " + String.valueOf(levelId));
			// begin takes the numeric id plus its string form, while fail and complete below take
			// only the string.
			DCLevels.begin(levelId, String.valueOf(levelId));
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	
	@Override
	public void onPaySuccess(Context context, int payChannelId, int hqPayCode, int amount) {
		try {
			// The inner try lets the charge below be recorded even when the pay_success event
			// throws.
			try {
				DCEvent.onEvent("pay_success", String.valueOf(hqPayCode));
			} catch (Exception e) {
			}
			// Division by 100.0 keeps the fraction, so 250 becomes 2.5; currency and payment type
			// are always CNY and SMS.
			DCVirtualCurrency.onChargeOnlySuccess(amount / 100.0, "CNY", "SMS");
		} catch (Exception e) {
		
		}
	}

	@Override
	public void onLevelFail(Context context, int levelId, String failure) {
		try {
			HQLogger.d("report", "Dataeye reportFailLevel " + String.valueOf(levelId));
			DCLevels.fail(String.valueOf(levelId), failure);
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onEvent(Context context, String eventId, String eventLabel) {
		try {
			DCEvent.onEvent(eventId, eventLabel);
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void onGainCoin(final String userId, final String gameServer, final int amount, final int coinBalance) {
		try {
			DCCoin.gain(userId, gameServer, amount, coinBalance);
		} catch (Exception e) {
		}
	}

	@Override
	public void onGetItem(final String userId, final String gameServer, final int itemNum, final String itemName) {
		try {
			DCItem.get(userId, gameServer, itemNum, itemName);
		} catch (Exception e) {
		}
	}

	@Override
	public void onBuyItem(final String userId, final String gameServer, final int itemNum, final String itemName, final int gems, final int coinBalance, final String itemType) {
		try {
			DCItem.buy(userId, gameServer, itemNum, gems, itemName, itemType);
			// A purchase is also recorded as a coin loss of gems, with userId prefixed by buy_ and
			// itemName passed in the gameServer position; for userId u1 the loss is filed under
			// buy_u1.
			onConsumeCoin("buy_" + userId, itemName, gems, coinBalance);
		} catch (Exception e) {
		}
	}
	


	@Override
	public void onPause(Context context) {
		try {
			DCAgent.onPause(context);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onLevelPass(Context context, int levelId) {
		 
		try {
			HQLogger.d("report", "Dataeye reportPassLevel " + String.valueOf(levelId));
			DCLevels.complete(String.valueOf(levelId));
		} catch (Exception e) {
			
		}
	}
	@Override
	public void onPayFail(Context context, int payChannelId, int hqPayCode, int amount) {
		try {
			DCEvent.onEvent("pay_fail", String.valueOf(hqPayCode));
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onConsumeCoin(final String userId, final String gameServer, final int amount, final int coinBalance) {
		try {
			// Also reached from onBuyItem, so every purchase lands here too.
			DCCoin.lost(userId, gameServer, amount, coinBalance);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onConsumeItem(final String userId, final String gameServer, final int amount, final String itemName) {
		try {
			DCItem.consume(userId, gameServer, amount, itemName);
		} catch (Exception e) {
		}
	}
	@Override
	public void onResume(Context context) {
		try {
			DCAgent.onResume(context);
		} catch (Exception e) {
			
		}
	}

}
