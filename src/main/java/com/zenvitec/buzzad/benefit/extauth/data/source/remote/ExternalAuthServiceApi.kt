/*
 * The three GET calls resolve against the SDK's server base URL. Each emits once through the
 * RxJava2 call adapter, and Gson maps the JSON into the response models.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.remote

import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The ad server's external-auth calls. */
interface ExternalAuthServiceApi {
    /**
     * The provider key fills the path segment, for example
     * v1/extauth/providers/KEY/authorization_state.
     */
    @GET("v1/extauth/providers/{authProviderKey}/authorization_state")
    fun getAccountAuthorizationState(@Path("authProviderKey") authProviderKey: String): Single<GetAccountAuthorizationStateResponse>

    /**
     * Retrofit URL-encodes returnUrl and sends it as the return_url query parameter.
     */
    @GET("v1/extauth/providers")
    fun getAuthProviders(@Query("return_url") returnUrl: String): Single<List<ExternalAuthProvider>>

    @GET("v1/extauth/account")
    fun getAccount(): Single<GetAccountResponse>
}
