/*
 * Holds the settings for a remote config request and provides a builder to assemble them. The
 * builder requires only appId and serverBaseUrl; every other value starts as null, or 0 for
 * sdkVersionCode. build() copies the builder's current values into a new ConfigParams. authToken
 * is the only var, so it can still be changed after building.
 */
package com.zenvitec.lib.config

/**
 * Parameters required for fetching remote configs.
 */
data class ConfigParams (
    /**
     * Your app id.
     */
    val appId: String,
    /**
     * Your unit id.
     */
    val unitId: Long? = null,
    /**
     * `ADVERTISING_ID`
     */
    val ifa: String? = null,
    val sdkVersion: String? = null,
    val sdkVersionCode: Int = 0,
    val sdkName: String? = null,
    val serverBaseUrl: String,
    var authToken: String? = null
) {
    /**
     * Because this is a data class, its equals, hashCode and toString use only appId and
     * serverBaseUrl. Values set through the setters play no part.
     */
    data class Builder(
        val appId: String,
        val serverBaseUrl: String
    ) {
        private var unitId: Long? = null
        private var ifa: String? = null
        private var sdkVersion: String? = null
        private var sdkName: String? = null
        private var sdkVersionCode = 0
        private var authToken: String? = null

        /**
         * Each setter overwrites without checks, so passing null clears an earlier value. It
         * returns the same builder, so calls can be chained.
         */
        fun unitId(unitId: Long?): Builder {
            this.unitId = unitId;
            return this
        }

        fun ifa(ifa: String?): Builder {
            this.ifa = ifa
            return this
        }

        fun sdkVersion(sdkVersion: String?): Builder {
            this.sdkVersion = sdkVersion
            return this
        }

        fun sdkName(sdkName: String?): Builder {
            this.sdkName = sdkName
            return this
        }

        fun sdkVersionCode(sdkVersionCode: Int): Builder {
            this.sdkVersionCode = sdkVersionCode
            return this
        }

        fun authToken(authToken: String?): Builder {
            this.authToken = authToken
            return this
        }

        /**
         * Arguments are passed by position, so their order must match the constructor, where
         * sdkVersionCode comes before sdkName. Each call returns a new instance, so the builder
         * can be reused.
         */
        fun build(): ConfigParams {
            return ConfigParams(
                appId,
                unitId,
                ifa,
                sdkVersion,
                sdkVersionCode,
                sdkName,
                serverBaseUrl,
                authToken
            )
        }
    }
}
