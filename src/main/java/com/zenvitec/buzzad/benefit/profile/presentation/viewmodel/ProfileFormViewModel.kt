/*
 * Backs a profile form that collects a birth year and gender, validates them, submits them and
 * signals through LiveData when the form should close. The view writes birthYear and gender
 * directly, then calls submit. submit validates both fields locally and sets the two error flags,
 * and only if both pass does it build a ProfileInformation and subscribe to the submission result.
 * Each user action and each failure reason is reported to the event tracker. The close flag is
 * raised by skip, by an accepted submission and by an unexpected submission error.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvitec.buzzad.benefit.profile.bi.ProfileEventTracker
import com.zenvitec.buzzad.benefit.profile.bi.ProfileEventTracker.EventAttributesKey
import com.zenvitec.buzzad.benefit.profile.bi.ProfileEventTracker.EventAttributesReasonValue
import com.zenvitec.buzzad.benefit.profile.bi.ProfileEventTracker.EventName
import com.zenvitec.buzzad.benefit.profile.bi.ProfileEventTracker.EventType
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SetProfileViewClosedUsecase
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SubmitProfileInformationUsecase
import com.zenvitec.lib.BuzzLog

import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ProfileFormViewModel(
    private val submitProfileInformationUsecase: SubmitProfileInformationUsecase,
    private val setProfileViewClosedUsecase: SetProfileViewClosedUsecase,
    minBirthYear: Int,
    maxBirthYear: Int,
    private val eventTracker: ProfileEventTracker
) : ViewModel() {

    private val birthYearInvalid: MutableLiveData<Boolean> = MutableLiveData(false)
    private val genderInvalid: MutableLiveData<Boolean> = MutableLiveData(false)
    private val shouldClose: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Kept as raw text so that validation can reject both null and non-numeric input through
     * toIntOrNull.
     */
    var birthYear: String? = null
    var gender: Gender? = null

    // Years from minBirthYear + 1 up to and including maxBirthYear
    val birthYears: List<String> =
        IntArray(maxBirthYear - minBirthYear) { minBirthYear + it + 1 }.map { it.toString() }

    val isBirthYearInvalid: LiveData<Boolean>
        get() = birthYearInvalid

    val isGenderInvalid: LiveData<Boolean>
        get() = genderInvalid

    val close: LiveData<Boolean>
        get() = shouldClose

    /**
     * The non-null assertions hold because validateForm has just checked both fields: "1990" with
     * FEMALE gives ProfileInformation(1990, "FEMALE"), while any failed check returns null.
     */
    private fun buildProfileInformation(): ProfileInformation? {
        return if (validateForm()) {
            ProfileInformation(
                birthYear!!.toInt(),
                toGenderString(gender!!)
            )
        } else {
            null
        }
    }

    private fun toGenderString(gender: Gender): String {
        // An exhaustive when with no else branch, so a new Gender constant will not compile until
        // it is given a string here.
        return when (gender) {
            Gender.MALE -> "MALE"
            Gender.FEMALE -> "FEMALE"
        }
    }

    /**
     * Reached when the submission stream errors rather than returning a field Error; the failure
     * is tracked with reason UNKNOWN and the form closes instead of showing a field error.
     */
    private fun handleSubmitError(error: Throwable) {
        eventTracker.trackEvent(
            EventType.PROFILE, EventName.SUBMIT_FAILED, mapOf(EventAttributesKey.REASON.toString()
                    to EventAttributesReasonValue.UNKNOWN.toString()))
        BuzzLog.e("ProfileFormViewModel", error)
        shouldClose.value = true
    }

    private fun hideBirthYearError() {
        birthYearInvalid.value = false
    }

    private fun hideGenderError() {
        genderInvalid.value = false
    }

    private fun onSubmitSucceeded() {
        eventTracker.trackEvent(EventType.PROFILE, EventName.SUBMIT_SUCCESS)
        birthYearInvalid.value = false
        genderInvalid.value = false
        shouldClose.value = true
    }

    private fun showBirthYearError() {
        eventTracker.trackEvent(
            EventType.PROFILE, EventName.SUBMIT_FAILED, mapOf(EventAttributesKey.REASON.toString()
                    to EventAttributesReasonValue.BIRTH_YEAR.toString()))
        birthYearInvalid.value = true
    }

    private fun showGenderError() {
        eventTracker.trackEvent(
            EventType.PROFILE, EventName.SUBMIT_FAILED, mapOf(EventAttributesKey.REASON.toString()
                    to EventAttributesReasonValue.GENDER.toString()))
        genderInvalid.value = true
    }

    private fun validateBirthYear(): Boolean {
        // Null and text such as "19a0" both fail; whether the number is one of birthYears is not
        // checked here.
        val isValid = birthYear?.toIntOrNull() != null
        if (isValid) {
            hideBirthYearError()
        } else {
            showBirthYearError()
        }
        return isValid
    }

    private fun validateGender(): Boolean {
        val isValid = gender != null
        if (isValid) {
            hideGenderError()
        } else {
            showGenderError()
        }
        return isValid
    }

    private fun validateForm(): Boolean {
        // The non-short-circuit and makes both validators always run, so with both fields empty
        // each error flag is raised and two SUBMIT_FAILED events are tracked in one submit.
        return validateBirthYear() and validateGender()
    }

    /**
     * Call when the form is shown, because the ViewModel may still hold flags from an earlier
     * display.
     */
    fun init() {
        eventTracker.trackEvent(EventType.PROFILE, EventName.SHOW)
        birthYearInvalid.value = false
        genderInvalid.value = false
        shouldClose.value = false
    }

    fun onDismiss() {
        eventTracker.trackEvent(EventType.PROFILE, EventName.CLOSE)
        // Runs on the io scheduler; completion and errors are both discarded, and the close flag
        // is not touched.
        setProfileViewClosedUsecase()
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    fun skip() {
        eventTracker.trackEvent(EventType.PROFILE, EventName.SKIP)
        shouldClose.value = true
    }

    fun submit() {
        eventTracker.trackEvent(EventType.PROFILE, EventName.TRY_SUBMIT)
        // With an invalid form nothing is sent; local validation has already raised the matching
        // flags and events.
        buildProfileInformation()?.also {
            submitProfileInformationUsecase.execute(it)
                .subscribe(object : MaybeObserver<SubmitProfileInformationUsecase.Error> {
                    override fun onComplete() {
                        onSubmitSucceeded()
                    }

                    override fun onSubscribe(disposable: Disposable) {}

                    // A value means the submission was rejected for a field; only InvalidBirthYear
                    // and InvalidGender raise a flag, and any other Error leaves every flag as it
                    // was with the form open.
                    override fun onSuccess(error: SubmitProfileInformationUsecase.Error) {
                        if (error == SubmitProfileInformationUsecase.Error.InvalidBirthYear) {
                            showBirthYearError()
                        } else if (error == SubmitProfileInformationUsecase.Error.InvalidGender) {
                            showGenderError()
                        }
                    }

                    override fun onError(error: Throwable) {
                        handleSubmitError(error)
                    }
                })
        }
    }

    enum class Gender {
        MALE,
        FEMALE,
    }
}
