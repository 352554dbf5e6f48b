package com.zenvitec.buzzscreen.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.google.gson.JsonParser;
import com.zenvitec.buzzscreen.bridge.EventReceiver;
import com.zenvitec.buzzscreen.bridge.MessengerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.XorStringDecoder;

/** The bridge as the app's CApplication wires it at start: its slide-alarm responder and its slide-setting event listener. */
@RunWith(RobolectricTestRunner.class)
public class AppBridgeTest {
    private Application app;

    @Before
    public void setUp() {
        app = ShellDevice.setUp();
    }

    @Test
    public void slideAlarmRequestFromPeerChangesSettingAndAnswers() throws Exception {
        // The user agreed to the lock-screen terms; the slide's push alarm is off.
        TmoneyData.getInstance(app).setStrLockerTerms("Y");
        TmoneyData.getInstance(app).setNotifyOnOffLocker(false);
        IBinder binder = Robolectric.setupService(MessengerService.class).onBind(new Intent());
        final List<Bundle> replies = new ArrayList<>();
        // The peer sends request code 2288 with the 10000 offset of host-registered responders.
        Message msg = Message.obtain(null, 12288);
        Bundle data = new Bundle();
        data.putBoolean("isTmoneySlideAlarmOn", true);
        msg.setData(data);
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                replies.add(reply.getData());
            }
        });
        new Messenger(binder).send(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertTrue(replies.get(0).getBoolean("setSlideAlarmResult"));
        assertTrue(TmoneyData.getInstance(app).getNotifyOnOffLocker());
    }

    @Test
    public void slideSettingEventIsRegisteredWithServerAndAnswered() throws Exception {
        // The event name CApplication registers (a hidden string: the same call gives the same token).
        String event = XorStringDecoder.w(311438928, -1670900190, new byte[] {}, -41123229, 901625646);
        // The consent is the member's: the server keeps it on the member's account.
        ShellDevice.servers.accounts.put("tester01", JsonParser.parseString("{mbr_id:'tester01',mbr_mng_no:'M000000001'}").getAsJsonObject());
        MemberData.getInstance(app).setManageNumber("M000000001");
        new EventReceiver().onReceive(app, new Intent("publisher_" + event)
                .putExtra("isTmoneySlideOn", true).putExtra("tmoneySlideProcessId", "p7"));
        assertTrue(ShellDevice.waitFor(() -> answer() != null));
        assertTrue(answer().getBooleanExtra("setSlideResult", false));
        assertEquals("p7", answer().getStringExtra("tmoneySlideProcessId"));
        assertFalse(ShellDevice.servers.requests.isEmpty());
    }

    private Intent answer() {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("publisher_setSlideFormM".equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }
}
