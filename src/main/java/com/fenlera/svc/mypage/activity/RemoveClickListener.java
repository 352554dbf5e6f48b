/*
 * Click listener bound to a MypageNoticeListActivity$2 host; each click forwards the view to the
 * host's _lambda$remove$0$MypageNoticeListActivity$2.
 */
package com.fenlera.svc.mypage.activity;

import android.view.View;

public final class RemoveClickListener implements View.OnClickListener {
    public final MypageNoticeListActivity$2 host;

    public RemoveClickListener(MypageNoticeListActivity$2 host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host._lambda$remove$0$MypageNoticeListActivity$2(view);
    }
}
