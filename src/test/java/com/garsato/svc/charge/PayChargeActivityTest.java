package com.garsato.svc.charge;

import static com.garsato.svc.init.PaySignUpPinTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.start.AppStart;
import com.garsato.svc.history.PayHistoryChargeActivity;
import com.garsato.svc.history.PayHistoryDetailTest;
import com.garsato.svc.history.PayHistoryListActivity;
import com.garsato.svc.init.PaySignUpPinTest;
import com.garsato.svc.kaypad.PayKeyPadPinActivity;
import com.garsato.svc.paymethod.PayMethodAddPhoneBillWebViewActivity;
import com.garsato.svc.paymethod.PayMethodCardTest;
import com.garsato.svc.webview.PayBaseWebActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import servers.StandInServers;

/** Charges: amount, PIN, then MPZC1030 (card, account), MPZC3032 (mileage) or MPZC3604/3600 (phone bill) to the stand-in pay server. */
@RunWith(RobolectricTestRunner.class)
public class PayChargeActivityTest {
	@After
	public void unpaid() {
		StandInServers.start().payApproved = false;
	}

	private static JsonObject member(StandInServers s, String json) throws Exception {
		s.payApproved = true;
		String sno = "CH" + System.nanoTime();
		s.payMembers.put(sno, JsonParser.parseString(json).getAsJsonObject());
		org.robolectric.util.ReflectionHelpers.setStaticField(com.garsato.preferences.PayData.class, "mInstance", null);
		RuntimeEnvironment.getApplication().getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit()
				.putString("tmpyMbrsSno", sno).putString("masterBalance", "0").commit();
		return s.payMembers.get(sno);
	}

	/** 10,000 won, the charge button, and the member's PIN typed on the keypad. */
	private static void chargeTenThousand(PayChargeActivity activity) throws InterruptedException {
		activity.findViewById(R.id.inc_charge_add_1).performClick();
		activity.findViewById(R.id.btn_setting_charge).performClick();
		pin(activity);
	}

	/** The PIN keypad the screen started: the member's PIN (135790) typed on its keys, and its answer handed back. */
	public static void pin(Activity activity) throws InterruptedException {
		Intent pin = started(activity, PayKeyPadPinActivity.class);
		PayKeyPadPinActivity pad = Robolectric.buildActivity(PayKeyPadPinActivity.class, pin).setup().get();
		PaySignUpPinTest.typePin(pad.findViewById(R.id.keypad), "135790");
		await(pad::isFinishing);
		shadowOf(activity).receiveResult(pin, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
	}

	/** The next screen started for a result of this class (earlier starts of other screens are passed over). */
	public static Intent started(Activity activity, Class<?> screen) throws InterruptedException {
		Intent[] next = {null};
		await(() -> {
			while (shadowOf(activity).peekNextStartedActivityForResult() != null && next[0] == null) {
				Intent i = shadowOf(activity).getNextStartedActivityForResult().intent;
				next[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
			}
			return next[0] != null;
		});
		return next[0];
	}

	private static PayChargeActivity open(Intent intent, String selected) throws InterruptedException {
		PayChargeActivity activity = Robolectric.buildActivity(PayChargeActivity.class, intent).setup().get();
		TextView selector = activity.findViewById(R.id.tv_charge_selector);
		// a phone-bill registration hides the method selector instead
		await(() -> selected == null ? !activity.findViewById(R.id.lyt_charge_selector).isShown() : selector.getText().toString().contains(selected));
		return activity;
	}

	private static void assertChargeComplete(Activity activity) throws InterruptedException {
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
		assertEquals(activity.getString(R.string.pay_charge_complete),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
	}

	@Test
	public void cardChargeAfterPinAddsToPayMoney() throws Exception {
		JsonObject m = member(StandInServers.start(), "{\"pin\":\"135790\",\"methods\":[{\"type\":\"02\",\"sno\":\"9100\",\"cd\":\"01\",\"nm\":\"신한카드\","
				+ "\"mask\":\"****-9100\",\"crdtChecDvsCd\":\"2\",\"prmr\":\"Y\"}]}");
		PayChargeActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PayChargeActivity.class), "9100");
		chargeTenThousand(activity);
		await(() -> m.has("balance"));

		assertEquals(10000, m.get("balance").getAsInt());
		assertChargeComplete(activity);
	}

	@Test
	public void accountChargeAddsToPayMoneyAndToTheHistory() throws Exception {
		JsonObject m = member(StandInServers.start(), "{\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],\"MPZC3088\":{},\"balance\":500,\"methods\":[{\"type\":\"01\",\"sno\":\"8100\",\"cd\":\"004\",\"nm\":\"KB국민은행\","
				+ "\"mask\":\"******1234\",\"prmr\":\"Y\"}]}");
		PayChargeActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PayChargeActivity.class), "KB국민은행");
		chargeTenThousand(activity);
		await(() -> m.get("balance").getAsInt() != 500);

