/*
 * RxJava Consumer that casts each value to PushResult and passes it, together with the held
 * activity, to the static _lambda$YSc3dqEIwUgaTPyFFfjRUsQVj5k.
 */
package com.fenlera.svc.mypage.activity;

import com.fenlera.dto.PushResult;

import io.reactivex.functions.Consumer;

public final class PushResultConsumer implements Consumer {
    public final MypageNoticeListActivity activity;

    public PushResultConsumer(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        MypageNoticeListActivity._lambda$YSc3dqEIwUgaTPyFFfjRUsQVj5k(this.activity, (PushResult) obj);
    }
}
