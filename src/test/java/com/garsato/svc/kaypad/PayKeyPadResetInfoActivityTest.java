package com.garsato.svc.kaypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenlera.R;
import com.garsato.svc.init.PayCICheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayKeyPadResetInfoActivityTest {

	@Test
	public void resetButtonStartsIdentityCheckForPinChange() {
		PayKeyPadResetInfoActivity activity = Robolectric.buildActivity(PayKeyPadResetInfoActivity.class).setup().get();
		activity.findViewById(R.id.btn_bottom).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayCICheckActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("changePw", next.getStringExtra("startMenu"));
		assertTrue(activity.isFinishing());
	}
}
