package com.zenvitec.bi.data.repository.event.remote

import com.zenvitec.bi.data.repository.app.AppInfoHolder

/** Request headers of an events post: the app id once the app is known. */
class HeadersBuilder {
    fun getHeaders(appInfo: AppInfoHolder.AppInfo?): Map<String, String> =
        if (appInfo == null) emptyMap() else mapOf("Buzz-App-ID" to appInfo.appId)
}
