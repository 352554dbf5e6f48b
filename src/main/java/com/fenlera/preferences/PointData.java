/*
 * Caches loyalty-point figures for the member in the private "pref.member" preferences file and
 * reads them back as strings. One shared instance comes from getInstance or initializeInstance.
 * The setters that take a PointResult copy server fields into fixed keys, replace empty values
 * with "0", write them in one commit and return its success flag. The readers such as getPtuPoint
 * and getSchdPoint only see what the last setter or setPointDataReset stored, so a setter has to
 * run before their values mean anything.
 */
package com.fenlera.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlera.dto.PointResult;
import com.fenlera.dto.PointResultData;
import com.fenlera.log.LogHelper;

public class PointData extends TmoneyPreferences
{

	private final String TAG = PointData.class.getSimpleName();
	/**
	 * Shared instance; once created it keeps the Context it was first built with.
	 */
	private static PointData mInstance = null;

	/**
	 * Private so callers go through getInstance or initializeInstance; the preferences handle
	 * opened here is used by every batch write below.
	 */
	private PointData(final Context context)
	{
		super(context);
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences(
				"pref.member", Context.MODE_PRIVATE);
	}

	/**
	 * Builds the instance on the first call and returns that same object afterwards, ignoring the
	 * context passed on later calls. The check and creation run under the class lock, so two
	 * threads cannot each build an instance.
	 */
	public static PointData getInstance(final Context context)
	{
		synchronized (PointData.class)
		{
			if (mInstance == null)
			{
				synchronized (PointData.class)
				{
					mInstance = new PointData(context);
				}
			}
			return mInstance;
		}
	}

	/**
	 * Same lazy creation as getInstance but returns nothing, for callers that only need the
	 * instance to exist.
	 */
	public static synchronized void initializeInstance(final Context context)
	{
		if (mInstance == null)
		{
			mInstance = new PointData(context);
		}
	}

	public int getPointGiftCount()
	{
		return getInt("PointGiftCount");
	}

	public String getPtuPoint()
	{
		// The "MemberPoint" key is filled by the search setters from the result's PtuPoint field.
		return getString("MemberPoint");
	}

	public String getUsePoint()
	{
		return getString("PointUsePoint");
	}

	public String getSchdPoint()
	{
		return getString("PointSchdPoint");
	}

	/**
	 * Writes "0" to the five main point keys in one commit. PointUsePoint, MyTobeExpiPoint,
	 * PointGiftCount and the CHK_USE_TIME keys keep whatever they held. The return value is the
	 * commit result, so false means the write did not succeed.
	 */
	public boolean setPointDataReset()
	{
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("PointCumPoint", "0");
		editor.putString("MemberPoint", "0");
		editor.putString("PointRmnPoint", "0");
		editor.putString("PointExpiPoint", "0");
		editor.putString("PointSchdPoint", "0");

		boolean result = editor.commit();
		LogHelper.i(TAG, "setPointDataReset ResultDTO commit : " + result);

		return result;
	}

	public void setPointGiftCount(final int count)
	{
		putInt("PointGiftCount", count);
	}

	public boolean setPointDataPassWord(final boolean isNeedPwSet)
	{
		LogHelper.i(TAG, "NeedPwSet :" + isNeedPwSet);

		// Uses a synchronous commit rather than the shared put helpers, so the caller gets the
		// write result back.
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("NeedTmileagePw", isNeedPwSet);
		final boolean result = editor.commit();
		LogHelper.i(TAG, "setPointDataPassWord Result1MDTO commit : " + result);

		return result;
	}

