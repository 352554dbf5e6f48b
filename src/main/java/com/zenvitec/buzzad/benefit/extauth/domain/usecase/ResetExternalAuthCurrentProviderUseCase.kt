/*
 * Removes the stored current provider by delegating to
 * ExternalAuthProviderRepository.resetCurrentAuthProvider, and adds no checks of its own.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository
import javax.inject.Inject

internal class ResetExternalAuthCurrentProviderUseCase @Inject constructor(
    private val repository: ExternalAuthProviderRepository,
) {
    fun execute() {
        repository.resetCurrentAuthProvider()
    }
}
