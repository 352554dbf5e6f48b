/*
 * RxJava Consumer that casts its argument to Disposable and hands it to the activity's
 * _lambda$getPushboxListSuccess$6$MypageNoticeListActivity; any other argument type fails the
 * cast.
 */
package com.fenlera.svc.mypage.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class GetPushboxListSuccessDisposableConsumer implements Consumer {
    public final MypageNoticeListActivity activity;

    public GetPushboxListSuccessDisposableConsumer(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.activity._lambda$getPushboxListSuccess$6$MypageNoticeListActivity((Disposable) obj);
    }
}
