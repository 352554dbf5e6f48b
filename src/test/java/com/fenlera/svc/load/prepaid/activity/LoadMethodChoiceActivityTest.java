package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenlera.R;
import com.fenlera.kscc.sslio.constants.CodeConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class LoadMethodChoiceActivityTest {

	private Intent choose(LoadMethodChoiceActivity a, int id) {
		while (shadowOf(a).getNextStartedActivity() != null) ;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void eachLoadMethodOpensItsInputScreen() {
		StandInServers.start();
		LoadMethodChoiceActivity a = Robolectric.buildActivity(LoadMethodChoiceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoadMethodChoiceActivity.class)).setup().get();
		assertEquals(LoadCardInputActivity.class.getName(), choose(a, R.id.btn_card).getComponent().getClassName());
		assertEquals(LoadHandphoneInputActivity.class.getName(), choose(a, R.id.btn_handphone).getComponent().getClassName());
		Intent toss = choose(a, R.id.btn_charge_toss);
		assertEquals(LoadTossPaycoInputActivity.class.getName(), toss.getComponent().getClassName());
		assertEquals(CodeConstants.EPAYMENT_TYPE.TOSS.getType(), toss.getStringExtra("easy_load_type"));
		// "etc" opens the popup holding account transfer and T-coin
		for (Class<?> screen : new Class<?>[]{LoadAccountTransferInputActivity.class, LoadTCoinInputActivity.class}) {
			choose(a, R.id.btn_load_etc);
			android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			popup.findViewById(screen == LoadTCoinInputActivity.class ? R.id.btn_t_coin : R.id.btn_account_transfer).performClick();
			assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
