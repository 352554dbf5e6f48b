/*
 * Creates the app's notification channels, builds notifications for them, and posts or cancels
 * them through NotificationManager. On Android 8.0 and later createChannel should run before
 * posting, since every builder names a channel id. deleteOldchannel cancels every shown
 * notification and removes earlier channel ids. The builder overloads chain: each wider one calls
 * the narrower one and adds a content intent or a small icon, and all of them start from
 * createDefultBuilder. builder(Context) builds a ready-made changed-USIM notice that opens
 * IntroActivity, and returns null outside 8:00 to 21:00.
 */
package com.fenlera.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fenlera.R;
import com.fenlera.activity.IntroActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

import java.util.Calendar;

public class NotificationHelper {
    /**
     * Channel ids registered by createChannel; each is paired with a NAME constant below.
     */
    public static final String NOTIFICATION_CHANNEL_ID_DEFAULT = "notification.channel.id.a.default";
    public static final String NOTIFICATION_CHANNEL_ID_PUSH = "notification.channel.id.b.push";
    public static final String NOTIFICATION_CHANNEL_ID_TPO = "notification.channel.id.c.tpo";
    public static final String NOTIFICATION_CHANNEL_ID_AD_INSTALL = "notification.channel.id.d.adinstall";
    public static final String NOTIFICATION_CHANNEL_ID_SERVICE = "notification.channel.id.e.service";
    public static final String NOTIFICATION_CHANNEL_ID_DROIDX = "notification.channel.id.f.droid";

    /**
     * Labels the user sees for each channel in the system notification settings.
     */
    public static final String NOTIFICATION_CHANNEL_NAME_DEFAULT = "기본알림";
    public static final String NOTIFICATION_CHANNEL_NAME_PUSH = "공지사항 & 이벤트";
    public static final String NOTIFICATION_CHANNEL_NAME_TPO = "대중교통 결제 알림";
    public static final String NOTIFICATION_CHANNEL_NAME_AD_INSTALL = "설치형 광고";
    public static final String NOTIFICATION_CHANNEL_NAME_SERVICE = "서비스 실행";
    public static final String NOTIFICATION_CHANNEL_NAME_DROIDX = "Droid-X Antivirus";

    /**
     * Id for the changed-USIM notification; posting again with it replaces the shown one, and
     * cancel with it removes it.
     */
    public static final int NOTIFICATION_ID_CHANGED_USIM = 99999;


    public static int icon = R.drawable.dx_notification_icon_w;

    /**
     * Vibration pattern in milliseconds, where the first value is a delay: wait 100, vibrate 250,
     * pause 100, vibrate 250.
     */
    static long[] VIBRATE = new long[]{100, 250, 100, 250};
    /**
     * The LED blinks green, 300 ms on and 1000 ms off. On Android 8.0 and later the channel's own
     * light and vibration settings apply instead of these builder values.
     */
    static int LED_ARGB = Color.GREEN;
    static int LED_ON_MS = 300;
    static int LED_OFF_MS = 1000;



    public static final String TAG = "NotificationHelper";

