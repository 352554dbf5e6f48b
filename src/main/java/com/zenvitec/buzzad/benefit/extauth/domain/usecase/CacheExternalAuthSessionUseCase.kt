/*
 * Passes a session string to ExternalAuthSessionRepository for caching, the same repository that
 * LoadExternalAuthSessionUseCase reads from.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthSessionRepository
import javax.inject.Inject

internal class CacheExternalAuthSessionUseCase @Inject constructor(
        private val repository: ExternalAuthSessionRepository
) {
    fun execute(session: String) {
        repository.cacheSession(session)
    }
}
