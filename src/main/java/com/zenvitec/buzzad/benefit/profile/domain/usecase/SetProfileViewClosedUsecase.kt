/*
 * Each subscription to the Completable returned by invoke writes the current wall-clock time in
 * milliseconds under one data-store key. Nothing is written before subscription.
 */
package com.zenvitec.buzzad.benefit.profile.domain.usecase

import com.zenvitec.buzzad.benefit.core.io.DataStore
import io.reactivex.Completable

/** Records when the user last closed the profile form. */
class SetProfileViewClosedUsecase(private val dataStore: DataStore) {
    operator fun invoke(): Completable = Completable.fromAction {
        dataStore.set(KEY_PROFILE_VIEW_CLOSED_AT, System.currentTimeMillis())
    }

    companion object {
        private const val KEY_PROFILE_VIEW_CLOSED_AT = "profile_view_closed_at"
    }
}
