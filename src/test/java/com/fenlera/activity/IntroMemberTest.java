package com.fenlera.activity;

import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fenlera.R;
import com.fenlera.dialog.IdRegistAutoDialog;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.refund.activity.RefundDetailSearchActivity;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTCoinInputActivity;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.start.AppStart;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardManagementActivity;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonParser;

import device.usim.UsimApplet;
import servers.OtaServerStandIn;

/** A member whose USIM transit card is issued starts the app (from the launcher or a link): intro, home and what home leads to. */
@RunWith(RobolectricTestRunner.class)
public class IntroMemberTest {

	/**
	 * Runs the intro with the given intent for a member whose card is issued (a mileage member if intgCd is Y), up to
	 * the screen it opens next.
	 */
	private static IntroActivity startIntro(Intent launch, String intgCd) throws Exception {
		ShellDevice.setUp();
		// the app's main settings as a fresh install has them (the process-wide instance keeps an earlier test's)
		ReflectionHelpers.setStaticField(MainData.class, "mInstance", null);
		// The issue command (80 E6) leaves the applet personalised (life cycle 07).
		UsimApplet.get().process(new byte[]{(byte) 0x80, (byte) 0xE6, 0, 0});
		OtaServerStandIn.issued.put("0812345678901234", "01012345678");
		// The mobile API knows this card's member: joined by phone (psbMbph Y).
		ShellDevice.servers.members.put("1010123456789012",
				JsonParser.parseString("{afltCd:'01',afltStupYn:'Y',ppyDpyDvsCd:'1',psbMbph:'Y',usrUseLtnCd:'',ucfmYn:'N'}").getAsJsonObject());
		// ... and the member server has the user's account (id and manage number), a mileage member with a lock PIN.
		ShellDevice.servers.accounts.put("tester01", JsonParser.parseString("{mbr_id:'tester01',lgn_pwd:'pass1234',mbr_mng_no:'M000000001',lock_pwd:'2468',"
				+ "brdt:'19900101',area_cd:'02',mbr_intg_cd:'" + intgCd + "',card_no:'1010123456789012',join_dtm:'20240101120000',join_app_id:'01'}").getAsJsonObject());
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
		assertTrue(ShellDevice.waitFor(() -> dialogText() != null));
		tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		return intro;
	}

	/** Runs the intro with the given intent for a member whose card is issued, until it hands over. */
	static IntroActivity startAsMember(Intent launch) throws Exception {
		IntroActivity intro = startIntro(launch, "Y");
		// The intro's member query (M100091) stores the account as the server keeps it: a mileage member, asked to log in on this phone.
		Intent login = shadowOf(intro).getNextStartedActivity();
		assertEquals(TMileageLoginActivity.class.getName(), login.getComponent().getClassName());
		TMileageLoginActivity mileage = Robolectric.buildActivity(TMileageLoginActivity.class, login).setup().get();
		((EditText) mileage.findViewById(R.id.edit_password)).setText("pass1234");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		mileage.findViewById(R.id.btn_login).performClick();
		assertTrue(ShellDevice.waitFor(mileage::isFinishing));
		shadowOf(intro).receiveResult(login, shadowOf(mileage).getResultCode(), null);
		assertTrue(ShellDevice.waitFor(intro::isFinishing));
		MemberData member = MemberData.getInstance(intro);
		assertEquals("tester01", member.getMemberId());
		assertEquals("2468", member.getLockPassword());
		assertEquals("19900101", member.getBirthDay());
		assertTrue(member.isTMileageJoiner());
		return intro;
	}

	/** From the launcher to home, as a member whose card is issued; the screens home opens on its first run are passed over. */
	private static ActivityController<MainActivity> home() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		IntroActivity intro = startAsMember(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
		ShellDevice.idle();
		while (shadowOf(home.get()).getNextStartedActivity() != null) ;
		return home;
	}

	@Test
	public void deepLinkLandsOnItsScreenAfterHomeAndGuide() throws Exception {
		IntroActivity intro = startAsMember(new Intent(Intent.ACTION_VIEW, Uri.parse("tmoney://attend")));
		Intent main = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ShellDevice.idle();
		// Home passes the intro's link on (tmoney://attend opens attendance) and, on the first run, shows the guide.
		assertEquals(AttendActivity.class, ShellDevice.next(home));
		assertEquals(IntroGuideActivity.class, ShellDevice.next(home));
		// The drawer's card management is for mileage members, which this member is.
		View item = new View(home);
		item.setId(R.id.tmoneycard_management);
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		home.onItemClickCard(item);
		assertEquals(TmoneyCardManagementActivity.class, ShellDevice.next(home));
	}

