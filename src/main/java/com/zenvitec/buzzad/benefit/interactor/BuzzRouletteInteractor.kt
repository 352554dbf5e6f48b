/*
 * Selects at runtime between two SdkFeedGame implementations, depending on whether BuzzRoulette's
 * classes can be loaded. getBuzzRoulette returns one of two objects. The first is a stub that
 * reports itself unintegrated, ignores lifecycle calls and fails the notification count. The
 * second is an adapter that forwards each call to the BuzzRoulette singleton and becomes available
 * only after init and an accepted setProfile.
 */
package com.zenvitec.buzzad.benefit.interactor

import android.app.Activity
import android.app.Application
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzroulette.BuildConfig
import com.zenvitec.buzzroulette.BuzzRoulette
import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_
import io.reactivex.Single
import java.util.concurrent.Callable

object BuzzRouletteInteractor {
    @JvmStatic
    fun getBuzzRoulette(): SdkFeedGame {
        // Nothing is cached: each call repeats the class check and builds a new object.
        val hasBuzzRoulette = isBuzzRouletteIntegrated()
        return if (!hasBuzzRoulette) {
            buildUnintegratedGame()
        } else {
            buildBuzzRoulette()
        }
    }

    private fun buildUnintegratedGame(): SdkFeedGame {
        return object : SdkFeedGame {
            override fun getNotificationCount(): Single<Int> {
                // ThrowingCallable supplies the error for each subscription, so subscribers get
                // onError and never a count.
                return Single.error(ThrowingCallable)
            }
            override fun isIntegrated(): Boolean {
                return false
            }

            override fun isAvailable(): Boolean {
                return false
            }

            override fun init(application: Application) {}
            override fun setProfile(userProfile: UserProfile) {}
            override fun start(activity: Activity) {}
        }
    }

    private fun buildBuzzRoulette(): SdkFeedGame {
        return object : SdkFeedGame {

            override fun isIntegrated(): Boolean {
                return true
            }

            override fun isAvailable(): Boolean {
                // A profile rejected by hasRequiredProfileFields leaves this false unless an
                // earlier profile was accepted.
                return BuzzRoulette.isInitialized() && BuzzRoulette.isProfileSet()
            }

            override fun getNotificationCount(): Single<Int> {
                return BuzzRoulette.getAvailableTicketCount()
            }

            override fun init(application: Application) {
                BuzzRoulette.initialize(application)
            }

            override fun setProfile(userProfile: UserProfile) {
                if (hasRequiredProfileFields(userProfile)) {
                    BuzzRoulette.setProfile(
                        userProfile.adId,
                        userProfile.userId,
                        userProfile.birthYear,
                        userProfile.gender)
                }
            }

            override fun start(activity: Activity) {
                BuzzRoulette.start(activity)
            }

            private fun hasRequiredProfileFields(userProfile: UserProfile): Boolean {
                // Example: an empty adId, a null userId or a null gender each return false, while
                // birthYear is never checked.
                return !userProfile.adId.isNullOrEmpty() && !userProfile.userId.isNullOrEmpty() && userProfile.gender != null
            }
        }
    }

    private fun isBuzzRouletteIntegrated(): Boolean {
        return try {
            // If either class is absent at runtime the lookup throws, and any Throwable, including
            // a linkage error, is caught and turns into false.
            Class.forName(BuildConfig::class.java.name)
            Class.forName(BuzzRoulette::class.java.name)
            true
        } catch (ignore: Throwable) {
            BuzzLog.d(const_.S2(3517), const_.S2(3518))
            false
        }
    }

    // Error source for the notification count when BuzzRoulette is absent
    private object ThrowingCallable : Callable<Throwable> {
        /**
         * call never returns normally; the Throwable it throws, carrying a message from const_, is
         * what the subscriber receives.
         */
        @Throws(Throwable::class)
        override fun call(): Throwable {
            throw Throwable(const_.S2(3512))
        }
    }
}
