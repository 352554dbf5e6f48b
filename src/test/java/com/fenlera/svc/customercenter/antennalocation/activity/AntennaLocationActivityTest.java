/*
 * Seeds an antenna record for the running device's model and checks that the antenna screen shows
 * its form, its quality result, its location and the note text that goes with that location.
 */
package com.fenlera.svc.customercenter.antennalocation.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AntennaLocationActivityTest {

	@Test
	public void showsThePhonesAntennaFromTheAdminServer() throws Exception {
		Application app = ShellDevice.setUp();
		JsonObject antenna = new JsonObject();
		antenna.addProperty("ltntLocTypCd", app.getString(R.string.antenna_locaion_2));
		antenna.addProperty("ltntTypeCd", "NFC-A");
		antenna.addProperty("authRst", "OK");
		// The record is keyed by Build.MODEL, so it is the one looked up for the device the test
		// runs on.
		ShellDevice.servers.antennas.put(android.os.Build.MODEL, antenna);

		AntennaLocationActivity a = Robolectric.buildActivity(AntennaLocationActivity.class,
				new Intent(app, AntennaLocationActivity.class)).setup().get();
		// waitFor lets the lookup answer first, so the asserts after it read settled views.
		ShellDevice.waitFor(() -> "NFC-A".equals(((TextView) a.findViewById(R.id.antenna_form)).getText().toString()));
		assertEquals("NFC-A", ((TextView) a.findViewById(R.id.antenna_form)).getText().toString());
		assertEquals("OK", ((TextView) a.findViewById(R.id.card_quality_confirm)).getText().toString());
		assertEquals(app.getString(R.string.antenna_locaion_2), ((TextView) a.findViewById(R.id.antenna_location)).getText().toString());
		// With location antenna_locaion_2, the note expected is antenna_loacion_center.
		assertEquals(app.getString(R.string.antenna_loacion_center), ((TextView) a.findViewById(R.id.antenna_location_noti_text)).getText().toString());
	}
}
