/*
 * Runnable that, when run, calls a method on the held LeftMenuBottomFragment$1 instance; it passes
 * no arguments and captures nothing else.
 */
package com.fenlera.fragment;

public final class LeftMenuBottomFragmentRunnable implements Runnable {
    public final LeftMenuBottomFragment$1 f$0;

    public LeftMenuBottomFragmentRunnable(LeftMenuBottomFragment$1 owner) {
        this.f$0 = owner;
    }

    @Override
    public final void run() {
        this.f$0._lambda$run$0$LeftMenuBottomFragment$1();
    }
}
