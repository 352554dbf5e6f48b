/*
 * Repository that reads the current account from the injected datasource and converts the reply to
 * ExternalAuthAccount through AccountMapper, keeping the network model out of the domain layer.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountRepository
import io.reactivex.Single
import javax.inject.Inject

class ExternalAuthAccountRepositoryImpl @Inject constructor(
    private val datasource: ExternalAuthAccountDatasource
) : ExternalAuthAccountRepository {
    override fun getAccount(): Single<ExternalAuthAccount> {
        return datasource.getAccount().transform()
    }

    /**
     * Scoped to this class as a member extension. An error from the datasource bypasses the mapper
     * and reaches the subscriber as is.
     */
    fun Single<GetAccountResponse>.transform(): Single<ExternalAuthAccount> {
        return map(AccountMapper)
    }
}
