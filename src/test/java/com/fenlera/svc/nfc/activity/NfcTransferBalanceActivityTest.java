/*
 * Runs the balance transfer in Robolectric. A card tapped on NfcTransferBalanceActivity shows its
 * balance, and the transfer button moves that balance off the UsimApplet card. The completion
 * screen then shows the balance added to the member's points on the stub servers. Tests read the
 * results back through the point screen and through NfcTransferBalanceReloadActivity, which reads
 * the card again after the transfer. tagIntent builds the card tap, and transfer chains card
 * reset, tap, read, click and wait into one whole transfer. One test swaps the card number by
 * changing a shared static byte and restores it afterwards; another recreates each screen partway
 * through the flow.
 */
package com.fenlera.svc.nfc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.HomeFieldWordsTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.point.mypointcontent.activity.MyPointContentActivity;
import com.google.gson.JsonParser;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

@RunWith(RobolectricTestRunner.class)
public class NfcTransferBalanceActivityTest {

	@Test
	public void aTappedCardsBalanceIsMovedOff() throws InterruptedException {
		Application app = ShellDevice.setUp();
		ShellDevice.nfcOn(app);
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		TmoneyData.getInstance(app).setSetupInfoKeyStore(app, ShellDevice.servers.setup.get("KEY_STORE"));
		// The member id and manage number match the account the stub server is given below, so the
		// point credit finds this member.
		MemberData.getInstance(app).setMemberId("tester");
		MemberData.getInstance(app).setManageNumber("M300");
		// the member of this phone on the member server, with no points yet
		ShellDevice.servers.accounts.put("tester", JsonParser.parseString("{mbr_id:'tester',mbr_mng_no:'M300',tel_no:'01012345678'}").getAsJsonObject());
		// Requests are cleared so that the gw:BLMV0002 check below sees only what this transfer
		// sent.
		ShellDevice.servers.requests.clear();

		NfcTransferBalanceActivity a = transfer(app, 7000);
		// The added balance shows as 7,000 in Korean words followed by the p string.
		assertEquals(MoneyHelper.getKor(7000) + app.getString(R.string.p),
				((TextView) a.findViewById(R.id.tvNfcTransferCompleteAddBalance)).getText().toString());
		// The whole 7,000 leaves the card, which is left at 0.
		assertEquals(0, UsimApplet.card().getBalance());
		assertTrue(ShellDevice.servers.requests.contains("gw:BLMV0002"));
		// the point server credited the member (BLMV0002): the point screen shows it
		MyPointContentActivity points = Robolectric.buildActivity(MyPointContentActivity.class, new Intent(app, MyPointContentActivity.class)).setup().get();
		ShellDevice.idle();
		assertEquals(MoneyHelper.getPointStr("7000"), ((TextView) points.findViewById(R.id.ptu_point)).getText().toString());
		// ... and lists the transfer among the member's points
		assertEquals(1, points.GetListView().getAdapter().getCount() - points.GetListView().getHeaderViewsCount());
		// The row at adapter position 1 is read and must name the balance transfer.
		assertEquals("교통카드 잔액 전환", ((TextView) points.GetListView().getAdapter().getView(1, null, points.GetListView()).findViewById(R.id.detial_first)).getText().toString());

		// another card's 6,400 won: the completion adds it to the member's 7,000 points, each beside its word, its buttons after them
		NfcTransferBalanceActivity next = transfer(app, 6400);
		assertEquals("기존 마일리지 7,000P|이전한 잔액 6,400P|보유 마일리지 13,400P|", HomeFieldWordsTest.rows(next,
				R.id.tvNfcTransferCompleteBalance, R.id.tvNfcTransferCompleteAddBalance, R.id.tvNfcTransferCompleteNewBalance));
		// The new balance's row, the cancel button and the to-mileage button must be stacked in
		// this order.
		assertTrue(MainHomeSmallScreenTest.stacked((View) next.findViewById(R.id.tvNfcTransferCompleteNewBalance).getParent(),
				next.findViewById(R.id.btnNfcContactWaitCancel), next.findViewById(R.id.btnNfcTransferCompleteToTmileage)));

		// the transfer's retry reads that card again: its balance, now 0, stands beside its word
		ActivityController<NfcTransferBalanceReloadActivity> reload = Robolectric.buildActivity(NfcTransferBalanceReloadActivity.class,
				new Intent(app, NfcTransferBalanceReloadActivity.class).putExtra("IsUnLoaded", true)).setup();
		// The same tag id is delivered as a new NFC intent; the second transfer emptied the card,
		// so it reads 0.
		reload.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
				Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L)));
		// The read is polled until the balance view exists.
		assertTrue(ShellDevice.waitFor(() -> reload.get().findViewById(R.id.tvNfcContactCompleteBalance) != null));
		assertEquals("카드 잔액 0 원|", HomeFieldWordsTest.rows(reload.get(), R.id.tvNfcContactCompleteBalance));
	}

	/** A second card held to the phone while the first one's balance shows: the new balance stands beside that card's number. */
	@Test
	public void aSecondCardShowsItsOwnNumber() throws InterruptedException {
		Application app = ShellDevice.setUp();
		ShellDevice.nfcOn(app);
		UsimApplet.card().reset(7000);
		ActivityController<NfcTransferBalanceActivity> c = Robolectric.buildActivity(NfcTransferBalanceActivity.class,
				new Intent(app, NfcTransferBalanceActivity.class).putExtra("IsUnLoaded", false)).setup();
		c.newIntent(tagIntent());
		// The wait ends once the card number view is in place.
		assertTrue(ShellDevice.waitFor(() -> c.get().findViewById(R.id.tvNfcContactCompleteCardNumber) != null));
		assertEquals("1010-9876-5432-1001", c.get().<TextView>findViewById(R.id.tvNfcContactCompleteCardNumber).getText().toString());
		// another card, its number ending 1002, holding 5,000 won
		UsimApplet.CARD_IDEP[7] = 0x02;
		try {
			// 5,000 gives the second card a balance that the wait below can tell apart from the
			// first card's 7,000.
			UsimApplet.card().reset(5000);
			c.newIntent(tagIntent());
			assertTrue(ShellDevice.waitFor(() -> MoneyHelper.getKor(5000).equals(c.get().<TextView>findViewById(R.id.tvNfcContactCompleteBalance).getText().toString())));
			assertEquals("1010-9876-5432-1002", c.get().<TextView>findViewById(R.id.tvNfcContactCompleteCardNumber).getText().toString());
		} finally {
			// CARD_IDEP is static, so it is put back to 0x01 even when an assert fails; otherwise
			// later tests would read the second card's number.
			UsimApplet.CARD_IDEP[7] = 0x01;
		}
	}

	/** The phone turned on the balance, completion and retry screens: each is made anew and the transfer goes on. */
	@Test
	public void turningThePhoneKeepsTheTransferGoing() throws InterruptedException {
		Application app = ShellDevice.setUp();
		ShellDevice.nfcOn(app);
		// This is the same key store and member as in the first test, so the transfer has a member
		// to credit.
		TmoneyData.getInstance(app).setSetupInfoKeyStore(app, ShellDevice.servers.setup.get("KEY_STORE"));
		MemberData.getInstance(app).setMemberId("tester");
		MemberData.getInstance(app).setManageNumber("M300");
		UsimApplet.card().reset(7000);
		ActivityController<NfcTransferBalanceActivity> c = Robolectric.buildActivity(NfcTransferBalanceActivity.class,
				new Intent(app, NfcTransferBalanceActivity.class).putExtra("IsUnLoaded", false)).setup();
		c.newIntent(tagIntent());
		assertTrue(ShellDevice.waitFor(() -> c.get().findViewById(R.id.btnNfcBalanceTransfer) != null));
		// After recreation the new activity needs the card tapped again before its transfer button
		// shows.
		c.recreate();
		c.newIntent(tagIntent());
		assertTrue(ShellDevice.waitFor(() -> c.get().findViewById(R.id.btnNfcBalanceTransfer) != null));
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		c.get().findViewById(R.id.btnNfcBalanceTransfer).performClick();
		assertTrue(ShellDevice.waitFor(() -> c.get().findViewById(R.id.tvNfcTransferCompleteAddBalance) != null));
		// Recreating the completion screen leaves the card as it was: its balance stays 0.
		c.recreate();
		assertEquals(0, UsimApplet.card().getBalance());

		ActivityController<NfcTransferBalanceReloadActivity> reload = Robolectric.buildActivity(NfcTransferBalanceReloadActivity.class,
				new Intent(app, NfcTransferBalanceReloadActivity.class).putExtra("IsUnLoaded", true)).setup();
		reload.newIntent(tagIntent());
		assertTrue(ShellDevice.waitFor(() -> reload.get().findViewById(R.id.tvNfcContactCompleteBalance) != null));
		// The reload screen, recreated and tapped again, still reads 0.
		reload.recreate();
		reload.newIntent(tagIntent());
		assertTrue(ShellDevice.waitFor(() -> reload.get().findViewById(R.id.tvNfcContactCompleteBalance) != null));
		assertEquals("카드 잔액 0 원|", HomeFieldWordsTest.rows(reload.get(), R.id.tvNfcContactCompleteBalance));
	}

	/** The plastic card held to the phone's antenna. */
	private static Intent tagIntent() {
		// Each call builds a new ISO-DEP tag with the same id, so each tap reads whatever
		// UsimApplet.card() holds at that moment.
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
				Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L));
	}

	/** The card held to the phone, holding balance, is read and its balance moved off to the completion screen. */
	private static NfcTransferBalanceActivity transfer(Application app, int balance) throws InterruptedException {
		// The card gets the given balance before the screen opens.
		UsimApplet.card().reset(balance);
		ActivityController<NfcTransferBalanceActivity> c = Robolectric.buildActivity(NfcTransferBalanceActivity.class,
				new Intent(app, NfcTransferBalanceActivity.class).putExtra("IsUnLoaded", false)).setup();
		Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
		c.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
		NfcTransferBalanceActivity a = c.get();
		assertTrue(ShellDevice.waitFor(() -> a.findViewById(R.id.btnNfcBalanceTransfer) != null));
		// The balance row must read 카드 잔액, then the amount in Korean words, then 원.
		assertEquals("카드 잔액 " + MoneyHelper.getKor(balance) + " 원|", HomeFieldWordsTest.rows(a, R.id.tvNfcContactCompleteBalance));
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		// The click starts the transfer, and the completion view is awaited next.
		a.findViewById(R.id.btnNfcBalanceTransfer).performClick();
		// When the wait fails, the message lists the server requests made and any dialog text,
		// which shows where the transfer stopped.
		assertTrue(ShellDevice.servers.requests + " " + ShellDevice.dialogText(), ShellDevice.waitFor(() -> a.findViewById(R.id.tvNfcTransferCompleteAddBalance) != null));
		// The activity returned is now on its completion view, with the add-balance row in place.
		return a;
	}
}
