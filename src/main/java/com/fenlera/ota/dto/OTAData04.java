package com.fenlera.ota.dto;

import android.content.Context;

/**
 * Issue request/answer (IssuReqC): the issue data plus the duty code; the answer's APDU list is
 * what the USIM must run next (none left = done).
 */
public class OTAData04 extends OTAData03 {
    private String DUTY_DVS_CD = "";

    public OTAData04() {
    }

    public OTAData04(Context context) {
        super(context);
    }

    public String getDUTY_DVS_CD() { return DUTY_DVS_CD; }
    public void setDUTY_DVS_CD(String v) { DUTY_DVS_CD = v; }
}
