/*
 * Adapts an RxJava Consumer for a successful permission check. The TmoneyData, two string values
 * and extras Bundle are captured at construction. On accept, the emitted item is cast to
 * ResponseDTO and passed, together with the captured values, to AidlService.validPermissionResult.
 */
package com.fenlera.service;

import android.os.Bundle;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.preferences.TmoneyData;

import io.reactivex.functions.Consumer;

public final class ValidPermissionResultConsumer implements Consumer {

    public final AidlService service;
    public final TmoneyData data;
    public final String firstValue;
    public final String secondValue;
    public final Bundle extras;

    public ValidPermissionResultConsumer(AidlService service, TmoneyData data, String firstValue, String secondValue, Bundle extras) {
        this.service = service;
        this.data = data;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.extras = extras;
    }

    @Override
    public final void accept(Object object) throws Exception
    {
        service.validPermissionResult(this.data, this.firstValue, this.secondValue, this.extras, (ResponseDTO) object);
    }
}
