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
	public void onLevelBegin(Context paramContext, int paramInt) {
		try {
			HQLogger.d("report", "Dataeye reportLevelBegin " + String.valueOf(paramInt));
			DCLevels.begin(paramInt, String.valueOf(paramInt));
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	
	@Override
	public void onPaySuccess(Context paramContext, int paramInt1, int paramInt2, int paramInt3) {
		try {
			try {
				DCEvent.onEvent("pay_success", String.valueOf(paramInt2));
			} catch (Exception localException2) {
			}
			DCVirtualCurrency.onChargeOnlySuccess(paramInt3 / 100.0, "CNY", "SMS");
		} catch (Exception localException1) {
		
		}
	}

	@Override
	public void onLevelFail(Context paramContext, int paramInt, String paramString) {
		try {
			HQLogger.d("report", "Dataeye reportFailLevel " + String.valueOf(paramInt));
			DCLevels.fail(String.valueOf(paramInt), paramString);
		} catch (Exception localException) {
			
		}
	}
	
	@Override
	public void onEvent(Context paramContext, String paramString1, String paramString2) {
		try {
			DCEvent.onEvent(paramString1, paramString2);
		} catch (Exception localException) {
			
		}
	}
	
	@Override
	public void onGainCoin(final String str1, final String str2, final int num1, final int num2) {
		final long i = num1;
		final long j = num2;
		try {
			DCCoin.gain(str1, str2, i, j);
		} catch (Exception e) {
		}
	}

	@Override
	public void onGetItem(final String str1, final String str2, final int num, final String str3) {
		try {
			DCItem.get(str1, str2, num, str3);
		} catch (Exception e) {
		}
	}

	@Override
	public void onBuyItem(final String str1, final String str2, final int num1, final String str3, final int num2, final int num3, final String str4) {
		final long s = num2;
		try {
			DCItem.buy(str1, str2, num1, s, str3, str4);
			onConsumeCoin("buy_" + str1, str3, num2, num3);
		} catch (Exception localException) {
		}
	}
	


	@Override
	public void onPause(Context paramContext) {
		try {
			DCAgent.onPause(paramContext);
		} catch (Exception localException) {
			
		}
	}

	@Override
	public void onLevelPass(Context paramContext, int paramInt) {
		 
		try {
			HQLogger.d("report", "Dataeye reportPassLevel " + String.valueOf(paramInt));
			DCLevels.complete(String.valueOf(paramInt));
		} catch (Exception localException) {
			
		}
	}
	@Override
	public void onPayFail(Context paramContext, int paramInt1, int paramInt2, int paramInt3) {
		try {
			DCEvent.onEvent("pay_fail", String.valueOf(paramInt2));
		} catch (Exception localException) {
			
		}
	}

	@Override
	public void onConsumeCoin(final String str1, final String str2, final int num1, final int num2) {
		final long i = num1;
		final long j = num2;
		try {
			DCCoin.lost(str1, str2, i, j);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onConsumeItem(final String str1, final String str2, final int num, final String str3) {
		try {
			DCItem.consume(str1, str2, num, str3);
		} catch (Exception e) {
		}
	}
	@Override
	public void onResume(Context paramContext) {
		try {
			DCAgent.onResume(paramContext);
		} catch (Exception localException) {
			
		}
	}

}
