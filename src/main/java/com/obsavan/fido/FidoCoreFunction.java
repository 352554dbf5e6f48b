/*
 * Static facade over MpaCoreFunctions: each method passes its arguments unchanged to a
 * MpaCoreFunctions method and returns that method's result where there is one. The class holds no
 * state of its own. Any required call order, such as initializing before processing, is enforced
 * by MpaCoreFunctions, not here.
 */
package com.obsavan.fido;

import android.content.Context;

import com.obsavan.vcms.mobile.zeros.MpaCoreFunctions;

public class FidoCoreFunction {

    /**
     * The private constructor blocks instances, so the class is used only through its static
     * methods.
     */
    private FidoCoreFunction(){}

    public static String getASMToken() { return MpaCoreFunctions.getASMToken(); }

    /**
     * This is the one method whose target has a different name: it forwards to initializeClient.
     */
    public static void initialize(String deviceToken, String pubKey) {
        MpaCoreFunctions.initializeClient(deviceToken, pubKey);
    }

    public static void initializeASM(Context context, String tpl) {
        MpaCoreFunctions.initializeASM(context, tpl);
    }

    public static void initializeDB(String deviceToken) {
        MpaCoreFunctions.initializeDB(deviceToken);
    }

    public static void processASMRequest(String req) {
        MpaCoreFunctions.processASMRequest(req);
    }

    public static void processASMResult(Context context, int resultCode, String resultString) {
        MpaCoreFunctions.processASMResult(context, resultCode, resultString);
    }

    /**
     * Returns whatever string MpaCoreFunctions produces. keyInterface is typed as Object, so no
     * type check happens at this layer.
     */
    public static String processConfirmation(String confirm, String trxcontent, Object keyInterface) {
        return MpaCoreFunctions.processConfirmation(confirm, trxcontent, keyInterface);
    }

    public static void processUafProtocol(Context context, String url, String username, String usviKey) {
        MpaCoreFunctions.processUafProtocol(context, url, username, usviKey);
    }
}
