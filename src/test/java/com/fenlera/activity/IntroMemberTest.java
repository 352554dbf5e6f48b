package com.fenlera.activity;

import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fenlera.R;
import com.fenlera.usim.ndk.ShadowUsimKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import device.usim.UsimApplet;

/** A member whose USIM transit card is issued opens a tmoney:// link: intro, home, the link's screen and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsimKey.class)
public class IntroMemberTest {

	/** Runs the intro with the given intent for a member whose card is issued, until it hands over. */
	static IntroActivity startAsMember(Intent launch) throws Exception {
		ShellDevice.setUp();
		// The issue command (80 E6) leaves the applet personalised (life cycle 07).
		UsimApplet.get().process(new byte[]{(byte) 0x80, (byte) 0xE6, 0, 0});
		// The mobile API knows this card's member: joined by phone (psbMbph Y).
		JsonObject member = new JsonObject();
		member.addProperty("afltCd", "01");
		member.addProperty("afltStupYn", "Y");
		member.addProperty("ppyDpyDvsCd", "1");
		member.addProperty("psbMbph", "Y");
		member.addProperty("usrUseLtnCd", "");
		member.addProperty("ucfmYn", "N");
		ShellDevice.servers.members.put("1010123456789012", member);
		// ... and the member server has the user's account (id and manage number).
		JsonObject account = new JsonObject();
		account.addProperty("mbr_id", "tester01");
		account.addProperty("mbr_mng_no", "M000000001");
		account.addProperty("join_dtm", "20240101120000");
		account.addProperty("join_app_id", "01");
		JsonArray accounts = new JsonArray();
		accounts.add(account);
		ShellDevice.servers.items.put("/mktp/api/member/affiliateCardInfo.api", accounts);
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
		assertTrue(ShellDevice.waitFor(() -> dialogText() != null));
		tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(intro::isFinishing));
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
	}

	@Test
	public void onlinePaymentLinkOpensPayment() throws Exception {
		IntroActivity intro = startAsMember(new Intent(Intent.ACTION_VIEW, Uri.parse("tmoney://param?activityName=payment")));
		assertEquals(OnlinePaymentActivity.class, ShellDevice.next(intro));
	}
}
