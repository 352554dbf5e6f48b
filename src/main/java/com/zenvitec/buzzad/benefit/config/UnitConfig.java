package com.zenvitec.buzzad.benefit.config;

/** Settings of one ad unit (feed, pop, ...), registered in the SDK config by unit id. */
public interface UnitConfig {
    String getUnitId();
}
