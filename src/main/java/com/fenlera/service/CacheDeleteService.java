/*
 * Deletes the files under the Tmoney/mtmoney folder of the external files directory. It does this
 * on an IntentService worker thread while shown as a foreground service. clearApplicationCache
 * recurses into subdirectories and deletes their files but keeps the directories themselves, and a
 * null argument falls back to the internal cache directory.
 */
package com.fenlera.service;

import android.app.IntentService;
import android.content.Intent;

import com.fenlera.log.LogHelper;
import com.fenlera.utils.ServiceUtil;

import java.io.File;

public class CacheDeleteService extends IntentService {
    private final String TAG = CacheDeleteService.class.getSimpleName();

    private final int FOREGROUND_NOTIFICATION_ID = 1847293931;

    public CacheDeleteService() {
        super(CacheDeleteService.class.getSimpleName());
    }

    private void clearApplicationCache(File dir) {
        if (dir == null) {
            dir = getCacheDir();
        }
        LogHelper.e(TAG, "dir:" + dir.toString() + ",name:" + dir.getName());
        // listFiles returns null for a missing or unreadable directory. The exception that follows
        // is swallowed by the empty catch, which ends this level quietly, as does a file that
        // fails to delete.
        File[] children = dir.listFiles();

        try {
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) {
                    clearApplicationCache(children[i]);
                } else {
                    children[i].delete();
                }
            }
        }
        catch(Exception e) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID,this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ServiceUtil.stopForeground(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogHelper.e(TAG, "onHandleIntent");

        // Only this folder is cleared, not getCacheDir, because a non-null directory is passed in.
        clearApplicationCache(new File(getExternalFilesDir(""), "Tmoney/mtmoney"));
    }
}
