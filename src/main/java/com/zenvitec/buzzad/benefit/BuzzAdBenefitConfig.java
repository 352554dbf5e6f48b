/*
 * Immutable SDK settings made with a Builder. The app id is fixed when the builder is created, and
 * unit configs are added in order. build passes both, with the builder's feature map, to the base
 * config, which copies them.
 */
package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature;
import com.zenvitec.buzzad.benefit.config.FeatureConfig;
import com.zenvitec.buzzad.benefit.config.UnitConfig;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Settings given to BuzzAdBenefit.init: the app key the ad server knows this app by.
 */
public class BuzzAdBenefitConfig extends BuzzAdBenefitBaseConfig {
    private BuzzAdBenefitConfig(Builder builder) {
        super(builder.appId, builder.unitConfigs, builder.featureConfigs);
    }

    public static class Builder {
        private final String appId;
        /**
         * Order matters: the base config's lookups return the first match, so of two configs with
         * the same id and type, the one added first wins.
         */
        private final List<UnitConfig> unitConfigs = new ArrayList<>();
        private final Map<ConfigurableFeature, FeatureConfig> featureConfigs = new EnumMap<>(ConfigurableFeature.class);

        public Builder(String appId) {
            this.appId = appId;
        }

        /** Registers the settings of an ad unit (feed, pop, ...). */
        public Builder add(UnitConfig unitConfig) {
            unitConfigs.add(unitConfig);
            return this;
        }

        public BuzzAdBenefitConfig build() {
            return new BuzzAdBenefitConfig(this);
        }
    }
}
