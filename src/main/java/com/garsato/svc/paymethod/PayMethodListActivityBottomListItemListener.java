/*
 * Connects a PayBottomListDialog item pick to the activity's showMenuPopup handler. It passes the
 * subLoopList entry fixed at construction together with the item chosen from the dialog.
 */
package com.garsato.svc.paymethod;

import com.garsato.dialog.PayBottomListDialog;
import com.garsato.sslio.dto.response.PayMPZC3303Response;

public final class PayMethodListActivityBottomListItemListener implements PayBottomListDialog.TMCommonListDialogListener {
    public final PayMethodListActivity outer;
    /**
     * The entry the menu was opened for. Each item click acts on this entry, whichever item was
     * chosen.
     */
    public final PayMPZC3303Response.subLoopList list;

    public PayMethodListActivityBottomListItemListener(PayMethodListActivity outer, PayMPZC3303Response.subLoopList list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public final void onItemClick(Object item) {
        this.outer._lambda$showMenuPopup$3$PayMethodListActivity(this.list, item);
    }
}
