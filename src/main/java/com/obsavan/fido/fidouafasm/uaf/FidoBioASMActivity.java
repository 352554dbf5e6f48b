/*
 * Runs user verification for a FIDO UAF request and returns the result to its caller. Three entry
 * points choose the UI. startBioAuthQ shows BioConfirmDialogFragment. startBioAuthUnderQ shows
 * BiometricAuthDialogFragment with two cipher objects. startPinPatternAuthUnderQ shows
 * PinPatternAuthDialogFragment for lock-screen credentials. Each records the operation in opCode
 * and draws cipher material from kekKeyStore through KeyCodec. The dialogs report back through the
 * BioAuthProcessor callbacks. On success, the cipher is wrapped in a FidoKekCipher and passed with
 * opCode and previousUafMessage to FidoCoreFunction.processConfirmation, and the resulting string
 * is returned. On failure, the BiometricPrompt error code is mapped to an ASM status and returned
 * with an empty AuthenticateOut. kekKeyStore and previousUafMessage must be set before these
 * callbacks run.
 */
package com.obsavan.fido.fidouafasm.uaf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.biometric.BiometricPrompt;

import com.obsavan.fido.FidoCoreFunction;
import com.obsavan.fido.fidohelper.enums.Operation;
import com.obsavan.fido.fidouafasm.bp.BioAuthProcessor;
import com.obsavan.fido.fidouafasm.bp.BiometricAuthDialogFragment;
import com.obsavan.fido.fidouafasm.bpq.BioConfirmDialogFragment;
import com.obsavan.fido.fidouafasm.crypto.FidoKekCipher;
import com.obsavan.fido.fidouafasm.crypto.FidoKekCipherAndroid;
import com.obsavan.fido.fidouafasm.crypto.KeyCodec;
import com.obsavan.fido.fidouafasm.devman.DeviceManager;
import com.obsavan.fido.fidouafasm.pp.PinPatternAuthDialogFragment;
import com.obsavan.fido.uafhelper.msgs.ASMResponse;
import com.obsavan.fido.uafhelper.msgs.contents.AuthenticateOut;
import com.obsavan.fido.uafhelper.msgs.contents.Transaction;
import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;
import com.obsavan.fido.uafhelper.msgs.enums.AsmStatusCode;
import com.obsavan.vcms.mobile.R;

import java.util.Arrays;
import java.util.List;

public class FidoBioASMActivity extends FidoBaseASMActivity implements BioAuthProcessor
{
    /**
     * Used for the credential and settings screens this activity launches itself. It is separate
     * from the dialog fragment's 2094.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 2908;

    /**
     * All three dialog types are shown under this same tag.
     */
    protected static final String DIALOG_FRAGMENT_TAG = "fpDialogFragment";

    // Maps a BiometricPrompt error code to an ASM status code
    private short parseErrorCode(int errorCode)
    {
        // Several BiometricPrompt errors share one status; any code not listed, including
        // ERROR_CANCELED, becomes UAF_ASM_STATUS_USER_CANCELLED.
        switch(errorCode)
        {
            case BiometricPrompt.ERROR_HW_UNAVAILABLE:
            case BiometricPrompt.ERROR_UNABLE_TO_PROCESS:
            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                errorCode = AsmStatusCode.UAF_ASM_STATUS_ERROR;
            break;

            case BiometricPrompt.ERROR_TIMEOUT:
                errorCode = AsmStatusCode.UAF_ASM_STATUS_USER_NOT_RESPONSIVE;
            break;

            case BiometricPrompt.ERROR_NO_SPACE:
                errorCode = AsmStatusCode.UAF_ASM_STATUS_INSUFFICIENT_AUTHENTICATOR_RESOURCES;
            break;

            // ERROR_VENDOR is grouped with the two lockout errors, so it also reports
            // UAF_ASM_STATUS_USER_LOCKOUT.
            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_VENDOR:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                errorCode = AsmStatusCode.UAF_ASM_STATUS_USER_LOCKOUT;
            break;

            case BiometricPrompt.ERROR_NO_BIOMETRICS:
                errorCode = AsmStatusCode.UAF_ASM_STATUS_USER_NOT_ENROLLED;
            break;

            default:
                errorCode = AsmStatusCode.UAF_ASM_STATUS_USER_CANCELLED;
            break;
        }

        // For example, ERROR_TIMEOUT becomes UAF_ASM_STATUS_USER_NOT_RESPONSIVE, narrowed to
        // short.
        return (short)errorCode;
    }

