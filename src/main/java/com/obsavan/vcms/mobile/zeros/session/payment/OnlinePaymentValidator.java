/*
 * Persists one boolean, the init-for-payment flag, in a private SharedPreferences file so it
 * survives process restarts. The getter returns false until the setter has run.
 */
package com.obsavan.vcms.mobile.zeros.session.payment;

import android.content.Context;
import android.content.SharedPreferences;

public class OnlinePaymentValidator {

    private static final String PREFERENCE_INIT_FOR_PAYMENT = "INIT_FOR_PAYMENT";
    private static final String KEY_INIT_FOR_PAYMENT = "initForPayment";

    public static boolean getInitForPaymentState(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_INIT_FOR_PAYMENT, Context.MODE_PRIVATE);
        return pref.getBoolean(KEY_INIT_FOR_PAYMENT, false);
    }

    public static void setInitForPaymentState(Context context, boolean initForPayment) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_INIT_FOR_PAYMENT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_INIT_FOR_PAYMENT, initForPayment);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following get sees the new value.
        editor.apply();
    }
}
