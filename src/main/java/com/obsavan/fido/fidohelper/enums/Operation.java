/*
 * Names the three FIDO UAF operations plus a fallback, with Gson names for JSON and a lookup from
 * those names back to the constants.
 */
package com.obsavan.fido.fidohelper.enums;

import com.google.gson.annotations.SerializedName;

/**
 * FIDO operations code
 */
public enum Operation {

    @SerializedName("Reg")
    REGISTRATION,
    @SerializedName("Auth")
    AUTHENTICATION,
    @SerializedName("Dereg")
    DEREGISTRATION,
    @SerializedName("NotSupproted")
    NOT_SUPPORTED_OPERATION;

    public static Operation find(String name) {
        // Exact, case-sensitive match: "reg" or any unknown text gives NOT_SUPPORTED_OPERATION,
        // and a null name throws NullPointerException from the string switch.
        switch(name) {
            case "Reg":
                return REGISTRATION;
            case "Auth":
                return AUTHENTICATION;
            case "Dereg":
                return DEREGISTRATION;
            default:
                return NOT_SUPPORTED_OPERATION;
        }
    } // end find


} // end enum
