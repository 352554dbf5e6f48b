package com.zenvitec.buzzad.benefit.presentation.notification.di;

/** Gives the push feature's graph (registered in Injection under "BuzzAdBenefit"). */
public interface PushComponentProvider {
    PushComponent getPushComponent();
}
