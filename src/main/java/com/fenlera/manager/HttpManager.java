/*
 * Sends one blocking HTTP request per connect call through HttpURLConnection, so it must not run
 * on the Android main thread, and wraps the status code and body in an HttpManagerResponse.
 * connect always writes strParam as the request body, empty when null or empty, then reads the
 * reply line by line. getInstance hands out one shared instance created under the class lock. Any
 * exception inside connect ends in a null return rather than a response.
 */
package com.fenlera.manager;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {
    /**
     * HTTP 응답코드 및 응답텍스트
     */
    public static final int SC_OK = 200;
    public static final int SC_NOT_FOUND = 404;
    public static final int SC_HTTP_FORBIDDEN = 403;
    public static final int NETWORK_ERROR = -101;

    public static final String RESULT_SUCCESS = "RESULT_SUCCESS";
    public static final String CONTENT_TYPE = getString("Content-Type");
    public static final String POST = getString("POST");

    private static HttpManager mInstance;

    private static String getString(String string) {
        return string;
    }

    public class HttpManagerResponse {
        private int             mRespCd         = 0;
        private String          mStrData        = null;
        private byte[]          mData           = null;
        private HttpURLConnection mConnection   = null;

        public byte[] getBytes() {
            return mData;
        }

        public int getCd() {
            return mRespCd;
        }

        public String getString() {
            return mStrData;
        }

        /**
         * If getResponseCode throws, the code stays 0 and the body fields stay null, because the
         * assignments after it are skipped.
         */
        public void setData(HttpURLConnection connection, String strData) {
            try {
                mConnection     = connection;
                mRespCd         = mConnection.getResponseCode();
                mStrData        = strData;
                mData           = strData.getBytes();
            } catch (IOException e) {

            }
        }
    }

    public interface OnHttpListener {
        void onHttpSuccess(HttpManagerResponse response);

        void onHttpError(HttpManagerResponse response);
    }

    /**
     * Both blocks lock the same class object, so the instance is created at most once and every
     * call takes the lock.
     */
    public static HttpManager getInstance() {
        synchronized (HttpManager.class) {
            if (mInstance == null) {
                synchronized (HttpManager.class) {
                    mInstance = new HttpManager();
                }
            }
        }

        return mInstance;
    }

    public HttpManagerResponse connect(final String strUrl, String strParam, final String requestMethod) {
        try {
            URL url                             = new URL(strUrl);
            HttpURLConnection connection        = (HttpURLConnection) url.openConnection();
            BufferedReader buffReader           = null;
            String strLine                      = null;
            StringBuffer sbBuffer               = null;
            HttpManagerResponse httpResponse    = null;

            connection.setRequestProperty("User-Agent", "");
            connection.setRequestMethod(requestMethod);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // TextUtils.isEmpty covers both null and "", so a null strParam becomes an empty body
            // instead of failing at getBytes.
            if(TextUtils.isEmpty(strParam)) {
                strParam = "";
            }

            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(strParam.getBytes());
            outputStream.flush();
            outputStream.close();

            try {
                // For status codes of 400 and above getInputStream throws, so the outer catch
                // returns null instead of a response carrying that code.
                buffReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                sbBuffer = new StringBuffer();

                // readLine drops line terminators, so a body "a\nb" is stored as "ab".
                while ((strLine = buffReader.readLine()) != null) {
                    sbBuffer.append(strLine);
                }

                httpResponse = new HttpManagerResponse();
                httpResponse.setData(connection, sbBuffer.toString());

                // release reader
                {
                    // Nulling after closing keeps the finally block from closing the reader a
                    // second time.
                    buffReader.close();
                    buffReader = null;
                }
                return httpResponse;
            } finally {
                if (buffReader != null) {
                    buffReader.close();
                }
                // setData has already read the response code, so the connection kept in the
                // response is closed by the time the caller gets it.
                connection.disconnect();
            }

        } catch (Exception e) {
            return null;
        }
    }
}
