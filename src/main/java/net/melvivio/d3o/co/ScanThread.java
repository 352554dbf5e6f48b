/*
 * Runs one engine task on its own thread, picked by the level number kept in its ScanState, and
 * writes the outcome back into that state. Depending on the level it runs an update check, a
 * rooting check, a scan of running processes or of one package or archive file, or a bulk scan.
 * The bulk scan feeds the installed-package list to the native engine, starts it, and polls its
 * status every 100 ms, posting level-12 progress states to the main thread. run() wraps the task
 * so every registered CompletionListener is told when it ends, even after an early return or an
 * exception, and callers then read the result through getState. The shared BEngineHelper stop flag
 * is cleared before scan work starts and checked during scans to cut them short.
 */
package net.melvivio.d3o.co;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.melvivio.d3o.core.CompletionListener;
import net.melvivio.d3o.core.RecordSink;
import net.melvivio.d3o.core.ScanState;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.engine.bengine.BEngineJNI;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * A single-use worker: the task and its input are fixed at construction, and run() executes them
 * once.
 */
public class ScanThread extends Thread
{
    /**
     * Copy-on-write set, so listeners can be added or removed from other threads while
     * notifyListeners is iterating, and registering the same listener twice has no extra effect.
     */
    private final Set<CompletionListener> listeners;
    /**
     * Engine helper passed to ScanState, the update check, the result parser and the main-thread
     * poster.
     */
    public final BEngineHelper helper;

    /**
     * Holds the level that selects the task, plus results, attempts, label and path; runTask may
     * rewrite the level (4 and 5 become -2, 2 becomes -1) before the bulk scan.
     */
    private ScanState state;
    /**
     * Task input whose runtime type depends on level: a RecordSink for 11, a String for 4 and 14,
     * an ArrayList of paths for 5, a process list for 1, a two-element String array for 13.
     */
    private Object payload;
    /**
     * While this is 0, buildPackageList leaves system apps out of the list sent to the engine.
     */
    private int includeSystem = 0;
    /**
     * May be null; several branches then skip work or return without results.
     */
    private Context context;

    /**
     * Creates the ScanState from the helper first, so the level can be stored in it before the
     * thread starts.
     */
    private ScanThread(BEngineHelper helper, Context c, int level, Object payload)
    {
        listeners = new CopyOnWriteArraySet<>();
        this.helper = helper;
        this.context = c;
        this.payload = payload;

        state = new ScanState(this.helper);
        ScanState.setLevel(state, level);
    }

    /**
     * Delegates to the private constructor; the tag is accepted but not stored.
     */
    public ScanThread(BEngineHelper helper, Context c, int level, Object payload, AccessTag tag)
    {
        this(helper, c, level, payload);
    }

    /**
     * Listeners must be added before start() to be sure of hearing about completion, since
     * notification happens only once at the end of run().
     */
    public final void addListener(CompletionListener listener)
    {
        listeners.add(listener);
    }

