/*
 * Keeps a schedule of time windows in the private "pref.tpo" preferences file and decides from the
 * clock whether a scheduled run is due now. The schedule is a string of "^"-separated sections,
 * each "interval|HHMM|HHMM". The constructor and setTpoRunTime parse it into a list of
 * TPOSectionInfo whose start times are moved earlier by a per-device offset. getTpoRunTimeInterval
 * finds the window holding the current time, and isTpoRunTime combines it with a persisted call
 * counter. isFirst tests whether the time falls within three minutes after a window start. Purse,
 * trans, the first flag and the counter are cached in fields, and their setters also write them to
 * the file.
 */
package com.fenlera.preferences;

import android.content.Context;

import com.fenlera.dto.TPOSectionInfo;
import com.fenlera.log.LogHelper;
import com.fenlera.view.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class TpoData extends TmoneyPreferences {
    private final String TAG = TpoData.class.getSimpleName();

    private static volatile TpoData mInstance = null;

    private final String PREF_TPO = "pref.tpo";
    /**
     * Default schedule used when none is stored. addTPOSectionInfo skips any section with exactly
     * this start 0300 and end 0330, so the default yields an empty list and never a run time.
     */
    private final String TPO_DEFAULT_SECTIONS = "1|0300|0330";
    /**
     * Length in minutes of the window after a section start in which isFirst returns true.
     */
    private final int TPO_FIRST_FLAG_Y_MINUTE = 3;

    /**
     * Parsed sections with start times already shifted. It stays null until a non-empty schedule
     * is parsed, and is left unchanged when an empty schedule is set.
     */
    private List<TPOSectionInfo> mTPOSectionInfoList;

    private String mPurse;
    private String mTrans;
    private boolean mIsTpoFirstFlag = false;
    /**
     * In-memory copy of the persisted counter that isTpoRunTime advances; setTpoRunIntervalCnt
     * keeps it in step with the stored value.
     */
    private int mTpoRunIntervalCnt = 0;

    private TpoData(Context context) {
        super(context);
        // mContext must be set before refreshTPOSectionInfoList runs, because that call reads the
        // card number through TmoneyData using it.
        mContext = context;
        mSharedPreferences = context.getSharedPreferences(PREF_TPO, Context.MODE_PRIVATE);
        mIsTpoFirstFlag = mSharedPreferences.getBoolean("TpoFirstFlag", false);
        mPurse = mSharedPreferences.getString("TPO_PURSE", "");
        mTrans = mSharedPreferences.getString("TPO_TRANS", "");
        refreshTPOSectionInfoList(mSharedPreferences.getString("TpoRunTime", TPO_DEFAULT_SECTIONS));
        mTpoRunIntervalCnt = mSharedPreferences.getInt("TpoRunIntervalCnt", 0);
    }

    /**
     * The first context passed creates the instance, and the context arguments of later calls are
     * ignored.
     */
    public static TpoData getInstance(Context context) {
        synchronized (TpoData.class) {
            if (mInstance == null) {
                synchronized (TpoData.class) {
                    if (mInstance == null) {
                        mInstance = new TpoData(context);
                    }
                }
            }
            return mInstance;
        }
    }

    public static synchronized void initializeInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TpoData(context);
        }
    }

    /**
     * Math.random() is in [0,1), so the truncated product is 0..n2-n1 and the result is n1..n2
     * inclusive; for 1 and 60 it is 1..60.
     */
    private int randomRange(int n1, int n2) {
        return (int) (Math.random() * (n2 - n1 + 1)) + n1;
    }

    /**
     * Rebuilds the section list from a schedule string. A null or empty string returns early and
     * leaves the previous list in place.
     */
    private void refreshTPOSectionInfoList(String sections) {
        LogHelper.e(TAG, "refreshTPOSectionInfoList tpoRunTime:" + sections);
        if (sections == null || sections.length() <= 0) {
            return;
        }
        // The offset is computed once per refresh and applied to every section, so all windows
        // move by the same number of minutes.
        int tpoStartMinuteTerm = getTPOSectionStartMinute();
        mTPOSectionInfoList = new ArrayList<TPOSectionInfo>();

        StringTokenizer st = new StringTokenizer(sections, "^");
        String sectionElement;
        while (st.hasMoreTokens()) {
            sectionElement = st.nextToken();
            addTPOSectionInfo(sectionElement, tpoStartMinuteTerm);
        }
    }

    /**
     * Parses one "interval|HHMM|HHMM" section. Fewer than three fields, or a start shorter than
     * four characters, throws before the try block and ends the whole refresh.
     */
    private void addTPOSectionInfo(String section, int tpoStartMinuteTerm) {
        TPOSectionInfo tpoSectionInfo = new TPOSectionInfo();
        StringTokenizer st = new StringTokenizer(section, "|");
        String interval = (String)st.nextElement();
        String start = (String)st.nextElement();
        String end = (String)st.nextElement();

        LogHelper.e(TAG, "addTPOSectionInfo(input) interval:" + interval + ",start:" + start + ",end:" +end);

        // default section skip
        if (TPO_DEFAULT_SECTIONS.split("[|]")[1].equals(start) && TPO_DEFAULT_SECTIONS.split("[|]")[2].equals(end)) {
            LogHelper.e(TAG, "addTPOSectionInfo skip");
            return;
        }

        int startHour = Utils.getParseInt(start.substring(0, 2));
        int startMinute = Utils.getParseInt(start.substring(2, 4));
        // Only hour and minute are set on today's calendar, so subtracting the offset wraps across
        // midnight: start 0010 with offset 30 gives 23:40. The end time is not shifted.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE, startMinute);
        cal.add(Calendar.MINUTE, tpoStartMinuteTerm * (-1));

        int tpoStartHour = cal.get(Calendar.HOUR_OF_DAY);
        int tpoStartMinute = cal.get(Calendar.MINUTE);

        LogHelper.e(TAG, "addTPOSectionInfo(set) interval:" + interval + ",start:" + start + ",end:" +end);

        try {
            tpoSectionInfo.setInterval(Utils.getParseInt(interval));
            tpoSectionInfo.setStartHour(tpoStartHour);
            tpoSectionInfo.setStartMinute(tpoStartMinute);
            tpoSectionInfo.setEndHour(Utils.getParseInt(end.substring(0, 2)));
            tpoSectionInfo.setEndMinute(Utils.getParseInt(end.substring(2, 4)));
            mTPOSectionInfoList.add(tpoSectionInfo);
        } catch(Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    /**
     * Gives the minutes by which section starts move earlier. Without a 16-character card number
     * it is random in 1..60. Otherwise it multiplies the last four digits, skipping 0 and 1, and
     * takes the result modulo 59: a card ending 2305 gives 5*3*2=30, and one ending 9999 gives
     * 6561 % 59 = 12. Digits 2..9 have no factor 59, so this path gives 1..58.
     */
    private int getTPOSectionStartMinute() {
        String cardNumber = TmoneyData.getInstance(mContext).getCardNumber();
        int mod = 1;
        if (cardNumber == null || cardNumber.length() != 16) {
            try {
                return randomRange(1, 60);
            } catch(Exception e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                return mod;
            }
        }

        // product of the last four digits (ignoring 0 and 1)
        for (int idx = cardNumber.length(); (idx >= 13); idx--) {
            try {
                int temp = Utils.getParseInt(cardNumber.substring(idx - 1, idx));
                if (temp > 1) {
                    mod *= temp;
                }
            } catch(Exception e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
        }

        try {
            mod = (mod % 59);
        } catch(Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        return mod;
    }

    public String getPurse() {
        return mPurse;
    }

    public int getTpoRunIntervalCnt() {
        return mTpoRunIntervalCnt;
    }

    /**
     * Returns the raw stored schedule string, not the parsed list.
     */
    public String getTpoRunTime() {
        return getString("TpoRunTime");
    }

    // 현재시간이 정보를 보낼 시간고 매칭되는지 처리하는 함수
    public int getTpoRunTimeInterval() {
        if (mTPOSectionInfoList == null || mTPOSectionInfoList.size() < 1) {
            LogHelper.e(TAG, "isTPORunTime false");
            return -1;
        }

        TPOSectionInfo tpoSectionInfo = null;
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        LogHelper.e(TAG, "isTPORunTime NOW hour:" + hour+", minute:" + minute);

        for (int i = 0; i < mTPOSectionInfoList.size(); i++) {
            TPOSectionInfo info = mTPOSectionInfoList.get(i);
            // An hour matches when it lies between the start and end hour. For a window crossing
            // midnight (start hour greater than end hour, e.g. 23 to 01), it matches when it is at
            // or after the start or at or before the end.
            if ((info.getStartHour() <= hour && hour <= info.getEndHour())
                    || (info.getStartHour() > info.getEndHour() && (hour >= info.getStartHour() || hour <= info.getEndHour()))) {
                // Within a matching hour the minutes decide at the edges. In the start hour the
                // minute must be strictly after the start minute, and in the end hour strictly
                // before the end minute. For 08:30-10:00, 08:30 and 10:00 do not match, while
                // 08:31 and 09:59 do.
                if (info.getStartHour() == hour) {
                    if (minute > info.getStartMinute() && (hour != info.getEndHour() || minute < info.getEndMinute())) {
                        tpoSectionInfo = info;
                        break;
                    }
                } else if (hour == info.getEndHour()) {
                    if (minute < info.getEndMinute()) {
                        tpoSectionInfo = info;
                        break;
                    }
                } else {
                    tpoSectionInfo = info;
                    break;
                }
            }
        }

        if (tpoSectionInfo != null) {
            LogHelper.e(TAG, "TPO_START_HOUR:" + tpoSectionInfo.getStartHour() + ",TPO_START_MINUTE:" + tpoSectionInfo.getStartMinute() + ",TPO_END_HOUR:" + tpoSectionInfo.getEndHour() + ",TPO_END_MINUTE:" + tpoSectionInfo.getEndMinute());
            return tpoSectionInfo.getInterval();
        }

        return -1;
    }

    public String getTrans() {
        return mTrans;
    }

    /**
     * True when the current time is within the first-flag window of any section start.
     */
    public boolean isFirst() {
        if (mTPOSectionInfoList != null) {
            for (int i = 0; i < mTPOSectionInfoList.size(); i++) {
                TPOSectionInfo info = mTPOSectionInfoList.get(i);
                if (isFirst(info.getStartHour(), info.getStartMinute())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares now against today's date at the given hour and minute, with seconds taken from the
     * current time, and against that point plus three minutes. Both ends are inclusive.
     */
    public boolean isFirst(int hour, int minute) {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        LogHelper.e(TAG, "isFirst nowTime:" + nowTime);
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, hour);
        startCal.set(Calendar.MINUTE, minute);
        long startTime = startCal.getTimeInMillis();
        LogHelper.e(TAG, "isFirst startTime:" + startTime);
        startCal.add(Calendar.MINUTE, TPO_FIRST_FLAG_Y_MINUTE);
        long startMaxTime = startCal.getTimeInMillis();
        LogHelper.e(TAG, "isFirst startMaxTime:" + startMaxTime);
        if (startTime <= nowTime && nowTime <= startMaxTime) {
            return true;
        }

        return false;
    }

    public boolean isTpoFirstFlag() {
        return mIsTpoFirstFlag;
    }

    /**
     * Returns true only on every interval-th call made inside a window, counting calls in the
     * persisted counter. With interval 3 and count 0, calls one and two store 1 and 2 and return
     * false. Call three reaches 3, resets the count to 0 and returns true. With interval 1 the
     * count stays 0 and every call inside a window returns true.
     */
    public boolean isTpoRunTime() {
        int tpoRunTimeInterval = getTpoRunTimeInterval();
        if (-1 == tpoRunTimeInterval) {
            return false;
        }

        int originCnt = getTpoRunIntervalCnt();
        int tempCnt = originCnt + 1;
        if (tempCnt < tpoRunTimeInterval) {
            setTpoRunIntervalCnt(tempCnt);
            LogHelper.d(TAG, ">>>>> increase tpo cnt:" + tempCnt + ", interval:" + tpoRunTimeInterval);
            return false;
        }

        // When tempCnt is 1 the stored count is already 0, so the reset write is left out.
        if (tempCnt > 1) {
            setTpoRunIntervalCnt(0);
        }

        return true;
    }

    // tpo 데이터를 설정하는 함수
    public void setTpoData(String purse, String trans) {
        LogHelper.e(TAG, "setTpoData purse:" + purse + ",trans:" + trans);
        this.mPurse = purse;
        this.mTrans = trans;
        putString("TPO_PURSE", purse);
        putString("TPO_TRANS", mTrans);
    }

    public void setTpoFirstFlag(boolean flag) {
        this.mIsTpoFirstFlag = flag;
        putBoolean("TpoFirstFlag", flag);
    }

    public void setTpoRunIntervalCnt(int cnt) {
        this.mTpoRunIntervalCnt = cnt;
        putInt("TpoRunIntervalCnt", cnt);
    }

    // 정보를 보낼 시간 설정하는 함수
    public void setTpoRunTime(String sections) {
        putString("TpoRunTime", sections);
        refreshTPOSectionInfoList(sections);
        setTpoRunIntervalCnt(0);
    }

    /**
     * AGREE and ON share "Y", and DISAGREE and OFF share "N", so get() and equals(String) cannot
     * tell these pairs apart.
     */
    public enum TpoStatus {
        AGREE("Y"),
        DISAGREE("N"),
        UNDER14("U"),
        ON("Y"),
        OFF("N")
        ;

        private String mStatus = "";

        private TpoStatus() {
        }

        private TpoStatus(String status) {
            this.mStatus = status;
        }

        /**
         * Overloads rather than overrides Object.equals: it compares the status code with a
         * string, so TpoStatus.ON.equals("Y") is true.
         */
        public boolean equals(String str) {
            if (mStatus == null) {
                return false;
            }
            return mStatus.equals(str);
        }

        public String get() {
            return mStatus;
        }
    }
}
