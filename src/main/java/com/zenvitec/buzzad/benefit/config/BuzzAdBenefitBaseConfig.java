package com.zenvitec.buzzad.benefit.config;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The SDK's settings: the app key, the unit configs by unit id and type, and feature configs. */
public class BuzzAdBenefitBaseConfig {
    private final String appId;
    private final List<UnitConfig> unitConfigs;
    private final Map<ConfigurableFeature, FeatureConfig> featureConfigs;

    protected BuzzAdBenefitBaseConfig(String appId, List<UnitConfig> unitConfigs, Map<ConfigurableFeature, FeatureConfig> featureConfigs) {
        this.appId = appId;
        this.unitConfigs = new ArrayList<>(unitConfigs);
        this.featureConfigs = new EnumMap<>(ConfigurableFeature.class);
        this.featureConfigs.putAll(featureConfigs);
    }

    public String getAppId() {
        return appId;
    }

    /** The config of the given type for the unit, or null. */
    public <T extends UnitConfig> T getUnitConfig(String unitId, Class<T> type) {
        for (UnitConfig config : unitConfigs) {
            if (type.isInstance(config) && config.getUnitId().equals(unitId)) {
                return type.cast(config);
            }
        }
        return null;
    }

    /** The first unit config of the given type, or null. */
    public <T extends UnitConfig> T getUnitConfig(Class<T> type) {
        for (UnitConfig config : unitConfigs) {
            if (type.isInstance(config)) {
                return type.cast(config);
            }
        }
        return null;
    }

    public <T extends FeatureConfig> T getFeatureConfig(ConfigurableFeature feature, Class<T> type) {
        FeatureConfig config = featureConfigs.get(feature);
        return type.isInstance(config) ? type.cast(config) : null;
    }
}
