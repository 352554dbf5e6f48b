/*
 * Checks that DateUtil.getDates lists every day of a range as yyyyMMdd strings, with the first and
 * last days included.
 */
package com.obsavan.vcms.mobile.zeros.util;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

	@Test
	public void getDatesListsEachDayFromTheFirstToTheLast() {
		assertArrayEquals(new String[] { "20040812", "20040813", "20040814" }, DateUtil.getDates("20040812", "20040814"));
		// A last date before the first yields just the first date, not an empty array.
		assertArrayEquals(new String[] { "20040812" }, DateUtil.getDates("20040812", "20040810"));
	}
}
