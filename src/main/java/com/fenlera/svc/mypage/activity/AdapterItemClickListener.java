/*
 * Item-click listener for MypageNoticeListActivity that passes the adapter view, clicked view,
 * position and row id unchanged to its _lambda$adapterEdit$1$MypageNoticeListActivity method.
 */
package com.fenlera.svc.mypage.activity;

import android.view.View;
import android.widget.AdapterView;

public final class AdapterItemClickListener implements AdapterView.OnItemClickListener {
    public final MypageNoticeListActivity activity;

    public AdapterItemClickListener(MypageNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.activity._lambda$adapterEdit$1$MypageNoticeListActivity(adapterView, view, i, j);
    }
}
