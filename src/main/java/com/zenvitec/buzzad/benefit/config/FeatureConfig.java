package com.zenvitec.buzzad.benefit.config;

/** Settings of one SDK feature (ads, external-auth providers, ...). */
public interface FeatureConfig {
}
