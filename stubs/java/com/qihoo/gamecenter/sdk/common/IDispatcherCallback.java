/*
 * Single-method callback interface.
 */
package com.qihoo.gamecenter.sdk.common;

/** Stand-in for the sign-in and billing SDK's callback type. */
public interface IDispatcherCallback {

	void onFinished(String data);
}
