/*
 * Holds one configuration request's app, account and device details; only appId is required,
 * osName defaults to "Android" and everything else to null.
 */
package com.zenvitec.lib.config.domain.model

class ConfigRequest(
    val appId: String,
    val accountId: Long? = null,
    val unitId: Long? = null,
    val ifa: String? = null,
    val osName: String = "Android",
    val osVersion: String? = null,
    val carrier: String? = null,
    val sdkVersion: String? = null,
    val sdkName: String? = null,
    val manufacturer: String? = null,
    val appVersion: String? = null
)
