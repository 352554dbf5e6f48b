/*
 * Opens the USIM channel, sends the select APDU built by TmoneyEx and keeps the raw response in
 * mSelChip. The outcome goes to the listener only after the channel is closed. The return value of
 * execute carries no result.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneySelChipListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

public class TmoneySelChipExecuter extends Executer {
    private final String TAG = "TmoneySelChipExecuter";

    /**
     * Set only when the channel opens and transmitAPDU returns. If a later run fails before that
     * point, the field keeps the earlier response. The bytes are not checked here, so a card
     * status word is passed through as is.
     */
    private byte[] mSelChip;


    private OnTmoneySelChipListener mOnTmoneySelChipListener;

    public TmoneySelChipExecuter(Context context, OnTmoneySelChipListener onTmoneySelChipListener) {
        super(context);
        mOnTmoneySelChipListener = onTmoneySelChipListener;

    }

    /**
     * RESULT_SUCCESS reports mSelChip. Any other code is passed as a decimal string, so 32 becomes "32".
     */
    private void onTmoneySelChipResult(int nResultCode, String strResultMessage) {
        // Exceptions thrown by the listener are caught and printed, so they never reach execute.
        try {
            if (mOnTmoneySelChipListener != null) {
                if (nResultCode == TmoneyErrors.RESULT_SUCCESS) {
                    mOnTmoneySelChipListener.onTmoneySelChipSuccess(mSelChip);
                } else {
                    mOnTmoneySelChipListener.onTmoneySelChipFail("" + nResultCode, strResultMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int execute(UsimInstance usimInstance, int nResult) {
        LogHelper.d(TAG, ">>>>> execute");
        int nResultCode = TmoneyErrors.RESULT_SUCCESS;
        if (usimInstance != null) {
            try {
                usimInstance.open();
                // A negative channel means no logical channel was opened, which is reported as
                // RESULT_ERROR_USIM_CHANNEL. A null instance or any exception is reported as
                // RESULT_ERROR_USIM_CREAT.
                if (usimInstance.getChannel() >= 0) {
                    TmoneyEx tmoneyEx = new TmoneyEx();
                    byte[] selectRes = usimInstance.transmitAPDU(tmoneyEx.getApduSelect());
                    // Any response returned by transmitAPDU counts as success, because nResultCode
                    // is still RESULT_SUCCESS at this point.
                    mSelChip = selectRes;
                } else {
                    nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
                }
            } catch (Exception e) {
                nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
                e.printStackTrace();
            } finally {
                try {
                    if (usimInstance != null) {
                        // Close runs before onTmoneySelChipResult at the end, so the listener
                        // never sees an open channel.
                        usimInstance.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
        }
        onTmoneySelChipResult(nResultCode, "");
        // Always 0, whether the select worked or not; callers must use the listener for the
        // result.
        return 0;
    }


}
