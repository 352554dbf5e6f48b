/*
 * Repository that asks the injected datasource for the authorization state of the given provider
 * key. It then converts the raw reply into the domain model on the same Single, so callers never
 * see the Gson type.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountAuthorizationStateDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountAuthorizationStateRepository
import io.reactivex.Single
import javax.inject.Inject

class ExternalAuthAccountAuthorizationStateRepositoryImpl @Inject constructor(
    private val datasource: ExternalAuthAccountAuthorizationStateDatasource
) : ExternalAuthAccountAuthorizationStateRepository {
    override fun getAccountAuthorizationState(authProviderKey: String): Single<AccountAuthorizationState> {
        return datasource.getAccountAuthorizationState(authProviderKey).transform()
    }

    /**
     * A member extension, usable only inside this class. map applies the mapper to the emitted
     * reply; a datasource error skips the mapper and reaches the subscriber unchanged, and an
     * exception thrown by the mapper becomes an error on the Single.
     */
    fun Single<GetAccountAuthorizationStateResponse>.transform(): Single<AccountAuthorizationState> {
        return map(AccountAuthorizationStateMapper)
    }
}
