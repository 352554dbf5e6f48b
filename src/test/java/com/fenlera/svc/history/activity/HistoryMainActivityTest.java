package com.fenlera.svc.history.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.svc.history.fragment.HistoryAverageGraphFragment;
import com.fenlera.svc.history.fragment.HistoryRealTimeFragment;
import com.fenlera.svc.history.fragment.HistoryTransFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class HistoryMainActivityTest {

	private HistoryMainActivity start(int tab) {
		StandInServers.start();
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
	public void aTabIsNotSwitchedWhileTheShownOneIsLoading() {
		HistoryMainActivity a = start(0);
		a.onTabClickOn();
		assertFalse(a.switchContent(HistoryTransFragment.newInstance()));
		a.onTabClickOff();
		assertTrue(a.switchContent(HistoryTransFragment.newInstance()));
	}

	@Test
	public void tabIndexOneOpensTheMonthlyTabThenItsChart() throws InterruptedException {
		assertTrue(shown(start(1)) instanceof HistoryAverageGraphFragment);
	}
}
