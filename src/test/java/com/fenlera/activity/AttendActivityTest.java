package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.dialog.AttendResultDialog;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Attendance, opened by its link: the screen reads the month from the attendance server, the user taps today's stamp and is checked in. */
@RunWith(RobolectricTestRunner.class)
public class AttendActivityTest {

	@Test
	public void tappingTodaysStampChecksIn() throws Exception {
		// a member opens an attendance link (tmoney://attend): home hands it on
		IntroActivity intro = IntroMemberTest.startAsMember(new Intent(Intent.ACTION_VIEW, Uri.parse("tmoney://attend")));
		Activity home = IntroNewUserTest.open(shadowOf(intro).getNextStartedActivity());
		Intent next;
		while (!AttendActivity.class.getName().equals((next = shadowOf(home).getNextStartedActivity()).getComponent().getClassName())) ;
		AttendActivity attend = (AttendActivity) IntroNewUserTest.open(next);
		// The month's inquiry puts the stamp over today's cell, in a calendar of seven columns.
		View stamp = ReflectionHelpers.getField(attend, "btnStamp");
		assertTrue(ShellDevice.waitFor(() -> stamp.getParent() == attend.findViewById(R.id.relative_calendaer_layout)));
		ShellDevice.idle();
		GridView days = attend.findViewById(R.id.grid_day), dates = attend.findViewById(R.id.grid_date);
		assertEquals(7, days.getNumColumns());
		assertEquals(7, dates.getNumColumns());
		int p = 0;
		while (!String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).equals(dates.getAdapter().getItem(p))) p++;
		View today = dates.getChildAt(p);
		assertEquals(dates.getLeft() + today.getLeft(), stamp.getLeft());
		assertEquals(dates.getTop() + today.getTop() - attend.getResources().getDimensionPixelSize(R.dimen.calendar_balloon), stamp.getTop());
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