    public final void removeListener(CompletionListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Runs on the scan thread, not the main thread, passing this thread so listeners can call
     * getState on it.
     */
    private void notifyListeners()
    {
        for (CompletionListener l : listeners)
            l.notifyOfThreadComplete(this);
    }

    /**
     * Streams the installed-app list to the native engine as a start call, one call per kept
     * package, and a closing call. It returns 0 on success, -1 if there is no PackageManager, -2
     * if the app list is null and -3 if fetching it threw. A buildType of 1 also appends each
     * package's requested, receiver and service permissions.
     */
    private int buildPackageList(int buildType)
    {
        PackageManager packageManager;
        List<ApplicationInfo> packages;

        try
        {
            packageManager = context.getPackageManager();
            if (packageManager == null)
            {
                return -1;
            }

            packages = context.getPackageManager().getInstalledApplications(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -3;
        }

        if (packages == null)
        {
            return -2;
        }

        // Opening call that frames the package records that follow; the matching closing call
        // comes after the loop.
        BEngineJNI.PackageBuild(buildType, ServiceCallbackController.decode(""));
        for (int i = 0; i < packages.size(); i++)
        {
            final String packName = packages.get(i).packageName;
            // A package counts as a system app when FLAG_SYSTEM is set in its flags.
            final boolean thisSystemApp = (packages.get(i).flags & ApplicationInfo.FLAG_SYSTEM) != 0;

            if (thisSystemApp && includeSystem == 0)
            {
                continue;
            }

            // Each record is comma-separated: package name, APK source path, a system or
            // non-system marker, the installer name, then a separator and any permission lines.
            StringBuilder builder = new StringBuilder(ServiceCallbackController.decode(""));

            builder.append(packName);
            builder.append(',');
            builder.append(packages.get(i).sourceDir);
            builder.append(',');
            builder.append(thisSystemApp ? ServiceCallbackController.decode("") : ServiceCallbackController.decode(""));

            // If the installer lookup throws, the installer is simply left out and the record is
            // still sent.
            try
            {
                builder.append(packageManager.getInstallerPackageName(packName));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            builder.append(ServiceCallbackController.decode(""));

            // Permission details are gathered only for buildType 1; runTask uses buildType 0, so
            // its bulk scan gets the short records.
            if (buildType == 1) {
                try {
                    PackageInfo p = packageManager.getPackageInfo(packName, PackageManager.GET_PERMISSIONS);
                    String [] perm = p.requestedPermissions;
                    if (perm != null) {
                        // Each requested permission goes on its own newline-terminated line.
                        for (String s : perm) builder.append(s).append('\n');
                    }

                    // Collects receiver permissions in array order, but the walk stops at the
                    // first receiver whose permission is null or empty, so later receivers are not
                    // read.
                    p = packageManager.getPackageInfo(packName, PackageManager.GET_RECEIVERS);
                    if (p != null && p.receivers != null) {
                        int idx = 0;
                        while (idx < p.receivers.length &&
                                p.receivers[idx].permission != null && p.receivers[idx].permission.length() > 0) {
                            String perm_s = p.receivers[idx].permission;
                            if (perm_s != null && perm_s.length() > 0)
                                builder.append(perm_s).append('\n');
                            ++idx;
                        }
                    }

                    // Same walk for services: it stops at the first service without a permission.
                    p = packageManager.getPackageInfo(packName, PackageManager.GET_SERVICES);
                    if (p != null && p.services != null) {
                        int idx = 0;
                        while (idx < p.services.length &&
                                p.services[idx].permission != null && p.services[idx].permission.length() > 0) {
                            String perm_s = p.services[idx].permission;
                            if (perm_s != null && perm_s.length() > 0)
                                builder.append(perm_s).append('\n');
                            ++idx;
                        }
                    }
                } catch (Exception e) {
                    // A failure here drops the remaining permission lines for this package, but
                    // the record is still sent below.
                    e.printStackTrace();
                }
            }

            // Terminates the record and hands it to the engine immediately, so packages arrive one
            // by one rather than as a single batch.
            BEngineJNI.PackageBuild(buildType, builder.append(ServiceCallbackController.decode("")).toString());
        }
        BEngineJNI.PackageBuild(buildType, ServiceCallbackController.decode(""));

        return 0;
    }

    /**
     * Reads the package name from an APK file on disk, giving an empty string when the file can't
     * be parsed or the lookup throws.
     */
    private String getArchivePackageName(String archivePath) {
        String ret = "";

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pkgInfo = pm.getPackageArchiveInfo(archivePath, 0);
            if (pkgInfo != null)
            {
                ret = pkgInfo.applicationInfo.packageName;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Converts the engine's final status text into ScanResults. An error-prefixed string yields
     * one result with type -2 or -1. Otherwise only records with a nonzero severity are kept, so a
     * clean scan returns an empty list.
     */
    private ArrayList<ScanResult> parseScanResults(String strJson) {
        ArrayList<ScanResult> scanResults = new ArrayList<>();

        if (strJson.startsWith(ServiceCallbackController.decode(""))) {
            DXLog.LOGE(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + strJson);
            // The error code starts after the first four characters; one known code maps to type
            // -2 and any other to -1.
            String errCode = strJson.substring(4);
            ScanResult sr = new ScanResult();
            if (ServiceCallbackController.decode("").equals(errCode)) {
                sr.setType(-2);
            } else {
                sr.setType(-1);
            }

            scanResults.add(sr);
        } else {
            // Splits the output into records; the last element after splitting is treated as a
            // trailer and never parsed, which is why the loop and the count both use length - 1.
            String [] vdetectls = strJson.split(ServiceCallbackController.decode(""));

            String cnt = Integer.toString(vdetectls.length - 1);
            int localCnt = 0;

            // Records with fewer than four fields are skipped; field 1 is the file path, field 2
            // the description and field 3 the numeric severity.
            for (int i=0; i<vdetectls.length-1; i++) {
                String [] vls = vdetectls[i].split(ServiceCallbackController.decode(""));
                if (vls.length >= 4) {
                    ScanResult sr = new ScanResult();

                    // Reopens each flagged file as an archive to recover its package name, so this
                    // costs one PackageManager parse per record.
                    String pkg_name = getArchivePackageName(vls[1]);

                    sr.setPackageName(pkg_name);
                    sr.setTargetPath(vls[1]);

                    // Paths starting with either of two fixed prefixes get type 0, and all other
                    // paths get type 1.
                    if (vls[1].startsWith(ServiceCallbackController.decode("")) || vls[1].startsWith(ServiceCallbackController.decode(""))) {
                        sr.setType(0);
                    } else {
                        sr.setType(1);
                    }

                    // Severity banding: "0" maps to code 0, anything below 10 (for example "7", or
                    // a negative value) to 1, and 10 or more (for example "15") to 2. A
                    // non-numeric field throws NumberFormatException, which escapes to run().
                    if (Integer.parseInt(vls[3]) == 0) {
                        sr.setResultCode(0);
                    } else if (Integer.parseInt(vls[3]) < 10) {
                        sr.setResultCode(1);
                    } else {
                        sr.setResultCode(2);
                    }

                    sr.setDescription(vls[2]);
                    sr.setDescription2("");

                    // Only flagged records are returned and counted; localCnt feeds the summary
                    // log below.
                    if (sr.getResultCode() != 0) {
                        scanResults.add(sr);
                        DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") +
                                (i + 1) + ServiceCallbackController.decode("") + cnt + ServiceCallbackController.decode("") +
                                 vls[2] + ServiceCallbackController.decode("") + vls[1] + ServiceCallbackController.decode("") + pkg_name);
                        localCnt++;
                    }
                }
            }

            DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + localCnt);

            if (localCnt == 0) {
                DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));
            }
        }

        return scanResults;
    }

    /**
     * Dispatches on the stored level. Levels 10, 9, 11, 1, 13 and 14 finish inside their own
     * branches and return. Levels 0, 2, 4, 5, 7 and 8 go on to the bulk engine scan and polling
     * loop at the end. Any other level returns with no results set.
     */
    private void runTask()
    {
        // Returns before touching the state when the engine is not initialised; listeners are
        // still notified by run().
        if ((!BEngineHelper.isInitOk())||(context == null && ScanState.getLevel(state) == -1))
        {
            DXLog.LOGW(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));
            return;
        }

        // Results are cleared first, so an unsupported level or an early exit leaves them null
        // rather than holding stale data.
        ScanState.setScanResults(state, (ArrayList<ScanResult>)null);

        if (ScanState.getLevel(state) != 7 && ScanState.getLevel(state) != 0 &&
            ScanState.getLevel(state) != 1 && ScanState.getLevel(state) != 2 &&
            ScanState.getLevel(state) != 10 && ScanState.getLevel(state) != 4 &&
            ScanState.getLevel(state) != 5 && ScanState.getLevel(state) != 8 &&
            ScanState.getLevel(state) != 9 && ScanState.getLevel(state) != 11 &&
            ScanState.getLevel(state) != 13 &&
            ScanState.getLevel(state) != 14)
        {
            return;
        }

        // Clears any earlier stop request so the scans below run until they finish or are stopped
        // again.
        BEngineHelper.setStopFlag(0);

        if (ScanState.getLevel(state) == 10)
        {
            // Level 10 stores only the update-check return code; no scan results are produced.
            ScanState.setCode(state, BEngineHelper.runUpdateCheck(helper, context));
            return;
        }
        else if(ScanState.getLevel(state) == 9)
        {
            // Level 9 makes one RootingCheck call and turns its text output into a fresh list of
            // RootingResults.
            String strJSON = BEngineJNI.RootingCheck(context, 0);

            ScanState.setRootingResults(state, new ArrayList<RootingResult>());

            if (strJSON != null && strJSON.length() > 0)
            {
                // An error prefix gives a single result: the code after the first two characters
                // is compared with one known value to choose type -2, and anything else gives -1.
                if(strJSON.startsWith(ServiceCallbackController.decode("")))
                {
                    DXLog.LOGE(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + strJSON);
                    String [] errps = strJSON.substring(2).split(ServiceCallbackController.decode(""));
                    RootingResult rr = new RootingResult();
                    if (ServiceCallbackController.decode("").equals(errps[0])) {
                        rr.setType(-2);
                    } else {
                        rr.setType(-1);
                    }
                    ScanState.getRootingResults(state).add(rr);
                    return;
                }
                else
                {
                    // Only lines with the expected leading marker are parsed; others are skipped.
                    String [] vdetectls = strJSON.split(ServiceCallbackController.decode(""));

                    for(String line : vdetectls)
                    {
                        if (!line.startsWith(ServiceCallbackController.decode(""))) continue;
                        String[] vls = line.split(ServiceCallbackController.decode(""));

                        // A short line ends parsing but keeps the results already added.
                        if (vls.length < 4)
                            return;

                        RootingResult rr = new RootingResult();

                        try {
                            // A non-numeric type field falls back to type 0.
                            rr.setType(Integer.parseInt(vls[0]));
                        } catch (Exception e) {
                            rr.setType(0);
                        }

                        rr.setPath(vls[1]);
                        rr.setDescription(vls[2]);
                        rr.setDetailDescription(vls[3]);

                        ScanState.getRootingResults(state).add(rr);
                    }
                }
            }
            return;
        }
        else if(ScanState.getLevel(state) == 11)
        {
            // Level 11 registers the payload as the engine's record sink before calling
            // RootingCheckEx, then reads results from the helper's scan-id map.
            BEngineJNI.setListener((RecordSink)payload);
            BEngineJNI.RootingCheckEx(0);

            ScanState.setRootingResults(state, new ArrayList<RootingResult>());

            // A non-empty map is turned into one RootingResult per entry; an empty map falls back
            // to the plain RootingCheck text parsing below.
            if (!BEngineHelper.getScanIdToPackage(helper).isEmpty())
            {
                Set<Long> cmds = BEngineHelper.getScanIdToPackage(helper).keySet();
                for (Long id : cmds)
                {
                    // A negative id is an error marker: -20 gives type -2 and any other negative
                    // id gives -1. It replaces all results gathered so far and stops the loop, so
                    // results from earlier entries are lost.
                    if (id < 0)
                    {
                        RootingResult rr = new RootingResult();
                        if (id == -20) {
                            rr.setType(-2);
                        } else {
                            rr.setType(-1);
                        }

                        ScanState.getRootingResults(state).clear();
                        ScanState.getRootingResults(state).add(rr);
                        return;
                    }

                    String value = (String) BEngineHelper.getScanIdToPackage(helper).get(id);
                    // Map values hold a description in field 0 and a path in field 1; a value with
                    // fewer than two fields ends the loop and keeps what was already added.
                    String[] vls = value.split(ServiceCallbackController.decode(""));

                    if (vls.length < 2)
                        return;

                    RootingResult rr = new RootingResult();

                    // The type keeps the id's low 10 bits and always sets bit 0x400. For example,
                    // id 5 gives 1029 and id 1030 gives 6 | 1024 = 1030.
                    rr.setType((int) (Math.abs(id) % 1024L) | 0x400);

                    rr.setPath(vls[1]);
                    rr.setDescription(vls[0]);

                    ScanState.getRootingResults(state).add(rr);
                }
            } else {
                String strJSON = BEngineJNI.RootingCheck(context, 0);

                if (strJSON != null && strJSON.length() > 0)
                {
                    if(strJSON.startsWith(ServiceCallbackController.decode("")))
                    {
                        DXLog.LOGE(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + strJSON);

                        // Same error handling as level 9: one result whose type is -2 or -1,
                        // chosen by the code after the first two characters.
                        String [] errps = strJSON.substring(2).split(ServiceCallbackController.decode(""));
                        RootingResult rr = new RootingResult();

                        if (ServiceCallbackController.decode("").equals(errps[0])) {
                            rr.setType(-2);
                        } else {
                            rr.setType(-1);
                        }

                        ScanState.getRootingResults(state).add(rr);
                        return;
                    }
                    else
                    {
                        String [] vdetectls = strJSON.split(ServiceCallbackController.decode(""));
                        // Only one summary result is built here; it keeps the matching line with
                        // the lowest priority value.
                        RootingResult rr = new RootingResult();
                        // Lower type values take priority; the initial value means nothing found yet
                        int preType = 14336;

                        for(String line : vdetectls)
                        {
                            // Non-matching lines are skipped, and a matching line with fewer than
                            // four fields ends the whole scan of lines.
                            if (line.startsWith(ServiceCallbackController.decode(""))) {
                                String[] vls = line.split(ServiceCallbackController.decode(""));

                                if (vls.length < 4)
                                    break;

                                int typ = 0;

                                try {
                                    typ = Integer.parseInt(vls[0]);
                                } catch (Exception e) {
                                    // non-numeric type stays 0
                                }

                                // A negative type is stored but does not lower preType, so any
                                // later line with a recognised kind still overwrites the type and
                                // fills in path and descriptions.
                                if (typ < 0) {
                                    rr.setType(typ);
                                    continue;
                                }

                                String typeDt = vls[2];
                                int kind = -1;

                                // Maps the description field to a kind; a description that matches
                                // none of the four values leaves kind -1, and that line is
                                // ignored.
                                if (typeDt.equals(ServiceCallbackController.decode(""))) {
                                    kind = 2;
                                } else if (typeDt.equals(ServiceCallbackController.decode(""))) {
                                    kind = 3;
                                } else if (typeDt.equals(ServiceCallbackController.decode(""))) {
                                    kind = 1;
                                } else if (typeDt.equals(ServiceCallbackController.decode(""))) {
                                    kind = 0;
                                }

                                // Priority order: kind 0 with the special path suffix gives 8192,
                                // kind 1 gives 10240, and kinds 2 and 3 or kind 0 without the
                                // suffix give 12288. For example, lines of kind 2, then 1, then
                                // suffixed 0 step the type 12288, 10240, 8192, and a later kind-2
                                // line cannot replace 8192.
                                if (kind == 1) {
                                    if (preType > 10240) {
                                        preType = 10240;
                                        rr.setType(10240);
                                        rr.setPath(vls[1]);
                                        rr.setDescription(vls[2]);
                                        rr.setDetailDescription(vls[3]);
                                    }
                                } else if (kind == 2 || kind == 3) {
                                    if (preType > 12288) {
                                        rr.setType(12288);
                                        rr.setPath(vls[1]);
                                        rr.setDescription(vls[2]);
                                        rr.setDetailDescription(vls[3]);
                                        preType = 12288;
                                    }
                                } else if (kind == 0) {
                                    if (vls[1].endsWith(ServiceCallbackController.decode(""))) {
                                        if (preType > 8192) {
                                            preType = 8192;
                                            rr.setType(8192);
                                            rr.setPath(vls[1]);
                                            rr.setDescription(vls[2]);
                                            rr.setDetailDescription(vls[3]);
                                        }
                                    } else if (preType > 12288) {
                                        rr.setType(12288);
                                        rr.setPath(vls[1]);
                                        rr.setDescription(vls[2]);
                                        rr.setDetailDescription(vls[3]);
                                        preType = 12288;
                                    }
                                }
                            }
                        }

                        // Added even when no line matched; in that case the result keeps its
                        // default fields.
                        ScanState.getRootingResults(state).add(rr);
                        return;
                    }
                }
            }

            return;
        }

        // Cleared before the file-scan levels; it is set true only while the bulk scan below is
        // being polled.
        BEngineHelper.bRunningAsynctask = false;

        // Level 4 passes one folder string to the engine and changes the level to -2, so the bulk
        // scan later runs on that folder list.
        if (ScanState.getLevel(state) == 4) {
            BEngineJNI.SetFolderList((String)payload);
            ScanState.setLevel(state, -2);
            ScanState.setPath(state, (String)payload);
        }

        // Level 5 joins the path list into newline-terminated lines and changes the level to -2.
        // If the payload is not an ArrayList, the level stays 5, and the package-list build below
        // is skipped.
        if (ScanState.getLevel(state) == 5) {
            if (payload instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<String> pathArray = (ArrayList<String>)payload;
                StringBuilder builder = new StringBuilder();
                for (String s : pathArray)
                {
                    builder.append(s).append('\n');
                }

                DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + builder);
                BEngineJNI.SetFolderList(builder.toString());
                ScanState.setLevel(state, -2);
                ScanState.setMessages(state, pathArray);
            }
        }

