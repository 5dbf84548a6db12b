/*
 * Runs HelloLua under Robolectric and checks what its launch, foreground check, back-key handling
 * and teardown do. Each test gets a freshly created and resumed activity from launch(). setProcess
 * replaces the shadowed ActivityManager's process list, which lets isAppOnForeground be driven
 * into each case.
 */
package com.evsarel.nnjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.nd.lib.NdUtilityJni;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelloLuaTest {

	/**
	 * Kept so a test can drive later lifecycle steps such as pause, stop and destroy on the same
	 * activity.
	 */
	private ActivityController<HelloLua> controller;
	private HelloLua activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(HelloLua.class).setup();
		activity = controller.get();
	}

	@Test
	public void launchShowsTheLuaViewAndHandsOnTheActivity() {
		// Launch must leave the static mMainActivity pointing at this very instance and must have
		// handed the package name and APK path to NdUtilityJni.
		assertSame(activity, HelloLua.mMainActivity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
		assertEquals("com.evsarel.nnjd", NdUtilityJni.getPkgName());
		assertEquals(activity.getPackageResourcePath(), NdUtilityJni.getPackageResourcePath());
	}

	private void setProcess(String name, int importance) {
		// Only the name and importance are varied, and each call replaces the whole list, so
		// exactly one process is visible at a time.
		RunningAppProcessInfo info = new RunningAppProcessInfo(name, 1, null);
		info.importance = importance;
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setProcesses(Arrays.asList(info));
	}

	@Test
	public void foregroundOnlyForThisPackageInTheForeground() {
		setProcess("com.evsarel.nnjd", RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		assertTrue(activity.isAppOnForeground());
		// Cycling the lifecycle between checks shows that the result follows the process list and
		// not the activity's own state.
		controller.pause().stop().restart().start().resume();
		setProcess("com.evsarel.nnjd", RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		assertFalse(activity.isAppOnForeground());
		// A foreground process under another package name still gives false.
		setProcess("com.other", RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		assertFalse(activity.isAppOnForeground());
	}

	@Test
	public void backKeyIsConsumedOtherKeysGoToTheBase() {
		// Back returns true because HelloLua handles it, while any other key falls through to the
		// base class, which returns false here.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void closeTearsDownTheActivity() {
		// Destroy has to follow pause and stop, the order Android itself uses.
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}
}
