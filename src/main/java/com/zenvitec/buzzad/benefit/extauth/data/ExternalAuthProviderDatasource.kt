/*
 * Lists sign-in providers for a return URL as a Single, and saves, reads and clears the chosen
 * provider; the remote implementation supports only the listing.
 */
package com.zenvitec.buzzad.benefit.extauth.data

import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider
import io.reactivex.Single

interface ExternalAuthProviderDatasource {
    fun getAuthProviders(returnUrl: String): Single<List<ExternalAuthProvider>>

    fun saveCurrentAuthProvider(provider: ExternalAuthProvider)

    fun loadCurrentAuthProvider(): ExternalAuthProvider?

    fun resetCurrentAuthProvider()
}
