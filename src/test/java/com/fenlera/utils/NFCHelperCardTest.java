/*
 * Before each test, builds a mock tag with only IsoDep, hands it to NFCHelper through a
 * tech-discovered intent, and reads the card through NFCHelper's Rx singles, whose IsoDep
 * exchanges are answered by UsimApplet.card(). One test runs a ride on the card and reads it back
 * as purse and transaction lists. The other makes the card absent and expects NotSupportCard.
 */
package com.fenlera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.soldarix.apdu.TmoneyApduResPurse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import device.usim.UsimApplet;

/** A plastic transit card read over NFC through NFCHelper (IsoDep answered by the card stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFCHelperCardTest {

	@Before
	public void tapCard() {
		// A balance of 3000 is what the ride's 1250 reduces to the 1750 asserted later.
		UsimApplet.card().reset(3000);
		Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
		// Asserting isPossible checks that the intent is accepted and also gives NFCHelper the tag
		// that the later reads use.
		assertTrue(NFCHelper.isPossible(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)));
	}

	@Test
	public void readsHistoryOfRidesTakenWithTheCard() {
		UsimApplet card = UsimApplet.card();      // a ride at a gate: INIT PURCHASE 1250, PURCHASE
		card.process(new byte[]{(byte) 0x90, 0x40, 0x03, 0x00, 0x04, 0x00, 0x00, 0x04, (byte) 0xE2});
		card.process(new byte[]{(byte) 0x90, 0x46, 0x00, 0x00});
		ArrayList<TmoneyApduResPurse> list = NFCHelper.purseList().blockingGet();
		// The single ride yields exactly one purse record and one transaction record.
		assertEquals(1, list.size());
		assertEquals(1750, list.get(0).getBalance());
		assertEquals(1, NFCHelper.transList().blockingGet().size());
	}

	@Test
	public void refusesCardThatIsNotTmoney() {
		UsimApplet.card().setPresent(false);
		try {
			// blockingGet wraps the error in a RuntimeException, which is why the test checks the
			// cause for NFCError.
			NFCHelper.info().blockingGet();
			throw new AssertionError("expected NFCError");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof NFCHelper.NFCError);
			assertEquals(NFCHelper.NFCError.Result.NotSupportCard, ((NFCHelper.NFCError) e.getCause()).code);
		}
	}
}
