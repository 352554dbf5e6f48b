/*
 * Shows the mileage password dialog on a bare Robolectric activity, then types into its password
 * and confirmation fields. Each test checks whether the save button is enabled and what the
 * password field keeps.
 */
package com.fenlera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.fenlera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmoneyCardDialogMileagepasswordTest {

	private TmoneyCardDialogMileagepassword dialog;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Both extra arguments are null; these tests only use typing and the save button's state.
		dialog = new TmoneyCardDialogMileagepassword(activity, null, null);
		dialog.show();
	}

	/**
	 * Sets the password first and the confirmation second, so any check on the pair sees both
	 * fields filled once the second call returns.
	 */
	private void type(String pw, String confirm) {
		((EditText) dialog.findViewById(R.id.edt_mileage_pw)).setText(pw);
		((EditText) dialog.findViewById(R.id.edt_mileage_pw_confirm)).setText(confirm);
	}

	@Test
	public void matchingFourDigitPasswordsEnableSaveAndKeepThePassword() {
		type("1234", "1234");
		assertTrue(((Button) dialog.findViewById(R.id.dialog_save)).isEnabled());
		assertEquals("1234", ((EditText) dialog.findViewById(R.id.edt_mileage_pw)).getText().toString());
	}

	@Test
	public void differentOrShortPasswordsKeepSaveDisabled() {
		type("1234", "1235");
		assertFalse(((Button) dialog.findViewById(R.id.dialog_save)).isEnabled());
		// After a mismatched pair, the password field reads empty rather than keeping "1234".
		assertEquals("", ((EditText) dialog.findViewById(R.id.edt_mileage_pw)).getText().toString());
		// Three matching digits still leave save disabled, while four matching digits enable it in
		// the test above.
		type("123", "123");
		assertFalse(((Button) dialog.findViewById(R.id.dialog_save)).isEnabled());
	}
}
