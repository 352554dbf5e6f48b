/*
 * Drives a reward notification shown by `FeedFragment`: the view is made visible when the slide-in
 * starts, and 3.5 s after the slide-in ends, the fragment slides it out.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class FeedFragmentAnimationListener implements Animation.AnimationListener {

    final FeedFragment feedFragment;
    final View animatedView;

    FeedFragmentAnimationListener(FeedFragment feedFragment, View animatedView) {
        this.feedFragment = feedFragment;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animatedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animatedView.clearAnimation();

        // `new Handler()` uses the current thread's looper. If the fragment is no longer added
        // when the delay ends, `animateOutFromBottom` does nothing.
        new Handler().postDelayed(
                () -> hideView(animatedView),
                3500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void hideView(final View animatedView) {
        feedFragment.animateOutFromBottom(animatedView);
    }
}
