/*
 * Dagger component whose only input is the Context given to its factory; it declares no accessors
 * or inject methods.
 */
package com.zenvitec.buzzad.benefit.extauth.di;

import android.content.Context;

import dagger.BindsInstance;
import dagger.Component;

/** Graph of the external-auth feature. */
@Component
public interface ExtauthComponent {
    @Component.Factory
    interface Factory {
        ExtauthComponent create(@BindsInstance Context context);
    }
}
