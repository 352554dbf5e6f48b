/*
 * Applies prepaid auto-load setting changes by chaining two server requests. The first request
 * carries the change: PRCG0005 registers, MBR0012 unregisters and MBR0005 changes the amounts.
 * Only its success callback starts an MBR0003 member-info request. The refreshed member data is
 * stored in the shared TmoneyData instance before the listener hears of success. An error at
 * either step is reported as a failure with the server's code and message, tagged with the gubun
 * code of the operation.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.os.Bundle;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.MBR0005Instance;
import com.fenlera.kscc.sslio.instance.MBR0012Instance;
import com.fenlera.kscc.sslio.instance.PRCG0005Instance;
import com.fenlera.preferences.TmoneyData;

/**
 * 선불 충전 설정 Instance
 *
 */
public class PrepaidLoadSettingInstance {
    /**
     * Gubun codes handed back to the listener to say which operation finished: regiAutoLoad
     * reports "1", unRegiAutoLoad "2" and updateAutoLoadAmount "4".
     */
    public final static String GUBUN_REGI_AUTO_LOAD = "1";
    public final static String GUBUN_UNREGI_AUTO_LOAD = "2";
    public final static String GUBUN_UPDATE_AUTO_LOAD = "3";
    public final static String GUBUN_UPDATE_AUTO_LOAD_AMOUNT = "4";

    public final static String GUBUN_REGI_SIMPLE_LOAD = "S";
    public final static String GUBUN_UPDATE_SIMPLE_LOAD_PASSWORD = "M";
    public final static String GUBUN_UNREGI_SIMPLE_LOAD = "L";

    private Context mContext;
    private final String TAG = PrepaidLoadSettingInstance.class.getSimpleName();

    /**
     * The only receiver of results; when it is null, both report methods drop the outcome without
     * notice, so set it before starting a request.
     */
    private OnPrepaidLoadSettingListener mOnPrepaidLoadSettingListener;

    /**
     * Bundle key under which regiAutoLoad stores its gubun code so that the asynchronous callbacks
     * in execute can read it back.
     */
    private final String GUBUN = "GUBUN";
    private TmoneyData mTmoneyData;

    /**
     * 생성자
     *
     * @param context
     */
    public PrepaidLoadSettingInstance(Context context) {
        mContext = context;
        mTmoneyData = TmoneyData.getInstance(mContext);
    }

