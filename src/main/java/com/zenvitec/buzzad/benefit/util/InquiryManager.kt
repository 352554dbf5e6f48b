/*
 * Opens the inquiry web page for an ad unit, building its URL from the unit id plus the app id and
 * user profile held by the BuzzAdBenefitBase core.
 */
package com.zenvitec.buzzad.benefit.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.InquiryUrlBuilder

class InquiryManager {
    companion object {

        private val tag = "InquiryManager"

        @JvmStatic
        fun showInquiryPage(context: Context, unitId: String) {
            val appId = BuzzAdBenefitBase.getInstance().core.appId
            val userProfile = BuzzAdBenefitBase.getInstance().core.userProfile
            val url = InquiryUrlBuilder.buildPageUrl(context, unitId, appId, userProfile)
            // A null URL opens nothing and only logs an error.
            if (url != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    // NEW_TASK lets the view intent start from a context that is not an Activity,
                    // such as an application context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            } else {
                Log.e(tag, "User Profile must be set before using Inquiry Page")
            }
        }
    }
}
