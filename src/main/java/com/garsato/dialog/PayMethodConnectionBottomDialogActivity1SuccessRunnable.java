/*
 * A Runnable whose run calls _lambda$onPayAPISuccess$1$PayMethodConnectionBottomDialogActivity$1
 * on the held object; the thread it runs on is chosen by whatever posts or runs it.
 */
package com.garsato.dialog;

public final class PayMethodConnectionBottomDialogActivity1SuccessRunnable implements Runnable {
    public final PayMethodConnectionBottomDialogActivity$1 owner;
    public PayMethodConnectionBottomDialogActivity1SuccessRunnable(PayMethodConnectionBottomDialogActivity$1 owner) {
        this.owner = owner;
    }
    @Override public final void run() {owner._lambda$onPayAPISuccess$1$PayMethodConnectionBottomDialogActivity$1();}
}
