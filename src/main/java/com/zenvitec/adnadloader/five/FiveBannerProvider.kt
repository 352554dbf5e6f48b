/*
 * Loads and shows a Five custom-layout banner. load() initializes the SDK if it is not yet
 * initialized, then emits a FiveAdCustomLayout once the SDK reports LOADED, and also stores it in
 * bannerView. bind() needs that stored view: it reveals only the path to the media container,
 * moves the banner into it, and forwards clicks and errors to the binder's listener. So a
 * successful load must come before bind. An error or onDestroy clears the stored view, after which
 * bind reports failure.
 */
package com.zenvitec.adnadloader.five

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.lib.BuzzLog
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdFormat
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdListener
import com.five_corp.ad.FiveAdState
import com.cyvinix.const_

import io.reactivex.Single

import java.util.EnumSet

class FiveBannerProvider(private val adnAdLoadData: AdnAdLoadData) : SdkBannerProvider {

	/**
	 * Set only by a successful load. Cleared by either listener's error callback and by onDestroy.
	 */
	private var bannerView: FiveAdCustomLayout? = null

	private fun initializeSdk(context: Context) {
		val fiveAdConfig = FiveAdConfig(adnAdLoadData.publisherId)
		fiveAdConfig.formats = EnumSet.of(FiveAdFormat.CUSTOM_LAYOUT)
		fiveAdConfig.isTest = false
		FiveAd.initialize(context, fiveAdConfig)
	}

	/**
	 * An Android view can have only one parent, and addView throws if the banner is still attached
	 * elsewhere, so it is detached first.
	 */
	private fun removeFromParent(view: View) {
		val parent = view.parent
		if (parent is ViewGroup) {
			parent.removeView(view)
		}
	}

	/**
	 * Runs from bind and again from onFiveAdLoad, so onAdLoaded can fire more than once for one
	 * bind.
	 */
	private fun showAdInContainer(view: View, viewBinder: AdnBannerViewBinder) {
		removeFromParent(view)
		viewBinder.mediaViewContainer.removeAllViews()
		viewBinder.mediaViewContainer.addView(view)
		viewBinder.bannerAdEventListener?.onAdLoaded()
	}

	/**
	 * Recurses depth-first, so every descendant is set to GONE, not just the direct children.
	 */
	private fun hideChildViews(viewGroup: ViewGroup) {
		for (i in 0 until viewGroup.childCount) {
			val child = viewGroup.getChildAt(i)
			child.visibility = View.GONE
			if (child is ViewGroup) {
				hideChildViews(child)
			}
		}
	}

	// Hides everything in the container, then makes the media container and all its ancestors visible.
	private fun revealBannerViews(adnBannerViewBinder: AdnBannerViewBinder) {
		hideChildViews(adnBannerViewBinder.containerView)
		// Example: containerView > frame > mediaViewContainer. After everything is hidden, the
		// loop makes the media container visible, then frame, then containerView, and continues up
		// to the root.
		var view: View? = adnBannerViewBinder.mediaViewContainer
		while (view != null) {
			view.visibility = View.VISIBLE
			view = (view.parent as? View)
		}
	}

