/*
 * Entry activity of the UAF client. On creation it asks for any missing storage permissions,
 * initializes the core library with the caller's facet id, and then posts a one-time task to the
 * main thread. That task checks the launching intent's extras and hands the operation to
 * FidoCoreFunction. Results from an activity started for result come back through
 * onActivityResult, which forwards the returned message or finishes with an error.
 * isProcessingCalled is kept in the saved instance state so that a recreated activity does not
 * start the operation a second time.
 */
package com.obsavan.fido.fidouafclient;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obsavan.fido.FidoCoreFunction;
import com.obsavan.fido.fidohelper.enums.DetailErrorCode;
import com.obsavan.fido.fidohelper.enums.ErrorCode;
import com.obsavan.fido.fidohelper.enums.UAFIntentType;
import com.obsavan.fido.fidouafclient.uaf.OpUtils;
import com.obsavan.fido.fidouafclient.uafs.FidoClientProcessorActivity;
import com.obsavan.vcms.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * This Activity is the MainActivity of UAF Client<br>
 * please look `FidoClientProcessorActivity` for more information<br>
 * for more information please go to <br>
 * {@link com.obsavan.fido.FidoCoreFunction}
 */
public class FidoClientActivity extends FidoClientProcessorActivity {

    private static final String TAG = FidoClientActivity.class.getSimpleName();

    /**
     * request code of the storage permission request
     */
    private static final int APP_PERMISSION_REQUEST_FINE = 114;
    /**
     * Bundle key under which isProcessingCalled survives activity recreation.
     */
    private static final String IS_PROCESSINGCALLED = "IsProcessingDone";

    /**
     * Null on every new instance, so after recreation the guard in onCreate depends on the
     * restored isProcessingCalled.
     */
    MainThreadExecutor mainThreadExecutor;

    /**
     * Set by checkPermissions when both permissions are already held, and by
     * onRequestPermissionsResult otherwise.
     */
    boolean allRights = false;
    /**
     * Set just before processUafProtocol so that onActivityResult can answer a failure with the
     * same intent type.
     */
    UAFIntentType savedTypeOfIntent;

    boolean isProcessingCalled = false;

