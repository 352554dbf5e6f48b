/*
 * Wraps provider selection and loading in a lazy Single, so nothing runs until something
 * subscribes.
 */
package com.zenvitec.adnadloader

import android.content.Context
import io.reactivex.Single

class SdkBannerProviderFactory{
    fun create(context: Context, adnAdLoadData: AdnAdLoadData): Single<SdkBannerProvider> {
        return Single.create(ProviderLoader(adnAdLoadData, context))
    }

    companion object
}
