/*
 * Adds nothing to the engine's Cocos2dxGLSurfaceView: its one constructor only passes the context
 * up, so all drawing and input behaviour is inherited.
 */
package com.evsarel.nnjd;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/** The game's GL view, which HelloLua.onCreateGLSurfaceView hands to the engine. */
public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {

	public LuaGLSurfaceView(Context context) {
		super(context);
	}
}
