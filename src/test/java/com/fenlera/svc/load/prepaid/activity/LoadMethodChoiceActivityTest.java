/*
 * Checks that each row of LoadMethodChoiceActivity opens the right screen, for the default menu
 * and for the plastic-card menu. Rows are tapped one after another on the same activity through
 * choose, which returns the intent that tap started. Easy-pay rows all open
 * LoadTossPaycoInputActivity and differ only by easy_load_type. The etc row opens a popup whose
 * buttons lead to account transfer and T-coin.
 */
package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.start.AppStart;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;
import com.fenlera.kscc.sslio.constants.CodeConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class LoadMethodChoiceActivityTest {

	/**
	 * Drains the queue of started intents first, so the one returned belongs to this tap alone,
	 * and idles the main looper for a second before the row is checked; fails if the row is hidden
	 * or has no width or height.
	 */
	private Intent choose(LoadMethodChoiceActivity a, int id) {
		while (shadowOf(a).getNextStartedActivity() != null) ;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		android.view.View method = a.findViewById(id);
		// a row the user can see and tap: shown, with a size
		assertTrue(method.isShown() && method.getWidth() > 0 && method.getHeight() > 0);
		method.performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Asserts the easy-pay input screen was opened and returns which easy-pay kind it was opened
	 * for.
	 */
	private String type(Intent easy) {
		assertEquals(LoadTossPaycoInputActivity.class.getName(), easy.getComponent().getClassName());
		return easy.getStringExtra("easy_load_type");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachLoadMethodOpensItsInputScreen() throws Exception {
		// Only the servers need starting here; the returned handle is not kept.
		StandInServers.start();
		LoadMethodChoiceActivity a = Robolectric.buildActivity(LoadMethodChoiceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoadMethodChoiceActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		AppStart.show("load_method_choice", a);
		assertEquals(LoadCardInputActivity.class.getName(), choose(a, R.id.btn_card).getComponent().getClassName());
		assertEquals(LoadHandphoneInputActivity.class.getName(), choose(a, R.id.btn_handphone).getComponent().getClassName());
		Intent toss = choose(a, R.id.btn_charge_toss);
		assertEquals(LoadTossPaycoInputActivity.class.getName(), toss.getComponent().getClassName());
		assertEquals(CodeConstants.EPAYMENT_TYPE.TOSS.getType(), toss.getStringExtra("easy_load_type"));
		assertEquals(CodeConstants.EPAYMENT_TYPE.KAKAO.getType(), type(choose(a, R.id.btn_charge_kakao)));
		assertEquals(CodeConstants.EPAYMENT_TYPE.PAYCO.getType(), type(choose(a, R.id.btn_charge_payco)));
		assertEquals(CodeConstants.EPAYMENT_TYPE.LPOINT.getType(), type(choose(a, R.id.btn_charge_lpoint)));
		assertEquals(LoadTMileageInputActivity.class.getName(), choose(a, R.id.btn_t_mileage).getComponent().getClassName());
		assertEquals(LoadGiftChoiceActivity.class.getName(), choose(a, R.id.btn_gift).getComponent().getClassName());
		// "etc" opens the popup holding account transfer and T-coin
		for (Class<?> screen : new Class<?>[]{LoadAccountTransferInputActivity.class, LoadTCoinInputActivity.class}) {
			// Each pass taps etc again and reads the application's latest popup window, which is
			// the one that tap opened.
			choose(a, R.id.btn_load_etc);
			android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			popup.findViewById(screen == LoadTCoinInputActivity.class ? R.id.btn_t_coin : R.id.btn_account_transfer).performClick();
			assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// points last: it leaves this screen
		assertEquals(FromLifeActivity.class.getName(), choose(a, R.id.btn_go_point).getComponent().getClassName());

		// the plastic card's load screen holds its own rows: the unconfirmed load first
		LoadMethodChoiceActivity plate = Robolectric.buildActivity(LoadMethodChoiceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoadMethodChoiceActivity.class)
						.putExtra("load_method_from", "load_method_from_plate")).setup().get();
		ShadowLooper.idleMainLooper();
		AppStart.show("load_method_choice_tcard", plate);
		// The plate menu has no phone-bill row at all, so the lookup gives null.
		assertEquals(null, plate.findViewById(R.id.btn_handphone));
		// This row sends REQ_TYPE UNCONFIRM to the card main screen rather than opening a load
		// input screen.
		Intent unconfirmed = choose(plate, R.id.btnNfcMainRetry);
		assertEquals(TmoneyCardMainActivity.class.getName(), unconfirmed.getComponent().getClassName());
		assertEquals("UNCONFIRM", unconfirmed.getStringExtra("REQ_TYPE"));
	}
}
