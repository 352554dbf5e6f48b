/*
 * Fetches a public key from a server, hands it to a secure keypad screen, and turns the keypad's
 * result into display text plus cipher text for an input field. requestPublicKey or
 * requestPublicKeyFromTmoney shows a progress dialog and starts an MBR0019Instance request.
 * onConnectionListener then dismisses the dialog, stores the key and calls the listener that the
 * request registered. The stored key becomes mToken, which onNFilter puts into the keypad Intent,
 * so a key request should succeed before onNFilter is called. When the keypad Activity returns,
 * the caller passes its Intent to nfResult. nfResult checks the length and date fields and returns
 * "display:cipher", or "" after a toast.
 */
package com.fenlera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.component.TString;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0019ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0019Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.utils.keypad.KeyPadActivity;
import com.fenlera.utils.keypad.KeyPadDefine;
import com.fenlera.view.Utils;

public class NFilterHelper {
    private final String TAG = NFilterHelper.class.getSimpleName();

    /**
     * Callback for the key requests: Success when a cached or fetched key is ready, Fail with a
     * message on a connection error or an empty key.
     */
    public interface OnNFilterPublicKeyListener {
        public void onNFilterPublicKeySuccess();
        public void onNFilterPublicKeyFail(String errorMessage);
    }

    private Context mContext;
    private Resources mResources;
    /**
     * Created anew by each key request and dismissed by either connection callback before the
     * listener is called.
     */
    private TmoneyProgressDialog mTmoneyProgressDialog;
    /**
     * Static, so the last fetched key is shared by every NFilterHelper instance, while mKey1 and
     * mKey2 belong to one instance.
     */
    private static String mPublicKey;
    /**
     * Cache slot for the key fetched with no Soldarix URL; while it is non-null, requestPublicKey
     * answers at once without a request.
     */
    private String mKey1;
    /**
     * Cache slot for the key fetched with a Soldarix URL, checked by requestPublicKeyFromTmoney in
     * the same way.
     */
    private String mKey2;
    private OnNFilterPublicKeyListener mOnNFilterPublicKeyListener;
    /**
     * The latest request; the success callback reads its Soldarix URL to decide which cache slot
     * the key belongs to.
     */
    private MBR0019Instance mInstanceMBR0019;
    public Context GetContext() {	return mContext; }
    private boolean m_bAlliance = true;

    /**
     * The context should be an Activity, since onNFilter casts it to one to start the keypad for a
     * result.
     */
    public NFilterHelper(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    /**
     * Key passed to the keypad as KEYPAD_TOKEN; it stays null until a key request succeeds on this
     * instance.
     */
    private String mToken = null;

    /**
     * Both request methods share this listener, so it reports to whichever
     * OnNFilterPublicKeyListener was registered last.
     */
    APIInstance.OnConnectionListener onConnectionListener = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST strApi, String resultCode, String message) {
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
            }

