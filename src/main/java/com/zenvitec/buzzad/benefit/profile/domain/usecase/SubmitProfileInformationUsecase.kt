package com.zenvitec.buzzad.benefit.profile.domain.usecase

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import io.reactivex.Maybe
import java.util.Calendar

/**
 * Keeps the form's answers in the user profile. Completes empty when kept; a birth year outside
 * 1900..this year or an unknown gender comes back as an Error and nothing is kept.
 */
class SubmitProfileInformationUsecase {
    enum class Error {
        InvalidBirthYear,
        InvalidGender,
    }

    fun execute(information: ProfileInformation): Maybe<Error> = Maybe.defer {
        val gender = UserProfile.Gender.values().firstOrNull { it.name == information.gender }
        when {
            information.birthYear !in 1900..Calendar.getInstance().get(Calendar.YEAR) -> Maybe.just(Error.InvalidBirthYear)
            gender == null -> Maybe.just(Error.InvalidGender)
            else -> {
                BuzzAdBenefit.setUserProfile(
                    UserProfile.Builder(BuzzAdBenefit.getUserProfile()).birthYear(information.birthYear).gender(gender).build()
                )
                Maybe.empty()
            }
        }
    }
}
