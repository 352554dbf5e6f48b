package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthSessionRepository
import javax.inject.Inject

internal class ResetExternalAuthSessionUseCase @Inject constructor(
        private val repository: ExternalAuthSessionRepository
) {
    /**
     * Drops the cached session, so loads return null until another one is cached.
     */
    fun execute() {
        repository.resetSession()
    }
}
