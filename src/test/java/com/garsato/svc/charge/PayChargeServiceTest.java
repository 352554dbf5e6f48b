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
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.garsato.dialog.PayMethodConnectionBottomDialogActivity;
import com.garsato.svc.paymethod.PayMethodAddAccountActivity;
import com.garsato.svc.paymethod.PayMethodAddCardActivity;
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

	private static Activity chargeScreen(Activity home) throws Exception {
		IntroNewUserTest.tap(home, R.id.tv_charge);
		Activity charge = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> ((TextView) charge.findViewById(R.id.tv_charge_selector)).getText().toString().startsWith("KB국민은행")));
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
		Activity charge = chargeScreen(home);
		String page = zeroFeePage(charge);
		assertTrue(((TextView) charge.findViewById(R.id.tv_charge_zero_service)).getText().toString().contains("혜택 대상입니다"));
		assertTrue(page, page.contains("이번 달 3,000원까지 충전 수수료를 내지 않습니다."));

		// the member's limit is taken away: the screen says so and opens the other page
		JsonObject m = ShellDevice.servers.payMembers.get(com.garsato.preferences.PayData.getInstance(home).getPayMemberSno());
		m.addProperty("budamZeroMonLmt", 0);
		charge = chargeScreen(home);
		assertTrue(zeroFeePage(charge).contains("이번 달 수수료 무료 혜택 대상이 아닙니다."));
		assertTrue(((TextView) charge.findViewById(R.id.tv_charge_zero_service)).getText().toString().contains("혜택 대상이 아닙니다"));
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
		Activity charge = chargeScreen(payTab(MEMBER + "}"));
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
