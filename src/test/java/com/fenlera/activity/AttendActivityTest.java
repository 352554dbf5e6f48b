package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.dialog.AttendResultDialog;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Attendance: the screen reads the month from the attendance server, the user taps today's stamp and is checked in. */
@RunWith(RobolectricTestRunner.class)
public class AttendActivityTest {

	@Test
	public void tappingTodaysStampChecksIn() throws Exception {
		ShellDevice.setUp();
		AttendActivity attend = Robolectric.buildActivity(AttendActivity.class).setup().get();
		// The month's inquiry puts the stamp over today's cell.
		View stamp = ReflectionHelpers.getField(attend, "btnStamp");
		assertTrue(ShellDevice.waitFor(() -> stamp.getParent() == attend.findViewById(R.id.relative_calendaer_layout)));
		stamp.performClick();
		assertTrue(ShellDevice.waitFor(() -> stamp.getVisibility() == View.GONE));
		ShellDevice.idle();
		// The server kept today's check; with no reward ad to show, the result dialog reports the point.
		JsonArray month = ShellDevice.servers.items.get("/mktp/api/point/attendPoint.api");
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), month.get(0).getAsJsonObject().get("check_dt").getAsString());
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof AttendResultDialog && shown.isShowing());
		assertEquals(attend.getString(R.string.str_attend_result_success_contents, "1"),
				((TextView) shown.findViewById(R.id.txt_contents1)).getText().toString());
	}
}
