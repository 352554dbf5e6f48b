/*
 * Holds three use cases for an external-auth provider's ticker and gets them filled in by Dagger
 * as the object is built. The init block builds a component from the given Context and injects
 * this instance. Each lateinit field is therefore set before the constructor returns.
 */
package com.zenvitec.buzzad.benefit.extauth.provider

import android.content.Context
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.IncrementExternalAuthAdClickCountUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthAdClickCountUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthCurrentProviderUseCase
import com.zenvitec.buzzad.benefit.extauth.provider.di.DaggerExtauthProviderComponent
import javax.inject.Inject

/** A feed's external-auth provider ticker: the current provider and the ad clicks counted for it. */
class ExternalAuthProviderTickerManager(context: Context) {
    /**
     * Internal rather than private, because the generated members injector writes these fields
     * directly from Java.
     */
    @Inject
    internal lateinit var loadExternalAuthCurrentProviderUseCase: LoadExternalAuthCurrentProviderUseCase

    @Inject
    internal lateinit var incrementExternalAuthAdClickCountUseCase: IncrementExternalAuthAdClickCountUseCase

    @Inject
    internal lateinit var loadExternalAuthAdClickCountUseCase: LoadExternalAuthAdClickCountUseCase

    init {
        // Injection runs inside the constructor, so the fields are never read here before they are
        // set.
        DaggerExtauthProviderComponent.factory().create(context).inject(this)
    }
}
