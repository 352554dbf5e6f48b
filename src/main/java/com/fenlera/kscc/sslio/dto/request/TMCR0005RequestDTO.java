/*
 * Wraps a single integrated member ID as a text field with a getter and setter; if never set, it
 * reads back as null.
 */
package com.fenlera.kscc.sslio.dto.request;

public class TMCR0005RequestDTO implements RequestDTO.Request {

    /* 통합회원 ID */
    private String intgMbrsId;

    public String getIntgMbrsId() {
        return intgMbrsId;
    }

    public void setIntgMbrsId(String intgMbrsId) {
        this.intgMbrsId = intgMbrsId;
    }
}
