/*
 * Click listener holding a TEtc and a CompletableEmitter; each click passes the emitter and the
 * clicked view to an instance method of that TEtc.
 */
package com.fenlera.component;

import android.view.View;

import io.reactivex.CompletableEmitter;

public final class _$$Lambda$TEtc$ECw3wdrTFrpGXANYMkfYm6BRb2A implements View.OnClickListener {
    /**
     * A CompletableEmitter, unlike the Single variants, carries no value, only completion or
     * error.
     */
    public final TEtc f$0;
    public final CompletableEmitter f$1;

    public _$$Lambda$TEtc$ECw3wdrTFrpGXANYMkfYm6BRb2A(TEtc tEtc, CompletableEmitter completableEmitter) {
        this.f$0 = tEtc;
        this.f$1 = completableEmitter;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$TmoneyDialog$0$TEtc(this.f$1, view);
    }
}
