package com.zenvitec.lib.point.data.mapper

import com.zenvitec.lib.point.domain.model.PointAppConfig
import com.zenvitec.point.model.V1AppConfig

/** Point server's app config to the domain model. */
class AppConfigMapper {
    fun transformFrom(appConfig: V1AppConfig): PointAppConfig =
        PointAppConfig(appConfig.minRedeemAmount, appConfig.autoRedeem, appConfig.pointRate)
}
