/*
 * init only sets content; no renderer.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the cocos2d-x engine's activity: init() shows the view from onCreateGLSurfaceView. */
public class Cocos2dxActivity extends Activity {

	public void init() {
		setContentView(onCreateGLSurfaceView());
	}

	public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
