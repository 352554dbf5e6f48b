/*
 * Sends app log text to Android's Log under one fixed tag, and forwards error reports to
 * AppManager. The d, e and i overloads write only while LogUtility's debug flag is set, and return
 * 0 otherwise. The error, error_apdu and exception helpers always pass their report to
 * AppManager.sendUsimAppLog, which decides by its own throttling whether to upload. They then echo
 * the text through e, so that local copy still depends on the flag. error_apdu first runs the
 * exchange through isApduError, so accepted responses are echoed but not reported.
 */
package com.fenlera.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;

public class LogHelper {

    /**
     * Every message goes out under this tag. The two-argument String overloads put their own tag
     * into the text instead, as "tag:msg".
     */
    private static final String TAG = "TMONEY";

    /**
     * The overload is picked by the argument's static type. A String variable goes to d(String),
     * but the same String passed as Object goes through getString and logs as empty.
     */
    public static int d(Object msg) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.d(TAG, getString(msg));
        }

        return result;
    }

    public static int d(Object msg, Throwable tr) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.d(TAG, getString(msg), tr);
        }

        return result;
    }

    public static int d(String msg) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.d(TAG, msg);
        }

        return result;
    }

    public static int d(String strTag, String msg) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.d(TAG, strTag + ":" + msg);
        }

        return result;
    }

    public static int d(String msg, Throwable tr) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.d(TAG, msg, tr);
        }

        return result;
    }

    public static int e(Object msg) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.e(TAG, getString(msg));
        }

        return result;
    }

    public static int e(Object msg, Throwable tr) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.e(TAG, getString(msg), tr);
        }

        return result;
    }

    public static int e(String msg) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.e(TAG, msg);
        }

        return result;
    }

    public static int e(String strTag, String msg) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.e(TAG, strTag + ":" + msg);
        }

        return result;
    }

    public static int e(String msg, Throwable tr) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.e(TAG, msg, tr);
        }
        return result;
    }

    /**
     * Logs an empty message, with the throwable's stack trace, at error level.
     */
    public static int e(Throwable tr) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.e(TAG, "", tr);
        }

        return result;
    }

    /**
     * The report is handed to sendUsimAppLog on every call. The local echo joins request and
     * response with " >>>>> ".
     */
    public static void error(Context context, String className, String logReq, String logRes, CodeConstants.E_SAVEAPPLOG eErrCode) {
        AppManager.getInstance(context).sendUsimAppLog(className, logReq, logRes, eErrCode, TmoneyData.getInstance(context));
        LogHelper.e(className, logReq + " >>>>> " + logRes);
    }

    /**
     * Only an exchange that isApduError flags is reported, as a TRANSMIT report with both sides in
     * brackets. Both sides are echoed locally either way.
     */
    public static void error_apdu(Context context, String className, String functionName, String reqAPDU, String resAPDU) {
        if (isApduError(reqAPDU, resAPDU)) {
            AppManager.getInstance(context).sendUsimAppLog(className, functionName + "[" + reqAPDU + "]", "[" + resAPDU + "]", CodeConstants.E_SAVEAPPLOG.TRANSMIT, TmoneyData.getInstance(context));
        }

        LogHelper.e(className, functionName + " reqAPDU[" + reqAPDU + "]");
        LogHelper.e(className, functionName + " rspAPDU[" + resAPDU + "]");
    }

    /**
     * The channel number is placed in brackets before the request, in both the report and the
     * echo: function "send", channel 1 and request "ABCD" give "send[1][ABCD]".
     */
    public static void error_apdu(Context context, String className, String functionName, String reqAPDU, String resAPDU, int iChannel) {
        if (isApduError(reqAPDU, resAPDU)) {
            AppManager.getInstance(context).sendUsimAppLog(className, functionName + "[" + iChannel + "][" + reqAPDU + "]", "[" + resAPDU + "]", CodeConstants.E_SAVEAPPLOG.TRANSMIT, TmoneyData.getInstance(context));
        }

        LogHelper.e(className, functionName + " reqAPDU[" + iChannel + "][" + reqAPDU + "]");
        LogHelper.e(className, functionName + " rspAPDU[" + resAPDU + "]");
    }

    /**
     * An empty or null message is reported as "e::null", and single quotes are stripped only from
     * the reported copy. The echo and the return value use the raw msg, so the return is 0 while
     * debugging is off.
     */
    public static int exception(Context context, String className, String extra, String msg, CodeConstants.E_SAVEAPPLOG eErrCode) {
        String strMsg;
        if (TextUtils.isEmpty(msg)) {
            strMsg = "null";
        } else {
            strMsg = msg.replace("'", "");
        }

        AppManager.getInstance(context).sendUsimAppLog(className, extra, "e::" + strMsg, eErrCode, TmoneyData.getInstance(context));

        return LogHelper.e(className, extra + msg);
    }

    /**
     * Return the stack trace string.
     * @param tr A valid Throwable.
     * @return The stack trace string.
     */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * Converts only Integer, Long, Float, Double and Character. Any other type, and null, keeps
     * the empty default: getString(7L) gives "7", but getString(Boolean.TRUE) gives "".
     */
    public static String getString(Object msg) {
        String szRet = "";
        if (msg instanceof Integer) {
            szRet = Integer.toString((Integer) msg);
        } else if (msg instanceof Long) {
            szRet = Long.toString((Long) msg);
        } else if (msg instanceof Float) {
            szRet = Float.toString((Float) msg);
        } else if (msg instanceof Double) {
            szRet = Double.toString((Double) msg);
        } else if (msg instanceof Character) {
            szRet = Character.toString((Character) msg);
        }

        return szRet;
    }

    public static int i(Object msg) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.i(TAG, getString(msg));
        }

        return result;
    }

    public static int i(Object msg, Throwable tr) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.i(TAG, getString(msg), tr);
        }

        return result;
    }

    public static int i(String msg) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.i(TAG, msg);
        }

        return result;
    }

    public static int i(String strTag, String msg) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.i(TAG, strTag + ":" + msg);
        }

        return result;
    }

    public static int i(String msg, Throwable tr) {
        int result = 0;
        if (LogUtility.getDebug()) {
            result = Log.i(TAG, msg, tr);
        }
        return result;
    }

    /**
     * An exchange counts as an error unless its response fits one of the accepted shapes below. An
     * empty or null response is always an error.
     */
    private static boolean isApduError(String reqAPDU, String resAPDU) {
        boolean bRet = true;

        if (TextUtils.isEmpty(resAPDU) == true) {
            bRet = true;
        } else if (resAPDU.endsWith("9000") == true) {
            // A response longer than four characters that ends in 9000 has data before its status
            // and is accepted. A bare "9000" is accepted only for the requests checked next.
            if (resAPDU.length() > 4) {
                bRet = false;
            } else {
                // FCI 강제 요청 시에는 에러 처리 제외
                if (!TextUtils.isEmpty(reqAPDU) && (reqAPDU.startsWith("3C01", 2) || reqAPDU.startsWith("708003", 2))) {
                    // startsWith(x, 2) skips the request's first two hex characters. So
                    // "003C01..." matches here, while a request that begins "3C01" does not.
                    bRet = false;
                }
            }
        } else if (resAPDU.startsWith("61") == true) {
            // A response starting with 61 is accepted whatever follows.
            bRet = false;
        } else {
            // Otherwise only these three endings are accepted. For example, "6A82" returns false,
            // while "6982" stays an error.
            String arrPermit[] = {"6A82", "6A83", "6200"};

            for (int i = 0; i < arrPermit.length; i++) {
                if (resAPDU.endsWith(arrPermit[i]) == true) {
                    bRet = false;
                    break;
                }
            }
        }

        return bRet;
    }

    /**
     * Writes the throwable's toString, then one tab-indented "at" line per frame; causes are not
     * included. If building this throws, only toString is returned.
     */
    public static String printStackTraceToString(Throwable e) {
        StringBuffer sb = new StringBuffer();

        try {
            sb.append(e.toString());
            sb.append('\n');

            StackTraceElement[] elems = e.getStackTrace();

            for (int i = 0; i < elems.length ; i++) {
                sb.append("\tat ");
                sb.append(elems[i].toString());
                sb.append('\n');
            }
        } catch (Exception ex) {
            return e.toString();
        }

        return sb.toString();
    }

    /**
     * Low-level logging call.
     * @param priority The priority/type of this log message
     * @param msg The message you would like logged.
     */
    public static int println(int priority, String msg) {
        // Unlike d, e and i, this writes whatever LogUtility's debug flag is.
        return Log.println(priority, TAG, msg);
    }
}
