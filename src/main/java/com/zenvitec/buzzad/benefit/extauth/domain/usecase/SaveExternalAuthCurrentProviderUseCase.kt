/*
 * Hands a provider to ExternalAuthProviderRepository for saving without any validation. It works
 * through the same repository that the load provider use case reads from.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository
import javax.inject.Inject

internal class SaveExternalAuthCurrentProviderUseCase @Inject constructor(
    private val repository: ExternalAuthProviderRepository,
) {
    fun execute(provider: ExternalAuthProvider) {
        repository.saveCurrentAuthProvider(provider)
    }
}
