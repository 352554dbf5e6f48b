/*
 * RxJava Consumer that casts each value to Throwable and passes it, together with the held
 * activity, to the static _lambda$LFLy_Irx4SMv0__3JBt3dvZ8z1A.
 */
package com.fenlera.svc.mypage.activity;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final MypageNoticeListActivity activity;

    public ErrorConsumer(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        MypageNoticeListActivity._lambda$LFLy_Irx4SMv0__3JBt3dvZ8z1A(this.activity, (Throwable) obj);
    }
}
