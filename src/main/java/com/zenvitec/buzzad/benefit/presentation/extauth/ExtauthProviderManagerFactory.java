package com.zenvitec.buzzad.benefit.presentation.extauth;

/** Supplied by the host app in ExtauthProviderConfig; the app supplies none. */
public interface ExtauthProviderManagerFactory {
}
