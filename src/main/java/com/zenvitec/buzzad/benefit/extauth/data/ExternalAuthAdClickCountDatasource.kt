/*
 * Counts ad clicks by incrementing a stored number and reading it back.
 */
package com.zenvitec.buzzad.benefit.extauth.data

interface ExternalAuthAdClickCountDatasource {
    fun incrementAdClickCount()

    fun loadAdClickCount(): Int
}
