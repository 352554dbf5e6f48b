/*
 * Passes each Boolean emitted to this RxJava Consumer straight to the held IntroFragment; nothing
 * besides the fragment reference is captured.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class IntroFragmentUpdateInstallConsumer implements Consumer {
    public final IntroFragment f$0;

    public IntroFragmentUpdateInstallConsumer(IntroFragment introFragment) {
        this.f$0 = introFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$showUpdateInstallDialog$0$IntroFragment((Boolean) obj);
    }
}
