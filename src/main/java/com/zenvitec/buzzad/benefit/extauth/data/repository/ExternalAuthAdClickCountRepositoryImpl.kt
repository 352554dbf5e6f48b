/*
 * Passes the ad click counter through to the injected data source. Backed by
 * ExternalAuthAdClickCountLocalDatasource, the count starts at zero and grows by one per
 * increment.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAdClickCountDatasource
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAdClickCountRepository
import javax.inject.Inject

class ExternalAuthAdClickCountRepositoryImpl @Inject constructor(
    private val datasource: ExternalAuthAdClickCountDatasource
) : ExternalAuthAdClickCountRepository {
    override fun incrementAdClickCount() {
        datasource.incrementAdClickCount()
    }

    override fun loadAdClickCount(): Int {
        return datasource.loadAdClickCount()
    }
}