    /**
     * Converts the bundle into PRCG0005 arguments. Keys missing from the bundle read as false, 0
     * or null. For example, LOAD_AUTO=true, LOAD_AUTO_BASE_AMOUNT=10000 and LOAD_AUTO_AMOUNT=20000
     * are sent as "Y", "10000" and "20000".
     */
    private void execute(final Bundle paramBundle) {
        final String LOAD_AUTO = paramBundle.getBoolean("LOAD_AUTO") ? "Y" : "N";
        final int LOAD_AUTO_BASE_AMOUNT = paramBundle.getInt("LOAD_AUTO_BASE_AMOUNT");
        final int LOAD_AUTO_AMOUNT = paramBundle.getInt("LOAD_AUTO_AMOUNT");

        // 1. 선불충전설정(PRCG0005)으로 자동충전기준금액을 업데이트 한다.
        // 2. 회원정보(MBR0003)로 회원 정보를 가져온다.
        PRCG0005Instance prcg0005Instance = new PRCG0005Instance(mContext, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi, String errorCode, String message) {
                // When the setting request fails, the local auto-load flag is cleared before the
                // failure is reported.
                mTmoneyData.setAutoLoadEnable(false);
                onPrepaidLoadSettingFail(paramBundle.getString(GUBUN), errorCode, message);
            }

            @Override
            public void onConnectionSuccess(String dto, ResponseDTO responseDTO) {
                // The member-info refresh starts only after the setting request has succeeded. An
                // error here is still reported as a failure even though the server has already
                // accepted the setting.
                MBR0003Instance mbr0003Instance = new MBR0003Instance(mContext, new APIInstance.OnConnectionListener() {
                    @Override
                    public void onConnectionError(APIConstants.EAPI_CONST eapi, String errorCode, String message) {
                        onPrepaidLoadSettingFail(paramBundle.getString(GUBUN), errorCode, message);
                    }

                    @Override
                    public void onConnectionSuccess(String dto, ResponseDTO responseDTO) {
                        // The cast relies on the MBR0003 request returning an MBR0003ResponseDTO.
                        mTmoneyData.setTmoneyData((MBR0003ResponseDTO) responseDTO);
                        onPrepaidLoadSettingSuccess(paramBundle.getString(GUBUN));
                    }
                });
                mbr0003Instance.execute();
            }
        });

        // The arguments are positional and must follow the parameter order of
        // PRCG0005Instance.execute. The request is sent only here, after both callbacks have been
        // wired.
        prcg0005Instance.execute(
                paramBundle.getString("T_MVNO"), //
                paramBundle.getString("CRDT_CHEC_DVS_CD"), //
                paramBundle.getString("CARD_CMPL_CD"), //
                paramBundle.getString("CARD_NO"), //
                paramBundle.getString("T_PAY_EXDT"), //
                paramBundle.getString("T_PAY_PWD"), //
                paramBundle.getString("T_BIRTHDAY"), //
                paramBundle.getString("T_GENDER"), //
                paramBundle.getString("T_FOREIGNER"), //
                paramBundle.getString("CVC_NO"), //
                LOAD_AUTO,
                Integer.toString(LOAD_AUTO_BASE_AMOUNT),
                Integer.toString(LOAD_AUTO_AMOUNT),
                "",
                CodeConstants.ENC_TGT_DVS_CD.APPSUIT.getCode() //
        );
    }

    /**
     * 선불 충전 설정 실패
     *
     * @param errorCode
     * @param message
     */
    public void onPrepaidLoadSettingFail(String gubun, String errorCode, String message) {
        if (mOnPrepaidLoadSettingListener != null) {
            mOnPrepaidLoadSettingListener.onPrepaidLoadSettingFail(gubun, errorCode, message);
        }
    }

    /**
     * 선불 충전 설정 성공
     *
     * @param gubun
     */
    public void onPrepaidLoadSettingSuccess(String gubun) {
        if (mOnPrepaidLoadSettingListener != null) {
            mOnPrepaidLoadSettingListener.onPrepaidLoadSettingSuccess(gubun);
        }
    }

    /**
     * 자동충전 등록
     */
    public void regiAutoLoad(Bundle paramBundle) {
        // Writes into the caller's bundle, so the same Bundle object now carries GUBUN.
        paramBundle.putString(GUBUN, GUBUN_REGI_AUTO_LOAD);

        execute(paramBundle);
    }

    /**
     * 선불 충전 설정 리스너 등록
     *
     * @param onPrepaidLoadSettingListener
     */
    public void setOnPrepaidLoadSettingListener(OnPrepaidLoadSettingListener onPrepaidLoadSettingListener) {
        // Replaces any earlier listener; only one is held at a time.
        mOnPrepaidLoadSettingListener = onPrepaidLoadSettingListener;
    }

    /**
     * 자동충전 해지
     */
    public void unRegiAutoLoad() {

        // 1. 선불충전해지(MBR0012)로 자동충전설정을 전문 전송한다.
        // 2. 회원정보(MBR0003)로 회원 정보를 가져온다.

        MBR0012Instance mbr0012Instance = new MBR0012Instance(mContext, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi, String errorCode, String message) {
                onPrepaidLoadSettingFail(GUBUN_UNREGI_AUTO_LOAD, errorCode, message);
            }

            @Override
            public void onConnectionSuccess(String dto, ResponseDTO responseDTO) {
                MBR0003Instance mbr0003Instance = new MBR0003Instance(mContext, new APIInstance.OnConnectionListener() {
                    @Override
                    public void onConnectionError(APIConstants.EAPI_CONST eapi, String errorCode, String message) {
                        // After the unregistration itself has succeeded, a failed refresh clears
                        // the local auto-load flag before reporting failure. The success path
                        // below only stores the refreshed member data.
                        mTmoneyData.setAutoLoadEnable(false);
                        onPrepaidLoadSettingFail(GUBUN_UNREGI_AUTO_LOAD, errorCode, message);
                    }

                    @Override
                    public void onConnectionSuccess(String dto, ResponseDTO responseDTO) {
                        mTmoneyData.setTmoneyData((MBR0003ResponseDTO) responseDTO);
                        onPrepaidLoadSettingSuccess(GUBUN_UNREGI_AUTO_LOAD);
                    }
                });
                mbr0003Instance.execute();
            }
        });

        // Nothing is sent until this call; the callbacks above then drive the MBR0003 step.
        mbr0012Instance.execute();
    }

    /**
     * 자동충전 충전금액 변경
     *
     * @param atcgCtAmt
     * @param atcgLmtRestAmt
     * @param isLoadAuto
     */
    public void updateAutoLoadAmount(int atcgCtAmt, int atcgLmtRestAmt, boolean isLoadAuto) {
        // Same two-step chain as the other operations: MBR0005 first, then MBR0003. Both outcomes
        // report code "4".
        MBR0005Instance mbr0005Instance = new MBR0005Instance(mContext, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi, String errorCode, String message) {
                onPrepaidLoadSettingFail(GUBUN_UPDATE_AUTO_LOAD_AMOUNT, errorCode, message);
            }

            @Override
            public void onConnectionSuccess(String dto, ResponseDTO responseDTO) {
                MBR0003Instance mbr0003Instance = new MBR0003Instance(mContext, new APIInstance.OnConnectionListener() {
                    @Override
                    public void onConnectionError(APIConstants.EAPI_CONST eapi, String errorCode, String message) {
                        onPrepaidLoadSettingFail(GUBUN_UPDATE_AUTO_LOAD_AMOUNT, errorCode, message);
                    }

                    @Override
                    public void onConnectionSuccess(String dto, ResponseDTO responseDTO) {
                        mTmoneyData.setTmoneyData((MBR0003ResponseDTO) responseDTO);
                        onPrepaidLoadSettingSuccess(GUBUN_UPDATE_AUTO_LOAD_AMOUNT);
                    }
                });
                mbr0003Instance.execute();
            }
        });

        // The boolean travels to the server as "Y" or "N".
        String loadAuto = isLoadAuto ? "Y" : "N";

        // Amounts are sent as decimal strings, for example atcgCtAmt 30000 becomes "30000"; a
        // negative value would keep its minus sign.
        mbr0005Instance.execute(Integer.toString(atcgCtAmt), Integer.toString(atcgLmtRestAmt), loadAuto);
    }

    /**
     * 선불 충전 설정 Listener
     */
    public interface OnPrepaidLoadSettingListener {
        /**
         * 선불 충전 성공
         *
         * @param gubun
         */
        void onPrepaidLoadSettingSuccess(String gubun);

        /**
         * 선불 충전 실패
         *
         * @param errorCode
         * @param message
         */
        void onPrepaidLoadSettingFail(String gubun, String errorCode, String message);
    }

}
