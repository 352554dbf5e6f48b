/*
 * Lists three key levels for a card; find maps a constant's exact name to that constant.
 */
package com.obsavan.vcms.mobile.state;

public enum MobileCardKeyState {
    ENOUGH, WARNING, EMPTY;

    /**
     * Matching is case-sensitive, an unknown name yields null, and a null name throws
     * NullPointerException.
     */
    public static MobileCardKeyState find(String stateName) {
        for (MobileCardKeyState state : values()) {
            if (stateName.equals(state.name())) {
                return state;
            }
        }
        return null;
    }

}
