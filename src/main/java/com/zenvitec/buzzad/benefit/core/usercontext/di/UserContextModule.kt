/*
 * Supplies the user-context use cases, creating a fresh instance on every call.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.di

import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase

import javax.inject.Inject

/** Builds the user-context use cases the base graph hands out. */
class UserContextModule @Inject constructor() {
    /**
     * Nothing is cached: two calls give two distinct objects, so a caller that needs one shared
     * instance must hold on to it.
     */
    fun provideGetPointInfoUsecase(): GetUserContextUsecase = GetUserContextUsecase()

    fun provideClearUserContextUsecase(): ClearUserContextUsecase = ClearUserContextUsecase()

    fun provideSetPointInfoUsecase(): SetPointInfoUsecase = SetPointInfoUsecase()
}
