/*
 * Stores each emitted ArrayList into the held TmoneyCardData through setRecentList; the raw
 * ArrayList cast checks only the list type, not the type of its elements.
 */
package com.fenlera.fragment;

import com.fenlera.svc.tmoneycard.data.TmoneyCardData;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class TmoneyCardRecentListConsumer implements Consumer {
    public final TmoneyCardData data;

    public TmoneyCardRecentListConsumer(TmoneyCardData tmoneyCardData) {
        this.data = tmoneyCardData;
    }

    @Override
    public final void accept(Object obj) {
        this.data.setRecentList((ArrayList) obj);
    }
}
