/*
 * Delays a member check until subscription: each subscribe runs
 * MainHomeTmoneyMemberCheckListener.onMemberCheck0 with the captured string and that subscriber's
 * own emitter.
 */
package com.fenlera.fragment;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final /* synthetic */ class MainHomeTmoneyMemberCheckCompletable implements CompletableOnSubscribe {
    public final /* synthetic */ MainHomeTmoneyMemberCheckListener f$0;
    /**
     * Set at construction, so every new subscription repeats the check with this same value.
     */
    public final /* synthetic */ String f$1;

    public /* synthetic */ MainHomeTmoneyMemberCheckCompletable(MainHomeTmoneyMemberCheckListener mainHomeTmoneyMemberCheckListener, String str) {
        this.f$0 = mainHomeTmoneyMemberCheckListener;
        this.f$1 = str;
    }

    @Override
    public final void subscribe(CompletableEmitter completableEmitter) throws Exception {
        // The Completable completes or fails only through calls that onMemberCheck0 makes on this
        // emitter; if it makes none, subscribers keep waiting.
        this.f$0.onMemberCheck0(this.f$1, completableEmitter);
    }
}
