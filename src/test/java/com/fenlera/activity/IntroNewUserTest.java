package com.fenlera.activity;

import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.pick;
import static com.fenlera.activity.ShellDevice.str;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Build;
import android.os.Bundle;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlera.R;
import com.fenlera.fragment.LguTmoneyEnableFragment;
import com.fenlera.fragment.ServiceJoinTermsAgreeFragment;
import com.fenlera.fragment.TmoneyOtaFragment;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0005RowDTO;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.svc.load.prepaid.activity.LoadAccountTransferActivity;
import com.fenlera.svc.nfc.activity.NfcTransferBalanceActivity;
import com.fenlera.svc.point.mypointcontent.activity.MyPointContentActivity;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;
import com.fenlera.start.AppStart;
import com.garsato.preferences.PayData;
import com.garsato.svc.init.PayCICheckActivity;
import com.garsato.svc.charge.PayChargeActivityTest;
import com.garsato.svc.init.PaySignUpPinTest;
import com.garsato.svc.paymethod.PayMethodCardTest;
import com.soldarix.utils.helper.KeyboardHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;
import servers.OtaServerStandIn;

/** A new user starts the app: the intro checks pass, the service-join terms come up, joining needs a birth year, a region and the terms. */
@RunWith(RobolectricTestRunner.class)
public class IntroNewUserTest {

