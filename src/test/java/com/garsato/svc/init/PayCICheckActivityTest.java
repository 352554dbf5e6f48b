package com.garsato.svc.init;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayCICheckActivityTest {

	@Test
	public void dormantReleaseKeepsPhoneVerifiedFlagFromCaller() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCICheckActivity.class)
				.putExtra("startMenu", "inactive")
				.putExtra("prsnAuthFnYn", "Y");
		PayCICheckActivity activity = Robolectric.buildActivity(PayCICheckActivity.class, intent).setup().get();
		Fragment fragment = activity.getCurrentFragment();
		assertEquals(PayInactiveFragment.class, fragment.getClass());
		assertEquals("Y", fragment.getArguments().getString("prsnAuthFnYn"));
	}
}
