/*
 * Click listener that fixes a position and text when built, so every click passes those same
 * values with the view to the host's _lambda$remove$1$MypageNoticeListActivity$2.
 */
package com.fenlera.svc.mypage.activity;

import android.view.View;

public final class RemoveItemClickListener implements View.OnClickListener {
    public final MypageNoticeListActivity$2 host;
    /**
     * Final and set once, so a listener made for one row keeps reporting that position even if the
     * list changes afterwards.
     */
    public final int position;
    public final String text;

    public RemoveItemClickListener(MypageNoticeListActivity$2 host, int position, String text) {
        this.host = host;
        this.position = position;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        this.host._lambda$remove$1$MypageNoticeListActivity$2(this.position, this.text, view);
    }
}
