/*
 * initJni has empty body.
 */
package org.cocos2dx.lib;

import android.content.Context;

/** Stand-in for the cocos2d-x engine's JNI helper; it has no native engine to hand the context to. */
public class UtilityJni {

	public static void initJni(Context context) {
	}
}
