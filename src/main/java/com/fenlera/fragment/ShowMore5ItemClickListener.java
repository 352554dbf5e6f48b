/*
 * Adapts PayBottomListDialog's item-click callback to MainHomeTmoneyFragment.onShowMore5, passing
 * the chosen item on uncast as an Object.
 */
package com.fenlera.fragment;

import com.garsato.dialog.PayBottomListDialog;

public final /* synthetic */ class ShowMore5ItemClickListener implements PayBottomListDialog.TMCommonListDialogListener {
    public final /* synthetic */ MainHomeTmoneyFragment f$0;

    public /* synthetic */ ShowMore5ItemClickListener(MainHomeTmoneyFragment mainHomeTmoneyFragment) {
        this.f$0 = mainHomeTmoneyFragment;
    }

    @Override
    public final void onItemClick(Object obj) {
        // Because the item is not cast here, any type check falls to onShowMore5.
        this.f$0.onShowMore5(obj);
    }
}
