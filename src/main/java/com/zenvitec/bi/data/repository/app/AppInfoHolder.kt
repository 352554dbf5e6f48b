package com.zenvitec.bi.data.repository.app

/** The app the BI events come from, once known: its app id and the device's install id (guid). */
class AppInfoHolder {
    data class AppInfo(val appId: String, val guid: String)

    @Volatile
    var appInfo: AppInfo? = null
}
