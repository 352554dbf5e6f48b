/*
 * Handles a purchase request that arrives as a deep link with host "purchase", runs the shopping
 * payment through Tmoney, and reports the outcome back to the merchant. performExternalAction
 * copies the link's query parameters into the public fields. purchase then reads those fields
 * together with the server and telecom settings, and passes this activity as the listener. When
 * onShoppingPaymentCompleted fires, onBillingFinished builds a return URL from the result and the
 * stored fields. Card and phone values can be encrypted with a key cut from that URL. The URL is
 * either opened as a view intent or requested over HTTP, and a toast then closes the activity.
 */
package com.fenlera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.widget.Toast;

import com.obsavan.tmoney.service.listener.OnShoppingPaymentListener;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.component.TString;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.log.LogHelper;
import com.fenlera.tmoney.Tmoney;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PaymentActivity extends TmoneyActivity implements OnShoppingPaymentListener {

    /**
     * Instance field set to the runtime class's simple name, so every log line from this activity
     * carries that tag.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Created in onCreate from the application context; purchase calls shoppingPayment on it.
     */
    private Tmoney mTmoney;

    /**
     * Supplies the Tmoney IP, port and timeout that purchase passes to shoppingPayment.
     */
    private ServerConfig mSoldarixServerConfig;

    /**
     * Supplies the telecom value that purchase passes to shoppingPayment.
     */
    private Config mConfig;

    // 결제금액
    public String amount = "";

    public String key = "";

    // 가맹점 아이디
    public String cp_id = "";

    // 가맹점 명
    public String cp_nm = "";

    /**
     * Filled from the pp_id query parameter in performExternalAction.
     */
    public String pp_id = "";

    public String pp_nm = "";

    // 구매자 이름
    public String user_nm = "";

    // 상품코드
    public String prod_cd = "";

    // 상품명
    public String prod_nm = "";

    // 주문번호
    public String order_id = "";

    // 요청일자
    public String req_dh = "";

    // 가맹점 리턴 URL
    public String ret_url = "";

    // 결제 데이터 콜백 타입
    // 0 : http request
    // 1 : deeplink
    public String ret_url_type = "";

    // 가맹점 리턴 URL 파라미터 인코딩 (없으면 UTF-8)
    public String ret_url_en = "";

    // 가맹점 리턴 URL 파라미터
    public String ret_url_p = "";

    public String ret_purchase = "";

    // 가맹점 리턴 URL 에서 암호화해서 보내줄지 여부를 위한 변수
    // 1 : AES 암호화 방식
    // 2 : DES 암호화 방식
    public String ret_url_encoding = "";

    /**
     * The Tmoney and config objects must exist before the branch below, because purchase reads all
     * three immediately. If the intent carries no usable purchase link, the activity shows a
     * failure toast and closes without paying.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1. hide the activity title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 2. set layout
        setContentView(R.layout.activity_payment);

        // api
        mTmoney = new Tmoney(getApplicationContext());

        // server config
        mSoldarixServerConfig = ServerConfig.getInstance(this);

        mConfig = Config.getInstance(getApplicationContext());

        if(performExternalAction()) {
            purchase();
        }
        else {
            failed(getString(R.string.toast_str_msg_etc_2));
        }


    }

    /**
     * Called only through onShoppingPaymentCompleted. The return URL is sent only when ret_url
     * starts with "http". Any exception while it is built or sent is logged and swallowed, so the
     * toast and finish at the end always run.
     */
    private void onBillingFinished(int ret, String tid, String cert, int b_bal, int a_bal, String card, String msg) {

        if (ret_url != null && (ret_url.startsWith("http") || ret_url.startsWith("https"))) {

            try {
                // ret_url_en overrides this charset for every URLEncoder call below, which covers
                // the encrypted card, the encrypted phone and msg.
                String encoding = "UTF-8";
                if (ret_url_en != null && ret_url_en.length() > 0) {
                    encoding = ret_url_en;
                }

                String phoneNumber = DeviceInfoHelper.getLine1NumberLocaleRemove(this);

                // "1" selects AES with a 16-character key and "2" selects DES with an 8-character
                // key, both derived from ret_url by getEncodingKey. Any other value sends card and
                // phone unencrypted and not URL-encoded.
                if (ret_url_encoding != null) {
                    if (ret_url_encoding.equals("1")) {
                        String aes_key = getEncodingKey(ret_url, 16);
                        card = URLEncoder.encode(AES_Encode(card, aes_key), encoding);
                        phoneNumber = URLEncoder.encode(AES_Encode(phoneNumber, aes_key), encoding);
                    } else if (ret_url_encoding.equals("2")) {
                        String des_key = getEncodingKey(ret_url, 8);
                        card = URLEncoder.encode(DES_encode(card, des_key), encoding);
                        phoneNumber = URLEncoder.encode(DES_encode(phoneNumber, des_key), encoding);
                    }
                }

                LogHelper.d(TAG, "onBillingFinished >cardNo : " + card);
                LogHelper.d(TAG, "onBillingFinished >phoneNumber : " + phoneNumber);

                // A null msg makes URLEncoder throw here. The outer catch then skips the callback,
                // but the failure toast still appears.
                String msg_data = URLEncoder.encode(msg, encoding);

                // ret: 0이면 성공, 그 외는 실패
                // oid: 주문번호
                // amt: 결제금액
                // tid: 트랜잭션 ID
                // b_bal: 결제 전 잔액
                // a_bal: 결제 후 잔액
                // card: 카드번호 (ret_url_encoding 설정 시 암호화)
                // state: 거래상태
                // msg: 메세지
                // cert: 거래인증키
                // tel: 통신사
                // phone: 휴대폰번호 (ret_url_encoding 설정 시 암호화)

                String adr = ret_url + "?amt" + "=" + amount + "&oid=" + order_id + "&tid=" + rightTrim(tid) + "&b_bal=" + b_bal + "&a_bal=" + a_bal + "&card=" + card + "&ret=" + ret + "&state=" + "00" + "&msg=" + msg_data + "&cert=" + rightTrim(cert) + "&tel=" + DeviceInfoHelper.getTelecom(this) + "&phone=" + phoneNumber + "&" + ret_url_p;
                LogHelper.d(TAG, "RET_URL : " + adr);

                // Type "1" hands the full URL to whichever app handles ACTION_VIEW. Type "0" sends
                // the request from this activity, and any other value sends nothing.
                if (ret_url_type != null && ret_url_type.equals("1")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adr));
                    startActivity(intent);
                } else if (ret_url_type != null && ret_url_type.equals("0")) {
                    try {
                        URL url = new URL(adr);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // getResponseCode is what actually sends the request, using
                        // HttpURLConnection's default GET. The response body is never read.
                        LogHelper.d(TAG, "conn.getResponseCode() : " + conn.getResponseCode());
                        conn.disconnect();
                    } catch (Exception e) {
                        LogHelper.d(TAG, "onBillingFinished" + LogHelper.getStackTraceString(e));
                    }
                } else {
                    LogHelper.d(TAG, "Type 없음");
                }
            } catch (Exception e) {
                LogHelper.d(TAG, "onBillingFinished" + LogHelper.getStackTraceString(e));
            }
        }

        // Toast
        if (ret == 0) {
            // A result code of 0 means success, and both branches finish the activity.
            success();
        } else {
            failed(msg);
        }

    }

    /**
     * Strips trailing whitespace only. For example, "AB  " stops the scan at index 1, which
     * becomes length 2 and returns "AB". An all-whitespace string leaves idx at -1, which becomes
     * 0 and returns "". Null input returns null.
     */
    public static String rightTrim(String strValue) {

        if (strValue == null) {
            return null;
        }

        try {
            int length = strValue.length();
            int idx = length - 1;
            for (; idx >= 0; idx--) {
                char ch = strValue.charAt(idx);
                if (!Character.isWhitespace(ch)) {
                    break;
                }
            }

            idx += 1; // make it length

            return strValue.substring(0, idx);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Empty plain text or an empty key returns "". The key is expected to be 16 characters, as
     * produced by getEncodingKey(ret_url, 16), because its bytes also serve as the 16-byte CBC IV.
     * Doubling it yields a 32-byte AES key when the characters are single-byte.
     */
    public String AES_Encode(String str, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        if (str == null || "".equals(str) || "".equals(key)) {
            return "";
        }

        // 비밀키는 key 를 두 번 이어 붙인 값, IV 는 key 그대로
        String secretKey = key + key;
        LogHelper.d(TAG, "AES_Encode");

        byte[] textBytes = str.getBytes("UTF-8");
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(key.getBytes());
        SecretKeySpec newKey = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
        // Flag 0 is Base64.DEFAULT, whose output ends with a line break. URLEncoder escapes that
        // break in onBillingFinished.
        return Base64.encodeToString(cipher.doFinal(textBytes), 0);
    }

    /**
     * Uses ECB mode, so no IV is needed. The key must be 8 bytes in UTF-8, as
     * getEncodingKey(ret_url, 8) gives for ASCII URLs. Any cipher failure is printed and returns
     * "", so the callback then carries an empty value.
     */
    public String DES_encode(String str, String key) {
        if (str == null || "".equals(str) || "".equals(key)) {
            return "";
        }

        LogHelper.d(TAG, "DES_encode");

        try {
            byte[] textBytes = str.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DES"));
            return Base64.encodeToString(cipher.doFinal(textBytes), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Shows msg, or the generic failure string when msg is null or empty, and then closes the
     * activity.
     */
    public void failed(String msg) {

        Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.toast_online_payment_failed) : msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    public String getEncodingKey(String url, int min_size) {
        String protocol[] = {"http://", "https://"};

        LogHelper.d(TAG, "getEncodingKey >> ret_url : " + url);

        String baseKey = "abcdefghijklmnopqrstuvwxyz";
        if (!TextUtils.isEmpty(url)) {

            // Only the first matching prefix is removed, and a URL with neither prefix is used
            // whole.
            for (int i = 0; i < protocol.length; i++) {
                if (url.startsWith(protocol[i])) {
                    url = url.substring(protocol[i].length(), url.length());
                    break;
                }
            }

            if (!TextUtils.isEmpty(url)) {
                if (url.length() >= min_size) {
                    return url.substring(0, min_size);
                } else {
                    return url + baseKey.substring(0, min_size - url.length());
                }

            }
        }

        return baseKey.substring(0, min_size);
    }

    /**
     * amount must be a decimal integer string, because an empty or non-numeric value makes
     * Integer.parseInt throw before the payment starts. The trailing this registers
     * onShoppingPaymentCompleted as the result callback.
     */
    public void purchase() {
        mTmoney.shoppingPayment(mSoldarixServerConfig.getTmoneyIp(), mSoldarixServerConfig.getTmoneyPoPort(), mSoldarixServerConfig.getTimeOut(), mConfig.getTelecom(), "", cp_id, cp_nm, Integer.parseInt(amount), prod_cd, prod_nm, order_id, req_dh, this);
    }

    /**
     * Returns true only when the intent has data, a query, a host, and that host equals
     * "purchase". A missing query or host shows a failure toast here, and onCreate then shows
     * another. Any other host returns false without a toast here.
     */
    public boolean performExternalAction() {

        String action = getIntent().getAction();
        String type = getIntent().getType();

        Uri data = getIntent().getData();
        if (data != null) {
            String scheme = data.getScheme();
            String host = data.getHost();
            String queryString = data.getQuery();

            LogHelper.d(TAG, "performExternalAction   action : " + action + " / type : " + type);
            LogHelper.d(TAG, "performExternalAction   uri : " + getIntent().getData());
            LogHelper.d(TAG, "performExternalAction   scheme : " + scheme);
            LogHelper.d(TAG, "performExternalAction   host : " + host);
            LogHelper.d(TAG, "performExternalAction   query : " + queryString);

            if (queryString != null && host != null) {
                if (host.equals("purchase")) {
                    // Pairs are split on "&" and then "=". A pair without a value such as "cp_id="
                    // or "cp_id" is skipped. A value that contains "=" keeps only the part before
                    // it, because only param[1] is read.
                    String query[] = queryString.split("&");

                    if (query != null) {
                        for (int i = 0; i < query.length; i++) {
                            String param[] = query[i].split("=");
                            if (param.length > 1) {

                                // Keys match case-insensitively. A key that repeats overwrites the
                                // earlier value, so the last one wins.
                                if (param[0].equalsIgnoreCase("amount")) {
                                    if (param[1] != null)
                                        amount = param[1];
                                } else if (param[0].equalsIgnoreCase("cp_id")) {
                                    if (param[1] != null)
                                        cp_id = param[1];
                                } else if (param[0].equalsIgnoreCase("cp_nm")) {
                                    if (param[1] != null)
                                        cp_nm = param[1];
                                } else if (param[0].equalsIgnoreCase("pp_id")) {
                                    if (param[1] != null)
                                        pp_id = param[1];
                                } else if (param[0].equalsIgnoreCase("pp_nm")) {
                                    if (param[1] != null)
                                        pp_nm = param[1];
                                } else if (param[0].equalsIgnoreCase("user_nm")) {
                                    if (param[1] != null)
                                        user_nm = param[1];
                                } else if (param[0].equalsIgnoreCase("prod_cd")) {
                                    if (param[1] != null)
                                        prod_cd = param[1];
                                } else if (param[0].equalsIgnoreCase("prod_nm")) {
                                    if (param[1] != null)
                                        prod_nm = param[1];
                                } else if (param[0].equalsIgnoreCase("order_id")) {
                                    if (param[1] != null)
                                        order_id = param[1];
                                } else if (param[0].equalsIgnoreCase("req_dh")) {
                                    if (param[1] != null)
                                        req_dh = param[1];
                                } else if (param[0].equalsIgnoreCase("ret_url")) {
                                    if (param[1] != null)
                                        ret_url = param[1];
                                } else if (param[0].equalsIgnoreCase("ret_url_type")) {
                                    if (param[1] != null)
                                        ret_url_type = param[1];
                                } else if (param[0].equalsIgnoreCase("ret_url_en")) {
                                    if (param[1] != null)
                                        ret_url_en = param[1];
                                } else if (param[0].equalsIgnoreCase("ret_url_encoding")) {
                                    if (param[1] != null)
                                        ret_url_encoding = param[1];
                                } else {
                                    // Every unrecognised key is appended to ret_url_p as
                                    // "&key=value", with the value passed through TString's
                                    // getStrEncode. onBillingFinished adds ret_url_p to the end of
                                    // the return URL.
                                    if (param[1] != null)
                                        ret_url_p = ret_url_p + "&" + param[0] + "=" + TString.getInstance().getStrEncode(param[1]);
                                }
                            }
                        }
                        // Success is reported even when required fields such as amount were
                        // absent, so purchase is the first place such input fails.
                        return true;
                    } else {
                        failed(getString(R.string.toast_str_msg_etc_3));
                        return false;
                    }
                }
            } else {
                failed(getString(R.string.toast_str_msg_etc_3));
            }

        }

        // Reached when the intent has no data, when the query or host is missing, or when the host
        // is not "purchase".
        return false;
    }

    /**
     * The raw amount string is shown in front of the localized success text.
     */
    public void success() {
        Toast.makeText(this, amount + getString(R.string.toast_online_payment_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Tmoney's result callback for the shoppingPayment request started in purchase. It logs every
     * value and hands them unchanged to onBillingFinished.
     */
    @Override
    public void onShoppingPaymentCompleted(int ret, String tid, String cert, int b_bal, int a_bal, String card, String msg) {
        LogHelper.d(TAG, "onShoppingPaymentSuccess resultCode:" + ret + ", tid:" + tid + ", cert:" + cert + ", before:" + b_bal + ", after:" + a_bal + ", cardNo:" + card + ", msg:" + msg);
        onBillingFinished(ret, tid, cert, b_bal, a_bal, card, msg);
    }

}
