/*
 * Passes each frame update of a ValueAnimator to MainHomeTabTmoneyFragment.onBackgroundColor21,
 * handing over the animator itself rather than a value already read from it.
 */
package com.fenlera.fragment;

import android.animation.ValueAnimator;

public final /* synthetic */ class BackgroundColor21Listener implements ValueAnimator.AnimatorUpdateListener {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ BackgroundColor21Listener(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs once per animation frame, so any work in the target method repeats on every frame.
        this.f$0.onBackgroundColor21(valueAnimator);
    }
}
