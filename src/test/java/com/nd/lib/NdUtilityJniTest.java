/*
 * Exercises NdUtilityJni's static helpers under Robolectric after a HelloLua launch, which is what
 * supplies the context they read. Device queries are checked against shadowed storage and
 * telephony state. SDK-facing calls are checked only by whether they post work to the main looper.
 * Dialog, toast and process-kill effects are observed after that looper is idled.
 */
package com.nd.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.evsarel.nnjd.HelloLua;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NdUtilityJniTest {

	/**
	 * Posted runnables stay queued until idle() is called, which lets the tests tell apart work
	 * that runs at once from work that is only posted.
	 */
	private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

	@Before
	public void launch() {
		Robolectric.buildActivity(HelloLua.class).setup();
	}

	private ShadowTelephonyManager telephony() {
		// Granting READ_PHONE_STATE lets the shadowed TelephonyManager hand out the device and
		// subscriber ids instead of refusing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void deviceFacts() {
		// getLanguage reports the default locale's country code, not its language code.
		assertEquals(Locale.getDefault().getCountry(), NdUtilityJni.getLanguage());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Only a fully mounted card counts; read-only mounting gives 0.
		assertEquals(1, NdUtilityJni.isSDCardExist());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertEquals(0, NdUtilityJni.isSDCardExist());

		ShadowTelephonyManager telephony = telephony();
		telephony.setDeviceId("358240051111110");
		telephony.setSubscriberId("310260000000000");
		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		assertEquals("358240051111110", NdUtilityJni.getImei());
		assertEquals("310260000000000", NdUtilityJni.getImsi());
	}

	@Test
	public void imsiFallsBackToTheDeviceIdAndNeedsASim() {
		ShadowTelephonyManager telephony = telephony();
		telephony.setDeviceId("358240051111110");
		// This five-digit subscriber id is not accepted, so the device id comes back instead. A
		// null id falls back the same way, while an absent SIM gives null whatever the ids are.
		telephony.setSubscriberId("31026");
		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		assertEquals("358240051111110", NdUtilityJni.getImsi());
		telephony.setSubscriberId(null);
		assertEquals("358240051111110", NdUtilityJni.getImsi());
		telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertNull(NdUtilityJni.getImsi());
	}

	@Test
	public void noContextBeforeInitJni() {
		// Passing null clears the stored context, and every getter that needs it then returns null
		// instead of failing.
		NdUtilityJni.initJni(null);
		assertNull(NdUtilityJni.getPkgName());
		assertNull(NdUtilityJni.getPackageResourcePath());
		assertNull(NdUtilityJni.getImei());
		assertNull(NdUtilityJni.getImsi());
	}

	@Test
	public void postedCallsRunOnTheMainLooper() {
		// Each of these calls posts work to the main looper. Idling runs all of it and leaves the
		// queue empty.
		NdUtilityJni.initSDK(true, true);
		NdUtilityJni.updateVersion();
		NdUtilityJni.createToolBar();
		NdUtilityJni.payForProduce("order", "subject", "body", "6", "1");
		assertFalse(mainLooper.isIdle());
		mainLooper.idle();
		assertTrue(mainLooper.isIdle());
	}

	@Test
	public void loggedInCallsPostNothing() {
		// In this setup isLogin is already true, so login, loginEx and payForCoin queue nothing.
		assertTrue(NdUtilityJni.isLogin());
		NdUtilityJni.login();
		assertTrue(NdUtilityJni.loginEx());
		NdUtilityJni.payForCoin("order", "10");
		assertTrue(mainLooper.isIdle());
	}

	@Test
	public void loadingDialogStaysUntilHidden() {
		// The dialog is shown at once rather than posted, so it is visible without idling the
		// looper.
		NdUtilityJni.showLoading("loading");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("loading", shadowOf(dialog).getMessage().toString());
		// The user cannot dismiss it; only hideLoading closes it.
		assertFalse(shadowOf(dialog).isCancelable());
		NdUtilityJni.hideLoading();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void logoutShowsAShortToast() {
		// The toast is posted, so nothing is shown until the looper runs.
		NdUtilityJni.longout();
		assertEquals(0, ShadowToast.shownToastCount());
		mainLooper.idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void exitPageKillsTheProcess() {
		// The kill is also posted; the process is recorded as killed only after idling.
		NdUtilityJni.exitPage();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		mainLooper.idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
