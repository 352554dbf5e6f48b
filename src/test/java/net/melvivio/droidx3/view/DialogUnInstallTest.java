/*
 * Installs a package in Robolectric's package manager and opens DialogUnInstall with that package
 * name as the intent action. It then checks that the dialog's positive button starts an activity
 * whose data URI names the package.
 */
package net.melvivio.droidx3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The uninstall prompt the anti-malware service opens for a found app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUnInstallTest {
	@Test
	public void appWithStyledLabelIsOfferedForUninstall() {
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "com.example.found";
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = pkg.packageName;
		// A SpannableString rather than a String, so the label reaches the screen as a styled
		// CharSequence.
		pkg.applicationInfo.nonLocalizedLabel = new SpannableString("Found App");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);

		// The package name travels as the intent action, not as an extra, and only create() runs
		// before the dialog is checked.
		DialogUnInstall screen = Robolectric.buildActivity(DialogUnInstall.class, new Intent(pkg.packageName)).create().get();

		assertTrue(screen.getDialog().isShowing());
		((AlertDialog) screen.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the click posted before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// getSchemeSpecificPart drops the scheme, so a URI such as package:com.example.found
		// yields just the package name.
		assertEquals(pkg.packageName, shadowOf(screen).getNextStartedActivity().getData().getSchemeSpecificPart());
	}
}
