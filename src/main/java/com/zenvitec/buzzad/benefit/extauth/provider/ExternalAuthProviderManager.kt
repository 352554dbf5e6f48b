package com.zenvitec.buzzad.benefit.extauth.provider

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.extauth.R
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthAccountIdUseCase
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthCurrentProviderUseCase
import com.zenvitec.buzzad.benefit.extauth.provider.di.DaggerExtauthProviderComponent
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManager
import com.zenvitec.buzzresource.materialStyle
import javax.inject.Inject

/**
 * A feed's external-auth provider manager: when an ad pays, it tells the user that the points went
 * to the account of the provider they signed in with.
 */
class ExternalAuthProviderManager(context: Context) : ExtauthProviderManager {
    @Inject
    internal lateinit var loadExternalAuthCurrentProviderUseCase: LoadExternalAuthCurrentProviderUseCase

    @Inject
    internal lateinit var loadExternalAuthAccountIdUseCase: LoadExternalAuthAccountIdUseCase

    init {
        DaggerExtauthProviderComponent.factory().create(context).inject(this)
    }

    /**
     * Shows nothing until the user has signed in, that is, until both a provider and an account id
     * are saved.
     */
    override fun requestPointHistoryMessage(rootView: View, ad: Ad) {
        val provider = loadExternalAuthCurrentProviderUseCase.execute() ?: return
        loadExternalAuthAccountIdUseCase.execute() ?: return
        val message = when {
            ad.product != null -> R.string.bz_extauth_snackbar_point_reward_cps
            ad.isActionType -> R.string.bz_extauth_snackbar_point_reward_cpa
            else -> R.string.bz_extauth_snackbar_point_reward_cpm
        }
        val context = rootView.context
        Snackbar.make(rootView, context.getString(message, ad.reward, provider.displayName), Snackbar.LENGTH_LONG)
            .materialStyle(context)
            .show()
    }
}
