package com.garsato.svc.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.garsato.dialog.PayMethodConnectionBottomDialogActivity;
import com.garsato.svc.paymethod.PayMethodAddAccountActivity;
import com.garsato.svc.paymethod.PayMethodAddCardActivity;
import com.garsato.svc.paymethod.PayMethodCardTest;
import com.garsato.svc.pay.PayQRActivity;
import com.garsato.svc.pay.PayQRActivityTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import servers.StandInServers;

/** The charge screen's zero-fee notice (MPZC1029's budamZeroYn) and its 결제수단 추가 sheet (MPZC3202), from the launcher; the sheet's phone bill brings the charge screen back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayChargeServiceTest {

	/** From the launcher, home's pay tab of a pay member logged in on this phone (PIN 135790) with the given data. */
	public static Activity payTab(String json) throws Exception {
		Application app = ShellDevice.setUp();
		String sno = "PM" + System.nanoTime();
		ShellDevice.servers.payMembers.put(sno, JsonParser.parseString(json).getAsJsonObject());
		org.robolectric.util.ReflectionHelpers.setStaticField(com.garsato.preferences.PayData.class, "mInstance", null);
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmpyMbrsSno", sno).putString("lgnToken", "lg-1").commit();
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.tap(home, R.id.tab2);
		assertTrue(ShellDevice.waitFor(() -> ((TextView) home.findViewById(R.id.pay_balance)).getText().length() > 0));
		return home;
	}

	private static final String MEMBER = "{\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],\"MPZC3088\":{},\"tlcmCd\":\"KT\","
			+ "\"mbrsMbphNo\":\"01012345678\",\"methods\":[{\"type\":\"01\",\"sno\":\"8100\",\"cd\":\"004\",\"nm\":\"KB국민은행\",\"mask\":\"******1234\",\"prmr\":\"Y\"}]";

	/** The pay tab's 충전, on the member's primary method. */
	private static Activity chargeScreen(Activity home, String primary) throws Exception {
		IntroNewUserTest.tap(home, R.id.tv_charge);
		Activity charge = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> ((TextView) charge.findViewById(R.id.tv_charge_selector)).getText().toString().startsWith(primary)));
		return charge;
	}

	/** The zero-fee notice the charge screen's fee detail opens (10,000 won chosen), as the pay server serves it to the member's session. */
	private static String zeroFeePage(Activity charge) throws Exception {
		com.fenlera.svc.load.LoadTestData.tapInReach(charge.findViewById(R.id.inc_charge_add_1));
		com.fenlera.svc.load.LoadTestData.tapInReach(charge.findViewById(R.id.tv_charge_label));
		com.fenlera.svc.load.LoadTestData.tapInReach(charge.findViewById(R.id.tv_charge_zero_service));
		Activity page = IntroNewUserTest.open(shadowOf(charge).getNextStartedActivity());
		assertTrue(page instanceof PayZeroServiceWebViewActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.ewebview)).getLastLoadedUrl();
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + StandInServers.PORT + new java.net.URL(url).getFile()).openConnection();
		c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
		return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
	}

	@Test
	public void anEligibleMemberSeesTheZeroFeePageAndOneWithoutALimitTheNotEligiblePage() throws Exception {
		Activity home = payTab(MEMBER + ",\"budamZeroMonLmt\":3000}");
		Activity charge = chargeScreen(home, "KB국민은행");
		String page = zeroFeePage(charge);
		assertTrue(((TextView) charge.findViewById(R.id.tv_charge_zero_service)).getText().toString().contains("혜택 대상입니다"));
		assertTrue(page, page.contains("이번 달 3,000원까지 충전 수수료를 내지 않습니다."));

		// the member's limit is taken away: the screen says so and opens the other page
		JsonObject m = ShellDevice.servers.payMembers.get(com.garsato.preferences.PayData.getInstance(home).getPayMemberSno());
		m.addProperty("budamZeroMonLmt", 0);
		charge = chargeScreen(home, "KB국민은행");
		assertTrue(zeroFeePage(charge).contains("이번 달 수수료 무료 혜택 대상이 아닙니다."));
		assertTrue(((TextView) charge.findViewById(R.id.tv_charge_zero_service)).getText().toString().contains("혜택 대상이 아닙니다"));
	}

	@org.junit.After
	public void unpaid() {
		StandInServers.start().payApproved = false;
	}

	/**
	 * A card charge of 10,000 won: the fee of a card in the pay server's table (2%), the part of it the zero-fee service pays
	 * from the member's mileage (1% of the charge) and what is paid; the balance takes the 10,000 won, the mileage its part.
	 */
	@Test
	public void aCardChargeShowsItsFeeAndMileageDeductionAndTheBalanceTakesTheCharge() throws Exception {
		StandInServers.start().payApproved = true;
		Activity home = payTab("{\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],\"MPZC3088\":{},\"budamZeroMonLmt\":3000,\"mileage\":500,"
				+ "\"methods\":[{\"type\":\"02\",\"sno\":\"9100\",\"cd\":\"01\",\"nm\":\"신한카드\",\"mask\":\"****-9100\",\"crdtChecDvsCd\":\"2\",\"prmr\":\"Y\"}]}");
		Activity charge = chargeScreen(home, "신한카드");
		com.fenlera.svc.load.LoadTestData.tapInReach(charge.findViewById(R.id.inc_charge_add_1));
		com.fenlera.svc.load.LoadTestData.tapInReach(charge.findViewById(R.id.tv_charge_label));
		assertEquals("수수료 100원", ((TextView) charge.findViewById(R.id.tv_charge_label)).getText().toString());
		assertEquals("결제 수수료 (2.0%)", ((TextView) charge.findViewById(R.id.tv_charge_zero_commission_per)).getText().toString());
		assertEquals("200원", ((TextView) charge.findViewById(R.id.tv_charge_zero_commission_per_value)).getText().toString());
		// the deduction, the fee left to pay and the balance once charged each stand beside their word
		assertEquals("마일리지 차감 -100원|결제할 수수료 100원|충전 후 잔액 10,000원|",
				com.fenlera.activity.HomeFieldWordsTest.rows(charge, R.id.tv_charge_zero_minus, R.id.tv_charge_zero_commission, R.id.tv_after_amount));
		assertEquals("10,100원 충전하기", ((TextView) charge.findViewById(R.id.btn_setting_charge)).getText().toString());

		com.fenlera.svc.load.LoadTestData.tapInReach(charge.findViewById(R.id.btn_setting_charge));
		PayChargeActivityTest.pin(charge);
		assertTrue(ShellDevice.waitFor(() -> charge.getString(R.string.pay_charge_complete).equals(ShellDevice.dialogText())));
		JsonObject m = ShellDevice.servers.payMembers.get(com.garsato.preferences.PayData.getInstance(home).getPayMemberSno());
		assertEquals(10000, m.get("balance").getAsInt());
		assertEquals(400, m.get("mileage").getAsInt());
	}

	/**
	 * A check card added beside the account (MPZC3053) is made the member's primary method when asked, and then it alone is:
	 * the pay tab and the QR pay amount screen both offer the card.
	 */
	@Test
	public void aCardAddedBesideTheAccountAndMadePrimaryIsTheOnePrimaryOnThePayTabAndQrPay() throws Exception {
		Activity home = payTab(MEMBER + ",\"balance\":1000}");
		Activity charge = chargeScreen(home, "KB국민은행");
		PayMethodAddCardActivity add = (PayMethodAddCardActivity) IntroNewUserTest.open(choose(sheet(charge), R.id.pay_method_connection_check));
		// the card company, then its number on the keypad the screen opens
		assertTrue(ShellDevice.waitFor(() -> !"".equals(org.robolectric.util.ReflectionHelpers.getField(add, "mSecureToken"))
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid_view) != null));
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid_view)).performItemClick(null, 0, 0);
		PayMethodCardTest.register(add);
		assertTrue(ShellDevice.waitFor(() -> charge.getString(R.string.pay_method_bottom_dialog_primary_text).equals(ShellDevice.dialogText())));
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(add::isFinishing));

		IntroNewUserTest.tap(home, R.id.id_main_pay_refresh);
		TextView primary = home.findViewById(R.id.account);
		assertTrue(ShellDevice.waitFor(() -> primary.getText().toString().equals("신한카드****-****-****-6603")));
		PayQRActivity scan = PayQRActivityTest.qrScreen(home, home.findViewById(R.id.tv_qr));
		PayQRActivityTest.showToCamera(scan, "ZP-MERCHANT-1");
		assertTrue(ShellDevice.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null));
		Activity amount = IntroNewUserTest.open(shadowOf(scan).getNextStartedActivity());
		Spinner methods = amount.findViewById(R.id.cardspinner);
		assertEquals(2, methods.getCount());
		assertEquals("신한카드", ((TextView) methods.getAdapter().getView(methods.getSelectedItemPosition(), null, methods).findViewById(R.id.spinnerText)).getText().toString());
	}

	/** 결제수단 추가 on the charge screen: the sheet of what the member may still add. */
	private static Activity sheet(Activity charge) throws Exception {
		IntroNewUserTest.tap(charge, R.id.lyt_charge_selector);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_charge_add).performClick();
		Intent i = shadowOf(charge).getNextStartedActivity();
		assertEquals(PayMethodConnectionBottomDialogActivity.class.getName(), i.getComponent().getClassName());
		Activity sheet = IntroNewUserTest.open(i);
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.pay_method_connection_acc) != null));
		return sheet;
	}

	private static Intent choose(Activity sheet, int row) throws Exception {
		com.garsato.svc.paymethod.PayMethodCardTest.tap(ShadowDialog.getLatestDialog().findViewById(row));
		ShellDevice.idle();
		return shadowOf(sheet).getNextStartedActivity();
	}

	@Test
	public void theMethodSheetGoesOnToAddAnAccountACheckCardAndPhoneBilling() throws Exception {
		Activity charge = chargeScreen(payTab(MEMBER + "}"), "KB국민은행");
		Intent next = choose(sheet(charge), R.id.pay_method_connection_acc);
		assertEquals(PayMethodAddAccountActivity.class.getName(), next.getComponent().getClassName());
		next = choose(sheet(charge), R.id.pay_method_connection_check);
		assertEquals(PayMethodAddCardActivity.class.getName(), next.getComponent().getClassName());

		Activity phone = sheet(charge);
		assertNull(choose(phone, R.id.pay_method_connection_phonebill));
		assertEquals(charge.getString(R.string.pay_method_phone_bill_add_title), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null));
		next = shadowOf(phone).getNextStartedActivity();
		assertEquals(PayChargeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("KT", next.getStringExtra("phonebillTlcmCd"));
		// the charge screen the sheet came from takes it (single task): one charge screen, now registering the phone bill
		assertTrue(phone.isFinishing());
		assertSame(charge, ShellDevice.launch(next, IntroNewUserTest.controllers.get(charge)));
		assertEquals(charge.getString(R.string.pay_signup_phone_bill), ((TextView) charge.findViewById(R.id.tv_title)).getText().toString());
	}
}
