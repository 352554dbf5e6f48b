package com.fenlera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.PointData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TpoData;
import com.fenlera.preferences.WidgetData;
import com.fenlera.utils.PermissionUtils;
import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import device.usim.UsimApplet;
import servers.OtaServerStandIn;
import servers.StandInServers;

/**
 * The phone the shell tests start the app on: a KT USIM with its agent app, permissions granted, a screen lock, the
 * phone's own screens the app opens (its user's answers: answerPermissions, confirmCredential), stand-in servers up.
 */
public final class ShellDevice {
	public static StandInServers servers;
	/** The phone's browser. */
	public static final android.content.ComponentName BROWSER = new android.content.ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main");

	public static Application setUp() {
		return setUp(true);
	}

	/** clear: the stand-in servers forget what they hold (not when a test takes up another phone). */
	private static Application setUp(boolean clear) {
		servers = StandInServers.start();
		if (clear) {
			servers.members.clear();
			servers.items.clear();
			servers.accounts.clear();
			servers.cards.clear();
			servers.mileagePasswords.clear();
			servers.incomeDeductions.clear();
			OtaServerStandIn.issued.clear();
			// the last phone's screens are gone: their secure keypads' draw threads stop, as when the surface is destroyed
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getClass().getName().equals("com.cyvinix.product.keypadsuit.view.KeyPad$DrawThread")) t.interrupt();
		}
		servers.setup.put("KEY_STORE", "0123456789abcdef0123456789abcdef0123456789abcdef|00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff");
		Application app = RuntimeEnvironment.getApplication();
		// AdminData and MemberData keep the first test's Application (and its member): each test starts with its own
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.preferences.AdminData.class, "mInstance", null);
		// ... and a fresh process: home's tab fragments are process-wide single instances, and the last tap time is kept
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.fragment.MainHomeFragment.class, "mInstance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.fragment.MainHomeTabTmoneyFragment.class, "mInstance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.fragment.MainHomeTabPayFragment.class, "mInstance", null);
		com.fenlera.fragment.MainHomeFragment.mSelected = -1;
		com.fenlera.fragment.LeftMenuMiddleFragment.mSelectedIndex = 0;	// the drawer's tab, kept for the process
		org.robolectric.util.ReflectionHelpers.setStaticField(com.soldarix.utils.helper.KeyboardHelper.class, "mLastClickTime", -600L);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.preferences.MemberData.class, "mInstance", null);
		com.fenlera.preferences.MemberData.initializeInstance(app);
		// the card, settings (app lock) and OTA records a start keeps are the phone's own too
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.preferences.TmoneyData.class, "mInstance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.preferences.TmoneyData.class, "cachedKeyStoreAES", null);	// the keys a new process reads from its own store
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.preferences.TmoneyData.class, "cachedKeyStoreDES", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.preferences.SettingsData.class, "mInstance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.preferences.MainData.class, "mInstance", null);	// the guide seen, the start banner's day
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.activity.MainActivity.class, "startPopupAfterSetPush", false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.ota.utility.OtaUtility.class, "mInstance", null);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.rx.MemberObserve.class, "mInstance", null);	// its member server client is bound to the process's app data
		// Robolectric resets background loopers between tests: each test's card tasks get a worker of their own
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.usim.content.UsimTaskManager.class, "mInstance", null);
		// as a phone does: starting a screen the manifest does not declare throws ActivityNotFoundException
		shadowOf(app).checkActivities(true);
		shadowOf(app).grantPermissions(PermissionUtils.getAllPermissions());
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		tm.setLine1Number("01012345678");
		tm.setSimSerialNumber("89820812345678901234");
		carrier(app, "45008", "KT", "com.kt.ollehusimmanager", 30);
		// the user's Google account, which ID registration offers as the member id
		shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account("tester01@gmail.com", "com.google"));
		shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
		// the phone's own screens: the app store, which opens market:// links; the permission request; the lock-screen
		// check (confirm credential) and the security and app info settings
		screen(app, "com.android.vending", "com.android.vending.AssetBrowserActivity", Intent.ACTION_VIEW, "market");
		// ... and the browser, which opens http and https links
		for (String scheme : new String[]{"http", "https"}) {
			screen(app, BROWSER.getPackageName(), BROWSER.getClassName(), Intent.ACTION_VIEW, scheme);
		}
		screen(app, app.getPackageManager().getPermissionControllerPackageName(), "com.android.permissioncontroller.permission.ui.GrantPermissionsActivity",
				PackageManager.ACTION_REQUEST_PERMISSIONS, null);
		for (String action : new String[]{KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL_WITH_USER}) {
			screen(app, "com.android.settings", "com.android.settings.password.ConfirmDeviceCredentialActivity", action, null);
		}
		screen(app, "com.android.settings", "com.android.settings.Settings$SecuritySettingsActivity", Settings.ACTION_SECURITY_SETTINGS, null);
		screen(app, "com.android.settings", "com.android.settings.applications.InstalledAppDetails", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package");
		// its user has set a screen lock (a PIN)
		ShadowKeyguardManager keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
		keyguard.setIsKeyguardSecure(true);
		keyguard.setIsDeviceSecure(true);
		keyguard.setIsDeviceSecure(android.os.UserHandle.myUserId(), true);
		UsimApplet.get().reset(10000);
		// FirebaseInitProvider (manifest) does this on a phone; Robolectric does not install providers.
		FirebaseApp.initializeApp(app);
		return app;
	}

	/**
	 * Takes up another phone in the same test (the stand-in servers keep what they hold): its number, SIM, USIM card
	 * (the IDEP's last byte), Google account and app data (preferences, files) of its own. A phone taken up again
	 * finds its app data as it left it, and its transit card issued.
	 */
	public static Application phone(String number, int idep, String account) {
		Application app = RuntimeEnvironment.getApplication();
		File data = RuntimeEnvironment.getTempDirectory().getBasePath().resolve("phone" + number).toFile();
		boolean again = data.exists();
		data.mkdirs();
		Object base = app.getBaseContext(), apk = ReflectionHelpers.getField(base, "mPackageInfo");
		for (String dir : new String[]{"mDataDirFile", "mCredentialProtectedDataDirFile", "mDeviceProtectedDataDirFile"}) {
			ReflectionHelpers.setField(apk, dir, data);
		}
		for (String cached : new String[]{"mSharedPrefsPaths", "mPreferencesDir", "mDatabasesDir", "mFilesDir", "mNoBackupFilesDir", "mCacheDir"}) {
			ReflectionHelpers.setField(base, cached, null);
		}
		for (Class<?> prefs : new Class<?>[]{MainData.class, TempData.class, SimpleSetupData.class, PointData.class, TpoData.class, WidgetData.class}) {
			ReflectionHelpers.setStaticField(prefs, "mInstance", null);
		}
		setUp(false);
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setLine1Number(number);
		tm.setSimSerialNumber("8982" + number + "00000");
		UsimApplet.IDEP[7] = (byte) idep;
		if (again) {
			UsimApplet.get().process(new byte[]{(byte) 0x80, (byte) 0xE6, 0, 0});
		}
		while (shadowOf(app).getNextStartedActivity() != null) ;
		shadowOf(android.accounts.AccountManager.get(app)).removeAllAccounts();
		shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account(account, "com.google"));
		return app;
	}

	/** A screen of the phone's own apps, which opens intents of that action (and data scheme). */
	private static void screen(Application app, String pkg, String activity, String action, String scheme) {
		android.content.ComponentName screen = new android.content.ComponentName(pkg, activity);
		android.content.IntentFilter filter = new android.content.IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null) filter.addDataScheme(scheme);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
	}

	/**
	 * The phone's user answers the permission screen the activity's request opened last: allows, or denies, what it
	 * asks. As on a phone the answer becomes the app's permission state and comes back to the request's
	 * onRequestPermissionsResult.
	 */
	public static void answerPermissions(Activity activity, boolean allow) throws InterruptedException {
		Intent asked = systemScreen(activity, PackageManager.ACTION_REQUEST_PERMISSIONS);
		String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
		int[] results = new int[names.length];
		java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (allow) {
			shadowOf(activity.getApplication()).grantPermissions(names);
		} else {
			shadowOf(activity.getApplication()).denyPermissions(names);
		}
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
		idle();
	}

	/**
	 * The phone's user at the lock-screen check (confirm credential) the activity opened last: enters the screen
	 * lock's PIN, and the check answers RESULT_OK, or backs out of it (RESULT_CANCELED).
	 */
	public static void confirmCredential(Activity activity, boolean entersPin) throws InterruptedException {
		Intent check = systemScreen(activity, KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL);
		shadowOf(activity).receiveResult(check, entersPin ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
		idle();
	}

	/** The phone's screen of that action (or one that starts so) the activity opened last; it closes with the user's answer. */
	private static Intent systemScreen(Activity activity, String action) {
		Intent top = shadowOf(activity).peekNextStartedActivity();
		if (top == null || top.getAction() == null || !top.getAction().startsWith(action)) {
			throw new IllegalStateException("no " + action + " screen open: " + top);
		}
		shadowOf(activity).getNextStartedActivity();
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
		if (forResult != null && forResult.intent == top) {
			shadowOf(activity).getNextStartedActivityForResult();
		}
		return top;
	}

	/** Puts the phone on the carrier's network, with that carrier's USIM agent app installed. */
	public static void carrier(Application app, String operator, String name, String agentPackage, int agentVersion) {
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setSimOperator(operator);
		tm.setNetworkOperator(operator);
		tm.setSimOperatorName(name);
		PackageInfo agent = new PackageInfo();
		agent.packageName = agentPackage;
		agent.versionCode = agentVersion;
		agent.applicationInfo = new ApplicationInfo();
		agent.applicationInfo.packageName = agent.packageName;
		shadowOf(app.getPackageManager()).installPackage(agent);
	}

	public static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			Thread.sleep(30);
		}
	}

	/** Runs the main looper until the condition holds (server replies and USIM work come from other threads). */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** The page at url (a web view's, or a path) from the stand-in servers: fetched, or the answer to the form posted (else null). */
	public static String page(String url, String form) throws java.io.IOException {
		String file = url.startsWith("/") ? url : new java.net.URL(url).getFile();
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + StandInServers.PORT + file).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
	}

	/** The phone has NFC, switched on. */
	public static void nfcOn(Application app) {
		org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
		shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
	}

	/** The message of the TmoneyDialog on screen, or null. */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) return null;
		TextView t = d.findViewById(R.id.dialog_content);
		return t == null ? null : t.getText().toString();
	}

	/** Taps the dialog's button (dialog_left, dialog_right or dialog_single) and lets the app go on. */
	public static void tapDialog(int buttonId) throws InterruptedException {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		idle();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Picks a row of the list dialog on screen (birth year, region). */
	public static void pick(int position) throws InterruptedException {
		android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_priority_lvw);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/**
	 * Starts the intent as Android does for its activity's launch mode: a running instance of a single-top, -task
	 * or -instance activity, left under the screens that started it, takes it in onNewIntent and comes back to the
	 * front (onRestart, onStart, onResume); otherwise a new instance starts.
	 */
	public static Activity launch(Intent intent, ActivityController<? extends Activity> running) throws Exception {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		if (info.launchMode != ActivityInfo.LAUNCH_MULTIPLE && running.get().getClass().getName().equals(info.name)) {
			running.pause().stop().newIntent(intent).restart().resume();
			idle();
			return running.get();
		}
		Activity activity = Robolectric.buildActivity(classOf(info.name).asSubclass(Activity.class), intent).setup().get();
		idle();
		return activity;
	}

	public static Class<?> next(Activity a) {
		android.content.Intent i = shadowOf(a).getNextStartedActivity();
		return i == null || i.getComponent() == null ? null : classOf(i.getComponent().getClassName());
	}

	private static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
