/*
 * Registers or unregisters auto-load by sending packet type 6002 over a TCP socket through
 * IOAsyncExecuter, which calls back into this class. onTcpIpIOCreate builds the request bytes from
 * the bundle and onTcpIpIOParser turns the reply into a Result2UDTO. onTcpIpIOFinished then
 * triggers an MBR0003 member-info refresh, while onTcpIpIOException reports failure directly. Once
 * the refresh has finished, whether or not it succeeded, the reply's code decides success or
 * failure and sets the local auto-load flag. The caller's Bundle, tagged with a GUBUN code,
 * carries the parameters through every step.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.os.Bundle;

import com.soldarix.io.content.IOAsyncExecuter;
import com.soldarix.io.content.OnIOListener;
import com.soldarix.io.dto.Result2UDTO;
import com.soldarix.io.packet.Packet;
import com.soldarix.io.packet.PacketDataU2;
import com.soldarix.io.parser.Parser2U;
import com.fenlera.config.ServerConfig;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;

import java.io.IOException;

/**
 * 선불 충전 설정 ( Soldarix ) Instance
 *
 */
public class PrepaidLoadSettingSoldarixInstance implements OnIOListener {
    /**
     * regiAutoLoad sends "1" and unRegiAutoLoad sends "2". The success path in dataProcess treats
     * "3" the same way as "1".
     */
    public final static String GUBUN_REGI_AUTO_LOAD = "1";
    public final static String GUBUN_UNREGI_AUTO_LOAD = "2";
    public final static String GUBUN_UPDATE_AUTO_LOAD = "3";

    private Context mContext;
    private ServerConfig mServerConfig;
    private final String TAG = PrepaidLoadSettingSoldarixInstance.class.getSimpleName();
    /**
     * Supplies the failure message shown when the socket exchange throws.
     */
    private MessageManager mMessageManager;

    private OnPrepaidLoadSettingSoldarixListener mOnPrepaidLoadSettingSoldarixListener;

    private final String GUBUN = "GUBUN";
    /**
     * A single executor serves every request. This class registers itself as its listener in the
     * constructor, before any request can be made.
     */
    private IOAsyncExecuter mIOAsyncExecuter;
    private TmoneyData mTmoneyData;

    /**
     * 생성자
     *
     * @param context
     */
    public PrepaidLoadSettingSoldarixInstance(Context context) {
        mContext = context;

        mServerConfig = ServerConfig.getInstance(mContext);
        mTmoneyData = TmoneyData.getInstance(mContext);
        mMessageManager = new MessageManager(mContext);
        mIOAsyncExecuter = new IOAsyncExecuter(mContext);
        mIOAsyncExecuter.setOnIOListener(this);
    }

    /**
     * Logs selected fields, showing the CVC only as "****" or null. The request is dispatched with
     * tag 6002 to the address, port and timeout from ServerConfig. Each callback below reads the
     * bundle back as paramsBundle[0].
     */
    private void execute(Bundle paramBundle) {
        LogHelper.d(TAG, "execute T_INAPP_PAY_MEHTOD_VAL " + paramBundle.getString("INAPP_PAY_MEHTOD_VAL"));
        LogHelper.d(TAG, "execute T_ALLIANCE_CARD " + paramBundle.getString("ALLIANCE_CARD"));
        LogHelper.d(TAG, "execute T_PAY_METHOD " + paramBundle.getString("PAY_METHOD"));
        LogHelper.d(TAG, "execute T_CARD_CMPL_CD " + paramBundle.getString("CARD_CMPL_CD"));
        LogHelper.d(TAG, "execute T_PAY_METHOD_VAL " + paramBundle.getString("PAY_METHOD_VAL"));
        LogHelper.d(TAG, "execute T_CVC_NO " + (paramBundle.getString("CVC_NO") != null ? "****" : null));

        // 6002 : 선불 충전 설정 전문
        mIOAsyncExecuter.execute(
                6002, //
                mServerConfig.getTmoneyIp(), //
                mServerConfig.getTmoneyLpPort(), //
                mServerConfig.getTimeOut(), //
                paramBundle //
        );
    }

