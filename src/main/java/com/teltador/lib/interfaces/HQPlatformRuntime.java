/*
 * Abstract hooks a platform supplies for exiting, quit-deposit checks, pausing and resuming.
 */
package com.teltador.lib.interfaces;

import android.content.Context;

public abstract class HQPlatformRuntime {

	public abstract void onExit(Context context);
	public abstract boolean hasQuitDeposit();
	public abstract void onPause(Context context);
	public abstract void onResume(Context context);

}
