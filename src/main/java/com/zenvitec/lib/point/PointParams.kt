/*
 * Holds the settings the point module needs to build its API client. appId and serverBaseUrl are
 * required and the rest are optional. authToken can still be changed after the object is built.
 */
package com.zenvitec.lib.point

data class PointParams(
    val appId: String,
    val unitId: Long? = null,
    val ifa: String? = null,
    val sdkVersion: String? = null,
    val sdkVersionCode: Int = 0,
    val sdkName: String? = null,
    val serverBaseUrl: String,
    var authToken: String? = null
) {
    /**
     * The builder takes the two required values up front. Each setter returns the same builder for
     * chaining, and build copies the current values, so it can be called again after further
     * setters.
     */
    data class Builder(
        val appId: String,
        val serverBaseUrl: String
    ) {
        private var unitId: Long? = null
        private var ifa: String? = null
        private var sdkVersion: String? = null
        private var sdkVersionCode: Int = 0
        private var sdkName: String? = null
        private var authToken: String? = null

        fun unitId(unitId: Long?) = apply { this.unitId = unitId }
        fun ifa(ifa: String?) = apply { this.ifa = ifa }
        fun sdkVersion(sdkVersion: String?) = apply { this.sdkVersion = sdkVersion }
        fun sdkVersionCode(sdkVersionCode: Int) = apply { this.sdkVersionCode = sdkVersionCode }
        fun sdkName(sdkName: String?) = apply { this.sdkName = sdkName }
        fun authToken(authToken: String?) = apply { this.authToken = authToken }
        fun build() = PointParams(appId, unitId, ifa, sdkVersion, sdkVersionCode, sdkName, serverBaseUrl, authToken)
    }
}
