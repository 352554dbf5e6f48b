/*
 * Handles an uncaught exception by logging the method name of each stack frame. Unless one of them
 * matches a specific name, it posts a ScanState with level 11 and status -1 to the engine's main
 * thread.
 */
package net.melvivio.d3o.core;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    public final BEngineHelper engine;

    public CrashHandler(BEngineHelper engine) {
        this.engine = engine;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StackTraceElement[] arr = ex.getStackTrace();
        // Set when that name appears anywhere in the trace; the loop still visits every frame so
        // that all of them are logged.
        boolean br = false;
        for(StackTraceElement temp : arr) {
            DXLog.LOGD(RootingResult.decode(""), RootingResult.decode("") + temp.getMethodName());
            if(temp.getMethodName().equals(RootingResult.decode(""))) {
                br = true;
            }
        }
        // Report the failure to the engine unless the expected method is on the stack
        if(!br) {
            ScanState ss = new ScanState(this.engine);
            ScanState.setLevel(ss, 11);
            ScanState.setStatus(ss, -1);
            BEngineHelper.postToMainThread(this.engine, ss);
        }
    }
}