    /**
     * Both MBR0003 outcomes lead to dataProcess, so a failed member-info refresh does not change
     * the reported result. On refresh success, the member data is stored first and the socket
     * result is applied after it.
     */
    private void requestMBR0003(final Bundle paramBundle, final Result2UDTO result2UDTO) {
        MBR0003Instance mbr0003Instance = new MBR0003Instance(mContext, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi, String errorCode, String message) {
                dataProcess();
            }

            @Override
            public void onConnectionSuccess(String dto, ResponseDTO responseDTO) {
                mTmoneyData.setTmoneyData((MBR0003ResponseDTO) responseDTO);
                dataProcess();
            }

            private void dataProcess() {
                // "00" is treated as success. Any other code reports the server's message; only a
                // failed registration clears the auto-load flag.
                if ("00".equals(result2UDTO.getCode())) {
                    // Example: code "00", gubun "1" and LOAD_AUTO=true enable the flag, store the
                    // result and report success with "1".
                    String gubun = paramBundle.getString(GUBUN);

                    if (GUBUN_REGI_AUTO_LOAD.equals(gubun) //
                            || GUBUN_UPDATE_AUTO_LOAD.equals(gubun)) {
                        // If LOAD_AUTO is absent from the bundle it reads as false, which disables
                        // auto-load.
                        final boolean LOAD_AUTO = paramBundle.getBoolean("LOAD_AUTO", false);

                        if (LOAD_AUTO) {
                            mTmoneyData.setAutoLoadEnable(true);
                        } else {
                            mTmoneyData.setAutoLoadEnable(false);
                        }
                    } else if (GUBUN_UNREGI_AUTO_LOAD.equals(gubun)) {
                        // For unregistration, the join card in the result is blanked before the
                        // result is stored.
                        result2UDTO.setJoinCard("");
                        mTmoneyData.setAutoLoadEnable(false);
                    }

                    // Every successful reply is stored, whatever its gubun.
                    mTmoneyData.setTmoneyData(result2UDTO);
                    onPrepaidLoadSettingSuccess(paramBundle.getString(GUBUN));
                } else {
                    // A null code also lands here, because "00".equals(null) is false. The failure
                    // text comes from the server's reply.
                    if (GUBUN_REGI_AUTO_LOAD.equals(paramBundle.getString(GUBUN))) {
                        mTmoneyData.setAutoLoadEnable(false);
                    }
                    onPrepaidLoadSettingFail(paramBundle.getString(GUBUN), result2UDTO.getMessage());
                }
            }
        });
        mbr0003Instance.execute();
    }

    /**
     * 선불 충전 설정 실패
     *
     * @param gubun
     * @param message
     */
    public void onPrepaidLoadSettingFail(String gubun, String message) {
        if (mOnPrepaidLoadSettingSoldarixListener != null) {
            mOnPrepaidLoadSettingSoldarixListener.onPrepaidLoadSettingSoldarixFail(gubun, message);
        }
    }

    /**
     * 선불 충전 설정 성공
     *
     * @param gubun
     */
    public void onPrepaidLoadSettingSuccess(String gubun) {
        if (mOnPrepaidLoadSettingSoldarixListener != null) {
            mOnPrepaidLoadSettingSoldarixListener.onPrepaidLoadSettingSoldarixSuccess(gubun);
        }
    }

    @Override
    public byte[] onTcpIpIOCreate(int ioTag, Bundle... paramsBundle) throws Exception {
        // Stays null for any tag other than 6002.
        byte[] result = null;

        switch (ioTag) {
            case 6002: {
                final Bundle paramBundle = paramsBundle[0];

                LogHelper.d(TAG, "onTcpIpIOCreate GUBUN " + paramBundle.getString("GUBUN"));
                LogHelper.d(TAG, "onTcpIpIOCreate T_INAPP_PAY_MEHTOD_VAL " + paramBundle.getString("INAPP_PAY_MEHTOD_VAL"));
                LogHelper.d(TAG, "onTcpIpIOCreate T_ALLIANCE_CARD " + paramBundle.getString("ALLIANCE_CARD"));
                LogHelper.d(TAG, "onTcpIpIOCreate T_PAY_METHOD " + paramBundle.getString("PAY_METHOD"));
                LogHelper.d(TAG, "onTcpIpIOCreate T_CARD_CMPL_CD " + paramBundle.getString("CARD_CMPL_CD"));
                LogHelper.d(TAG, "onTcpIpIOCreate T_PAY_METHOD_VAL " + paramBundle.getString("PAY_METHOD_VAL"));
                LogHelper.d(TAG, "onTcpIpIOCreate T_CVC_NO " + (paramBundle.getString("CVC_NO") != null ? "****" : null));
                LogHelper.d(TAG, "onTcpIpIOCreate T_MVNO " + paramBundle.getString("T_MVNO"));

                PacketDataU2 packetDataU2 = new PacketDataU2(mContext);
                // The packet type and body length come from PacketDataU2. Body arguments are
                // positional. The card number is taken from stored data, not from the bundle.
                // T_MVNO equal to CodeConstants.MVNO_O is sent as "Y" and anything else as "N". A
                // missing CRDT_CHEC_DVS_CD is sent as an empty string.
                Packet packet = new Packet(packetDataU2.getType(), packetDataU2.getBodyTotalLenByte());

                packet.setBody(packetDataU2.makeBody(
                        mTmoneyData.getCardNumber(),
                        paramBundle.getString("GUBUN"),
                        paramBundle.getString("PAY_METHOD"),
                        paramBundle.getString("CARD_CMPL_CD"),
                        paramBundle.getString("PAY_METHOD_VAL"),
                        "",
                        paramBundle.getString("CVC_NO"),
                        CodeConstants.MVNO_O.equals(paramBundle.getString("T_MVNO")) ? "Y" : "N",
                        paramBundle.getString("CRDT_CHEC_DVS_CD") == null ? "" : paramBundle.getString("CRDT_CHEC_DVS_CD"),
                        AppManager.getInstance(mContext).getMgrReference().getDataVersion(false) //
                ));

                result = packet.getBytes();
                break;
            }
        }

        return result;
    }

    @Override
    public void onTcpIpIOException(int ioTag, Exception e, Bundle... paramsBundle) {
        // Whatever the exception type, the failure carries MessageManager's I/O message. No
        // MBR0003 refresh runs, and the auto-load flag is left unchanged.
        switch (ioTag) {
            case 6002: {
                final Bundle paramBundle = paramsBundle[0];

                LogHelper.d(TAG, "id : " + ioTag + " Exception : " + e.toString());

                if (e instanceof IOException) {
                    onPrepaidLoadSettingFail(paramBundle.getString(GUBUN), mMessageManager.getIOExceptionMessage());
                } else {
                    onPrepaidLoadSettingFail(paramBundle.getString(GUBUN), mMessageManager.getIOExceptionMessage());
                }

                break;
            }
        }
    }

    @Override
    public void onTcpIpIOFinished(int ioTag, Object result, Bundle... paramsBundle) throws Exception {
        switch (ioTag) {
            case 6002: {
                final Bundle paramBundle = paramsBundle[0];
                // The cast relies on onTcpIpIOParser having produced a Result2UDTO for tag 6002.
                Result2UDTO result2UDTO = (Result2UDTO) result;

                LogHelper.d(TAG, ">>>>> result2UDTO.getCode() : " + result2UDTO.getCode());
                LogHelper.d(TAG, ">>>>> result2UDTO.getMessage() : " + result2UDTO.getMessage());

                requestMBR0003(paramBundle, result2UDTO);
                break;
            }
        }
    }

    @Override
    public Object onTcpIpIOParser(int ioTag, byte[] bytes, Bundle... paramsBundle) throws Exception {
        Object object = null;

        // A new Parser2U is made for each reply. Any other tag yields null.
        Parser2U parser2u = null;

        switch (ioTag) {
            case 6002:
                parser2u = new Parser2U(mContext);
                object = parser2u.execute(bytes);
                break;
        }

        return object;
    }

    /**
     * 자동충전 등록
     */
    public void regiAutoLoad(Bundle paramBundle) {
        // Writes GUBUN into the caller's bundle, which must also hold the payment fields that
        // onTcpIpIOCreate reads.
        paramBundle.putString(GUBUN, GUBUN_REGI_AUTO_LOAD);

        execute(paramBundle);
    }

    /**
     * 선불 충전 설정 리스너 등록
     *
     * @param onPrepaidLoadSettingSoldarixListener
     */
    public void setOnPrepaidLoadSettingSoldarixListener(OnPrepaidLoadSettingSoldarixListener onPrepaidLoadSettingSoldarixListener) {
        // Replaces any earlier listener; when it is null, results are dropped.
        mOnPrepaidLoadSettingSoldarixListener = onPrepaidLoadSettingSoldarixListener;
    }

    /**
     * 자동충전 해지
     */
    public void unRegiAutoLoad(Bundle paramBundle) {
        // Unregistration builds the same 6002 packet, so payment keys missing from the bundle are
        // passed to makeBody as null.
        paramBundle.putString(GUBUN, GUBUN_UNREGI_AUTO_LOAD);

        execute(paramBundle);
    }

    /**
     * 선불 충전 설정 Listener
     */
    public interface OnPrepaidLoadSettingSoldarixListener {
        /**
         * 선불 충전 성공
         *
         * @param gubun
         */
        void onPrepaidLoadSettingSoldarixSuccess(String gubun);

        /**
         * 선불 충전 실패
         *
         * @param gubun
         * @param message
         */
        void onPrepaidLoadSettingSoldarixFail(String gubun, String message);
    }

}
