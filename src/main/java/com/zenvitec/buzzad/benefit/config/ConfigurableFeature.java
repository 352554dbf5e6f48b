package com.zenvitec.buzzad.benefit.config;

/** The SDK features that take a FeatureConfig. */
public enum ConfigurableFeature {
    AD,
    EXTAUTH_PROVIDER,
}
