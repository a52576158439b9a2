/*
 * Adapts the MM purchase SDK to HQMircoPaymentChannel under channel id 1004. init sets the app
 * info and starts the SDK's init, and the m_inited flag is set when MMListener.onInitFinish is
 * called. pay stores the listener and parameters, then reports failure at once if the SDK is not
 * ready or the pay code is empty; otherwise it places an order. onBillingFinish counts the order a
 * success only when the code equals ORDER_OK. Every outcome goes through onPayResult, which
 * reports the amount of the last stored parameters.
 */
package com.teltador.firetd;

import android.content.Context;
import android.text.TextUtils;

import com.teltador.lib.interfaces.HQLogger;
import com.teltador.lib.interfaces.HQMircoPaymentChannel;
import com.teltador.lib.interfaces.HQMircoPaymentParm;
import com.teltador.lib.interfaces.HQPayChannelListener;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MMPay extends HQMircoPaymentChannel {
	
	private final static String APPID = "YOUR_MM_APP_ID";
	private final static String APPKEY = "YOUR_MM_APP_KEY";

	HQPayChannelListener m_listener = null;
	
	private HQMircoPaymentParm m_parm = null;
	
	private boolean m_inited = false;
	
	/**
	 * With no listener nothing is reported; with no stored parameters the amount sent is 0.
	 */
	private void onPayResult(boolean result) {
        if(m_listener != null) {
        	HQLogger.d("pay", "pay result=" + result);
        	if(m_parm != null)
        		m_listener.onPayResult(result, m_parm.getPayAmount(), null);
        	else
        		m_listener.onPayResult(result, 0, null);
        }
	}
	
	@Override
	public int getPayChannelId() {
		return 1004;
	}

	@Override
	public boolean init(Context context, HQMircoPaymentParm parm) {
		// Always returns true, even though readiness is only known when the init callback arrives.
		Purchase.getInstance().setAppInfo(APPID, APPKEY);
		Purchase.getInstance().init(context, new MMListener());
		return true;
	}


	@Override
	public void pay(Context context, HQMircoPaymentParm parm,
			HQPayChannelListener listener) throws Exception {
		// Stored before the checks below, so early failures still reach this caller's listener.
		m_listener = listener;
		m_parm = parm;
		HQLogger.d("pay", "Java pay");
		if(!m_inited) {
			HQLogger.e("pay", "mm sdk not inited");
			onPayResult(false);
			return;
		}
		if(TextUtils.isEmpty(parm.getPayCode())) {
			HQLogger.e("pay", "pay code is null");
			onPayResult(false);
			return;
		}
		HQLogger.d("pay", "pay code=" + parm.getPayCode());
		// Each order gets a new listener; all of them report through the same outer m_listener and
		// m_parm.
		Purchase.getInstance().order(context, parm.getPayCode(), new  MMListener());
		HQLogger.d("pay", "call pay success");
	}
	
	class MMListener implements OnPurchaseListener {

	 		@Override
	 		public void onAfterApply() {
	 		}
	 
	 		@Override
	 		public void onAfterDownload() {
	 		}
	 
	 		@Override
	 		public void onBeforeApply() {
	 		}
	 
	 		@Override
	 		public void onBeforeDownload() {
	 		}
	 
	 		@Override
	 		public void onBillingFinish(int code, HashMap result) {
				
				HQLogger.d("pay", "onBillingFinish");
				MMPay.this.onPayResult(code == Purchase.ORDER_OK);
	 		}
	 
	 		@Override
	 		public void onInitFinish(int code) {
	 			HQLogger.d("pay", "init success");
				// Set for any code value received.
				m_inited = true;
	 		}
	 
	 		@Override
	 		public void onQueryFinish(int code, HashMap result) {
	 		}
	 
	 		@Override
	 		public void onUnsubscribeFinish(int code) {
	 		}
		 }
}
