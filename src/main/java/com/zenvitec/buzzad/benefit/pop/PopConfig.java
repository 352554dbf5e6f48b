package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.UnitConfig;
import com.zenvitec.buzzad.benefit.pop.feedback.DefaultPopFeedbackHandler;
import com.zenvitec.buzzad.benefit.pop.feedback.PopFeedbackHandler;
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopAdMessageView;
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopAnonymousMessageView;
import com.zenvitec.buzzad.benefit.pop.message.DefaultPopArticleMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopAnonymousMessageView;
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;

/** Settings of a pop unit: its icons, preview interval, views, service and feed. */
public class PopConfig implements UnitConfig {
    public enum PopMode { DEFAULT_POP, PEDOMETER_POP }

    public enum PopIdleMode { TRANSLUCENT, INVISIBLE }

    public static final long DEFAULT_PREVIEW_INTERVAL_IN_MILLIS = 1800000L;
    public static final long DEFAULT_IDLE_TIME_IN_MILLIS = 3000L;

    private final String unitId;
    private final int iconResId;
    private final int rewardReadyIconResId;
    private final Long previewIntervalInMillis;
    private final Class<? extends PopAnonymousMessageView> popAnonymousMessageViewClass;

    private PopConfig(Builder builder) {
        unitId = builder.unitId;
        iconResId = builder.iconResId;
        rewardReadyIconResId = builder.rewardReadyIconResId;
        previewIntervalInMillis = builder.previewIntervalInMillis;
        popAnonymousMessageViewClass = builder.popAnonymousMessageViewClass;
    }

    public static PopConfig defaultPopConfig(Context context, String unitId) {
        return new Builder(context, unitId).build();
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    public FeedConfig buildFeedConfig(Context context) {
        return new FeedConfig.Builder(context, unitId).build();
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getRewardReadyIconResId() {
        return rewardReadyIconResId;
    }

    public int getRemovePreviewIconResId() {
        return R.drawable.bz_pop_icon_remove_preview;
    }

    public Long getPreviewIntervalInMillis() {
        return previewIntervalInMillis;
    }

    public long getIdleTimeInMillis() {
        return DEFAULT_IDLE_TIME_IN_MILLIS;
    }

    public PopMode getPopMode() {
        return PopMode.DEFAULT_POP;
    }

    /** Null: this pop has no pedometer mode. */
    public PedometerConfig getPedometerConfig() {
        return null;
    }

    public PopIdleMode getCurrentPopIdleMode(Context context) {
        return PopIdleMode.TRANSLUCENT;
    }

    public SidePosition getInitialSidePosition() {
        return new SidePosition(SidePosition.Side.RIGHT, 0.6f);
    }

    public String getPopExitUnitId() {
        return null;
    }

    public PopNotificationConfig getPopNotificationConfig(Context context) {
        return new PopNotificationConfig.Builder(context).build();
    }

    public Class<? extends PopControlService> getPopControlServiceClass() {
        return DefaultPopControlService.class;
    }

    public Class<? extends PopFeedbackHandler> getPopFeedbackHandlerClass() {
        return DefaultPopFeedbackHandler.class;
    }

    public Class<? extends PopMenu> getPopIconClass() {
        return PopMenu.class;
    }

    public Class<? extends PopAdMessageView> getPopAdMessageViewClass() {
        return DefaultPopAdMessageView.class;
    }

    public Class<? extends PopArticleMessageView> getPopArticleMessageViewClass() {
        return DefaultPopArticleMessageView.class;
    }

    public Class<? extends PopAnonymousMessageView> getPopAnonymousMessageViewClass() {
        return popAnonymousMessageViewClass;
    }

    public static class Builder {
        private final String unitId;
        private int iconResId = R.drawable.bz_pop_icon;
        private int rewardReadyIconResId = R.drawable.bz_pop_icon_reward_ready;
        private Long previewIntervalInMillis = DEFAULT_PREVIEW_INTERVAL_IN_MILLIS;
        private Class<? extends PopAnonymousMessageView> popAnonymousMessageViewClass = DefaultPopAnonymousMessageView.class;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder iconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder rewardReadyIconResId(int rewardReadyIconResId) {
            this.rewardReadyIconResId = rewardReadyIconResId;
            return this;
        }

        public Builder previewIntervalInMillis(long previewIntervalInMillis) {
            this.previewIntervalInMillis = previewIntervalInMillis;
            return this;
        }

        public Builder popAnonymousMessageViewClass(Class<? extends PopAnonymousMessageView> popAnonymousMessageViewClass) {
            this.popAnonymousMessageViewClass = popAnonymousMessageViewClass;
            return this;
        }

        public PopConfig build() {
            return new PopConfig(this);
        }
    }
}
