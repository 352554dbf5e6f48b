package com.fenlera.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in servers, lets Robolectric create the Application from the
 * manifest, resolves the launcher intent and starts that activity, then goes through the screens as a new user
 * would, to the home screen. For each screen it prints the text it shows and saves a PNG under target/screens/.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// the phone: a KT SIM with the transit applet, permissions granted, the stand-in servers up
		android.app.Application app = ShellDevice.setUp();
		System.out.println("Application: " + app.getClass().getName());
		Activity intro = open(1, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The intro offers the LG U+ transit-card app to a phone that lacks it (msg_err_00_11); the user declines.
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		ShellDevice.tapDialog(R.id.dialog_left);
		// The service terms: birth year, region, all agreed, join.
		assertTrue(ShellDevice.waitFor(() -> intro.findViewById(R.id.btnServiceDoJoin) != null));
		intro.findViewById(R.id.btnServiceJoinBirth).performClick();
		ShellDevice.pick(30);
		intro.findViewById(R.id.btnServiceJoinRegion).performClick();
		ShellDevice.pick(1);
		intro.findViewById(R.id.tvServiceJoinAllAgree).performClick();
		show(2, intro);
		intro.findViewById(R.id.btnServiceDoJoin).performClick();
		// The transit card is not issued yet: the user agrees to the issue, the OTA server issues it to the USIM and the user confirms.
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		show(3, intro);
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		ShellDevice.tapDialog(R.id.dialog_single);
		// ID registration: the phone's Google account as the id, and a password.
		Intent registIntent = shadowOf(intro).getNextStartedActivity();
		Activity regist = open(4, registIntent);
		ListView emails = regist.findViewById(R.id.e_mail_listview);
		emails.performItemClick(emails.getAdapter().getView(0, null, emails), 0, 0);
		ShellDevice.idle();
		((EditText) regist.findViewById(R.id.password_input)).setText("qwer1357");
		((EditText) regist.findViewById(R.id.password_confirm)).setText("qwer1357");
		show(5, regist);
		regist.findViewById(R.id.btn_id_using).performClick();
		assertTrue(ShellDevice.waitFor(regist::isFinishing));
		shadowOf(intro).receiveResult(registIntent, shadowOf(regist).getResultCode(), null);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		// The service: the rechargeable (prepaid) mobile transit card, then home.
		Activity select = open(6, shadowOf(intro).getNextStartedActivity());
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		select.findViewById(R.id.ll_prepaid_close).performClick();
		assertTrue(ShellDevice.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null));
		Activity home = open(7, shadowOf(select).getNextStartedActivity());
		// The home guide goes over home; its 시작 closes it.
		Intent guide;
		while (!com.fenlera.activity.IntroGuideActivity.class.getName().equals((guide = shadowOf(home).getNextStartedActivity()).getComponent().getClassName())) ;
		Activity guideScreen = open(8, guide);
		guideScreen.findViewById(R.id.start_main).performClick();
		assertTrue(guideScreen.isFinishing());
	}

	private static Activity open(int screen, Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		ShellDevice.idle();
		show(screen, activity);
		return activity;
	}

	private static void show(int screen, Activity activity) throws Exception {
		show("screen" + screen, activity);
	}

	/** Prints what the activity's screen shows and saves it as target/screens/{name}.png (a test under GraphicsMode NATIVE). */
	public static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("== Screen " + name + ": " + activity.getClass().getName());
		System.out.println(text.length() == 0 ? "(no text)" : text.toString());
		String dialog = ShellDevice.dialogText();
		if (dialog != null) {
			System.out.println("  [dialog] " + dialog);
		}
		int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.jumpDrawablesToCurrentState();	// a box ticked since the last frame draws ticked, not its animation's first frame
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file.getPath());
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
