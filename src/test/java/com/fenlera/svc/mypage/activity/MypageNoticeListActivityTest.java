package com.fenlera.svc.mypage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MypageNoticeListActivityTest {

	@Test
	public void inboxListsThePushServersNoticesAndMarksThemReceived() throws InterruptedException {
		Application app = ShellDevice.setUp();
		ShellDevice.servers.items.put("/searchNtfcList", JsonParser.parseString("[{\"ntfcSno\":\"7\",\"appNtfcDvsCd\":\"01\",\"mndtNtcMttrYn\":\"N\","
				+ "\"ntfcTtlNm\":\"title\",\"ntfcBody\":\"body\",\"dsptDtm\":\"20240105120000\",\"userCfmYn\":\"N\"}]").getAsJsonArray());
		MypageNoticeListActivity a = Robolectric.buildActivity(MypageNoticeListActivity.class, new Intent(app, MypageNoticeListActivity.class)).setup().get();
		ShellDevice.idle();
		ListView list = a.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals(View.GONE, a.findViewById(R.id.not_list).getVisibility());
		assertTrue(ShellDevice.servers.requests.contains("/confirmReceiveNtfc"));
	}
}
