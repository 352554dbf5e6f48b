/*
 * Runnable that passes the stored manager to DroidXLibraryManager.runDeferred when run, so the
 * call can be posted to a thread or handler.
 */
package net.melvivio.d3o.library;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class LibraryManagerRunner implements Runnable {

    public final DroidXLibraryManager manager;

    public LibraryManagerRunner(DroidXLibraryManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        DroidXLibraryManager.runDeferred(manager);
    }
}
