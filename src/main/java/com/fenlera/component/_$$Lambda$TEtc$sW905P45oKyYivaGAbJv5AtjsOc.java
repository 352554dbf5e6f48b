/*
 * Click listener that keeps a TEtc and a SingleEmitter and forwards the emitter and the clicked
 * view to a TEtc instance method on each click.
 */
package com.fenlera.component;

import android.view.View;

import io.reactivex.SingleEmitter;

public final class _$$Lambda$TEtc$sW905P45oKyYivaGAbJv5AtjsOc implements View.OnClickListener {
    /**
     * Both fields are final and set once in the constructor.
     */
    public final TEtc f$0;
    public final SingleEmitter f$1;

    public _$$Lambda$TEtc$sW905P45oKyYivaGAbJv5AtjsOc(TEtc tEtc, SingleEmitter singleEmitter) {
        this.f$0 = tEtc;
        this.f$1 = singleEmitter;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$TmoneyDialog$4$TEtc(this.f$1, view);
    }
}
