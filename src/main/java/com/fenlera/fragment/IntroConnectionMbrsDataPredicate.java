/*
 * Stateless Predicate whose answer is the boolean from the static
 * IntroFragment$10$1._lambda$onConnectionSuccess$0 for the item cast to
 * MBR0003ResponseDTO.Response.AfltMbrsDataV; used in an RxJava filter, true keeps the item.
 */
package com.fenlera.fragment;

import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;

import io.reactivex.functions.Predicate;

public final class IntroConnectionMbrsDataPredicate implements Predicate {
    public static final IntroConnectionMbrsDataPredicate INSTANCE = new IntroConnectionMbrsDataPredicate();

    private IntroConnectionMbrsDataPredicate() {
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return IntroFragment$10$1._lambda$onConnectionSuccess$0((MBR0003ResponseDTO.Response.AfltMbrsDataV) obj);
    }
}