    /**
     * A response is sent only when the launching intent still carries a non-empty message.
     * Otherwise nothing is sent and the activity is left running.
     */
    @Override
    public void processAuthenticationError(int errorCode, String errMessage)
    {
        Bundle bundle = getIntent().getExtras();
        if(null != bundle)
        {
            String message = bundle.getString("message");
            if ((message != null) && (!message.isEmpty()))
            {
                ASMResponse<AuthenticateOut> asmResponse = new ASMResponse<>();
                asmResponse.statusCode = parseErrorCode(errorCode);
                // An empty AuthenticateOut is attached so that error responses still carry a
                // responseData object.
                asmResponse.responseData = new AuthenticateOut();

                returnAsmRequestResponse(asmResponse);
            }
        }
    }

    protected void processConfirmation(FidoKekCipher cipher)
    {
        // opCode must already be set by one of the start methods, because its name is read here.
        returnAsmRequestResponse(FidoCoreFunction.processConfirmation(opCode.name(), previousUafMessage, cipher));
    }

    public void startBioAuthQ(String opName, Transaction[] transactionInfos, String kHandle)
    {
        try
        {
            // The returned cipher is not used. Any ASMProcessingException raised for kHandle ends
            // the request before a dialog is shown.
            KeyCodec.getCipherObject(kekKeyStore, kHandle, true);
            Operation op = Operation.find(opName);
            opCode = (Operation.find(opName));

            // A null or empty array becomes a null list, which the dialog treats as having no
            // transaction.
            List<Transaction> transactionInfoList = (transactionInfos != null) && (transactionInfos.length != 0) ?
                    Arrays.asList(transactionInfos) : null;

            BioConfirmDialogFragment bioConfirmFragment = new BioConfirmDialogFragment();
            bioConfirmFragment.setArguments(getApplicationContext(), this, kekKeyStore, kHandle, op);
            bioConfirmFragment.showBiometricPromptFirst(transactionInfoList);
            bioConfirmFragment.show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);

        }
        catch(ASMProcessingException e) { finishWithErrorParseException(e.getMessage()); }
    }

    public void startBioAuthUnderQ(
            String opName,
            Transaction[] transactionInfos,
            String kHandle ) throws ASMProcessingException
    {
        BiometricAuthDialogFragment bioAuthFragment = new BiometricAuthDialogFragment();

        // opCode is set before the try, so a later callback can read it even if dialog setup
        // fails.
        opCode = Operation.find(opName);

        List<Transaction> transactionInfoList = (transactionInfos != null) && (transactionInfos.length != 0) ?
                Arrays.asList(transactionInfos) : null;

        try
        {
            switch(opCode)
            {
                case REGISTRATION:
                case AUTHENTICATION:
                {
                    // Two crypto objects are built, one from getCipherObject and one from
                    // getPermCipherObject, both with needAuth().
                    bioAuthFragment.setArguments(
                            getApplicationContext(),
                            this,
                            opCode,
                            new BiometricPrompt.CryptoObject(KeyCodec.getCipherObject(kekKeyStore, kHandle, needAuth())),
                            new BiometricPrompt.CryptoObject(KeyCodec.getPermCipherObject(kekKeyStore, kHandle, needAuth())) );

                    bioAuthFragment.showBiometricPromptFirst(transactionInfoList);
                    bioAuthFragment.show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
                    bioAuthFragment.onCreateAnimation(R.anim.anim_stay_still, true, R.anim.anim_stay_still);
                }
                break;

                default:
                    // Operations other than registration and authentication end with the generic
                    // error status.
                    throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
            }
        }
        catch(ASMProcessingException e)
        {
            finishWithErrorParseException(e.getMessage());
        }
    }

    /**
     * Fallback when the confirm-credential screen cannot start. If settings cannot open either,
     * ERROR_HW_NOT_PRESENT is reported, which maps to UAF_ASM_STATUS_ERROR.
     */
    private void openSecuritySetting()
    {
        final Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        try
        {
            startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        }
        catch(Exception e)
        {
            processAuthenticationError(BiometricPrompt.ERROR_HW_NOT_PRESENT, getString(R.string.asm_key_lock_setup_needed));
        }
    }

    protected void startUserCredentialRegister()
    {
        // A null KeyguardManager is reported as ERROR_NO_BIOMETRICS, which maps to
        // UAF_ASM_STATUS_USER_NOT_ENROLLED.
        KeyguardManager keyguardManager = DeviceManager.getInstance().getKeyGuardManager(this);
        if (null == keyguardManager) {
            processAuthenticationError(BiometricPrompt.ERROR_NO_BIOMETRICS, getString(R.string.asm_str_cancel));
        } else {
            Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.asm_str_registration), getString(R.string.asm_confirm_identity_title));
            // When no intent is returned, this method takes no further step.
            if (null != intent) {
                try {
                    startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
                } catch (Exception e) {
                    openSecuritySetting();
                }
            }
        }
    }

    public void startPinPatternAuthUnderQ(
            String opName,
            Transaction[] transactionInfos,
            String kHandle ) throws ASMProcessingException
    {
        String title;
        opCode = Operation.find(opName);

        List<Transaction> transactionInfoList = (transactionInfos != null) && (transactionInfos.length != 0) ?
                Arrays.asList(transactionInfos) : null;

        try
        {
            // The title depends on the operation: registration, plain authentication, or
            // authentication with transactions.
            switch(opCode)
            {
                case REGISTRATION:
                    title = getString(R.string.asm_str_registration);
                    break;

                case AUTHENTICATION:
                    title = (transactionInfoList == null) ?
                            getString(R.string.asm_str_authenticate) :
                            getString(R.string.asm_str_transaction);
                    break;

                default:
                    throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
            }

            PinPatternAuthDialogFragment pinPatternFragment = new PinPatternAuthDialogFragment();

            switch(opCode)
            {
                case REGISTRATION:
                case AUTHENTICATION:
                {
                    // Unlike the biometric path, only the main cipher object is passed. Its result
                    // returns through onAuthenticated and processBioAuthentication.
                    pinPatternFragment.setArguments(
                            title,
                            getApplicationContext(),
                            this,
                            opCode,
                            new BiometricPrompt.CryptoObject(KeyCodec.getCipherObject(kekKeyStore, kHandle, needAuth())));

                    pinPatternFragment.showBiometricPromptFirst(transactionInfoList);
                    pinPatternFragment.show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
                    pinPatternFragment.onCreateAnimation(R.anim.anim_stay_still, true, R.anim.anim_stay_still);
                }
                break;

                default:
                    throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
            }
        }
        catch(ASMProcessingException e)
        {
            finishWithErrorParseException(e.getMessage());
        }
    }

    /**
     * This receives the framework CryptoObject, while processBioAuthentication receives the
     * androidx one. Both lead to the same processConfirmation path.
     */
    @Override
    public void processBioConfirmation(android.hardware.biometrics.BiometricPrompt.CryptoObject cryptoObject)
    {
        FidoKekCipher cipher = FidoKekCipherAndroid.createKekCipher(cryptoObject.getCipher(), needAuth());
        processConfirmation(cipher);
    }

    @Override
    public void processBioAuthentication(BiometricPrompt.CryptoObject cryptoObject)
    {
        FidoKekCipher cipher = FidoKekCipherAndroid.createKekCipher(cryptoObject.getCipher(), needAuth());
        processConfirmation(cipher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The super call lets FragmentActivity route results of activities started by fragments,
        // such as the dialog's 2094 request, back to that fragment.
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS)
        {
            // Any result under this activity's own request code, whatever resultCode is, is
            // reported as ERROR_HW_UNAVAILABLE, which parseErrorCode turns into
            // UAF_ASM_STATUS_ERROR.
            processAuthenticationError(BiometricPrompt.ERROR_HW_UNAVAILABLE, getString(R.string.asm_key_lock_setup_needed));
        }
    }
}
