/*
 * Binds the library manager to its service. On connection it takes the handler that the service
 * binder provides and stores it as the manager's service client. It then attaches the manager's
 * callback listener, may start a ConnectWorker thread, and initializes the service. On
 * disconnection it clears the bound flag and the client.
 */
package net.melvivio.d3o.library;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class LibraryServiceConnection implements ServiceConnection {
    public final DroidXLibraryManager manager;

    public LibraryServiceConnection(DroidXLibraryManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        try {
            // The binder must implement HandlerProvider; otherwise the cast throws, and the catch
            // below only logs the error without setting the bound flag.
            DroidXLibraryManager.setServiceClient(this.manager, ((HandlerProvider) service).getHandler());
            if (DroidXLibraryManager.getServiceClient(this.manager) != null) {
                DroidXLibraryManager.setBound(true);
                if (DroidXLibraryManager.getCallbackListener(this.manager) != null) {
                    // The listener is handed to the client before initializeDroidXService is
                    // called, so it is already attached when initialization starts.
                    DroidXLibraryManager.getServiceClient(this.manager).setDXCallbackListener(DroidXLibraryManager.getCallbackListener(this.manager));
                }

                if (DroidXLibraryManager.shouldRunConnectWorker(manager)) {
                    // The worker gets this connection and runs on its own thread, concurrently
                    // with the initialization call below.
                    Thread worker = new Thread(new ConnectWorker(this));
                    worker.start();
                }

                DroidXLibraryManager.getServiceClient(this.manager).initializeDroidXService();
            } else {
                DXLog.LOGE(DroidXLibraryManager.getLogTag(), DroidXLibraryManager.decryptString(""));
            }
        } catch (Exception e) {
            // An exception thrown after setBound(true), for example from initializeDroidXService,
            // leaves the bound flag set.
            DXLog.LOGE(DroidXLibraryManager.getLogTag(), DroidXLibraryManager.decryptString("") + e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DXLog.LOGE(DroidXLibraryManager.getLogTag(), DroidXLibraryManager.decryptString(""));
        // Both the bound flag and the stored client are reset here; a later onServiceConnected
        // sets them again.
        DroidXLibraryManager.setBound(false);
        DroidXLibraryManager.setServiceClient(this.manager, null);
    }
}
