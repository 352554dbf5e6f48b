/*
 * On every animation frame, passes the stored view and the animator to PayMethodListActivity's
 * static expand frame handler. Only the view is kept.
 */
package com.garsato.svc.paymethod;

import android.animation.ValueAnimator;
import android.view.View;

public final class PayMethodListActivityExpandAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public PayMethodListActivityExpandAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        PayMethodListActivity._lambda$expand$0(this.view, it);
    }
}
