/*
 * Fetches the custom preview message config for a unit over HTTP through the Retrofit client and
 * reports the result to the listener asynchronously. The storage methods of the shared data source
 * interface all throw here. Caching and reading the config is the job of the local data source.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.remote

import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import com.cyvinix.const_

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomPreviewMessageConfigRemoteDataSource @Inject constructor (
    private val httpClient: CustomPreviewMessageHttpClient
) : CustomPreviewMessageConfigDataSource {

    override fun deleteConfig() {
        throw IllegalStateException(const_.S2(4272))
    }

    override fun fetchConfig(
        unitId: String,
        onUpdatedListener: CustomPreviewMessageConfigDataSource.OnFetchedListener
    ) {
        // enqueue runs the request asynchronously, so fetchConfig returns before either listener
        // method is called.
        httpClient.fetchConfig(unitId).enqueue(object : Callback<CustomPreviewMessageConfig> {
            override fun onFailure(call: Call<CustomPreviewMessageConfig>, t: Throwable) {
                onUpdatedListener.onFail()
            }

            override fun onResponse(
                call: Call<CustomPreviewMessageConfig>,
                response: Response<CustomPreviewMessageConfig>
            ) {
                // Only transport errors reach onFail. A non-2xx HTTP status is reported as
                // onSuccess(null), the same result the listener gets from a successful response
                // with no body.
                if (response.isSuccessful) {
                    onUpdatedListener.onSuccess(response.body())
                } else {
                    onUpdatedListener.onSuccess(null)
                }
            }
        })
    }

    override fun loadConfig(): CustomPreviewMessageConfig? {
        throw IllegalStateException(const_.S2(4275))
    }

    override fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig) {
        throw IllegalStateException(const_.S2(4277))
    }
}
