/*
 * Supplies the Outbrain objects through Dagger. The renderer is bound under the OUTBRAIN name and
 * comes from OutbrainAdLoader. The request provider registers the SDK before it builds the
 * request.
 */
package com.zenvitec.adnadloader.di

import android.content.Context

import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.adnadloader.outbrain.OutbrainAdLoader
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.Outbrain

import dagger.Module
import dagger.Provides

import io.reactivex.Single

import javax.inject.Named

@Module
object OutbrainRendererModule {
	const val OUTBRAIN = "OUTBRAIN"

	@Provides
	@Named(OUTBRAIN)
	fun providesOutbrainRenderer(outbrainAdLoader: OutbrainAdLoader): Single<SdkRenderer> {
		return outbrainAdLoader.createRenderer()
	}

	@Provides
	fun providesOutbrainRequest(
		context: Context,
		adnAdLoadData: AdnAdLoadData,
	): OBRequest {
		// Registration runs as a side effect every time Dagger calls this provider, and always
		// before the OBRequest is built from the referral URL and placement id.
		Outbrain.register(context, adnAdLoadData.publisherId)
		return OBRequest(adnAdLoadData.referralUrl, adnAdLoadData.placementId)
	}
}
