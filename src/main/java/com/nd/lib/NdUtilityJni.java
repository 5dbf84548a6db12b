/*
 * Answers native callers' device and package queries and routes SDK-style actions through one
 * Handler. The query methods read mContext and return null while it is unset. initSDK,
 * updateVersion, loginEx, longout, payForProduce, exitPage and createToolBar post messages coded
 * by integer ids, and login can post one too. mProcessHandler dispatches each message to a private
 * helper. init91SDK resets the shared flags mUpdateVersion and mLogining, and login reads them.
 * HelloLua calls initJni, then setContext, then init91SDK.
 */
package com.nd.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

/**
 * Static bridge for native code. mContext comes from initJni, and mCurActivity and mAppContext come
 * from setContext. Each stays null until its setter runs.
 */
public class NdUtilityJni {

	public final static int APPID = 0; // 填写您的APPID
	public final static String APPKEY = "YOUR_APP_KEY"; // 填写您的APPKEY

	private static Context mContext = null;
	private static Activity mCurActivity = null;

	private static Context mAppContext = null;
	private static boolean mLogining = false;
	private static boolean mUpdateVersion = false;

	/**
	 * Declared for native implementation; a call throws UnsatisfiedLinkError if no loaded library
	 * provides them.
	 */
	private static native void loginCallback(String userName, String sessionId, int status, String error);
	private static native void rechargeCallback(int nStatus, String strAmount, String strOrderID);

	// method ids
	private static final int ID_INIT = 0;
	/**
	 * Message codes carried in msg.what, counting up from ID_INIT = 0; each one selects one case
	 * in mProcessHandler's switch.
	 */
	private static final int ID_LOGIN = 1;
	private static final int ID_LOGINEX = 2;
	private static final int ID_LOGOUT = 3;
	private static final int ID_CHKVER = 4;
	private static final int ID_PAYFORPRODUCE = 5;
	private static final int ID_EXITPAGE = 6;
	private static final int ID_TOOLBAR = 7;
	/**
	 * Holds the latest dialog from showLoading, which hideLoading cancels.
	 */
	private static ProgressDialog progressDialog;

	public static String getLanguage() {
		// Returns the default locale's country code, such as "US", not its language code.
		return Locale.getDefault().getCountry();
	}

	/**
	 * Returns 1 only for MEDIA_MOUNTED, so a read-only mount gives 0.
	 */
	public static int isSDCardExist() {
		int nRet = 0;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			nRet = 1;
		}