		assertEquals(10500, m.get("balance").getAsInt());
		assertChargeComplete(activity);

		// the charge is the history page's row; a tap opens its detail
		RuntimeEnvironment.getApplication().getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("lgnToken", "lg-1").commit();
		PayHistoryListActivity[] list = {null};
		java.util.List<String> rows = PayHistoryDetailTest.historyRows(list);
		assertEquals(1, rows.size());
		PayHistoryChargeActivity detail = Robolectric.buildActivity(PayHistoryChargeActivity.class, PayHistoryDetailTest.tapRow(list[0], rows.get(0))).setup().get();
		// the title bar, and each value beside its word
		assertTrue(com.fenlera.activity.HomeFieldWordsTest.rows(detail, R.id.btn_right, R.id.history_charge_money, R.id.history_charge_date, R.id.history_charge_garsato,
				R.id.history_charge_remain, R.id.history_charge_kind, R.id.history_charge_pay_amt)
				.matches("충전 상세\\|충전 금액 10,000\\|충전 일시 [^|]+\\|페이머니 충전 \\+10,000원\\|충전 후 잔액 10,500원\\|충전 수단 KB국민은행\\*{6}1234\\|결제 금액 10,000원\\|"));
	}

	/**
	 * From the launcher, a pay member (an account as primary method) opens the charge screen on the home's pay tab,
	 * chooses mileage on the screen's method chooser and charges all of it ('all', to the 10 won).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aMemberChoosesMileageOnTheChargeScreenOfThePayTab() throws Exception {
		Application app = ShellDevice.setUp();
		JsonObject m = member(ShellDevice.servers, "{\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"mileage\":12345,\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],\"MPZC3088\":{},"
				+ "\"methods\":[{\"type\":\"01\",\"sno\":\"8100\",\"cd\":\"004\",\"nm\":\"KB국민은행\",\"mask\":\"******1234\",\"prmr\":\"Y\"}]}");
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("lgnToken", "lg-1").commit();
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.tap(home, R.id.tab2);
		assertTrue(ShellDevice.waitFor(() -> "0".equals(((TextView) home.findViewById(R.id.pay_balance)).getText().toString())));
		IntroNewUserTest.tap(home, R.id.tv_charge);
		Activity charge = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		TextView method = charge.findViewById(R.id.tv_charge_selector);
		assertTrue(ShellDevice.waitFor(() -> method.getText().toString().startsWith("KB국민은행")));
		AppStart.show("pay_charge", charge);
		assertTrue(charge.findViewById(R.id.lyt_charge_selector).isShown());

		IntroNewUserTest.tap(charge, R.id.lyt_charge_selector);
		pick(charge.getString(R.string.pay_charge_info_tmileage, "12,345", charge.getString(R.string.point_unit)));
		assertTrue(charge.findViewById(R.id.btn_mileage_all).isShown());
		IntroNewUserTest.tap(charge, R.id.btn_mileage_all);
		assertEquals("12,340", ((TextView) charge.findViewById(R.id.edit_charge_money)).getText().toString());
		AppStart.show("pay_charge_mileage", charge);
		IntroNewUserTest.tap(charge, R.id.btn_setting_charge);
		pin(charge);
		assertChargeComplete(charge);
		assertEquals(12340, m.get("balance").getAsInt());
		assertEquals(5, m.get("mileage").getAsInt());
	}

	/** The charge screen, open for a phone-bill registration and brought back for a charge (singleTask), offers the methods again. */
	@Test
	public void theChargeScreenReusedAfterAPhoneBillRegistrationShowsTheMethodChooser() throws Exception {
		member(StandInServers.start(), "{\"pin\":\"135790\",\"methods\":[{\"type\":\"02\",\"sno\":\"9100\",\"cd\":\"01\",\"nm\":\"신한카드\","
				+ "\"mask\":\"****-9100\",\"crdtChecDvsCd\":\"2\",\"prmr\":\"Y\"}]}");
		Intent regist = new Intent(RuntimeEnvironment.getApplication(), PayChargeActivity.class).putExtra("isPhoneBillRegist", true)
				.putExtra("phonebillTlcmCd", "KT").putExtra("phonebillCmrt", "5");
		org.robolectric.android.controller.ActivityController<PayChargeActivity> c = Robolectric.buildActivity(PayChargeActivity.class, regist).setup();
		PayChargeActivity activity = c.get();
		TextView selector = activity.findViewById(R.id.tv_charge_selector);
		await(() -> selector.getText().length() > 0);
		assertTrue(!activity.findViewById(R.id.lyt_charge_selector).isShown());

		c.pause().newIntent(new Intent(RuntimeEnvironment.getApplication(), PayChargeActivity.class));
		c.resume();
		await(() -> selector.getText().toString().contains("9100"));
		assertTrue(activity.findViewById(R.id.lyt_charge_selector).isShown());
	}

	/** Taps the row of the list sheet on screen (a bottom sheet's dialog_list) that reads text. */
	public static void pick(String text) throws InterruptedException {
		RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = list.getChildAt(i).findViewById(R.id.tv_item);
			if (row.getText().toString().equals(text)) {
				PayMethodCardTest.tap(row);
				ShellDevice.idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * From the launcher, the pay tab's 결제 수단 관리 adds the phone bill: 20,000 won charged and paid on the carrier page. The member
	 * stars the phone there, and the tab's 충전 opens on it: two charges on the phone (10,000 tapped, 25,000 typed) each pay the
	 * phone-bill fee, reach the pay money, and the history names each 휴대폰 with the phone's last four digits.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void phoneBillFromMethodListChargesThroughCarrierPage() throws Exception {
		Activity home = PayChargeServiceTest.payTab("{\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],\"MPZC3088\":{},"
				+ "\"mbrsMbphNo\":\"01012345678\",\"tlcmCd\":\"KT\"}");
		StandInServers s = ShellDevice.servers;
		JsonObject m = s.payMembers.get(com.garsato.preferences.PayData.getInstance(home).getPayMemberSno());
		IntroNewUserTest.tap(home, R.id.pay_more);
		pick(home.getString(R.string.pay_main_tab_menu_paymethod));
		Activity list = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		await(() -> s.requests.contains("pay:MPZC3303") && list.findViewById(R.id.ll_phone_bill_plus).isShown());
		com.fenlera.svc.load.LoadTestData.tapInReach(list.findViewById(R.id.ll_phone_bill_plus));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		Intent[] next = {null};
		await(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
		assertEquals("KT", next[0].getStringExtra("phonebillTlcmCd"));

		// 20,000 won and the 5% fee the screen shows: the carrier page bills 21,000; refused while payments are not approved, nothing is charged
		s.payApproved = false;
		org.robolectric.android.controller.ActivityController<? extends Activity> methods = IntroNewUserTest.controllers.get(list);
		methods.pause().stop();
		PayChargeActivity activity = open(next[0], null);
		activity.findViewById(R.id.inc_charge_add_1).performClick();
		chargeTenThousand(activity);
		Intent page = started(activity, PayMethodAddPhoneBillWebViewActivity.class);
		assertTrue(ShellDevice.page(page.getStringExtra("url"), page.getStringExtra("reqParam")).contains("휴대폰 결제 21,000원"));
		shadowOf(activity).receiveResult(page, Activity.RESULT_OK, payOnCarrierPage(page));
		assertEquals("결제가 승인되지 않았습니다.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		assertTrue(!m.has("balance"));
		assertEquals(0, m.getAsJsonArray("methods").size());

		// charged again (the same 20,000 won) and paid once payments are approved: the phone is billed 21,000, the pay money gets 20,000
		s.payApproved = true;
		activity.findViewById(R.id.btn_setting_charge).performClick();
		pin(activity);
		page = started(activity, PayMethodAddPhoneBillWebViewActivity.class);
		assertTrue(page.getStringExtra("reqParam").contains("AMOUNT=21000&"));
		shadowOf(activity).receiveResult(page, Activity.RESULT_OK, payOnCarrierPage(page));
		assertEquals(20000, m.get("balance").getAsInt());
		assertEquals(1, m.getAsJsonArray("methods").size());
		// the registration notice stays until the member confirms it, which closes the screen
		assertEquals(activity.getString(R.string.pay_charge_register), ShellDevice.dialogText());
		assertTrue(!activity.isFinishing());
		ShellDevice.tapDialog(R.id.dialog_single);
		assertTrue(activity.isFinishing());

		// back on the method list, the member stars the phone: it is the primary method
		methods.restart().resume();
		android.widget.LinearLayout phones = list.findViewById(R.id.ll_phone_bill_list);
		assertTrue(ShellDevice.waitFor(() -> phones.getChildCount() == 1));
		com.fenlera.svc.load.LoadTestData.tapInReach(phones.getChildAt(0).findViewById(R.id.iv_pay_child_star));
		assertEquals(list.getString(R.string.pay_method_bottom_dialog_primary_text), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(list.findViewById(R.id.iv_phone_bill_star)::isShown));
		IntroNewUserTest.tap(list, R.id.btn_left);
		assertTrue(list.isFinishing());

		// the pay tab's 충전 opens on the phone; each amount pays the phone-bill fee (5%) and reaches the pay money
		TextView balance = home.findViewById(R.id.pay_balance);
		String[][] charges = {{"10000", "500", "10,500", "30,000"}, {"25000", "1,250", "26,250", "55,000"}};
		for (String[] c : charges) {
			IntroNewUserTest.tap(home, R.id.tv_charge);
			Activity charge = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
			assertTrue(ShellDevice.waitFor(() -> "휴대폰 5678".equals(((TextView) charge.findViewById(R.id.tv_charge_selector)).getText().toString())));
			if (c[0].equals("10000")) {
				com.fenlera.svc.load.LoadTestData.tapInReach(charge.findViewById(R.id.inc_charge_add_1));
			} else {
				assertTrue(com.fenlera.fragment.MainHomeSmallScreenTest.whole(charge.findViewById(R.id.edit_charge_money)));
				((TextView) charge.findViewById(R.id.edit_charge_money)).setText(c[0]);
			}
			assertEquals("휴대폰 결제 수수료 5.0%, " + c[1] + "원", ((TextView) charge.findViewById(R.id.tv_charge_phonebill_label)).getText().toString());
			assertEquals(c[2] + "원 충전하기", ((TextView) charge.findViewById(R.id.btn_setting_charge)).getText().toString());
			com.fenlera.svc.load.LoadTestData.tapInReach(charge.findViewById(R.id.btn_setting_charge));
			pin(charge);
			assertChargeComplete(charge);
			ShellDevice.tapDialog(R.id.dialog_single);
			assertTrue(charge.isFinishing());
			IntroNewUserTest.tap(home, R.id.id_main_pay_refresh);
			assertTrue(ShellDevice.waitFor(() -> c[3].equals(balance.getText().toString())));
		}

		// the history: the two charges, newest first, each 휴대폰 and the phone's last four digits, then the carrier-page charge
		com.fenlera.svc.load.LoadTestData.tapInReach(home.findViewById(R.id.tv_history));
		assertEquals(PayHistoryListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		PayHistoryListActivity[] history = {null};
		java.util.List<String> rows = PayHistoryDetailTest.historyRows(history);
		assertEquals(3, rows.size());
		for (String amount : new String[] {"25,000", "10,000"}) {
			Intent opened = PayHistoryDetailTest.tapRow(history[0], rows.get(amount.equals("25,000") ? 0 : 1));
			PayHistoryChargeActivity detail = Robolectric.buildActivity(PayHistoryChargeActivity.class, opened).setup().get();
			assertEquals(amount, ((TextView) detail.findViewById(R.id.history_charge_money)).getText().toString());
			assertEquals("휴대폰5678", ((TextView) detail.findViewById(R.id.history_charge_kind)).getText().toString());
			// 확인 goes back to the list
			IntroNewUserTest.tap(detail, R.id.btn_ok);
			shadowOf(history[0]).receiveResult(opened, Activity.RESULT_CANCELED, null);
		}
	}

	/**
	 * The carrier page as its screen posts the order to it, and its pay button: the answer's script posts the result to
	 * the screen's bridge (appInterface), which hands it back to the charge screen.
	 */
	public static Intent payOnCarrierPage(Intent page) throws Exception {
		PayMethodAddPhoneBillWebViewActivity web = Robolectric.buildActivity(PayMethodAddPhoneBillWebViewActivity.class, page).setup().get();
		java.util.regex.Matcher form = java.util.regex.Pattern.compile("action=\"([^\"]*)\"><input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"")
				.matcher(ShellDevice.page(page.getStringExtra("url"), page.getStringExtra("reqParam")));
		assertTrue(form.find());
		java.util.regex.Matcher script = java.util.regex.Pattern.compile("appInterface.postMessage\\('([^']*)'\\)")
				.matcher(ShellDevice.page(form.group(1), form.group(2) + "=" + form.group(3)));
		assertTrue(script.find());
		((PayBaseWebActivity.BaseBridge) shadowOf((WebView) web.findViewById(R.id.ewebview)).getJavascriptInterface("appInterface")).postMessage(script.group(1));
		ShadowLooper.idleMainLooper();
		assertTrue(web.isFinishing());
		return shadowOf(web).getResultIntent();
	}

	@org.junit.After
	public void notApproved() {
		StandInServers.start().payApproved = false;
	}
}