            // For example, resultCode "E01" with message "Timeout" gives "[E01] Timeout". An empty
            // resultCode drops the bracket, and an empty message falls back to the network failure
            // string.
            if (mOnNFilterPublicKeyListener != null)
                mOnNFilterPublicKeyListener.onNFilterPublicKeyFail(
                        (TextUtils.isEmpty(resultCode)? "" : "[" + resultCode + "] " )
                                + (TextUtils.isEmpty(message)? mContext.getString(R.string.msg_err_network_server_failure) : message));
        }

        @Override
        public void onConnectionSuccess(String strApi, ResponseDTO mResponseDTO) {
            // The key is trimmed, so a key made only of spaces counts as empty below.
            String publicKey = ((MBR0019ResponseDTO)mResponseDTO).getResponse().getPbmdVal().trim();

            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
            }

            if (TextUtils.isEmpty(publicKey)) {
                if (mOnNFilterPublicKeyListener != null)
                    mOnNFilterPublicKeyListener.onNFilterPublicKeyFail(mContext.getString(R.string.util_nfilterhelper_public_key_err));
            } else {
                // Both slots are cleared before one is filled, so after a fetch from one source
                // the other request method goes to the server again.
                keyClear();

                // requestPublicKey sets the URL to null, so its key lands in mKey1.
                // requestPublicKeyFromTmoney sets the configured URL, so its key lands in mKey2
                // when that URL is non-empty.
                if (TextUtils.isEmpty(mInstanceMBR0019.getSoldarixUrl())) {
                    mKey1 = mPublicKey = publicKey;
                } else {
                    mKey2 = mPublicKey = publicKey;
                }

                // This key becomes the token that onNFilter hands to the keypad.
                setPublicKey(mPublicKey, false);

                if (mOnNFilterPublicKeyListener != null)
                    mOnNFilterPublicKeyListener.onNFilterPublicKeySuccess();
            }
        }
    };



    private void onKeyPad_AppSuit(View v, int maxLength, String message, String title, final int requestCode) {
        Intent intent;

        // The helper must be built with an Activity context, or this cast throws. The result
        // returns to that Activity with requestCode.
        Activity activity = (Activity) GetContext();

        intent = new Intent(GetContext(), KeyPadActivity.class);
        intent.putExtra(KeyPadDefine.KEYPAD_TOKEN, mToken);
        intent.putExtra(KeyPadDefine.KEYPAD_MAXLEN, maxLength);
        intent.putExtra(KeyPadDefine.KEYPAD_TITLE, title);
        intent.putExtra(KeyPadDefine.KEYPAD_DESC, message);

        activity.startActivityForResult(intent, requestCode);
    }

    private void setPublicKey(String key, boolean alliance) {
        mToken = key;
        m_bAlliance = alliance;
    }

    /**
     * Returns EditData unchanged when its length fits the field named by resourceId, otherwise
     * null. The allowed lengths are card number 12 to 16, expiry exactly 4, CVC 3 or 4, password 2
     * and birthday 8. For example, "0925" with et_valid passes and "925" gives null. Any other
     * resourceId accepts every length, and a null EditData throws.
     */
    public String GetIsValidation(String EditData, int resourceId) {
        int LenTxt = EditData.length();

        if (resourceId == R.id.et_card_no) {
            if (LenTxt < 12 || LenTxt > 16) return null;
        } else if (resourceId == R.id.et_valid) {
            if (LenTxt < 4 || LenTxt > 4) return null;
        } else if (resourceId == R.id.et_cvc) {
            if (LenTxt < 3 || LenTxt > 4) return null;
        } else if (resourceId == R.id.et_password) {
            if (LenTxt != 2) return null;
        } else if (resourceId == R.id.et_birthday) {
            if (LenTxt != 8) return null;
        }

        return EditData;
    }

    /**
     * Drops both cached keys, so the next request of either kind goes to the server; mPublicKey
     * and mToken keep their values.
     */
    public void keyClear() {
        mKey1 = mKey2 = null;
    }

    /**
     * When "plaintxt" is missing or shorter than the integer resource valueId, this shows nMsgId,
     * clears the field and returns "". Otherwise it returns "display:cipher", with the display
     * masked for the card number and the bank account.
     */
    public String nfResult(EditText editText, int requestCode, Intent data, int valueId, int nMsgId) {
        String nFilter_cipher = data.getStringExtra("encdata");
        char[] nFilter_plain = data.getCharArrayExtra("plaintxt");

        // valueId names an integer resource holding the minimum plain length. A missing "plaintxt"
        // is treated like a too-short entry, and only the plain chars are checked, not the
        // "encdata" cipher.
        if (nFilter_plain == null || nFilter_plain.length < mResources.getInteger(valueId)) {
            TEtc.getInstance().ToastShow(mContext, mContext.getText(nMsgId).toString());
            editText.setText("");

            return "";
        } else {
            String strText;

            if (requestCode == KeyPadDefine.RESULT_ID_CARD_NUMBER && requestCode == KeyPadDefine.RESULT_ID_BANK_ACCOUNT) {
                strText = "";
            } else {
                // The expiry, password, birthday and default branches use this plain text; the
                // card and account branches show a masked copy instead.
                strText = String.valueOf(nFilter_plain);
            }

            if (requestCode == KeyPadDefine.RESULT_ID_CARD_NUMBER) {
                // The card number is shown only through TString masking, with width 100 and
                // positions 8 to 11 passed to it.
                String strFilter = TString.getInstance().getStrMasking(nFilter_plain, 100, new int[] { 8, 9, 10, 11 });
                editText.setText(strFilter);

                // %-300s pads the cipher with trailing spaces to at least 300 chars and leaves a
                // longer cipher whole.
                strFilter = String.format("%s:%s", strFilter, String.format("%-300s", nFilter_cipher));

                return strFilter;
            } else if (requestCode == KeyPadDefine.RESULT_ID_CARD_VALID) {
                // The first two digits are the month: "0925" gives 9 and passes, while "1325"
                // gives 13 and gets the same toast as a short entry.
                int month = Utils.getParseInt(strText.substring(0, 2));

                if (month <= 0 || month > 12) {
                    TEtc.getInstance().ToastShow(mContext, mContext.getText(nMsgId).toString());
                    editText.setText("");

                    return "";
                }

                editText.setText(strText);

                strText = String.format("%s:%s", strText, String.format("%-130s", nFilter_cipher));

                return strText;
            } else if (requestCode == KeyPadDefine.RESULT_ID_CARD_PWD) {
                editText.setText(strText);

                // The cipher is padded to 110 chars here, against 130 for the expiry date.
                strText = String.format("%s:%s", strText, String.format("%-110s", nFilter_cipher));

                return strText;
            } else if (requestCode == KeyPadDefine.RESULT_ID_BIRTHDAY_YYMMDD) {
                // Reads the month from chars 4–5 and the day from chars 6–7, as in yyyyMMdd, so
                // "19990815" gives 8 and 15. The day is only held to 1..31, so "19990231" passes.
                int month = Utils.getParseInt(strText.substring(4, 6));
                int day = Utils.getParseInt(strText.substring(6, 8));

                if (month <= 0 || month > 12 || day <= 0 || day > 31) {
                    TEtc.getInstance().ToastShow(mContext, mContext.getText(nMsgId).toString());
                    editText.setText("");

                    return "";
                }

                editText.setText(strText);

                strText = String.format("%s:%s", strText, String.format("%-200s", nFilter_cipher));

                return strText;
            } else if (requestCode == KeyPadDefine.RESULT_ID_BANK_ACCOUNT) {
                // The account number is masked with width 10 and positions 2, 3, 5, 7 and 8, and
                // its cipher is appended without padding.
                String strFilter = TString.getInstance().getStrMasking(nFilter_plain, 10, new int[] { 2, 3, 5, 7, 8 });
                editText.setText(strFilter);

                strFilter = String.format("%s:%s", strFilter, nFilter_cipher);

                return strFilter;
            } else {
                // Any other request code shows the plain text and appends the cipher unpadded.
                editText.setText(strText);

                strText = String.format("%s:%s", strText, nFilter_cipher);

                return strText;
            }
        }
    }

    /**
     * Call this after a key request has succeeded, so that mToken is set. The Activity receives
     * requestCode in onActivityResult, and nfResult uses it to pick its branch.
     */
    public void onNFilter(View v, int maxLength, String message, String title, final int requestCode) {
        onKeyPad_AppSuit(v, maxLength, message, title, requestCode);
    }

    /**
     * A cached mKey1 answers at once without storing the listener or showing the dialog. Otherwise
     * the listener is stored before the request starts, so the callback can reach it.
     */
    public void requestPublicKey(NFilterHelper.OnNFilterPublicKeyListener listener) {
        if (mKey1 != null) {
            listener.onNFilterPublicKeySuccess();
            return ;
        }

        this.mOnNFilterPublicKeyListener = listener;

        LogHelper.d(TAG, ">>>>> requestPublicKey ");

        mTmoneyProgressDialog = new TmoneyProgressDialog(mContext, mContext.getString(R.string.indicator_loading));
        // The dialog cannot be cancelled by the user, so it stays until a connection callback
        // dismisses it.
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        mTmoneyProgressDialog.show();

        mInstanceMBR0019 = new MBR0019Instance(mContext, onConnectionListener);
        // A null URL marks this as the mKey1 request for the success callback.
        mInstanceMBR0019.setSoldarixUrl(null);
        mInstanceMBR0019.execute(CodeConstants.ENC_TGT_DVS_CD.APPSUIT.getCode());
    }

    /**
     * Works like requestPublicKey, but caches in mKey2 and sends the request to the URL from
     * ServerConfig. The context argument is used only to read ServerConfig; everything else uses
     * mContext.
     */
    public void requestPublicKeyFromTmoney(Context context, NFilterHelper.OnNFilterPublicKeyListener listener) {
        if (mKey2 != null) {
            listener.onNFilterPublicKeySuccess();
            return ;
        }

        mTmoneyProgressDialog = new TmoneyProgressDialog(mContext, mContext.getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        mTmoneyProgressDialog.show();

        ServerConfig mServerConfig = ServerConfig.getInstance(context);
        
        this.mOnNFilterPublicKeyListener = listener;

        LogHelper.d(TAG, ">>>>> requestPublicKeyFromTmoney ");
        try {
            String soldarixUrl = mServerConfig.getSoldarixNfilterKeyUrl();

            LogHelper.d(TAG, ">>>>> url : " + soldarixUrl);

            ReferenceManager mgrReference = AppManager.getInstance(mContext).getMgrReference();

            mInstanceMBR0019 = new MBR0019Instance(mContext, onConnectionListener);
            mInstanceMBR0019.setSoldarixUrl(soldarixUrl);
            // Unlike requestPublicKey, execute also receives the reference data version from
            // ReferenceManager.
            mInstanceMBR0019.execute(CodeConstants.ENC_TGT_DVS_CD.APPSUIT.getCode(), mgrReference.getDataVersion(false));
        } catch (Exception e) {
            e.printStackTrace();

            LogHelper.printStackTraceToString(e);
        }
    }
}
