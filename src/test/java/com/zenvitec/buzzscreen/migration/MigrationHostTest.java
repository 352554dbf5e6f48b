/*
 * Tests MigrationHost, the app side of the lock-screen bridge, with the peer package simulated by
 * Robolectric. setUp calls init with the peer's package name and sets user id M123, which later
 * tests expect to find in what is sent to the peer. Data storage is checked through DataProvider.
 * Activation and plain requests go through a fake peer Messenger bound in place of the peer's
 * MessengerService, and profile sync is checked through the last broadcast sent. Callback results
 * are appended to a list and compared as its string form, which also checks their order.
 */
package com.zenvitec.buzzscreen.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import com.zenvitec.buzzscreen.bridge.DataProvider;
import com.zenvitec.buzzscreen.bridge.MessengerService;
import com.zenvitec.buzzscreen.bridge.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The lock-screen bridge as the app uses it, with the peer app "com.fenlera.slide" simulated. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationHostTest {
    private static final String PEER = "com.fenlera.slide";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback names are appended here in call order. JUnit makes a new test instance for each
     * test, so the list starts empty every time.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        MigrationHost.init(app, PEER);
        MigrationHost.getUserProfile().setUserId("M123");
    }

    private void installPeer() {
        PackageInfo info = new PackageInfo();
        info.packageName = PEER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PEER;
        info.applicationInfo.metaData = new Bundle();
        // Registers the peer with the use_migration meta-data set to true.
        // activationWithoutPeerReportsNotInstalled skips this step and gets
        // LOCKSCREEN_APP_NOT_INSTALLED.
        info.applicationInfo.metaData.putBoolean("com.zenvitec.buzzscreen.sdk.use_migration", true);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void dataStorageIsSharedWithPeerThroughProvider() {
        // Registers DataProvider under the authority that the queries below use.
        Robolectric.setupContentProvider(DataProvider.class, "com.fenlera.buzzscreen.bridge.DataProvider");
        MigrationHost.getDataStorage().put("TmoneySlidePushAlarm", "Y");
        Uri base = Uri.parse("content://com.fenlera.buzzscreen.bridge.DataProvider/");
        // A key put as "TmoneySlidePushAlarm" is read back under "publisher_TmoneySlidePushAlarm",
        // with the value in column 1 of the row.
        Cursor cursor = app.getContentResolver().query(Uri.withAppendedPath(base, "publisher_TmoneySlidePushAlarm"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Y", cursor.getString(1));

        assertFalse(MigrationHost.isLockScreenAppActivated());
        ContentValues values = new ContentValues();
        values.put("key", "ds_local_sync_LOCKSCREEN_APP_ACTIVATED");
        values.put("value", "true");
        // Inserting the ds_local_sync_ key through the provider makes isLockScreenAppActivated
        // return true.
        app.getContentResolver().insert(base, values);
        assertTrue(MigrationHost.isLockScreenAppActivated());

        values.put("key", "ds_local_only_AUTO_ACTIVATE_TIMESTAMP_DATA");
        values.put("value", "5");
        app.getContentResolver().insert(base, values);
        // A ds_local_only_ key inserted through the provider is not stored, so get returns null.
        assertEquals(null, MigrationHost.getDataStorage().get("ds_local_only_AUTO_ACTIVATE_TIMESTAMP_DATA"));
    }

    @Test
    public void activationRequestIsAnsweredByPeer() {
        installPeer();
        final Bundle[] sent = new Bundle[1];
        Messenger peer = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent[0] = msg.getData();
                // The reply reuses the request's code, and RESPONSE_LOCKSCREEN_APP_ACTIVATED set
                // to true leads to onActivated.
                Message reply = Message.obtain(null, msg.what);
                Bundle data = new Bundle();
                data.putBoolean("RESPONSE_LOCKSCREEN_APP_ACTIVATED", true);
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });
        ComponentName service = new ComponentName(PEER, MessengerService.class.getName());
        // Binding to the peer's MessengerService component now connects to this fake Messenger.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, peer.getBinder());

        MigrationHost.requestActivation(new MigrationHost.OnRequestActivateResponseListener() {
            @Override public void onActivated() { results.add("activated"); }
            @Override public void onAlreadyActivated() { results.add("already"); }
            @Override public void onError(MigrationHost.RequestActivationError reason) { results.add(reason.name()); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[activated]", results.toString());
        // The request carries the user id from setUp inside the BUZZ_MIGRATION_DATA bundle.
        assertEquals("M123", sent[0].getBundle("BUZZ_MIGRATION_DATA").getString("user_id"));
    }

    @Test
    public void twoRequestsWithOneCodeGetTheirOwnReplies() {
        Messenger peer = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // echoes each request's data as its reply
                Message reply = Message.obtain(null, msg.what);
                // Echoing the data lets the test tell from each reply which request it answers.
                reply.setData(msg.getData());
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }
        });
        ComponentName service = new ComponentName(PEER, MessengerService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, peer.getBinder());

        MigrationHost.RequestHandler handler = MigrationHost.getRequestHandler();
        // Both requests use code 5, so the code alone cannot route the replies.
        handler.request(5, bundleOf("first"), listener("a"));
        shadowOf(Looper.getMainLooper()).runOneTask(); // the service connects and the first request goes out
        handler.request(5, bundleOf("second"), listener("b"));
        shadowOf(Looper.getMainLooper()).idle();
        // Each listener gets the reply to its own request, in the order sent, even though both
        // share code 5.
        assertEquals("[a:first, b:second]", results.toString());
    }

    /**
     * Builds request data holding one "value" string, which the echo peer sends back and the
     * listener records.
     */
    private static Bundle bundleOf(String value) {
        Bundle data = new Bundle();
        data.putString("value", value);
        return data;
    }

    private Request.OnResponseListener listener(final String name) {
        return new Request.OnResponseListener() {
            @Override public void onFail(Request.FailReason reason) { results.add(name + ":" + reason.name()); }
            @Override public void onResponse(Bundle data) { results.add(name + ":" + data.getString("value")); }
        };
    }

    @Test
    public void activationWithoutPeerReportsNotInstalled() {
        MigrationHost.requestActivation(new MigrationHost.OnRequestActivateResponseListener() {
            @Override public void onActivated() { results.add("activated"); }
            @Override public void onAlreadyActivated() { results.add("already"); }
            @Override public void onError(MigrationHost.RequestActivationError reason) { results.add(reason.name()); }
        });
        // The error is reported during the call itself, with no looper idle, since the peer was
        // never installed.
        assertEquals("[LOCKSCREEN_APP_NOT_INSTALLED]", results.toString());
    }

    @Test
    public void userProfileSyncIsPostedToPeer() {
        MigrationHost.requestUserProfileSync();
        // The last broadcast sent is the sync request, addressed to the peer package by its
        // component.
        Intent posted = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("USER_PROFILE_SYNC_REQUESTED", posted.getAction());
        assertEquals(PEER, posted.getComponent().getPackageName());
        assertEquals("M123", posted.getStringExtra("user_id"));
    }
}
