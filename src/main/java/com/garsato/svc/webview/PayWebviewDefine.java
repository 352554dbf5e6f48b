/*
 * Holds shared string keys for the webview package. These are ACT codes whose values equal their
 * own names, an Intent extra key for a URL, and a pair of keys for request and response
 * parameters.
 */
package com.garsato.svc.webview;

public class PayWebviewDefine {

    /**
     * The ACT codes are static but not final, so they are not compile-time constants. They cannot
     * be used as switch case labels, and any code can reassign them at run time.
     */
    public static String ACT1001 = "ACT1001";
    public static String ACT1002 = "ACT1002";
    public static String ACT1003 = "ACT1003";
    public static String ACT1004 = "ACT1004";
    public static String ACT1005 = "ACT1005";
    public static String ACT1006 = "ACT1006";
    public static String ACT1007 = "ACT1007";
    public static String ACT2001 = "ACT2001";
    public static String ACT2002 = "ACT2002";
    public static String ACT2003 = "ACT2003";
    public static String ACT2004 = "ACT2004";
    public static String ACT2005 = "ACT2005";
    public static String ACT2006 = "ACT2006";
    public static String ACT2007 = "ACT2007";
    public static String ACT2008 = "ACT2008";
    public static String ACT2009 = "ACT2009";
    public static String ACT2010 = "ACT2010";
    public static String ACT2011 = "ACT2011";
    public static String ACT2012 = "ACT2012";
    public static String ACT2013 = "ACT2013";
    public static String ACT2014 = "ACT2014";
    public static String ACT3001 = "ACT3001";
    public static String ACT3003 = "ACT3003";
    public static String ACT3004 = "ACT3004";
    public static String ACT4002 = "ACT4002";
    public static String ACT4004 = "ACT4004";
    public static String ACT4005 = "ACT4005";
    public static String ACT5001 = "ACT5001";
    public static String ACT5002 = "ACT5002";
    public static String ACT6001 = "ACT6001";
    public static String ACT6002 = "ACT6002";

    /**
     * Unlike the ACT codes, this key and the two below are final and cannot be reassigned.
     */
    public static final String INTENT_KEY_URL = "url";

    public static final String REQ_PARAM = "reqParam";
    public static final String RES_PARAM = "resParam";
}