	/**
	 * Stores five point values from a card lookup. Each of those five getters must return a
	 * non-null string, because length() is called on it. An empty string becomes "0": a
	 * RemainPoint of "" is saved as "0", while "120" is saved unchanged. The replacement is made
	 * on the passed PointResultData itself, so the caller's object changes too. The card number is
	 * only logged.
	 */
	public boolean setPointDataSearchCard(final PointResult data)
	{
		final PointResultData resultData = data.getResultData();
		LogHelper.i(TAG, "CardNo :" + resultData.getCardNo());
		LogHelper.i(TAG, "CumulatePoint :" + resultData.getCumulatePoint());
		LogHelper.i(TAG, "PtuPoint :" + resultData.getPtuPoint());
		LogHelper.i(TAG, "RemainPoint :" + resultData.getRemainPoint());
		LogHelper.i(TAG, "ExpinctPoint :" + resultData.getExpinctPoint());
		LogHelper.i(TAG, "SchdPoint :" + resultData.getSchdPoint());

		if (resultData.getCumulatePoint().length() == 0)
		{
			resultData.setCumulatePoint("0");
		}

		if (resultData.getPtuPoint().length() == 0)
		{
			resultData.setPtuPoint("0");
		}

		if (resultData.getRemainPoint().length() == 0)
		{
			resultData.setRemainPoint("0");
		}

		if (resultData.getExpinctPoint().length() == 0)
		{
			resultData.setExpinctPoint("0");
		}

		if (resultData.getSchdPoint().length() == 0)
		{
			resultData.setSchdPoint("0");
		}

		// All five keys go through one editor and one commit call, whose result is returned.
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("PointCumPoint", resultData.getCumulatePoint());
		editor.putString("MemberPoint", resultData.getPtuPoint());
		editor.putString("PointRmnPoint", resultData.getRemainPoint());
		editor.putString("PointExpiPoint", resultData.getExpinctPoint());
		editor.putString("PointSchdPoint", resultData.getSchdPoint());

		final boolean result = editor.commit();
		LogHelper.i(TAG, "setPointDataSearchCard ResultDTO commit : " + result);

		return result;
	}

	/**
	 * Member-lookup variant: it normalises the same five values the same way. It then also stores
	 * UsePoint and the four CHK_USE_TIME values exactly as received, with no empty-to-"0"
	 * replacement for them. The member number and ExpiSchdSum are only logged.
	 */
	public boolean setPointDataSearchMember(final PointResult data)
	{
		final PointResultData resultData = data.getResultData();
		LogHelper.i(TAG, "MemberManageNumber :"
				+ resultData.getMemberManageNo());
		LogHelper.i(TAG, "CumulatePoint :" + resultData.getCumulatePoint());
		LogHelper.i(TAG, "PtuPoint :" + resultData.getPtuPoint());
		LogHelper.i(TAG, "RemainPoint :" + resultData.getRemainPoint());
		LogHelper.i(TAG, "ExpinctPoint :" + resultData.getExpinctPoint());
		LogHelper.i(TAG, "ExpinctSchdSum :" + resultData.getExpiSchdSum());
		LogHelper.i(TAG, "SchdPoint :" + resultData.getSchdPoint());
		LogHelper.i(TAG, "UsePoint :" + resultData.getUsePoint());

		if (resultData.getCumulatePoint().length() == 0)
		{
			resultData.setCumulatePoint("0");
		}

		if (resultData.getPtuPoint().length() == 0)
		{
			resultData.setPtuPoint("0");
		}

		if (resultData.getRemainPoint().length() == 0)
		{
			resultData.setRemainPoint("0");
		}

		if (resultData.getExpinctPoint().length() == 0)
		{
			resultData.setExpinctPoint("0");
		}

		if (resultData.getSchdPoint().length() == 0)
		{
			resultData.setSchdPoint("0");
		}

		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("PointCumPoint", resultData.getCumulatePoint());
		editor.putString("MemberPoint", resultData.getPtuPoint());
		editor.putString("PointRmnPoint", resultData.getRemainPoint());
		editor.putString("PointExpiPoint", resultData.getExpinctPoint());
		editor.putString("PointSchdPoint", resultData.getSchdPoint());
		editor.putString("PointUsePoint", resultData.getUsePoint());

		// These four keys are what the getChk_use_time_* methods at the end of the class read
		// back.
		editor.putString("CHK_USE_TIME_END", resultData.getChk_use_time_end());
		editor.putString("CHK_USE_TIME_MSG", resultData.getChk_use_time_msg());
		editor.putString("CHK_USE_TIME_START", resultData.getChk_use_time_start());
		editor.putString("CHK_USE_TIME_YN", resultData.getChk_use_time_yn());

		final boolean result = editor.commit();
		LogHelper.i(TAG, "setPointDataSearchMember ResultDTO commit : "
				+ result);

		return result;
	}