	override fun bind(context: Context, viewBinder: AdnBannerViewBinder) {
		// The local copy allows a smart cast and makes the listener below keep this exact view
		// even if the field is cleared later.
		val bannerView = bannerView
		if (bannerView == null) {
			viewBinder.bannerAdEventListener?.onAdFailed(
				IllegalStateException(
					const_.S1(1954)
				)
			)
			return
		}

		// Order matters: the media container sits inside containerView, so revealing after adding
		// the banner would set the banner itself to GONE.
		revealBannerViews(viewBinder)
		showAdInContainer(bannerView, viewBinder)
		// This replaces the listener set during load, so from here on SDK events reach the
		// binder's listener.
		bannerView.setListener(object : FiveAdListener {
			override fun onFiveAdClick(fiveAdInterface: FiveAdInterface) {
				viewBinder.bannerAdEventListener?.onAdClicked()
			}

			override fun onFiveAdClose(fiveAdInterface: FiveAdInterface) {}

			override fun onFiveAdError(
				fiveAdInterface: FiveAdInterface,
				errorCode: FiveAdListener.ErrorCode
			) {
				// Once cleared, any further bind call fails at once until a new load succeeds.
				this@FiveBannerProvider.bannerView = null
				viewBinder.bannerAdEventListener?.onAdFailed(
					IllegalStateException(
						const_.S1(1919) + errorCode.name
					)
				)
			}

			override fun onFiveAdImpressionImage(fiveAdInterface: FiveAdInterface) {}

			override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
				showAdInContainer(bannerView, viewBinder)
			}

			override fun onFiveAdPause(fiveAdInterface: FiveAdInterface) {}

			override fun onFiveAdRecover(fiveAdInterface: FiveAdInterface) {}

			override fun onFiveAdReplay(fiveAdInterface: FiveAdInterface) {}

			override fun onFiveAdResume(fiveAdInterface: FiveAdInterface) {}

			override fun onFiveAdStall(fiveAdInterface: FiveAdInterface) {}

			override fun onFiveAdStart(fiveAdInterface: FiveAdInterface) {}

			override fun onFiveAdViewThrough(fiveAdInterface: FiveAdInterface) {}

		})
	}

	override fun load(context: Context): Single<View> {
		if (FiveAd.isInitialized().not()) {
			initializeSdk(context = context)
		}

		// Nothing is created until subscription. Each subscriber gets its own layout and its own
		// load request.
		return Single.create { emitter ->
			val fiveAdCustomLayout = FiveAdCustomLayout(context, adnAdLoadData.placementId)
			fiveAdCustomLayout.setListener(object : FiveAdListener {
				override fun onFiveAdClick(fiveAdInterface: FiveAdInterface) {}

				override fun onFiveAdClose(fiveAdInterface: FiveAdInterface) {}

				override fun onFiveAdError(
					fiveAdInterface: FiveAdInterface,
					errorCode: FiveAdListener.ErrorCode
				) {
					BuzzLog.d(const_.S1(1933), errorCode.name)
					bannerView = null
					// A disposed subscriber gets no callback, but bannerView is still cleared.
					if (emitter.isDisposed.not()) {
						emitter.onError(
							IllegalStateException(
								const_.S1(1935) + errorCode.name
							)
						)
					}
				}

				override fun onFiveAdImpressionImage(fiveAdInterface: FiveAdInterface) {}

				override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
					// A load callback alone does not count as success; the state must be LOADED,
					// and any other state is emitted as an error.
					val state = fiveAdInterface.state
					if (state == FiveAdState.LOADED) {
						// Stored before emitting, so a subscriber that calls bind from onSuccess
						// finds the view.
						bannerView = fiveAdCustomLayout
						if (emitter.isDisposed.not()) {
							emitter.onSuccess(fiveAdCustomLayout)
						}
					} else {
						BuzzLog.e(const_.S1(1940), const_.S1(1939) + fiveAdInterface.state.toString())
						if (emitter.isDisposed.not()) {
							emitter.onError(
								IllegalStateException(
									const_.S1(1941) + fiveAdInterface.state.toString()
								)
							)
						}
					}
				}

				override fun onFiveAdPause(fiveAdInterface: FiveAdInterface) {}

				override fun onFiveAdRecover(fiveAdInterface: FiveAdInterface) {}

				override fun onFiveAdReplay(fiveAdInterface: FiveAdInterface) {}

				override fun onFiveAdResume(fiveAdInterface: FiveAdInterface) {}

				override fun onFiveAdStall(fiveAdInterface: FiveAdInterface) {}

				override fun onFiveAdStart(fiveAdInterface: FiveAdInterface) {}

				override fun onFiveAdViewThrough(fiveAdInterface: FiveAdInterface) {}
			})
			// Returns at once; the result arrives later through the listener above.
			fiveAdCustomLayout.loadAdAsync()
		}
	}

	/**
	 * Only drops the reference, so bind fails until the next successful load.
	 */
	override fun onDestroy() {
		bannerView = null
	}

	override fun onPause() {

	}

	override fun onResume() {

	}

	companion object {

	}
}
