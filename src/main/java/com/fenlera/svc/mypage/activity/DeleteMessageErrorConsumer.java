/*
 * Stateless error Consumer shared through INSTANCE; the private constructor blocks other copies,
 * and each Throwable goes to the static _lambda$deleteMessage$11.
 */
package com.fenlera.svc.mypage.activity;

import io.reactivex.functions.Consumer;

public final class DeleteMessageErrorConsumer implements Consumer {
    public static final DeleteMessageErrorConsumer INSTANCE = new DeleteMessageErrorConsumer();

    private DeleteMessageErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        MypageNoticeListActivity._lambda$deleteMessage$11((Throwable) obj);
    }
}
