/*
 * RxJava Consumer that casts each value to String and passes it, with the held activity, to the
 * static _lambda$8EJQmDMkxZDucOSr2Gh__80KtlI.
 */
package com.fenlera.svc.mypage.activity;

import io.reactivex.functions.Consumer;

public final class MessageConsumer implements Consumer {
    public final MypageNoticeListActivity activity;

    public MessageConsumer(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        MypageNoticeListActivity._lambda$8EJQmDMkxZDucOSr2Gh__80KtlI(this.activity, (String) obj);
    }
}
