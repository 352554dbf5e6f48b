package com.fenlera.kscc.sslio.instance;

import android.text.TextUtils;

import com.google.gson.Gson;

// ================================================================================
/// @file
/// @brief  Gson 클래스
// ================================================================================
public class GsonObj {
    // GSON
    private Gson mGson = null;

    // 에러 메시지
    private String mStrErr = "네트워크 연결상태가 불안합니다.\\n네트워크 연결상태를 확인해주시고, 지속적으로 앱 접속 불가 시 고객센터(0000-0000)로 연락주세요.";

    /**
     * @brief 생성자
     * @param gson Gson
     */
    public GsonObj(Gson gson) {
        mGson = gson;
    }

    /**
     * @brief JSON String을 DTO 객체로 변환합니다.
     * @param strData JSON String 데이터
     * @param classOfT DTO 클래스 타입
     * @return DTO 객체
     */
    public <T> T fromJson(String strData, Class<T> classOfT) {
        try {
            // Gson returns null instead of throwing for null or empty input, so callers still have
            // to null-check the result.
            return mGson.fromJson(strData, classOfT);
        } catch (Exception e) {
            String rspMsg = "";
            // On any parse failure, an error envelope is built and parsed as the same class, so
            // callers read code and message instead of catching an exception.
            if(TextUtils.isEmpty(strData)) {
                rspMsg = String.format("{\"err\":{\"code\":\"ER01\",\"message\":\"%s(Response Empty)\"}}", mStrErr);
            } else {
                // This is an exact text match with no spaces. Only a body carrying code 0550 keeps
                // it; every other failure becomes ER01.
                if (strData.contains("\"err\":{\"code\":\"0550\"}")) {
                    rspMsg = String.format("{\"err\":{\"code\":\"0550\",\"message\":\"%s(0550)\"}}", mStrErr);
                } else {
                    rspMsg = String.format("{\"err\":{\"code\":\"ER01\",\"message\":\"%s\"}}", mStrErr);
                }
            }

            return fromJson(rspMsg, classOfT);
        }
    }

    /**
     * @brief DTO 객체를 JSON String으로 변환합니다.
     * @param src DTO 객체
     * @return JSON String 데이터
     */
    public String toJson(Object src) {
        return mGson.toJson(src);
    }
}
