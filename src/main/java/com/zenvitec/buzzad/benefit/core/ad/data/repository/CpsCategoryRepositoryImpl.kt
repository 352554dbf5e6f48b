/*
 * Repository that passes category requests straight to the injected data source and returns its
 * Single of category strings as-is, with no caching or mapping.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.CpsCategoryDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.CpsCategoryRepository

import io.reactivex.Single

import javax.inject.Inject

class CpsCategoryRepositoryImpl @Inject constructor(private val cpsCategoryDataSource: CpsCategoryDataSource) : CpsCategoryRepository {
    override fun fetchCpsCategories(): Single<List<String>> = cpsCategoryDataSource.fetchCpsCategories()
}
