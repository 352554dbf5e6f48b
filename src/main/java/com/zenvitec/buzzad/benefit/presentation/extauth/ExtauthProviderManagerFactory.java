package com.zenvitec.buzzad.benefit.presentation.extauth;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

/** Makes the external-auth provider manager of a feed screen (ExtauthProviderConfig). */
public interface ExtauthProviderManagerFactory {
    ExtauthProviderManager getProviderManager(Context context, Lifecycle lifecycle);
}
