/*
 * Domain contract for adding one ad click and reading the count.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.repository

interface ExternalAuthAdClickCountRepository {
    fun incrementAdClickCount()

    fun loadAdClickCount(): Int
}
