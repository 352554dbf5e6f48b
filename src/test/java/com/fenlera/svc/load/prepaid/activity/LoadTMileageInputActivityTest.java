package com.fenlera.svc.load.prepaid.activity;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static com.fenlera.fragment.MainHomeSmallScreenTest.whole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import device.usim.UsimApplet;

/** T-mileage load from the launcher: the usable mileage, amount and mileage password, then LoadActivity loads the card. */
@RunWith(RobolectricTestRunner.class)
public class LoadTMileageInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	/**
	 * Points a card transfer earned, the mileage password 1234 set in card management; the drawer's 충전 offers the
	 * phone-bill and T-mileage loads, which show no banner arrows with no banners. The mileage load's controls are
	 * scrolled to at 320x470: a wrong password is refused, the right one loads 3,000 of the mileage onto the card.
	 */
	@Test
	public void mileageLoadTakesTheMileagePasswordAndSpendsTheMileage() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.nfcOn(app);
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.transfer(home, 5000);
		IntroNewUserTest.mileagePassword(home, "1234");
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_load);
		Activity choice = open(shadowOf(home).getNextStartedActivity());
		LoadTestData.tapInReach(choice.findViewById(R.id.btn_handphone));
		assertTrue(!open(shadowOf(choice).getNextStartedActivity()).findViewById(R.id.rl_btn_arrow).isShown());

		int balance = UsimApplet.get().getBalance();
		load(choice, "4321");
		assertTrue(ShellDevice.waitFor(() -> String.valueOf(ShellDevice.dialogText()).contains("비밀번호")));
		assertEquals(balance, UsimApplet.get().getBalance());
		load(choice, "1234");
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		assertEquals(balance + 3000, UsimApplet.get().getBalance());
		assertTrue(load(choice, null).getText().toString().startsWith("2,000"));
	}

	/** While the mileage transfer is paused (all day here), the mileage load goes straight back to the load methods of the flow it came from. */
	@Test
	public void pausedTransferGoesBackToTheLoadMethodsOfItsFlow() throws Exception {
		Application app = LoadTestData.phone();
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.preferences.PointData.class, "mInstance", null);
		app.getSharedPreferences("pref.member", android.content.Context.MODE_PRIVATE).edit().putString("MemberIntgCd", "Y")
				.putString("CHK_USE_TIME_YN", "Y").putString("CHK_USE_TIME_START", "00:00").putString("CHK_USE_TIME_END", "23:59").commit();
		Activity input = org.robolectric.Robolectric.buildActivity(LoadTMileageInputActivity.class,
				new Intent(app, LoadTMileageInputActivity.class).putExtra("load_method_from", "load_method_from_plate")).create().get();
		assertTrue(input.isFinishing());
		Intent back = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadMethodChoiceActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("load_method_from_plate", back.getStringExtra("load_method_from"));
	}

	/** Opens the mileage load, with no banner arrows, showing the usable mileage; with a password, loads 3,000 with it. */
	private static TextView load(Activity choice, String password) throws Exception {
		LoadTestData.tapInReach(choice.findViewById(R.id.btn_t_mileage));
		Activity input = open(shadowOf(choice).getNextStartedActivity());
		assertTrue(!input.findViewById(R.id.rl_btn_arrow).isShown());
		TextView mileage = input.findViewById(R.id.tv_use_possibility_mileage);
		assertTrue(ShellDevice.waitFor(() -> mileage.getText().toString().matches("[1-9].*")));
		if (password != null) {
			assertTrue(whole(input.findViewById(R.id.et_load_amount)));
			((EditText) input.findViewById(R.id.et_load_amount)).setText("3000");
			assertTrue(whole(input.findViewById(R.id.et_password)));
			((EditText) input.findViewById(R.id.et_password)).setText(password);
			assertTrue(whole(input.findViewById(R.id.fragment_load_banner)));	// the banner strip, under the buttons
			LoadTestData.tapInReach(input.findViewById(R.id.btn_load));
			Intent load = shadowOf(input).getNextStartedActivity();
			assertEquals("A8", load.getStringExtra("PAY_METHOD"));
			open(load);
		}
		return mileage;
	}
}
