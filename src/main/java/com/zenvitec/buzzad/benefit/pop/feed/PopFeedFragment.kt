/*
 * Extends the feed fragment so that, after the base class handles a reward, the user is told about
 * a successful non-zero reward. onRewarded checks that the fragment still has a context and is
 * attached. It then builds a fresh instance of the configured feedback handler class and passes it
 * the ad view, the reward and whether a snackbar may be used, which depends on the activity window
 * having focus.
 */
package com.zenvitec.buzzad.benefit.pop.feed

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.lib.BuzzLog

internal class PopFeedFragment : FeedFragment() {
    private val logTag = this::class.java.simpleName

    /**
     * Returns false, with a warning log, when there is no context or the fragment is detached, so
     * no notice is shown in either case.
     */
    private fun adjustNotificationMargin(): Boolean {
        if (context == null) {
            BuzzLog.w(logTag, "Cannot show feedback: context is null.")
            return false
        }
        if (isAdded.not()) {
            BuzzLog.w(logTag, "Cannot show feedback: fragment is not added to its activity.")
            return false
        }
        return true
    }

    override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, rewardResult: RewardResult?) {
        super.onRewarded(view, nativeAd, rewardResult)
        val reward: Int = nativeAd.getAvailableReward()
        // A null or failed result, or a zero reward, ends the method without any notice.
        val shouldNotifyUser = reward != 0 && rewardResult == RewardResult.SUCCESS

        if (!adjustNotificationMargin() || !shouldNotifyUser) {
            return
        }

        // False when activity is null or its window lacks focus; DefaultPopFeedbackHandler then
        // shows a toast instead.
        val notifyWithSnackbar = activity?.hasWindowFocus() == true
        val popConfig = BuzzAdPopInternal.getComponent().popConfig()

        // A new handler is created by reflection on every reward, so the configured class needs an
        // accessible no-argument constructor.
        val presenter = popConfig.popFeedbackHandlerClass.newInstance()
        context?.let {
            presenter.notifyNativeAdReward(it, view, notifyWithSnackbar, reward)
        }
    }
}
