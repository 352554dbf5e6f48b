/*
 * Click listener holding one activity reference; each click forwards the view to
 * _lambda$new$0$MypageNoticeListActivity on that activity.
 */
package com.fenlera.svc.mypage.activity;

import android.view.View;

public final class NewClickListener implements View.OnClickListener {
    public final MypageNoticeListActivity activity;

    public NewClickListener(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity._lambda$new$0$MypageNoticeListActivity(view);
    }
}
