/*
 * Hosts the Cocos2d-x Lua game as the main activity and connects the Matrix and NdUtilityJni
 * bridges to it. The static block loads both native libraries when the class initializes, before
 * any instance code runs. onCreate publishes the instance through mMainActivity, then runs
 * initSDK: Matrix starts, Cocos2d-x and the JNI bridges get this context, and NdUtilityJni
 * receives the activity. onDestroy releases Matrix. onResume and onStop keep isAppForeground in
 * step with a scan of running processes, and the back key is swallowed.
 */
package com.evsarel.nnjd;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.nd.lib.NdUtilityJni;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.UtilityJni;

public class HelloLua extends Cocos2dxActivity{
    static {
        // Libraries load in the order written; if either is missing, UnsatisfiedLinkError aborts
        // class initialization.
        System.loadLibrary("hellolua");
        System.loadLibrary("Payment");
    }
    public static HelloLua mMainActivity = null;
    
    private Bundle m_savedInstanceState =  null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        m_savedInstanceState = savedInstanceState;
        // Set before initSDK, because Matrix.init receives mMainActivity rather than this.
        HelloLua.mMainActivity = this;
        
        initSDK();
    }
    
    private void initSDK() {
        Log.i("initSDK", "initSDK");
        Matrix.init(HelloLua.mMainActivity, true, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
            	
            }
        });
        // The Cocos2d-x layer and the JNI contexts are set up before setContext and init91SDK;
        // with bChkVer false, init91SDK sets mUpdateVersion without a check.
        initActivity(m_savedInstanceState);
        NdUtilityJni.setContext(this);
        NdUtilityJni.init91SDK(false, false);
    }
    
    private void initActivity(Bundle savedInstanceState) {
        super.init(); 
        UtilityJni.initJni(this);  
        NdUtilityJni.initJni(this);		
    }
    
    @Override
    protected void onRestart() {
        Log.i("MainApplication", "onRestart");    	
        super.onRestart();
    }

	@Override
	public void onLowMemory() {
		Log.i("MainApplication", "onLowMemory");
		
		super.onLowMemory();
	}
	
	@Override
    protected void onDestroy() {

		super.onDestroy();
		
		// Matrix is released only after the superclass teardown has run.
		Matrix.destroy(this);
	}

	@Override
    protected void onPause() {
         super.onPause(); 
    }

    @Override
	protected void onResume() {
		super.onResume();

		if (!isAppForeground) {
			isAppForeground = true;
		}
	}

	@Override
	protected void  onStart() {
		super.onStart();
	
	}
	
	@Override
    protected void onStop() {
		super.onStop();
		
		// The flag is cleared only when the process scan finds no foreground process for this
		// package.
		if (!isAppOnForeground()) {
			isAppForeground = false;
		}
	}

	private boolean isAppForeground = true;
	/**
	 * Scans running processes for one named exactly like the package with IMPORTANCE_FOREGROUND
	 * importance; a null list counts as background. For example, the package's process at
	 * IMPORTANCE_VISIBLE gives false.
	 */
	public boolean isAppOnForeground() {
		boolean bRet = false;
		
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null){
			return false;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				bRet = true;
				break;
			}
		}
		
		return bRet;
	}
		
	public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
		return new LuaGLSurfaceView(this);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode,KeyEvent event){		
		// Back presses are consumed and never reach Cocos2dxActivity; every other key goes to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
