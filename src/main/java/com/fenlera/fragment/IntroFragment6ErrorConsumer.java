/*
 * Consumer holding one IntroFragment$6 handler that forwards each error, cast to Throwable, to the
 * handler's _lambda$handleMessage$1$IntroFragment$6 method.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class IntroFragment6ErrorConsumer implements Consumer {
    public final IntroFragment$6 handler;

    public IntroFragment6ErrorConsumer(IntroFragment$6 handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.handler._lambda$handleMessage$1$IntroFragment$6((Throwable) obj);
    }
}
