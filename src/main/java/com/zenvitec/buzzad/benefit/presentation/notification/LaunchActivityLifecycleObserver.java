/*
 * Watches every activity creation and reacts only to one whose intent carries a feed unit id,
 * opening that unit's feed on top of it. The other lifecycle callbacks do nothing.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;

import javax.inject.Inject;

/**
 * A push notification opens the app's launch activity with the feed unit it announces; once that
 * activity is created, this opens the unit's feed over it.
 */
public class LaunchActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    static final String EXTRA_FEED_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.notification.EXTRA_FEED_UNIT_ID";

    @Inject
    public LaunchActivityLifecycleObserver() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String unitId = activity.getIntent() == null ? null : activity.getIntent().getStringExtra(EXTRA_FEED_UNIT_ID);
        // A saved state means the activity is being recreated, for example after rotation, and the
        // feed was already opened on its first creation.
        if (unitId != null && savedInstanceState == null) {
            // The extra is removed before the feed opens, so later reads of this same intent do
            // not see the unit id again.
            activity.getIntent().removeExtra(EXTRA_FEED_UNIT_ID);
            new FeedHandler(activity, unitId).startFeedActivity(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
