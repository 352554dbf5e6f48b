/*
 * Serves account data straight from ExternalAuthServiceApi. getAccount forwards the call and
 * returns its Single of GetAccountResponse unchanged, with no local caching.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import io.reactivex.Single
import javax.inject.Inject

internal class ExternalAuthAccountRemoteDatasource @Inject constructor(
    private val serviceApi: ExternalAuthServiceApi
) : ExternalAuthAccountDatasource {

    override fun getAccount(): Single<GetAccountResponse> {
        return serviceApi.getAccount()
    }
}
