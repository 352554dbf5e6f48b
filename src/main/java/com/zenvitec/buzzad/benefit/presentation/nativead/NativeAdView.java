/*
 * Binds a NativeAd to a view and turns taps on the registered views into the ad's click flow. That
 * flow reports the click, opens the creative's click URL, asks the reward server when the ad has a
 * positive reward, and then marks the ad participated. Participation is stored on the NativeAd, so
 * it follows that object to any view. Listeners run from a copy of the list, so one may register
 * another mid-callback without breaking the loop.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a NativeAd. Setting the ad counts as its impression; a tap on a clickable view opens the
 * creative's link, and the first tap on an ad with a reward asks the server for it. Listeners hear
 * impressed, clicked, reward requested, rewarded and participated in that order.
 */
public class NativeAdView extends FrameLayout {
    public interface OnNativeAdEventListener {
        void onImpressed(NativeAdView nativeAdView, NativeAd nativeAd);

        void onClicked(NativeAdView nativeAdView, NativeAd nativeAd);

        void onRewardRequested(NativeAdView nativeAdView, NativeAd nativeAd);

        void onRewarded(NativeAdView nativeAdView, NativeAd nativeAd, RewardResult rewardResult);

        void onParticipated(NativeAdView nativeAdView, NativeAd nativeAd);
    }

    private final List<OnNativeAdEventListener> listeners = new ArrayList<>();
    private NativeAd nativeAd;
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnNativeAdEventListener(OnNativeAdEventListener listener) {
        listeners.add(listener);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setClickableViews(List<View> clickableViews) {
        // Each view's existing click listener is replaced; views from earlier calls stay wired, so
        // repeated calls add views rather than swap them.
        for (View view : clickableViews) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAdClick();
                }
            });
        }
    }

    /**
     * Every call counts as an impression, even for the same ad again or for null.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        for (OnNativeAdEventListener listener : new ArrayList<>(listeners)) {
            listener.onImpressed(this, nativeAd);
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    private void performAdClick() {
        final NativeAd ad = nativeAd;
        if (ad == null) {
            return;
        }
        for (OnNativeAdEventListener listener : new ArrayList<>(listeners)) {
            listener.onClicked(this, ad);
        }
        Ad data = ad.getAd();
        if (data.getCreative() != null && data.getCreative().getClickUrl() != null) {
            // When no app can open the link, the exception is swallowed and the reward flow still
            // runs.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getCreative().getClickUrl()));
                // Needed because the view's context may not be an activity, and starting an
                // activity from a non-activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // An ad already taken part in stops after the click, with no second reward request and no
        // second onParticipated.
        if (ad.isParticipated()) {
            return;
        }
        if (data.getReward() > 0) {
            for (OnNativeAdEventListener listener : new ArrayList<>(listeners)) {
                listener.onRewardRequested(this, ad);
            }
            // With no user profile or user id the result is REQUEST_FAILED and the server is not
            // called; otherwise true from the server means SUCCESS and false means
            // ALREADY_PARTICIPATED.
            String userId = BuzzAdBenefit.getUserProfile() == null ? null : BuzzAdBenefit.getUserProfile().getUserId();
            RewardResult result = userId == null ? RewardResult.REQUEST_FAILED
                    : BenefitAdServer.reward(userId, data.getId()) ? RewardResult.SUCCESS : RewardResult.ALREADY_PARTICIPATED;
            for (OnNativeAdEventListener listener : new ArrayList<>(listeners)) {
                listener.onRewarded(this, ad, result);
            }
            // Only a failed request leaves the ad unparticipated, so the next tap asks again;
            // ALREADY_PARTICIPATED still marks it.
            if (result == RewardResult.REQUEST_FAILED) {
                return;
            }
        }
        // Ads with a reward of zero or less reach this line straight after the click.
        ad.setParticipated();
        for (OnNativeAdEventListener listener : new ArrayList<>(listeners)) {
            listener.onParticipated(this, ad);
        }
    }
}
