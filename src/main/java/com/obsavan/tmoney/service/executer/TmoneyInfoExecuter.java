/*
 * Reads the Tmoney card number, user code and balance from the USIM and reports them to the
 * listener given at construction. execute opens a channel, selects the applet, reads the balance,
 * and caches the read in TmoneyData whenever the select succeeds. ret carries a TmoneyErrors code
 * that each branch overwrites. After the finally block closes the card, onTmoneyInfoResult passes
 * that code to the listener.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

public class TmoneyInfoExecuter extends Executer {

    private final String TAG = "TmoneyInfoExecuter";
    private OnTmoneyInfoListener mOnTmoneyInfoListener = null;

    private String mCardNo = "";
    private String mUserCode = "";
    /**
     * Set to -1 when the balance read fails, -2 when over the limit, else the card balance; this
     * is the value execute returns.
     */
    private int mBalance = 0;

    public TmoneyInfoExecuter(Context context, OnTmoneyInfoListener onTmoneyInfoListener) {
        super(context);
        mOnTmoneyInfoListener = onTmoneyInfoListener;
    }

    /**
     * Only RESULT_SUCCESS reaches onTmoneyInfoSuccess; exceptions from the listener are swallowed,
     * so execute still returns its balance.
     */
    private void onTmoneyInfoResult(int ret, String retMsg) {

        try {

            if (mOnTmoneyInfoListener != null) {
                if (ret == TmoneyErrors.RESULT_SUCCESS) {
                    mOnTmoneyInfoListener.onTmoneyInfoSuccess(mCardNo, mUserCode, mBalance);
                } else {
                    mOnTmoneyInfoListener.onTmoneyInfoFail("" + ret, retMsg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int execute(UsimInstance usimInstance, int ret) {

        LogHelper.d(TAG, ">>>>> execute");

        // reported when reading the card throws
        ret = TmoneyErrors.RESULT_ERROR_USIM_BALANCE;

        // No open or close is attempted when the instance is null.
        if (usimInstance == null) {
            //usim open error
            ret = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
        } else {
            try {
                usimInstance.open();
                if (usimInstance.getChannel() >= 0) {
                    //tmoney_start
                    TmoneyEx tmoneyEx = new TmoneyEx();

                    byte[] apduSelectRes = usimInstance.transmitAPDU(tmoneyEx.getApduSelect());
                    TmoneyApduResSelect apduSelect = new TmoneyApduResSelect(apduSelectRes);


                    if (apduSelect.isbResData()) {

                        mCardNo = apduSelect.getIDep();
                        mUserCode = apduSelect.getUSERCODE();

                        // Reuses the open channel to read the balance after the select.
                        TmoneyApduResBalance tmoneyApduResBalance = tmoneyEx.getBalance(usimInstance);
                        if (tmoneyApduResBalance.isbResData()) {

                            ret = TmoneyErrors.RESULT_SUCCESS;
                            mBalance = tmoneyApduResBalance.getBalance();
                            // Balances above 500,000 are reported as RESULT_ERROR_USIM_BALANCE_OVER,
                            // with -2 in place of the value.
                            if (mBalance > 500_000) {
                                ret = TmoneyErrors.RESULT_ERROR_USIM_BALANCE_OVER;
                                mBalance = -2;
                            }

                        } else {
                            ret = TmoneyErrors.RESULT_ERROR_USIM_BALANCE;
                            mBalance = -1;
                        }
                        // Runs for any successful select, so failed or over-limit reads are cached
                        // with balance -1 or -2.
                        TmoneyData.getInstance(getContext().getApplicationContext()).setReadTmoneyApdu(mCardNo, mUserCode, mBalance, ByteHelper.byteArrayToHexString(apduSelectRes));
                    } else {
                        ret = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
                    }
                    //tmoney_end
                } else {
                    ret = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (usimInstance != null) {
                    // Close is wrapped separately so a failing close cannot skip the listener
                    // callback below.
                    try {
                        usimInstance.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached only after the channel is closed, with the code set by the branches above.
        onTmoneyInfoResult(ret, "");
        // Stays at its previous value, 0 on a new instance, when the channel or select fails.
        return mBalance;
    }

}
