/*
 * Domain contract for reading and setting whether the privacy policy was accepted.
 */
package com.zenvitec.buzzad.benefit.privacy.domain.repository

interface PrivacyPolicyRepository {
    fun isAccepted(): Boolean
    fun setAccepted(accepted: Boolean)
}
