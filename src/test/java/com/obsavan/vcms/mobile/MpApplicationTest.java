/*
 * Runs the pay-card SDK through register, product enrollment and card sync. Every call answers
 * through callback(), which puts a result object or a bare result code into one queue, and next()
 * takes the answers in order. setUp clears both SDK singletons so that each test starts as a fresh
 * process. Before registration the SDK reports INSTALLED, and after a sync it reports ACTIVE.
 * Enrolling before registering fails, and the failed call must leave the SDK free for the next
 * call.
 */
package com.obsavan.vcms.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obsavan.vcms.mobile.callback.MpaCallback;
import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.entity.AppInfo;
import com.obsavan.vcms.mobile.entity.SyncEventType;
import com.obsavan.vcms.mobile.entity.UserInfo;
import com.obsavan.vcms.mobile.result.MpaResult;
import com.obsavan.vcms.mobile.state.SdkState;
import com.obsavan.vcms.mobile.zeros.MpaSdkManager;
import com.obsavan.vcms.mobile.zeros.MpaStandIn;

import android.app.Application;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The pay-card SDK as com.garsato.utils.PayVcmsSdkHelper drives it: register, enroll the product card, sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MpApplicationTest {
	/**
	 * Success enqueues the result object and failure enqueues only its result code, so a test
	 * tells them apart by type.
	 */
	private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
	private MpApplication sdk;

	private <T extends MpaResult> MpaCallback<T> callback() {
		return new MpaCallback<T>() {
			public void success(T result) { results.add(result); }
			public void failure(T result) { results.add(result.getResultCode()); }
		};
	}

	/**
	 * Waits at most 10 seconds for an answer and fails with a message instead of blocking the test
	 * forever.
	 */
	private Object next() throws InterruptedException {
		Object r = results.poll(10, TimeUnit.SECONDS);
		assertNotNull("no answer from the SDK", r);
		return r;
	}

	@Before
	public void setUp() {
		// a fresh process: no SDK singletons, a device the stand-in has not seen
		MpaStandIn.reset();
		// Both static instance fields are cleared before getInstance, so new MpApplication and
		// MpaSdkManager objects are built.
		ReflectionHelpers.setStaticField(MpApplication.class, "instance", null);
		ReflectionHelpers.setStaticField(MpaSdkManager.class, "instance", null);
		sdk = MpApplication.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registerEnrollAndSyncGiveTheProductCard() throws Exception {
		UserInfo user = new UserInfo();
		user.setUserId("M000123");
		user.setMsisdn("01012345678");
		user.setEmail("");
		user.setBirthday("19900101");
		AppInfo app = new AppInfo();
		app.setSpId("SP01");
		app.setAppInstanceId("instance-1");
		app.setAppVersion("1.0");
		app.setAppPackageName("com.fenlera.tmpay");
		assertEquals(SdkState.INSTALLED, sdk.getMpaInfo().getState());

		sdk.register(callback(), user, app, "app-key");
		// Registering a new user gives an empty card list.
		assertEquals(0, ((com.obsavan.vcms.mobile.result.MpaRegistrationResult) next()).getCardInfoList().size());
		sdk.enrollCardByProduct(callback(), "M000123", "PRD01", null);
		CardInfo card = ((com.obsavan.vcms.mobile.result.MpaEnrollmentResult) next()).getCardInfo();
		sdk.startSyncCards(callback(), SyncEventType.APP_LAUNCH, null, true);
		List<CardInfo> synced = ((com.obsavan.vcms.mobile.result.MpaSyncCardsResult) next()).getCardInfoList();

		assertEquals(1, synced.size());
		assertEquals("PRD01", synced.get(0).getProductId());
		// The synced card must be the enrolled one: same product PRD01 and same reference id.
		// getCardInfo by that reference must then give the same card id.
		assertEquals(card.getCardReferenceId(), synced.get(0).getCardReferenceId());
		assertEquals(SdkState.ACTIVE, sdk.getMpaInfo().getState());
		assertEquals(card.getCardId(), sdk.getCardInfo(card.getCardReferenceId()).getCardId());
	}

	@Test
	public void enrollBeforeRegisterFailsAndLeavesTheSdkFree() throws Exception {
		sdk.enrollCardByProduct(callback(), "M000123", "PRD01", null);
		// The failure arrives as the bare code 7001 because failure() enqueues getResultCode().
		assertEquals(7001, next());
		// the failed call releases the SDK (after its answer): the next one is not answered "busy" (1021)
		java.util.concurrent.atomic.AtomicBoolean running = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(MpaSdkManager.class, "instance"), "running");
		assertTrue(com.fenlera.activity.ShellDevice.waitFor(() -> !running.get()));
		sdk.startSyncCards(callback(), SyncEventType.APP_LAUNCH, null, true);
		assertEquals(7001, next());
	}
}
