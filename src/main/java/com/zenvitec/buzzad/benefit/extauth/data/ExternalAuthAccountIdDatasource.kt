/*
 * Saves, clears and reads back the external account id, which may be absent.
 */
package com.zenvitec.buzzad.benefit.extauth.data

interface ExternalAuthAccountIdDatasource {
    fun saveAccountId(accountId: String)

    fun resetAccountId()

    fun loadAccountId(): String?
}
