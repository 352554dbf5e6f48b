package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.fenlera.R;
import com.fenlera.telecom.skt.SEIOInstallActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

	/** An SKT phone whose SE agent is too old goes to the store for it: that screen stays, and once the agent is updated the app starts again. */
	@Test
	public void seAgentUpdatedInTheStoreStartsTheAppAgain() throws Exception {
		Application app = ShellDevice.setUp();
		ActivityController<SEIOInstallActivity> install = Robolectric.buildActivity(SEIOInstallActivity.class,
				new Intent(app, SEIOInstallActivity.class).putExtra(SEIOInstallActivity.EXTRA_BOOL_SEIO_UPDATE, true)).setup();
		assertEquals("market://details?id=com.cysanix.seio", shadowOf(install.get()).getNextStartedActivity().getDataString());
		assertFalse(install.get().isFinishing());
		// the user updates the agent in the store and comes back
		PackageInfo seio = new PackageInfo();
		seio.packageName = "com.cysanix.seio";
		seio.versionCode = 14;
		seio.applicationInfo = new ApplicationInfo();
		seio.applicationInfo.packageName = seio.packageName;
		shadowOf(app.getPackageManager()).installPackage(seio);
		install.pause().stop().restart().start().resume();
		assertEquals(IntroActivity.class.getName(), shadowOf(install.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(install.get().isFinishing());
	}
}
