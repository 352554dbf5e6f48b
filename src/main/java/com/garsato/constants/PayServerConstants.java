package com.garsato.constants;

public abstract class PayServerConstants {
    public static final String SERVER_NAME = getString("상용서버");
    public static final String PAY_MAIN_URL = getString("https://paymain.example:1443");

    public static final String PAY_SPAY_APP_ID = getString("YOUR_SPAY_APP_ID"); //운영(실서버)
    public static final String PAY_SPAY_SERVICE_ID = getString("YOUR_SPAY_SERVICE_ID"); //운영(실서버)
    /**
     * The derived URLs read PAY_MAIN_URL while the class initialises, so it must stay declared
     * above them.
     */
    public static final String PAY_SPAY_LOGO_URL = getString(PAY_MAIN_URL + "/resources/images/pay/spay_tmoney_logo_w.png");

    public static final String PAY_HISTORY_URL = getString(PAY_MAIN_URL + "/resources/html/custom/U420_Lookup_Tmoney_v1.1.html"); // 입금/출금 내역
    public static final String PAY_ZERO_SERVICE_TARGET_URL = getString(PAY_MAIN_URL + "/resources/html/custom/zeroServiceTarget.html"); // 제로페이 입금/출금 내역 대상
    public static final String PAY_ZERO_SERVICE_NOTARGET_URL = getString(PAY_MAIN_URL + "/resources/html/custom/zeroServiceNoTarget.html"); // 제로페이 입금/출금 내역 비대상

    /**
     * Points the address at the local stand-in server (ServerConstants.toLocal). Values routed through a method call are not compile-time
     * constants, so other classes read them at run time instead of inlining them.
     */
    private static String getString(String str) {
        return com.fenlera.constants.ServerConstants.toLocal(str);
    }
    // 상용(real) 서버인지 확인하기 위한 flag
    public static boolean isRealServer() {
        return PAY_MAIN_URL.startsWith("https://paymain");
    }
}
