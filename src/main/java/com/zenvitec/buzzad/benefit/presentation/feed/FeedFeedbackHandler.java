package com.zenvitec.buzzad.benefit.presentation.feed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/** Tells the user about the feed-open (base) reward: a notice over the feed, or a toast when the host pays it. */
public class FeedFeedbackHandler {
    public View getBaseRewardNotificationView(Activity activity, int reward) {
        TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.bz_view_feed_notification, null);
        view.setText(activity.getString(R.string.bz_pop_feed_open_reward_message, reward));
        return view;
    }

    public void onBridgePointBaseRewardReceived(Context context, int reward) {
        Toast.makeText(context, context.getString(R.string.bz_pop_feed_open_reward_message, reward), Toast.LENGTH_SHORT).show();
    }
}
