/*
 * Handles one broadcast action by reading the reward amount and a serialized
 * RewardNotificationConfig from the intent, then posting a single notification whose title states
 * the reward. It uses its own channel and a fixed id, so each new reward notification replaces the
 * previous one. That id differs from NotificationConfig's default 5100, so it does not replace a
 * push notification posted with that default.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zenvitec.buzzad.benefit.notification.R;

/** Posts the reward notification that BuzzAdPush.showRewardNotification asks for. */
public class PushNotificationReceiver extends BroadcastReceiver {
    static final String ACTION_SHOW_REWARD_NOTIFICATION = "com.zenvitec.buzzad.benefit.presentation.notification.ACTION_SHOW_REWARD_NOTIFICATION";
    static final String EXTRA_REWARD = "com.zenvitec.buzzad.benefit.presentation.notification.EXTRA_REWARD";
    static final String EXTRA_REWARD_NOTIFICATION_CONFIG = "com.zenvitec.buzzad.benefit.presentation.notification.EXTRA_REWARD_NOTIFICATION_CONFIG";
    static final String CHANNEL_ID = "bz_notiplus_reward";
    static final int NOTIFICATION_ID = 5101;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (!ACTION_SHOW_REWARD_NOTIFICATION.equals(intent.getAction())) {
            return;
        }
        RewardNotificationConfig config = (RewardNotificationConfig) intent.getSerializableExtra(EXTRA_REWARD_NOTIFICATION_CONFIG);
        // A missing reward extra shows as 0 in the title.
        int reward = intent.getIntExtra(EXTRA_REWARD, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later need the channel before posting; it shares the push channel's
            // name but not its id.
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.bz_notiplus_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(config.getSmallIconResId())
                .setContentTitle(context.getString(R.string.bz_notiplus_reward_notification, reward))
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
