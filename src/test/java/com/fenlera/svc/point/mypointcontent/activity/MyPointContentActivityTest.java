/*
 * Robolectric test of the my point screen for a new member who moved a transit card's 5,000
 * balance into points. It reads the ListView through its adapter: position 0 is the header holding
 * the totals, guides and tab buttons, and rows lists the data rows after the header views. It taps
 * the saved and used buttons on that header in turn. For the used list it waits until a new
 * I220000 request shows up in the fake server's log before checking the list.
 */
package com.fenlera.svc.point.mypointcontent.activity;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPointContentActivityTest {

	/** A new member moves a plastic card's 5,000 won to points; the drawer's my point lists it under all and saved (its totals beside their words), and used shows the no-history notice. */
	@Test
	public void savedAndUsedTabsListOnlyTheirOwnRows() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.nfcOn(app);
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.transfer(home, 5000);
		tap(home, R.id.leftmenu_btn_mypoint);
		MyPointContentActivity points = (MyPointContentActivity) open(shadowOf(home).getNextStartedActivity());
		ListView list = points.GetListView();
		// getView on the header-wrapped adapter at position 0 returns the header view, whose
		// buttons and guide texts are used below.
		View header = list.getAdapter().getView(0, null, list);
		// The rows fill in after the history arrives, so this polls until the single transfer row
		// appears.
		assertTrue(ShellDevice.waitFor(() -> rows(list).equals("교통카드 잔액 전환 적립 5,000;")));
		// the three totals stand beside their words
		assertTrue(com.fenlera.activity.HomeFieldWordsTest.rows(points, R.id.ptu_point, R.id.schd_point, R.id.tobe_expi)
				.matches("사용 가능 포인트 5,000[^|]*\\|사용 가능 예정 포인트 [^|]+\\|소멸 예정 포인트 [^|]+\\|"));
		// each guide names the total it explains
		assertEquals("사용 가능 예정 포인트 안내", ((TextView) header.findViewById(R.id.question_2)).getText().toString());
		assertEquals("소멸 예정 포인트 안내", ((TextView) header.findViewById(R.id.question_3)).getText().toString());

		// The saved tab holds the same one row as the all view.
		header.findViewById(R.id.btn_save).performClick();
		assertTrue(ShellDevice.waitFor(() -> rows(list).equals("교통카드 잔액 전환 적립 5,000;")));
		// the used list (I220000) comes back empty
		int asked = Collections.frequency(ShellDevice.servers.requests, "I220000");
		header.findViewById(R.id.btn_use).performClick();
		// Waiting for the count of I220000 requests to rise past the count taken before the tap
		// makes sure the used list was asked for; idle then lets its empty answer be applied.
		assertTrue(ShellDevice.waitFor(() -> Collections.frequency(ShellDevice.servers.requests, "I220000") > asked));
		ShellDevice.idle();
		// An empty string means no data rows at all after the header.
		assertEquals("", rows(list));
		assertEquals(View.VISIBLE, header.findViewById(R.id.warning_img).getVisibility());
	}

	private static String rows(ListView list) {
		StringBuilder listed = new StringBuilder();
		// Starting at getHeaderViewsCount skips the header, so only data rows are read.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row becomes "first save_or_use points;", e.g. "교통카드 잔액 전환 적립 5,000;".
			listed.append(((TextView) row.findViewById(R.id.detial_first)).getText()).append(' ').append(((TextView) row.findViewById(R.id.save_or_use)).getText())
					.append(' ').append(((TextView) row.findViewById(R.id.detail_point)).getText()).append(';');
		}
		return listed.toString();
	}
}
