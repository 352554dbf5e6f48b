/*
 * Drives the easy-pay load input screen in Robolectric across its pay types, with
 * ShellDevice.servers as the server side and UsimApplet as the card. A paid TOSS load runs from
 * the input screen to the pay web page, back to the input screen on resume, then to LoadActivity,
 * which writes the card. Other tests check a balance-cap refusal before payment, an LPOINT
 * password check against the server's point record, and which fields and buttons each type and
 * origin shows. Each test reaches the screen either by building it from an Intent or by tapping
 * through home, taking each next screen from a shadow's started-activity queue.
 */
package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.google.gson.JsonParser;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** Easy-pay load (Toss): fee lookup, order (PRCG0008), the pay page, its return, then the load, refused while unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LoadTossPaycoInputActivityTest {
	@After
	public void forget() {
		// JUnit runs this after every test, whether it passed or failed.
		LoadTestData.forget();
	}

	@Test
	public void tossPaymentPageReturnsAndThePaidLoadReachesTheCard() throws Exception {
		Application app = LoadTestData.phone();
		// The stub server approves payments, which the final load needs in order to reach the
		// card.
		ShellDevice.servers.payApproved = true;
		CodeConstants.EPAYMENT_TYPE toss = CodeConstants.EPAYMENT_TYPE.TOSS;
		// A zero fee for TOSS's type and group code is what makes the fee row read 0 and the
		// payment equal the typed 10,000.
		LoadTestData.noFee(toss.getType(), toss.getPymMnsGrpCd());
		ActivityController<LoadTossPaycoInputActivity> c = Robolectric.buildActivity(LoadTossPaycoInputActivity.class,
				new Intent(app, LoadTossPaycoInputActivity.class).putExtra("easy_load_type", toss.getType())).setup();
		LoadTossPaycoInputActivity input = c.get();
		ShellDevice.idle();
		// Toss asks for no L.POINT card; its 보기 opens the easy-pay terms, and the postpaid card is offered
		assertFalse(input.findViewById(R.id.et_card_no).isShown() || input.findViewById(R.id.et_password).isShown());
		assertTrue(input.findViewById(R.id.btn_post_popup).isShown());
		// KeyboardHelper's last click time is set before each performClick in this file; the same
		// line comes again before the load button.
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_toss_load_agree_detail).performClick();
		Intent terms = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadTermsDetailActivity.class.getName(), terms.getComponent().getClassName());
		// The terms screen must get index 5; a missing extra would fall back to the default 0 and
		// fail this check.
		assertEquals(5, terms.getIntExtra("TermsDetailIndex", 0));
		((EditText) input.findViewById(R.id.et_load_amount)).setText("10000");
		assertEquals("수수료 0 원|결제 금액 10,000 원|", com.fenlera.activity.HomeFieldWordsTest.rows(input, R.id.tv_load_fee, R.id.tv_payment_amount));
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_load).performClick();
		// The pay page starts only after the order answers, so this polls with peek, which leaves
		// the intent queued for getNextStartedActivity below.
		assertTrue(ShellDevice.waitFor(() -> shadowOf(input).peekNextStartedActivity() != null));
		Intent page = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadTossPaycoActivity.class.getName(), page.getComponent().getClassName());

		// the pay page opens in the web view, and the provider sends the user back to the app's return address
		c.pause();
		LoadTossPaycoActivity pay = Robolectric.buildActivity(LoadTossPaycoActivity.class, page).setup().get();
		WebView web = pay.findViewById(R.id.wv_payment);
		// The page loads exactly the bridge address that the input screen put in the intent.
		assertEquals(page.getStringExtra(LoadTossPaycoInputActivity.ETC_BRIDGE_URL), shadowOf(web).getLastLoadedUrl());
		// The provider's redirect to the success address reaches the web client here, and the pay
		// screen must finish on it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mobile.fenlera.com/success");
		assertTrue(pay.isFinishing());

		// On resume after the approved payment, the input screen starts LoadActivity carrying
		// AMOUNT 10,000, the typed amount.
		c.resume();
		Intent load = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
		assertEquals(10000, load.getIntExtra("AMOUNT", 0));
		Robolectric.buildActivity(LoadActivity.class, load).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		// The card ends at 20,000 after the 10,000 load.
		assertEquals(20000, UsimApplet.get().getBalance());
	}

	/** A plastic card holding 496,000, tagged for a Toss load from the drawer: the order of 8,000 is refused before the pay page. */
	@Test
	public void aPlateTossLoadOverTheCapIsRefusedBeforePayment() throws Exception {
		Application app = LoadTestData.phone();
		ShellDevice.nfcOn(app);
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		tap(home, R.id.menu_card);
		tap(home, R.id.tmoneycard_load);
		Activity choice = open(shadowOf(home).getNextStartedActivity());
		tap(choice, R.id.btn_charge_toss);
		Activity hub = open(shadowOf(choice).getNextStartedActivity());
		// 496,000 plus the 8,000 ordered below is 504,000, over the 500,000 named in the refusal.
		UsimApplet.card().reset(496000);
		Tag card = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
		// The tag reaches the hub screen as a new NFC intent, the way the platform hands a tapped
		// card to an activity that is already running.
		IntroNewUserTest.controllers.get(hub).newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card));
		// The input screen's start is taken from the application's queue, not the hub's.
		assertTrue(ShellDevice.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Activity input = open(shadowOf(app).getNextStartedActivity());
		// Typing waits until the load button is enabled, so the screen's setup has finished first.
		assertTrue(ShellDevice.waitFor(() -> input.findViewById(R.id.btn_load).isEnabled()));
		((EditText) input.findViewById(R.id.et_load_amount)).setText("8000");
		LoadTestData.tapInReach(input.findViewById(R.id.btn_load));
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertEquals("충전 후 잔액이 500,000원을 넘어 충전할 수 없습니다.", ShellDevice.dialogText());
		// No screen follows the refusal, so the pay page never opens.
		assertEquals(null, shadowOf(input).getNextStartedActivity());
		// No trade reached the stub server either.
		assertTrue(ShellDevice.servers.trades.isEmpty());
	}

	/** L.POINT from the drawer's load: a wrong password is refused; the right one loads, paid from the card's points. */
	@Test
	public void lpointLoadTakesThePointsOnlyWithTheRightPassword() throws Exception {
		Application app = LoadTestData.phone();
		// The stub server holds one point card with password 135790 and 30,000 points.
		ShellDevice.servers.lpointCards.put("8710123412341234", JsonParser.parseString("{pwd:'135790',points:30000}").getAsJsonObject());
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_load);
		Activity choice = open(shadowOf(home).getNextStartedActivity());
		tap(choice, R.id.btn_charge_lpoint);
		Activity input = open(shadowOf(choice).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> input.findViewById(R.id.btn_load).isEnabled()));
		((EditText) input.findViewById(R.id.et_card_no)).setText("8710123412341234");
		((EditText) input.findViewById(R.id.et_load_amount)).setText("10000");
		// The wrong password goes first and the right one second; both passes type into the same
		// screen.
		for (String password : new String[]{"135791", "135790"}) {
			LoadTestData.typeInReach(input, R.id.et_password, password);
			LoadTestData.tapInReach(input.findViewById(R.id.btn_load));
			// Each tap starts a load screen, which asks the server and ends in either a completion
			// dialog or a message.
			open(shadowOf(input).getNextStartedActivity());
			// Either outcome ends the wait, so one wait serves both passes.
			assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog || ShellDevice.dialogText() != null));
			if (password.equals("135791")) {
				assertEquals("L.POINT 카드번호 또는 비밀번호가 일치하지 않습니다.", ShellDevice.dialogText());
				// The refused try leaves all 30,000 points in place.
				assertEquals(30000, ShellDevice.servers.lpointCards.get("8710123412341234").get("points").getAsInt());
				// The message is dismissed before the second try.
				ShadowDialog.getLatestDialog().dismiss();
			}
		}
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog);
		assertEquals(10000, UsimApplet.get().getBalance());
		// 30,000 less 19,800 is 10,200 points taken for the 10,000 load.
		assertEquals(19800, ShellDevice.servers.lpointCards.get("8710123412341234").get("points").getAsInt());
	}

	/** L.POINT asks for its card number and password, each with its word; a plastic card's load offers no postpaid card. */
	@Test
	public void lpointAsksForItsCardAndAPlateLoadOffersNoPostpaidCard() throws Exception {
		Application app = LoadTestData.phone();
		CodeConstants.EPAYMENT_TYPE lpoint = CodeConstants.EPAYMENT_TYPE.LPOINT;
		LoadTestData.noFee(lpoint.getType(), lpoint.getPymMnsGrpCd());
		// load_method_from_plate marks a plastic card load, which must hide both postpaid buttons
		// checked below.
		LoadTossPaycoInputActivity input = Robolectric.buildActivity(LoadTossPaycoInputActivity.class, new Intent(app, LoadTossPaycoInputActivity.class)
				.putExtra("easy_load_type", lpoint.getType()).putExtra("load_method_from", "load_method_from_plate")).setup().get();
		ShellDevice.idle();
		ViewGroup area = input.findViewById(R.id.id_lpoint_area);
		assertTrue(input.findViewById(R.id.et_card_no).isShown() && input.findViewById(R.id.et_password).isShown());
		// Children 0 and 2 of the L.POINT area are the labels, and each must carry its own word.
		assertEquals("L.POINT 카드번호", ((TextView) area.getChildAt(0)).getText().toString());
		assertEquals("포인트 비밀번호", ((TextView) area.getChildAt(2)).getText().toString());
		assertFalse(input.findViewById(R.id.btn_post_popup).isShown() || input.findViewById(R.id.btn_post_detail).isShown());
	}
}
