/*
 * Use case that exposes category fetching as an invoke operator, so callers write
 * fetchCpsCategoryUseCase() and get the repository's Single unchanged.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.CpsCategoryRepository

import io.reactivex.Single

import javax.inject.Inject

class FetchCpsCategoryUseCase @Inject constructor(private val cpsCategoryRepository: CpsCategoryRepository) {
    operator fun invoke(): Single<List<String>> = cpsCategoryRepository.fetchCpsCategories()
}
