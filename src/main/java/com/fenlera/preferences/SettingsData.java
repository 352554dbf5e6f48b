/*
 * Keeps app settings in the private "pref.setting" file: the balance push switch and limit time,
 * term-agreement flags, app and locker lock settings, and per-permission states. Agreement flags
 * are stored as "Y"/"N" strings, and each isXxx reader turns one into a boolean by comparing it
 * with "Y". The three setTermAgreeInfo overloads write the same agreement keys and also derive the
 * boolean "AlarmPush" from the notification flag. A shared instance comes from getInstance, though
 * the public constructor can also build separate objects over the same file.
 */
package com.fenlera.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.kscc.sslio.dto.response.MRKG0001ResponseDTO;

public class SettingsData extends TmoneyPreferences
{
	private static SettingsData mInstance = null;
	/**
	 * Within this class only BALANCE_CHECK_16 is used, as the default for getLimiteBalanceTime.
	 */
	public static final int BALANCE = 3000;
	public static final int BALANCE_CHECK_7 = 7;
	public static final int BALANCE_CHECK_16 = 16;
	/**
	 * Static, so every SettingsData object, including ones built with the public constructor, sees
	 * the same value.
	 */
	public static String strLockPassYN;
	public SettingsData(final Context context)
	{
		super(context);
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences(
				"pref.setting", Context.MODE_PRIVATE);
	}

	/**
	 * Creates the instance on first call under the class lock and returns it afterwards; later
	 * context arguments are ignored.
	 */
	public static SettingsData getInstance(final Context context)
	{
		synchronized (SettingsData.class)
		{
			if (mInstance == null)
			{
				synchronized (SettingsData.class)
				{
					mInstance = new SettingsData(context);
				}
			}

			return mInstance;
		}
	}

	public static synchronized void initializeInstance(final Context context)
	{
		if (mInstance == null)
		{
			mInstance = new SettingsData(context);
		}
	}

	// 잔액 알림 Push ON/OFF
	public boolean getPushBalance()
	{
		return getBoolean("BalancePush");
	}

	public void setPushBalance(boolean isOn)
	{
		putBoolean("BalancePush", isOn);
	}

	/**
	 * Yields BALANCE_CHECK_16 (16) when no time has been stored.
	 */
	public int getLimiteBalanceTime()
	{	return getInt("BalanceLimiteTime", BALANCE_CHECK_16);
	}

	public void setLimiteBalanceTime(int time)
	{
		putInt("BalanceLimiteTime", time);
	}
	// 서비스 약관 정보
	public void setTermAgreeInfoFromServicejoin(boolean isOn)
	{
		putBoolean("fromServiceJoin", isOn);
	}

	public boolean isTermAgreeInfoFromServicejoin()
	{	return getBoolean("fromServiceJoin");
	}

	public void setTermAgreeInfo(final String mrkgYN, final String alarmYN, final String nightYN)
	{
		putString("MrkgAgreeYn", mrkgYN);
		putString("NotiAgreeYn", alarmYN);
		putString("PushNgtRcvAgrmYn", nightYN);

		// TextUtils.equals makes this true only for exactly "Y": "Y" gives true, while "y", "N" or
		// null give false. This overload leaves TpoAgreeYn untouched.
		boolean isAlarmYN = TextUtils.equals("Y", alarmYN);
		putBoolean("AlarmPush", isAlarmYN);
	}

	/**
	 * Only this overload writes TpoAgreeYn; all values are copied from the response without
	 * conversion.
	 */
	public void setTermAgreeInfo(final MRKG0001ResponseDTO Result)
	{
		MRKG0001ResponseDTO.Response res= Result.getResponse();
		putString("MrkgAgreeYn", res.getMrkgRcvAgrmYn());
		putString("NotiAgreeYn", res.getPushOnffYn());
		putString("PushNgtRcvAgrmYn", res.getMrkgNgtRcvAgrmYn());
		putString("TpoAgreeYn", res.getPbtrPymNtfcAgrmYn());

		boolean isAlarmYN = TextUtils.equals("Y", res.getPushOnffYn());
		putBoolean("AlarmPush", isAlarmYN);
	}

