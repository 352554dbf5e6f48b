package com.fenlera.activity;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.dialog.PushAgreeDialog;
import com.fenlera.svc.load.LoadTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fields and dialogs a member reaches from home say what they take or ask. */
@RunWith(RobolectricTestRunner.class)
public class HomeFieldWordsTest {

	/** The words of the fields of a, by id, as the user sees them: the hint over an empty field, else its text. */
	private static String words(Activity a, int... ids) throws InterruptedException {
		StringBuilder seen = new StringBuilder();
		for (int id : ids) {
			TextView v = a.findViewById(id);
			assertTrue(com.fenlera.fragment.MainHomeSmallScreenTest.whole(v));
			seen.append(v.getText().length() == 0 ? v.getHint() : v.getText()).append('|');
		}
		return seen.toString();
	}

	/** What the user reads on the rows of a's views, by id: the words shown on each row, a space between, and '|' after the row. */
	public static String rows(Activity a, int... ids) {
		StringBuilder seen = new StringBuilder();
		for (int id : ids) {
			android.view.ViewGroup row = (android.view.ViewGroup) a.findViewById(id).getParent();
			for (int i = 0; i < row.getChildCount(); i++) {
				if (row.getChildAt(i).isShown() && row.getChildAt(i) instanceof TextView) {
					seen.append(seen.length() == 0 || seen.charAt(seen.length() - 1) == '|' ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
				}
			}
			seen.append('|');
		}
		return seen.toString();
	}

	/**
	 * From the launcher, the load choice's 코인 충전 (under 기타) and 선물 충전: the coin number and the box of the member's coin list
	 * say what they are for, and the box's row lists the coins and ticks it; the voucher password has its word and is drawn masked.
	 */
	@Test
	public void coinAndVoucherLoadFieldsSayWhatTheyTake() throws Exception {
		Application app = ShellDevice.setUp();
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ShellDevice.servers.socket.coupons.put("7000111122223333", 5000);
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_load);
		Activity choice = open(shadowOf(home).getNextStartedActivity());
		tap(choice, R.id.btn_load_etc);
		LoadTestData.tapInReach(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_t_coin));
		Activity coin = open(shadowOf(choice).getNextStartedActivity());
		assertEquals("코인 번호를 입력해 주세요.|내 코인 목록 보기|", words(coin, R.id.et_coupon_number, R.id.cb_refund_extension));
		LoadTestData.tapInReach(coin.findViewById(R.id.btn_open_list));
		android.widget.ListView coins = coin.findViewById(R.id.lv_t_coin);
		assertTrue(ShellDevice.waitFor(() -> coins.getAdapter().getCount() == 1 && coins.isShown()));
		assertTrue(((android.widget.CheckBox) coin.findViewById(R.id.cb_refund_extension)).isChecked());

		tap(choice, R.id.btn_gift);
		Activity voucher = open(shadowOf(choice).getNextStartedActivity());
		assertEquals("비밀번호를 입력하세요|", words(voucher, R.id.et_password));
		TextView password = voucher.findViewById(R.id.et_password);
		password.setText("pw1234");
		assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
	}

	/**
	 * From the launcher: the marketing consent home opens says what it asks; 설정's 회원 비밀번호 변경, 선물하기's 자동 선물 regist
	 * and home's 마일리지 전환 name their fields.
	 */
	@Test
	public void fieldsAndConsentSayWhatTheyAreFor() throws Exception {
		Application app = ShellDevice.setUp();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// the server asks for the marketing consent popup (MRKG0001), which the home of the first start opens
		ShellDevice.servers.members.put("1010123456789012", com.google.gson.JsonParser.parseString(
				"{afltCd:'01',afltStupYn:'Y',ppyDpyDvsCd:'1',usrUseLtnCd:'',atcgYn:'N',authVrfcYn:'N',newMrkgAgrmPupExpsYn:'Y'}").getAsJsonObject());
		Activity home = firstStart(launcher);
		Intent started;
		do {
			assertTrue(ShellDevice.waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null));
			started = shadowOf(home).getNextStartedActivityForResult().intent;
		} while (!PushAgreeDialog.class.getName().equals(started.getComponent().getClassName()));
		Activity consent = open(started);
		TextView ask = (TextView) ((android.view.ViewGroup) consent.findViewById(R.id.btn_agree).getParent()).getChildAt(1);
		assertTrue(ask.isShown());
		assertEquals(app.getString(R.string.msg_push_agree_ask), ask.getText().toString());

		tap(home, R.id.leftMenuBt);
		tap(home, R.id.btn_setting);
		Activity settings = open(shadowOf(home).getNextStartedActivity());
		LoadTestData.tapInReach(settings.findViewById(R.id.btn_menu_idnpass_extension));
		LoadTestData.tapInReach(settings.findViewById(R.id.btn_setting_idpassword_change));
		Activity change = open(shadowOf(settings).getNextStartedActivity());
		assertEquals("현재 비밀번호를 입력해 주세요.|새 비밀번호를 입력해 주세요.|새 비밀번호를 다시 입력해 주세요.|",
				words(change, R.id.et_password_now, R.id.et_password_new, R.id.et_password_renew));

		Activity gift = IntroNewUserTest.giftScreen(home);
		tap(gift, R.id.btnGiftMainSimpleSetup);
		tap(gift, R.id.btnGetSimpleSetup);
		assertEquals("월 한도를 입력해 주세요.|", words(open(shadowOf(gift).getNextStartedActivity()), R.id.etMaxMoney));

		// the member holds 5,000 points: back on home, which reads them again, 마일리지 전환 opens its dialog
		ShellDevice.servers.points.put(com.fenlera.preferences.MemberData.getInstance(app).getManageNumber(), 5000);
		IntroNewUserTest.controllers.get(home).pause().resume();
		assertTrue(ShellDevice.waitFor(() -> ((TextView) home.findViewById(R.id.main_home_header_mileage_text)).getText().toString().startsWith("5,000")));
		tap(home, R.id.main_home_tmoney_transfer);
		assertEquals("전환할 마일리지|", words(open(shadowOf(home).getNextStartedActivity()), R.id.point_no));
	}
}
