/*
 * Implements the point repository by passing each call straight to the data source, with no
 * caching, mapping or scheduling of its own.
 */
package com.zenvitec.lib.point.data.repository

import com.zenvitec.lib.point.data.source.PointDataSource
import com.zenvitec.lib.point.domain.model.PointAppConfig
import com.zenvitec.lib.point.domain.repository.PointRepository
import io.reactivex.Single

class PointRepositoryImpl constructor(
        private val pointDataSource: PointDataSource
) : PointRepository {
    override fun getAppConfig(): Single<PointAppConfig> {
        return pointDataSource.getAppConfig()
    }

    override fun getBalance(): Single<Int> {
        return pointDataSource.getBalance()
    }
}
