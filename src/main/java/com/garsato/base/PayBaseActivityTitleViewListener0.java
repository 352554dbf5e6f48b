/*
 * Click listener that holds the activity and hands every clicked view to its
 * _lambda$initTitleView$0$PayBaseActivity method, keeping no other state.
 */
package com.garsato.base;

import android.view.View;

public final class PayBaseActivityTitleViewListener0
        implements View.OnClickListener
{
    public final PayBaseActivity activity;
    public PayBaseActivityTitleViewListener0(PayBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
         activity._lambda$initTitleView$0$PayBaseActivity(view);
    }
}