	@Test
	public void newUserJoinsThroughTheTerms() throws Exception {
		ShellDevice.setUp();
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// The intro offers the LG U+ app once (msg_err_00_11); "cancel" goes on.
		assertTrue(ShellDevice.waitFor(() -> dialogText() != null));
		assertEquals(str(R.string.msg_err_00_11), dialogText());
		tapDialog(R.id.dialog_left);

		assertTrue(ShellDevice.waitFor(() -> intro.getSupportFragmentManager().findFragmentById(R.id.flIntroContents) instanceof ServiceJoinTermsAgreeFragment));
		// the progress line names the intro's step (1 of 3)
		assertEquals(intro.getString(R.string.msg_intro_loading_comment, "1/3"), ((TextView) intro.findViewById(R.id.tvIntroProgressComment)).getText().toString());
		// each missing answer is named in turn: birth year, region, then the required terms
		intro.findViewById(R.id.btnServiceDoJoin).performClick();
		assertEquals("생년월일을 선택해주세요.", dialogText());
		tapDialog(R.id.dialog_single);
		intro.findViewById(R.id.btnServiceJoinBirth).performClick();
		pick(30);
		intro.findViewById(R.id.btnServiceDoJoin).performClick();
		assertEquals("지역을 선택해주세요.", dialogText());
		tapDialog(R.id.dialog_single);
		intro.findViewById(R.id.btnServiceJoinRegion).performClick();
		pick(1);
		assertEquals("부산", ((TextView) intro.findViewById(R.id.btnServiceJoinRegion)).getText().toString());
		intro.findViewById(R.id.btnServiceDoJoin).performClick();
		assertEquals("필수 약관에 모두 동의해주세요.", dialogText());
		tapDialog(R.id.dialog_single);

		intro.findViewById(R.id.tvServiceJoinAllAgree).performClick();
		intro.findViewById(R.id.btnServiceDoJoin).performClick();
		// The answers are kept and the intro goes on to the transit card's issue check.
		TmoneyData data = TmoneyData.getInstance(intro);
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 30) + "0101", data.getUserBirthDay());
		assertEquals(intro.getResources().getStringArray(R.array.user_region_code)[1], data.getUserRegion());
		assertTrue(ShellDevice.waitFor(() -> intro.getSupportFragmentManager().findFragmentById(R.id.flIntroContents) instanceof TmoneyOtaFragment));
	}

	/** On an LG U+ phone whose transit applet is switched off (LOCKED), the intro opens the LG U+ enable screen; enabling it goes on. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void lguLockedAppletIsEnabledFirst() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.carrier(app, "45006", "LG U+", "com.lguplus.tsmproxy", 40206);
		UsimApplet.get().setEnabled(false);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertTrue(ShellDevice.waitFor(() -> dialogText() != null));
		tapDialog(R.id.dialog_left);

		assertTrue(ShellDevice.waitFor(() -> intro.getSupportFragmentManager().findFragmentById(R.id.flIntroContents) instanceof LguTmoneyEnableFragment));
		// the image (ServerConstants.TMONEY_ENABLE_URL) says what 확인 does
		assertTrue(ShellDevice.waitFor(() -> ((android.widget.ImageView) intro.findViewById(R.id.iv_enable)).getDrawable() != null));
		AppStart.show("lgu_enable", intro);
		intro.findViewById(R.id.btn_enable).performClick();
		assertTrue(ShellDevice.waitFor(() -> intro.getSupportFragmentManager().findFragmentById(R.id.flIntroContents) instanceof ServiceJoinTermsAgreeFragment));
		assertTrue(UsimApplet.get().isEnabled());
	}

	/** The admin server knows no antenna info for this phone model: the transit card is not supported here and the app ends. */
	@Test
	public void unknownModelIsNotSupported() throws Exception {
		ShellDevice.setUp();
		JsonObject known = ShellDevice.servers.antennas.remove(Build.MODEL);
		try {
			IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
			assertTrue(ShellDevice.waitFor(() -> dialogText() != null));
			tapDialog(R.id.dialog_left);
			assertTrue(ShellDevice.waitFor(() -> str(R.string.msg_err_tmoney_support).equals(dialogText())));
			tapDialog(R.id.dialog_single);
			assertTrue(intro.isFinishing());
		} finally {
			ShellDevice.servers.antennas.put(Build.MODEL, known);
		}
	}

	/** After the first start (README: terms, card issue, ID, prepaid) and a lock PIN set in the settings, the next start from the launcher goes home with the PIN. */
	@Test
	public void nextStartGoesHomeWithTheLockPin() throws Exception {
		Application app = ShellDevice.setUp();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = firstStart(launcher);
		// the lock PIN, set from the drawer's settings
		home.findViewById(R.id.menu_tmoney).performClick();
		ShellDevice.idle();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		home.findViewById(R.id.btn_setting).performClick();
		ShellDevice.idle();
		Activity settings = open(shadowOf(home).getNextStartedActivity());
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		settings.findViewById(R.id.btn_setting_lockscreen).performClick();
		ShellDevice.idle();
		Activity insert = open(shadowOf(settings).getNextStartedActivity());
		EditText pin = insert.findViewById(R.id.et_password0);
		pin.setText("8642");
		ShellDevice.idle();
		pin.setText("8642");
		assertTrue(ShellDevice.waitFor(insert::isFinishing));
		String id = MemberData.getInstance(app).getMemberId();

		IntroActivity again = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
		assertTrue(ShellDevice.waitFor(() -> dialogText() != null));
		tapDialog(R.id.dialog_left);
		// the card stays issued, so the intro takes the member path: the app's lock asks for the PIN kept, then home
		assertTrue(ShellDevice.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
		Intent lockIntent = shadowOf(again).getNextStartedActivity();
		Activity lock = open(lockIntent);
		assertTrue(lock instanceof LockScreenActivity);
		((EditText) lock.findViewById(R.id.et_password0)).setText("8642");
		assertTrue(ShellDevice.waitFor(lock::isFinishing));
		shadowOf(again).receiveResult(lockIntent, shadowOf(lock).getResultCode(), null);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
		assertEquals(MainActivity.class, ShellDevice.next(again));
		assertEquals(id, MemberData.getInstance(app).getMemberId());
		assertEquals("8642", MemberData.getInstance(app).getLockPassword());
	}

	/** From the first start's home, the pay tab's own sign-up: identity check with the texted code, terms, the PIN twice, and the tab shows the member. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "h800dp")
	public void newUserSignsUpForPayOnTheHomePayTab() throws Exception {
		Application app = ShellDevice.setUp();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().commit();
		ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		// a fresh process: the mobile-card SDK singletons of earlier tests are gone
		ReflectionHelpers.setStaticField(com.obsavan.vcms.mobile.MpApplication.class, "instance", null);
		ReflectionHelpers.setStaticField(com.obsavan.vcms.mobile.zeros.MpaSdkManager.class, "instance", null);
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		tap(home, R.id.tab2);
		assertTrue(ShellDevice.waitFor(home.findViewById(R.id.id_main_pay_guest)::isShown));
		AppStart.show("home_pay_tab_guest", home);
		tap(home, R.id.id_main_pay_guest);
		Intent ciIntent = shadowOf(home).getNextStartedActivity();
		PayCICheckActivity ci = (PayCICheckActivity) open(ciIntent);
		// name, birth date and the first digit after it; the phone number comes from the SIM
		android.view.View form = ci.getCurrentFragment().getView();
		((EditText) form.findViewById(R.id.editView_name)).setText("김하늘");
		((EditText) form.findViewById(R.id.signup_jumin_number_1)).setText("920315");
		((EditText) form.findViewById(R.id.signup_jumin_number_2)).setText("2");
		tap(ci, R.id.btn_agency_1);
		tap(ci, R.id.chk_all_agree);
		tap(ci, R.id.btn_transfer_num);
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.servers.payServer.texts.containsKey("01012345678")));
		EditText code = form.findViewById(R.id.editView_cert_number);
		assertTrue(code.isShown());
		code.setText(ShellDevice.servers.payServer.texts.get("01012345678").get("code").getAsString());
		AppStart.show("pay_identity_check", ci);
		tap(ci, R.id.btn_cert_complete);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(ci).peekNextStartedActivity() != null));
		Intent termsIntent = shadowOf(ci).getNextStartedActivity();
		Activity terms = open(termsIntent);
		assertTrue(ShellDevice.waitFor(() -> ((android.view.ViewGroup) terms.findViewById(R.id.layout_sub_tmoney_agree)).getChildCount() > 0));
		tap(terms, R.id.chk_all_agree);
		AppStart.show("pay_signup_terms", terms);
		tap(terms, R.id.btn_write_membership);
		assertTrue(ShellDevice.waitFor(terms::isFinishing));
		shadowOf(ci).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
		Intent pinIntent = shadowOf(ci).getNextStartedActivity();
		Activity pin = open(pinIntent);
		TextView subtitle = pin.findViewById(R.id.tv_keypad_subtitle);
		PaySignUpPinTest.typePin(pin.findViewById(R.id.keypad), "802468");
		assertTrue(ShellDevice.waitFor(() -> subtitle.getText().toString().equals(pin.getString(R.string.pay_safekeypad_pin_reregsubtitle))));
		AppStart.show("pay_signup_pin", pin);
		PaySignUpPinTest.typePin(pin.findViewById(R.id.keypad), "802468");
		assertTrue(ShellDevice.waitFor(pin::isFinishing));
		shadowOf(ci).receiveResult(pinIntent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
		assertTrue(ShellDevice.waitFor(ci::isFinishing));
		// back on the home's pay tab: no sign-up or sign-in, the member's balance
		shadowOf(home).receiveResult(ciIntent, shadowOf(ci).getResultCode(), shadowOf(ci).getResultIntent());
		TextView balance = home.findViewById(R.id.pay_balance);
		assertTrue(ShellDevice.waitFor(() -> balance.isShown() && !home.findViewById(R.id.id_main_pay_guest).isShown()));
		assertEquals("0", balance.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.id_main_pay_login).getVisibility());
		AppStart.show("home_pay_tab_signed_in", home);

		// the tab's more menu, payment methods: the phone bill of the checked phone; 10,000 won charged and, payments
		// approved, paid on the carrier page reaches the tab's balance
		tap(home, R.id.pay_more);
		RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		menu.layout(0, 0, 1080, menu.getMeasuredHeight());
		for (int i = 0; i < menu.getChildCount(); i++) {
			TextView item = menu.getChildAt(i).findViewById(R.id.tv_item);
			if (item.getText().toString().equals(home.getString(R.string.pay_main_tab_menu_paymethod))) {
				PayMethodCardTest.tap(item);
			}
		}
		Activity methods = open(shadowOf(home).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(methods.findViewById(R.id.ll_phone_bill_plus)::isShown));
		PayMethodCardTest.tap(methods.findViewById(R.id.ll_phone_bill_plus));
		tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(methods).peekNextStartedActivity() != null));
		Activity charge = open(shadowOf(methods).getNextStartedActivity());
		tap(charge, R.id.inc_charge_add_1);
		AppStart.show("pay_phone_bill_charge", charge);
		tap(charge, R.id.btn_setting_charge);
		Intent chargePin = PayChargeActivityTest.started(charge, com.garsato.svc.kaypad.PayKeyPadPinActivity.class);
		Activity pad = open(chargePin);
		PaySignUpPinTest.typePin(pad.findViewById(R.id.keypad), "802468");
		assertTrue(ShellDevice.waitFor(pad::isFinishing));
		shadowOf(charge).receiveResult(chargePin, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
		Intent carrier = PayChargeActivityTest.started(charge, com.garsato.svc.paymethod.PayMethodAddPhoneBillWebViewActivity.class);
		ShellDevice.servers.payApproved = true;
		try {
			shadowOf(charge).receiveResult(carrier, Activity.RESULT_OK, PayChargeActivityTest.payOnCarrierPage(carrier));
		} finally {
			ShellDevice.servers.payApproved = false;
		}
		tap(home, R.id.id_main_pay_refresh);
		assertTrue(ShellDevice.waitFor(() -> "10,000".equals(balance.getText().toString())));
	}

	/**
	 * Two phones, each started from the launcher: the child's phone joins; the parent's phone joins and registers an
	 * allowance to the child's number; the child accepts it; the parent sends points to the child, and the sent box lists
	 * the gift waiting: cancelled, its points come back; sent again, the child, one gift waiting, takes it once in the
	 * received box, and the parent's sent box no longer offers to cancel it.
	 */
	@Test
	public void parentSendsPointsToTheChildWhoAcceptedTheAllowance() throws Exception {
		Application app = ShellDevice.setUp();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// phones with NFC on
		ShellDevice.nfcOn(app);
		try {
			allowance(launcher, R.id.radioBtnUsing);

			// the parent, from the launcher, moves a plastic card's 5,000 won to points (home's card transfer, NFC), then sends 1,000 of them to the child
			ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
			Activity home = nextStart(launcher);
			String parent = MemberData.getInstance(app).getManageNumber();
			transfer(home, 5000);
			assertEquals(5000, (int) ShellDevice.servers.points.get(parent));
			Activity send = giftScreen(home);
			ListView sent = sendPoints(send, parent, "waiting ");
			// cancelled from the sent box, the gift's points come back
			LoadTestData.tapInReach(sent.getChildAt(0).findViewById(R.id.btnGiftPointSendListCancel));
			assertEquals("1,000P 선물을 취소하시겠습니까?", dialogText());
			tapDialog(R.id.dialog_right);
			assertTrue(ShellDevice.waitFor(() -> ShellDevice.servers.points.get(parent) == 5000));
			assertEquals("선물이 취소되었습니다.", ShadowToast.getTextOfLatestToast());
			assertTrue(ShellDevice.waitFor(() -> "settled ".equals(states(sent, R.id.btnGiftPointSendListCancel))));
			sendPoints(send, parent, "waiting settled ");

			// the child, from the launcher: one gift waiting; the received box lists both, the waiting one to take
			ShellDevice.phone("01077776666", 0x13, "child01@gmail.com");
			Activity gift = giftScreen(nextStart(launcher));
			String child = MemberData.getInstance(app).getManageNumber();
			assertEquals(1, com.fenlera.preferences.PointData.getInstance(app).getPointGiftCount());
			tap(gift, R.id.btnGiftMainReceiveBox);
			tap(gift, R.id.btnTmoneyPoint);
			ListView received = gift.findViewById(R.id.lvTeBoxReceivePoint);
			assertTrue(ShellDevice.waitFor(() -> "waiting settled ".equals(states(received, R.id.btnGiftPointReceiveListCancel))));
			// the point gift's push (GIFT_PUSH_TMILEAGE) opens the received points on a second screen: taken there, it is offered no more
			Activity pushed = open(new Intent(app, com.fenlera.svc.gift.activity.GiftMainActivity.class).putExtra("GiftStartTabIndex", 2).putExtra("GiftReceiveType", 6));
			ListView points = pushed.findViewById(R.id.lvTeBoxReceivePoint);
			assertTrue(ShellDevice.waitFor(() -> "waiting settled ".equals(states(points, R.id.btnGiftPointReceiveListCancel))));
			LoadTestData.tapInReach(points.getChildAt(0).findViewById(R.id.btnGiftPointReceiveListCancel));
			assertEquals("1,000P 선물을 받으시겠습니까?", dialogText());
			tapDialog(R.id.dialog_right);
			assertTrue(ShellDevice.waitFor(() -> Integer.valueOf(1000).equals(ShellDevice.servers.points.get(child))));
			assertEquals("1,000P 선물을 받았습니다.", ShadowToast.getTextOfLatestToast());
			assertTrue(ShellDevice.waitFor(() -> "settled settled ".equals(states(points, R.id.btnGiftPointReceiveListCancel))));
			// the first screen still offers it: taking it again is refused, and the points stay as they were
			LoadTestData.tapInReach(received.getChildAt(0).findViewById(R.id.btnGiftPointReceiveListCancel));
			tapDialog(R.id.dialog_right);
			assertTrue(ShellDevice.waitFor(() -> "처리할 수 없는 선물입니다.".equals(dialogText())));
			assertEquals(1000, (int) ShellDevice.servers.points.get(child));

			// the parent, from the launcher: the sent box no longer offers to cancel the taken gift
			ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
			Activity box = giftScreen(nextStart(launcher));
			tap(box, R.id.btnGiftMainSendBox);
			tap(box, R.id.btnTmoneyPoint);
			assertTrue(ShellDevice.waitFor(() -> "settled settled ".equals(states(box.findViewById(R.id.lvTeBoxSendPoint), R.id.btnGiftPointSendListCancel))));
			assertEquals(4000, (int) ShellDevice.servers.points.get(parent));
		} finally {
			UsimApplet.IDEP[7] = 0x12;
		}
	}

	/** The gift screen's send tab sends 1,000 points to 01077776666 (the member's 5,000 go to 4,000); answers the sent box's point list, once it lists the gifts as listed says. */
	private static ListView sendPoints(Activity send, String member, String listed) throws Exception {
		tap(send, R.id.btnGiftMainSend);
		tap(send, R.id.radioBtnPoint);
		((EditText) send.findViewById(R.id.etPhoneNumber)).setText("01077776666");
		((EditText) send.findViewById(R.id.etGiftSendMoney)).setText("1000");
		tap(send, R.id.btnGiftSend);
		tapDialog(R.id.btn_ok);
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.servers.points.get(member) == 4000));
		assertEquals("1,000P를 선물했습니다.", ShadowToast.getTextOfLatestToast());
		tap(send, R.id.btnGiftMainSendBox);
		tap(send, R.id.btnTmoneyPoint);
		ListView sent = send.findViewById(R.id.lvTeBoxSendPoint);
		assertTrue(ShellDevice.waitFor(() -> listed.equals(states(sent, R.id.btnGiftPointSendListCancel))));
		return sent;
	}

	/** The point gift rows of a list, as scrolling shows them: waiting (its button shown) or settled, each followed by a space. */
	private static String states(ListView list, int button) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View b = list.getAdapter().getView(i, null, list).findViewById(button);
			rows.append(b.getVisibility() == View.VISIBLE && ((View) b.getParent()).getVisibility() == View.VISIBLE ? "waiting " : "settled ");
		}
		return rows.toString();
	}

	/**
	 * Two phones from the launcher: the parent (01012345678) asks to pay the child (01077776666) an allowance of 10,000 won
	 * whenever its card holds 3,000 or less, up to 50,000 a month, approved as the radio button approval says; the child accepts.
	 */
	public static void allowance(Intent launcher, int approval) throws Exception {
		ShellDevice.phone("01077776666", 0x13, "child01@gmail.com");
		firstStart(launcher);

		ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
		Activity gift = giftScreen(firstStart(launcher));
		tap(gift, R.id.btnGiftMainSimpleSetup);
		tap(gift, R.id.btnGetSimpleSetup);
		Activity regist = open(shadowOf(gift).getNextStartedActivity());
		((EditText) regist.findViewById(R.id.etPhoneNumber)).setText("01077776666");
		tap(regist, R.id.btnLowerMoney);
		pick(1);
		tap(regist, R.id.btnTeMoney);
		pick(0);
		// the amounts chosen stand beside their words
		assertEquals("기준 금액 3,000원|충전 금액 10,000원|", HomeFieldWordsTest.rows(regist, R.id.btnLowerMoney, R.id.btnTeMoney));
		((EditText) regist.findViewById(R.id.etMaxMoney)).setText("50000");
		tap(regist, approval);
		tap(regist, R.id.btnSimpleSetupSign);
		// the child's number is a member's: the app asks to confirm, and the simple-setup server records the request
		assertTrue(ShellDevice.waitFor(() -> str(R.string.msg_info_53_14).equals(dialogText())));
		tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> str(R.string.msg_info_53_15_02).equals(dialogText())));
		tapDialog(R.id.dialog_single);

		// the child, from the launcher: the allowance tab shows the request, and the child accepts it
		ShellDevice.phone("01077776666", 0x13, "child01@gmail.com");
		Activity allowance = giftScreen(nextStart(launcher));
		tap(allowance, R.id.btnGiftMainSimpleSetup);
		assertTrue(ShellDevice.waitFor(() -> allowance.findViewById(R.id.btnSimpleSetupReceiveAccept) != null));
		// the request's amounts stand beside their words
		assertTrue(ShellDevice.waitFor(() -> HomeFieldWordsTest.rows(allowance, R.id.tvSimpleSetupReceiveLowLimitAmount, R.id.tvSimpleSetupReceiveAmount,
				R.id.tvSimpleSetupReceiveMonthLimitAmount).equals("기준 금액 3,000원|충전 금액 10,000원|월 한도 50,000원|")));
		tap(allowance, R.id.btnSimpleSetupReceiveAccept);
		tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> str(R.string.msg_info_53_03).equals(dialogText())));
		tapDialog(R.id.dialog_single);
	}

	/** A mileage member, from the launcher: the drawer's card management reads the plastic card; a number one digit short asks for all 16. */
	@Test
	public void cardManagementAsksForTheSixteenDigitNumber() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShellDevice.nfcOn(app);
		IntroActivity intro = IntroMemberTest.startAsMember(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity home = open(shadowOf(intro).getNextStartedActivity());
		while (shadowOf(home).getNextStartedActivity() != null) ;
		Activity manage = cardManagement(home);
		EditText number = manage.findViewById(R.id.edt_tmoneycard_number);
		assertEquals("1010-9876-5432-1001", number.getText().toString());
		number.setText("101098765432100");
		tap(manage, R.id.btnTmoneycard_reg);
		assertEquals("카드 번호 16자리를 입력해 주세요.", dialogText());
	}

	/**
	 * A new member, from the launcher: moves a plastic card's 5,000 won to points, sets the mileage password in the drawer's
	 * card management, then loads 3,000 of mileage: a wrong password is refused, the right one loads and spends the points.
	 */
	@Test
	public void mileageLoadSpendsThePointsTheTransferEarned() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.nfcOn(app);
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		String member = MemberData.getInstance(app).getManageNumber();
		transfer(home, 5000);
		mileagePassword(home, "1234");
		// the drawer's load -> mileage: 3,000 with a wrong password, then the right one
		int balance = UsimApplet.get().getBalance();
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_load);
		Activity choice = open(shadowOf(home).getNextStartedActivity());
		for (String password : new String[]{"4321", "1234"}) {
			tap(choice, R.id.btn_t_mileage);
			Activity mileage = open(shadowOf(choice).getNextStartedActivity());
			assertTrue(ShellDevice.waitFor(() -> ((TextView) mileage.findViewById(R.id.tv_use_possibility_mileage)).getText().toString().startsWith("5,000")));
			((EditText) mileage.findViewById(R.id.et_load_amount)).setText("3000");
			((EditText) mileage.findViewById(R.id.et_password)).setText(password);
			tap(mileage, R.id.btn_load);
			open(shadowOf(mileage).getNextStartedActivity());
			String refused = "마일리지 비밀번호가 일치하지 않습니다.";
			assertTrue(ShellDevice.waitFor(() -> password.equals("1234") ? ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog : refused.equals(dialogText())));
			ShadowDialog.getLatestDialog().dismiss();
		}
		assertEquals(balance + 3000, UsimApplet.get().getBalance());
		assertEquals(2000, (int) ShellDevice.servers.points.get(member));
		// back on home (it reads the member's points again), another card's 1,000 won adds to the 2,000 points left
		controllers.get(home).pause().resume();
		Activity move = transfer(home, 1000);
		assertEquals("2,000P", ((TextView) move.findViewById(R.id.tvNfcTransferCompleteBalance)).getText().toString());
		assertEquals("3,000P", ((TextView) move.findViewById(R.id.tvNfcTransferCompleteNewBalance)).getText().toString());
		// the drawer's my point lists the two transfers and the mileage load, newest first
		tap(home, R.id.leftmenu_btn_mypoint);
		MyPointContentActivity points = (MyPointContentActivity) open(shadowOf(home).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> ((TextView) points.findViewById(R.id.ptu_point)).getText().toString().startsWith("3,000")));
		ListView rows = points.GetListView();
		StringBuilder listed = new StringBuilder();
		for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			listed.append(((TextView) row.findViewById(R.id.detial_first)).getText()).append(' ').append(((TextView) row.findViewById(R.id.save_or_use)).getText()).append(' ').append(((TextView) row.findViewById(R.id.detail_point)).getText()).append(';');
		}
		assertEquals("교통카드 잔액 전환 적립 1,000;마일리지 충전 사용 3,000;교통카드 잔액 전환 적립 5,000;", listed.toString());
	}

	/**
	 * A new member, from the launcher, with 5,000 points and the mileage password 1234 changes it to 5678 in the settings:
	 * a wrong login password is refused, the right one changes it, and a mileage load takes the new password.
	 */
	@Test
	public void aChangedMileagePasswordLoadsMileage() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.nfcOn(app);
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		transfer(home, 5000);
		mileagePassword(home, "1234");
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.btn_setting);
		Activity settings = open(shadowOf(home).getNextStartedActivity());
		LoadTestData.tapInReach(settings.findViewById(R.id.btn_menu_idnpass_extension));
		LoadTestData.tapInReach(settings.findViewById(R.id.btn_setting_tmileage_use_idpassword_find));
		Activity change = open(shadowOf(settings).getNextStartedActivity());
		// the button under the login password names the page it opens, the member site's ID/password search
		assertEquals("회원 비밀번호 찾기", ((TextView) change.findViewById(R.id.btn_update_password)).getText().toString());
		tap(change, R.id.btn_update_password);
		WebView search = ReflectionHelpers.getField(open(shadowOf(change).getNextStartedActivity()), "mWebView");
		assertTrue(shadowOf(search).getLastLoadedUrl().contains("/lgncent/ReadIdPwdSrch.dev"));
		for (String login : new String[]{"qwer9999", "qwer1357"}) {
			((EditText) change.findViewById(R.id.et_password)).setText(login);
			((EditText) change.findViewById(R.id.et_t_mileage_password)).setText("5678");
			((EditText) change.findViewById(R.id.et_t_mileage_repassword)).setText("5678");
			tap(change, R.id.btn_check);
			String answer = login.equals("qwer1357") ? str(R.string.web_member_t_mileage_pwd_set) : "비밀번호가 일치하지 않습니다.";
			assertTrue(ShellDevice.waitFor(() -> answer.equals(dialogText())));
			tapDialog(R.id.dialog_single);
		}
		int balance = UsimApplet.get().getBalance();
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_load);
		Activity choice = open(shadowOf(home).getNextStartedActivity());
		tap(choice, R.id.btn_t_mileage);
		Activity mileage = open(shadowOf(choice).getNextStartedActivity());
		((EditText) mileage.findViewById(R.id.et_load_amount)).setText("3000");
		((EditText) mileage.findViewById(R.id.et_password)).setText("5678");
		tap(mileage, R.id.btn_load);
		open(shadowOf(mileage).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		assertEquals(balance + 3000, UsimApplet.get().getBalance());
	}

	/**
	 * From the first start's home: a T-coin, a gift voucher and an account-transfer load through the drawer's load,
	 * then the history's charges tab lists all three, newest first, dated today and named by how they were paid.
	 */
	@Test
	public void socketLoadsShowInHistoryWithTheirPlaces() throws Exception {
		Application app = ShellDevice.setUp();
		LoadTestData.forget();	// no trades of earlier tests on this card
		ShellDevice.servers.socket.coupons.put("7000111122223333", 5000);
		ShellDevice.servers.socket.giftAccounts.put("culture01", new String[]{"pw1234", "30000"});
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity choice = coinLoad(app, home, "7000111122223333");
		tap(choice, R.id.btn_gift);
		Activity voucher = open(shadowOf(choice).getNextStartedActivity());
		tap(voucher, R.id.rlChoice_gift);
		pick(0);
		((EditText) voucher.findViewById(R.id.et_id)).setText("culture01");
		((EditText) voucher.findViewById(R.id.et_password)).setText("pw1234");
		tap(voucher, R.id.btn_search);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(voucher).peekNextStartedActivity() != null));
		Activity amount = open(shadowOf(voucher).getNextStartedActivity());
		((EditText) amount.findViewById(R.id.et_load_amount)).setText("10000");
		load(amount);
		tap(choice, R.id.btn_load_etc);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_account_transfer).performClick();
		androidx.fragment.app.FragmentActivity transfer = (androidx.fragment.app.FragmentActivity) open(shadowOf(choice).getNextStartedActivity());
		assertTrue(!transfer.findViewById(R.id.tv_discount_use_title).isShown());	// no mileage discount for this member: none of its rows
		((EditText) transfer.getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount).getView().findViewById(R.id.et_load_amount)).setText("10000");
		ShellDevice.servers.payApproved = true;	// the bank's transfer page is paid
		try {
			tap(transfer, R.id.btn_load);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
			WebView web = open(shadowOf(transfer).getNextStartedActivity()).findViewById(R.id.wv_payment);
			assertTrue(ShellDevice.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
			((LoadAccountTransferActivity.HybridApp) shadowOf(web).getJavascriptInterface("HybridApp")).execute("KCP-ORDER-1", "ENCKEY");
			assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		} finally {
			ShellDevice.servers.payApproved = false;
		}
		assertEquals(25000, UsimApplet.get().getBalance());
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_history);
		HistoryMainActivity history = (HistoryMainActivity) open(shadowOf(home).getNextStartedActivity());
		tap(history, R.id.btn_charge);
		ListView list = history.getSupportFragmentManager().findFragmentById(R.id.fl_history_contents).getView().findViewById(R.id.lv_month_history);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ResultTRDR0005RowDTO) {
				ResultTRDR0005RowDTO row = (ResultTRDR0005RowDTO) list.getAdapter().getItem(i);
				rows.append(row.getUseDt().substring(0, 8)).append(' ').append(row.getAmt()).append(' ').append(row.getStn()).append(';');
			}
		}
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		assertEquals(today + " 10000 계좌이체;" + today + " 10000 상품권;" + today + " 5000 T코인;", rows.toString());
	}

	/** Home's card transfer: the plastic card, holding won, is tagged and its balance moved to points; answers the completion screen. */
	public static Activity transfer(Activity home, int won) throws Exception {
		UsimApplet.card().reset(won);
		return transfer(home);
	}

	/** The plastic card's balance, as it stands, moved to points from the home's 카드 잔액 이전; the completion screen. */
	public static Activity transfer(Activity home) throws Exception {
		// the plastic card's menu shows while that card is in the centre: a tap on it brings it there
		if (!home.findViewById(R.id.menu_card_layout).isShown()) tap(home, R.id.card_view_right);
		tap(home, R.id.main_home_card_transfer);
		Activity nfc = open(shadowOf(home).getNextStartedActivity());
		tap(nfc, R.id.btnNfcMainStart);
		ActivityController<NfcTransferBalanceActivity> move = Robolectric.buildActivity(NfcTransferBalanceActivity.class, shadowOf(nfc).getNextStartedActivity()).setup();
		Tag card = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
		move.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card));
		assertTrue(ShellDevice.waitFor(() -> move.get().findViewById(R.id.btnNfcBalanceTransfer) != null));
		tap(move.get(), R.id.btnNfcBalanceTransfer);
		assertTrue(ShellDevice.waitFor(() -> move.get().findViewById(R.id.tvNfcTransferCompleteAddBalance) != null));
		return move.get();
	}

	/** Confirms the load on the input screen and waits for the load's completion. */
	/** A T-coin load through the drawer's load: the coupon's won join the card; the load choice screen, still open. */
	public static Activity coinLoad(Application app, Activity home, String coupon) throws Exception {
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_load);
		Activity choice = open(shadowOf(home).getNextStartedActivity());
		tap(choice, R.id.btn_load_etc);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_t_coin).performClick();
		Activity coin = open(shadowOf(choice).getNextStartedActivity());
		((EditText) coin.findViewById(R.id.et_coupon_number)).setText(coupon);
		load(coin);
		return choice;
	}

	public static void load(Activity input) throws Exception {
		tap(input, R.id.btn_load);
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load) != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		open(shadowOf(input).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShadowDialog.getLatestDialog().dismiss();
	}

	/** The drawer's card management with no card registered: the plastic card is tagged first and its number filled in. */
	public static Activity cardManagement(Activity home) throws Exception {
		tap(home, R.id.menu_card);
		tap(home, R.id.tmoneycard_management);
		Activity manage = open(shadowOf(home).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null));
		Intent read = shadowOf(manage).getNextStartedActivity();
		ActivityController<TmoneyCardMainActivity> nfc = Robolectric.buildActivity(TmoneyCardMainActivity.class, read).setup();
		nfc.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L)));
		assertTrue(ShellDevice.waitFor(nfc.get()::isFinishing));
		shadowOf(manage).receiveResult(read, shadowOf(nfc.get()).getResultCode(), shadowOf(nfc.get()).getResultIntent());
		ShellDevice.idle();
		return manage;
	}

	/** Card management: the plastic card is registered, then joins the mileage with the password (TMCR0004). */
	public static void mileagePassword(Activity home, String password) throws Exception {
		Activity manage = cardManagement(home);
		tap(manage, R.id.btnTmoneycard_reg);
		ListView cards = manage.findViewById(R.id.lv_tmoneycard_list);
		assertTrue(ShellDevice.waitFor(() -> cards.getAdapter().getCount() > 0));
		cards.getAdapter().getView(0, null, cards).findViewById(R.id.tmoneycard_toggle_mileage).performClick();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_mileage_pw) != null));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_mileage_pw)).setText(password);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_mileage_pw_confirm)).setText(password);
		tapDialog(R.id.dialog_save);
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.servers.mileagePasswords.containsValue(password)));
	}

	/** A later start from the launcher of a phone that has joined, to home. */
	public static Activity nextStart(Intent launcher) throws Exception {
		Activity home = home(launcher);
		while (shadowOf(home).getNextStartedActivity() != null) ;
		return home;
	}

	/** nextStart, leaving the screens home starts on its own to the caller. */
	public static Activity home(Intent launcher) throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
		assertTrue(ShellDevice.waitFor(() -> str(R.string.msg_err_00_11).equals(dialogText())));
		tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		return open(shadowOf(intro).getNextStartedActivity());
	}

	/** The drawer's gift row. */
	public static Activity giftScreen(Activity home) throws Exception {
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_gift);
		Activity gift = open(shadowOf(home).getNextStartedActivity());
		while (shadowOf(gift).getNextStartedActivity() != null) ;
		return gift;
	}

	public static void tap(Activity a, int id) throws InterruptedException {
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(id).performClick();
		ShellDevice.idle();
	}

	/** The first start from the launcher (README): terms, card issue, the phone's Google account as ID, prepaid, to home. */
	public static Activity firstStart(Intent launcher) throws Exception {
		Activity select = serviceSelect(launcher);
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		select.findViewById(R.id.ll_prepaid_close).performClick();
		assertTrue(ShellDevice.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null));
		ShellDevice.servers.items.computeIfAbsent(new java.net.URL(com.fenlera.config.ServerConfig.getInstance(select).getAdminTotalBannerUrl()).getPath(), k -> new com.google.gson.JsonArray())
				.add(com.google.gson.JsonParser.parseString("{bnrKndMngNo:'14',resultList:[{bnrKndMngNo:'14',blthSno:'1',blthTtl:'새 카드 혜택'}]}"));
		Activity home = open(shadowOf(select).getNextStartedActivity());
		assertTrue(home instanceof MainActivity);
		// the home guide goes over home; its 시작 closes it, and home, back in front, shows the start banner, which 닫기 closes
		ActivityController<? extends Activity> running = controllers.get(home);
		Intent guide;
		while (!IntroGuideActivity.class.getName().equals((guide = shadowOf(home).getNextStartedActivity()).getComponent().getClassName())) ;
		running.pause();
		Activity guideScreen = open(guide);
		running.stop();
		assertTrue(!guideScreen.findViewById(R.id.intro_left).isShown());	// no 이전 on the first page
		LoadTestData.tapInReach(guideScreen.findViewById(R.id.start_main));
		assertTrue(guideScreen.isFinishing());
		running.restart().resume();
		assertTrue(ShellDevice.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
		Intent banner = shadowOf(home).getNextStartedActivity();
		Activity bannerScreen = open(banner);
		assertTrue(bannerScreen instanceof com.fenlera.dialog.BannerTmoneyDialog);
		LoadTestData.tapInReach(bannerScreen.findViewById(R.id.dialog_close));
		assertTrue(bannerScreen.isFinishing());
		shadowOf(home).receiveResult(banner, Activity.RESULT_OK, null);
		while (shadowOf(home).getNextStartedActivity() != null) ;
		return home;
	}

	/** The first start up to the choice of prepaid or postpaid: terms, card issue, the phone's Google account as ID. */
	public static Activity serviceSelect(Intent launcher) throws Exception {
		IntroActivity intro = joinTerms(launcher, 30);
		// the applet is not issued yet (life cycle 01): the user confirms the issue, the OTA server issues it
		assertTrue(ShellDevice.waitFor(() -> str(R.string.msg_err_04_02).equals(dialogText())));
		int issued = OtaServerStandIn.issued.size();
		tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> OtaServerStandIn.issued.size() > issued && dialogText() != null));
		tapDialog(R.id.dialog_single);
		Intent registIntent = shadowOf(intro).getNextStartedActivity();
		Activity regist = open(registIntent);
		ListView emails = regist.findViewById(R.id.e_mail_listview);
		// the last row lets the user type an ID himself
		assertEquals(str(R.string.service_join_id_direct_input), emails.getAdapter().getItem(emails.getCount() - 1));
		emails.performItemClick(emails.getAdapter().getView(0, null, emails), 0, 0);
		((EditText) regist.findViewById(R.id.password_input)).setText("qwer1357");
		((EditText) regist.findViewById(R.id.password_confirm)).setText("qwer1357");
		regist.findViewById(R.id.btn_id_using).performClick();
		assertTrue(ShellDevice.waitFor(regist::isFinishing));
		shadowOf(intro).receiveResult(registIntent, shadowOf(regist).getResultCode(), null);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		return open(shadowOf(intro).getNextStartedActivity());
	}

	/** The first start up to the service-join terms answered and joined: born age years ago, Busan, all agreed. */
	public static IntroActivity joinTerms(Intent launcher, int age) throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
		assertTrue(ShellDevice.waitFor(() -> dialogText() != null));
		tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> intro.findViewById(R.id.btnServiceDoJoin) != null));
		intro.findViewById(R.id.btnServiceJoinBirth).performClick();
		pick(age);
		intro.findViewById(R.id.btnServiceJoinRegion).performClick();
		pick(1);
		intro.findViewById(R.id.tvServiceJoinAllAgree).performClick();
		intro.findViewById(R.id.btnServiceDoJoin).performClick();
		return intro;
	}

	/** The screens open() started, to move one through its life cycle as the system would. */
	public static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

	public static Activity open(Intent intent) throws Exception {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		controllers.put(controller.get(), controller);
		ShellDevice.idle();
		return controller.get();
	}
}
