/*
 * Fetches the current external auth provider from ExternalAuthProviderRepository, giving null when
 * none is available. It pairs with the save and reset provider use cases, which act on the same
 * repository.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository
import javax.inject.Inject

internal class LoadExternalAuthCurrentProviderUseCase @Inject constructor(
        private val repository: ExternalAuthProviderRepository
) {
    fun execute(): ExternalAuthProvider? {
        return repository.loadCurrentAuthProvider()
    }
}
