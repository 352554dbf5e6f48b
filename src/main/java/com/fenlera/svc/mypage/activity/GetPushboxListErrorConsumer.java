/*
 * Stateless error Consumer shared through INSTANCE; the private constructor blocks other copies,
 * and each Throwable goes to the static _lambda$getPushboxListSuccess$8.
 */
package com.fenlera.svc.mypage.activity;

import io.reactivex.functions.Consumer;

public final class GetPushboxListErrorConsumer implements Consumer {
    public static final GetPushboxListErrorConsumer INSTANCE = new GetPushboxListErrorConsumer();

    private GetPushboxListErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        MypageNoticeListActivity._lambda$getPushboxListSuccess$8((Throwable) obj);
    }
}
