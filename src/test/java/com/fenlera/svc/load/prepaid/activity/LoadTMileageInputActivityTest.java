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
import com.fenlera.preferences.TmoneyData;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** T-mileage load: the usable mileage (DCRG0003), amount and mileage password, then LoadActivity loads the card. */
@RunWith(RobolectricTestRunner.class)
public class LoadTMileageInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void mileageLoadRaisesBalance() throws Exception {
		Application app = LoadTestData.phone();
		ShellDevice.servers.payApproved = true;
		LoadTestData.member(app, "mlgRgtYn:'Y',usePsbMlg:'5000'");	// a mileage member with 5,000 to spend
		LoadTMileageInputActivity input = Robolectric.buildActivity(LoadTMileageInputActivity.class, new Intent(app, LoadTMileageInputActivity.class)).setup().get();
		TextView mileage = input.findViewById(R.id.tv_use_possibility_mileage);
		assertTrue(ShellDevice.waitFor(() -> mileage.getText().toString().startsWith("5,000")));
		((EditText) input.findViewById(R.id.et_load_amount)).setText("3000");
		((EditText) input.findViewById(R.id.et_password)).setText("1234");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_load).performClick();
		Intent load = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadActivity.ACTION_T_MILEAGE, load.getAction());
		assertEquals("04", load.getStringExtra("PAY_METHOD"));
		Robolectric.buildActivity(LoadActivity.class, load).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		assertEquals(13000, UsimApplet.get().getBalance());
		assertEquals("2000", ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber()).get("usePsbMlg").getAsString());
	}
}
