package com.zenvitec.buzzad.benefit;

/**
 * Settings given to BuzzAdBenefit.init: the app key the ad server knows this app by.
 */
public class BuzzAdBenefitConfig {
    private final String appId;

    private BuzzAdBenefitConfig(Builder builder) {
        this.appId = builder.appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final String appId;

        public Builder(String appId) {
            this.appId = appId;
        }

        public BuzzAdBenefitConfig build() {
            return new BuzzAdBenefitConfig(this);
        }
    }
}
