/*
 * Routes a click on an admin-supplied banner or notice to the matching screen, browser page or
 * deep link, based on the item's type code and the screen the click came from. Click is the entry
 * point: it records the click statistic and maps the type code to EDISPLAY_TYPE through
 * m_strListCode. It then tags ad items with a point channel, and either hands locker-originated
 * clicks to GetIsTmoneyLocker or dispatches to a Click* helper that delegates to GoMenuManager or
 * BrowserManager. The origin set by a constructor or SetEDisplayFrom stays in m_eDisplayFrom and
 * shapes every later click, and Click must run before the helpers because it stores the activity
 * and context they read. Destroy releases the held references and closes any open dialog.
 */
package com.fenlera.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fenlera.R;
import com.fenlera.activity.ServiceJoinTermsDetailActivity;
import com.fenlera.component.TEtc;
import com.fenlera.constants.EnumConstants;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.TotalBannerRequest;
import com.fenlera.log.LogHelper;

public class DisplayManager 
{
	private final String TAG = "DisplayManager";
	
	/**
	 * GetEDisplayType scans LIST_TYPE_CNT+1 = 10 rows of m_strListCode, one per EDISPLAY_TYPE
	 * value.
	 */
	private final int LIST_TYPE_CNT			= 9;
	/**
	 * Number of code columns per row: non-popup and popup.
	 */
	private final int LIST_TYPE_CNT_SUB 	= 2;
	
	private Activity m_activity 			= null;
	private Context m_context 				= null;
	private AdminRequestData m_adminRequestData 		= null;
	private TotalBannerRequest totalBannerRequest	= null;
	private AdminInterface m_adminInterface = null;
	private BrowserManager m_browserMgr		= null;
	private GoMenuManager m_goMenuMgr		= null;
	/**
	 * Only one error dialog is tracked; each new error dismisses the previous one before replacing
	 * it.
	 */
	private TmoneyDialog m_tmoneyDialog 	= null;

	/**
	 * Locker origins 07, 08 and 15 reroute clicks through GetIsTmoneyLocker, and 16 stops Click
	 * right after the click is counted.
	 */
	public enum EDISPLAY_FROM
	{
		EDISPLAY_FROM_00_NONE,
		EDISPLAY_FROM_03_CHARGE_BANNER,
		EDISPLAY_FROM_04_POPUP_START,
		EDISPLAY_FROM_05_POPUP_FINISH,
		EDISPLAY_FROM_06_POINT_MAIN,
		EDISPLAY_FROM_07_LOCKER_TMONEY_BANNER,
		EDISPLAY_FROM_08_LOCKER_POINT_BANNER,

		EDISPLAY_FROM_09_WEBVIEW,
		EDISPLAY_FROM_10_MYPAGE_NOTICE,
		EDISPLAY_FROM_11_EVENT_MAIN,
		EDISPLAY_FROM_12_EVENT_BANNER,
		EDISPLAY_FROM_13_SIDE_MENU,
		EDISPLAY_FROM_14_INCOMING_BANNER,
		EDISPLAY_FROM_15_LOCKER_EVENT,
		EDISPLAY_FROM_16_LOCKER_QUICK_SEARCH,
		EDISPLAY_FROM_21_CHARGE_BOTTOM_BANNER,
		EDISPLAY_FROM_22_NEW_HOME_BANNER,
		EDISPLAY_FROM_23_HISTORY_BANNER,
		EDISPLAY_FROM_25_ATTEND_LINE_BANNER,
		EDISPLAY_FROM_26_ATTEND_ROLLING_BANNER,
		EDISPLAY_FROM_27_MAIN_EVENT_LIST,
		EDISPLAY_FROM_28_NON_DISCOUNT_BANNER,
		EDISPLAY_FROM_29_MAIN_LIFE_BANNER,
		EDISPLAY_FROM_30_ATTEND_TOP_BANNER,
		EDISPLAY_FROM_31_PUSH,
	}

	/**
	 * Ordinals index the rows of m_strListCode and m_strSchema, so the declaration order must
	 * match those tables.
	 */
	public enum EDISPLAY_TYPE
	{
		EDISPLAY_TYPE_00_NONE,
		EDISPLAY_TYPE_01_EVENT_DETAIL,
		EDISPLAY_TYPE_02_AD,
		EDISPLAY_TYPE_03_SHOPPING,
		EDISPLAY_TYPE_04_INAPP,
		EDISPLAY_TYPE_05_OUTLINK,
		EDISPLAY_TYPE_06_NOTICE_DETAIL,
		EDISPLAY_TYPE_07_TPO,
		EDISPLAY_TYPE_08_SHOPPING_OUTLINK,
		EDISPLAY_TYPE_09_NEW_AD,
	}
	
