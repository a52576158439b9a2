/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not part of this project):
 * it only shows the GL view that onCreateView() returns.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = onCreateView();
		setContentView(mGLSurfaceView);
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
