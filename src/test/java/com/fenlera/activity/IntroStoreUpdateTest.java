package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenlera.R;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro's version check: the admin server has a newer app for the carrier, the user goes to the store. */
@RunWith(RobolectricTestRunner.class)
public class IntroStoreUpdateTest {

	@Test
	public void newerVersionSendsTheUserToTheStore() throws Exception {
		ShellDevice.setUp();
		ShellDevice.servers.items.put("C200000", JsonParser.parseString("[{tlcmCd:'KT',appVer:'999',lstCcmpsAppVer:'0'}]").getAsJsonArray());
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertEquals(ShellDevice.str(R.string.msg_err_00_10), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(intro.isFinishing());
		Intent update = shadowOf(intro).getNextStartedActivity();
		assertEquals(UpdateInstallActivity.class.getName(), update.getComponent().getClassName());
		UpdateInstallActivity store = Robolectric.buildActivity(UpdateInstallActivity.class, update).setup().get();
		Intent market = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + store.getPackageName(), market.getDataString());
		assertTrue(store.isFinishing());
	}
}
