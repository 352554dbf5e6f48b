/*
 * Reports a transit card's OTA status to a caller's listener. It skips the server query when a
 * cached identity key still matches. The key is the SIM serial, phone number and telecom, read
 * once in the constructor and joined together. getStatus compares that key with the value stored
 * in OtaUtility. On a match it reports "1" at once. Otherwise it runs a TmoneyOtaStatusCheck for
 * the card. When the result is "1" the key is stored; any other result clears it. Results and
 * failures go to the listener passed to the latest getStatus call.
 */
package com.fenlera.ota;

import android.content.Context;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.ota.executer.TmoneyOtaStatusCheck;
import com.fenlera.ota.utility.OtaUtility;
import com.fenlera.preferences.TmoneyData;

public class TmoneyStatusCheck {
    /** Tag */
    private final String TAG = TmoneyStatusCheck.class.getSimpleName();
    /**
     * Tmoney OTA 상태 조회 결과 이벤트 접근자
     */
    private OnTmoneyStatusCheckListener mOnTmoneyStatusCheckListener;
    /**
     * Context
     */
    private Context mContext;
    /**
     * 교통카드 번호
     */
    private String mCardNo;
    /**
     * OTA 정보 저장
     */
    private OtaUtility mOtaUtility;
    /**
     * 유심번호
     */
    private String mUicc     = "";
    /**
     * Together with mUicc, this is part of the cache key. For example, "A" + "B" + "C" gives
     * "ABC".
     */
    private String mPhoneno  = "";
    private String mTelecom  = "";
    /**
     * Tmoney OTA 상태 조회 결과 이벤트 접근자
     */
    public interface OnTmoneyStatusCheckListener {
        /**
         * 상태조회 결과 반환
         * @param result_code
         * @param req_sno
         * @param card_no
         */
        public void onTmoneyStatusCheckResult(String result_code, String req_sno, String card_no);

        /**
         * 상태조회 결과
         * @param error_code
         * @param msg
         */
        public void onTmoneyStatusCheckFail(int error_code, String msg);
    }

    /**
     *
     * @param context
     */
    public TmoneyStatusCheck(Context context) {
        // The identity values are captured only here. If the SIM or phone number changes
        // afterward, a new instance is needed for the key to reflect it.
        mContext = context;
        mOtaUtility = OtaUtility.getInstance( getContext() );
        mUicc = DeviceInfoHelper.getSimSerialNumber( getContext() );
        mPhoneno = TmoneyData.getInstance( getContext() ).getTelNumber();
        mTelecom = DeviceInfoHelper.getTelecom( getContext() );
    }
    /**
     * 컨텍스트
     * @return
     */
    public Context getContext(){
        return mContext;
    }

    /**
     * 상태조회 결과
     * @param error_code
     * @param msg
     */
    private void onTmoneyStatusCheckFail( int error_code, String msg ){
        // With no listener set, the failure is dropped silently.
        if( mOnTmoneyStatusCheckListener != null ){
            mOnTmoneyStatusCheckListener.onTmoneyStatusCheckFail( error_code, msg );
        }
    }
    /**
     * 상태조회 결과 반환
     * @param result_code
     * @param req_sno
     * @param card_no
     */
    private void onTmoneyStatusCheckResult( String result_code, String req_sno, String card_no ){
        if( mOnTmoneyStatusCheckListener != null ){
            mOnTmoneyStatusCheckListener.onTmoneyStatusCheckResult(result_code, req_sno, card_no);
        }
    }
    /**
     * OTA 상태조회
     */
    private void tmoneyOtaStatusCheck() {
        // A new executer is created and wired to a new listener on each query. Nothing about
        // earlier queries is reused.
        TmoneyOtaStatusCheck executer = new TmoneyOtaStatusCheck(getContext());
        executer.setOnTmoneyOtaStatusCheckListener(new TmoneyOtaStatusCheck.OnTmoneyOtaStatusCheckListener() {
            @Override
            public void onTmoneyOtaStatusCheckSuccess(String result_code, String req_sno, String card_no) {
                // Storing the key lets the next getStatus skip the query. Clearing it with ""
                // makes the next call ask the server again.
                if("1".equals(result_code))
                    mOtaUtility.setOtaInfo( mUicc + mPhoneno + mTelecom );
                else
                    mOtaUtility.setOtaInfo( "" );

                // The cache is updated before the caller is notified, so a caller that calls
                // getStatus again from the callback sees the new state.
                onTmoneyStatusCheckResult( result_code, req_sno, card_no );
            }
            @Override
            public void onTmoneyOtaStatusCheckFail(int error_code, String msg) {
                onTmoneyStatusCheckFail( error_code, msg );
            }
        });
        // mCardNo must already be set by getStatus, because this reads the field rather than
        // taking a parameter.
        executer.issueStatusCheck(mCardNo);
    }
    /**
     * 현재 교통카드 상태를 조회
     */
    public void getStatus(String cardNo, OnTmoneyStatusCheckListener l) {

        // The card number and listener are stored before any check, because tmoneyOtaStatusCheck
        // and its callbacks read these fields.
        mCardNo = cardNo;
        mOnTmoneyStatusCheckListener = l;

        /** 자격업데이트 성공 확인 */
        String uicc_phoneno = ( mUicc + mPhoneno + mTelecom );
        // A different key, such as a new SIM or a cleared cache, starts the server query.
        if ( !uicc_phoneno.equals( mOtaUtility.getOtaInfo() ) ) {
            tmoneyOtaStatusCheck(); // 티머니 OTA 상태 조회
        } else {
            // On a cache hit, success "1" is reported with an empty req_sno and card_no, because
            // the server was not contacted.
            onTmoneyStatusCheckResult( "1", "", "" );
        }
    }
}
