/*
 * Holds the shared payment state: a context, a map of payment channels keyed by integer, the
 * latest accepted pay policy, and the listener and parameters of the current payment. The handler
 * receives HttpSender results and stores a decoded policy only when its error code is zero,
 * keeping the previous one otherwise. When a channel reports a result through onPayResult, the
 * outcome is first sent to every analytics channel via ReportManager and then passed to the
 * payment listener.
 */
package com.teltador.lib.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teltador.lib.config.AppConfig;
import com.teltador.lib.interfaces.HQJniGameLib;
import com.teltador.lib.interfaces.HQLogger;
import com.teltador.lib.interfaces.HQMircoPaymentChannel;
import com.teltador.lib.interfaces.HQMircoPaymentListener;
import com.teltador.lib.interfaces.HQMircoPaymentParm;
import com.teltador.lib.interfaces.HQPayChannelListener;
import com.teltador.lib.net.http.HttpSender;
import com.teltador.lib.net.protocol.PayPolicyResponse;
import com.teltador.lib.net.protocol.ResponseCodec;
import com.teltador.lib.report.ReportManager;

import java.util.HashMap;
import java.util.Map;

public final class PayManager implements HQPayChannelListener {
	
    private static PayManager instance = null;
	
	/**
	 * Creates the instance on the first call and returns the same one on every later call.
	 */
	public static PayManager getInstance() {
        if (PayManager.instance == null) {
            PayManager.instance = new PayManager();
        }
        return PayManager.instance;
    }
	
	
	public Context context;
	public Map<Integer, HQMircoPaymentChannel> payChannels = new HashMap<Integer, HQMircoPaymentChannel>();
	public PayPolicyResponse payPolicy = null;
	
	public HQMircoPaymentListener paymentListener = null;
	public HQMircoPaymentParm paymentParm = null;
	
	public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            default:
                break;
            case HttpSender.MSG_SEND_FAIL: {
            	HQLogger.e("pay", "get pay policy fail");
                break;
            }
            case HttpSender.MSG_SEND_SUCCESS: {
            	if (msg.obj != null) {
            		try {
	                	byte[] answer = (byte[]) msg.obj;
	                	// The decode result is cast to PayPolicyResponse; a wrong type or a
	                	// malformed answer throws, is caught and logged, and leaves payPolicy as
	                	// it was.
	                	PayPolicyResponse response = (PayPolicyResponse) ResponseCodec.getInstance().decode(answer, answer.length, AppConfig.getInstance().debug);
	                	if (response.errorCode == 0) {
	                		payPolicy = response;
	                		HQLogger.d("pay", "pay policy="+payPolicy.policy);
	                	} else {
	                		HQLogger.d("pay", "PayPolicyResponse return fail");
	                	}
	            	} catch (Exception e) {
	            		HQLogger.e("pay", e);
	            	}
                }
                break;
            }
          }
        }
    };
	
	
	private PayManager() {
		super();
	}
	
	@Override
	public void onPayResult(boolean success, int statusCode, Map<String, String> extraParams) {
		// Reporting and listener notification sit in separate try blocks, so a failure here, such
		// as a null paymentParm, is logged and the listener is still told of the result.
		try {
			if (success) {
				ReportManager.onPaySuccess(context, paymentParm.getPayChannelId(), paymentParm.getHqPayCode(), paymentParm.getPayAmount());
			} else {
				ReportManager.onPayFail(context, paymentParm.getPayChannelId(), paymentParm.getHqPayCode(), paymentParm.getPayAmount());
			}
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
		try {
			if (paymentListener != null) {
				if (success) {
					paymentListener.onPayEvent(HQJniGameLib.MIRCOPAYMENT_STATUS_SUCCESS, extraParams);
				} else {
					// On failure the listener gets null rather than extraParams.
					paymentListener.onPayEvent(HQJniGameLib.MIRCOPAYMENT_STATUS_FAIL, null);
				}
			}
		} catch (Exception e) {
			HQLogger.e("base", e);
		}
	}

}
