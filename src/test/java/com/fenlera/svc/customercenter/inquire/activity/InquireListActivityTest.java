package com.fenlera.svc.customercenter.inquire.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.IdRegistActivity;
import com.fenlera.activity.ShellDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InquireListActivityTest {

	@Test
	public void aGuestIsSentToRegisterAnIdFirst() throws InterruptedException {
		Application app = ShellDevice.setUp();
		com.fenlera.preferences.MemberData.getInstance(app).putString("MemberManageNumber", "");
		InquireListActivity a = Robolectric.buildActivity(InquireListActivity.class, new Intent(app, InquireListActivity.class)).setup().get();
		while (shadowOf(a).getNextStartedActivity() != null) ;
		assertEquals(app.getString(R.string.inquire_dialog), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		assertEquals(IdRegistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
