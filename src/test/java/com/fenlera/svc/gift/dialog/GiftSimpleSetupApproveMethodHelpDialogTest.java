/*
 * Checks that the approve-method help dialog, built on a bare activity with no close listener,
 * stops showing once its close button is clicked.
 */
package com.fenlera.svc.gift.dialog;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftSimpleSetupApproveMethodHelpDialogTest {

	@Test
	public void theHelpShownWithoutACloseListenerClosesOnItsCloseButton() {
		ShellDevice.setUp();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GiftSimpleSetupApproveMethodHelpDialog help = new GiftSimpleSetupApproveMethodHelpDialog(a);
		help.show();
		// The close button is looked up only after show(), once the dialog's content exists.
		help.findViewById(R.id.dialog_close).performClick();
		assertFalse(help.isShowing());
	}
}
