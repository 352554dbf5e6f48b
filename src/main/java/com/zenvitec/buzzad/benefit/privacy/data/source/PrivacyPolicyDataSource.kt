/*
 * Storage contract for the privacy policy answer: read it or set it.
 */
package com.zenvitec.buzzad.benefit.privacy.data.source

interface PrivacyPolicyDataSource {
    fun isAccepted(): Boolean
    fun setAccepted(accepted: Boolean)
}
