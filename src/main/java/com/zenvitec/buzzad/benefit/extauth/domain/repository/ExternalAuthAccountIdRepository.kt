/*
 * Domain contract for saving, clearing and loading the optional external account id.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.repository

interface ExternalAuthAccountIdRepository {
    fun saveAccountId(accountId: String)

    fun resetAccountId()

    fun loadAccountId(): String?
}
