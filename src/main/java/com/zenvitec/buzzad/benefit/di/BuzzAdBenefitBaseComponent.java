package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;

import retrofit2.Retrofit;

/** The SDK's base graph: the shared managers every feature reaches through BuzzAdBenefitBase. */
public interface BuzzAdBenefitBaseComponent {
    UnitManager unitManager();

    Retrofit retrofit();

    void inject(BuzzAdBenefitBase base);
}
