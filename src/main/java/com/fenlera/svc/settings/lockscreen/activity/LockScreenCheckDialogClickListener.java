package com.fenlera.svc.settings.lockscreen.activity;

import android.view.View;

/**
 * 다이얼로그 클릭 리스너.
 * 잠금 화면 비밀번호 변경 확인 다이얼로그에서 나오는 다이얼로그 클릭 이벤트.
 *
 */
public final class LockScreenCheckDialogClickListener implements View.OnClickListener {
    /** 화면 액티비티 */
    private final LockScreenCheckActivity activity;

    /**
     * 생성자 호출.
     * @param activity - 화면 액티비티.
     */
    public LockScreenCheckDialogClickListener(LockScreenCheckActivity activity) {
        this.activity = activity;
    }

    /**
     * 클릭 이벤트.
     * @param v - 이벤트 대상 뷰.
     */
    @Override
    public final void onClick(View v) {
        activity._lambda$onReceivedMemberInfoResult$0$LockScreenCheckActivity(v);
    }

}
