/*
 * Stand-in for the China Mobile MM billing SDK (billing is not rebuilt here).
 * init always succeeds; order answers unpaid unless a test has called answerPaid(true).
 */
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_UNPAID = 401;

	private static Purchase instance;
	private boolean paid = false;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: whether order answers paid. */
	public void answerPaid(boolean paid) {
		this.paid = paid;
	}

	/**
	 * This stub only logs appId and drops appKey, whereas the MM SDK keeps both as the app's
	 * billing credentials.
	 */
	public void setAppInfo(String appId, String appKey) {
		Log.d("Purchase", "setAppInfo " + appId);
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		Log.d("Purchase", "order " + payCode + (paid ? " paid" : " unpaid"));
		listener.onBillingFinish(paid ? ORDER_OK : ORDER_UNPAID, new HashMap());
	}
}
