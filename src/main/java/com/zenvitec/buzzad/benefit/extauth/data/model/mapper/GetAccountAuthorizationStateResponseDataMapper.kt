/*
 * Copies the success flag and message of an authorization-state reply, unchanged and in that
 * positional order, into the domain AccountAuthorizationState. The mapper keeps no state between
 * calls.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model.mapper

import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState

class GetAccountAuthorizationStateResponseDataMapper {
    fun transform(accountAuthorizationStateResponse: GetAccountAuthorizationStateResponse): AccountAuthorizationState {
        return AccountAuthorizationState(
            accountAuthorizationStateResponse.success,
            accountAuthorizationStateResponse.message
        )
    }
}