    /**
     * Returns null when the hour check fails, so callers must test the result before calling
     * notify.
     */
    public static NotificationCompat.Builder builder(final Context context) {

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        LogHelper.d(TAG, "noti time(8:00 ~ 21:00) cur[" + hour + "]");

        // Only notify between 8:00 and 21:00
        if (hour < 8 || hour > 21 || (hour == 21 && min > 0)) {
            return null;
        }

        Intent resultIntent = new Intent(context, IntroActivity.class);
        // setPackage keeps the Intent within this app. FLAG_IMMUTABLE stops the receiver from
        // filling in the Intent, and Android 12 and later require a mutability flag.
        resultIntent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = NotificationHelper.builder(context, NOTIFICATION_CHANNEL_ID_DEFAULT, context.getString(R.string.toast_msg_changed_usim_ticker),
                context.getString(R.string.app_name), context.getString(R.string.toast_msg_changed_usim_msg), pendingIntent);
        mBuilder.setSmallIcon(AppManager.getInstance(context).getIconNoti());
        // The large icon is decoded from the app icon resource each time this builder is made.
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), AppManager.getInstance(context).getIcon()));

        return mBuilder;
    }

    /**
     * BigTextStyle lets the full text show when the notification is expanded; the ticker is set
     * only when it is non-empty.
     */
    public static NotificationCompat.Builder builder(Context context, String channelId, String ticker, String title, String text) {
        NotificationCompat.Builder nBuilder = createDefultBuilder(context, channelId);
        setText(nBuilder, ticker, title, text);

        if (!TextUtils.isEmpty(ticker)) nBuilder.setTicker(ticker);

        nBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        nBuilder.setContentTitle(title).setContentText(text);

        return nBuilder;
    }

    /**
     * Adds the action run when the notification is tapped.
     */
    public static NotificationCompat.Builder builder(Context context, String channelId, String ticker, String title, String text, PendingIntent pendingIntent) {
        NotificationCompat.Builder nBuilder = builder(context, channelId, ticker, title, text);
        nBuilder.setContentIntent(pendingIntent);

        return nBuilder;
    }

    /**
     * iconId replaces the small icon that createDefultBuilder took from AppManager.
     */
    public static NotificationCompat.Builder builder(Context context, String channelId, String ticker, String title, String text, PendingIntent pendingIntent, int iconId) {
        NotificationCompat.Builder nBuilder = builder(context, channelId, ticker, title, text, pendingIntent);
        nBuilder.setSmallIcon(iconId);

        return nBuilder;
    }

    /**
     * Removes the posted notification with this id; nothing happens if none is shown.
     */
    public static void cancel(final Context context, final int id) {
        LogHelper.d(TAG, "cancel : " + id);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Does nothing below Android 8.0. Push is the only HIGH channel with a badge, and default is
     * DEFAULT without one. The other four are MIN with no lights or vibration. Android keeps a
     * channel's importance once it exists, so changing values here does not alter channels already
     * created on a device.
     */
    public static void createChannel(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = null;

            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_PUSH, NOTIFICATION_CHANNEL_NAME_PUSH, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setVibrationPattern(VIBRATE);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_DEFAULT, NOTIFICATION_CHANNEL_NAME_DEFAULT, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(false);
            notificationChannel.setVibrationPattern(VIBRATE);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_DROIDX, NOTIFICATION_CHANNEL_NAME_DROIDX, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_SERVICE, NOTIFICATION_CHANNEL_NAME_SERVICE, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_AD_INSTALL, NOTIFICATION_CHANNEL_NAME_AD_INSTALL, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID_TPO, NOTIFICATION_CHANNEL_NAME_TPO, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);


        }
    }

    /**
     * Base of every builder here: it stamps the current time, dismisses on tap, sets lights and
     * VIBRATE, and takes the small icon from AppManager. The channel id is given both to the
     * constructor and to setChannelId.
     */
    public static NotificationCompat.Builder createDefultBuilder(Context context, String channelId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setLights(LED_ARGB, LED_ON_MS, LED_OFF_MS)
                .setVibrate(VIBRATE)
                .setSmallIcon(AppManager.getInstance(context).getIconNoti())
                .setChannelId(channelId)
        ;

        return builder;
    }

    /**
     * Fixed ticker and title on the MIN service channel, with no content text and no content
     * intent.
     */
    public static NotificationCompat.Builder createForegroundBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID_SERVICE)
                .setTicker("서비스 실행중")
                .setContentTitle("서비스를 실행중입니다.")
                .setAutoCancel(true)
                .setSmallIcon(AppManager.getInstance(context).getIconNoti())
                .setChannelId(NOTIFICATION_CHANNEL_ID_SERVICE)
        ;

        return builder;
    }

    /**
     * Same shape as createForegroundBuilder, but on the MIN transit-payment (TPO) channel.
     */
    public static NotificationCompat.Builder createTpoForegroundBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID_TPO)
                .setTicker("대중교통 결제 알림 실행중")
                .setContentTitle("대중교통 결제 알림을 실행중입니다.")
                .setAutoCancel(true)
                .setSmallIcon(AppManager.getInstance(context).getIconNoti())
                .setChannelId(NOTIFICATION_CHANNEL_ID_TPO)
        ;

        return builder;
    }

    /**
     * Cancels every notification of this app first, then deletes each older channel id in its own
     * try block. If one delete throws, it is logged and the remaining ids are still deleted.
     */
    public static void deleteOldchannel(Context context) {
        LogHelper.d(TAG, "deleteOldchannel");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        try {
            notificationManager.deleteNotificationChannel("notification.channel.id.default");
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        try {
            notificationManager.deleteNotificationChannel("notification.channel.id.fpms");
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        try {
            notificationManager.deleteNotificationChannel("notification.channel.id.tpo");
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        try {
            notificationManager.deleteNotificationChannel("notification.channel.id.ad.instll");
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        try {
            notificationManager.deleteNotificationChannel("notification.channel.id.service");
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        try {
            notificationManager.deleteNotificationChannel("notification.channel.id.droid");
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        try {
            notificationManager.deleteNotificationChannel("notification.channel.id.b.fpms");
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    /**
     * Posting with an id already on screen replaces that notification.
     */
    public static void notify(Context context, int id, Notification noti) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, noti);
    }

    /**
     * The builder is built only at post time, so changes made to it up to this call are included.
     */
    public static void notify(Context context, int id, NotificationCompat.Builder noti) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, noti.build());
    }

    /**
     * Sets the default notification sound only in normal ringer mode, so silent and vibrate modes
     * get no sound.
     */
    private static NotificationCompat.Builder setSound(Context context, NotificationCompat.Builder builder) {

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            builder.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
        }

        return builder;
    }

    /**
     * The ticker is set only when it is non-empty; title and text are always set, even when null.
     */
    private static NotificationCompat.Builder setText(NotificationCompat.Builder builder, String ticker, String title, String text) {
        if (!TextUtils.isEmpty(ticker)) builder.setTicker(ticker);
        builder.setContentTitle(title).setContentText(text);

        return builder;
    }
}
