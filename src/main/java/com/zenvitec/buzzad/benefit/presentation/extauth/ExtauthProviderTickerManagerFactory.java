package com.zenvitec.buzzad.benefit.presentation.extauth;

/** Makes the external-auth provider's ticker (ExtauthProviderConfig). */
public interface ExtauthProviderTickerManagerFactory {
}
