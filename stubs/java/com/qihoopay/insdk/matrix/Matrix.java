/*
 * Empty methods; callback never called.
 */
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/** Stand-in for the sign-in and billing SDK's entry point: no service is reached. */
public class Matrix {

	public static void init(Activity activity, boolean isLandscape, IDispatcherCallback callback) {
	}

	public static void destroy(Context context) {
	}
}