        // Level 1 scans the APK behind each running process one at a time, posting a level-12
        // progress state for every flagged package.
        if (ScanState.getLevel(state) == 1)
        {
            List<ActivityManager.RunningAppProcessInfo> procList = (List<ActivityManager.RunningAppProcessInfo>)payload;
            ScanState.setScanResults(state, new ArrayList<ScanResult>());

            DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + procList.size());
            // Attempts is the total number of processes, including those skipped below, so
            // progress counts can stay below it.
            ScanState.setAttempts(state, procList.size());

            int localCnt = 0;

            for(ActivityManager.RunningAppProcessInfo levelProcess : procList)
            {
                // Checked before each process, so a stop request leaves the results gathered so
                // far.
                if (BEngineHelper.getStopFlag() == 1)
                    return;
                ScanResult sr = new ScanResult();

                String pkgName = levelProcess.processName;
                sr.setPackageName(pkgName);
                sr.setType(0);

                PackageManager packageManager;
                PackageInfo packageInfo;
                String appFile;

                if (context == null)
                {
                    continue;
                }
                else
                {
                    packageManager = context.getPackageManager();
                }

                try
                {
                    // Process names that are not installed package names, such as secondary
                    // process names, fail this lookup and are skipped.
                    packageInfo = packageManager.getPackageInfo(pkgName, 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));
                    continue;
                }

