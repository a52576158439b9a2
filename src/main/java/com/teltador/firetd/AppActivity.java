/*
 * Cocos2d-x host activity that connects the payment channel and the game libraries. In onCreate,
 * an MMPay is built and initialized first. HQGameLib then gets a runtime whose onExit finishes the
 * activity, HQJniGameLib is initialized, and the MMPay is registered as the only micro-payment
 * channel. The pause and resume callbacks are forwarded to both libraries and to MobclickAgent.
 */
package com.teltador.firetd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.teltador.lib.interfaces.HQGameLib;
import com.teltador.lib.interfaces.HQJniGameLib;
import com.teltador.lib.interfaces.HQMircoPaymentChannel;
import com.teltador.lib.interfaces.HQPlatformRuntime;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		MMPay pay = new MMPay();
		// Initialized with a null parameter; it is registered as the payment channel only after
		// both libraries are set up below.
		pay.init(this, null);

		HQGameLib.getInstance().init(this, false);
		HQGameLib.getInstance().setPlatformRuntime(new HQPlatformRuntime() {
			// The context passed in is cast to Activity, so exit closes that activity.
			public void onExit(Context context) { ((Activity) context).finish(); }
			public boolean hasQuitDeposit() { return false; }
			public void onPause(Context context) { }
			public void onResume(Context context) { }
		});
		HQJniGameLib.getInstance().init(this);
		HQGameLib.getInstance().setMircoPayChannel(new HQMircoPaymentChannel[] { pay });
		Log.d("lib", HQJniGameLib.getResourcePath());
	}

    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	return glSurfaceView;
    }

    @Override
	protected void onPause() {
		super.onPause();
		HQGameLib.getInstance().onPause(this);
		HQJniGameLib.getInstance().onPause(this);
		 MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		HQGameLib.getInstance().onResume(this);
		HQJniGameLib.getInstance().onResume(this);
		 MobclickAgent.onResume(this);
	}
	
}
