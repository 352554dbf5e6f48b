/*
 * Gives callers point configuration and balance from the repository, and derives an activation
 * flag from the configuration.
 */
package com.zenvitec.lib.point.domain

import com.zenvitec.lib.point.domain.model.PointAppConfig
import com.zenvitec.lib.point.domain.repository.PointRepository
import io.reactivex.Single
import javax.inject.Inject

class PointUseCase @Inject constructor(
        private val repository: PointRepository
){
    fun getAppConfig(): Single<PointAppConfig> {
        return repository.getAppConfig()
    }

    fun getBalance(): Single<Int> {
        return repository.getBalance()
    }

    /**
     * Each read fetches the config again. The flag is false only for (1, true); for example, (5,
     * true) gives true.
     */
    val isActivated: Single<Boolean>
        get() = repository.getAppConfig().map { it.minRedeemAmount != 1 || !it.autoRedeem }
}
