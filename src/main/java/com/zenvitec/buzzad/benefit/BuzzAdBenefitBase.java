package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;

/** The initialized SDK: its core, its config and its base graph (set by BuzzAdBenefit.init). */
public class BuzzAdBenefitBase {
    private static BuzzAdBenefitBase instance;

    private final BuzzAdBenefitCore core;
    private final BuzzAdBenefitBaseConfig config;
    private final BuzzAdBenefitBaseComponent benefitBaseComponent;

    BuzzAdBenefitBase(BuzzAdBenefitCore core, BuzzAdBenefitBaseConfig config, BuzzAdBenefitBaseComponent benefitBaseComponent) {
        this.core = core;
        this.config = config;
        this.benefitBaseComponent = benefitBaseComponent;
    }

    public static synchronized BuzzAdBenefitBase getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BuzzAdBenefit.init has not been called");
        }
        return instance;
    }

    static synchronized void setInstance(BuzzAdBenefitBase base) {
        instance = base;
    }

    public BuzzAdBenefitCore getCore() {
        return core;
    }

    public BuzzAdBenefitBaseConfig getConfig() {
        return config;
    }

    public BuzzAdBenefitBaseComponent getBenefitBaseComponent() {
        return benefitBaseComponent;
    }
}
