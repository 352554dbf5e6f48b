/*
 * Source of the point settings and the balance, each as one Single.
 */
package com.zenvitec.lib.point.data.source

import com.zenvitec.lib.point.domain.model.PointAppConfig
import io.reactivex.Single

interface PointDataSource {
    fun getAppConfig(): Single<PointAppConfig>
    fun getBalance(): Single<Int>
}
