/*
 * Click listener holding one activity reference; each click forwards the clicked view to
 * _lambda$deleteList$2$MypageNoticeListActivity on that activity.
 */
package com.fenlera.svc.mypage.activity;

import android.view.View;

public final class DeleteListClickListener implements View.OnClickListener {
    public final MypageNoticeListActivity activity;

    public DeleteListClickListener(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity._lambda$deleteList$2$MypageNoticeListActivity(view);
    }
}
