package com.fenlera.svc.load.postpaid.activity;

import static com.fenlera.svc.load.LoadTestData.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.google.gson.JsonObject;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** The postpaid card form: card and birth date typed on the app's secure keypad, terms agreed, then the conversion run registers the card with its limit. */
@RunWith(RobolectricTestRunner.class)
public class LoadPostpaidCardInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	/** Types the birth date, yyyyMMdd, on the secure keypad the field opens, agrees to the terms and registers: answers the conversion run. */
	public static Intent register(android.app.Activity a) throws Exception {
		type(a, R.id.et_birthday, "19900101");
		assertEquals("19900101", ((android.widget.TextView) a.findViewById(R.id.et_birthday)).getText().toString());
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(R.id.cb_all_agree).performClick();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(R.id.btn_regi).performClick();
		ShellDevice.idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * A new user chooses postpaid at the first start from the launcher: the first card company's card typed on the keypad and
	 * registered, its payment approved (payApproved stays set), and the card loaded to its limit.
	 */
	public static void joinPostpaid(Application app) throws Exception {
		android.app.Activity select = IntroNewUserTest.serviceSelect(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.tap(select, R.id.ll_postpaid_close);
		android.view.ViewGroup cards = select.findViewById(R.id.vg_card_list);
		assertTrue(ShellDevice.waitFor(() -> cards.getChildCount() > 0));
		cards.getChildAt(0).performClick();
		assertTrue(ShellDevice.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null));
		android.app.Activity input = IntroNewUserTest.open(shadowOf(select).getNextStartedActivity());
		type(input, R.id.et_card_no, "9410123412341234");
		type(input, R.id.et_valid, "1228");
		type(input, R.id.et_password, "12");
		ShellDevice.servers.payApproved = true;
		IntroNewUserTest.open(register(input));
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
	}

	@Test
	public void cardWithBirthDateTypedOnTheKeypadIsRegisteredAsPostpaid() throws Exception {
		Application app = LoadTestData.phone();
		UsimApplet.get().reset(0);	// a first postpaid card needs the prepaid card empty
		LoadPostpaidCardInputActivity a = Robolectric.buildActivity(LoadPostpaidCardInputActivity.class, new Intent(app, LoadPostpaidCardInputActivity.class)
				.putExtra("CARD_INFO", LoadTestData.cardList(app).getPrcgRecommender().get(0))).setup().get();
		ShellDevice.idle();
		String cardNo = type(a, R.id.et_card_no, "9410123412341234");
		type(a, R.id.et_valid, "1228");
		type(a, R.id.et_password, "12");
		Intent run = register(a);
		assertEquals(LoadPostpaidActivity.class.getName(), run.getComponent().getClassName());
		assertEquals("03", run.getStringExtra("CARD_CMPL_CD"));
		assertEquals(50000, run.getIntExtra("AMOUNT", 0));
		// the run gets the keypad's ciphertext, never the digits
		assertEquals(cardNo, run.getStringExtra("CARD_NO").trim());
		// the run registers the card (DPCG0007): the member is postpaid on this card company
		ShellDevice.servers.payApproved = true;
		Robolectric.buildActivity(LoadPostpaidActivity.class, run).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShellDevice.servers.payApproved = false;
		JsonObject member = ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber());
		assertEquals("2", member.get("ppyDpyDvsCd").getAsString());
		assertEquals("03", member.get("crcmCd").getAsString());
	}
}
