package com.zenvitec.buzzad.benefit.core.ad;

import java.util.Locale;

/**
 * How an ad earns: CPS is shopping. EXCPS only marks a request that excludes CPS ads. The server
 * names each type in lower case.
 */
public enum AdRevenueType {
    CPC,
    CPA,
    CPS,
    EXCPS;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }

    /** The type of the server name, or null for null or an unknown name. */
    public static AdRevenueType getAdRevenueTypeFromName(String name) {
        for (AdRevenueType type : values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /** The request form of a set of types: their names joined by commas. */
    public static String buildArrayString(AdRevenueType[] types) {
        StringBuilder builder = new StringBuilder();
        for (AdRevenueType type : types) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(type.getName());
        }
        return builder.toString();
    }
}