	/**
	 * Deep-link URIs for locker clicks, indexed by EDISPLAY_TYPE ordinal; entries exist for
	 * ordinals 0 to 7 only, and types 08 and 09 are routed before this table is read.
	 */
	private String[] m_strSchema =
	{
		"tmoney://",					// EDISPLAY_TYPE_00_NONE
		"tmoney://gomenu?menu=eventdetail",					// EDISPLAY_TYPE_01_EVENT_DETAIL
		"tmoney://gomenu?menu=point",					// EDISPLAY_TYPE_02_AD
		"tmoney://gomenu?menu=shopping",				// EDISPLAY_TYPE_03_SHOPPING
		"tmoney://gomenu?menu=inapp",					// EDISPLAY_TYPE_04_INAPP
		"tmoney://",					// EDISPLAY_TYPE_05_OUTLINK
		"tmoney://gomenu?menu=noticedetail",				// EDISPLAY_TYPE_06_NOTICE_DETAIL
		"tmoney://",					// EDISPLAY_TYPE_07_TPO
	};
	
	/**
	 * Row i holds the codes for the EDISPLAY_TYPE with ordinal i; GetStrCode returns column 0 for
	 * non-popup and column 1 for popup, while GetEDisplayType matches either column.
	 */
	static public String[][] m_strListCode =
	{
		{	"",			""		},		//	EDISPLAY_TYPE_00_NONE,
		{	"AP0501",	"AP1402",	},		//	EDISPLAY_TYPE_01_EVENT_DETAIL,
		{	"AP0502",	"AP1406",	},		//	EDISPLAY_TYPE_02_AD,
		{	"AP0503",	"AP0503",	},		//	EDISPLAY_TYPE_03_SHOPPING,
		{	"AP0504",	"AP1403",	},		//	EDISPLAY_TYPE_04_INAPP,
		{	"AP0505",	"AP1404",	},		//	EDISPLAY_TYPE_05_OUTLINK,
		{	"AP0506",	"AP1401",	},		//	EDISPLAY_TYPE_06_NOTICE_DETAIL,
		{	"AP1405",	"AP1405",	},		//	EDISPLAY_TYPE_07_TPO
		{	"AP0507",	"AP1407",	},		//	EDISPLAY_TYPE_08_SHOPPING_OUTLINK
		{	"AP0508",	"AP1408",	},		//	EDISPLAY_TYPE_09_NEW_AD
	};

	/**
	 * Stays NONE unless set, which makes an ad click fall to the LINK channel in Click.
	 */
	private EDISPLAY_FROM m_eDisplayFrom 		= EDISPLAY_FROM.EDISPLAY_FROM_00_NONE;
	
	/**
	 * Leaves the admin interface and both managers null, so Click and the request methods depend
	 * on fields only the other constructors set.
	 */
	public DisplayManager()
	{
	}
	
	/**
	 * Fetches the browser and menu managers from the AppManager singleton; the origin remains NONE
	 * until SetEDisplayFrom is called.
	 */
	public DisplayManager(Context context, AdminInterface adminInterface)
	{
		m_context 		  = context;		
		m_adminRequestData = new AdminRequestData();
		totalBannerRequest = new TotalBannerRequest();
		m_adminInterface  = adminInterface;
		m_browserMgr = AppManager.getInstance(m_context).getMgrBrowser();
		m_goMenuMgr = AppManager.getInstance(m_context).getMgrGoMenu();
	}
	
	public DisplayManager(Context context, EDISPLAY_FROM eDisplayFrom, AdminInterface adminInterface)
	{
		m_context 		  = context;
		m_eDisplayFrom	  = eDisplayFrom;
		m_adminRequestData = new AdminRequestData();
		totalBannerRequest = new TotalBannerRequest();
		m_adminInterface  = adminInterface;
		m_browserMgr = AppManager.getInstance(m_context).getMgrBrowser();
		m_goMenuMgr = AppManager.getInstance(m_context).getMgrGoMenu();
	}
	
	// 이벤트 상세
	private void ClickEventDetail(AdminResultData adminResultData)
	{
		m_goMenuMgr.GoMenuEventDetail(m_activity, adminResultData, m_eDisplayFrom, "");
	}

