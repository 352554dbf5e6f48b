package com.zenvitec.buzzad.benefit.core.ad;

/** Kinds of ad creative a feed can show. */
public enum AdType {
    NATIVE,
    NATIVE_NON_INCENTIVE,
    NATIVE_REWARDED_CONTENT,
    IMAGE,
    VAST,
    HTML,
    WEB,
    SDK,
    SDK_BANNER,
    SDK_BANNER_LARGE,
}
