/*
 * Casts each value it receives to ResponseDTO and hands it, with the SingleEmitter captured at
 * construction, to NFCHelper._lambda$checkAck$8, which decides what the emitter receives.
 */
package com.fenlera.utils;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class NfcHelperCheckAckResponseConsumer implements Consumer {
    public final SingleEmitter emitter;

    public NfcHelperCheckAckResponseConsumer(SingleEmitter singleEmitter) {
        this.emitter = singleEmitter;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        NFCHelper._lambda$checkAck$8(this.emitter, (ResponseDTO) obj);
    }
}