    /**
     * Context : this activity
     * @param savedInstanceState system saved information
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pause);

        if (savedInstanceState != null) {
            // Restores the flag so a recreated activity does not post processOpAndFinish again.
            isProcessingCalled = savedInstanceState.getBoolean(IS_PROCESSINGCALLED);
        }

        // The permission request is asynchronous, so onCreate continues without waiting for the
        // user's answer.
        checkPermissions();

        // Runs before the posted task, so the library already holds the caller's facet id when
        // processOpAndFinish reaches FidoCoreFunction.
        initializeClasses();

        // Posting defers processOpAndFinish until the current main-thread message, including
        // onCreate, has finished. The flag is set before posting, so it is already true if the
        // instance state is saved before the task runs.
        if(mainThreadExecutor == null && !isProcessingCalled) {
            mainThreadExecutor = new MainThreadExecutor();
            isProcessingCalled = true;
            mainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    processOpAndFinish();
                }
            });
        }

    }

    /**
     * Context : this activity
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * initialize library with the facet id of the caller
     */
    public void initializeClasses() {

        // Android returns null here unless the caller used startActivityForResult.
        ComponentName componentName = getCallingActivity();
        String appId = OpUtils.getOperationInstance().getFacetId(getApplicationContext(), componentName);
        FidoCoreFunction.initialize(this.getFilesDir().getAbsolutePath(), appId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, for example RESULT_CANCELED, ends through
        // finishWithError with a canceled result.
        if(resultCode != RESULT_OK) {
            finishWithError();
        } else {
            try {
                String resultMessage = data.getStringExtra("message");

                //send intent & finish
                FidoCoreFunction.processASMResult(this, requestCode, resultMessage);
            } catch(Exception e) {

                // Answers with the type saved in processOpAndFinish. In the base class,
                // UAF_OPERATION and CHECK_POLICY get their own result bundles and every other type
                // goes to finishWithError.
                finishWithIntentType(savedTypeOfIntent, "Errors in UAF Protocol message", ErrorCode.PROTOCOL_ERROR, DetailErrorCode.UNKNOWN, RESULT_CANCELED);
            }
        }
    }

    private void processOpAndFinish() {

        // All rejects below answer as UAF_OPERATION with PROTOCOL_ERROR. The detail code tells
        // missing extras, a missing or unknown type and a missing message apart.
        Bundle extras = getIntent().getExtras();

        if(extras == null) {
            Log.w(TAG, "Intent Extra is empty");
            finishWithIntentType(UAFIntentType.UAF_OPERATION, null, ErrorCode.PROTOCOL_ERROR, DetailErrorCode.BUNDLE_IS_EMPTY, RESULT_CANCELED);
            return;
        }

        String type = extras.getString("UAFIntentType");

        if(type == null || type.isEmpty()) {
            Log.w(TAG, "intent UAF_TYPE Key is empty");
            finishWithIntentType(UAFIntentType.UAF_OPERATION, null, ErrorCode.PROTOCOL_ERROR, DetailErrorCode.UAF_INTENT_TYPE_EMPTY, RESULT_CANCELED);
            return;
        }

        // valueOf throws IllegalArgumentException for a name that is not a UAFIntentType constant,
        // which is answered like a missing type.
        UAFIntentType typeOfIntent;
        try {
            typeOfIntent = UAFIntentType.valueOf(type);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "intent UAF_TYPE Key is unknown");
            finishWithIntentType(UAFIntentType.UAF_OPERATION, null, ErrorCode.PROTOCOL_ERROR, DetailErrorCode.UAF_INTENT_TYPE_EMPTY, RESULT_CANCELED);
            return;
        }
        String message = extras.getString("message");

        // Only DISCOVER may come without a message. For example, DISCOVER with no message passes,
        // while UAF_OPERATION with an empty message is rejected.
        if((message == null || message.isEmpty()) && typeOfIntent != UAFIntentType.DISCOVER) {
            Log.w(TAG, "UAF Client : Request UAF Message is Empty");
            finishWithIntentType(UAFIntentType.UAF_OPERATION, null, ErrorCode.PROTOCOL_ERROR, DetailErrorCode.UAF_MESSAGE_EMPTY, RESULT_CANCELED);
            return;
        }

        // Optional, so this may be null and is passed on as is.
        String channelBinding = extras.getString("channelBindings");

        savedTypeOfIntent = typeOfIntent;
        FidoCoreFunction.processUafProtocol(this, typeOfIntent.name(), message, channelBinding);
    }

    /**
     * request storage permissions that are not granted yet
     */
    private void checkPermissions() {

        // Both flags are true when the permission is missing, not when it is granted.
        boolean permission1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean permission2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        if (!permission1 && !permission2) {
            allRights = true;
        } else {
            List<String> permissions = new ArrayList<>();

            if (permission1)
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permission2)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Only the missing permissions are requested. For example, if only WRITE is missing,
            // the array holds one entry.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), APP_PERMISSION_REQUEST_FINE);
        }
    }

    /**
     * store whether the requested permission was granted
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch(requestCode) {
            case APP_PERMISSION_REQUEST_FINE:
                // Only the first grant result is checked. An empty array, as when the request is
                // interrupted, gives false.
                allRights = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
            default:
                allRights = false;
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that the restored value stops a recreated instance from processing the same
        // intent again.
        outState.putBoolean(IS_PROCESSINGCALLED, isProcessingCalled);
    }

    /**
     * Executor that posts tasks to the application's main thread
     */
    private static class MainThreadExecutor implements Executor {

        private final Handler handler;

        public MainThreadExecutor () {
            // Bound to the main looper, so posted runnables run on the UI thread whatever thread
            // calls execute.
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
