/*
 * Pairs one command string with the status words that count as success for it, and checks a
 * returned status word against that set.
 */
package com.fenlera.ota.dto;

import java.io.Serializable;

public class APDU implements Serializable {

    private String cmd;

    private String[] sw;

    public APDU(String _cmd, String... _sw) {
        this.cmd = _cmd == null ? "" : _cmd;
        this.sw = _sw;
    }

    public String getCMD() {
        return cmd;
    }

    public String[] getSW() {
        return sw;
    }

    /**
     * Uses exact, case-sensitive equality, e.g. sw {"9000","6310"} with "6310" gives true.
     */
    public boolean isSuccess(String sw2) {
        for(String sw1 : sw) {
            if (sw1.equals(sw2)) {
                return true;
            }
        }
        return false;
    }

    public void setCMD(String cmd) {
        this.cmd = cmd;
    }

    public void setSW(String[] sw) {
        this.sw = sw;
    }
}
