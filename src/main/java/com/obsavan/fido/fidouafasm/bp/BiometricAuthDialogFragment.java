/*
 * Runs an androidx BiometricPrompt from a dialog fragment whose own container is hidden, so only
 * the system prompt is seen. setArguments supplies the context, host activity, operation and
 * crypto objects, and showBiometricPromptFirst supplies the transaction. Both must come before
 * onCreateView, where the prompt is built and started through BioAuthenticationCallback. Results
 * come back through the BiometricCallback methods and are passed to the host activity as a
 * BioAuthProcessor, after which the dialog dismisses itself.
 */
package com.obsavan.fido.fidouafasm.bp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.obsavan.fido.fidohelper.enums.Operation;
import com.obsavan.fido.fidouafasm.frgmt.BaseFragment;
import com.obsavan.fido.uafhelper.msgs.contents.Transaction;
import com.obsavan.vcms.mobile.R;

import java.util.List;

public class BiometricAuthDialogFragment extends BaseFragment implements BiometricCallback {

    private Context context;
    private FragmentActivity mActivity;
    private Operation operation;

    /**
     * Handed back unchanged on success, while mPermCryptoObject is the one the prompt
     * authenticates with.
     */
    private BiometricPrompt.CryptoObject mCryptoObject;
    private BioAuthenticationCallback callbackAuthenticate;
    private BiometricPrompt.CryptoObject mPermCryptoObject;

    private Transaction mTrxInfo;

    private View createView(View v) {
        RelativeLayout rl_biometric_container = v.findViewById(R.id.biometric_container);
        rl_biometric_container.setVisibility(View.GONE);

        startAuthentication();

        return v;
    }

    private void executeService() {
        // The null check, together with the guard in startAuthentication, keeps one fragment from
        // building a second prompt when its view is recreated.
        if (callbackAuthenticate == null) {
            callbackAuthenticate = new BioAuthenticationCallback(this, mCryptoObject, mPermCryptoObject);

            BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();

            // REGISTRATION gets the registration title; AUTHENTICATION gets the transaction title
            // when a transaction was recorded and the authenticate title otherwise; any other
            // operation sets no title.
            switch (operation) {
                case REGISTRATION : {
                    promptInfoBuilder.setTitle(context.getApplicationContext().getString(R.string.asm_str_registration));
                } break;
                case AUTHENTICATION : {
                    if(mTrxInfo == null) promptInfoBuilder.setTitle(context.getApplicationContext().getString(R.string.asm_str_authenticate));
                    else promptInfoBuilder.setTitle(context.getApplicationContext().getString(R.string.asm_str_transaction));
                } break;
            }

            promptInfoBuilder.setNegativeButtonText(context.getApplicationContext().getString(R.string.asm_str_cancel));

            // Assigning mainThreadExecutor and isCalled here turns any later startAuthentication
            // call into a no-op.
            mainThreadExecutor = new MainThreadExecutor();
            isCalled = true;

            BiometricPrompt biometricPrompt = new BiometricPrompt(mActivity, mainThreadExecutor, callbackAuthenticate);
            BiometricPrompt.PromptInfo promptInfo = promptInfoBuilder.build();

            startAuthenticate(biometricPrompt, promptInfo);
        }
    }

    private void startAuthenticate(BiometricPrompt biometricPrompt, BiometricPrompt.PromptInfo promptInfo) {
        callbackAuthenticate.startListening(biometricPrompt, promptInfo);
    }

    private void startAuthentication() {
        if (mainThreadExecutor == null) {
            if (!isCalled) executeService();
        }
    }

    private void stopAuthentication(int errorCode, String errString) {
        if(callbackAuthenticate != null) callbackAuthenticate.stopListening();
        // The host activity must implement BioAuthProcessor, or this cast throws
        // ClassCastException.
        BioAuthProcessor bpProcessor = (BioAuthProcessor) this.mActivity;
        bpProcessor.processAuthenticationError(errorCode, errString);
    }

    @Override
    public void onAuthenticated(BiometricPrompt.CryptoObject crypto) {
        BioAuthProcessor bpProcessor = (BioAuthProcessor) this.mActivity;
        // The crypto object passed on is the one given to BioAuthenticationCallback's constructor,
        // that is mCryptoObject.
        bpProcessor.processBioAuthentication(crypto);
        isAuthenticated = true;
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.biometric_dialog_container, container, false);
        return createView(v);
    }

    @Override
    public void onError(int errorCode, String errString) {
        stopAuthentication(errorCode, errString);
        this.dismiss();
    }

    /**
     * Leaves mPermCryptoObject as it was, so the callback gets whatever that field holds, which is
     * null on a fresh fragment.
     */
    public void setArguments(Context context, FragmentActivity mActivity, Operation operation, BiometricPrompt.CryptoObject crypto) {
        this.context = context;
        this.mActivity = mActivity;
        this.operation = operation;
        this.mCryptoObject = crypto;
    }

    public void setArguments(Context context, FragmentActivity mActivity, Operation operation, BiometricPrompt.CryptoObject crypto, BiometricPrompt.CryptoObject permCrypto) {
        this.context = context;
        this.mActivity = mActivity;
        this.operation = operation;
        this.mCryptoObject = crypto;
        this.mPermCryptoObject = permCrypto;
    }

    /**
     * Records only the first transaction and shows nothing itself; a null or empty list, or a null
     * first entry, clears it and so selects the authenticate title.
     */
    public void showBiometricPromptFirst(List<Transaction> trxInfoList) {
        if(trxInfoList == null || trxInfoList.isEmpty() || trxInfoList.get(0) == null) mTrxInfo = null;
        else mTrxInfo = trxInfoList.get(0);
    }
}
