/*
 * Adapts an RxJava Consumer: each error passed to accept is cast to Throwable and handed to
 * AidlService.validPermissionError.
 */
package com.fenlera.service;

import io.reactivex.functions.Consumer;

public final class ValidPermissionErrorConsumer implements Consumer {

    public final AidlService service;

    public ValidPermissionErrorConsumer(AidlService service) {
        this.service = service;
    }

    @Override
    public final void accept(Object object) throws Exception
    {
        service.validPermissionError((Throwable) object);
    }
}
