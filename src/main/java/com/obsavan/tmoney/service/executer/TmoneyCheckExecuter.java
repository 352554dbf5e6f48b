/*
 * Reads a transit card applet on the USIM and hands its data to a listener. execute opens the USIM
 * and sends the SELECT command from TmoneyEx. When the reply carries data, it stores card number,
 * user code, DISS and the real-card flag, saves the raw reply through TmoneyData, then sends
 * GET_DATA for the version, life cycle and alias fields. The parsed values live in instance fields
 * that execute never clears, so a later run that gets no data keeps earlier values. Every path
 * ends in onTmoneyCheckResult, which may lower the version before calling the listener.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.text.TextUtils;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.TmoneyServiceConstants;
import com.obsavan.tmoney.service.listener.OnTmoneyCheckListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.config.Config;
import com.fenlera.constants.MessageConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;
import com.fenlera.view.Utils;

/**
 * 목적 : 티머니 카드 체크 기능
 *
 */

public class TmoneyCheckExecuter extends Executer {
    private final String TAG = "TmoneyCheckExecuter";

    /**
     * Status word of the last SELECT reply as a hex string, for example 6A82; passed to both the
     * success and the fail callback.
     */
    private String                          mSwCode;
    private String                          mCardNo;    //카드번호
    private String                          mUserCode;  //USERCODE
    /**
     * DISS from the SELECT data; onTmoneyCheckResult compares it as a string against
     * carrier-specific cutoff strings, and 00000000 skips that comparison.
     */
    private String                          mDiss;
    /**
     * Parsed from the GET_DATA reply; onTmoneyCheckResult may overwrite it with 1.
     */
    private int                             mVersion;
    private String                          mLifeCycle;
    private String                          mAlias;
    /**
     * Copied from the SELECT parser; stays false until a SELECT returns data.
     */
    private boolean                         isRealIDcenter;

    private TmoneyEx                        mTmoneyEx = new TmoneyEx();
    private OnTmoneyCheckListener           mOnTmoneyCheckListener;

    public TmoneyCheckExecuter(Context context) {
        super(context);
    }

