/*
 * Runs one initialization step of the library service in the background. The step is chosen by the
 * first integer argument, and an optional second integer is its input. Action 0 builds an intro
 * view and publishes it so the UI thread can show it; action 8 finishes init when its code is 0;
 * action 1 initializes the realtime scanner; action 144 chains on to action 1. Afterwards,
 * onPostExecute either asks the service to run action 1 or reports the result to the service's
 * callback listener. The service is held weakly, and each phase skips its work once the service
 * has been collected.
 */
package net.melvivio.d3o.library;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.view.DialogIntroToast;

public class LibraryInitTask extends UsableAsyncTask<Integer, View, Integer> {

    /**
     * A weak reference, so a running task does not keep the service alive.
     */
    public WeakReference<DroidXLibraryService> serviceRef;

    /**
     * Only action 144 sets this, and only onPostExecute reads it; for other actions it stays 0 and
     * the result goes to the listener.
     */
    private int pendingAction;

    public LibraryInitTask(DroidXLibraryService service) {
        this.serviceRef = new WeakReference<>(service);
    }

    @Override
    public Integer doInBackground(Integer... values) {

        final DroidXLibraryService service = serviceRef.get();
        if (service == null) return null;

        // With no values, the action defaults to 0 (intro) and arg stays null.
        int action = 0;
        Integer arg = null;
        if (values != null && values.length > 0) {
            action = values[0];

            if (values.length > 1) {
                arg = values[1];
            }
        }

        Integer ret = null;

        switch (action) {
            case 0:

                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // When the intro view is disabled, ret stays null, so no listener callback
                // follows.
                if (GlobalValues.getIntroView()) {

                    Context context = service.getApplicationContext();
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(DroidXLibraryManager.decodeString(""));

                    if (inflater != null) {
                        View notiV = inflater.inflate(
                                service.getResources().getIdentifier(Constants.DX_INTRO_LAYOUT_ID, DroidXLibraryManager.decodeString(""), service.getPackageName())
                                , null);

                        // On Android 11 and later, the text is stored as the view's tooltip
                        // because onProgressUpdate shows it as a plain-text Toast there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            int notiResId = context.getResources().getIdentifier(DroidXLibraryManager.decodeString(""), DroidXLibraryManager.decodeString(""), service.getPackageName());
                            notiV.setTooltipText(context.getString(notiResId));
                        }
                        // Hands the view to onProgressUpdate, which runs on the UI thread where it
                        // can be shown.
                        publishProgress(notiV);
                    }
                }
                break;
            case 8:

                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Example: values (8, 0) run completeInit and return its result; (8, 5) return 5
                // unchanged; (8) alone returns null, so no callback follows.
                if (arg != null && arg == 0) {

                    ret = DroidXLibraryService.completeInit(service);
                } else {
                    ret = arg;
                }
                break;
            case 1:
                // ret stays null here, so no init callback follows this action.
                if (DroidXLibraryService.getRealtimeScanner(service) != null) {
                    DroidXLibraryService.getRealtimeScanner(service).initialize();
                }
                break;
            case 144:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Recording 144 makes onPostExecute request action 1 instead of reporting ret.
                pendingAction = action;
                ret = arg;
                break;
            default:
                // Any other action just echoes the argument back as the result.
                ret = arg;
                break;
        }

        return ret;
    }

    @Override
    public void onPostExecute(Integer ret) {

        DroidXLibraryService service = serviceRef.get();
        if (service != null) {
            // The listener is not called on this path, even when ret is non-null.
            if (pendingAction == 144) {
                // 액션 1로 이어서 진행하도록 서비스에 다시 요청
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.DX_ACTION, 1);
                service.sendMessage(bundle);
            } else {
                // A null ret skips the listener; this covers actions 0 and 1, a missing argument,
                // or a collected service.
                if (ret != null && DroidXLibraryService.getCallbackListener(service) != null) {
                    DroidXLibraryService.getCallbackListener(service).callbackInit(ret);
                }
            }
        }

        // The superclass runs even when the service is gone.
        super.onPostExecute(ret);
    }

    @Override
    public void onProgressUpdate(View... notiView) {
        super.onProgressUpdate(notiView);

        DroidXLibraryService service = serviceRef.get();
        if (service == null) return;

        // Only the first view is used; doInBackground publishes exactly one.
        if (notiView[0] != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Toast.makeText(service.getApplicationContext(), notiView[0].getTooltipText(), Toast.LENGTH_SHORT).show();
            } else {
                // Below Android 11, the inflated view itself is shown through DialogIntroToast.
                DialogIntroToast toast = new DialogIntroToast(service.getApplicationContext(), notiView[0]);
                toast.show();
            }
        }

    }

}
