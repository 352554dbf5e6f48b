/*
 * Keeps one process-wide loading Dialog in a static field, created lazily with the PayLoading
 * style and not cancelable. showLoadingBar creates and shows it only when none exists, and
 * hideLoadingBar dismisses it and clears the field, so a hide must come between two shows for the
 * second to appear.
 */
package com.garsato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;

import com.fenlera.R;

public class PayCustomLoadingBar {
    private static final int mLoadingBarResId = R.layout.pay_loading_bar;
    private static Dialog mLoadingBar;
    private static Animation anim = null;

    /**
     * 롤링 바 생성
     */
    public static Dialog createCircleProgressDialog(Context context) {
        // An existing dialog is reused, so the first context passed stays bound to it until
        // hideLoadingBar clears the field.
        if(mLoadingBar == null) {
            mLoadingBar = new Dialog(context, R.style.PayLoading);
            mLoadingBar.setCancelable(false);
            mLoadingBar.setContentView(mLoadingBarResId);
        }

        return mLoadingBar;
    }
    /**
     * 롤링 바 닫기
     */
    public static void hideLoadingBar() {
        if (mLoadingBar != null) {
            try {
                mLoadingBar.dismiss();
                // Clearing the field lets the next show build a fresh dialog; if dismiss throws,
                // the old instance stays stored.
                mLoadingBar = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 롤링 바 표시
     * @param mContext context
     */
    public static void showLoadingBar(Context mContext) {
        if (mLoadingBar == null) {
            createCircleProgressDialog(mContext);
            // When a bar already exists nothing happens, so repeated shows never stack dialogs.
            mLoadingBar.show();
        }
    }
}
