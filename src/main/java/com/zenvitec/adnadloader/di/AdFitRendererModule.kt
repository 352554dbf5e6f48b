/*
 * Supplies the AdFit objects for one ad load through Dagger. The renderer is bound under the ADFIT
 * name and comes from AdFitAdLoader.createRenderer(). The native ad loader and request are both
 * built from AdnAdLoadData: the loader is keyed by its placement id, and the request turns the
 * app's icon-position and autoplay settings into AdFit enums.
 */
package com.zenvitec.adnadloader.di

import android.content.Context

import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.adnadloader.adfit.AdFitAdLoader
import com.kakao.adfit.ads.na.AdFitAdInfoIconPosition
import com.kakao.adfit.ads.na.AdFitNativeAdLoader
import com.kakao.adfit.ads.na.AdFitNativeAdRequest
import com.kakao.adfit.ads.na.AdFitVideoAutoPlayPolicy

import dagger.Module
import dagger.Provides

import io.reactivex.Single

import javax.inject.Named

@Module
object AdFitRendererModule {
	/**
	 * The ADFIT qualifier lets this Single<SdkRenderer> binding exist beside other networks'
	 * renderer bindings of the same type, such as the OUTBRAIN one.
	 */
	@Provides
	@Named(ADFIT)
	fun provideAdFitAdRenderer(adFitAdLoader: AdFitAdLoader): Single<SdkRenderer> {
		return adFitAdLoader.createRenderer()
	}

	@Provides
	fun provideAdFitNativeAdLoader(context: Context, adnAdLoadData: AdnAdLoadData): AdFitNativeAdLoader {
		return AdFitNativeAdLoader.create(context, adnAdLoadData.placementId)
	}

	@Provides
	fun provideAdFitNativeAdRequest(adnAdLoadData: AdnAdLoadData): AdFitNativeAdRequest {
		return AdFitNativeAdRequest.Builder()
			.apply {
				// A null position leaves the builder's default untouched. Each of the four
				// positions maps to the AdFit value of the same name, and any other value is
				// ignored by the empty else branch.
				adnAdLoadData.adInfoIconPosition?.let { adInfoIconPosition ->
					when (adInfoIconPosition) {
						AdnAdLoadData.AdInfoIconPosition.LEFT_BOTTOM -> {
							setAdInfoIconPosition(AdFitAdInfoIconPosition.LEFT_BOTTOM)
						}
						AdnAdLoadData.AdInfoIconPosition.LEFT_TOP -> {
							setAdInfoIconPosition(AdFitAdInfoIconPosition.LEFT_TOP)
						}
						AdnAdLoadData.AdInfoIconPosition.RIGHT_BOTTOM -> {
							setAdInfoIconPosition(AdFitAdInfoIconPosition.RIGHT_BOTTOM)
						}
						AdnAdLoadData.AdInfoIconPosition.RIGHT_TOP -> {
							setAdInfoIconPosition(AdFitAdInfoIconPosition.RIGHT_TOP)
						}
						else -> {
						}
					}
				}
				// Same rule for autoplay: null keeps the default. DISABLED maps to NONE, ENABLED
				// to ALWAYS, and ON_WIFI to WIFI_ONLY.
				adnAdLoadData.autoPlayPolicy?.let { autoPlayPolicy ->
					when (autoPlayPolicy) {
						AdnAdLoadData.AutoPlayPolicy.DISABLED -> setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy.NONE)
						AdnAdLoadData.AutoPlayPolicy.ENABLED -> setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy.ALWAYS)
						AdnAdLoadData.AutoPlayPolicy.ON_WIFI -> setVideoAutoPlayPolicy(AdFitVideoAutoPlayPolicy.WIFI_ONLY)
						else -> {
						}
					}
				}
			}
			.build()
	}

	const val ADFIT = "ADFIT"
}
