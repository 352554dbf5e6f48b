/*
 * Sends POST requests asynchronously through a shared OkHttp client and hands each outcome to the
 * subclass's onResponse on the main thread. A public request overload records the command and URL,
 * or flattens a map into key=value pairs, then the protected request enqueues the call through
 * post. OkHttp callbacks run off the main thread, so every outcome is packed into a Bundle and
 * sent to a main-looper Handler. That Handler calls onResponse with a null code and the body bytes
 * on HTTP 200, and otherwise with the status code (or null) and null bytes.
 */
package com.fenlera.ota.executer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenlera.component.TEtc;
import com.fenlera.constants.ServerConstants;
import com.fenlera.log.LogHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpConnection extends AbstractInstance {

    private String TAG = HttpConnection.class.getSimpleName();

    /**
     * Bundle keys and marker values that carry an outcome from the OkHttp callback thread to the
     * handler; RESULT_SUCCESS is the only public one.
     */
    private String RESULT = "RESULT";
    private String RESULT_FAIL = "FAIL";
    public static final String RESULT_SUCCESS = "RESULT_SUCCESS";
    private String RESULT_CODE= "RESULT_CODE";
    public static final int SC_NOT_FOUND = 404;
    public static final int SC_OK = 200;

    public static final int NETWORK_ERROR = -101;
    public static final int TIMEOUT = 15000;    //타임아웃 15초

    public static final String CONTENT_TYPE = "Content-Type";
    public static final String POST = "POST";
    /**
     * Values passed as requestMethod to post, selecting content type, percent escaping and gateway
     * headers; any other value, including POST, is sent as text/plain.
     */
    public static String MEDIA_TYPE_MKTP = "MKTP";
    public static String MEDIA_TYPE_SOLDARIX = "SOLDARIX";
    public static String MEDIA_TYPE_PUSH = "PUSH";
    public static String MEDIA_TYPE_UPS_INSERT = "UPS_INSERT";
    public static String MEDIA_TYPE_UPS_UPDATE = "UPS_UPDATE";

    /**
     * Holds the command from the last public request call, or null if none has run.
     */
    protected String getCMD() {
        return mCommand;
    }

    // 응답 코드와 결과 데이터
    public class HttpManagerResponse {
        private int mRespCd = 0;
        private String mRespMsg = null;
        private String mStrData = null;
        private byte[] mData = null;

        public byte[] getBytes() {return mData; }

        public int getCd() {return mRespCd;}

        public String getMsg() {return mRespMsg;}

        public  String getString() {return mStrData;}

        /**
         * Reads status and message from an already executed connection; if that read throws, the
         * error is only logged and the fields keep whatever values they had.
         */
        public void setData( HttpURLConnection conn, String strData) {
            try {
                mRespCd = conn.getResponseCode();
                mRespMsg = conn.getResponseMessage();
                mStrData = strData;
                mData = strData.getBytes();
            } catch (IOException e) {
                LogHelper.e(TAG, "sendData EXCP::" + LogHelper.printStackTraceToString(e));
            }
        }
    }
    public interface OnHttpListener {
        public abstract void onHttpSuccess(HttpManagerResponse response);
        public abstract void onHttpError(HttpManagerResponse response);
    }

    /**
     * Reassigned from TEtc on every post call rather than cached once.
     */
    private OkHttpClient client;

    private String mCommand = null;
    private String mUrl = null;

    public String getUrl() {
        return mUrl;
    }

    private Call post(String url,String params,String mediaType, okhttp3.Callback callback) {
        client = TEtc.getInstance().getOkhttpClient();

        RequestBody body = null;
        String contentType = "application/x-www-form-urlencoded; charset=utf-8";
        Request request = null;
        boolean isShouldAddHeaders = false;
        String apiKey = "";

        // MKTP keeps the form content type but escapes each literal percent sign, so a body of
        // a=5% is sent as a=5%25.
        if(TextUtils.equals(mediaType, MEDIA_TYPE_MKTP)){
            params = params.replaceAll("%", "%25");
        }else if(TextUtils.equals(mediaType, MEDIA_TYPE_SOLDARIX) || TextUtils.equals(mediaType, MEDIA_TYPE_PUSH)) {
            contentType = "application/json; charset=utf-8";
        }else if(TextUtils.equals(mediaType, MEDIA_TYPE_UPS_INSERT) || TextUtils.equals(mediaType, MEDIA_TYPE_UPS_UPDATE)) {
            contentType = "application/x-www-form-urlencoded; charset=utf-8";
            isShouldAddHeaders = true;

            if(TextUtils.equals(mediaType, MEDIA_TYPE_UPS_INSERT)) {
                apiKey = ServerConstants.UPS_API_INSERT_KEY;
            }else{
                apiKey = ServerConstants.UPS_API_UPDATE_KEY;
            }
        }else{
            contentType = "text/plain; charset=utf-8";
        }
        // Both branches build the body the same way; only the extra headers differ.
        if(isShouldAddHeaders) {
            body = RequestBody.create(MediaType.parse(contentType), params);
            request = new Request.Builder()
                    .addHeader("Accept", "application/json")
                    .addHeader("x-Gateway-APIkey", apiKey)
                    .url(url)
                    .post(body)
                    .build();
        }else{
            body = RequestBody.create(MediaType.parse(contentType), params);
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
        }
        Call call = client.newCall(request);
        // enqueue returns at once, and callback runs later on an OkHttp worker thread.
        call.enqueue(callback);
        return call;
    }

    /**
     * 서비스 요청.
     */
    protected void request(final String url,final String param,final String requestMethod) {
        // Stored before sending so getUrl already reports this request while it is in flight.
        mUrl = url;
        try {
            // The catch handles exceptions thrown synchronously while building the request, such
            // as a URL that Request.Builder rejects, and reports them through the same handler
            // path as network failures.
            post(url, param, requestMethod, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // No RESULT_CODE is put here, so the handler passes a null code for transport
                    // failures.
                    Message msgResponse = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString(RESULT, RESULT_FAIL);
                    bundle.putSerializable("exception", e);
                    msgResponse.obj = bundle;
                    handler.sendMessage(msgResponse);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only exactly 200 counts as success; for example a 204 or 301 is reported as
                    // a failure carrying "204" or "301".
                    if(response.code() == 200){
                        Message msgResponse = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString(RESULT, RESULT_SUCCESS);
                        // bytes() reads the whole body into memory and closes it.
                        bundle.putByteArray("response", response.body().bytes());
                        msgResponse.obj = bundle;
                        handler.sendMessage(msgResponse);
                    }else{
                        Message msgResponse = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString(RESULT, RESULT_FAIL);
                        bundle.putString(RESULT_CODE, response.code()+"");
                        // The body is closed without being read, which releases the connection.
                        response.close();
                        bundle.putSerializable("exception", null);
                        msgResponse.obj = bundle;
                        handler.sendMessage(msgResponse);
                    }
                }
            });
        }catch (Exception e){
            Message msgResponse = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString(RESULT, RESULT_FAIL);
            bundle.putSerializable("exception", e);
            msgResponse.obj = bundle;
            handler.sendMessage(msgResponse);
        }
    }

    /**
     * Logs the command, URL and payload, then sends strData unchanged as the body.
     */
    public void request(final String cmd,final String url,final String strData,final String requestMethod) {

        mCommand = cmd;
        mUrl = url;

        LogHelper.d(TAG, "### [onRequest]");
        LogHelper.d(TAG, "### ["+cmd+"] url:"+url);
        LogHelper.d(TAG, "### ["+cmd+"] data:"+strData);

        request(url, strData, requestMethod);
    }

    /**
     * Joins entries as key=value with & in HashMap iteration order, without URL encoding, so {a=1,
     * b=2} may become a=1&b=2 or b=2&a=1; a null map sends an empty body.
     */
    public void request(final String cmd,final String url,final HashMap<String, String> param,final String requestMethod) {
        mCommand = cmd;
        String strParam = "";
        if(param != null){
            for (Map.Entry entry : param.entrySet() ){
                if(!strParam.isEmpty()) strParam += "&";
                strParam += entry.getKey()+"="+entry.getValue();
            }
            if(!strParam.isEmpty()) strParam.substring(0, strParam.length()-1);
        }
        request(url, strParam, requestMethod);
    }

    /**
     * Bound to the main looper, so onResponse always runs on the UI thread whatever thread posted
     * the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            String result = bundle.getString(RESULT);
            // A null code here means a transport error or an exception rather than an HTTP status.
            String resultCode = bundle.getString(RESULT_CODE);
            if(TextUtils.equals(result, RESULT_SUCCESS)) {
                onResponse(null, bundle.getByteArray("response"));
            }else{
                onResponse(resultCode, null);
            }

        }
    };
}
