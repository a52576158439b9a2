/*
 * Gives game code static entry points into the SDK: reporting, resource paths, device info,
 * opening links, and three asynchronous jobs (copying assets, micropayment, quitting). The
 * instance method init must run first, because it stores the Context and creates the Handler that
 * the asynchronous calls post to. copyAssets and mircoPay reset a static status field and post a
 * message. The Handler then calls HQGameLib on the thread that ran init, and the listener
 * callbacks write results back into the static fields, which the game polls through the getters.
 */
package com.teltador.lib.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.teltador.lib.config.AppConfig;
import com.teltador.lib.util.ParamUtils;
import com.teltador.lib.report.ReportManager;

import java.util.Map;

import org.json.JSONException;

/**
 * 游戏通过 JNI 调用的接口类
 * 
 */
public class HQJniGameLib {
	public static final int COPY_ASSETS_STATUS_WAIT=80;
	public static final int COPY_ASSETS_STATUS_FAIL=81;
	public static final int COPY_ASSETS_STATUS_SUCCESS=82;
	
	/**
	 * Holds one of the COPY_ASSETS_STATUS_* values once copyAssets has run, and 0 before that.
	 */
	static int copyAssetsStatus;
	static int copyAssetsProgress;
	
	private static Handler handler;
	/**
	 * Set to WAIT by mircoPay and changed only when the listener reports exactly FAIL (49) or
	 * SUCCESS (50).
	 */
	static int mircoPayStatus;
	public static final int MIRCOPAYMENT_STATUS_WAIT=48;
	public static final int MIRCOPAYMENT_STATUS_FAIL=49;
	public static final int MIRCOPAYMENT_STATUS_SUCCESS=50;

	private static Context context;