    /**
     * Delivers the outcome of execute to the listener; with no listener set, the result is
     * dropped.
     */
    private void onTmoneyCheckResult(int nResultCode, String strResultMessage) {
        try {
            if (mOnTmoneyCheckListener != null) {
                if (nResultCode == TmoneyErrors.RESULT_SUCCESS) {
                    Config config = Config.getInstance(getContext());
                    // Applies only when Config.isSKT() is false and the version is 23 or more; the
                    // isLGU branch picks the other cutoff. compareTo orders the strings character
                    // by character, so a version 25 card whose mDiss sorts below the cutoff
                    // reports 1, while one equal or higher keeps 25.
                    if (config.isSKT() == false && mVersion >= 23) {
                        if (!TextUtils.equals(mDiss, "00000000")) {
                            String diss = "20180301"; //LGU는 20180101
                            if (config.isLGU()) {
                                diss = "20180101";
                            }

                            if (mDiss.compareTo(diss) < 0) {
                                mVersion = 1;
                            }
                            LogHelper.d(TAG, ">>>>> mDISS : " + mDiss + ", mVersion : " + mVersion);
                        }
                    }

                    mOnTmoneyCheckListener.onTmoneyCheckSuccess(mSwCode, mVersion, mLifeCycle, mAlias, mCardNo, mUserCode, isRealIDcenter);
                } else {
                    // The fail callback gets the result code as a decimal string, not as the int.
                    mOnTmoneyCheckListener.onTmoneyCheckFail(nResultCode + "", strResultMessage, mSwCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 on every path, so the result reaches the caller only through the listener. uimcode
     * matters only when usimInstance is null.
     */
    @Override
    public int execute(UsimInstance usimInstance, int uimcode) {

        // Stays RESULT_ERROR_USIM_CHANNEL when the channel is negative, since no later branch reassigns it.
        int nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
        String strResultMessage = "";

        LogHelper.d(TAG, ">>>>> execute uimCode:" + uimcode + "[" + usimInstance + "]");
        if (usimInstance == null) {

            // Without a USIM, each uimcode maps to a result code below. The message text comes from
            // uimcode itself.
            if (uimcode == -85) {
                nResultCode = TmoneyErrors.RESULT_ERROR_USIM_SEIO_UPDATE;
            } else if (uimcode == -3) {
                nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
            } else {
                nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
            }

            strResultMessage = MessageConstants.getUsimResultMessage(
                    getContext(), uimcode, "");
        } else {
            byte[] bRecv = null;

            try {
                usimInstance.open();

                if (usimInstance.getChannel() >= 0) {

                    bRecv = usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());

                    TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(bRecv);
                    LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.isbResData());
                    LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.getSW());

                    //응답 데이터가 없어도 6A82, 6A88은 정상으로 처리
                    mSwCode = tmoneyApduResSelect.getSW();
                    if (tmoneyApduResSelect.isbResData()) {
                        mCardNo = tmoneyApduResSelect.getIDep();
                        mUserCode = tmoneyApduResSelect.getUSERCODE();
                        mDiss = tmoneyApduResSelect.getDISS();
                        isRealIDcenter = tmoneyApduResSelect.isRealIDcenter();// true 는 진짜카드

                        LogHelper.d(TAG, ">>>>> mCardNo : " + mCardNo + ", mUserCode : " + mUserCode + ", mDiss : "+
                                mDiss + ", IDcenter : " + tmoneyApduResSelect.getIDcenter() + ", CARDtype : " +
                                tmoneyApduResSelect.getCARDtype() );
                        // Saves the card number, user code, the literal -99 and the whole SELECT
                        // reply as hex into the shared TmoneyData preferences, before GET_DATA is
                        // tried.
                        TmoneyData.getInstance(getContext().getApplicationContext()).setReadTmoneyApdu(mCardNo, mUserCode, -99, ByteHelper.byteArrayToHexString(bRecv));
                        // A failure in the GET_DATA exchange is only printed, and the result stays
                        // RESULT_SUCCESS with whatever version, life cycle and alias were already
                        // held. A reply shorter than 22 bytes throws at the alias copy, before any
                        // field is assigned.
                        try {
                            byte[] response = usimInstance.transmitAPDU(TmoneyServiceConstants.GET_DATA);
                            LogHelper.d(TAG, ">>>>> response : " + ByteHelper.toHexString(response));
                            byte[] version = new byte[4];
                            byte[] life = new byte[1];
                            byte[] alias = new byte[1];

                            System.arraycopy(response, 8, version, 0, version.length);
                            System.arraycopy(response, 10, life, 0, life.length);
                            System.arraycopy(response, 21, alias, 0, alias.length);

                            // mVersion is the single byte at offset 10 turned into a hex string
                            // and then parsed; byte 0x23, for example, gives the string 23 to
                            // parse. mLifeCycle is the hex of the byte at offset 21.
                            mVersion = Utils.getParseInt(ByteHelper.toHexString(life));
                            mLifeCycle = ByteHelper.toHexString(alias);

                            LogHelper.d(TAG, ">>>>> mVersion : " + mVersion + ", mLifeCycle : " + mLifeCycle);

                            // mAlias comes from the SELECT reply, not from GET_DATA: five bytes
                            // from offset 16, giving ten hex characters.
                            byte[] idep = new byte[5];
                            System.arraycopy(bRecv, 16, idep, 0, idep.length);
                            mAlias = ByteHelper.toHexString(idep);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        nResultCode = TmoneyErrors.RESULT_SUCCESS;
                    } else {
                        // Any other status word without data reports RESULT_ERROR_USIM_SW. 6A82 and 6A88
                        // succeed with card fields left unchanged.
                        if ("6A82".equals(mSwCode) || "6A88".equals(mSwCode)) {
                            nResultCode = TmoneyErrors.RESULT_SUCCESS;
                        } else {
                            nResultCode = TmoneyErrors.RESULT_ERROR_USIM_SW;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from open or the SELECT exchange reports RESULT_ERROR_USIM_CREAT.
                nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
            } finally {
                // Closes the USIM whatever happened above; a failure to close is only printed.
                try {
                    if (usimInstance != null) {
                        usimInstance.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            onTmoneyCheckResult(nResultCode, strResultMessage);
            return 0;
        }

        // Reached only when usimInstance is null.
        onTmoneyCheckResult(nResultCode, strResultMessage);
        return 0;
    }

    /**
     * Set this before execute runs; otherwise onTmoneyCheckResult drops the result.
     */
    public void setOnTmoneyCheckListener(OnTmoneyCheckListener listener) {
        mOnTmoneyCheckListener = listener;
    }

}
