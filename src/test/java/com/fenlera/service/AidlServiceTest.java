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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.usim.UsimApplet;

/** The app-to-app service (AidlService) as a partner app binds it (action com.fenlera.aidl.ITMoneyService). */
@RunWith(RobolectricTestRunner.class)
public class AidlServiceTest {

	/**
	 * A new user joins postpaid from the launcher. A partner app asks the service to end it (TERMINATE_DPY) while the phone
	 * permission is off: the service answers that it needs it. With it on again, the partner asks again: the card's balance
	 * is refunded and the member withdrawn (MBR0006), and the next start from the launcher asks the user to join anew.
	 */
	@Test
	public void partnersPostpaidTerminationHoldsAtTheNextStart() throws Exception {
		ShellDevice.setUp();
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
}
