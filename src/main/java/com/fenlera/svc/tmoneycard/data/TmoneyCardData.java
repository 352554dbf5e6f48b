/*
 * Holds one shared record of card state for the whole process: the card number, the balance,
 * recent purse records and raw transaction byte arrays, plus a load-method string and a plate card
 * number used for charging. The single instance is created lazily with double-checked locking. The
 * list getters never return null, and the list setters ignore null or empty input, so the previous
 * contents stay in place. clear() resets the first four values only while the clear option is
 * true, which is the default.
 */
package com.fenlera.svc.tmoneycard.data;

import com.soldarix.apdu.TmoneyApduResPurse;

import java.util.ArrayList;

public class TmoneyCardData {
    private final String TAG = TmoneyCardData.class.getSimpleName();
    /**
     * volatile makes the fully built instance visible to threads that take the unsynchronized null
     * check in getInstance.
     */
    private static volatile TmoneyCardData mInstance = null;

    private String mTmoneyCardNumber = null;
    private int mTmoneyCardBalance;
    private ArrayList<TmoneyApduResPurse> mRecentList = null;
    private ArrayList<byte[]> mTransList = null;
    private String mStrLoadMethodFrom = null;
    private String mPlateCardNumberForCharge = null;

    private boolean mIsClear = true;

    private TmoneyCardData() {
        // Starts as an empty string, but clear() sets it to null, so getTmoneyCardNumber can
        // return null after a clear.
        this.mTmoneyCardNumber = new String();
        this.mTmoneyCardBalance = 0;
    }

    public static TmoneyCardData getInstance() {
        if (mInstance == null)
            synchronized (TmoneyCardData.class) {
                if (mInstance == null)
                    mInstance = new TmoneyCardData();
            }
        return mInstance;
    }

    /**
     * Leaves the load-method string, the plate card number and the clear option itself as they
     * are; after setClearOption(false), this call changes nothing.
     */
    public void clear() {
        if (mIsClear) {
            mTmoneyCardNumber = null;
            mTmoneyCardBalance = 0;
            mRecentList = null;
            mTransList = null;
        }
    }

    /**
     * When there are no records it returns a new empty list, so additions to that list are not
     * stored; otherwise it hands back the live list.
     */
    public ArrayList<TmoneyApduResPurse> getRecentList() {
        if (mRecentList == null || mRecentList.size() <= 0)
            return new ArrayList<TmoneyApduResPurse>();
        else
            return mRecentList;
    }

    public String getStrLoadMethodFrom() {
        return mStrLoadMethodFrom;
    }

    public int getTmoneyCardBalance() {
        return mTmoneyCardBalance;
    }

    public String getTmoneyCardNumber() {
        return mTmoneyCardNumber;
    }

    public ArrayList<byte[]> getTransList() {
        if (mTransList == null || mTransList.size() <= 0)
            return new ArrayList<byte[]>();
        else
            return mTransList;
    }

    public String getmPlateCardNumberForCharge() {
        return mPlateCardNumberForCharge;
    }

    public void setClearOption(boolean bClear) {
        this.mIsClear = bClear;
    }

    /**
     * Replaces the stored contents with a copy of the argument's elements; a null or empty
     * argument leaves the old list untouched, so only clear() can empty it.
     */
    public void setRecentList(ArrayList<TmoneyApduResPurse> recentList) {

        if (recentList != null && recentList.size() > 0) {
            if (mRecentList == null)
                mRecentList = new ArrayList<TmoneyApduResPurse>(
                        recentList.size());

            mRecentList.clear();
            mRecentList.addAll(recentList);
        }
    }

    public void setStrLoadMethodFrom(String strLoadMethodFrom) {
        this.mStrLoadMethodFrom = strLoadMethodFrom;
    }

    public void setTmoneyCardBalance(int tmoneyCardBalance) {
        this.mTmoneyCardBalance = tmoneyCardBalance;
    }

    public void setTmoneyCardNumber(String tmoneyCardNumber) {
        this.mTmoneyCardNumber = tmoneyCardNumber;
    }

    public void setTransList(ArrayList<byte[]> transList) {

        if (transList != null && transList.size() > 0) {
            // The size is only an initial capacity hint; clear and addAll below still replace the
            // stored contents entirely.
            if (mTransList == null)
                mTransList = new ArrayList<byte[]>(transList.size());

            mTransList.clear();
            mTransList.addAll(transList);
        }
    }

    public void setmPlateCardNumberForCharge(String mPlateCardNumberForCharge) {
        this.mPlateCardNumberForCharge = mPlateCardNumberForCharge;
    }
}
