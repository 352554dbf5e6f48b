/*
 * Click listener holding one activity reference; each click forwards the clicked view to that
 * activity's _lambda$showErrorDialog$12$MypageNoticeListActivity.
 */
package com.fenlera.svc.mypage.activity;

import android.view.View;

public final class ErrorDialogClickListener implements View.OnClickListener {
    public final MypageNoticeListActivity activity;

    public ErrorDialogClickListener(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity._lambda$showErrorDialog$12$MypageNoticeListActivity(view);
    }
}
