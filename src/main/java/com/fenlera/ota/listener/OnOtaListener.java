/*
 * Callbacks reporting an OTA run's success, or its failure with a code and message.
 */
package com.fenlera.ota.listener;

public interface OnOtaListener {
    void onOtaSuccess();
    void onOtaFail(int retCode, String msg);
}