	// 광고
	private void ClickAD(AdminResultData adminResultData)
	{
		// A false result from GoMenuAD shows the server-failure dialog with a single confirm
		// button.
		if(!m_goMenuMgr.GoMenuAD(m_activity, adminResultData, m_eDisplayFrom))
		{
			if(null != m_tmoneyDialog)
			{
				m_tmoneyDialog.dismiss();
			}
			m_tmoneyDialog = TEtc.getInstance().TmoneyDialog(
					m_activity,
					m_context.getString(R.string.msg_err_network_server_failure_callcenter),
					listenerDialogCancel,
					m_context.getString(R.string.btn_check),
					false);
		}
	}

	/**
	 * Shared by both error dialogs; dismisses whatever dialog is currently tracked.
	 */
	private View.OnClickListener listenerDialogCancel = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (null != m_tmoneyDialog)
			{
				m_tmoneyDialog.dismiss();
			}
		}
	};
	
	// 쇼핑
	private void ClickShopping(AdminResultData adminResultData)
	{
		Intent intent = m_goMenuMgr.GoMenuShopping(m_activity, adminResultData, m_eDisplayFrom);
		
		// A null intent means the shopping screen could not be built, so the error dialog is shown
		// and no activity starts.
		if(null == intent)
		{
			if(null != m_tmoneyDialog)
			{
				m_tmoneyDialog.dismiss();
			}
			m_tmoneyDialog = TEtc.getInstance().TmoneyDialog(
					m_activity,
					m_context.getString(R.string.msg_err_network_server_failure_callcenter),
					listenerDialogCancel,
					m_context.getString(R.string.btn_check),
					false);
			return;
		}
		m_activity.startActivity(intent);
	}
	
	// 인앱
	private Intent ClickInApp(Activity activity, AdminResultData adminResultData, String strValue, String strChannel, EDISPLAY_FROM from)
	{
		// Click passes m_eDisplayFrom as the from argument too, so both origin parameters carry
		// the same value.
		return m_goMenuMgr.GoMenuInApp(activity, adminResultData, m_eDisplayFrom, strValue, strChannel, from);
	}
	
	// 아웃링크
	private void ClickOutlink(Activity activity, AdminResultData adminResultData, boolean bLocker)
	{
		// The bLocker flag is true only on the locker path.
		m_browserMgr.goBrowserOutlink(activity, null, adminResultData.getUrlAddr(), bLocker);
	}
	
	// 공지사항 상세
	private void ClickNoticeDetail(AdminResultData adminResultData)
	{
		Intent intent = m_goMenuMgr.GoMenuNoticeDetail(m_activity, adminResultData, m_eDisplayFrom);
		m_activity.startActivity(intent);
	}

	private void ClickShoppingOutlink(AdminResultData adminResultData)
	{
		m_goMenuMgr.GoMenuShoppingOutlink(m_activity, adminResultData, m_eDisplayFrom);
	}

	public void ViewCountCheck(TotalBannerRequest totalBannerRequest, String cmd)
	{
		// Reports a view statistic with the caller's own request and command.
		m_adminInterface.requestTotalStatisticsBannerView(totalBannerRequest, cmd);
	}
	
	private void ClickCountCheck(AdminResultData adminResultData)
	{
		// Builds a fresh request instead of using the totalBannerRequest field, keyed by the
		// item's banner kind and bulletin serial, and sends it with command A0054.
		TotalBannerRequest totalBannerRequest = new TotalBannerRequest();
		totalBannerRequest.setBnrKndMngNo(adminResultData.getBnrKndMngNo());
		totalBannerRequest.setBlthSno(adminResultData.getBlthSno());
		m_adminInterface.requestTotalStatisticsBannerView(totalBannerRequest, "A0054");
	}

	public void SetEDisplayFrom(EDISPLAY_FROM eDisplayFrom)
	{
		m_eDisplayFrom = eDisplayFrom;
	}

	public void Click(Activity activity, AdminResultData adminResultData, String strValue)
	{
		// Stays empty for a null item; "" matches row 0, so the type is NONE and nothing is
		// dispatched.
		String blthTypCd = "";
		if(null != adminResultData)
		{
			blthTypCd  = adminResultData.getBlthTypCd();
		}
		
		// 내부 전역으로 할당
		m_activity 	= activity;
		// Replaces the constructor's context with the clicked activity's application context; the
		// helpers read m_activity and m_context.
		m_context	= m_activity.getApplicationContext();
		
		LogHelper.d(TAG, ">>>CallProtocol m_eDisplayFrom : " + m_eDisplayFrom + " blthTypCd : " + blthTypCd
				+ " type : " + GetEDisplayType(blthTypCd));
		
		if(null != adminResultData)
		{
			// Counted before the quick-search return, so quick-search clicks are recorded but not
			// routed.
			ClickCountCheck(adminResultData);
		}
		
		// 퀵서치는 이곳에서 아무 처리 하지 않는다.
		if(m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_16_LOCKER_QUICK_SEARCH)
		{
			return;
		}
		
		// Computed before the locker check because locker intents carry it as an extra. Example:
		// an INAPP item from EDISPLAY_FROM_08 gives LOCK, from EDISPLAY_FROM_13 gives LINK.
		String strChannel = GetStrPointChannel(GetEDisplayType(blthTypCd));

		// 광고 케이스는 포인트 적립을 위한 조건을 별도 세팅 해주어야 한다.
		if(adminResultData != null && GetEDisplayType(blthTypCd) == EDISPLAY_TYPE.EDISPLAY_TYPE_02_AD)
		{
			EnumConstants.EPOINT_CHANNEL ePointChannel = EnumConstants.EPOINT_CHANNEL.MENU;
			switch (m_eDisplayFrom)
			{
			case EDISPLAY_FROM_06_POINT_MAIN:
				ePointChannel = EnumConstants.EPOINT_CHANNEL.MENU;
				break;
			case EDISPLAY_FROM_07_LOCKER_TMONEY_BANNER:
			case EDISPLAY_FROM_08_LOCKER_POINT_BANNER:
				ePointChannel = EnumConstants.EPOINT_CHANNEL.LOCK;
				break;
			case EDISPLAY_FROM_09_WEBVIEW:
				ePointChannel = EnumConstants.EPOINT_CHANNEL.PUSH;
				break;
			default:
				ePointChannel = EnumConstants.EPOINT_CHANNEL.LINK;
				break;
			}
			// Example: an ad from EDISPLAY_FROM_08 is tagged LOCK, from EDISPLAY_FROM_22 LINK; the
			// tag is written into the item before it is passed on.
			adminResultData.setAdvrInflPathDvs(ePointChannel.Get());
		}

		// Locker origins are handled entirely there; true skips the type switch.
		if(GetIsTmoneyLocker(activity, adminResultData, m_eDisplayFrom, strValue, strChannel))
		{
			return;
		}

		switch(GetEDisplayType(blthTypCd))
		{
		case EDISPLAY_TYPE_00_NONE:
			break;
		case EDISPLAY_TYPE_01_EVENT_DETAIL:
			ClickEventDetail(adminResultData);
			break;
		case EDISPLAY_TYPE_02_AD:
			ClickAD(adminResultData);
			break;
		case EDISPLAY_TYPE_03_SHOPPING:
			ClickShopping(adminResultData);
			break;
		case EDISPLAY_TYPE_04_INAPP:
			ClickInApp(m_activity, adminResultData, null, strChannel, m_eDisplayFrom);
			break;
		case EDISPLAY_TYPE_05_OUTLINK:
			ClickOutlink(null, adminResultData, false);
			break;
		case EDISPLAY_TYPE_06_NOTICE_DETAIL:
			ClickNoticeDetail(adminResultData);
			break;
		case EDISPLAY_TYPE_07_TPO:
		{
			if(null != adminResultData)
			{
				// temp_url이면 약관 상세 화면을 띄운다.
				if(TextUtils.equals(adminResultData.getUrlAddr(), "temp_url"))
				{
					Intent intent = new Intent(activity, ServiceJoinTermsDetailActivity.class);
					intent.putExtra("TermsDetailIndex", 6);
					activity.startActivity(intent);
					break;
				}
			}
			ClickOutlink(null, adminResultData, false);
			break;
		}
		case EDISPLAY_TYPE_08_SHOPPING_OUTLINK:
			ClickShoppingOutlink(adminResultData);
			break;
		case EDISPLAY_TYPE_09_NEW_AD:
			ClickOutlink(null, adminResultData, false);
			break;
		default:
			break;
		}
	}
	
	public void Destroy()
	{
		// Clears held references; the browser and menu managers are kept.
		m_context 			= null;
		m_activity 			= null;
		m_adminRequestData = null;
		m_adminInterface = null;
		totalBannerRequest	= null;
		TEtc.getInstance().TmoneyDialogDismiss(m_tmoneyDialog);
	}
	
	public EDISPLAY_TYPE GetEDisplayType(String strEvent)
	{
		EDISPLAY_TYPE eType = EDISPLAY_TYPE.EDISPLAY_TYPE_00_NONE;
		
		// Scans every row and column without stopping, so the last matching row wins. Null or
		// unknown codes return NONE. Example: "AP1404" matches row 5, giving OUTLINK.
		for(int i=0;i<LIST_TYPE_CNT+1;i++)
		{
			for(int j=0;j<LIST_TYPE_CNT_SUB;j++)
			{
				if(TextUtils.equals(strEvent, m_strListCode[i][j]))
				{
					eType = EDISPLAY_TYPE.values()[i];
				}
			}
		}
		
		return eType;
	}
	
	public String GetStrCode(EDISPLAY_TYPE eType, boolean bPopup)
	{
		// Example: EVENT_DETAIL with bPopup true returns "AP1402", with false "AP0501".
		return m_strListCode[eType.ordinal()][bPopup ? 1 : 0];
	}
	
	public AdminRequestData GetAdminRequestData()
	{
		return m_adminRequestData;
	}
	
	public void RequestTotalList(String strBnrKndMngNo)
	{
		// Results arrive through the admin interface; nothing is returned here.
		m_adminInterface.requestTotalBanner(strBnrKndMngNo);
	}

	////////////////////
	// T머니 락커 예외처리
	private boolean GetIsTmoneyLocker(Activity activity, AdminResultData adminResultData, EDISPLAY_FROM fromType, String strValue, String strChannel)
	{
		// Only origins 07, 08 and 15 take the locker path.
		if(GetIsTmoneyLocker(fromType))
		{
			// The default " " matches no code, so a null item maps to NONE and opens schema row 0.
			String blthTypCd = " ";
			if(null != adminResultData)
			{
				blthTypCd  = adminResultData.getBlthTypCd();
			}
			EDISPLAY_TYPE eType = GetEDisplayType(blthTypCd);

			if(eType == EDISPLAY_TYPE.EDISPLAY_TYPE_05_OUTLINK || eType == EDISPLAY_TYPE.EDISPLAY_TYPE_09_NEW_AD)
			{
				// Outlinks and new ads bypass the schema intent and open through the browser manager
				// with the locker flag set.
				ClickOutlink(activity, adminResultData, true);
			}
			else if(eType == EDISPLAY_TYPE.EDISPLAY_TYPE_08_SHOPPING_OUTLINK)
			{
				ClickShoppingOutlink(adminResultData);
			}
			else
			{
				// The types left here (00 to 04, 06, 07) all fall within m_strSchema; the intent
				// carries the item, strValue and point channel as extras.
				try
				{
					LogHelper.d(TAG, "TmoneyLocker Call : " + m_strSchema[eType.ordinal()]);
					Uri uri = Uri.parse(m_strSchema[eType.ordinal()]);

					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.putExtra("adminResultData", adminResultData);
					intent.putExtra("strValue", strValue);
					intent.putExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get(), strChannel);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
				catch(Exception e)
				{
					TEtc.getInstance().ToastShow(activity, activity.getResources().getString(R.string.toast_msg_err_uri));
				}
			}
			// Returns true even when the launch failed, so Click never falls back to the normal
			// dispatch.
			return true;
		}

		return false;
	}
	
	private boolean GetIsTmoneyLocker(EDISPLAY_FROM fromType)
	{
		return fromType == EDISPLAY_FROM.EDISPLAY_FROM_07_LOCKER_TMONEY_BANNER ||
			fromType == EDISPLAY_FROM.EDISPLAY_FROM_08_LOCKER_POINT_BANNER ||
			fromType == EDISPLAY_FROM.EDISPLAY_FROM_15_LOCKER_EVENT;
	}
	
	private String GetStrPointChannel(EDISPLAY_TYPE type)
	{
		// Only INAPP produces a channel; shopping outlink and every other type return "".
		String str = "";
		switch(type)
		{
			case EDISPLAY_TYPE_08_SHOPPING_OUTLINK:
				break;
			case EDISPLAY_TYPE_04_INAPP:
				if(GetIsTmoneyLocker(m_eDisplayFrom))
				{
					str = EnumConstants.EPOINT_CHANNEL.LOCK.Get();
				}
				else
				{
					str = EnumConstants.EPOINT_CHANNEL.LINK.Get();
				}
				break;
		}

		return str;
	}
}
