package com.fenlera.ota.dto;

import android.content.Context;

/** Issue-state query with the 20-character unique card number (IsrInfInqrCG). */
public class OTAData2001 extends OTAData01 {
    public OTAData2001() {
    }

    public OTAData2001(Context context) {
        super(context);
    }
}
