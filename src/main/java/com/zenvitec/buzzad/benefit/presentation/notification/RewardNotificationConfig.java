package com.zenvitec.buzzad.benefit.presentation.notification;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

/** The reward notification's small icon; sent to PushNotificationReceiver with the reward. */
public class RewardNotificationConfig implements Serializable {
    private final int smallIconResId;

    public RewardNotificationConfig(@DrawableRes int smallIconResId) {
        this.smallIconResId = smallIconResId;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }
}
