/*
 * RxJava Consumer that casts its argument to Disposable and hands it to the activity's
 * _lambda$deleteMessage$9$MypageNoticeListActivity; any other argument type fails the cast.
 */
package com.fenlera.svc.mypage.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class DeleteMessageDisposableConsumer implements Consumer {
    public final MypageNoticeListActivity activity;

    public DeleteMessageDisposableConsumer(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$deleteMessage$9$MypageNoticeListActivity((Disposable) obj);
    }
}
