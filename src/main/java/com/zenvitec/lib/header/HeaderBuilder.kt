/*
 * Builds the header maps for requests to the SDK's servers. The default map names the app, the
 * package, the SDK and the OS level, and the auth variant adds a bearer token on top of it.
 */
package com.zenvitec.lib.header

import android.content.Context
import android.os.Build

/** Request headers naming the app and SDK, optionally with the user's bearer token. */
class HeaderBuilder(
    private val appId: String,
    private val sdkName: String,
    private val sdkVersion: String,
    private val sdkVersionCode: Int,
) {
    /**
     * The package name comes from the given context and the OS version is the numeric API level as
     * text, so every value in the map is a string.
     */
    fun buildDefaultHeaders(context: Context): Map<String, String> = mapOf(
        "X-App-Id" to appId,
        "X-Package-Name" to context.packageName,
        "X-Sdk-Name" to sdkName,
        "X-Sdk-Version" to sdkVersion,
        "X-Sdk-Version-Code" to sdkVersionCode.toString(),
        "X-Os-Version" to Build.VERSION.SDK_INT.toString(),
    )

    /**
     * Map plus a pair returns a new map, so the default headers stay untouched and Authorization
     * reads "Bearer " followed by the token.
     */
    fun buildHeadersWithAuthToken(context: Context, authToken: String): Map<String, String> =
        buildDefaultHeaders(context) + ("Authorization" to "Bearer $authToken")
}
