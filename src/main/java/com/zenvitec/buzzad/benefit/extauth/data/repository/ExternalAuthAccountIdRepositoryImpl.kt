/*
 * Account id repository that hands each call unchanged to the injected data source. Storage,
 * clearing and the null result of loadAccountId therefore depend entirely on that source.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository
import javax.inject.Inject

class ExternalAuthAccountIdRepositoryImpl @Inject constructor(
    private val datasource: ExternalAuthAccountIdDatasource
) : ExternalAuthAccountIdRepository {
    override fun saveAccountId(accountId: String) {
        datasource.saveAccountId(accountId)
    }

    override fun resetAccountId() {
        datasource.resetAccountId()
    }

    override fun loadAccountId(): String? {
        return datasource.loadAccountId()
    }
}
