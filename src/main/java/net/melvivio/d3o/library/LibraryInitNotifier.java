/*
 * Wraps an initialization result code in a Bundle with action 8 and passes it, along with the
 * stored service, to DroidXLibraryService.sendBundleFor.
 */
package net.melvivio.d3o.library;

import android.os.Bundle;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

public class LibraryInitNotifier implements LibraryResultListener {

    public final DroidXLibraryService service;

    public LibraryInitNotifier(DroidXLibraryService service) {
        this.service = service;
    }

    @Override
    public void onResult(int code) {
        Bundle params = new Bundle();
        params.putInt(Constants.DX_ACTION, 8);
        params.putInt(Constants.DX_INIT_COMPLETE_RESULT_CODE, code);
        DroidXLibraryService.sendBundleFor(service, params);
    }
}
