package com.fenlera.activity;

import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardManagementActivity;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonParser;

import device.usim.UsimApplet;

/** A member whose USIM transit card is issued opens a tmoney:// link: intro, home, the link's screen and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class IntroMemberTest {

	/** Runs the intro with the given intent for a member whose card is issued, until it hands over. */
	static IntroActivity startAsMember(Intent launch) throws Exception {
		ShellDevice.setUp();
		// The issue command (80 E6) leaves the applet personalised (life cycle 07).
		UsimApplet.get().process(new byte[]{(byte) 0x80, (byte) 0xE6, 0, 0});
		// The mobile API knows this card's member: joined by phone (psbMbph Y).
		ShellDevice.servers.members.put("1010123456789012",
				JsonParser.parseString("{afltCd:'01',afltStupYn:'Y',ppyDpyDvsCd:'1',psbMbph:'Y',usrUseLtnCd:'',ucfmYn:'N'}").getAsJsonObject());
		// ... and the member server has the user's account (id and manage number), a mileage member with a lock PIN.
		ShellDevice.servers.items.put("/mktp/api/member/affiliateCardInfo.api",
				JsonParser.parseString("[{mbr_id:'tester01',mbr_mng_no:'M000000001',join_dtm:'20240101120000',join_app_id:'01'}]").getAsJsonArray());
		ShellDevice.servers.accounts.put("tester01", JsonParser.parseString(
				"{mbr_id:'tester01',lgn_pwd:'pass1234',mbr_mng_no:'M000000001',lock_pwd:'2468',brdt:'1990',area_cd:'02',mbr_intg_cd:'Y'}").getAsJsonObject());
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
		assertTrue(ShellDevice.waitFor(() -> dialogText() != null));
		tapDialog(R.id.dialog_left);
		// The intro's member query (M100091) stores the account as the server keeps it: a mileage member, asked to log in on this phone.
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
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
		assertEquals("1990", member.getBirthDay());
		assertTrue(member.isTMileageJoiner());
		return intro;
	}

	// One run per JVM: home keeps its tab fragments in statics (getInstance), so a second home in the same process re-adds them.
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

	@Test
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
		OnlinePaymentActivity pay = Robolectric.buildActivity(OnlinePaymentActivity.class, next).setup().get();
		assertTrue(ShellDevice.waitFor(() -> "Bread".equals(((TextView) pay.findViewById(R.id.tv_product)).getText().toString())));
		pay.findViewById(R.id.btn_submit).performClick();
		// X4 approves the order with the purchase APDU, the card pays, Y7 records the order paid.
		String done = pay.getString(R.string.msg_online_01_00);
		assertTrue(ShellDevice.waitFor(() -> done.equals(dialogText())));
		assertEquals(7500, UsimApplet.get().getBalance());
		assertTrue(ShellDevice.servers.socket.paid.containsKey("O100"));
		tapDialog(R.id.dialog_single);
		assertTrue(pay.isFinishing());
		// The same link again: the server refuses the paid order, and the card keeps its balance.
		OnlinePaymentActivity again = Robolectric.buildActivity(OnlinePaymentActivity.class, next).setup().get();
		assertTrue(ShellDevice.waitFor(() -> "Bread".equals(((TextView) again.findViewById(R.id.tv_product)).getText().toString())));
		again.findViewById(R.id.btn_submit).performClick();
		assertTrue(ShellDevice.waitFor(() -> dialogText() != null && dialogText().contains("이미 결제된")));
		assertEquals(7500, UsimApplet.get().getBalance());
	}
}
