package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;

/** The SDK's base graph: the shared managers every feature reaches through BuzzAdBenefitBase. */
public interface BuzzAdBenefitBaseComponent {
    UnitManager unitManager();

    void inject(BuzzAdBenefitBase base);
}
