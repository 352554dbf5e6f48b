/*
 * Builds paths under the app's internal files directory, and deletes or reads whole files there as
 * text. Paths are made by plain string joining, so each file name passed in has to start with a
 * separator, as the card list constant does.
 */
package com.fenlera.content;

import android.content.Context;

import com.fenlera.log.LogHelper;

import java.io.File;
import java.io.FileInputStream;

public class FileManagerTask {
    private static final String TAG = FileManagerTask.class.getSimpleName();
    private Context context;

    public static final String PRE_POST_CARD_NAME = "/card_list.json";

    public FileManagerTask(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }


    /**
     * Returns whether the file still exists after the delete attempt, so false means it is gone or
     * was never there.
     */
    public static boolean deleteFile(Context context, String fileName) {
        File file = new File(getFilePath(context, fileName));
        if (file.exists()) {
            file.delete();
        }
        return file.exists();
    }

    public static String getFilePath(Context context, String fileName) {
        // Example: a files directory of /data/x/files and "/card_list.json" give
        // /data/x/files/card_list.json, while a name without a leading slash would be glued onto
        // the directory name.
        return context.getFilesDir().getPath() + fileName;
    }


    private static String readTextFile(Context context, String fileName, String charset) {
        try {
            File file = new File(getFilePath(context, fileName));
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from available() and filled with one read call, then decoded
            // with the given charset.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            fis.close();

            return new String(data, charset);

        } catch (Exception e) {
            // Any failure, such as a missing file or an unknown charset, is logged and the method
            // returns an empty string instead of throwing.
            LogHelper.e(TAG, "readTextFile Exception::" + e.getMessage());
        }
        return "";
    }

    public static String readTextUtf8(Context context, String fileName) {
        return readTextFile(context, fileName, "utf-8");
    }


}
