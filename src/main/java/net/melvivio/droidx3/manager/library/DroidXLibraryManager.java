// decodeString/decryptString: hidden-string stand-ins; they decode nothing and return a stable token made
// from their argument (net.melvivio.HiddenStrings in stubs/).
package net.melvivio.droidx3.manager.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import net.melvivio.HiddenStrings;
import net.melvivio.d3o.library.LibraryManagerRunner;
import net.melvivio.d3o.library.LibraryServiceConnection;
import net.melvivio.d3o.library.MessageHandler;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

// The app's handle on the DroidX service: keeps its settings, binds the service and sends it the app's requests.
public class DroidXLibraryManager {
	/**
	 * Tag passed to every DXLog call in this class and handed out by getLogTag.
	 */
	private static final String logTag = "DroidXLibraryManager";
	private static DroidXLibraryManager instance;
	/**
	 * Static, so there is one flag for the whole process. Only setBound writes it, while
	 * startService, stopService and chkProc read it.
	 */
	private static boolean bound;

	private Context context;
	private DroidXCallbackListenerV2 callbackListener;
	private MessageHandler serviceClient;
	/**
	 * The same object goes to bindService and unbindService; Android matches an unbind to its bind
	 * by this connection instance.
	 */
	private final LibraryServiceConnection connection = new LibraryServiceConnection(this);
	/**
	 * Set by getDroidXVersion and cleared only by runDeferred, so a version request stays pending
	 * until a listener can take the answer.
	 */
	private boolean versionRequested;

	private DroidXLibraryManager() {}

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized DroidXLibraryManager getInstance() {
		if (instance == null) instance = new DroidXLibraryManager();
		return instance;
	}

	public static synchronized DroidXLibraryManager getInstance(Context context) {
		// Keeps the application context rather than the one passed in, so the singleton holds no
		// Activity; each call replaces the context stored before.
		getInstance().context = context.getApplicationContext();
		return instance;
	}

	public static String decodeString(String s) { return HiddenStrings.token(s); }
	public static String decryptString(String s) { return HiddenStrings.token(s); }

	public static String getLogTag() { return logTag; }
	/**
	 * These static accessors take the instance explicitly so that classes outside this one can
	 * reach its private fields.
	 */
	public static MessageHandler getServiceClient(DroidXLibraryManager m) { return m.serviceClient; }
	public static void setServiceClient(DroidXLibraryManager m, MessageHandler client) { m.serviceClient = client; }
	public static void setBound(boolean b) { bound = b; }
	public static DroidXCallbackListenerV2 getCallbackListener(DroidXLibraryManager m) { return m.callbackListener; }
	public static boolean shouldRunConnectWorker(DroidXLibraryManager m) { return m.versionRequested; }

	// a request made before the service was bound
	public static void runDeferred(DroidXLibraryManager m) {
		// With no listener the flag is left set, so the request is answered on a later call once a
		// listener exists.
		if (!m.versionRequested || m.callbackListener == null) return;
		m.versionRequested = false;
		// The first array holds the installed pattern version, then the engine version; the second
		// holds the embedded pattern version, all as decimal strings.
		m.callbackListener.callbackEngineVersion(
				new String[] { String.valueOf(GlobalValues.getInstalledPatternVersion()), String.valueOf(GlobalValues.getEngineVersion()) },
				new String[] { String.valueOf(GlobalValues.getEmbeddedPatternVersion()) });
	}

	/**
	 * These settings go to GlobalValues, not to this instance, so they apply to the whole process.
	 */
	public void setNotificationUse(boolean use) { GlobalValues.setNotificationUse(use); }
	public void setLogView(boolean view) { GlobalValues.setLogView(view); }
	public void setIntroView(boolean view) { GlobalValues.setIntroView(view); }
	public void setUpdateMaxTime(int maxTimeMs) { GlobalValues.setUpdateMaxTime(maxTimeMs); }
	public void setDefaultRemoveDialogMode(boolean mode) { GlobalValues.setbDefaultRemoveDialogMode(mode); }
	public void setUseStorage(boolean use) { GlobalValues.setUseStorage(use); }

	public void setDXCallbackListener(DroidXCallbackListenerV2 listener) {
		callbackListener = listener;
		// When a service client already exists, the listener is forwarded at once; otherwise only
		// the field keeps it.
		if (serviceClient != null) serviceClient.setDXCallbackListener(listener);
	}

	public void startService() {
		// A call while bound does nothing, so repeated starts do not bind twice.
		if (bound) return;
		Intent intent = new Intent(context, DroidXLibraryService.class);
		// BIND_AUTO_CREATE starts the service if it is not running. If bindService returns false,
		// the failure is only logged and bound stays unchanged.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			DXLog.LOGE(logTag, decryptString(""));
		}
	}

	public void stopService() {
		if (bound) {
			// Guarded by bound because unbindService throws IllegalArgumentException for a
			// connection that is not registered.
			context.unbindService(connection);
			setBound(false);
			serviceClient = null;
		}
		// Runs whether or not the service was bound, so a started service is stopped either way.
		context.stopService(new Intent(context, DroidXLibraryService.class));
	}

	// the service is bound and running
	public boolean chkProc() {
		// Both must hold: bound can be set before the service client has been received, or cleared
		// after it was.
		return bound && serviceClient != null;
	}

	public void getDroidXVersion(int type) {
		// The flag is set before the check so that a request made while unbound is still answered
		// later; when bound, the runner is posted to the main thread.
		versionRequested = true;
		if (chkProc()) new Handler(Looper.getMainLooper()).post(new LibraryManagerRunner(this));
	}

	private void send(int action) {
		// Without a client the action is logged and dropped, not queued.
		if (serviceClient == null) {
			DXLog.LOGE(logTag, decryptString(""));
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt(Constants.DX_ACTION, action);
		serviceClient.sendMessage(bundle);
	}

	/**
	 * Each request sends only its action code through send; no result comes back from these calls.
	 */
	public void runUpdate() { send(2); }
	public void runRootingCheck() { send(16); }
	public void runFastMalwareScan() { send(17); }
}
