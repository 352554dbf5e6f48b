package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.net.Uri
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.models.UserProfile

/** The ad server's inquiry page for a user of an app and unit; null while the user is not known. */
object InquiryUrlBuilder {
    fun buildPageUrl(context: Context, unitId: String, appId: String, userProfile: UserProfile?): String? {
        val userId = userProfile?.userId ?: return null
        return Uri.parse(BuzzAdBenefitCore.getServerUrl() + "inquiry").buildUpon()
            .appendQueryParameter("app_id", appId)
            .appendQueryParameter("unit_id", unitId)
            .appendQueryParameter("user_id", userId)
            .appendQueryParameter("package", context.packageName)
            .build().toString()
    }
}