		return nRet;
	}

	public static String getPkgName() {
		Log.i("JNIMsg", "==========getPkgName==========");
		String PkgName = null;
		if (mContext != null) {
			PkgName = mContext.getPackageName();
			Log.i("JNIMsg",PkgName);
		}
		return PkgName;
	}

	public static String getPackageResourcePath() {
		Log.i("JNIMsg", "==========getPackageResourcePath==========");
		String ResourcePath = null;
		if (mContext != null) {
			ResourcePath = mContext.getPackageResourcePath();
			Log.i("JNIMsg",ResourcePath);
			}
		return ResourcePath;
	}

	//获取imsi
	public static String getImsi() {
		
		String IMSI = null;
		
		if (mContext != null) {
			
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			// A SIM that is not ready gives null. A subscriber ID that is null or shorter than 15
			// characters is replaced by the device ID, so the result can be an IMEI.
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				
				IMSI = telephonyManager.getSubscriberId();
				String IMEI = telephonyManager.getDeviceId();
				if ((IMSI == null) || (IMSI.length() < 15)) {
					IMSI = IMEI;
				}

			}
		}
		return IMSI;
	}

	//获取imei
	public static String getImei() {
		String IMEI = null;
		if (mContext != null) {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			IMEI = telephonyManager.getDeviceId();
		}
		return IMEI;
	}

	/**
	 * 初始化 Context
	 */
	public static void initJni(Context con) {
		mContext = con;
	}

	public static void setContext(Activity act) {
		// act must be non-null. mCurActivity backs showLoading and mAppContext backs the toasts.
		mCurActivity = act;
		mAppContext = act.getApplicationContext();
	}
	
	// 初始化
	public static void initSDK(boolean bToInit, boolean bChkVer) {
		// The two flags travel in a Bundle; the ID_INIT case passes them back into init91SDK on
		// the handler's thread.
		Message msg = mProcessHandler.obtainMessage();
		msg.what = ID_INIT;
		Bundle bundle = new Bundle();
		bundle.putBoolean("ToInit", bToInit);
		bundle.putBoolean("ChkVer", bChkVer);
		msg.setData(bundle);
		mProcessHandler.sendMessage(msg);
	}
	// 检测
	public static void updateVersion() {
		Message msg = mProcessHandler.obtainMessage();
		msg.what = ID_CHKVER;
		mProcessHandler.sendMessage(msg);
	}

	// 进入会员中心页面
	public static void enterPlatform() {

	}

	// 进入玩家论坛
	public static void enterAppBBS(String str) {

	}

	// 进入玩家反馈
	public static void userFeedBack(String sz) {

	}

	// 初始化91
	public static void init91SDK(boolean bToInit, boolean bChkVer) {
		// Both flags reset on each call. isLogin returns true, so the else branch always runs and
		// mUpdateVersion ends true for any arguments.
		mUpdateVersion = false;
		mLogining = false;
		if (bChkVer && !isLogin()) {
			checkVersion();
		} else {
			mUpdateVersion = true;
		}
	}

	//创建ToolBox
	public static void createToolBar() {
		Message msg = mProcessHandler.obtainMessage();
		msg.what = ID_TOOLBAR;
		mProcessHandler.sendMessage(msg);
	}

	// 释放ToolBox
	public static void destroyToolBar() {

	}

	private static void toCreateToolBar() {
		
	}

	/**
	 * Sets mUpdateVersion and does nothing else.
	 */
	private static void checkVersion() {

		mUpdateVersion = true;
	}

	// 函数名称：login()
	// 功能描述：用户登录
	public static void login() {
		// isLogin returns true, so this body is skipped. Otherwise it would post ID_LOGIN once
		// mUpdateVersion is set, or else only set mLogining.
		if (!isLogin()) {
			if (mUpdateVersion) {
				Message msg = mProcessHandler.obtainMessage();
				msg.what = ID_LOGIN;
				mProcessHandler.sendMessage(msg);
			} else {
				mLogining = true;
			}
		}
	}

	// 如果玩家无91账号，需要注册一个
	public static boolean loginEx() {
		// Returns true whether or not a message was posted.
		if (!isLogin()) {
			Message msg = mProcessHandler.obtainMessage();
			msg.what = ID_LOGINEX;
			mProcessHandler.sendMessage(msg);
		}

		return true;
	}

	// 检查是否有用户登录
	public static boolean isLogin() {
		
		return true;
	}

	// 退出界面
	public static void exitPage() {
		Message msg = mProcessHandler.obtainMessage();
		msg.what = ID_EXITPAGE;
		mProcessHandler.sendMessage(msg);
	}

	// 登出
	//注销用户可调用该接口。
	public static void longout() {
		Message msg = mProcessHandler.obtainMessage();
		msg.what = ID_LOGOUT;
		mProcessHandler.sendMessage(msg);
	}

	public static void toLogout() {
		// Needs mAppContext from setContext; runs from the ID_LOGOUT case.
		Toast.makeText(mAppContext, "\u05e2\ufffd\ufffd\u0279\ufffd...", Toast.LENGTH_SHORT).show();
	}

	// 支付工作
	public static void payForProduce(String orderId, String subject,
			String body, String price, String number) {

		// loginToPlatform decides whether the order is posted; the five strings go under fixed
		// keys that buyProduce reads back.
		boolean bHadLogin = loginToPlatform();
		if (bHadLogin) {
			Message msg = mProcessHandler.obtainMessage();
			msg.what = ID_PAYFORPRODUCE;
			Bundle bundle = new Bundle();
			bundle.putString("OrderId", orderId);
			bundle.putString("Subject", subject);
			bundle.putString("Body", body);
			bundle.putString("Price", price);
			bundle.putString("Number", number);
			msg.setData(bundle);
			mProcessHandler.sendMessage(msg);
		}

	}

	public static void payForCoin(String orderId, String total) { 
		boolean bHadLogin = loginToPlatform();
		if (bHadLogin) {
			if (total != null && total.trim().equals("")) {
			}
		}

	}

	// 退出界面
	private static void toExitPage() {
		exitGame();
	}

	private static void exitGame() {
		// Kills this app's own process at once, without the normal activity callbacks.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	// 登陆
	private static void toLogin() {
		// Needs mCurActivity and a Looper thread, which the handler's dispatch provides.
		showLoading("\ufffd\ufffd\ufffd\u06b5\ufffd\u00bc...");

	}

	/**
	 * Returns true when logged in; otherwise it calls login() and returns false, so the caller
	 * skips its action.
	 */
	private static boolean loginToPlatform() {
		boolean bRet = true;
		if (!isLogin()) {
			login();
			bRet = false;
		}
		return bRet;
	}
	

	// 支付
	private static void buyProduce(Bundle bundle) {
		String orderId = bundle.getString("OrderId");
		String subject = bundle.getString("Subject");
		String body = bundle.getString("Body");
		String price = bundle.getString("Price");
		String number = bundle.getString("Number"); 
	}

	/**
	 * The no-argument constructor binds the handler to the Looper of the thread that first
	 * initializes this class. In the HelloLua.onCreate flow that is the UI thread, so toasts and
	 * dialogs run there.
	 */
	private static Handler mProcessHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// A posted init resets the flags just as a direct init91SDK call does.
			case ID_INIT: {
				
				Bundle bundle = msg.getData();
				boolean bToInit = bundle.getBoolean("ToInit");
				boolean bChkVer = bundle.getBoolean("ChkVer");
				init91SDK(bToInit, bChkVer);
				break;
			}

			case ID_LOGIN: {
				
				toLogin();
				break;
			}
			case ID_LOGINEX: {
				
				// Shows a long toast, then the same loading dialog as ID_LOGIN.
				Toast.makeText(mAppContext, "\ufffd\ufffd\ufffd\ufffd91\ufffd\u02fa\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05e2\ufffd\ufffd...", Toast.LENGTH_LONG).show();
				toLogin();
				
				break;
			}
			case ID_LOGOUT: {
				toLogout();
				break;
			}
			case ID_CHKVER: {
				
				checkVersion();
				break;
			}
			case ID_PAYFORPRODUCE: {
				Bundle bundle = msg.getData();
				buyProduce(bundle);
				break;
			}
			case ID_EXITPAGE: {
				toExitPage();
				break;
			}
			case ID_TOOLBAR: {
				toCreateToolBar();
				break;
			}
			}
		}
	};
	

	protected static void showLoading(String text) {
		// Each call creates a new dialog and overwrites progressDialog, so hideLoading reaches
		// only the latest one.
		progressDialog = new ProgressDialog(mCurActivity);
		progressDialog.setMessage(text);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected static void hideLoading() {
		// Does nothing before the first showLoading.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

}
