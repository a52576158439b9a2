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
	public void onLevelBegin(Context paramContext, int paramInt) {
		try {
			StatService.onEvent(paramContext, "level_begin", String.valueOf(paramInt));
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	
	@Override
	public void onPaySuccess(Context paramContext, int paramInt1, int paramInt2, int paramInt3) {
		try {
		StatService.onEvent(paramContext, "pay_success", String.valueOf(paramInt2));
		StatService.onEvent(paramContext, "pay_count", "pay_count", paramInt3 / 100);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}

	@Override
	public void onLevelFail(Context paramContext, int paramInt, String paramString) {
		try {
			StatService.onEvent(paramContext, "fail_level", String.valueOf(paramInt) + "_" + paramString);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	
	@Override
	public void onEvent(Context paramContext, String paramString1, String paramString2) {
		try {
			StatService.onEvent(paramContext, paramString1, paramString2);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	
	@Override
	public void onGainCoin(String str1, String str2, int num1, int num2) {
		HQLogger.e("base", "reportGainCoin not support in Baidu");
	}

	@Override
	public void onGetItem(String str1, String str2, int num, String str3) {
		HQLogger.e("base", "reportGetItem not support in Baidu");
	}

	@Override
	public void onBuyItem(String str1, String str2, int num1, String str3, int num2, int num3, String str4) {
		HQLogger.e("base", "reportBuyItem not support in Baidu");
	}
	


	@Override
	public void onPause(Context paramContext) {
		try {
			StatService.onPause(paramContext);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}

	@Override
	public void onLevelPass(Context paramContext, int paramInt) {
		try {
			StatService.onEvent(paramContext, "pass_level", String.valueOf(paramInt));
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	@Override
	public void onPayFail(Context paramContext, int paramInt1, int paramInt2, int paramInt3) {
		try {
			StatService.onEvent(paramContext, "pay_fail", String.valueOf(paramInt2));
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}

	@Override
	public void onConsumeCoin(String str1, String str2, int num1, int num2) {
		HQLogger.e("base", "reportComsumeCoin not support in Baidu");
	}

	@Override
	public void onConsumeItem(final String str1, final String str2, final int num, final String str3) {
		HQLogger.e("base", "reportComsumeItem not support in Baidu");
	}
	@Override
	public void onResume(Context paramContext) {
		try {
			StatService.onResume(paramContext);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}

}
