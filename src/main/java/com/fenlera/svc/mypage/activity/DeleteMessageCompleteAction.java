/*
 * RxJava Action whose run() calls the activity's
 * _lambda$deleteMessage$10$MypageNoticeListActivity; any exception thrown there propagates back to
 * the stream.
 */
package com.fenlera.svc.mypage.activity;

import io.reactivex.functions.Action;

public final class DeleteMessageCompleteAction implements Action {
    public final MypageNoticeListActivity activity;

    public DeleteMessageCompleteAction(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() throws Exception {
        this.activity._lambda$deleteMessage$10$MypageNoticeListActivity();
    }
}
