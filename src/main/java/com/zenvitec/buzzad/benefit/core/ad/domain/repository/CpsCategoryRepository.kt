/*
 * Gives the CPS category names, emitted once or failed as a Single.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.repository

import io.reactivex.Single

interface CpsCategoryRepository {
    fun fetchCpsCategories(): Single<List<String>>
}
