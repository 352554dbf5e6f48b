package com.fenlera.activity;

import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fenlera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		// ... and the member server has the user's account (id and manage number).
		ShellDevice.servers.items.put("/mktp/api/member/affiliateCardInfo.api",
				JsonParser.parseString("[{mbr_id:'tester01',mbr_mng_no:'M000000001',join_dtm:'20240101120000',join_app_id:'01'}]").getAsJsonArray());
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
