package com.zenvitec.buzzad.benefit.core.models;

/** When video ads start playing by themselves. */
public enum AutoplayType {
    ENABLED,
    ON_WIFI,
    DISABLED,
}