	/** A member found by the phone's card (not a mileage member, so no login) sees on the first home the ID registered for it automatically, with a line saying so. */
	@Test
	public void firstHomeSaysTheIdWasRegisteredAutomatically() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		IntroActivity intro = startIntro(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), "N");
		Intent main = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, main).setup();
		ShellDevice.idle();
		Dialog id = ShadowDialog.getShownDialogs().stream().filter(IdRegistAutoDialog.class::isInstance).findFirst().get();
		assertTrue(id.isShowing());
		assertEquals("회원님의 아이디가 자동으로 등록되었습니다.", ((TextView) id.findViewById(R.id.id_regist_auto_msg)).getText().toString());
		assertEquals("tester01", ((TextView) id.findViewById(R.id.email_content)).getText().toString());
	}

	/** Home's pay tab shows the pay screen in place of the card screen. */
	@Test
	public void payTabShowsPay() throws Exception {
		MainActivity home = home().get();
		FragmentManager tabs = home.getSupportFragmentManager().findFragmentById(R.id.home_fragment).getChildFragmentManager();
		home.findViewById(R.id.tab2).performClick();
		ShellDevice.idle();
		assertFalse(tabs.findFragmentByTag("tab2").isHidden());
		assertTrue(tabs.findFragmentByTag("tab1").isHidden());
	}

	/** The transit card fills the centre slot of home's card area and the plastic card sits in the right one, not over it. */
	@Test
	public void homeCardsSitInTheirSlots() throws Exception {
		MainActivity home = home().get();
		View centre = home.findViewById(R.id.card_view_center), centreSlot = home.findViewById(R.id.card_area_center);
		View right = home.findViewById(R.id.card_view_right), rightSlot = home.findViewById(R.id.card_area_right);
		assertTrue(centreSlot.getLeft() > 0);
		assertEquals(centreSlot.getLeft(), centre.getLeft());
		assertEquals(centreSlot.getWidth(), centre.getWidth());
		assertEquals(centreSlot.getHeight(), centre.getHeight());
		assertEquals(rightSlot.getLeft(), right.getLeft());
		assertTrue(right.getLeft() >= centre.getRight());
	}

	/** Back from the refund list (a drawer row) goes home: the home already running takes it, so there is one home. */
	@Test
	public void backFromRefundListReturnsToTheOneHome() throws Exception {
		ActivityController<MainActivity> home = home();
		home.get().findViewById(R.id.menu_tmoney).performClick();
		ShellDevice.idle();
		home.get().findViewById(R.id.id_side_tmoney_refund_list).performClick();
		ShellDevice.idle();
		Intent list = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(RefundDetailSearchActivity.class.getName(), list.getComponent().getClassName());
		RefundDetailSearchActivity refunds = Robolectric.buildActivity(RefundDetailSearchActivity.class, list).setup().get();
		ShellDevice.idle();
		refunds.onBackPressed();
		assertSame(home.get(), ShellDevice.launch(shadowOf(refunds).getNextStartedActivity(), home));
		assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.home_fragment).isAdded());
	}

	/** Every row of the drawer's five menus, every history tab and the gift screen's radio buttons show their words. */
	@Test
	public void drawerRowsAndHistoryTabsShowWords() throws Exception {
		MainActivity home = home().get();
		for (int menu : new int[]{R.id.menu_card, R.id.menu_pay, R.id.menu_cs, R.id.menu_event, R.id.menu_tmoney}) {
			home.findViewById(menu).performClick();
			ShellDevice.idle();
			assertRowsShowWords(home.findViewById(R.id.sub_menu));
		}
		home.findViewById(R.id.id_side_tmoney_history).performClick();
		ShellDevice.idle();
		Activity history = Robolectric.buildActivity(HistoryMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ShellDevice.idle();
		for (int tab : new int[]{R.id.btn_realtime, R.id.btn_trans, R.id.btn_month, R.id.btn_charge}) {
			assertNotEquals("", ((TextView) history.findViewById(tab)).getText().toString());
		}
		// ... and the gift screen's choice of what to send
		home.findViewById(R.id.id_side_tmoney_gift).performClick();
		ShellDevice.idle();
		Activity gift = Robolectric.buildActivity(GiftMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ShellDevice.idle();
		for (int radio : new int[]{R.id.radioBtnTmoney, R.id.radioBtnPoint}) {
			assertNotEquals("", ((TextView) gift.findViewById(radio)).getText().toString());
		}
	}

	private static void assertRowsShowWords(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && view.hasOnClickListeners()) {
			assertNotEquals(view.getResources().getResourceEntryName(view.getId()), "", ((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertRowsShowWords(((ViewGroup) view).getChildAt(i));
		}
	}

	/** A tcash:// link (any host) hands its coupon to the T-coin load screen. */
	@Test
	public void tcashLinkOpensCoinLoadWithItsCoupon() throws Exception {
		IntroActivity intro = startAsMember(new Intent(Intent.ACTION_VIEW, Uri.parse("tcash://coin?load/tc/TC0412")));
		Intent load = shadowOf(intro).getNextStartedActivity();
		assertEquals(LoadTCoinInputActivity.class.getName(), load.getComponent().getClassName());
		assertEquals("TC0412", load.getStringExtra("TCOIN"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void onlineOrderLinkPaysTheOrderFromTheCard() throws Exception {
		// The shop's order, kept by the socket server: shop, product, amount.
		ShellDevice.setUp();
		ShellDevice.servers.socket.orders.put("O100", new String[]{"Shop", "Bread", "2500"});
		Uri link = Uri.parse("tmoney://param?activityName=payment&oid=A1&tid=O100&sid=N");
		IntroActivity intro = startAsMember(new Intent(Intent.ACTION_VIEW, link));
		// the card holds 10,000 won (INIT LOAD, LOAD)
		UsimApplet.get().process(new byte[]{(byte) 0x90, 0x40, 0, 0, 4, 0, 0, 0x27, 0x10});
		UsimApplet.get().process(new byte[]{(byte) 0x90, 0x42, 0, 0, 0x10});
		// On a phone the payment screen gets a copy of the intro's intent as started; the intro's finish() then clears the link from its own.
		Intent next = new Intent(shadowOf(intro).getNextStartedActivity()).setData(link);
		assertEquals(OnlinePaymentActivity.class.getName(), next.getComponent().getClassName());
		OnlinePaymentActivity pay = submit(next, "Bread");
		// the title on top, each value of the order after its word, then the buttons
		AppStart.show("online_payment", pay);
		ViewGroup screen = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("온라인 결제", ((TextView) screen.getChildAt(0)).getText().toString());
		String[] words = {"가맹점", "상품", "결제 금액", "교통카드 잔액"};
		int[] values = {R.id.tv_merchant, R.id.tv_product, R.id.tv_amount, R.id.tv_balance};
		View[] order = {screen.getChildAt(0), null, null, null, null, pay.findViewById(R.id.btn_submit)};
		for (int i = 0; i < values.length; i++) {
			View value = pay.findViewById(values[i]);
			ViewGroup row = (ViewGroup) value.getParent();
			assertEquals(words[i], ((TextView) row.getChildAt(0)).getText().toString());
			assertTrue(row.getChildAt(0).getRight() <= value.getLeft());
			order[i + 1] = row;
		}
		assertEquals("10,000원", ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString());
		assertTrue(MainHomeSmallScreenTest.stacked(order));
		// X4 approves the order with the purchase APDU, the card pays, Y7 records the order paid.
		assertTrue(ShellDevice.waitFor(() -> "결제가 완료되었습니다.".equals(dialogText())));
		assertEquals(7500, UsimApplet.get().getBalance());
		assertTrue(ShellDevice.servers.socket.paid.containsKey("O100"));
		tapDialog(R.id.dialog_single);
		assertTrue(pay.isFinishing());
		// The same link again: the server refuses the paid order, and the card keeps its balance.
		submit(next, "Bread");
		assertTrue(ShellDevice.waitFor(() -> dialogText() != null && dialogText().contains("이미 결제된")));
		assertEquals(7500, UsimApplet.get().getBalance());
		// An order above the card's 7,500 won: the screen says the balance is too low and pays nothing.
		ShellDevice.servers.socket.orders.put("O200", new String[]{"Shop", "Cake", "9000"});
		Intent big = new Intent(next).setData(Uri.parse("tmoney://param?activityName=payment&oid=A2&tid=O200&sid=N"));
		submit(big, "Cake");
		assertTrue(ShellDevice.waitFor(() -> "교통카드 잔액이 부족하여 결제할 수 없습니다.".equals(dialogText())));
		assertEquals(7500, UsimApplet.get().getBalance());
		assertFalse(ShellDevice.servers.socket.paid.containsKey("O200"));
	}

	/** The payment screen the order link opens: it shows the order's product, and the user pays. */
	private static OnlinePaymentActivity submit(Intent link, String product) throws InterruptedException {
		OnlinePaymentActivity pay = Robolectric.buildActivity(OnlinePaymentActivity.class, link).setup().get();
		assertTrue(ShellDevice.waitFor(() -> product.equals(((TextView) pay.findViewById(R.id.tv_product)).getText().toString())));
		pay.findViewById(R.id.btn_submit).performClick();
		return pay;
	}
}
