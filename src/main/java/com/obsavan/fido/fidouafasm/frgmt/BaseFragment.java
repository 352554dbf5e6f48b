/*
 * Base dialog fragment that keeps two flags across recreation: whether the credential screen was
 * launched and whether authentication succeeded. It writes them to the saved-instance Bundle and
 * reads them back in onCreate. It also retains the instance and uses a frameless, translucent,
 * full-screen style. MainThreadExecutor queues runnables on the main looper so subclasses can
 * defer work until after the current UI callback.
 */
package com.obsavan.fido.fidouafasm.frgmt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.concurrent.Executor;

public class BaseFragment extends AppCompatDialogFragment
{
    @SuppressWarnings({"FieldCanBeLocal"})
    private static final String CALLED_SETTINGS_INTENT = "IsCalled";

    @SuppressWarnings({"FieldCanBeLocal"})
    private static final String AUTHENTICATED_STATES = "IsAuthenticated";

    /**
     * Subclasses set this before launching an outside screen so that a recreated fragment does not
     * launch it again.
     */
    protected boolean isCalled = false;
    protected boolean  isAuthenticated = false;

    protected MainThreadExecutor mainThreadExecutor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On a fresh start there is no Bundle, and both flags keep their false defaults.
        if(savedInstanceState != null)
        {
            isCalled = savedInstanceState.getBoolean(CALLED_SETTINGS_INTENT);
            isAuthenticated = savedInstanceState.getBoolean(AUTHENTICATED_STATES);
        }

        // Keeps this fragment object and its fields, including mainThreadExecutor, across
        // configuration changes.
        setRetainInstance(true);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean(CALLED_SETTINGS_INTENT, isCalled);
        outState.putBoolean(AUTHENTICATED_STATES, isAuthenticated);
    }

    public static class MainThreadExecutor implements Executor
    {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command)
        {
            // post always queues the command, even when it is called on the main thread, so it
            // runs after the caller returns.
            handler.post(command);
        }
    }
}
