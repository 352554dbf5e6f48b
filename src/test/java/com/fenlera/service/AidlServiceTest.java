package com.fenlera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.fenlera.R;
import com.fenlera.activity.IntroActivity;
import com.fenlera.activity.ShellDevice;
import com.fenlera.aidl.ITMoneyService;
import com.fenlera.aidl.ITMoneyServiceCallback;
import com.fenlera.fragment.ServiceJoinTermsAgreeFragment;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.usim.UsimApplet;

/** The app-to-app service (AidlService) as a partner app binds it (action com.fenlera.aidl.ITMoneyService). */
@RunWith(RobolectricTestRunner.class)
public class AidlServiceTest {

	/** The partner list the server hands out (package|partner code|card prefix), which holds this partner app. */
	private static final String PARTNERS = "com.example.partner|05|10100000";

	@After
	public void forgetPartners() {
		ShellDevice.servers.setup.remove("APP2APP_CU");
	}

	/** The app of package name pkg, as uid, is the one that calls the service from now on. */
	private static void caller(Application app, int uid, String pkg) {
		shadowOf(app.getPackageManager()).setNameForUid(uid, pkg);
		shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
		ShadowBinder.setCallingUid(uid);
	}

	/**
	 * A new user joins postpaid from the launcher. A partner app on the partner list asks the service to end it
	 * (TERMINATE_DPY) while the phone permission is off: the service answers that it needs it. With it on again, the partner
	 * asks again: the card's balance is refunded and the member withdrawn (MBR0006), and the next start from the launcher
	 * asks the user to join anew.
	 */
	@Test
	public void partnersPostpaidTerminationHoldsAtTheNextStart() throws Exception {
		ShellDevice.setUp();
		ShellDevice.servers.setup.put("APP2APP_CU", PARTNERS);
		Application app = ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
		try {
			LoadPostpaidCardInputActivityTest.joinPostpaid(app);
		} finally {
			ShellDevice.servers.payApproved = false;
		}
		assertTrue(TmoneyData.getInstance(app).isPostPaidPlatform());

		// the partner app binds the service the manifest offers for the action, and asks through its callback
		Intent bind = new Intent("com.fenlera.aidl.ITMoneyService").setPackage(app.getPackageName());
		String name = app.getPackageManager().resolveService(bind, 0).serviceInfo.name;
		IBinder binder = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), bind).create().get().onBind(bind);
		ITMoneyService service = ITMoneyService.Stub.asInterface(binder);
		List<String> answers = new CopyOnWriteArrayList<>();
		service.registerCallback(new ITMoneyServiceCallback.Stub() {
			@Override
			public void onUserID(int ret, String msg, Bundle bundle) {
			}

			@Override
			public void onTmoneyResponse(int ret, String msg, Bundle bundle) {
				answers.add(ret + ":" + msg);
			}
		});
		Bundle terminate = new Bundle();
		terminate.putString("COMMAND", "TERMINATE_DPY");
		terminate.putString("APP_CODE", "05");
		terminate.putString("APP_KEY", "PK05");
		caller(app, 10105, "com.example.partner");

		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		service.requestTmoney(terminate);
		assertTrue(ShellDevice.waitFor(() -> !answers.isEmpty()));
		assertEquals("30:" + app.getString(R.string.msg_a2a_need_permission), answers.remove(0));
		assertTrue(TmoneyData.getInstance(app).isPostPaidPlatform());

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		service.requestTmoney(terminate);
		assertTrue(ShellDevice.waitFor(() -> !answers.isEmpty()));
		assertEquals("0:" + app.getString(R.string.msg_a2a_postpaid_terminate_sucess), answers.get(0));
		assertEquals(0, UsimApplet.get().getBalance());

		ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");	// the app started anew
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		ShellDevice.tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> intro.getSupportFragmentManager().findFragmentById(R.id.flIntroContents) instanceof ServiceJoinTermsAgreeFragment));
		assertFalse(TmoneyData.getInstance(app).isPostPaidPlatform());
	}

	/**
	 * A postpaid member's phone holds other apps too. One that is not on the partner list binds the service and asks, as a
	 * partner would, for the postpaid termination: it is refused, and the membership holds. Through the old API it asks for
	 * the member's account id, and one whose package name only contains the card company's app name asks to end the auto
	 * load: neither is that app, and both are refused. The card company's app gets the account id.
	 */
	@Test
	public void appsOffThePartnerListAreRefused() throws Exception {
		ShellDevice.setUp();
		ShellDevice.servers.setup.put("APP2APP_CU", PARTNERS);
		Application app = ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
		try {
			LoadPostpaidCardInputActivityTest.joinPostpaid(app);
		} finally {
			ShellDevice.servers.payApproved = false;
		}
		assertTrue(TmoneyData.getInstance(app).isPostPaidPlatform());
		int balance = UsimApplet.get().getBalance();

		Intent bind = new Intent("com.fenlera.aidl.ITMoneyService").setPackage(app.getPackageName());
		ITMoneyService service = ITMoneyService.Stub.asInterface(Robolectric.buildService(AidlService.class, bind).create().get().onBind(bind));
		List<String> answers = new CopyOnWriteArrayList<>();
		service.registerCallback(new ITMoneyServiceCallback.Stub() {
			@Override
			public void onUserID(int ret, String msg, Bundle bundle) {
				answers.add(ret + ":" + bundle.getString("ID"));
			}

			@Override
			public void onTmoneyResponse(int ret, String msg, Bundle bundle) {
				answers.add(ret + ":" + msg);
			}
		});
		Bundle terminate = new Bundle();
		terminate.putString("COMMAND", "TERMINATE_DPY");
		terminate.putString("APP_CODE", "05");
		terminate.putString("APP_KEY", "PK05");
		Bundle id = new Bundle();
		String refused = "21:" + app.getString(R.string.msg_a2a_tmoney_err_invalid_request);

		caller(app, 10106, "com.example.other");
		service.requestTmoney(terminate);
		assertTrue(ShellDevice.waitFor(() -> !answers.isEmpty()));
		assertEquals(refused, answers.remove(0));
		service.requestUserID(id);
		assertTrue(ShellDevice.waitFor(() -> !answers.isEmpty()));
		assertEquals("20:null", answers.remove(0));

		caller(app, 10107, "com.example.shcard.smartpay.viewer");
		Bundle old = new Bundle();
		old.putString("CARD_ID", TmoneyData.getInstance(app).getCardNumber());
		service.requestUnRegAutoLoad(old);
		assertTrue(ShellDevice.waitFor(() -> !answers.isEmpty()));
		assertEquals("20:" + app.getString(R.string.msg_a2a_tmoney_err_undefine_command), answers.remove(0));
		assertTrue(TmoneyData.getInstance(app).isPostPaidPlatform());
		assertEquals(balance, UsimApplet.get().getBalance());

		caller(app, 10108, "com.shcard.smartpay");
		service.requestUserID(id);
		assertTrue(ShellDevice.waitFor(() -> !answers.isEmpty()));
		assertEquals("0:tester01@gmail.com", answers.remove(0));
	}
}
