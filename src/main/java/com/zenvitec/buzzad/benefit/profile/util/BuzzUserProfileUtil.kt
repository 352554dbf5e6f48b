/*
 * Decides whether a signed-in user still lacks profile data; the no-argument constructor reads the
 * session from the shared auth manager.
 */
package com.zenvitec.buzzad.benefit.profile.util

import android.text.TextUtils

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository

class BuzzUserProfileUtil(
    private val sessionRepository: BuzzAdSessionRepository
) {

    constructor() : this(BuzzAdBenefitBase.getInstance().core.authManager)

    fun needMoreInformation(): Boolean {
        val userProfile = sessionRepository.userProfile
        // A birthYear of 0 counts as unset.
        return (sessionRepository.hasSession() && !TextUtils.isEmpty(userProfile.userId)
                && (userProfile.birthYear == 0 || userProfile.gender == null))
    }
}
