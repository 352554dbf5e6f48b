/*
 * Lists the tamper conditions that a device environment change can report.
 */
package com.obsavan.vcms.mobile.callback.type;

public enum EnvironmentChangeType {
    TAMPER_ROOTING,
    TAMPER_SUBSTRATE,
    TAMPER_DEBUGGING,
    TAMPER_CODE_MODIFICATION,
    TAMPER_EMULATOR,
    TAMPER_CUSTOM_ROM
}
