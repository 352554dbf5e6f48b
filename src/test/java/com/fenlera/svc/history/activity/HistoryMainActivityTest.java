package com.fenlera.svc.history.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.svc.history.fragment.HistoryAverageGraphFragment;
import com.fenlera.svc.history.fragment.HistoryRealTimeFragment;
import com.fenlera.svc.history.fragment.HistoryTransFragment;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.ndk.ShadowUsimKey;
import com.fenlera.usim.utility.UsimUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import device.usim.UsimApplet;
import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsimKey.class)
public class HistoryMainActivityTest {

	private HistoryMainActivity start(int tab) {
		StandInServers.start();
		// a KT USIM for the real-time tab to read
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("45008");
		UsimUtility.UsimUtilityNull();
		UsimInstance.UsimInstanceNull();
		UsimApplet.get().reset(10000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryMainActivity.class).putExtra("HistoryTabIndex", tab);
		return Robolectric.buildActivity(HistoryMainActivity.class, intent).setup().get();
	}

	private Fragment shown(HistoryMainActivity a) throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		return a.getSupportFragmentManager().findFragmentById(R.id.fl_history_contents);
	}

	@Test
	public void realTimeTabReadsTheCardThenHandsOverToTheTransactionsTab() throws InterruptedException {
		HistoryMainActivity a = start(0);
		assertTrue(shown(a) instanceof HistoryRealTimeFragment);
		// once the card's purse list has come back, the transactions tab replaces it
		a.findViewById(R.id.btn_trans).performClick();
		assertTrue(shown(a) instanceof HistoryTransFragment);
	}

	@Test
	public void tabIndexOneOpensTheMonthlyTabThenItsChart() throws InterruptedException {
		assertTrue(shown(start(1)) instanceof HistoryAverageGraphFragment);
	}
}
