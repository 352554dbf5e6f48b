/*
 * Static helpers for the pay screens. They convert dp and sp sizes to pixels, AES-encrypt a string
 * to Base64, and close activities by local broadcast or by launching a finish dialog. They also
 * map SDK error codes and the network operator name to texts and codes, check flags stored in
 * PayData, and format a 14-character timestamp with its weekday. The methods do not call one
 * another; the only shared state is the public decimalFormat instance and the PayData singleton.
 */
package com.garsato.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.garsato.base.PayFinishDialogActivity;
import com.garsato.preferences.PayData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PayUICommonUtil {

	private static final String TAG = "PayUICommonUtil";

	private static final String AES_ALGORITHM = "AES";
	/**
	 * ECB mode takes no IV, and PKCS5 padding rounds the ciphertext up to whole 16-byte blocks, so
	 * 20 bytes of data encrypt to 32.
	 */
	private static final String AES_ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Groups whole numbers by thousands, so 1234567 formats as "1,234,567". The US symbols keep
     * the separator a comma whatever the device locale.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));

    /**
     * Converts dp to pixels using the screen density and truncates toward zero: at density 2.625,
     * 10 dp is 26.25 and returns 26.
     */
    public static int dp(Context context, final float n) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, n, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns null instead of throwing, both when any argument is null or empty and when any step
     * of the encryption fails.
     */
    public static String encrypt(String major, String minor, String data) {
        try {
            if (major == null || major.isEmpty() || minor == null || minor.isEmpty() ||
                    data == null || data.isEmpty() )  {
                return null;
            }
            // The key is the first 16 characters of major followed by minor, so with a
            // 10-character major and a 10-character minor the last 4 characters of minor go
            // unused. A combined length under 16 makes substring throw, and the catch turns that
            // into null.
            String key = major.concat(minor);
            SecretKeySpec keySpec = new SecretKeySpec(key.substring(0, 16).getBytes(), AES_ALGORITHM);
            Cipher c = Cipher.getInstance(AES_ECB_TRANSFORMATION);
            c.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = c.doFinal(data.getBytes());
            // Base64.DEFAULT wraps lines and ends the text with a newline, so callers comparing or
            // embedding the result must allow for it.
            return new String (Base64.encodeToString(encrypted, Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 모든 Activity finish 처리
     */
    public static void finishAll(Context context) {
        // Reaches only receivers in this process registered with LocalBroadcastManager for the
        // "finishAll" action. If none are registered, the broadcast has no effect.
        Intent intent = new Intent("finishAll");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void finishAllDialogAndAutoLogin(Context context, final String errMsg) {
        Intent intent = new Intent(context, PayFinishDialogActivity.class);
        intent.putExtra("errMsg", errMsg);
        intent.putExtra("isAutoLogin", true);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Each listed code returns its own string resource text with no code prefix. The order of the
     * else-if tests does not matter because every test is an exact match.
     */
    public static String getSdkErrorMessage(final Context context, final int errCd) {
        if(errCd == 1010) {
            return context.getString(R.string.pay_vcms_error_1010);
        } else if(errCd == 1011) {
            return context.getString(R.string.pay_vcms_error_1011);
        } else if(errCd == 1021) {
            return context.getString(R.string.pay_vcms_error_1021);
        } else if(errCd == 1022) {
            return context.getString(R.string.pay_vcms_error_1022);
        } else if(errCd == 2001) {
            return context.getString(R.string.pay_vcms_error_2001);
        } else if(errCd == 2002) {
            return context.getString(R.string.pay_vcms_error_2002);
        } else if(errCd == 2003) {
            return context.getString(R.string.pay_vcms_error_2003);
        } else if(errCd == 2012) {
            return context.getString(R.string.pay_vcms_error_2012);
        } else if(errCd == 2013) {
            return context.getString(R.string.pay_vcms_error_2013);
        } else if(errCd == 2014) {
            return context.getString(R.string.pay_vcms_error_2014);
        } else if(errCd == 3011) {
            return context.getString(R.string.pay_vcms_error_3011);
        } else if(errCd == 3021) {
            return context.getString(R.string.pay_vcms_error_3021);
        } else if(errCd == 3032) {
            return context.getString(R.string.pay_vcms_error_3032);
        } else if(errCd == 3034) {
            return context.getString(R.string.pay_vcms_error_3034);
        } else if(errCd == 3035) {
            return context.getString(R.string.pay_vcms_error_3035);
        } else if(errCd == 4001) {
            return context.getString(R.string.pay_vcms_error_4001);
        } else if(errCd == 4009) {
            return context.getString(R.string.pay_vcms_error_4009);
        } else if(errCd == 4011) {
            return context.getString(R.string.pay_vcms_error_4011);
        } else if(errCd == 4012) {
            return context.getString(R.string.pay_vcms_error_4012);
        } else if(errCd == 7001) {
            return context.getString(R.string.pay_vcms_error_7001);
        } else if(errCd == 7002) {
            return context.getString(R.string.pay_vcms_error_7002);
        } else if(errCd == 7004) {
            return context.getString(R.string.pay_vcms_error_7004);
        } else if(errCd == 7005) {
            return context.getString(R.string.pay_vcms_error_7005);
        } else if(errCd == 7006) {
            return context.getString(R.string.pay_vcms_error_7006);
        } else if(errCd == 7008) {
            return context.getString(R.string.pay_vcms_error_7008);
        } else if(errCd == 7009) {
            return context.getString(R.string.pay_vcms_error_7009);
        } else if(errCd == 7011) {
            return context.getString(R.string.pay_vcms_error_7011);
        } else if(errCd == 7012) {
            return context.getString(R.string.pay_vcms_error_7012);
        } else if(errCd == 7013) {
            return context.getString(R.string.pay_vcms_error_7013);
        } else if(errCd == 7015) {
            return context.getString(R.string.pay_vcms_error_7015);
        } else if(errCd == 7016) {
            return context.getString(R.string.pay_vcms_error_7016);
        } else if(errCd == 7021) {
            return context.getString(R.string.pay_vcms_error_7021);
        } else if(errCd == 7022) {
            return context.getString(R.string.pay_vcms_error_7022);
        } else if(errCd == 7025) {
            return context.getString(R.string.pay_vcms_error_7025);
        } else if(errCd == 7033) {
            return context.getString(R.string.pay_vcms_error_7033);
        } else if(errCd == 2004) {
            return context.getString(R.string.pay_vcms_error_2004);
        } else {
            // Any other code, including zero and negatives, falls back to the generic message with
            // the code prefixed: 5000 yields "[S5000] " followed by that text.
            return "[S" + errCd + "] " + context.getString(R.string.pay_vcms_error_9999);
        }
    }

    /**
     * Picks a code from the start of the operator name. The first prefix checked gives "2", the
     * second gives "3", and every other name, including an empty one, gives "1".
     */
    public static String getTlcmCd (final Context context) {
        final String netOpName = DeviceInfoHelper.getNetworkOperatorName(context);
        if(netOpName.startsWith("KT")) {
            return "2";
        } else if(netOpName.startsWith("LG")) {
            return "3";
        } else {
            return "1";
        }
    }

    /**
     * True only when all four checks pass: the package check, a non-empty login token, a user age
     * of at least 14 (14 passes, 13 fails) and a mobile flag equal to "Y". The && chain stops at
     * the first failing check.
     */
    public static boolean isSpayFcn(Context context) {
        PayData payData = PayData.getInstance(context);
        return AppInfoHelper.isPackageLGU(context) &&
                !TextUtils.isEmpty(payData.getLoginToken()) && payData.getUserAge() >= 14 &&
                TextUtils.equals("Y", payData.getSpayMobile());
    }

    /**
     * Checks only the "Y" flag, so wherever isSpayFcn is true this method is true as well; a null
     * flag gives false.
     */
    public static boolean isSpayLogo(Context context) {
        PayData payData = PayData.getInstance(context);
        return TextUtils.equals("Y", payData.getSpayMobile());
    }

    /**
     * 날짜 형식 변경
     * format : yyyy.mm.dd (요일) hh:MM:ss
     * @param context   context
     * @param dt  바꿀 날짜
     * @return  변경 된 날짜 형식
     */
    public static String setDateFormat(final Context context, final String dt){

        // SimpleDateFormat is lenient by default, so out-of-range month or day digits roll over
        // instead of raising ParseException.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMdd");
        Date nDate;
        String dateNum;
        String rDate = "";

        // Shorter input returns the empty string, while longer input is accepted and everything
        // after the fourteenth character is ignored. A null dt throws NullPointerException here.
        if(dt.length() < 14) {
            return rDate;
        }

        try {
            nDate = sdFormat.parse(dt.substring(0,8));
            Calendar cal = Calendar.getInstance();
            cal.setTime(nDate);
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    dateNum = context.getString(R.string.pay_sun);
                    break;
                case Calendar.MONDAY:
                    dateNum = context.getString(R.string.pay_mon);
                    break;
                case Calendar.TUESDAY:
                    dateNum = context.getString(R.string.pay_tue);
                    break;
                case Calendar.WEDNESDAY:
                    dateNum = context.getString(R.string.pay_wed);
                    break;
                case Calendar.THURSDAY:
                    dateNum = context.getString(R.string.pay_thu);
                    break;
                case Calendar.FRIDAY:
                    dateNum = context.getString(R.string.pay_fri);
                    break;
                case Calendar.SATURDAY:
                    dateNum = context.getString(R.string.pay_sat);
                    break;
                default:
                    dateNum = "";
            }
        } catch (ParseException e) {
            // On a parse failure the weekday is left empty, but the text is still built and shows
            // empty parentheses between the date and the time.
            dateNum = "";
            e.printStackTrace();
        }

        // Characters 0-3, 4-5 and 6-7 form the dotted date, and 8-9, 10-11 and 12-13 form the
        // colon-separated time; all digits are copied as they are.
        rDate = dt.substring(0,4) +
                "." +
                dt.substring(4, 6) +
                "." +
                dt.substring(6, 8) +
                " (" + dateNum + ") " +
                dt.substring(8, 10) +
                ":" +
                dt.substring(10, 12) +
                ":" +
                dt.substring(12, 14);

        return rDate;
    }

    /**
     * Works like dp, but sp also follows the user's font-size setting, so the same n can give more
     * pixels when larger text is chosen.
     */
    public static int sp(Context context, final float n) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, n, context.getResources().getDisplayMetrics());
    }
}
