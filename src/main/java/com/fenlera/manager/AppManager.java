/*
 * Keeps app-wide helpers behind a lazily created singleton. The first getInstance runs init, which
 * stores the context, the resources and five helper objects in static fields; the getters hand
 * these out until Destroy clears them. It also throttles error-log uploads, checks a configured
 * pause window for mileage transfers, maps a resource index to store names, and supplies an input
 * filter and a font helper.
 */
package com.fenlera.manager;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldarix.utils.helper.AppInfoHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.function.PaycoFunction;
import com.fenlera.function.SettingFunction;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.instance.TRDR0015Instance;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.PointData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.service.LiveCheckService;
import com.fenlera.view.FontChangeCrawler;
import com.fenlera.view.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppManager {
	/** 로그 출력용 */
	private final String TAG = this.getClass().getSimpleName();
	private static volatile AppManager m_instance;

	public static final int USE_GPLAY = 0;
	public static final int USE_TSTORE = 1;
	public static final int USE_OLLEH = 2;
	public static final int USE_OZSTORE = 3;

	/**
	 * Index into the two store-name arrays, read in init. Each array has four entries, so any
	 * value outside 0 to 3 makes getUpdateStoreName and getReleaseStoreName throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int updateInstallStore = 0;

	private static Resources mResources;
	private static String buildDate;

	public enum EBUILD_TYPE {
		EBUILD_TYPE_00_DEBUG,        // 1. 디버그버전
		EBUILD_TYPE_01_GOOGLE,        // 2. 구글마켓용
		EBUILD_TYPE_02_TELECOM        // 3. 이통사용
	}

	private   EBUILD_TYPE   m_eBuildType    = EBUILD_TYPE.EBUILD_TYPE_01_GOOGLE;

	private   static   PaycoFunction   m_paycoMgr  = null;
	private   static   SettingFunction   m_settingFunction  = null;
	private   static   ReferenceManager   m_referenceMgr  = null;
	private   static   BrowserManager   m_browserMgr  = null;
	private   static   GoMenuManager   m_goMenuMgr  = null;

	private   static   Context       mContext     = null;
	private   boolean               m_bAppFinish = false;

	public static AppManager getInstance(Context context) {
		if( null == m_instance )
		{
			synchronized( AppManager.class )
			{
				if( null == m_instance )
				{
					m_instance = new AppManager();
					// init runs only when the instance is first created, so the context given by
					// later callers is ignored. A direct call to the public init still replaces
					// every helper.
					AppManager.init(context);
				}
			}
		}

		return m_instance;
	}

	public static void init(Context context) {
		mContext = context;

		m_paycoMgr = new PaycoFunction(context);
		m_settingFunction = new SettingFunction(context);
		m_referenceMgr = new ReferenceManager(context);
		m_browserMgr = new BrowserManager(context);
		m_goMenuMgr   = new GoMenuManager();

		mResources = context.getResources();

		updateInstallStore = mResources.getInteger(R.integer.update_install_store);
		buildDate = mResources.getString(R.string.build_date);
	}

	public   EBUILD_TYPE getEBuildType() {
		return m_eBuildType;
	}

	public   boolean     isEBuildTypeDEBUG() {
		return (m_eBuildType == EBUILD_TYPE.EBUILD_TYPE_00_DEBUG);
	}

	/**
	 * Three helpers are destroyed and all five are dropped, so the next getInstance rebuilds
	 * everything. Calling this twice with no getInstance between them throws NullPointerException
	 * on m_paycoMgr.
	 */
	public void Destroy() {
		m_paycoMgr.Destroy();
		m_paycoMgr = null;
		m_settingFunction = null;
		m_referenceMgr = null;
		m_browserMgr.Destroy();
		m_browserMgr = null;
		m_goMenuMgr.Destroy();
		m_goMenuMgr   = null;

		m_instance = null;
	}

	public   PaycoFunction   getMgrPayco() {
		return   m_paycoMgr;
	}

	public   SettingFunction getMgrSetting() {
		return   m_settingFunction;
	}

	public ReferenceManager getMgrReference() {
		return m_referenceMgr;
	}

	public BrowserManager getMgrBrowser() {
		return m_browserMgr;
	}

	public GoMenuManager getMgrGoMenu() {
		return m_goMenuMgr;
	}

	public void setIsAppFinish(boolean bValue) {
		this.m_bAppFinish = bValue;
	}

	public boolean getIsAppFinish() {
		return m_bAppFinish;
	}

	public boolean getIsKeyguard(Activity activity, String strUrl) {
		boolean bLocked = false;
		KeyguardManager kgMgr = (KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE);
		bLocked = kgMgr.inKeyguardRestrictedInputMode();

		if(bLocked) {
			IntentFilter userFilter = new IntentFilter();
			userFilter.addAction(Intent.ACTION_USER_PRESENT);

			// 잠금 상태이면 이동할 url 저장
			TempData temp = TempData.getInstance(activity);
			temp.SetTLockerOutlinkUrl(strUrl );
		}

		return bLocked;
	}

	/**
	 * Returns true only when all of these hold: the member is a mileage joiner, the flag is "Y",
	 * both times are set, and the current moment is inside today's window. In that case it also
	 * shows the stored message if bUseToast is set.
	 */
	public boolean checkPauseTMileageTransfer(final Context context, boolean bUseToast) {
		MemberData member = MemberData.getInstance(context);
		PointData pointData = PointData.getInstance(context);
		boolean bResult = false;

		if(!member.isTMileageJoiner()) { //티마일리지 가입자가 아닌경우 이체 가능..
			return false;
		}

		if(!TextUtils.equals(pointData.getChk_use_time_yn(), "Y")) {
			return false;
		}

		String startTime = pointData.getChk_use_time_start();
		String endTime = pointData.getChk_use_time_end();

		if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) { // 시간설정이 없으면 이체가능..
			return false;
		}

		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		long now = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();

		// Times are split on ":" into hour and minute, so a value without a colon throws
		// ArrayIndexOutOfBoundsException. The calendars keep today's date.
		String[] valueStart = startTime.split(":");
		String[] valueEnd = endTime.split(":");

		startCalendar.set(Calendar.HOUR_OF_DAY, Utils.getParseInt(valueStart[0]));
		startCalendar.set(Calendar.MINUTE, Utils.getParseInt(valueStart[1]));

		endCalendar.set(Calendar.HOUR_OF_DAY, Utils.getParseInt(valueEnd[0]));
		endCalendar.set(Calendar.MINUTE, Utils.getParseInt(valueEnd[1]));

		//현재 시간이 start와 end 시간 사이에 있으면 이체 불가...
		if(now >= startCalendar.getTimeInMillis() && now <= endCalendar.getTimeInMillis()) {
			// Both bounds count as inside the window. For example, "12:00" to "13:30" pauses at
			// 12:45, while "23:00" to "01:00" puts the end before the start and never pauses.
			bResult = true;

			String strMsg = pointData.getChk_use_time_msg();
			if(bUseToast) {
				TEtc.getInstance().ToastShow(context, strMsg);
			}
		}

		return bResult;
	}

	public String getBuildDate() {
		return buildDate;
	}

	/**
	 * Stamps today as the last send date, then starts the upload task. Callers pass message,
	 * function ID and ctn text in that order, so the task receives function ID, message and ctn
	 * text.
	 */
	private void startSaveAppLog(final TmoneyData tmoneyData, final String requestClassName, final String requestFunctionID, final String requestMessage) {
		tmoneyData.setSendLogDate(getTodayFull());

		TRDR0015Instance log = new TRDR0015Instance(mContext, null);
		log.execute(requestFunctionID, requestClassName, requestMessage);
	}

	/**
	 * Calendar months start at zero, hence the +1. The fields are not zero-padded, and the string
	 * is compared as text in getIsSaveAppLogToday.
	 */
	private String getTodayFull() {
		Calendar calendar = Calendar.getInstance();
		return String.format("%d.%d.%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
	}

	/**
	 * True when the stored date differs from today, which includes the case where none has been
	 * stored yet.
	 */
	private boolean getIsSaveAppLogToday(TmoneyData tmoneyData) {
		final String strToday = getTodayFull(); //사용자가 앱을 조작하고 있는 현재 날짜...
		String strCompare = tmoneyData.getSendLogDate();

		boolean bSave = !TextUtils.equals(strCompare, strToday); //현재날짜와 비교했을때 값이 다르면 현재날짜로 true
		return bSave;
	}

	/**
	 * Returns true when the caller must not upload, and false when the caller should upload and
	 * record the time. With an empty setting, it uploads here at most once per day and still
	 * returns true. A non-numeric setting, or -1, blocks uploads.
	 */
	private boolean checkInterval(final TmoneyData tmoneyData, final String requestFunctionID, final String requestMessage, final String errTypeCode, final String requestCtn) {
		String strInterval =tmoneyData.getSetupInfo(errTypeCode);
		boolean bResult = true;
		boolean bSave = true;

		if(TextUtils.isEmpty(strInterval)) { //범위 값이 없으면 오늘 날짜가 지나기전에는 한번만 전송한다.
			bSave = getIsSaveAppLogToday(tmoneyData);

			if(bSave) {
				startSaveAppLog(tmoneyData, requestMessage, requestFunctionID, requestCtn);
			}

			bResult = true;
		} else {
			int nInterval = 0;

			try {
				nInterval = Integer.parseInt(strInterval);
			} catch (Exception e) { //숫자로 변환할 수 없으면 전송하지 않는다.
				return true;
			}

			if(nInterval == -1) {
				bResult = true;
			} else {
				long lastTime = tmoneyData.getSendLogTimeAppSuit(errTypeCode);
				long now =  new Date().getTime();
				// With an interval of 10, a last send 4 minutes ago gives 240000 < 600000, so the
				// upload is held back; 12 minutes ago allows it. The multiplication uses int, so
				// settings above 35791 wrap around.
				bResult =  (now - lastTime) < ((nInterval * 1000) * 60);
			}
		}

		return bResult;
	}

	/**
	 * The interval setting and the last-send time are both keyed by the SEND_LOG_INTERVAL_MIN
	 * code, so all USIM error types share one timer. sendAppLog instead keys both by the caller's
	 * errTypeCode.
	 */
	public void sendUsimAppLog(String strClass, String strMsg, String strCtn, CodeConstants.E_SAVEAPPLOG eCode, TmoneyData tmoneyData)
	{
		boolean bSave = true;
		boolean bNotUseTime = false;

		// LIVECHECK is reported as ETC. A message containing the push tag skips throttling and
		// uploads at once. On this path strMsg must not be null, because contains runs before the
		// empty-message fallback.
		if(eCode == CodeConstants.E_SAVEAPPLOG.LIVECHECK) {
			// Push 인 경우 시간 상관없이 처리
			eCode = CodeConstants.E_SAVEAPPLOG.ETC;

			if(strMsg.contains(LiveCheckService.CALL_TAG.PUSH.getTag())) {
				bNotUseTime = true;
			}
		}

		eCode.setUsimClassName(strClass);

		String strErr = eCode.getCode();
		String strUsrMsg = eCode.toString();

		if(TextUtils.isEmpty(strMsg)) {
			strMsg = strUsrMsg;
		}

		if(bNotUseTime) {
			bSave = false;
		} else {
			bSave = checkInterval(tmoneyData, strErr, strMsg, CodeConstants.AFLT_STUP_VAL_CD.SEND_LOG_INTERVAL_MIN.getCode(), strCtn);
		}

		if(!bSave) {
			long now =  new Date().getTime();
			tmoneyData.setSendLogTimeAppSuit(CodeConstants.AFLT_STUP_VAL_CD.SEND_LOG_INTERVAL_MIN.getCode(), now);
			startSaveAppLog(tmoneyData, strMsg, strErr, strCtn);
		}
	}

	public void sendAppLog(final String requestMessage, String requestFunctionID, String requestCtn, final String errTypeCode, final TmoneyData tmoneyData) {
		boolean bSave = true;

		bSave = checkInterval(tmoneyData, requestFunctionID, requestMessage, errTypeCode, requestCtn);

		if(!bSave) {
			long now =  new Date().getTime();
			tmoneyData.setSendLogTimeAppSuit(errTypeCode, now);
			startSaveAppLog(tmoneyData, requestMessage, requestFunctionID, requestCtn);
		}
	}

	/** 폰트 */
	private FontChangeCrawler mFont = null;

	public FontChangeCrawler getFont() {
		if (null == mFont) {
			mFont = new FontChangeCrawler(mContext, mContext.getAssets());
		}
		return mFont;
	}

	public void setFont(TextView textView) {
		getFont().replaceFonts(textView);
	}

	public void setFont(ViewGroup viewTree) {
		getFont().replaceFonts(viewTree);
	}

    /** 아이콘 리소스 값 얻기*/
    public int getIcon() {
        if(AppInfoHelper.isPackageLGU(mContext)) {
            return R.drawable.icon_new;
        } else {
            return R.drawable.icon;
        }
    }

    public int getIconNoti() {
        if(AppInfoHelper.isPackageLGU(mContext)) {
            return R.drawable.icon_noti_new;
        } else {
            return R.drawable.icon_noti;
        }
    }

	public Intent getIntentWebBrowser(Activity activity, Intent intent){
		return getIntentWebBrowser((Context)activity, intent);
	}

	/**
	 * Checks the activities that can handle the intent, in the order they are returned, and pins
	 * the intent to the first of the two listed browser packages found. If neither is found, the
	 * intent is returned unchanged. The same intent object is changed and returned.
	 */
	public Intent getIntentWebBrowser(Context context, Intent intent){
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);

		if(list.size() > 0){
			Iterator<ResolveInfo> iterator = list.iterator();

			while(iterator.hasNext()){
				ResolveInfo resolveinfo = iterator.next();
				String packageName = resolveinfo.activityInfo.applicationInfo.packageName;//브라우저 패키지명 사용
				if(packageName.equals("com.sec.android.app.sbrowser")){//삼성폰은 sbrowser 사용
					intent.setPackage("com.sec.android.app.sbrowser");
					break;
				}
				if(packageName.equals("com.android.browser")){
					intent.setPackage("com.android.browser");
					break;
				}
			}
		}

		return intent;
	}

	/**
	 * Returns null to keep the typed text and "" to drop it. A length of 12 or more is rejected
	 * outright; below that, every character must be an ASCII letter, a digit or one of !@#$%^&*().
	 * An empty source, as when deleting, fails the + pattern, but returning "" still lets the
	 * deletion happen.
	 */
	public CharSequence getTMileagePattern(CharSequence source, int alenght) {
		Pattern vPattern = Pattern.compile("^[a-zA-Z0-9!@#$%^&*()]+$");
		if(alenght < 12){
			if(!vPattern.matcher(source).matches()){
				return "";
			}

		} else {
			return "";
		}

		return null;
	}

	public CharSequence getCheckPattern(Context context, CharSequence source, int alenght){
		return getTMileagePattern(source, alenght);
	}


	/**
	 * Same rule as getTMileagePattern, with letters and digits only; context is not read.
	 */
	public CharSequence getCheckPatternNotTMileageJoiner(Context context, CharSequence source, int alenght){

		Pattern vPattern = Pattern.compile("^[a-zA-Z0-9]+$");
		if(alenght < 12){
			if(!vPattern.matcher(source).matches()){
				return "";
			}

		} else {
			return "";
		}

		return null;
	}

	/**
	 * Besides returning the filter, this replaces the static context that getFont, getIcon and
	 * startSaveAppLog read.
	 */
	public InputFilter getInputFilter(Context context){
		this.mContext = context;
		return filterAlphaNum;
	}

	private InputFilter filterAlphaNum = new InputFilter() {

		// The resulting length less one is passed, so input stops at 12: a result of 12 passes,
		// 13 is dropped.
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			// A paste is judged as a whole: with 10 characters present, pasting 3 gives 10 - 0 + 3
			// - 1 = 12, so the entire paste is dropped rather than trimmed.
			Context context = mContext;
			// 허용 문자 리턴. null 이면 입력받은 그대로 사용하고 "" 리턴하면 입력된건 무시됨.
			return getCheckPattern(context, source, dest.length() - (dend - dstart) + (end - start) - 1);
		}
	};

	/**
	 * Indices 1 to 3 all read the same store_onestore string resource.
	 */
	public String getUpdateStoreName() {
		String sValue = "";

		String [] sLists = new String [] {
				mResources.getString(R.string.store_gplay),
				mResources.getString(R.string.store_onestore),
				mResources.getString(R.string.store_onestore),
				mResources.getString(R.string.store_onestore)
		};

		sValue = sLists[updateInstallStore];

		return sValue;
	}

	public String getReleaseStoreName() {
		String sValue = "";

		String[] sLists = new String[] {
				"G", "T", "O", "U"
		};

		sValue = sLists[updateInstallStore];

		return sValue;
	}

	public int getUpdateInstallStore() {
		return updateInstallStore;
	}
}
