package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.core.models.Ad;

/** A loaded ad of a unit, remembering whether the user already took part in it. */
public class NativeAd {
    private final String unitId;
    private final Ad ad;
    private boolean participated;

    NativeAd(String unitId, Ad ad) {
        this.unitId = unitId;
        this.ad = ad;
    }

    public static NativeAd fromAd(Ad ad, String unitId) {
        return new NativeAd(unitId, ad);
    }

    public Ad getAd() {
        return ad;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isParticipated() {
        return participated;
    }

    /** The reward a participation still earns: none once taken part in. */
    public int getAvailableReward() {
        return participated ? 0 : ad.getReward();
    }

    void setParticipated() {
        participated = true;
    }
}
