/*
 * Passes each emitted item, cast to NFCHelper.CardInfo, to the static
 * MainHomeCardFragment.onCardInfoClicked. It keeps no state, so the one shared INSTANCE serves
 * every subscription.
 */
package com.fenlera.fragment;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Consumer;

public final class MainHomeCardFragmentCardInfoClickedConsumer implements Consumer {
    public static final MainHomeCardFragmentCardInfoClickedConsumer INSTANCE = new MainHomeCardFragmentCardInfoClickedConsumer();

    private MainHomeCardFragmentCardInfoClickedConsumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        MainHomeCardFragment.onCardInfoClicked((NFCHelper.CardInfo) obj);
    }
}
