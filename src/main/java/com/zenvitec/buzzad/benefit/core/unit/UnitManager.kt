/*
 * Fetches unit settings from the server and caches each successful result by unit id for later
 * synchronous reads.
 */
package com.zenvitec.buzzad.benefit.core.unit

import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/** Settings of each ad unit, fetched from the ad server and kept for the session. */
class UnitManager(private val api: UnitServiceApi) {
    private val settings = HashMap<String, BenefitSettings>()

    interface UnitServiceApi {
        @GET("v1/units/{unitId}/settings")
        fun getBenefitSettings(@Path("unitId") unitId: String): Single<BenefitSettings>
    }

    fun fetchBenefitSettings(unitId: String): Single<BenefitSettings> =
        api.getBenefitSettings(unitId).doOnSuccess { synchronized(settings) { settings[unitId] = it } }

    /**
     * Reads take the same lock; an uncached unit gets a new default BenefitSettings carrying its
     * id, which is not stored.
     */
    fun getBenefitSettings(unitId: String): BenefitSettings = synchronized(settings) { settings[unitId] } ?: BenefitSettings(unitId)
}
