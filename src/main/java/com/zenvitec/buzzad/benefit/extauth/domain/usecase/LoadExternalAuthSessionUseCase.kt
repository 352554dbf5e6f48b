/*
 * Reads the cached session through ExternalAuthSessionRepository. A null result means the
 * repository holds no session.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthSessionRepository
import javax.inject.Inject

internal class LoadExternalAuthSessionUseCase @Inject constructor(
        private val repository: ExternalAuthSessionRepository
) {
    fun execute(): String? {
        return repository.loadSession()
    }
}
