/*
 * Passes both the read and the write of the privacy policy answer straight to the injected
 * PrivacyPolicyDataSource, with no caching or mapping in between.
 */
package com.zenvitec.buzzad.benefit.privacy.data.repository

import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyDataSource
import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository
import javax.inject.Inject

class PrivacyPolicyRepositoryImpl @Inject constructor(
    private val dataSource: PrivacyPolicyDataSource,
) : PrivacyPolicyRepository {
    override fun isAccepted(): Boolean = dataSource.isAccepted()

    override fun setAccepted(accepted: Boolean) = dataSource.setAccepted(accepted)
}
