package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.dialog.AttendResultDialog;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.attendance.GridDateAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Attendance, opened by its link: the screen reads the member's month from the attendance server, the user taps today's
 * stamp and is checked in; a second check-in that day is refused, and another member's calendar has none of the stamps.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendActivityTest {

	@Test
	public void tappingTodaysStampChecksIn() throws Exception {
		// a member opens an attendance link (tmoney://attend): home hands it on
		IntroActivity intro = IntroMemberTest.startAsMember(new Intent(Intent.ACTION_VIEW, Uri.parse("tmoney://attend")));
		// the member checked in last month, on this day of the month (the app checks in today only): a stamp of last month's calendar
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		JsonArray kept = new JsonArray();
		kept.add(JsonParser.parseString("{check_dt:'" + new SimpleDateFormat("yyyyMMdd").format(lastMonth.getTime()) + "',check_pnt:'1'}"));
		ShellDevice.servers.items.put("attend:M000000001", kept);
		Activity home = IntroNewUserTest.open(shadowOf(intro).getNextStartedActivity());
		Intent next;
		while (!AttendActivity.class.getName().equals((next = shadowOf(home).getNextStartedActivity()).getComponent().getClassName())) ;
		// the screen is open twice (the link opened again over it): this month's calendar has no stamp, today's is offered
		AttendActivity before = calendar(next), attend = calendar(next);
		assertEquals(0, stamped(before));
		View stamp = ReflectionHelpers.getField(attend, "btnStamp");
		assertEquals(View.VISIBLE, stamp.getVisibility());
		// The month's inquiry puts the stamp over today's cell, in a calendar of seven columns.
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
		assertEquals(2, kept.size());
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), kept.get(1).getAsJsonObject().get("check_dt").getAsString());
		assertEquals(1, stamped(attend));
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof AttendResultDialog && shown.isShowing());
		assertEquals(attend.getString(R.string.str_attend_result_success_contents, "1"),
				((TextView) shown.findViewById(R.id.txt_contents1)).getText().toString());
		// today's stamp tapped again on the screen below: the server refuses a second check-in that day
		attend.finish();
		ReflectionHelpers.<View>getField(before, "btnStamp").performClick();
		assertTrue(ShellDevice.waitFor(() -> "1001 오늘은 이미 출석했습니다.".equals(ShellDevice.dialogText())));
		assertEquals(2, kept.size());
		// another member on the phone: the calendar has none of the first member's stamps, and offers today's
		MemberData.getInstance(attend).setManageNumber("M000000002");
		AttendActivity other = calendar(next);
		assertEquals(0, stamped(other));
		assertEquals(View.VISIBLE, ReflectionHelpers.<View>getField(other, "btnStamp").getVisibility());
	}

	/** Today's cell, given back by the grid for another day, shows that day's date and circle again, and not today's stamp. */
	@Test
	public void todaysCellReusedForAnotherDayShowsItsDate() throws Exception {
		IntroActivity intro = IntroMemberTest.startAsMember(new Intent(Intent.ACTION_VIEW, Uri.parse("tmoney://attend")));
		Activity home = IntroNewUserTest.open(shadowOf(intro).getNextStartedActivity());
		Intent next;
		while (!AttendActivity.class.getName().equals((next = shadowOf(home).getNextStartedActivity()).getComponent().getClassName())) ;
		GridView dates = calendar(next).findViewById(R.id.grid_date);
		int p = 0;
		while (!String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).equals(dates.getAdapter().getItem(p))) p++;
		int other = p == 7 ? 8 : 7;	// a day of the first full week that is not today
		View cell = dates.getAdapter().getView(other, dates.getChildAt(p), dates);
		assertEquals(dates.getAdapter().getItem(other), ((TextView) cell.findViewById(R.id.text_date)).getText().toString());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.text_date).getVisibility());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.img_circle_background).getVisibility());
		// the check-in answers now: the stamp goes to today's cell, not to the cell given back
		((GridDateAdapter) dates.getAdapter()).changeStampImage("1");
		assertNull(((ImageView) cell.findViewById(R.id.img_stamp)).getDrawable());
		assertNotNull(((ImageView) dates.getAdapter().getView(p, null, dates).findViewById(R.id.img_stamp)).getDrawable());
	}

	/** A cell that showed a day's stamp, given back by the grid for a day without one, shows no stamp. */
	@Test
	public void stampedCellReusedForAnUnstampedDayShowsNoStamp() throws Exception {
		IntroActivity intro = IntroMemberTest.startAsMember(new Intent(Intent.ACTION_VIEW, Uri.parse("tmoney://attend")));
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
		JsonArray kept = new JsonArray();
		kept.add(JsonParser.parseString("{check_dt:'" + new SimpleDateFormat("yyyyMMdd").format(day.getTime()) + "',check_pnt:'1'}"));
		ShellDevice.servers.items.put("attend:M000000001", kept);
		Activity home = IntroNewUserTest.open(shadowOf(intro).getNextStartedActivity());
		Intent next;
		while (!AttendActivity.class.getName().equals((next = shadowOf(home).getNextStartedActivity()).getComponent().getClassName())) ;
		GridView dates = calendar(next).findViewById(R.id.grid_date);
		int p = 0;
		while (!String.valueOf(day.get(Calendar.DAY_OF_MONTH)).equals(dates.getAdapter().getItem(p))) p++;
		View cell = dates.getAdapter().getView(p, null, dates);
		assertNotNull(((ImageView) cell.findViewById(R.id.img_stamp)).getDrawable());
		cell = dates.getAdapter().getView(p + 2, cell, dates);
		assertNull(((ImageView) cell.findViewById(R.id.img_stamp)).getDrawable());
	}

	/** Opens the attendance screen and waits until the month's inquiry has drawn the calendar. */
	private static AttendActivity calendar(Intent intent) throws Exception {
		AttendActivity attend = (AttendActivity) IntroNewUserTest.open(intent);
		View stamp = ReflectionHelpers.getField(attend, "btnStamp");
		assertTrue(ShellDevice.waitFor(() -> stamp.getParent() == attend.findViewById(R.id.relative_calendaer_layout)));
		ShellDevice.idle();
		return attend;
	}

	/** The calendar's days that show a stamp. */
	private static int stamped(AttendActivity attend) {
		GridView dates = attend.findViewById(R.id.grid_date);
		int n = 0;
		for (int i = 0; i < dates.getChildCount(); i++) {
			n += ((ImageView) dates.getChildAt(i).findViewById(R.id.img_stamp)).getDrawable() == null ? 0 : 1;
		}
		return n;
	}
}
