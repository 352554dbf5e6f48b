/*
 * Fetches app configuration and point balance from the point service API. Each blocking call is
 * wrapped in a Single that runs on the IO scheduler.
 */
package com.zenvitec.lib.point.data.source

import com.zenvitec.lib.point.data.mapper.AppConfigMapper
import com.zenvitec.lib.point.domain.model.PointAppConfig
import com.zenvitec.point.api.PointServiceApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PointRemoteDataSource constructor(
        private val pointServiceApi: PointServiceApi,
        authToken: String
) : PointDataSource {
    /**
     * The default headers are added once here, so every later request through this client carries
     * them.
     */
    init {
        pointServiceApi.apiClient.addDefaultHeader("accept-encoding", "identity")
        pointServiceApi.apiClient.addDefaultHeader("Authorization", "Bearer " + authToken)
    }

    override fun getAppConfig(): Single<PointAppConfig> {
        return Single.create<PointAppConfig> { emitter ->
            try {
                val mapper = AppConfigMapper()
                val appConfig = pointServiceApi.appConfig
                // Any failure while fetching or mapping goes to the catch below.
                emitter.onSuccess(mapper.transformFrom(appConfig))
            } catch (throwable: Throwable) {
                // An error is emitted only while a subscriber is still attached; after disposal it
                // is dropped.
                if (!emitter.isDisposed) {
                    emitter.onError(throwable)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun getBalance(): Single<Int> {
        return Single.create<Int> { emitter ->
            try {
                val balance = pointServiceApi.balance
                // The amount arrives as a string, so a non-numeric value makes parseInt throw and
                // the Single fails.
                emitter.onSuccess(Integer.parseInt(balance.getAmount()))
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }.subscribeOn(Schedulers.io())
    }
}
