package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.preferences.MemberData;
import com.google.gson.JsonParser;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** T-mileage load: the usable mileage (an integrated member's points), amount and mileage password, then LoadActivity loads the card. */
@RunWith(RobolectricTestRunner.class)
public class LoadTMileageInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void mileageLoadTakesTheMileagePasswordAndSpendsTheMileage() throws Exception {
		Application app = LoadTestData.phone();
		// an integrated member (A8) with 5,000 mileage points and the mileage password 1234 (TMCR0004)
		MemberData.getInstance(app).setManageNumber("M700");
		MemberData.getInstance(app).putString("MemberIntgCd", "Y");
		ShellDevice.servers.accounts.put("tester", JsonParser.parseString("{mbr_id:'tester',mbr_mng_no:'M700',mbr_intg_cd:'Y'}").getAsJsonObject());
		ShellDevice.servers.points.put("M700", 5000);
		ShellDevice.servers.mileagePasswords.put("tester", "1234");

		load(app, "4321");
		assertTrue(ShellDevice.waitFor(() -> String.valueOf(ShellDevice.dialogText()).contains("비밀번호")));
		assertEquals(10000, UsimApplet.get().getBalance());
		load(app, "1234");
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		assertEquals(13000, UsimApplet.get().getBalance());
		assertTrue(load(app, null).getText().toString().startsWith("2,000"));
	}

	/** Opens the mileage load showing the usable mileage; with a password, loads 3,000 with it. */
	private static TextView load(Application app, String password) throws Exception {
		LoadTMileageInputActivity input = Robolectric.buildActivity(LoadTMileageInputActivity.class, new Intent(app, LoadTMileageInputActivity.class)).setup().get();
		TextView mileage = input.findViewById(R.id.tv_use_possibility_mileage);
		assertTrue(ShellDevice.waitFor(() -> mileage.getText().toString().matches("[1-9].*")));
		if (password != null) {
			((EditText) input.findViewById(R.id.et_load_amount)).setText("3000");
			((EditText) input.findViewById(R.id.et_password)).setText(password);
			ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
			input.findViewById(R.id.btn_load).performClick();
			Intent load = shadowOf(input).getNextStartedActivity();
			assertEquals("A8", load.getStringExtra("PAY_METHOD"));
			Robolectric.buildActivity(LoadActivity.class, load).setup();
		}
		return mileage;
	}
}
