/*
 * Holds two sources of the same interface and sends every current-provider call to the local one.
 * That keeps these calls away from the remote source, whose current-provider methods throw
 * UnsupportedOperationException.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository
import javax.inject.Inject

/** Takes the remote source (the provider list) and the local one; the current provider is kept locally only. */
class ExternalAuthProviderRepositoryImpl @Inject constructor(
    private val remoteDatasource: ExternalAuthProviderDatasource,
    private val localDatasource: ExternalAuthProviderDatasource
) : ExternalAuthProviderRepository {
    override fun saveCurrentAuthProvider(provider: ExternalAuthProvider) {
        localDatasource.saveCurrentAuthProvider(provider)
    }

    override fun loadCurrentAuthProvider(): ExternalAuthProvider? {
        // A null from the local source passes straight through to the caller.
        return localDatasource.loadCurrentAuthProvider()
    }

    override fun resetCurrentAuthProvider() {
        localDatasource.resetCurrentAuthProvider()
    }
}
