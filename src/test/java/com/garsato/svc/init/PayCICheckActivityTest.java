/*
 * Robolectric tests drive PayCICheckActivity, the identity-check screen, through several starts:
 * an "inactive" start whose caller flag must reach PayInactiveFragment, a recreated "cicheck"
 * login, a full sign-up from texted code through terms and PIN to device registration, a forgotten
 * PIN on the keypad, and two dialogs shown in a row. The server-backed tests start StandInServers,
 * null the PayData singleton and clear the "pref.pay" preferences, so PayData reads empty
 * preferences and no member number carries over from another test. They then read texted codes and
 * member records straight from the server's maps. Robolectric does not run activities started from
 * another one, so each next screen is built from the recorded intent, and its result is handed
 * back with receiveResult.
 */
package com.garsato.svc.init;

import static com.garsato.svc.init.PaySignUpPinTest.await;
import static com.garsato.svc.init.PaySignUpPinTest.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.garsato.base.PayBaseFragment;
import com.garsato.preferences.PayData;
import com.garsato.svc.kaypad.PayKeyPadPinActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PayCICheckActivityTest {

	/**
	 * A start with startMenu "inactive" must show PayInactiveFragment, and the caller's
	 * prsnAuthFnYn extra must arrive unchanged as "Y" in that fragment's arguments.
	 */
	@Test
	public void dormantReleaseKeepsPhoneVerifiedFlagFromCaller() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCICheckActivity.class)
				.putExtra("startMenu", "inactive")
				.putExtra("prsnAuthFnYn", "Y");
		// setup() runs create, start and resume, so the first fragment is already attached when
		// getCurrentFragment is called.
		PayCICheckActivity activity = Robolectric.buildActivity(PayCICheckActivity.class, intent).setup().get();
		Fragment fragment = activity.getCurrentFragment();
		assertEquals(PayInactiveFragment.class, fragment.getClass());
		assertEquals("Y", fragment.getArguments().getString("prsnAuthFnYn"));
	}

	/**
	 * The idle moves the main looper's clock on by one second and runs anything due, and only then
	 * delivers the click. A tap that follows an earlier tap is therefore not dropped as too quick.
	 */
	private static void tap(View v) {
		// OnSingleClickListener ignores taps that follow another within a short time
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		v.performClick();
	}

	/**
	 * Builds and resumes a new identity check started as a login, with startMenu "cicheck" and
	 * PayCICheckType "L". The sign-up test calls it twice, the second time to log in again on the
	 * same app data.
	 */
	private static PayCICheckActivity open(Context app) {
		return Robolectric.buildActivity(PayCICheckActivity.class, new Intent(app, PayCICheckActivity.class)
				.putExtra("startMenu", "cicheck").putExtra("PayCICheckType", "L")).setup().get();
	}

	/** The identity check, turned (recreated): its screen is restored once, so one back closes it. */
	@Test
	public void aRecreatedIdentityCheckKeepsOneScreen() {
		Context app = RuntimeEnvironment.getApplication();
		// recreate() destroys the activity and rebuilds it from its saved state, as a rotation
		// does.
		PayCICheckActivity activity = Robolectric.buildActivity(PayCICheckActivity.class, new Intent(app, PayCICheckActivity.class)
				.putExtra("startMenu", "cicheck").putExtra("PayCICheckType", "L")).setup().recreate().get();
		// Runs the fragment work posted during the rebuild before the screen and the back stack
		// are counted.
		ShadowLooper.idleMainLooper();
		assertEquals(PayCICheckFragment.class, activity.getCurrentFragment().getClass());
		assertEquals(1, activity.getBackStackCount());
	}

	/**
	 * An end-to-end pass runs through form checks, a refused and then an accepted code, the
	 * temporary member on the server, the terms, the PIN twice and the tie to this app instance.
	 * Native graphics mode is set for this test alone.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void identityCheckWithTextedCodeThenPinSignsUpAndRegistersTheDeviceOnce() throws Exception {
		// The returned servers hold the texts and payMembers maps that the test reads later.
		StandInServers s = StandInServers.start();
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().commit();
		// a fresh process: the mobile-card SDK singletons of earlier tests are gone
		org.robolectric.util.ReflectionHelpers.setStaticField(com.obsavan.vcms.mobile.MpApplication.class, "instance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.obsavan.vcms.mobile.zeros.MpaSdkManager.class, "instance", null);
		PayCICheckActivity ci = open(app);
		View form = ci.getCurrentFragment().getView();
		// Ticks every agreement on the form first, so the checks that follow are about the empty
		// name field.
		form.findViewById(R.id.chk_all_agree).performClick();

		// no name yet
		tap(form.findViewById(R.id.btn_transfer_num));
		// With the name still empty, the code-request button must answer with the
		// pay_signup_info_err2 toast.
		assertEquals(ci.getString(R.string.pay_signup_info_err2), ShadowToast.getTextOfLatestToast());

		// The server stores each texted code by phone number, so a number built from nanoTime
		// keeps this run's entry apart from those of other tests.
		String phone = "010" + (10000000 + System.nanoTime() % 89999999);
		((EditText) form.findViewById(R.id.editView_name)).setText("김하늘");
		// the words at the empty birth date ask for the 6 digits it reads; typed, they give way and the next digit is asked
		android.widget.TextView birthWords = (android.widget.TextView) ((android.view.ViewGroup) form.findViewById(R.id.layout_password_hint)).getChildAt(0);
		assertTrue(birthWords.isShown());
		// All characters other than Y, M and D are stripped, so only the letter pattern of the
		// hint is compared.
		assertEquals("YYMMDD", birthWords.getText().toString().replaceAll("[^YMD]", ""));
		((EditText) form.findViewById(R.id.signup_jumin_number_1)).setText("920315");
		// Six birth-date digits must move focus to the next field and hide the hint.
		assertTrue(form.findViewById(R.id.signup_jumin_number_2).isFocused() && !birthWords.isShown());
		((EditText) form.findViewById(R.id.signup_jumin_number_2)).setText("2");
		((EditText) form.findViewById(R.id.editView_phone_number)).setText(phone);
		// Chooses the first carrier, then runs the work this posted before the code is requested.
		form.findViewById(R.id.btn_agency_1).performClick();
		ShadowLooper.idleMainLooper();
		com.fenlera.start.AppStart.show("pay_identity_check_filled", ci);
		tap(form.findViewById(R.id.btn_transfer_num));
		// await gives up silently after its tries, so if no text arrives the lookup below fails
		// with a null.
		await(() -> s.payServer.texts.containsKey(phone));
		String code = s.payServer.texts.get(phone).get("code").getAsString();

		// a code other than the texted one is refused
		EditText cert = form.findViewById(R.id.editView_cert_number);
		// Chooses a code sure to differ from the texted one: "111111" when the text happens to be
		// "000000", otherwise "000000".
		cert.setText(code.equals("000000") ? "111111" : "000000");
		tap(form.findViewById(R.id.btn_cert_complete));
		await(() -> "인증번호가 일치하지 않습니다.".equals(ShellDevice.dialogText()));
		assertEquals("인증번호가 일치하지 않습니다.", ShellDevice.dialogText());
		// Closes the mismatch dialog with its single button before the right code is entered.
		ShellDevice.tapDialog(R.id.dialog_single);

		cert.setText(code);
		tap(form.findViewById(R.id.btn_cert_complete));
		// A one-element array lets the lambda store the intent, because a lambda may only capture
		// effectively final locals.
		Intent[] terms = {null};
		// getNextStartedActivity removes the intent from the queue, so the intent is kept here
		// instead of being read a second time.
		await(() -> (terms[0] = shadowOf(ci).getNextStartedActivity()) != null);
		assertEquals(PaySignUpAgrListActivity.class.getName(), terms[0].getComponent().getClassName());
		// The accepted code made the server create a temporary member. Its number comes from
		// PayData, and the record must hold the phone and the name typed on the form.
		String sno = PayData.getInstance(app).getPayTempMemberSno();
		JsonObject m = s.payMembers.get(sno);
		assertEquals(phone, m.get("mbrsMbphNo").getAsString());
		assertEquals("김하늘", m.get("name").getAsString());

		// the terms, then the PIN typed twice, then the device's mobile card
		PaySignUpAgrListActivity agree = Robolectric.buildActivity(PaySignUpAgrListActivity.class, terms[0]).setup().get();
		// The terms rows arrive from the server asynchronously, so the test waits for them before
		// ticking all-agree.
		await(() -> ((android.view.ViewGroup) agree.findViewById(R.id.layout_sub_tmoney_agree)).getChildCount() > 0);
		agree.findViewById(R.id.chk_all_agree).performClick();
		tap(agree.findViewById(R.id.btn_write_membership));
		await(agree::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(agree).getResultCode());
		// The terms result is passed to the identity check by hand, and the check then starts PIN
		// registration, whose intent is taken next.
		shadowOf(ci).receiveResult(terms[0], shadowOf(agree).getResultCode(), shadowOf(agree).getResultIntent());
		Intent reg = shadowOf(ci).getNextStartedActivity();
		PayKeyPadPinActivity pin = Robolectric.buildActivity(PayKeyPadPinActivity.class, reg).setup().get();
		android.widget.TextView subtitle = pin.findViewById(R.id.tv_keypad_subtitle);
		typePin(pin.findViewById(R.id.keypad), "802468");
		// After the first entry the subtitle changes to the re-entry prompt, and the same six
		// digits then complete the registration.
		await(() -> subtitle.getText().toString().equals(pin.getString(R.string.pay_safekeypad_pin_reregsubtitle)));
		typePin(pin.findViewById(R.id.keypad), "802468");
		await(pin::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
		// Hands the PIN result back, and the identity check then finishes the sign-up.
		shadowOf(ci).receiveResult(reg, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
		await(ci::isFinishing);
		// The message argument is the current dialog text, so a failure shows which dialog held
		// the screen.
		assertEquals(ShellDevice.dialogText(), Activity.RESULT_OK, shadowOf(ci).getResultCode());
		assertEquals(ci.getString(R.string.pay_signup_success), ShadowToast.getTextOfLatestToast());
		// The server's instsAid for the member must equal this app's instance id in PayData, which
		// is how the device counts as registered.
		assertEquals(PayData.getInstance(app).getAppInstanceID(), m.get("instsAid").getAsString());

		// a second login on this phone is no device change
		PayCICheckActivity again = open(app);
		((PayCICheckFragment) again.getCurrentFragment()).login(false);
		await(again::isFinishing);
		assertTrue(again.isFinishing());
		assertNull(ShellDevice.dialogText());
	}

	/**
	 * A member logging in again passes the identity check to the PIN pad, whose 비밀번호 찾기 opens the identity check for a
	 * new PIN. The login's check stays a screen of its own (a single-task one would first take the pad's empty answer and
	 * close): back in front, it takes that answer and closes, leaving the one identity check.
	 */
	@Test
	public void forgottenPinOnThePadLeavesOneIdentityCheck() throws Exception {
		StandInServers s = StandInServers.start();
		// A member record exists on the server and its number is stored as tmpyMbrsSno, so this
		// check runs as a returning member's login.
		String sno = "PF" + System.nanoTime();
		s.payMembers.put(sno, new JsonObject());
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().putString("tmpyMbrsSno", sno).commit();
		// The controller is kept, not just the activity, because ShellDevice.launch takes it
		// below.
		org.robolectric.android.controller.ActivityController<PayCICheckActivity> login = Robolectric.buildActivity(PayCICheckActivity.class,
				new Intent(app, PayCICheckActivity.class).putExtra("startMenu", "cicheck").putExtra("PayCICheckType", "L")).setup();
		View form = login.get().getCurrentFragment().getView();
		form.findViewById(R.id.chk_all_agree).performClick();
		String phone = "010" + (10000000 + System.nanoTime() % 89999999);
		((EditText) form.findViewById(R.id.editView_name)).setText("김하늘");
		((EditText) form.findViewById(R.id.signup_jumin_number_1)).setText("920315");
		((EditText) form.findViewById(R.id.signup_jumin_number_2)).setText("2");
		((EditText) form.findViewById(R.id.editView_phone_number)).setText(phone);
		form.findViewById(R.id.btn_agency_1).performClick();
		tap(form.findViewById(R.id.btn_transfer_num));
		await(() -> s.payServer.texts.containsKey(phone));
		((EditText) form.findViewById(R.id.editView_cert_number)).setText(s.payServer.texts.get(phone).get("code").getAsString());
		tap(form.findViewById(R.id.btn_cert_complete));
		Intent[] pad = {null};
		// Once the code is accepted, the login check starts the PIN pad.
		await(() -> (pad[0] = shadowOf(login.get()).getNextStartedActivity()) != null);
		PayKeyPadPinActivity pin = Robolectric.buildActivity(PayKeyPadPinActivity.class, pad[0]).setup().get();
		// Tapping btn_reset_pw must finish the pad and start a new identity check.
		tap(pin.findViewById(R.id.btn_reset_pw));
		assertTrue(pin.isFinishing());
		PayCICheckActivity reset = (PayCICheckActivity) ShellDevice.launch(shadowOf(pin).getNextStartedActivity(), login);
		// The new check carries PayCICheckType "P", the new-PIN kind.
		assertEquals("P", reset.getCurrentFragment().getArguments().getString("PayCICheckType"));
		// The login check then gets the pad's cancelled, empty result. It must finish while the
		// new check stays open.
		shadowOf(login.get()).receiveResult(pad[0], Activity.RESULT_CANCELED, null);
		assertTrue(login.get().isFinishing() && !reset.isFinishing());
	}

	/**
	 * Two showPayDialog calls in a row: the second text is what shows, and one tap on its button
	 * must leave no dialog open.
	 */
	@Test
	public void aSecondMessageReplacesTheFirstSoItsButtonLeavesNoDialog() throws Exception {
		StandInServers.start();
		PayCICheckActivity ci = open(RuntimeEnvironment.getApplication());
		PayBaseFragment form = (PayBaseFragment) ci.getCurrentFragment();
		form.showPayDialog("인증번호를 입력해주세요.");
		form.showPayDialog("인증번호가 일치하지 않습니다.");
		assertEquals("인증번호가 일치하지 않습니다.", ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_single);

		// getShownDialogs lists every dialog shown during the test, so the first dialog is checked
		// too, not only the one tapped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
	}
}
