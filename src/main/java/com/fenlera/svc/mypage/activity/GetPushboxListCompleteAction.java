/*
 * RxJava Action whose run() calls the activity's
 * _lambda$getPushboxList$5$MypageNoticeListActivity; exceptions thrown there propagate back to the
 * stream.
 */
package com.fenlera.svc.mypage.activity;

import io.reactivex.functions.Action;

public final class GetPushboxListCompleteAction implements Action {
    public final MypageNoticeListActivity activity;

    public GetPushboxListCompleteAction(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() throws Exception {
        this.activity._lambda$getPushboxList$5$MypageNoticeListActivity();
    }
}
