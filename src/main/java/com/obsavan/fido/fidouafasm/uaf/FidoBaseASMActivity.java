/*
 * Shared plumbing for ASM activities: it reads the request message from the launching intent,
 * derives caller and persona identifiers, and returns responses. Every response path packs a JSON
 * message into an intent, sets RESULT_OK and finishes through stopEngine, so failures are carried
 * by the status code inside the message, not by the activity result code. finishWithError sends an
 * ASMResponse that holds only a status code. finishWithErrorParseException first recovers that
 * code from an exception message. initializeEngine must run before the keystore is used.
 */
package com.obsavan.fido.fidouafasm.uaf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.obsavan.fido.FidoCoreFunction;
import com.obsavan.fido.fidohelper.encoder.Base64url;
import com.obsavan.fido.fidohelper.enums.Operation;
import com.obsavan.fido.fidouafasm.crypto.SHA;
import com.obsavan.fido.fidouafasm.uaf.op.AsmUtils;
import com.obsavan.fido.uafhelper.msgs.ASMResponse;
import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;
import com.obsavan.fido.uafhelper.msgs.enums.AsmStatusCode;

import java.io.Serializable;

public class FidoBaseASMActivity extends FidoAuthenticatorActivity
{
    private static final String TAG = "FidoBaseASMActivity";

    /**
     * Subclasses pass this to processConfirmation together with opCode.
     */
    protected String previousUafMessage;
    protected Operation opCode;

    /**
     * Text after the prefix that is not numeric or is outside the short range makes
     * Short.parseShort throw NumberFormatException to the caller.
     */
    private short parseExceptionAndRetrieveShortCode(String message)
    {
        if ((null != message) &&
                (!message.isEmpty()) &&
                (message.startsWith("ASMProcessingException:"))) {
            // The text after the prefix must parse as a short; for example,
            // "ASMProcessingException:14" gives 14, and any other message gives UAF_ASM_STATUS_ERROR.
            return Short.parseShort(message.replace("ASMProcessingException:", ""));
        }
        else
        {
            return AsmStatusCode.UAF_ASM_STATUS_ERROR;
        }
    }

    protected <T extends Serializable> void returnAsmRequestResponse(ASMResponse<T> asmResponse)
    {
        Bundle bundle = new Bundle();
        Intent intent = new Intent("com.fenlera.FIDO_OPERATION.TMPAY");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/fido.uaf_asm+json");

        // The componentName extra repeats the intent's action string.
        bundle.putString("componentName", "com.fenlera.FIDO_OPERATION.TMPAY");

        // Use Gson to prepare JSON string message
        String response = new GsonBuilder()
                .disableHtmlEscaping()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
                .toJson(asmResponse);

        bundle.putString("message", response);

        intent.putExtras(bundle);

        // RESULT_OK is set even for error responses. The status is read from the message.
        setResult(RESULT_OK, intent);
        stopEngine();
    }

    /**
     * Overload for a message that is already serialized, such as the string from
     * processConfirmation.
     */
    protected void returnAsmRequestResponse(String message)
    {
        Bundle bundle = new Bundle();
        Intent intent = new Intent("com.fenlera.FIDO_OPERATION.TMPAY");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/fido.uaf_asm+json");

        bundle.putString("componentName", "com.fenlera.FIDO_OPERATION.TMPAY");
        bundle.putString("message", message);

        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        stopEngine();
    }

    protected String getAsmToken()
    {
        return FidoCoreFunction.getASMToken();
    }

    protected String getCallerId() throws ASMProcessingException
    {
        // getCallingActivity is non-null only when this activity was started for a result.
        ComponentName callerActivity = getCallingActivity();
        return AsmUtils.getInstance().getCallerSignature(getApplicationContext(), callerActivity);
    }

    /**
     * If any of the three lookups throws ASMProcessingException, the method returns an empty
     * string. callerAppId is passed through unchanged.
     */
    protected String getKHAccessToken(String callerAppId)
    {
        try
        {
            String callerId = getCallerId();
            String asmToken = getAsmToken();
            String personaHint = getPersonaID();

            return AsmUtils.getInstance().getKHAccessToken(callerAppId, asmToken, callerId, personaHint);
        }
        catch(ASMProcessingException e)
        {
            return "";
        }
    }

    protected String getPersonaID() throws ASMProcessingException
    {
        // The persona comes from the Android user's serial number, so each user profile on the
        // device gets its own value.
        final UserHandle userHandle = android.os.Process.myUserHandle();
        UserManager userManager = (UserManager) getSystemService(Context.USER_SERVICE);
        if((null == userHandle) || (null == userManager))
        {
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }

        // %032x writes the serial as 32 lowercase hex digits padded with zeros. For example,
        // serial 10 gives "personId_", then 31 zeros, "a" and "_".
        String identity = String.format("personId_%032x_", userManager.getSerialNumberForUser(userHandle));
        try
        {
            // The identity string is pure ASCII, so getBytes yields the same bytes in any default
            // charset. Its SHA-256 digest is returned base64url-encoded.
            byte[] result = SHA.sha(identity.getBytes(), "SHA-256");
            return Base64url.encodeToUrlSafeString(result);
        }
        catch(Exception e)
        {
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }
    }

    /**
     * The response has no responseData, only the given status code.
     */
    protected void finishWithError(Short statusCode)
    {
        final ASMResponse asmResponse = new ASMResponse<>();
        asmResponse.statusCode = statusCode;

        returnAsmRequestResponse(asmResponse);
    }

    protected void finishWithErrorParseException(String message)
    {
        // The raw message is logged before it is parsed into a status code.
        Log.e(TAG, String.format("Exception thrown in Processing : %s", message));

        short errCode = parseExceptionAndRetrieveShortCode(message);
        finishWithError(errCode);
    }

    /**
     * Every response path ends here, and the activity's finish delivers the result set just
     * before.
     */
    protected void stopEngine()
    {
        finish();
    }

    protected void initializeEngine()
    {
        // The ASM token doubles as the keystore certificate argument, and needAuth supplies the
        // auth flag.
        initializeClasses(getAsmToken(), needAuth());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    protected String retrieveMessage() throws ASMProcessingException
    {
        String message;
        Bundle bundle = getIntent().getExtras();

        // An intent with no extras fails with the generic error status.
        if (bundle == null) {
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }

        try {
            message = bundle.getString("message");
            if ((message == null) || (message.isEmpty())) {
                throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
            }

        } catch (Exception e) {
            // This catch also receives the ASMProcessingException thrown above for a null or empty
            // message. It logs it and rethrows a new one with the same status.
            Log.e(TAG, String.format("Exception Thrown in Bundle Extra retrieval : %s", e.getMessage()));
            throw new ASMProcessingException(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }

        return message;
    }


}
