package com.zenvitec.buzzad.benefit.profile.presentation

import android.app.AlertDialog
import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.presentation.feed.R
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/**
 * The profile form of a unit: asks the user's gender and keeps it in the user profile. The Single
 * handed to onLaunched succeeds when the form closes, with whether an answer was given.
 */
class ProfileFormViewManager(private val context: Context, private val unitId: String) {
    fun launchProfileForm(onLaunched: (Single<Boolean>) -> Unit) {
        val closed = SingleSubject.create<Boolean>()
        var answered = false
        onLaunched(closed)
        AlertDialog.Builder(context)
            .setTitle(R.string.bz_profile_form_title)
            .setItems(arrayOf(context.getString(R.string.bz_profile_gender_male), context.getString(R.string.bz_profile_gender_female))) { _, which ->
                val gender = if (which == 0) UserProfile.Gender.MALE else UserProfile.Gender.FEMALE
                BuzzAdBenefit.setUserProfile(UserProfile.Builder(BuzzAdBenefit.getUserProfile()).gender(gender).build())
                answered = true
            }
            .setOnDismissListener { closed.onSuccess(answered) }
            .show()
    }
}
