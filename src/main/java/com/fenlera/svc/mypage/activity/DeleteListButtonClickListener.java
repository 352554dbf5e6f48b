/*
 * Click listener holding one activity reference; each click forwards the clicked view to that
 * activity's _lambda$deleteList$3$MypageNoticeListActivity.
 */
package com.fenlera.svc.mypage.activity;

import android.view.View;

public final class DeleteListButtonClickListener implements View.OnClickListener {
    public final MypageNoticeListActivity activity;

    public DeleteListButtonClickListener(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity._lambda$deleteList$3$MypageNoticeListActivity(view);
    }
}