	public String getPointDataTobeEXPIPoint()
	{
		// Only setPointDataSearchMemberWithExpi writes this key.
		return getString("MyTobeExpiPoint");
	}

	/**
	 * Same as setPointDataSearchMember, plus ExpiSchdSum saved under "MyTobeExpiPoint".
	 */
	public boolean setPointDataSearchMemberWithExpi(final PointResult data)
	{
		final PointResultData resultData = data.getResultData();
		LogHelper.i(TAG, "MemberManageNumber :"
				+ resultData.getMemberManageNo());
		LogHelper.i(TAG, "CumulatePoint :" + resultData.getCumulatePoint());
		LogHelper.i(TAG, "PtuPoint :" + resultData.getPtuPoint());
		LogHelper.i(TAG, "RemainPoint :" + resultData.getRemainPoint());
		LogHelper.i(TAG, "ExpinctPoint :" + resultData.getExpinctPoint());
		LogHelper.i(TAG, "ExpinctSchdSum :" + resultData.getExpiSchdSum());
		LogHelper.i(TAG, "SchdPoint :" + resultData.getSchdPoint());
		LogHelper.i(TAG, "UsePoint :" + resultData.getUsePoint());

		if (resultData.getCumulatePoint().length() == 0)
		{
			resultData.setCumulatePoint("0");
		}

		if (resultData.getPtuPoint().length() == 0)
		{
			resultData.setPtuPoint("0");
		}

		if (resultData.getRemainPoint().length() == 0)
		{
			resultData.setRemainPoint("0");
		}

		if (resultData.getExpinctPoint().length() == 0)
		{
			resultData.setExpinctPoint("0");
		}

		if (resultData.getSchdPoint().length() == 0)
		{
			resultData.setSchdPoint("0");
		}

		// Unlike the five checks above, this one also accepts null, so a missing sum is stored as
		// "0" instead of causing a failure.
		if (resultData.getExpiSchdSum() == null || resultData.getExpiSchdSum().length() == 0)
		{
			resultData.setExpiSchdSum("0");
		}

		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("PointCumPoint", resultData.getCumulatePoint());
		editor.putString("MemberPoint", resultData.getPtuPoint());
		editor.putString("PointRmnPoint", resultData.getRemainPoint());
		editor.putString("PointExpiPoint", resultData.getExpinctPoint());
		editor.putString("MyTobeExpiPoint", resultData.getExpiSchdSum());
		editor.putString("PointSchdPoint", resultData.getSchdPoint());
		editor.putString("PointUsePoint", resultData.getUsePoint());

		editor.putString("CHK_USE_TIME_END", resultData.getChk_use_time_end());
		editor.putString("CHK_USE_TIME_MSG", resultData.getChk_use_time_msg());
		editor.putString("CHK_USE_TIME_START", resultData.getChk_use_time_start());
		editor.putString("CHK_USE_TIME_YN", resultData.getChk_use_time_yn());

		final boolean result = editor.commit();
		LogHelper.i(TAG, "setPointDataSearchMemberWithExpi ResultDTO commit : "
				+ result);

		return result;
	}

	public String getChk_use_time_end() {
		// Returns what the last member-search setter stored; card search and reset leave these
		// keys untouched.
		return getString("CHK_USE_TIME_END");
	}

	public String getChk_use_time_msg() {
		return getString("CHK_USE_TIME_MSG");
	}

	public String getChk_use_time_start() {
		return getString("CHK_USE_TIME_START");
	}

	public String getChk_use_time_yn() {
		return getString("CHK_USE_TIME_YN");
	}
}
