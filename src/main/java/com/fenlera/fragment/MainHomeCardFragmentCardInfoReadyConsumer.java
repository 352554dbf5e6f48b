/*
 * Hands each emitted NFCHelper.CardInfo to the static MainHomeCardFragment.onCardInfoReady. It has
 * no fields, and the private constructor leaves INSTANCE as its only instance.
 */
package com.fenlera.fragment;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class MainHomeCardFragmentCardInfoReadyConsumer implements Consumer {
    public static final MainHomeCardFragmentCardInfoReadyConsumer INSTANCE = new MainHomeCardFragmentCardInfoReadyConsumer();

    private MainHomeCardFragmentCardInfoReadyConsumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        MainHomeCardFragment.onCardInfoReady((NFCHelper.CardInfo) obj);
    }
}
