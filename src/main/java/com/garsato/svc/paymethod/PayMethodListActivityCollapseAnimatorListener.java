/*
 * On every animation frame, calls PayMethodListActivity's static collapse frame handler with the
 * stored view and the animator. It holds no activity reference.
 */
package com.garsato.svc.paymethod;

import android.animation.ValueAnimator;
import android.view.View;

public final class PayMethodListActivityCollapseAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public PayMethodListActivityCollapseAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        PayMethodListActivity._lambda$collapse$1(this.view, it);
    }
}
