/*
 * Domain access to the point settings and the balance, each as a Single.
 */
package com.zenvitec.lib.point.domain.repository

import com.zenvitec.lib.point.domain.model.PointAppConfig
import io.reactivex.Single

interface PointRepository {
    fun getAppConfig(): Single<PointAppConfig>
    fun getBalance(): Single<Int>
}
