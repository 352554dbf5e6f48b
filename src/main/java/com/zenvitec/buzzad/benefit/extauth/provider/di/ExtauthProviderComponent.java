/*
 * Dagger component whose graph combines ExtauthModule with the Context passed to its factory, and
 * which fills the injected fields of the two provider manager types.
 */
package com.zenvitec.buzzad.benefit.extauth.provider.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.extauth.di.ExtauthModule;
import com.zenvitec.buzzad.benefit.extauth.provider.ExternalAuthProviderManager;
import com.zenvitec.buzzad.benefit.extauth.provider.ExternalAuthProviderTickerManager;

import dagger.BindsInstance;
import dagger.Component;

/** Graph of the external-auth provider managers of a feed. */
@Component(modules = ExtauthModule.class)
public interface ExtauthProviderComponent {
    void inject(ExternalAuthProviderManager manager);

    void inject(ExternalAuthProviderTickerManager tickerManager);

    @Component.Factory
    interface Factory {
        /**
         * Binds this Context into the graph, so any binding that needs a Context receives this
         * one.
         */
        ExtauthProviderComponent create(@BindsInstance Context context);
    }
}
