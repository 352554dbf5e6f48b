/*
 * RxJava Action whose run() calls the activity's
 * _lambda$getPushboxListSuccess$7$MypageNoticeListActivity; exceptions thrown there propagate back
 * to the stream.
 */
package com.fenlera.svc.mypage.activity;

import io.reactivex.functions.Action;

public final class GetPushboxListSuccessAction implements Action {
    public final MypageNoticeListActivity activity;

    public GetPushboxListSuccessAction(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() throws Exception {
        this.activity._lambda$getPushboxListSuccess$7$MypageNoticeListActivity();
    }
}
