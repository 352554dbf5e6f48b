package com.obsavan.fido.fidouafclient.uafs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.obsavan.fido.fidohelper.enums.ConstVal;
import com.obsavan.fido.fidohelper.enums.ErrorCode;
import com.obsavan.fido.fidohelper.enums.UAFIntentType;
import com.obsavan.vcms.mobile.R;

import java.util.List;

/**
 * this Activity extend AppCompatActivity
 */
public class FidoBaseClientActivity extends AppCompatActivity {

    /**
     * finishes this activity <br>
     * this method can override.
     * @param flag true when the operation succeeded
     */
    public void finishClientActivity(boolean flag) {
        // Hook for subclasses. The flag is ignored here, and the activity always finishes.
        finish();
    }

    /**
     * finished activity <br>
     * activity show cancel status ( RESULT_CANCELED = 0 )
     */
    public void finishWithError() {

        Bundle resultBundle = new Bundle();

        //error info
        resultBundle.putString("message", getString(R.string.cli_user_cancel_credential_processing));
        resultBundle.putString("UAFIntentType", UAFIntentType.UAF_OPERATION_RESULT.name());

        Intent intent = new Intent();
        intent.putExtras(resultBundle);

        // Always RESULT_CANCELED with the generic user-cancel message, whatever the cause.
        setResult(RESULT_CANCELED, intent);
        finishClientActivity(false);
    }

    /**
     * finished activity<br>
     * activity show cancel status ( RESULT_CANCELED = 0 )
     * @param errorCode ASM Error Code defined in ASM Protocol
     * @param detailErrorCode supplement error code which explain more detailed error code.
     */
    public void finishWithError(short errorCode, int detailErrorCode) {

        Bundle resultBundle = new Bundle();

        //error info
        resultBundle.putString("message", getString(R.string.cli_user_cancel_credential_processing));
        resultBundle.putShort("errorCode", errorCode); //ASM Error (Internal Defined)
        resultBundle.putInt("detailErrorCode", detailErrorCode);
        resultBundle.putString("UAFIntentType", UAFIntentType.UAF_OPERATION_RESULT.name());

        Intent intent = new Intent();
        intent.putExtras(resultBundle);

        setResult(RESULT_CANCELED, intent);
        finishClientActivity(false);
    }

    /**
     * finished activity
     * @param intentType the UAFIntetntType of uaf protocol message
     * @param message Error Message string
     * @param errorCode ASM Error Code defined in ASM Protocol
     * @param detailErrorCode supplement error code which explain more detailed error code.
     * @param resultCode activity result code
     */
    public void finishWithIntentType(UAFIntentType intentType, String message, short errorCode, int detailErrorCode, int resultCode) {

        // intentType must not be null, since a switch on null throws NullPointerException. Only
        // UAF_OPERATION and CHECK_POLICY get a full result. Every other type, including DISCOVER,
        // falls back to finishWithError and drops the message and both codes.
        switch(intentType) {
            case UAF_OPERATION:
                returnResultAndFinish(message, errorCode, detailErrorCode, resultCode);
                break;
            case CHECK_POLICY:
                returnCheckPolicyResultAndFinish(errorCode, detailErrorCode, resultCode);
                break;
            default:
                finishWithError();
        }
    }

    /**
     * finished activity
     * @param intentType the UAFIntetntType of uaf protocol message
     * @param message Error Message string
     * @param errorCode ASM Error Code defined in ASM Protocol
     * @param detailErrorCode supplement error code which explain more detailed error code.
     * @param resultCode activity result code
     */
    public void finishWithIntentType(String intentType, String message, short errorCode, int detailErrorCode, int resultCode) {

        // intentType must not be null. It is matched against the exact enum constant names,
        // case-sensitively.
        if(intentType.equals(UAFIntentType.UAF_OPERATION.name())) {
            Log.e("result_message",message);
            returnResultAndFinish(message, errorCode, detailErrorCode, resultCode);
        }
        else if(intentType.equals(UAFIntentType.CHECK_POLICY.name())) {
            returnCheckPolicyResultAndFinish(errorCode, detailErrorCode, resultCode);
        }
        else {
            finishWithError();
        }
    }

