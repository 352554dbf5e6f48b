/*
 * Builds the notifications for real-time findings, which all share one group key, and inspects the
 * app's active notifications to manage that group. GetLargeIcon and the intent helpers produce the
 * parts that GetNotification assembles on a channel made by CreateNotificationChannel. The three
 * query methods read the system's current list of this app's notifications through active, so
 * their answers change as notices are posted or dismissed.
 */
package net.melvivio.droidx3.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.service.notification.StatusBarNotification;

import net.melvivio.droidx3.common.Constants;

// Builds the real-time detection notices (one per finding, grouped under a summary).
public class NotificationUtil {
	/**
	 * Chooses the PendingIntent factory in createPendingIntent; SERVICE is also the default
	 * branch.
	 */
	public enum PENDING_DEST_TYPE { SERVICE, ACTIVITY, BROADCAST }


	/**
	 * Returns null for a package that is not installed; a drawable that is not a BitmapDrawable is
	 * drawn onto a new bitmap.
	 */
	public static Bitmap GetLargeIcon(PackageManager pm, String pack) {
		try {
			Drawable d = pm.getApplicationIcon(pack);
			if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
			// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a size;
			// Math.max raises such values to 1 so createBitmap does not throw.
			Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			d.setBounds(0, 0, c.getWidth(), c.getHeight());
			d.draw(c);
			return b;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Intent createIntent(String action, Class<?> target, int flags, boolean removeType, Context context) {
		Intent intent = new Intent(context, target);
		intent.setAction(action);
		// -1 keeps the Intent's default flags; any other value replaces all flags, because
		// setFlags overwrites rather than adds.
		if (flags != -1) intent.setFlags(flags);
		intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, removeType);
		return intent;
	}

	public static PendingIntent createPendingIntent(PENDING_DEST_TYPE type, Intent intent, Context context) {
		// FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras;
		// FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		// The request code is the action's hash, so intents with different actions get separate
		// PendingIntents, while one action reuses and updates one. A null action gives 0; two
		// actions with equal hashes share a code.
		int code = intent.getAction() == null ? 0 : intent.getAction().hashCode();
		switch (type) {
			case ACTIVITY: return PendingIntent.getActivity(context, code, intent, flags);
			case BROADCAST: return PendingIntent.getBroadcast(context, code, intent, flags);
			default: return PendingIntent.getService(context, code, intent, flags);
		}
	}

	public static Notification.Action createNotificationAction(Icon icon, CharSequence title, PendingIntent intent) {
		return new Notification.Action.Builder(icon, title, intent).build();
	}

	public static Notification GetNotification(Context context, String channelId, Bitmap largeIcon, CharSequence title,
			String ticker, String content, int smallIcon, boolean summary, String groupKey, Notification.Action primary,
			Notification.Action secondary, PendingIntent contentIntent, PendingIntent deleteIntent) {
		// setAutoCancel removes the notice when it is tapped; the group key and summary flag tie
		// the findings to their summary notice.
		Notification.Builder b = new Notification.Builder(context, channelId)
				.setSmallIcon(smallIcon)
				.setContentTitle(title)
				.setGroup(groupKey)
				.setGroupSummary(summary)
				.setAutoCancel(true);
		// Each optional part is skipped when null, so callers can pass null for anything they
		// lack.
		if (largeIcon != null) b.setLargeIcon(largeIcon);
		if (ticker != null) b.setTicker(ticker);
		if (content != null) b.setContentText(content);
		// The primary action is added first, so it is shown before the secondary.
		if (primary != null) b.addAction(primary);
		if (secondary != null) b.addAction(secondary);
		if (contentIntent != null) b.setContentIntent(contentIntent);
		if (deleteIntent != null) b.setDeleteIntent(deleteIntent);
		return b.build();
	}

	public static void CreateNotificationChannel(Context context, String name, String id, String description) {
		NotificationManager nm = context.getSystemService(NotificationManager.class);
		if (nm == null) return;
		// IMPORTANCE_HIGH allows heads-up display. Creating a channel whose id already exists does
		// not change its importance.
		NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
		if (description != null) channel.setDescription(description);
		nm.createNotificationChannel(channel);
	}

	private static StatusBarNotification[] active(Context context) {
		NotificationManager nm = context.getSystemService(NotificationManager.class);
		// getActiveNotifications lists only this app's notifications; with no NotificationManager
		// an empty array is used, so the queries see nothing active.
		return nm == null ? new StatusBarNotification[0] : nm.getActiveNotifications();
	}

	public static boolean IsActiveGroupSummaryNotification(Context context, int summaryId) {
		for (StatusBarNotification n : active(context)) {
			// Matches by id alone, ignoring tag and group.
			if (n.getId() == summaryId) return true;
		}
		return false;
	}

	// true while fewer than two findings are shown, so no summary is needed yet
	public static boolean UnderCountNotification(Context context) {
		int count = 0;
		for (StatusBarNotification n : active(context)) {
			// Counts every notice in the group, including the summary. Example: one finding shown
			// gives 1, so the result is true; a second finding gives 2, so it is false.
			if (Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY.equals(n.getNotification().getGroup())) count++;
		}
		return count < 2;
	}

	// true when only the summary is left of the group
	public static boolean IsLeftGroupNotification(Context context, int summaryId) {
		for (StatusBarNotification n : active(context)) {
			// Any group member other than the summary gives false at once; with no group notices
			// at all, the result is true as well.
			if (n.getId() != summaryId && Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY.equals(n.getNotification().getGroup())) return false;
		}
		return true;
	}
}
