/*
 * Maps each emitted item, cast to NFCHelper.CardInfo, through the static
 * MainHomeCardFragment.mapCardInfo and emits whatever that returns. An item of another type throws
 * ClassCastException.
 */
package com.fenlera.fragment;

import com.fenlera.utils.NFCHelper;

import io.reactivex.functions.Function;

public final class MainHomeCardFragmentCardInfoMapper implements Function {
    public static final MainHomeCardFragmentCardInfoMapper INSTANCE = new MainHomeCardFragmentCardInfoMapper();

    private MainHomeCardFragmentCardInfoMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return MainHomeCardFragment.mapCardInfo((NFCHelper.CardInfo) obj);
    }
}
