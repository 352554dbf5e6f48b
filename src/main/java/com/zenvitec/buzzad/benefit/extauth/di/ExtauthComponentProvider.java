package com.zenvitec.buzzad.benefit.extauth.di;

/** Gives the external-auth feature's graph (registered in Injection under "BuzzAdBenefit"). */
public interface ExtauthComponentProvider {
    ExtauthComponent getExtauthComponent();
}