	public void init(Context context) {
		HQJniGameLib.context = context;
		// A Handler built without a Looper binds to the calling thread, so init must run on a
		// thread that has one. copyAssets, mircoPay and quitGame use this field and need init to
		// have run first.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 256: // 复制资源
					HQGameLib.getInstance().copyAssets(HQJniGameLib.context,new HQAssetsCopyListener() {
						@Override
						public void onCopyFilesEnd(int code) {
							// Any code other than CODE_ASSETS_COPY_SUCCESS counts as failure.
							if(code!=HQGameLib.CODE_ASSETS_COPY_SUCCESS){
								copyAssetsStatus=COPY_ASSETS_STATUS_FAIL;	
							}else{
								copyAssetsStatus=COPY_ASSETS_STATUS_SUCCESS;	
							}
						}

						@Override
						public void onCopyFilesProgress(int progress) {
							copyAssetsProgress=progress;
						}
					});
					break;
				case 259: // 小额支付
					HQMircoPaymentParm mircoPaymentParm=new HQMircoPaymentParm();
					// With a null payload the request keeps its defaults (zeros and nulls). If
					// parsing throws, the error is logged and the fields filled before the failure
					// are still sent to mircoPay.
					String json=(String) msg.obj;
					if(json!=null)
					try {
						mircoPaymentParm.fromJson(json);
					} catch (JSONException e) {
						HQLogger.e("game", e);
					}
					HQGameLib.getInstance().mircoPay(HQJniGameLib.context, mircoPaymentParm, new HQMircoPaymentListener() {
						
						@Override
						public void onPayEvent(int code, Map<String, String> result) {
							// Other codes, for example 48, leave the status at WAIT, so a poller
							// keeps waiting.
							switch (code) {
							case MIRCOPAYMENT_STATUS_SUCCESS:
								mircoPayStatus=MIRCOPAYMENT_STATUS_SUCCESS;
								break;
							case MIRCOPAYMENT_STATUS_FAIL:
								mircoPayStatus=MIRCOPAYMENT_STATUS_FAIL;
								break;
							default:
								break;
							}
						}
					});
					break;
				case 260: // 退出游戏
					HQGameLib.getInstance().quitGame(HQJniGameLib.context);
					break;
				default:
					break;
				}
			}
		};
	}

	public static int getMircoPayStatus(){
		return mircoPayStatus;
	}
	
	public HQJniGameLib() {

	}

	private static HQJniGameLib instance;

	/**
	 * Created on first call. Callers reach the instance methods init, onPause and onResume through
	 * it.
	 */
	public static HQJniGameLib getInstance() {
		if (instance == null) {
			instance = new HQJniGameLib();
		}

		return instance;
	}

	public static void reportBuyItem(Context context, String userId,
			String gameServer, int itemNum, String itemName,
			int gems, int coinBalance, String itemType) {
		ReportManager.onBuyItem(userId, gameServer,
				itemNum, itemName, gems, coinBalance, itemType);
	}

	public static void reportComsumeCoin(Context context, String userId,
			String gameServer, int amount, int coinBalance) {
		ReportManager.onConsumeCoin(userId, gameServer,
				amount, coinBalance);
	}

	public static void reportComsumeItem(Context context, String userId,
			String gameServer, int amount, String itemName) {
		ReportManager.onConsumeItem(userId, gameServer,
				amount, itemName);
	}

	public static void reportGetCoin(Context context, String userId,
			String gameServer, int amount, int coinBalance) {
		ReportManager.onGainCoin(userId, gameServer,
				amount, coinBalance);
	}

	public static void reportGetItem(Context context, String userId,
			String gameServer, int itemNum, String itemName) {
		ReportManager.onGetItem(userId, gameServer,
				itemNum, itemName);
	}

	public static void reportLevelBegin(int level) {
		HQGameLib.getInstance().reportLevelBegin(context,level);
	}
	
	public static void reportFailLevel(int level, String reason) {
		// An empty reason, as ParamUtils judges it, is sent as "" instead.
		if (!ParamUtils.isEmpty(reason)){
			HQGameLib.getInstance().reportFailLevel(context,level,reason);	
		} else {
			HQGameLib.getInstance().reportFailLevel(context,level,"");
		}		
	}

	public static void reportPassLevel(int level) {
		HQGameLib.getInstance().reportPassLevel(context,level);
	}
	
	public static void report(String eventId,String eventValue) {
		// Events with an empty id are dropped. An empty value is sent as "".
		if (!ParamUtils.isEmpty(eventId)) {
			if (ParamUtils.isEmpty(eventValue)) {
				HQGameLib.getInstance().reportEvent(context, eventId, "");
			} else {
				HQGameLib.getInstance().reportEvent(context, eventId, eventValue);
			}
		}
	}

	public static void copyAssets() {
		// Resetting before posting means a poll made straight after this call sees WAIT and
		// progress 0, not the result of an earlier run.
		copyAssetsStatus=COPY_ASSETS_STATUS_WAIT;
		copyAssetsProgress=0;
		handler.sendEmptyMessage(256);
	}
	
	public static void mircoPay(String customParm) {
		// Set synchronously, before the Handler thread starts the payment.
		mircoPayStatus=MIRCOPAYMENT_STATUS_WAIT;
		Message msg=Message.obtain();
		msg.what=259;
		msg.obj=customParm;
		handler.sendMessage(msg);
	}
	
	public static void quitGame() {
		handler.sendEmptyMessage(260);
	}
	
	public static int getCopyAssetsStatus(){
		return copyAssetsStatus;
	}
	
	public static int getCopyAssetsProgress(){
		return copyAssetsProgress;
	}
	
	public static String getResourcePath(){
		return HQGameLib.getInstance().getResourcePath(context);
	}

	public static String getTimeStr(){
		return HQGameLib.getInstance().getTimeStr();
	}
	
	public static String getUUID(){
		return HQGameLib.getInstance().getUUID();
	}
	
	public static String getTerminalInfoStr() {
		HQTerminalInfo terminalInfo=HQGameLib.getInstance().getTerminalInfo();
		// Returns "" when serialization throws.
		String result="";
		try {
			result=terminalInfo.toJson();
		} catch (JSONException e) {
			HQLogger.e("game", e);
		}
		return result;
	}
	
	public static boolean hasQuitDeposit(){
		return HQGameLib.getInstance().hasQuitDeposit(context);
	}
	
	public static boolean isPrintLog(){
		return AppConfig.getInstance().printLog;
	}
	
	public static boolean isDevBuild(){
		return AppConfig.getInstance().devBuild;
	}
	
	public static void openUrl(String url){
		// An empty url does nothing. Failures such as having no app to handle the link are logged,
		// not thrown.
		if(!TextUtils.isEmpty(url))
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(url)); 
			context.startActivity(intent);
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}
	/**
	 * Both lifecycle hooks replace the stored Context, so later calls use the latest one.
	 */
	public void onPause(Context context) {
		HQJniGameLib.context=context;
	}

	public void onResume(Context context) {
		HQJniGameLib.context=context;
	}
}
