/*
 * Handles a broadcast from the Pop notification and gives each received intent a new random
 * session id. If the action matches and the intent carries a non-empty source extra, it shows the
 * Pop and opens the feed through the component's show-Pop use case, passing the intent data and a
 * POP_SERVICE_NOTI entry point. A notification click event with that session id is tracked for
 * every broadcast, whatever its action.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.application.ShowPopParam;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.cyvinix.const_;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

public class PopNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_SHOW_POP_AND_OPEN_FEED = "com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.ACTION_SHOW_POP_AND_OPEN_FEED";
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.PopNotificationReceiver.EXTRA_UNIT_ID";

    @Inject
    PopEventTracker eventTracker;

    private void trackNotificationClick(ParcelUuid sessionId) {
        // Raw map whose only attribute is the session id.
        Map attributes = new HashMap<>();
        attributes.put(PopEventTracker.EventAttributeKey.POP_SESSION_ID.toString(), sessionId.toString());
        this.eventTracker.trackEvent(PopEventTracker.EventType.POP_SERVICE_NOTI_CLICK,
                PopEventTracker.EventName.NOTIFICATION, attributes);
    }

    private void showPopFromParam(ShowPopParam showPopParam) {
        BuzzAdPopInternal.getComponent()
                .showPopUseCase()
                .showPopAndOpenFeed(showPopParam);
    }

    private boolean isNotEmpty(String string) {
        return string != null && !string.isEmpty();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first, because trackNotificationClick uses eventTracker.
        BuzzAdPopInternal.getComponent().inject(this);
        ParcelUuid sessionId = new ParcelUuid(UUID.randomUUID());
        String action = intent.getAction();

        if (const_.S2(3878).equals(action)) {
            String eventSource = intent.getStringExtra(const_.S2(3879));
            EntryPoint entryPoint = new EntryPoint(EntryPoint.Type.POP_SERVICE_NOTI, null, sessionId);

            // A null or empty source skips showing the Pop, but the click below is still tracked.
            if (isNotEmpty(eventSource)) {
                showPopFromParam(new ShowPopParam(intent.getData(), entryPoint, null));
            }
        }
        trackNotificationClick(sessionId);
    }

}
