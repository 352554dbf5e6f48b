/*
 * Lists two SDK states; find looks a constant up by its exact, case-sensitive name.
 */
package com.obsavan.vcms.mobile.state;

public enum SdkState {
    INSTALLED, ACTIVE;

    public static SdkState find(String stateName) {
        for (SdkState state : values()) {
            if (stateName.equals(state.name())) {
                return state;
            }
        }
        // This is reached when no constant matches; a null argument never gets here because equals
        // throws first.
        return null;
    }

}