    /**
     * Return UAF Intent by organize
     * @return Intent added
     */
    public Intent getFidoAsmIntent() {

        // The action and the ASM MIME type select the ASM activity. FLAG_ACTIVITY_NO_ANIMATION
        // suppresses the transition.
        Intent intent = new Intent("com.fenlera.FIDO_OPERATION.TMPAY");

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/fido.uaf_asm+json");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // In exclusive mode the intent stays implicit, so the system alone resolves which activity
        // handles it.
        if (ConstVal.exclusiveMode) {
            return intent;
        }

        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);

        // Otherwise the intent is pinned to the authenticator's ASM activity only when that
        // activity resolves. If it does not, the intent stays implicit.
        if (lookupPackageActivityFromIntent(resolveInfoList)){
            intent.setComponent(new ComponentName("com.obsavan.fidoauthenticator", "com.obsavan.fido.fidouafasm.FidoASMActivity"));
        }
        return intent;
    }

    boolean lookupPackageActivityFromIntent(List<ResolveInfo> resolveInfoList) {
        return FidoBaseClientHelper.getInstance().lookupPackageActivityFromIntent(resolveInfoList);
    }

    /**
     * finished activity
     * @param errorCode ASM Error Code defined in ASM Protocol
     * @param detailErrorCode supplement error code which explain more detailed error code.
     * @param resultCode activity result code
     */
    protected void returnCheckPolicyResultAndFinish(short errorCode, int detailErrorCode, int resultCode) {

        Bundle returnBundle = new Bundle();
        // Client results reuse the request action but switch the MIME type to uaf_client+json.
        // componentName carries the action string.
        Intent intent = new Intent("com.fenlera.FIDO_OPERATION.TMPAY");

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/fido.uaf_client+json");

        returnBundle.putShort("errorCode", errorCode); //ASM Error (Internal Defined)
        returnBundle.putInt("detailErrorCode", detailErrorCode);
        returnBundle.putString("componentName", "com.fenlera.FIDO_OPERATION.TMPAY");
        returnBundle.putString("UAFIntentType", UAFIntentType.CHECK_POLICY_RESULT.name());

        intent.putExtras(returnBundle);
        // The caller-supplied resultCode becomes the activity result unchanged.
        setResult(resultCode, intent);
        finishClientActivity(false);
    }

    /**
     * finished activity
     * @param jsonString discover data
     * @param detailErrorCode supplement error code which explain more detailed error code.
     */
    protected void returnDiscoverResultAndFinish(String jsonString, int detailErrorCode) {

        Intent intent = new Intent("com.fenlera.FIDO_OPERATION.TMPAY");

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/fido.uaf_client+json");

        Bundle returnBundle = new Bundle();

        //Succes Result
        returnBundle.putShort("errorCode", ErrorCode.NO_ERROR);
        returnBundle.putInt("detailErrorCode", detailErrorCode);
        returnBundle.putString("componentName", "com.fenlera.FIDO_OPERATION.TMPAY");
        returnBundle.putString("discoveryData", jsonString);
        returnBundle.putString("UAFIntentType", UAFIntentType.DISCOVER_RESULT.name());

        intent.putExtras(returnBundle);
        setResult(RESULT_OK, intent);
        finishClientActivity(false);
    }

    /**
     * finished activity
     * @param message error message or response message
     * @param errorCode ASM Error Code defined in ASM Protocol
     * @param detailErrorCode supplement error code which explain more detailed error code.
     * @param resultCode activity result code
     */
    protected void returnResultAndFinish(String message, short errorCode, int detailErrorCode, int resultCode) {

        Bundle returnBundle = new Bundle();
        Intent intent = new Intent("com.fenlera.FIDO_OPERATION.TMPAY");

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/fido.uaf_client+json");

        returnBundle.putString("message", message);
        returnBundle.putString("componentName", "com.fenlera.FIDO_OPERATION.TMPAY");
        returnBundle.putShort("errorCode", errorCode); //ASM Error (Internal Defined)
        returnBundle.putInt("detailErrorCode", detailErrorCode);
        returnBundle.putString("UAFIntentType", UAFIntentType.UAF_OPERATION_RESULT.name());

        intent.putExtras(returnBundle);
        setResult(resultCode, intent);
        // Reported as success when either the error code is NO_ERROR or the result is RESULT_OK.
        finishClientActivity(errorCode == ErrorCode.NO_ERROR || resultCode == RESULT_OK);
    }
}
