/*
 * Fetches an account's authorization state for a given provider key from ExternalAuthServiceApi.
 * It passes the key through unchanged and returns the service's Single as is, without caching,
 * retrying or mapping the response.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import io.reactivex.Single
import javax.inject.Inject

internal class ExternalAuthAccountAuthorizationStateRemoteDatasource @Inject constructor(
        private val serviceApi: ExternalAuthServiceApi,
) : ExternalAuthAccountAuthorizationStateDatasource {

    override fun getAccountAuthorizationState(authProviderKey: String): Single<GetAccountAuthorizationStateResponse> {
        return serviceApi.getAccountAuthorizationState(authProviderKey)
    }
}
