package com.fenlera.svc.point.mypointcontent.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.MemberData;
import com.google.gson.JsonParser;
import com.soldarix.utils.helper.MoneyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPointContentActivityTest {

	@Test
	public void showsTheMembersPointsAndTheirHistory() throws InterruptedException {
		Application app = ShellDevice.setUp();
		MemberData.getInstance(app).setManageNumber("M100");
		ShellDevice.servers.points.put("M100", 1500);
		// one saving in the point server's earned-and-used list
		ShellDevice.servers.items.put("I600000", JsonParser.parseString("[{\"acmt_use_dtm\":\"20240105120000\",\"acmt_use_amt\":\"1500\","
				+ "\"dvs_nm\":\"attendance\",\"gbn_nm\":\"save\"}]").getAsJsonArray());
		MyPointContentActivity a = Robolectric.buildActivity(MyPointContentActivity.class, new Intent(app, MyPointContentActivity.class)).setup().get();
		ShellDevice.idle();
		assertEquals(MoneyHelper.getPointStr("1500"), ((TextView) a.findViewById(R.id.ptu_point)).getText().toString());
		assertEquals(1, a.GetListView().getAdapter().getCount() - a.GetListView().getHeaderViewsCount());
	}
}
