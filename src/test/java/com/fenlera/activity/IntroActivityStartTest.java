/*
 * Checks which activity of the app takes each kind of start intent, and what the intro does when
 * launched. resolve asks the package manager for the matching activity, limited to this app's
 * package, and the tests compare class names. One test then builds the intro from the launcher
 * intent and checks the application type, the kept intent and the hosted fragment; the other
 * checks deep-link schemes and a custom action.
 */
package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fenlera.CApplication;
import com.fenlera.R;
import com.fenlera.fragment.IntroFragment;
import com.kt.mtmoney.TmoneyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityStartTest {

	/**
	 * setPackage limits matches to this app's own filters; a null ResolveInfo, when nothing
	 * matches, makes the next lines throw rather than assert.
	 */
	private String resolve(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = app.getPackageManager().resolveActivity(intent.setPackage(app.getPackageName()), 0);
		return info.activityInfo.name;
	}

	@Test
	public void launcherIntentStartsIntroUnderTmoneyApplication() {
		// No component is set, so resolve goes only by the manifest's intent filters.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		assertEquals(IntroActivity.class.getName(), resolve(launch));
		assertTrue(RuntimeEnvironment.getApplication() instanceof TmoneyApplication);

		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();

		// The intro keeps its launch intent for MainActivity and hosts the intro checks.
		assertSame(launch, CApplication.getAppContext().getIntroIntent());
		assertTrue(intro.getSupportFragmentManager().findFragmentById(R.id.fragment_intro) instanceof IntroFragment);
	}

	@Test
	public void deepLinksRouteToIntroAndPurchaseToPayment() {
		assertEquals(IntroActivity.class.getName(), resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("tmoney://attend"))));
		// The same tmoney scheme resolves to a different screen by host: purchase goes to payment,
		// attend to the intro.
		assertEquals(PaymentActivity.class.getName(), resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("tmoney://purchase?amount=1000"))));
		assertEquals(IntroActivity.class.getName(), resolve(new Intent("com.fenlera.action.ATTEND")));
		// externaltm and tcash (any host) links have filters of their own
		assertEquals(IntroActivity.class.getName(), resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("externaltm://locker?id=P100"))));
		assertEquals(IntroActivity.class.getName(), resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("tcash://coin?load/tc/TC0412"))));
	}
}
