package com.zenvitec.buzzad.benefit.privacy

import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import javax.inject.Inject

/** Whether the user accepted the SDK's privacy policy, and recording the answer. */
class PrivacyPolicyUseCase @Inject constructor(private val repository: PrivacyPolicyRepository) {
    fun isAccepted(): Boolean = repository.isAccepted()

    fun grant() = repository.setAccepted(true)

    fun revoke() = repository.setAccepted(false)
}
