/*
 * Feed header that shows a profile banner. Tapping the banner opens the profile form, records a
 * click event and subscribes to the form's closing. When the form closes and the profile no longer
 * needs more information, the subscription is dropped and the feed is reloaded through the
 * injected FeedRefresher. One field holds the subscription, so a new launch, a completed profile
 * or onDestroyView releases it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker.EventName
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker.EventType
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.profile.presentation.ProfileFormViewManager
import com.zenvitec.buzzad.benefit.profile.util.BuzzUserProfileUtil
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ProfileFeedHeaderViewAdapter(
    private val unitId: String,
    private val refresher: FeedRefresher,
) : FeedHeaderViewAdapter {

    private var profileBanner: ViewGroup? = null
    private var profileFormClosedDisposable: Disposable? = null

    private val eventTracker: FeedEventTracker = FeedEventTracker(unitId)

    private fun refreshFeed() {
        BuzzLog.d(TAG, "refreshFeed()")
        refresher.refresh()
    }

    /**
     * If the profile is still incomplete, the subscription stays alive, so a later close of the
     * form can still trigger the refresh.
     */
    private fun onProfileFormClosed() {
        if (!BuzzUserProfileUtil().needMoreInformation()) {
            profileFormClosedDisposable?.dispose()
            profileFormClosedDisposable = null
            refreshFeed()
        }
    }

    override fun onCreateView(context: Context, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(
            R.layout.bz_view_feed_profile_header,
            parent,
            false
        )
    }

    override fun onBindView(
        view: View,
        reward: Int,
    ) {
        profileBanner = view.findViewById(R.id.profileBanner)

        profileBanner?.setOnClickListener {
            val profileFormViewManager =
                ProfileFormViewManager(it.context, unitId = unitId)
            // Any earlier subscription is disposed before it is replaced, so repeated taps don't
            // stack listeners. observeOn makes onProfileFormClosed run on the main thread.
            profileFormViewManager.launchProfileForm { closedObservable ->
                profileFormClosedDisposable?.dispose()
                profileFormClosedDisposable =
                    closedObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { _, _ -> onProfileFormClosed() }
            }
            eventTracker.trackEvent(
                EventType.FEED,
                EventName.PROFILE_BANNER_CLICK,
            )
        }
    }

    /**
     * Drops the pending subscription so that a form close arriving after teardown won't refresh
     * the feed.
     */
    override fun onDestroyView() {
        profileFormClosedDisposable?.dispose()
        profileFormClosedDisposable = null
    }

    interface FeedRefresher {
        fun refresh()
    }

    companion object {
        private const val TAG = "ProfileFeedHeaderViewAdapter"
    }
}
