package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import androidx.core.content.ContextCompat;

@SuppressWarnings("WeakerAccess, unused")
public class PopNotificationConfig {
    /**
     * The same value as the id used by PopControlService.startPlaceholderForeground, so by default
     * both share one notification slot.
     */
    public static final int DEFAULT_NOTIFICATION_ID = 5000;

    /**
     * A resource id of the small icon in the Pop service notification.
     */
    private final int smallIconResId;

    /**
     * A title of the Pop service notification.
     */
    private final String title;

    /**
     * A text of the Pop service notification.
     */
    private final String text;

    /**
     * A color of the Pop service notification and small icon, or {@code null} if not set.
     */
    private final Integer color;

    /**
     * An Id of the Pop service notification.
     *
     * If {@code notificationId} is same with other notification, then the previous Pop service
     * notification is replaced with the new one.
     */
    private final int notificationId;

    /**
     * Immutable. Only the Builder creates instances.
     */
    private PopNotificationConfig(int smallIconResId, String title, String text, Integer color, int notificationId) {
        this.smallIconResId = smallIconResId;
        this.title = title;
        this.text = text;
        this.color = color;
        this.notificationId = notificationId;
    }

    /**
     * Null means no color was set on the builder.
     */
    public Integer getColor() {
        return this.color;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private final Context context;

        private int smallIconResId;
        private String title;
        private String text;
        private Integer color = null;
        /**
         * Each setter overwrites the field, so the last call wins between color and colorResId,
         * text and textResId, or title and titleResId.
         */
        private int notificationId = DEFAULT_NOTIFICATION_ID;

        /**
         * Creates an {@link Builder} object.
         *
         * If fields weren't set, then it has the following default values
         * <ul>
         *     <li>smallIconResId = the application's icon</li>
         *     <li>title = getString(R.string.bz_pop_notification_config_title)</li>
         *     <li>text = getString(R.string.bz_pop_notification_config_text)</li>
         *     <li>notificationId = PopNotificationConfig.DEFAULT_NOTIFICATION_ID</li>
         * </ul>
         *
         * @param context A context
         */
        public Builder(Context context) {
            // Keeps the application context, so a retained builder does not hold the passed
            // Activity or Service. Resources resolved later still work.
            this.context = context.getApplicationContext();
            smallIconResId = context.getApplicationInfo().icon;
            title = context.getString(R.string.bz_pop_notification_config_title);
            text = context.getString(R.string.bz_pop_notification_config_text);
        }

        /**
         * Creates {@link PopNotificationConfig} from the fields.
         *
         * @return An {@link PopNotificationConfig} object
         */
        public PopNotificationConfig build() {
            // Can be called repeatedly. Each call returns a separate snapshot of the current
            // fields.
            return new PopNotificationConfig(this.smallIconResId, title, text, color, notificationId);
        }

        /**
         * Sets a color of a Pop service notification and small icon.
         *
         * The value must be an ARGB integer as would be returned by {@link android.graphics.Color#argb(int, int, int, int)}.
         *
         * @param color An ARGB integer
         */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * Sets a color of a Pop service notification and small icon.
         *
         * @param colorId A resource id of a color
         */
        public Builder colorResId(int colorId) {
            // Resolves the color immediately. Later theme or resource changes do not affect this
            // builder.
            this.color = ContextCompat.getColor(this.context, colorId);
            return this;
        }

        public Builder notificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder smallIconResId(int smallIconResId) {
            this.smallIconResId = smallIconResId;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textResId(int textResId) {
            this.text = this.context.getString(textResId);
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleResId(int titleResId) {
            this.title = this.context.getString(titleResId);
            return this;
        }
    }
}
