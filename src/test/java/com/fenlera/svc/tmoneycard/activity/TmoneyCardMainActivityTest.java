/*
 * Drives the plastic-card hub activity in each of its request modes: LOAD, USE, CHARGE, REG and
 * the unconfirmed-load retry. Each test puts a balance on the emulated card and starts the hub
 * with a mode intent. It then delivers an NFC tech-discovered intent carrying a mock IsoDep tag,
 * and checks what the hub shows, starts, returns or books on the test servers. The load test also
 * goes through LoadInputActivity first and checks its fee arithmetic. State that the tests share
 * is held in LoadTestData, ShellDevice.servers and the TmoneyCardData singleton, so it is reset or
 * restored around the tests.
 */
package com.fenlera.svc.tmoneycard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.HomeFieldWordsTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.svc.load.prepaid.activity.LoadCardInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadInputActivity;
import com.fenlera.svc.tmoneycard.data.TmoneyCardData;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** The plastic card hub: a card tapped over NFC (IsoDep answered by the card stand-in) is read, charged or registered. */
@RunWith(RobolectricTestRunner.class)
public class TmoneyCardMainActivityTest {
	/**
	 * After each test, clears the load data that LoadTestData holds across tests.
	 */
	@After
	public void forget() {
		LoadTestData.forget();
	}

	/**
	 * The number the emulated card reports, so the tests expect it as the tapped card's number.
	 */
	private static final String PLATE = "1010987654321001";
	private Application app;

	@Before
	public void phoneWithNfc() {
		// Builds the phone with a member through LoadTestData, and turns NFC on so that the hub
		// can take tag intents.
		app = LoadTestData.phone();
		ShellDevice.nfcOn(app);
		// Resets KeyboardHelper's static last-click time before each test, so no value carries
		// over from an earlier test.
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
	}

	/** Starts the hub in the given mode and taps the card on the phone. */
	private TmoneyCardMainActivity tap(Intent start, int balance) throws InterruptedException {
		// Sets the card's balance before the hub starts, so the read that the tap triggers sees
		// it.
		UsimApplet.card().reset(balance);
		// setup() runs the activity through create, start and resume, so it is in the foreground
		// when the tag arrives.
		ActivityController<TmoneyCardMainActivity> c = Robolectric.buildActivity(TmoneyCardMainActivity.class, start).setup();
		// A mock tag that offers only ISO_DEP, with one empty extras bundle for that one
		// technology.
		Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
		// Hands the tag to the running hub as a new intent, the way the system delivers a
		// discovered NFC tag.
		c.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
		// Runs the queued work, so the card read has run before the caller checks the outcome.
		ShellDevice.idle();
		return c.get();
	}

	/**
	 * Start intent for the hub in a given REQ_TYPE, marked as a plate load paid by credit card.
	 */
	private Intent mode(String reqType) {
		return new Intent(app, TmoneyCardMainActivity.class).putExtra("REQ_TYPE", reqType)
				.putExtra("load_method_from_plate_method_value", "load_method_from_plate_credit");
	}

	@Test
	public void loadAmountChosenForPlateIsWrittenToTheTappedCard() throws Exception {
		// Lets the payment server approve; it is set back to false once the load is done.
		ShellDevice.servers.payApproved = true;
		// The plate number is put on the shared TmoneyCardData, so the hub's load books against
		// it.
		TmoneyCardData.getInstance().setmPlateCardNumberForCharge(PLATE);
		LoadInputActivity input = Robolectric.buildActivity(LoadInputActivity.class,
				new Intent(app, LoadInputActivity.class).putExtra("load_method_from", "load_method_from_plate").putExtra("CARD_FEE", "1.5")).setup().get();
		// each amount beside its word, following the amount typed; a plate load takes no mileage off
		((EditText) input.findViewById(R.id.et_load_amount)).setText("10000");
		// With CARD_FEE 1.5, 10,000 gives a fee of 150 and a payment of 10,150; the empty discount
		// row shows that a plate load takes no mileage.
		assertEquals("수수료 150 원||결제 금액 10,150 원|", HomeFieldWordsTest.rows(input, R.id.tv_load_fee, R.id.tv_discount_amount, R.id.tv_payment_amount));
		((EditText) input.findViewById(R.id.et_load_amount)).setText("12000");
		// 12,000 × 1.5% = 180, so the payment is 12,180.
		assertEquals("수수료 180 원||결제 금액 12,180 원|", HomeFieldWordsTest.rows(input, R.id.tv_load_fee, R.id.tv_discount_amount, R.id.tv_payment_amount));
		input.findViewById(R.id.btn_load).performClick();
		// Loading needs the confirm dialog's own button before the hub is started.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		Intent load = shadowOf(input).getNextStartedActivity();
		assertEquals("LOAD", load.getStringExtra("REQ_TYPE"));

		// Taps a card holding 3,000 with the LOAD intent that the input screen started.
		tap(load, 3000);
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShellDevice.servers.payApproved = false;
		// 3,000 on the card plus the 12,000 chosen gives 15,000.
		assertEquals(15000, UsimApplet.card().getBalance());
		// the server books the charge on the plastic card (pltCardNo), not on the phone's card
		assertTrue(ShellDevice.servers.trades.values().stream().anyMatch(t -> t.has("done") && PLATE.equals(t.get("card").getAsString())));
	}

