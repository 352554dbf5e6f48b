/*
 * Runs as an invisible activity that walks a list of flagged paths one at a time and asks about
 * each in a non-cancelable dialog. Plain paths are offered for deletion. Paths with a particular
 * prefix are read as package archives, and if that package is installed, it is offered for
 * uninstall through an intent whose result resumes the walk. processNextFile drives the sequence
 * over a shared iterator and index, and it is called again by each button, by onActivityResult and
 * by each skip. When the list runs out, it prunes entries of uninstalled packages from the chosen
 * malware store, notifies the service callback and finishes.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class DialogRemoveFile extends Activity
{
    private final String TAG = DialogRemoveFile.class.getSimpleName();

    private Dialog popupDlg = null;
    /**
     * Paths to visit in order. onCreate builds the list, and onSaveInstanceState saves it whole
     * across recreation.
     */
    private List<String> removeFilePaths = null;
    /**
     * Shared cursor over removeFilePaths. onCreate starts it at index, and only processNextFile
     * advances it.
     */
    private Iterator<String> iteratorRemoveFilePaths = null;

    private String sTitle = null;
    private String sMessage = null;
    private String sAlertYes = null;
    private String sAlertNo = null;

    /**
     * Count of paths taken from the iterator, including skipped ones. The saved state stores it
     * minus one so that the current path is shown again after a restore.
     */
    private int index = 0;
    private boolean bType = true; // selects malware store 2 (true) or 4 (false)

    /**
     * Each text is a string resource looked up by name. An unknown name makes getIdentifier return
     * 0, getString then throws, and the catch turns that into an empty string. Blank or empty
     * texts then fall back to fixed texts, and last a placeholder in the message is replaced by
     * the file path.
     */
    private void loadDialogTexts(final String sRemoveFilePath)
    {
        try
        {
            sTitle = getString(getResources().getIdentifier(DroidXState.decodeString(""), DroidXState.decodeString(""), getPackageName()));
        }
        catch (Exception e)
        {
            sTitle = "";
        }
        try
        {
            sMessage = getString(getResources().getIdentifier(DroidXState.decodeString(""), DroidXState.decodeString(""), getPackageName()));
        }
        catch (Exception e)
        {
            sMessage = "";
        }
        try
        {
            sAlertYes = getString(getResources().getIdentifier(DroidXState.decodeString(""), DroidXState.decodeString(""), getPackageName()));
        }
        catch (Exception e)
        {
            sAlertYes = "";
        }
        try
        {
            sAlertNo = getString(getResources().getIdentifier(DroidXState.decodeString(""), DroidXState.decodeString(""), getPackageName()));
        }
        catch (Exception e)
        {
            sAlertNo = "";
        }

        if (sTitle == null || sTitle.trim().equals(""))
        {
            sTitle = DroidXState.decodeString("");
        }

        if (sMessage == null || sMessage.trim().equals(""))
        {
            sMessage = DroidXState.decodeString("");
        }

        if (sAlertYes == null || sAlertYes.trim().equals(""))
        {
            sAlertYes = DroidXState.decodeString("");
        }

        if (sAlertNo == null || sAlertNo.trim().equals(""))
        {
            sAlertNo = DroidXState.decodeString("");
        }

        sMessage = sMessage.replace(DroidXState.decodeString(""), sRemoveFilePath);
    }

    /**
     * Uses the same lookup and fallback scheme as loadDialogTexts, but with its own resource
     * names, and puts the application label into the message instead of a path.
     */
    private void loadDialogTextsFromResources(final String applicationName)
    {
        try
        {
            sTitle = getString(getResources().getIdentifier(DroidXState.decodeString(""), DroidXState.decodeString(""), getPackageName()));
        }
        catch (Exception e)
        {
            sTitle = "";
        }
        try
        {
            sMessage = getString(getResources().getIdentifier(DroidXState.decodeString(""), DroidXState.decodeString(""), getPackageName()));
        }
        catch (Exception e)
        {
            sMessage = "";
        }
        try
        {
            sAlertYes = getString(getResources().getIdentifier(DroidXState.decodeString(""), DroidXState.decodeString(""), getPackageName()));
        }
        catch (Exception e)
        {
            sAlertYes = "";
        }
        try
        {
            sAlertNo = getString(getResources().getIdentifier(DroidXState.decodeString(""), DroidXState.decodeString(""), getPackageName()));
        }
        catch (Exception e)
        {
            sAlertNo = "";
        }

        if (sTitle == null || sTitle.trim().equals(""))
        {
            sTitle = DroidXState.decodeString("");
        }

        if (sMessage == null || sMessage.trim().equals(""))
        {
            sMessage = DroidXState.decodeString("");
        }

        if (sAlertYes == null || sAlertYes.trim().equals(""))
        {
            sAlertYes = DroidXState.decodeString("");
        }

        if (sAlertNo == null || sAlertNo.trim().equals(""))
        {
            sAlertNo = DroidXState.decodeString("");
        }

        sMessage = sMessage.replace(DroidXState.decodeString(""), applicationName);
    }

    /**
     * Calling overridePendingTransition(0, 0) right after finish suppresses the exit animation, so
     * the transparent activity closes without a visible transition.
     */
    private void finishDialog()
    {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Each call does one of three things: shows exactly one dialog, skips by recursing, or ends
     * the activity. The recursion gets one level deeper for each consecutive skipped entry.
     */
    private void processNextFile()
    {
        if (removeFilePaths != null && iteratorRemoveFilePaths.hasNext())
        {
            String nextFile = iteratorRemoveFilePaths.next();
            // Incremented as soon as a path is taken, so index includes the path now on screen.
            index++;

            // Prefixed paths are treated as package archives. getPackageArchiveInfo returns null
            // when the file can't be parsed, and getPackageInfo throws when the package isn't
            // installed. Both cases skip to the next path without a dialog.
            if (nextFile.startsWith(DroidXState.decodeString("")))
            {
                PackageInfo targetApp = getPackageManager().getPackageArchiveInfo(nextFile, 0);
                if (targetApp == null)
                {
                    processNextFile();
                }
                else
                {
                    try
                    {
                        getPackageManager().getPackageInfo(targetApp.packageName, 0);
                        confirmPackageRemoval(targetApp.packageName);
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        processNextFile();
                    }
                }
            }
            else
            {
                showRemoveFileDialog(nextFile);
            }
        }
        else
        {
            // Parallel lists: position i in list holds the package name for the store key at
            // position i in pathslist. Collecting first and removing afterwards avoids modifying
            // the map while its entrySet is being iterated.
            List<String> list = new ArrayList<String>();
            List<String> pathslist = new ArrayList<String>();

            // drop entries whose package is no longer installed
            if (bType == true)
            {
                // bType chooses store 2 or store 4; the else branch repeats the same pruning for
                // store 4.
                Map<String, ScanResult> mapResultMalware = GlobalValues.getMalwareStore(2);
                for (Map.Entry<String, ScanResult> entry : mapResultMalware.entrySet())
                {
                    ScanResult scanResult = entry.getValue();
                    String apkPath = entry.getKey();
                    if (apkPath.startsWith(DroidXState.decodeString("")))
                    {
                        String packageName = scanResult.getPackageName();
                        list.add(packageName);
                        pathslist.add(entry.getKey());
                    }
                }
                for (int i = 0; pathslist.size() > i; i++)
                {
                    try
                    {
                        String packageName = list.get(i);
                        getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        mapResultMalware.remove(pathslist.get(i));
                    }
                }

            }
            else
            {
                Map<String, ScanResult> mapResultMalware = GlobalValues.getMalwareStore(4);
                for (Map.Entry<String, ScanResult> entry : mapResultMalware.entrySet())
                {
                    ScanResult scanResult = entry.getValue();
                    String apkPath = entry.getKey();
                    if (apkPath.startsWith(DroidXState.decodeString("")))
                    {
                        String packageName = scanResult.getPackageName();
                        list.add(packageName);
                        pathslist.add(entry.getKey());
                    }
                }
                for (int i = 0; pathslist.size() > i; i++)
                {
                    try
                    {
                        String packageName = list.get(i);
                        getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        mapResultMalware.remove(pathslist.get(i));
                    }
                }
            }

            // Tells the callback, through bType, which store was processed, before the activity
            // finishes.
            if (ServiceCallbackController.getServiceCallback() != null)
            {
                ServiceCallbackController.getServiceCallback().onDialogRemoveFileRemoveNextFile(bType);
            }

            finishDialog();
        }
    }

    /**
     * Looks the package up again because it may have gone since processNextFile checked it. If it
     * is gone, the walk skips on.
     */
    private void confirmPackageRemoval(final String packageName)
    {
        ApplicationInfo applicationInfo;
        try
        {
            applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            processNextFile();
            return;
        }

        if (applicationInfo != null)
        {
            String applicationName = applicationInfo.loadLabel(getPackageManager()).toString();
            loadDialogTextsFromResources(applicationName);

            // No dialog is built while the activity is finishing, and the walk stops here without
            // calling processNextFile.
            if (!isFinishing())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(DialogRemoveFile.this);

                builder.setTitle(sTitle);
                builder.setMessage(sMessage);
                builder.setPositiveButton(sAlertYes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Re-checks at click time that the package still exists. If it was
                        // uninstalled in the meantime, the dialog closes and the walk continues
                        // instead of requesting an uninstall.
                        try
                        {
                            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
                            applicationInfo.loadLabel(getPackageManager()).toString();
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            dialog.dismiss();
                            advanceToNextFile(DialogRemoveFile.this);
                            return;
                        }
                        catch (Exception e)
                        {
                            dialog.dismiss();
                            advanceToNextFile(DialogRemoveFile.this);
                        }

                        // The data URI is a scheme plus the package name. Request code 1 is what
                        // onActivityResult matches to resume the walk, whatever the result code
                        // is.
                        Intent packageIntent = new Intent(RootingResult.decodeString(""));
                        packageIntent.setData(Uri.fromParts(RootingResult.decodeString(""), packageName, null));

                        startActivityForResult(packageIntent, 1);
                    }
                });
                builder.setNegativeButton(sAlertNo, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                        advanceToNextFile(DialogRemoveFile.this);
                    }
                });
                // Non-cancelable, so back presses and outside taps can't dismiss it. A dismissal
                // like that would run neither button, and the walk would stall.
                builder.setCancelable(false);

                popupDlg = builder.create();
                popupDlg.show();
            }
        }
        else
        {
            processNextFile();
            return;
        }
    }

    /**
     * Asks whether to delete one plain file. On confirm, the file is deleted directly; if that
     * fails, the delete is retried on the canonical path, which resolves relative parts and
     * symbolic links. Only a successful delete removes the entry, keyed by the original path, from
     * store 2 or 4 according to bType. Either button then moves on to the next path.
     */
    private void showRemoveFileDialog(final String sRemoveFilePath)
    {

        loadDialogTexts(sRemoveFilePath);

        if (!isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(DialogRemoveFile.this);

            builder.setTitle(sTitle);
            builder.setMessage(sMessage);
            builder.setPositiveButton(sAlertYes, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    File fileToRemove = new File(sRemoveFilePath);

                    if (fileToRemove.delete() == false)
                    {
                        try
                        {
                            // getCanonicalFile can throw IOException; it is printed, and the store
                            // entry is kept.
                            fileToRemove = fileToRemove.getCanonicalFile();
                            if (fileToRemove.delete())
                            {
                                // remove from the malware result list
                                if (isMalwareType(DialogRemoveFile.this) == true)
                                {
                                    Map<String, ScanResult> mapResultMalware = GlobalValues.getMalwareStore(2);
                                    mapResultMalware.remove(sRemoveFilePath);
                                }
                                else
                                {
                                    Map<String, ScanResult> mapResultMalware = GlobalValues.getMalwareStore(4);
                                    mapResultMalware.remove(sRemoveFilePath);
                                }
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        if (isMalwareType(DialogRemoveFile.this) == true)
                        {
                            Map<String, ScanResult> mapResultMalware = GlobalValues.getMalwareStore(2);
                            mapResultMalware.remove(sRemoveFilePath);
                        }
                        else
                        {
                            Map<String, ScanResult> mapResultMalware = GlobalValues.getMalwareStore(4);
                            mapResultMalware.remove(sRemoveFilePath);
                        }
                    }
                    advanceToNextFile(DialogRemoveFile.this);
                }
            });
            builder.setNegativeButton(sAlertNo, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    advanceToNextFile(DialogRemoveFile.this);
                }
            });
            builder.setCancelable(false);

            popupDlg = builder.create();
            popupDlg.show();
        }
    }

    /**
     * Returns the most recently created dialog, or null before any dialog was shown.
     */
    public Dialog getDialog()
    {
        return popupDlg;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        DXLog.LOGD(DroidXState.decodeString(""), DroidXState.decodeString("") + resultCode + DroidXState.decodeString("") + requestCode);
        if (requestCode == 1)
        {
            // Do something after uninstalling a package.
            processNextFile();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Removing the title and using a transparent, undimmed background leave only the
        // AlertDialog visible. requestWindowFeature has to run before content is added, and
        // addContentView adds content below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Set width,height of RemoveFileDialog layout
        LinearLayout mLayout = new LinearLayout(DialogRemoveFile.this);
        // The placeholder layout spans the full display size in pixels.
        DisplayMetrics display = DialogRemoveFile.this.getApplicationContext().getResources().getDisplayMetrics();
        int width = display.widthPixels;
        int height = display.heightPixels;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        this.addContentView(mLayout, layoutParams);

        removeFilePaths = new ArrayList<String>();

        // A saved state restores the store choice, the position and the list. Otherwise the intent
        // decides: an action string is taken as the single path to process, and without one every
        // key of store 2 or 4 is queued, chosen by the boolean extra, which defaults to true.
        if (savedInstanceState != null)
        {
            this.bType = savedInstanceState.getBoolean(DroidXState.decodeString(""));
            this.index = savedInstanceState.getInt(DroidXState.decodeString(""));
            this.removeFilePaths = savedInstanceState.getStringArrayList(DroidXState.decodeString(""));
        }
        else
        {
            this.bType = getIntent().getBooleanExtra(DroidXState.decodeString(""), true);
            this.index = 0;

            if (getIntent().getAction() != null)
            {
                DXLog.LOGD(TAG, DroidXState.decodeString("") + getIntent().getAction());
                DXLog.LOGD(TAG, DroidXState.decodeString("") + bType);
                this.removeFilePaths.add(getIntent().getAction());
            }
            else
            {
                if (bType == true)
                {
                    Map<String, ScanResult> mapResultMalware = GlobalValues.getMalwareStore(2);
                    for (Map.Entry<String, ScanResult> entry : mapResultMalware.entrySet())
                    {
                        this.removeFilePaths.add(entry.getKey());
                    }
                }
                else
                {
                    Map<String, ScanResult> mapResultMalware = GlobalValues.getMalwareStore(4);
                    for (Map.Entry<String, ScanResult> entry : mapResultMalware.entrySet())
                    {
                        this.removeFilePaths.add(entry.getKey());
                    }
                }
            }
        }

        // Resumes at the restored position; a fresh start begins at 0.
        iteratorRemoveFilePaths = removeFilePaths.listIterator(index);

        // An empty list finishes at once, so no pruning happens and the service callback isn't
        // called.
        if (removeFilePaths == null || removeFilePaths.isEmpty())
        {
            finishDialog();
        }
        else
        {
            processNextFile();
        }
    }

    /**
     * Static helpers let the anonymous listeners reach the private method and field through the
     * activity instance.
     */
    public static void advanceToNextFile(DialogRemoveFile activity)
    {
        activity.processNextFile();
    }

    public static boolean isMalwareType(DialogRemoveFile activity)
    {
        return activity.bType;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean(DroidXState.decodeString(""), this.bType);
        // Saves index - 1 because index was already incremented for the path on screen. For
        // example, index 3 saves 2, listIterator(2) then returns the third path first, and
        // processNextFile sets index back to 3.
        outState.putInt(DroidXState.decodeString(""), this.index - 1);
        // Saves a copy, so later changes to the field don't affect the bundle.
        outState.putStringArrayList(DroidXState.decodeString(""), new ArrayList<String>(this.removeFilePaths));
    }
}
