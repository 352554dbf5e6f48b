/*
 * Runs the platform android.hardware.biometrics.BiometricPrompt for a key-handle token and reports
 * the result to a BioAuthProcessor. setArguments supplies the context, processor, key store, token
 * and operation, and showBiometricPromptFirst supplies the transaction, before onCreateView
 * triggers processConfirmationQ. That method builds two cipher-backed crypto objects through
 * KeyCodec, authenticates with the perm one and, on success, passes the other to
 * processBioConfirmation. Setup failures, prompt errors, the negative button and dialog
 * cancellation all end in processAuthenticationError.
 */
package com.obsavan.fido.fidouafasm.bpq;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.fido.fidohelper.enums.Operation;
import com.obsavan.fido.fidouafasm.bp.BioAuthProcessor;
import com.obsavan.fido.fidouafasm.crypto.FidoKekKeystoreAndroid;
import com.obsavan.fido.fidouafasm.crypto.KeyCodec;
import com.obsavan.fido.fidouafasm.frgmt.BaseFragment;
import com.obsavan.fido.uafhelper.msgs.contents.Transaction;
import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;
import com.obsavan.fido.uafhelper.msgs.enums.AsmStatusCode;
import com.obsavan.vcms.mobile.R;

import java.util.List;
import java.util.Locale;

public class BioConfirmDialogFragment extends BaseFragment {

    private Context context;
    private BioAuthProcessor iActivity;
    private FidoKekKeystoreAndroid fidoKeystore;
    private String khAsmToken;
    private Operation operation;

    private Transaction mTrxInfo;

    private void processConfirmationQ(Operation operation, Transaction trxInfo, String khAsmToken) throws ASMProcessingException{
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(context);

        String title;

        switch (operation) {
            case REGISTRATION : {
                title = context.getString(R.string.asm_str_registration);
            } break;
            case AUTHENTICATION : {
                if(trxInfo == null) title = context.getString(R.string.asm_str_authenticate);
                else title = context.getString(R.string.asm_str_transaction);
            } break;
            // Any other operation throws, which startAuthentication reports to the activity
            // before dismissing.
            default : throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }

        builder.setTitle(title);

        // Kept only for the success callback; the prompt unlocks cryptoObjectPerm instead.
        final BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(KeyCodec.getCipherObject(fidoKeystore, khAsmToken, true));
        BiometricPrompt.CryptoObject cryptoObjectPerm = new BiometricPrompt.CryptoObject(KeyCodec.getPermCipherObject(fidoKeystore, khAsmToken, true));

        mainThreadExecutor = new MainThreadExecutor();
        // The negative button reports BIOMETRIC_ERROR_CANCELED with an empty message and does not
        // dismiss the fragment here.
        builder.setNegativeButton(getString(R.string.asm_str_cancel), mainThreadExecutor, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                iActivity.processAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_CANCELED, "");
            }
        });

        // With confirmation off, a passive biometric such as face can succeed without an extra
        // confirm tap.
        builder.setConfirmationRequired(false);
        BiometricPrompt bioPrompt = builder.build();

        // Reached only after both ciphers were obtained, so a failed lookup leaves
        // mainThreadExecutor and this flag unassigned, and startAuthentication may try again on a
        // new view.
        isCalled = true;

        bioPrompt.authenticate(cryptoObjectPerm, new CancellationSignal(), mainThreadExecutor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Errors are passed on without dismissing this fragment; only the onCancel path
                // and the setup-failure path dismiss it.
                iActivity.processAuthenticationError(errorCode, String.format(Locale.KOREAN, "%s", errString));
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                iActivity.processBioConfirmation(cryptoObject);
            }

        });
    }

    private View createView(View v) {
        startAuthentication();
        return v;
    }

    private void startAuthentication() {
        // Runs the prompt at most once per fragment, because processConfirmationQ assigns
        // mainThreadExecutor and isCalled once it gets that far.
        if(mainThreadExecutor == null) {
            if(!isCalled) {
                try {
                    processConfirmationQ(operation, mTrxInfo, khAsmToken);
                } catch (ASMProcessingException ape) {
                    // Covers an unsupported operation or a failing cipher lookup; the activity is
                    // told and the dialog closes.
                    iActivity.processAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_UNABLE_TO_PROCESS, String.format(Locale.KOREAN, "%s", ape.getMessage()));
                    this.dismiss();
                }
            }
        }
    }

    private void stopAuthentication() {
        // A dialog cancel is reported as BIOMETRIC_ERROR_CANCELED with a fixed message, and then
        // the fragment closes.
        iActivity.processAuthenticationError(BiometricPrompt.BIOMETRIC_ERROR_CANCELED, String.format(Locale.KOREAN, "%s", "User Canceled"));
        this.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        stopAuthentication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.biometric_dialog_container, container, false);

        return createView(v);
    }

    /**
     * Must be called before the view is created, since onCreateView starts the prompt from these
     * fields.
     */
    public void setArguments(Context context, BioAuthProcessor iActivity, FidoKekKeystoreAndroid fidoKeystore, String khAsmToken, Operation operation) {
        this.context = context;
        this.iActivity = iActivity;
        this.fidoKeystore = fidoKeystore;
        this.khAsmToken = khAsmToken;
        this.operation = operation;
    }

    /**
     * Only the first transaction counts; a null or empty list, or a null first entry, gives the
     * authenticate title for AUTHENTICATION.
     */
    public void showBiometricPromptFirst(List<Transaction> trxInfoList) {
        if(trxInfoList == null || trxInfoList.isEmpty() || trxInfoList.get(0) == null) mTrxInfo = null;
        else mTrxInfo = trxInfoList.get(0);
    }
}
