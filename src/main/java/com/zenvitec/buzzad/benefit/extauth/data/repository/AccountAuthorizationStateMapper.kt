/*
 * Exposes the reply-to-state conversion as an RxJava Function, so a Single can pass it straight to
 * map. Each apply call creates a new stateless data mapper and returns its result.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.mapper.GetAccountAuthorizationStateResponseDataMapper
import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import io.reactivex.functions.Function

/**
 * Because this is an object, one shared instance serves every caller that maps with it.
 */
internal object AccountAuthorizationStateMapper :
    Function<GetAccountAuthorizationStateResponse, AccountAuthorizationState> {
    override fun apply(response: GetAccountAuthorizationStateResponse): AccountAuthorizationState {
        return GetAccountAuthorizationStateResponseDataMapper().transform(response)
    }
}
