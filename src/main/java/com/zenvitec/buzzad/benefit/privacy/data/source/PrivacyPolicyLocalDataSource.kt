package com.zenvitec.buzzad.benefit.privacy.data.source

import com.zenvitec.buzzad.benefit.core.io.DataStore
import javax.inject.Inject

/** The user's answer to the privacy policy, kept in the SDK's data store. */
class PrivacyPolicyLocalDataSource @Inject constructor(private val dataStore: DataStore) : PrivacyPolicyDataSource {
    override fun isAccepted(): Boolean = dataStore.get(KEY_ACCEPTED, Boolean::class.java) ?: false

    override fun setAccepted(accepted: Boolean) {
        dataStore.set(KEY_ACCEPTED, accepted)
    }

    companion object {
        private const val KEY_ACCEPTED = "privacy_policy_accepted"
    }
}
