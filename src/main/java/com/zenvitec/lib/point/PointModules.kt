/*
 * Wires up the point feature for Dagger by hand. The use case wraps a repository, which wraps a
 * remote data source, which wraps a configured PointServiceApi. The providers call one another
 * directly, so each call builds a fresh chain of instances. The API client takes its headers and
 * base path from the PointParams given to the module, and whether an auth token is present decides
 * which header set is built.
 */
package com.zenvitec.lib.point

import android.content.Context

import com.zenvitec.lib.header.HeaderBuilder
import com.zenvitec.lib.point.data.repository.PointRepositoryImpl
import com.zenvitec.lib.point.data.source.PointDataSource
import com.zenvitec.lib.point.data.source.PointRemoteDataSource
import com.zenvitec.lib.point.domain.PointUseCase
import com.zenvitec.lib.point.domain.repository.PointRepository
import com.zenvitec.point.api.PointServiceApi

import dagger.Module
import dagger.Provides

@Module
open class PointModules(
    private val context: Context,
    private val pointParams: PointParams
) {
    @Provides
    fun providesPointUseCase(): PointUseCase {
        return PointUseCase(
            providesPointRepository()
        )
    }

    @Provides
    fun providesPointRepository(): PointRepository {
        return PointRepositoryImpl(providesPointDataSource())
    }

    @Provides
    fun providesPointDataSource(): PointDataSource {
        // A missing auth token reaches the data source as an empty string, while provideHeader
        // takes the default-header path for the same case.
        return PointRemoteDataSource(providesPointServiceApi(), pointParams.authToken ?: "")
    }

    @Provides
    fun providesPointServiceApi(): PointServiceApi {
        val pointServiceApi = PointServiceApi()

        // Each built header becomes a default header on the client before the base path is set.
        provideHeader().forEach {
            pointServiceApi.apiClient.addDefaultHeader(it.key, it.value)
        }
        pointServiceApi.apiClient.basePath = pointParams.serverBaseUrl

        return pointServiceApi
    }

    private fun provideHeader(): Map<String, String> {
        // A null sdkName falls back to "point" and a null sdkVersion to "1.21.1". sdkVersionCode
        // is passed through as is, and it defaults to 0 in PointParams.
        val headerBuilder = HeaderBuilder(
            appId = pointParams.appId,
            sdkName = pointParams.sdkName ?: "point",
            sdkVersion = pointParams.sdkVersion ?: "1.21.1",
            sdkVersionCode = pointParams.sdkVersionCode
        )

        // authToken is a var on PointParams, so it is read once into a local, letting the null
        // check and the call below see the same value.
        val authToken = pointParams.authToken

        return if (authToken == null) {
            headerBuilder.buildDefaultHeaders(context)
        } else {
            headerBuilder.buildHeadersWithAuthToken(context, authToken)
        }
    }

}
