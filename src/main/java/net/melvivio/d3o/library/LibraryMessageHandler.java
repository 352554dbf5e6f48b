/*
 * Routes messages sent to the library service: each message carries an integer action in its data
 * bundle, and handleMessage switches on it to start initialization, load the policy, drive an
 * engine update, start root checks or malware scans, or report scan results through the service's
 * callback listener. The service is reached through a weak reference, and its policy, realtime
 * scanner, active flag, scan type and listener are reached through static accessors on
 * DroidXLibraryService. Update handling spans several messages: action 2 marks the service active
 * and loads the policy, action 3 acts on the policy result, and action 4 reports the final update
 * result and clears the active flag. Scan and root actions first check for an expired policy and,
 * if it is expired, report zero or empty results instead of scanning.
 */
package net.melvivio.d3o.library;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Policy;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class LibraryMessageHandler extends Handler {

    /**
     * Held weakly so that queued messages do not keep the service alive; once the service is
     * collected, get() returns null and every later message is dropped.
     */
    public WeakReference<DroidXLibraryService> serviceRef;

    public LibraryMessageHandler(final DroidXLibraryService event) {
        this.serviceRef = new WeakReference<>(event);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Message.getData() creates an empty bundle when the message has none, so b is non-null,
        // and any missing key reads as 0, false or null below.
        Bundle b = msg.getData();
        DroidXLibraryService droidXLibraryService = this.serviceRef.get();
        if(droidXLibraryService == null) {
            return;
        }

        // No action is handled until the realtime scanner exists; the later calls on
        // getRealtimeScanner(...) have no null check of their own and rely on this one.
        if (DroidXLibraryService.getRealtimeScanner(droidXLibraryService) == null) {
            return;
        }

        // A message without a DX_ACTION entry reads as 0 and so takes the action 0 path.
        int action = b.getInt(Constants.DX_ACTION);

        switch (action) {
            case 0:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                // receiverInit runs only for action 0, before the init task shared with actions 1
                // and 8; the task then receives action 0 unchanged.
                droidXLibraryService.receiverInit();
                // falls through: action 0 also runs the init task
            case 1:
            case 8:
                // Only action 1 resets stores 1, 2 and 3; actions 0 and 8 reach the task with the
                // stores as they are.
                if(1 == action) {
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                    GlobalValues.initMalwareStore(1);
                    GlobalValues.initMalwareStore(2);
                    GlobalValues.initMalwareStore(3);
                }

                // Defaults to 0 when the sender did not set it, so an action 8 message without a
                // result code leads to execute(8, 0).
                int nScanType = b.getInt(Constants.DX_INIT_COMPLETE_RESULT_CODE, 0);

                new LibraryInitTask(droidXLibraryService).execute(action, nScanType);
                break;

            case 2:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // Action 3 only invokes its callbacks and action 4 only does anything while this
                // flag is true, so action 2 has to come first for an update to be reported.
                DroidXLibraryService.setActive(droidXLibraryService, true);
                GlobalValues.initUpdateCheck();

                // The policy is created on the first action 2 and reused after that, while Load()
                // runs on every action 2 message.
                if( DroidXLibraryService.getPolicy(droidXLibraryService) == null ) {
                    DroidXLibraryService.setPolicy(droidXLibraryService, new Policy(droidXLibraryService));
                }
                DroidXLibraryService.getPolicy(droidXLibraryService).Load();
                break;

            case 3:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // Stays 0 when no policy exists; a missing policy also never counts as expired, so
                // an active service then starts the engine update.
                int nUpdateResult = 0;

                if( null != DroidXLibraryService.getPolicy(droidXLibraryService) ) {
                    nUpdateResult = DroidXLibraryService.getPolicy(droidXLibraryService).getPolicyResult();
                }

                // Only a positive policy result is stored; 0 or a negative value leaves the stored
                // update result as it was, which action 4 later reads.
                if(nUpdateResult > 0) {
                    GlobalValues.setUpdateResult(nUpdateResult);
                }

                // While active, there are three outcomes: an expired policy reports nUpdateResult
                // and deactivates; a result of 0 starts the engine update and stays active,
                // leaving action 4 to report; any other result is reported and deactivates. For
                // example, a policy result of 5 on an unexpired policy calls callbackUpdate(5) and
                // sets the flag to false.
                if( DroidXLibraryService.getActive(droidXLibraryService) ) {
                    if( DroidXLibraryService.getPolicy(droidXLibraryService) != null && DroidXLibraryService.getPolicy(droidXLibraryService).getPolicyExpired() ) {
                        if( DroidXLibraryService.getCallbackListener(droidXLibraryService) != null ) {
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackUpdate(nUpdateResult);
                        }
                        DroidXLibraryService.setActive(droidXLibraryService, false);
                    } else if( nUpdateResult == 0 ) {
                        DroidXLibraryService.getRealtimeScanner(droidXLibraryService).startEngineUpdate();
                    } else {
                        if( DroidXLibraryService.getCallbackListener(droidXLibraryService) != null ) {
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackUpdate(nUpdateResult);
                        }
                        DroidXLibraryService.setActive(droidXLibraryService, false);
                    }
                }
                break;
            case 4:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // Reads 0 when the key is absent.
                int nEngineUpdate = b.getInt(Constants.DX_ENGINE_UPDATE);

                // Without both an active service and a listener this message changes nothing, not
                // even the stored update result.
                if( DroidXLibraryService.getActive(droidXLibraryService) && DroidXLibraryService.getCallbackListener(droidXLibraryService) != null ) {
                    // A stored result of 0 becomes 7 when the engine update value is nonzero:
                    // stored 0 with nEngineUpdate 1 reports 7, while a stored 5 is reported as 5
                    // whatever nEngineUpdate is.
                    if( GlobalValues.getUpdateResult() == 0 && nEngineUpdate != 0 ) {
                        GlobalValues.setUpdateResult(7);
                    }
                    DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackUpdate(GlobalValues.getUpdateResult());

                    // After this, a later action 3 skips its callbacks and action 4 does nothing
                    // until action 2 sets the flag again.
                    DroidXLibraryService.setActive(droidXLibraryService, false);
                }

                break;

            case 26:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // An expired policy stops the root scan and answers callbackRoot(0) if a listener
                // exists; a missing policy counts as not expired, so the scan starts.
                if( DroidXLibraryService.getPolicy(droidXLibraryService) != null && DroidXLibraryService.getPolicy(droidXLibraryService).getPolicyExpired() ) {
                    if( DroidXLibraryService.getCallbackListener(droidXLibraryService) != null ) {
                        DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackRoot(0);
                    }
                } else {
                    DroidXLibraryService.getRealtimeScanner(droidXLibraryService).startRootScan();
                }
                break;
            case 16:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // Same expiry gate and reply as action 26, but a live policy starts root detection
                // rather than a root scan.
                if( DroidXLibraryService.getPolicy(droidXLibraryService) != null && DroidXLibraryService.getPolicy(droidXLibraryService).getPolicyExpired() ) {
                    if( DroidXLibraryService.getCallbackListener(droidXLibraryService) != null ) {
                        DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackRoot(0);
                    }
                } else {
                    DroidXLibraryService.getRealtimeScanner(droidXLibraryService).startRootDetection();
                }
                break;
            case 17:
            case 18:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // Actions 17 and 18 share this branch and pass their own code to startScan with no
                // path. On an expired policy the listener first gets progress 100, then an empty
                // result whose form depends on the default remove-dialog mode: callbackMalware(0),
                // or callbackMalwareResult(1, 1) with an empty map.
                if( DroidXLibraryService.getPolicy(droidXLibraryService) != null && DroidXLibraryService.getPolicy(droidXLibraryService).getPolicyExpired() ) {
                    if( DroidXLibraryService.getCallbackListener(droidXLibraryService) != null ) {
                        DroidXLibraryService.getCallbackListener(droidXLibraryService).updateProgress(100,"");
                    }

                    if( DroidXLibraryService.getCallbackListener(droidXLibraryService) != null ) {
                        if (GlobalValues.isbDefaultRemoveDialogMode()) {
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackMalware(0);
                        } else {
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackMalwareResult(1, 1, new HashMap<>());
                        } // end if
                    } // end if
                } else {
                    DroidXLibraryService.getRealtimeScanner(droidXLibraryService).startScan(action, null, false);
                }
                break;
            case 33:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                // Actions 33 and 32 pass the DX_MALWARE_REMOVE_TYPE flag, false when absent,
                // straight to the service without any policy check.
                DroidXLibraryService.applyBehaviorSetting(droidXLibraryService, b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE));
                break;

            case 32:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                DroidXLibraryService.launchUninstallDialogFor(droidXLibraryService, b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE));
                break;

            case 19:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                // Same expired-policy reply as actions 17 and 18, but without the progress update.
                if( DroidXLibraryService.getPolicy(droidXLibraryService) != null && DroidXLibraryService.getPolicy(droidXLibraryService).getPolicyExpired() ) {
                    if( DroidXLibraryService.getCallbackListener(droidXLibraryService) != null ) {
                        if (GlobalValues.isbDefaultRemoveDialogMode()) {
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackMalware(0);
                        } else {
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackMalwareResult(1, 1, new HashMap<>());
                        }
                    }
                } else {
                    // The path is null when the bundle lacks DX_FILE_PATH and is passed on
                    // unchanged; only store 3 is reset before this scan.
                    String path = b.getString(Constants.DX_FILE_PATH);
                    GlobalValues.initMalwareStore(3);
                    DroidXLibraryService.getRealtimeScanner(droidXLibraryService).startScan(action, path, false);
                }

                break;
            case 65:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                if( DroidXLibraryService.getPolicy(droidXLibraryService) != null && DroidXLibraryService.getPolicy(droidXLibraryService).getPolicyExpired() ) {
                    if( DroidXLibraryService.getCallbackListener(droidXLibraryService) != null ) {
                        if (GlobalValues.isbDefaultRemoveDialogMode()) {
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackMalware(0);
                        } else {
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackMalwareResult(1, 1, new HashMap<>());
                        }
                    }
                } else {
                    String filePath = b.getString(Constants.DX_FILE_PATH);
                    // Action 65 differs from action 19 only in resetting store 4 instead of store
                    // 3.
                    GlobalValues.initMalwareStore(4);
                    DroidXLibraryService.getRealtimeScanner(droidXLibraryService).startScan(action, filePath, false);
                }

                break;
            case 64:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                if(DroidXLibraryService.getPolicy(droidXLibraryService) != null && DroidXLibraryService.getPolicy(droidXLibraryService).getPolicyExpired()) {
                    if( DroidXLibraryService.getCallbackListener(droidXLibraryService) != null) {
                        if (GlobalValues.isbDefaultRemoveDialogMode()) {
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackMalware(0);
                        } else {
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackMalwareResult(1, 1, new HashMap<>());
                        }
                    }
                } else {
                    String pkg = b.getString(Constants.DX_PACKAGE_NAME);

                    // A non-null package name has every occurrence of one decrypted string removed
                    // (String.replace replaces all matches); a null name is replaced by a
                    // decrypted value instead.
                    if(pkg != null) {
                        pkg = pkg.replace(DroidXLibraryManager.decryptString(""), "");
                    } else {
                        pkg = DroidXLibraryManager.decryptString("");
                    }

                    // Store 3 is reset before the package scan, as for action 19.
                    GlobalValues.initMalwareStore(3);
                    DroidXLibraryService.getRealtimeScanner(droidXLibraryService).startScan(action, pkg, false);
                }
                break;
            case 48:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                int malwareSize = 0;
                // The flag chooses which store's size is reported: true reads store 1 and false
                // reads store 3; action 49 uses stores 2 and 4 the same way.
                if( b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE) ) {
                    malwareSize = GlobalValues.getMalwareStore(1).size();
                } else {
                    malwareSize = GlobalValues.getMalwareStore(3).size();
                }

                // The whole scan-type switch needs a listener, even type 3, which only calls
                // finishScan. Type 1 reports the count and resets the update timer, type 2 reports
                // it as a realtime count and finishes the scan, and any other type does nothing.
                if( DroidXLibraryService.getCallbackListener(droidXLibraryService) != null) {
                    switch (DroidXLibraryService.getScanType(droidXLibraryService)) {
                        case 1:
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackMalware(malwareSize);
                            DroidXLibraryService.resetUpdateTimerFor(droidXLibraryService);
                            break;
                        case 3:
                            DroidXLibraryService.getRealtimeScanner(droidXLibraryService).finishScan();
                            break;
                        case 2:
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackRealTimeMalware(malwareSize);
                            DroidXLibraryService.getRealtimeScanner(droidXLibraryService).finishScan();
                            break;
                    }
                }
                break;
            case 49:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // Mirrors action 48, using store 2 when the flag is true and store 4 otherwise;
                // the same listener requirement and scan-type handling apply.
                int runningApptMalwareSize = 0;
                if (b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE)) {
                    runningApptMalwareSize = GlobalValues.getMalwareStore(2).size();
                } else {
                    runningApptMalwareSize = GlobalValues.getMalwareStore(4).size();
                }

                if (DroidXLibraryService.getCallbackListener(droidXLibraryService) != null) {
                    switch (DroidXLibraryService.getScanType(droidXLibraryService)) {
                        case 1:
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackMalware(runningApptMalwareSize);
                            DroidXLibraryService.resetUpdateTimerFor(droidXLibraryService);
                            break;
                        case 3:
                            DroidXLibraryService.getRealtimeScanner(droidXLibraryService).finishScan();
                            break;
                        case 2:
                            DroidXLibraryService.getCallbackListener(droidXLibraryService).callbackRealTimeMalware(runningApptMalwareSize);
                            DroidXLibraryService.getRealtimeScanner(droidXLibraryService).finishScan();
                            break;
                    }
                }

                break;
            case 80:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));

                // Both counts are read under decrypted keys and read 0 when absent; the service
                // receives them together with the remove-type flag.
                int nClearMalwareFound = b.getInt(DroidXLibraryManager.decryptString(""));
                int nProcessMalwareFound = b.getInt(DroidXLibraryManager.decryptString(""));

                DroidXLibraryService.dispatchCurrentMalwareResultFor(droidXLibraryService, b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE), nClearMalwareFound, nProcessMalwareFound);
                break;

            case 96:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                int scanType1 = b.getInt(Constants.DX_SCAN_TYPE);
                // When no entry exists under DX_SCAN_RESULT the cast yields null, which is passed
                // on to handleScanResultFor as is.
                ScanResult result = (ScanResult) b.getSerializable(Constants.DX_SCAN_RESULT);

                DroidXLibraryService.handleScanResultFor(droidXLibraryService, scanType1, b.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE), result);
                break;
        }
    }
}
