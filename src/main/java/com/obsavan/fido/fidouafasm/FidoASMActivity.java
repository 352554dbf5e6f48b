/*
 * Hosts the ASM request flow. onCreate ends devices below API 23 with access denied; otherwise it
 * sets up the core with the app's files directory, asks for storage permissions, initialises the
 * engine and fetches the key-store cipher for the ASM token. If the cipher lookup throws, the
 * activity finishes with a parse error. Otherwise onProceed is posted to the main looper, so it
 * runs after onCreate returns, and hands the UAF message to FidoCoreFunction.processASMRequest.
 * isProcessingCalled is kept in the instance state so that a recreated activity does not submit
 * the same request again.
 */
package com.obsavan.fido.fidouafasm;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obsavan.fido.FidoCoreFunction;
import com.obsavan.fido.fidouafasm.uaf.FidoBioASMActivity;
import com.obsavan.fido.uafhelper.msgs.enums.ASMProcessingException;
import com.obsavan.fido.uafhelper.msgs.enums.AsmStatusCode;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class FidoASMActivity extends FidoBioASMActivity {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * checkPermissions.
     */
    private static final int APP_PERMISSION_REQUEST_FINE = 114;
    private static final String IS_PROCESSINGCALLED = "IsProcessingDone";

    /**
     * Set true when both storage permissions are already held, or from the permission result; an
     * answer with any other request code resets it to false.
     */
    boolean allRights = false;

    MainThreadExecutor mainThreadExecutor;

    /**
     * Becomes true once onProceed has read the message; it is restored from the bundle in onCreate
     * and checked before onProceed is posted.
     */
    boolean isProcessingCalled = false;

    /**
     * Only the permissions not yet granted are requested; requestPermissions returns at once and
     * the answer arrives later in onRequestPermissionsResult, so onCreate carries on without
     * waiting.
     */
    private void checkPermissions() {
        boolean needFileRead = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
        boolean needFileWrite = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);

        if (!needFileRead && !needFileWrite) {
            allRights = true;
            return;
        } else {
            ArrayList<String> perms = new ArrayList<String>();
            if (needFileRead) {
                perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (needFileWrite) {
                perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(this, perms.toArray(new String[0]), APP_PERMISSION_REQUEST_FINE);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh start, where isProcessingCalled keeps its false default.
        if (savedInstanceState != null) {
            isProcessingCalled = savedInstanceState.getBoolean(IS_PROCESSINGCALLED);
        }

        // Devices below API 23 (M) end with access denied before any core setup runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finishWithError(AsmStatusCode.UAF_ASM_STATUS_ACCESS_DENIED);
            return;
        }

        FidoCoreFunction.initializeASM(this, this.getFilesDir().getAbsolutePath());

        checkPermissions();

        initializeEngine();

        try {
            // An ASMProcessingException from this lookup skips posting onProceed, and its message
            // goes to finishWithErrorParseException.
            kekKeyStore.getCipher(getAsmToken(), needAuth());

            // Both guards must pass, so a restored isProcessingCalled of true stops a second
            // submission after recreation.
            if (mainThreadExecutor == null) {
                if (!isProcessingCalled) {
                    mainThreadExecutor = new MainThreadExecutor();
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            onProceed();
                        }
                    });
                }
            }
        } catch (ASMProcessingException e) {
            finishWithErrorParseException(e.getMessage());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animation ids suppress the transition animation when the activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }

    public void onProceed() {
        try {
            String uafMessage = retrieveMessage();
            // Set only after retrieveMessage succeeds, so a failed read leaves the flag false and
            // the activity ends with UAF_ASM_STATUS_ERROR.
            isProcessingCalled = true;
            previousUafMessage = uafMessage;
            FidoCoreFunction.processASMRequest(uafMessage);
        } catch (ASMProcessingException e) {
            finishWithError(AsmStatusCode.UAF_ASM_STATUS_ERROR);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        if (requestCode == APP_PERMISSION_REQUEST_FINE) {
            boolean isAllGranted = false;

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isAllGranted = true;
            }

            allRights = isAllGranted;
        } else {
            allRights = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisted so that onCreate can skip reposting onProceed after a configuration change.
        outState.putBoolean(IS_PROCESSINGCALLED, isProcessingCalled);

    }

    /**
     * Executor that runs the given tasks on the main (UI) thread by posting them
     * to a Handler bound to the main looper.
     */
    private static class MainThreadExecutor implements Executor {

        /* A Handler used to post Runnable tasks to the main (UI) thread. */
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Posts the given Runnable to the main thread.
         *
         * @param command The work to be performed on the main thread.
         */
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

}