	public void setTermAgreeInfo(final boolean isMarkingAgree, final boolean isNotiAgree, final boolean isNightAgree)
	{
		// Each boolean becomes "Y" or "N", so this path never stores any other value, and
		// AlarmPush mirrors isNotiAgree directly.
		String strMarkingAgree = (isMarkingAgree ? "Y" : "N");
		putString("MrkgAgreeYn", strMarkingAgree );

		String strNotiAgree = (isNotiAgree ? "Y" : "N");
		putString("NotiAgreeYn", strNotiAgree);

		String strNightAgree = (isNightAgree ? "Y" : "N");
		putString("PushNgtRcvAgrmYn", strNightAgree);

		putBoolean("AlarmPush", isNotiAgree);

	}

	// 서비스 약관 정보 : 마케팅 활용동의
	public String getAgreeMarketingYN()
	{
		return getString("MrkgAgreeYn");
	}

	public boolean isAgreeMarketingYN()
	{
		// A stored value other than exactly "Y", or none at all, yields false.
		return TextUtils.equals("Y", getAgreeMarketingYN());
	}

	public void setAgreeMarketingYN(String agree)
	{
		putString("MrkgAgreeYn", agree);
	}
	// 서비스 약관 정보 : 컨텐츠 수신 동의
	public String getAgreeContentYN()
	{
		return getString("NotiAgreeYn");
	}

	public boolean isAgreeContentYN()
	{
		return TextUtils.equals("Y", getAgreeContentYN());
	}

	public void setAgreeContentYN(String agree)
	{
		putString("NotiAgreeYn", agree);
	}
	// 서비스 약관 정보 : 야간알림 동의
	public String getAgreePushNightYN()
	{
		return getString("PushNgtRcvAgrmYn");
	}

	public boolean isAgreePushNightYN()
	{
		return TextUtils.equals("Y", getAgreePushNightYN());
	}

	public void setAgreePushNightYN(String agree)
	{
		putString("PushNgtRcvAgrmYn", agree);
	}
	// 서비스 약관 정보 : TPO 알림
	public String getTpoAlarmYN()
	{
		return getString("TpoAgreeYn");
	}

	public boolean isTpoAlarmYN()
	{
		return TextUtils.equals("Y", getTpoAlarmYN());
	}

	public void setTpoAlarmYN(String agree)
	{
		putString("TpoAgreeYn", agree);
	}


	// 앱 잠금 정보
	public void setLockApp(final boolean isOn)
	{
		putBoolean("AppLock", isOn);
	}

	public boolean getLockApp()
	{
		return getBoolean("AppLock");
	}

	// 기능별 permission용
	public int getPermissionState(final String strPermission)
	{
		// The permission name itself is the key, so each permission has its own entry; -1 is
		// passed as the fallback for a permission never stored.
		return getInt(strPermission, -1);
	}

	public void setPermissionState(final String strPermission, int nPermissionState)
	{
		putInt(strPermission, nPermissionState);
	}

	// 저장되지 않고 static 필드에만 보관되는 값
	public String getLockPass()
	{
		// Returns null until setLockPass is first called in this process.
		return strLockPassYN;
	}

	public void setLockPass(String strValue)
	{
		strLockPassYN = strValue;
	}

	public String getLockerLockPw()
	{return getString("LockerLockPw");
	}
	public boolean isLockerLockOn()
	{	return getBoolean("LockerLockOn");
	}
	public String getLockerMemo()
	{return getString("LockerMemo");
	}
	public void setLockerLockOn(boolean isOn)
	{	putBoolean("LockerLockOn", isOn);
	}
	public void setLockerLockPw(String strPw)
	{	putString("LockerLockPw", strPw);
	}
	public void setLockerMemo(String strMemo)
	{	putString("LockerMemo", strMemo);
	}
}
