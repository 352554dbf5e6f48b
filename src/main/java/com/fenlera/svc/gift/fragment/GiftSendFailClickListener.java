/*
 * Routes clicks from the send-fail dialog to the fragment's handleSendFailDialogClick, passing
 * along the clicked view.
 */
package com.fenlera.svc.gift.fragment;

import android.view.View;

public final class GiftSendFailClickListener implements View.OnClickListener {
    public final GiftSendFragment fragment;

    public GiftSendFailClickListener(GiftSendFragment sendFragment) {
        fragment = sendFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.handleSendFailDialogClick(view);
    }
}
