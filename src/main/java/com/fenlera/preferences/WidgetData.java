/*
 * Stores widget state in the private "pref.widget" preferences file through the inherited get and
 * put helpers. The state is the last balance and point, a background color code per widget type,
 * and an event's sequence, title and URL. A single shared instance is created from the first
 * context given. setWidgetData fills the three event keys from an AdminResult in one commit.
 */
package com.fenlera.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlera.dto.AdminResult;
import com.fenlera.log.LogHelper;

public class WidgetData extends TmoneyPreferences {
    private final String TAG = WidgetData.class.getSimpleName();

    private static WidgetData mInstance = null;

    // pref.widget
    private final String PREF_WIDGET_INT_LAST_BALANCE = "WidgetLastBalance";
    private final String PREF_WIDGET_INT_LAST_POINT = "WidgetLastPoint";
    private final String PREF_WIDGET_STR_EVENT_TITLE = "WidgetEventTitle";
    private final String PREF_WIDGET_STR_EVENT_SEQ = "WidgetEventSeq";
    private final String PREF_WIDGET_STR_EVENT_URL = "WidgetEventUrl";

    private WidgetData(Context context) {
        super(context);
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("pref.widget", Context.MODE_PRIVATE);
    }

    /**
     * Returns the shared instance; the context of the first call is kept and later context
     * arguments are ignored.
     */
    public static WidgetData getInstance(Context context) {
        synchronized (WidgetData.class) {
            if (mInstance == null) {
                synchronized (WidgetData.class) {
                    if (mInstance == null) {
                        mInstance = new WidgetData(context);
                    }
                }
            }
            return mInstance;
        }
    }

    public static synchronized void initializeInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WidgetData(context);
        }
    }

    /**
     * The widget type string itself is the key, and a missing or empty value falls back to "B".
     */
    public String getBackgroundColor(String widgetType) {
        String status = getString(widgetType);
        if (status == null || status.equals("")) {
            status = "B";
        }
        return status;
    }

    public String getEventSeq() {
        return getString(PREF_WIDGET_STR_EVENT_SEQ);
    }

    public String getEventTitle() {
        return getString(PREF_WIDGET_STR_EVENT_TITLE);
    }

    public String getEventUrl() {
        return getString(PREF_WIDGET_STR_EVENT_URL);
    }

    public int getLastBalance() {
        return getInt(PREF_WIDGET_INT_LAST_BALANCE);
    }

    public int getLastPoint() {
        return getInt(PREF_WIDGET_INT_LAST_POINT);
    }

    /**
     * Writes under the widget type as key, so a type equal to one of the fixed key names above
     * would overwrite that entry.
     */
    public void setBackgroundColor(String widgetType, String status) {
        putString(widgetType, status);
    }

    public void setLastBalance(int balance) {
        LogHelper.d(TAG, ">>>>>setLastBalance:" + balance);
        putInt(PREF_WIDGET_INT_LAST_BALANCE, balance);
    }

    public void setLastPoint(int point) {
        LogHelper.d(TAG, ">>>>>setLastPoint:" + point);
        putInt(PREF_WIDGET_INT_LAST_POINT, point);
    }

    /**
     * Writes the three event keys in one editor and commits synchronously, returning whether the
     * write succeeded. The sequence is stored as "blthSno=" plus the item value, so 42 becomes
     * "blthSno=42", and the URL is always "not".
     */
    public boolean setWidgetData(AdminResult resultDTO) {
        LogHelper.i(TAG, ">>>>> EVENT_SEQ :" + resultDTO.getItem().getBlthSno());
        LogHelper.i(TAG, ">>>>> EVENT_TITLE :" + resultDTO.getItem().getBlthTtl());

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PREF_WIDGET_STR_EVENT_SEQ, "blthSno=" + resultDTO.getItem().getBlthSno());
        editor.putString(PREF_WIDGET_STR_EVENT_TITLE, resultDTO.getItem().getBlthTtl());
        editor.putString(PREF_WIDGET_STR_EVENT_URL, "not");
        boolean commitResult = editor.commit();
        LogHelper.d(TAG, ">>>>> setWidgetData ResultDTO commit : " + commitResult);

        return commitResult;
    }
}
