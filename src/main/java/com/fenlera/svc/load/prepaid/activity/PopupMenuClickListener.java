/*
 * Stateless click listener that passes each clicked View to
 * LoadMethodChoiceActivity.PopupMenu._lambda$static$0.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.view.View;

public final class PopupMenuClickListener implements View.OnClickListener {
    /**
     * The private constructor makes this the only instance, which all views can share.
     */
    public static final PopupMenuClickListener INSTANCE = new PopupMenuClickListener();

    private PopupMenuClickListener() {
    }

    @Override
    public void onClick(View view) {
        LoadMethodChoiceActivity.PopupMenu._lambda$static$0(view);
    }
}