	@Test
	public void tappedCardIsReadAndItsHistoryShown() throws Exception {
		// Clears the shared card data with its clear option on, so a plate number from an earlier
		// test is not read here.
		TmoneyCardData.getInstance().setClearOption(true);
		TmoneyCardData.getInstance().clear();
		TmoneyCardMainActivity hub = tap(mode("USE"), 3000);
		// The balance view only appears once the read has finished, so the test waits for it.
		assertTrue(ShellDevice.waitFor(() -> hub.findViewById(R.id.tmoneycard_balance) != null));
		// The number read from the card is shown in four groups of four digits.
		assertEquals("1010-9876-5432-1001", ((TextView) hub.findViewById(R.id.tmoneycard_number)).getText().toString());
		assertEquals("3,000", ((TextView) hub.findViewById(R.id.tmoneycard_balance)).getText().toString());
	}

	@Test
	public void chargeTapOpensTheLoadScreenForThatCard() throws Exception {
		TmoneyCardMainActivity hub = tap(mode("CHARGE"), 3000);
		// CHARGE starts the load screen from the application context, not from the hub, so the
		// application's started intents are checked.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("load_method_from_plate", next.getStringExtra("load_method_from"));
		assertEquals(PLATE, next.getStringExtra("plate_card_no"));
		// The hub closes itself once it has handed the card on.
		assertTrue(hub.isFinishing());
		// a new card's 12,000 for this card: the confirm names the 180 added to the payment a fee
		LoadTestData.cardList(app);
		LoadCardInputActivity input = Robolectric.buildActivity(LoadCardInputActivity.class, next).setup().get();
		ShellDevice.idle();
		// Picks the first card alliance offered, before the card fields are typed.
		LoadTestData.tapInReach(((ViewGroup) input.findViewById(R.id.vg_card_alliance_list)).getChildAt(0));
		LoadTestData.typeInReach(input, R.id.et_card_no, "9410123412341234");
		LoadTestData.typeInReach(input, R.id.et_valid, "1228");
		LoadTestData.typeInReach(input, R.id.et_cvc, "123");
		LoadTestData.typeInReach(input, R.id.et_password, "12");
		LoadTestData.typeInReach(input, R.id.et_birthday, "19900101");
		((EditText) input.findViewById(R.id.et_load_amount)).setText("12000");
		LoadTestData.tapInReach(input.findViewById(R.id.btn_load));
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		// On 12,000 the confirm dialog shows a fee of 180 at 1.5% and a total of 12,180.
		assertEquals("수수료(1.5%) 180 원 12,180 원", ((TextView) confirm.findViewById(R.id.tv_fee)).getText() + " "
				+ ((TextView) confirm.findViewById(R.id.tv_confirm_fee)).getText() + " " + ((TextView) confirm.findViewById(R.id.tv_confirm_total_load_amount)).getText());
	}

	@Test
	public void chargeIsRefusedForACardAtTheCap() throws Exception {
		// A card holding 500,000 is refused for charging.
		tap(mode("CHARGE"), 500000);
		// The refusal text is the tmoneycard_load_over string formatted with 50.
		assertEquals(app.getString(R.string.tmoneycard_load_over, 50), ShellDevice.dialogText());
		// After the refusal, no load screen is started.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void registerTapReturnsTheCardNumber() throws Exception {
		TmoneyCardMainActivity hub = tap(mode("REG"), 3000);
		// REG mode does not read history; it returns RESULT_OK with the tapped card's number as
		// its result.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(hub).getResultCode());
		assertEquals(PLATE, shadowOf(hub).getResultIntent().getStringExtra("TMONEY_CARD_NUMBER"));
	}

	@Test
	public void unconfirmedLoadRetryReportsTheTappedCardsPurse() throws Exception {
		// Only the unconfirm REQ_TYPE is set here, so no plate-load extra is involved.
		tap(new Intent(app, TmoneyCardMainActivity.class).putExtra("REQ_TYPE", TmoneyCardMainActivity.REQ_TYPE_UNCONFIRM), 3000);
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.tmoneycard_load_complte).equals(ShellDevice.dialogText())));
		// the card's select and purse records went to the gateway (UCAD0001) for the unconfirmed load
		assertEquals(PLATE, ShellDevice.servers.members.get(PLATE).getAsJsonObject("UCAD0001").get("tmcrNo").getAsString());
	}
}
