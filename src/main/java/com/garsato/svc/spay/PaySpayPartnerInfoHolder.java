/*
 * Builds the single PartnerInfo that every PaySpayHelper passes to its SDK clients. It holds the
 * service id constant plus a bundle with the issuer name and the APP2APP service type in string
 * form.
 */
package com.garsato.svc.spay;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.garsato.constants.PayServerConstants;

/**
 * PartnerInfo 관리용 Object wrapper
 */
public class PaySpayPartnerInfoHolder {
    private static PaySpayPartnerInfoHolder sInstance;
    private PartnerInfo mPartnerInfo;

    /**
     * Synchronized lazy creation: only the first caller's context reaches the constructor. Every
     * later call returns the same holder and PartnerInfo for as long as the class stays loaded.
     */
    public static synchronized PaySpayPartnerInfoHolder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PaySpayPartnerInfoHolder(context);
        }
        return sInstance;
    }

    private PaySpayPartnerInfoHolder(Context context) {
        String serviceId = PayServerConstants.PAY_SPAY_SERVICE_ID;
        String issuerName = PayServerConstants.PAY_SPAY_APP_ID;
        Bundle extraBundle = new Bundle();
        extraBundle.putString("issuerName", issuerName);
        String serviceType = String.valueOf(SpaySdk.ServiceType.APP2APP);
        extraBundle.putString("PartnerServiceType", serviceType);
        mPartnerInfo = new PartnerInfo(serviceId, extraBundle);

    }

    public PartnerInfo getPartnerInfo() {
        return mPartnerInfo;
    }
}