                appFile = packageInfo.applicationInfo.sourceDir;

                // APKs whose source path starts with a fixed prefix are not scanned.
                if (appFile != null && appFile.startsWith(ServiceCallbackController.decode(""))) {
                    continue;
                }

                sr.setTargetPath(appFile);

                String strJson = BEngineJNI.ScanPackage(appFile, BEngineHelper.getUpdateStatus(helper));

                DXLog.LOGD(ServiceCallbackController.decode(""), levelProcess.processName +
                        ServiceCallbackController.decode("") + appFile + ServiceCallbackController.decode("") + strJson);

                // Empty engine output means nothing was reported for this file.
                if (strJson == null || strJson.trim().equals("")) {
                    continue;
                }

                // A non-null result means the parser flagged the package; only these are kept and
                // counted.
                ScanResult result = BEngineHelper.parseScanResult(helper, strJson, sr);
                if (result != null) {
                    localCnt++;
                    ScanState.getScanResults(state).add(result);

                    // A separate state is posted so the UI gets progress without sharing the live
                    // state: flags carries the count found so far and label carries the path just
                    // flagged.
                    ScanState forUpdateUI = new ScanState(helper);
                    ScanState.setLevel(forUpdateUI, 12);
                    ScanState.setAttempts(forUpdateUI, ScanState.getAttempts(state));
                    ScanState.setFlags(forUpdateUI, localCnt);
                    ScanState.setLabel(forUpdateUI, result.getTargetPath());

                    BEngineHelper.postToMainThread(helper, forUpdateUI);
                }
            }
            return;
        }
        else if(ScanState.getLevel(state) == 13)
        {
            // Level 13 scans one package: payload element 0 is its name and element 1 its APK
            // path.
            ScanState.setScanResults(state, new ArrayList<ScanResult>());
            String [] pn_pa = (String []) payload;
            String pkgName = pn_pa[0];
            String path = pn_pa[1];

            ScanResult sr = new ScanResult();

            sr.setPackageName(pkgName);
            sr.setType(0);

            sr.setTargetPath(path);

            String strJson = BEngineJNI.ScanPackage(path, BEngineHelper.getUpdateStatus(helper));

            DXLog.LOGD(ServiceCallbackController.decode(""), pkgName +
                    ServiceCallbackController.decode("") + path + ServiceCallbackController.decode("") + strJson);

            if (strJson != null && !strJson.trim().equals("")) {
                ScanResult result = BEngineHelper.parseScanResult(helper, strJson, sr);
                if (result != null) {
                    // The level and label are set only when something is found, so a clean package
                    // leaves the label unset and the list empty.
                    ScanState.setLevel(state, 13);
                    ScanState.setLabel(state, pkgName);
                    ScanState.getScanResults(state).add(result);
                }
            }
            return;
        }
        else if(ScanState.getLevel(state) == 14)
        {
            // Level 14 scans a single archive file given as a path.
            ScanState.setScanResults(state, new ArrayList<ScanResult>());
            ScanResult sr = new ScanResult();

            String scanFilePath = (String)payload;

            File scanFile = new File(scanFilePath);
            // Files shorter than 1000 bytes, and missing files (whose length reads as 0), are not
            // scanned and leave an empty list.
            if (scanFile.length() < 1000)
            {
                ScanState.setLabel(state, null);
                ScanState.getScanResults(state).clear();
                return;
            }

            if (context == null)
            {
                ScanState.setLabel(state, null);
                ScanState.getScanResults(state).clear();
                return;
            }

            PackageInfo pkgInfo;

            try {
                // The archive is parsed only to fill in the package name; if the parse returns
                // null, the scan still runs with the name unset.
                pkgInfo = context.getPackageManager().getPackageArchiveInfo(scanFilePath, PackageManager.GET_ACTIVITIES);
            }
            catch (Exception e)
            {
                ScanState.setLabel(state, null);
                ScanState.getScanResults(state).clear();
                return;
            }

            if(pkgInfo != null)
            {
                sr.setPackageName(pkgInfo.applicationInfo.packageName);
            }

            sr.setTargetPath(scanFilePath);
            String strJson;
            strJson = BEngineJNI.ScanPackage(scanFilePath, BEngineHelper.getUpdateStatus(helper));
            DXLog.LOGD(ServiceCallbackController.decode(""), sr.getPackageName() + ServiceCallbackController.decode("") + scanFilePath + ServiceCallbackController.decode("") + strJson);

            if (strJson != null && !strJson.trim().equals(""))
            {
                ScanResult result = BEngineHelper.parseScanResult(helper, strJson, sr);
                if (result != null) {
                    // The label is the scanned path only when the file was flagged; otherwise it
                    // stays unset.
                    ScanState.setLabel(state, scanFilePath);
                    ScanState.getScanResults(state).add(result);
                }
            }
            return;
        }
        else if(ScanState.getLevel(state) == 2) {

            // Level 2 is rewritten to -1 and skips the package-list build before the bulk scan.
            ScanState.setLevel(state, -1);
        }
        else if(ScanState.getLevel(state) != 5 &&
                buildPackageList(0) != 0)
        {
            // Reached when building the package list fails; the scan is abandoned without starting
            // the engine.
            ScanState.setLabel(state, null);
            ScanState.getScanResults(state).clear();
            return;
        }

        // The total defaults to 1 when the engine's count text is not an integer.
        float apicount = 1;
        String countString = BEngineJNI.CountObjects(ScanState.getLevel(state));

        try {
            apicount = Integer.parseInt(countString);
        }
        catch (Exception e) {
            DXLog.LOGE(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + e.getMessage());
        }

        ScanState.setAttempts(state, (int) apicount);

        // Starts the engine's scan for the current level; its progress is read only through the
        // polling loop below.
        BEngineJNI.ScanObjectsThread(ScanState.getLevel(state), 2);

        // The loop test runs on this starting value first, so the loop body runs only if the value
        // begins with a comma.
        String statusString = ServiceCallbackController.decode("");
        int scCnt = 0;

        // Poll the engine until its status no longer starts with ','
        while(statusString.length() > 0 && statusString.charAt(0) == ',')
        {
            BEngineHelper.bRunningAsynctask = true;
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                DXLog.LOGE(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + e.getMessage());
            }

            statusString = BEngineJNI.GetEngineStatus(BEngineHelper.getStopFlag());

            // From the fourth poll on, unless a stop was requested, each status is checked for an
            // error and then posted as progress.
            if(scCnt >= 3 && BEngineHelper.getStopFlag() != 1)
            {
                DXLog.LOGI(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + statusString);

                // An engine error replaces the status with one of two fixed values, chosen by the
                // code after the first two characters, and leaves the loop; that value is then
                // parsed as the final result.
                if (statusString.startsWith(ServiceCallbackController.decode("")))
                {
                    DXLog.LOGE(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + statusString);
                    String [] errps = statusString.substring(2).split(ServiceCallbackController.decode(""));
                    if (ServiceCallbackController.decode("").equals(errps[0])) {
                        statusString = ServiceCallbackController.decode("");
                    } else {
                        statusString = ServiceCallbackController.decode("");
                    }
                    break;
                }

                // Progress status has at most three fields: field 1 is the count done so far and
                // field 2 the current item. A status that can't be parsed this way is logged and
                // skipped rather than ending the loop.
                String [] stpval = statusString.split(ServiceCallbackController.decode(""), 3);

                try {
                    if (BEngineHelper.getStopFlag() == 0) {
                        ScanState forUpdateUI = new ScanState(helper);
                        ScanState.setLevel(forUpdateUI, 12);
                        ScanState.setAttempts(forUpdateUI, ScanState.getAttempts(state));
                        ScanState.setFlags(forUpdateUI, Integer.parseInt(stpval[1]));
                        ScanState.setLabel(forUpdateUI, stpval[2]);

                        BEngineHelper.postToMainThread(helper, forUpdateUI);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

                ++scCnt;
            }
            else
            {
                // This branch handles the first three polls and any poll made after a stop
                // request; errors are treated the same way as above.
                if (statusString.startsWith(ServiceCallbackController.decode("")))
                {
                    DXLog.LOGE(ServiceCallbackController.decode(""), ServiceCallbackController.decode("") + statusString);
                    String [] errps = statusString.substring(2).split(ServiceCallbackController.decode(""));
                    if (ServiceCallbackController.decode("").equals(errps[0])) {
                        statusString = ServiceCallbackController.decode("");
                    } else {
                        statusString = ServiceCallbackController.decode("");
                    }
                    break;
                }

                // The first three polls only count up and reset the status to a fixed value before
                // the loop test runs again.
                if (scCnt < 3)
                {
                    ++scCnt;
                    statusString = ServiceCallbackController.decode("");
                    continue;
                }

                // After a stop request the result list is replaced with an empty one while the
                // loop waits for the engine to finish.
                ScanState.setScanResults(state, new ArrayList<ScanResult>());
            }
        }

        // Final results are parsed from the last status only when no stop was requested; a stopped
        // scan keeps the empty list.
        if (BEngineHelper.getStopFlag() == 0) {
            ScanState.setScanResults(state, parseScanResults(statusString));
        }

        BEngineHelper.bRunningAsynctask = false;
    }

    @Override
    public void run()
    {
        // Catches anything runTask throws, including a NumberFormatException from result parsing,
        // so the thread never dies without notifying.
        try
        {
            runTask();
        }
        catch (Exception e)
        {
            DXLog.LOGE(ServiceCallbackController.decode(""), e.getMessage());
        }
        finally
        {
            // In finally so listeners are told on every exit path, including early returns and
            // exceptions.
            notifyListeners();
        }
    }

    /**
     * Returns the live state object, which is complete only once the listeners have been notified.
     */
    public static ScanState getState(ScanThread thread)
    {
        return thread.state;
    }

}
