/*
 * Records ad clicks and routes in-app deep links and outbound URLs. CallProtocol copies one ad's
 * fields from an AdminResultData or a positional params array into instance fields. CallAdBrowser
 * then posts the click to the point-ad server on a worker thread and, back on m_handler's thread,
 * picks a dialog or calls AdPost. AdPost builds a partner-specific landing URL and opens it
 * through convertAdPost. clickInApp maps a link's host and "menu" or push-id query values to app
 * screens, while CallBrowser and goBrowserOutlink decide whether a URL stays in a WebView or goes
 * to an external activity.
 */
package com.fenlera.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.AttendActivity;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.MainEventActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TString;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.BillingConstants;
import com.fenlera.constants.EnumConstants;
import com.fenlera.constants.ServerConstants;
import com.fenlera.dialog.CppResultDialog;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.AdClickResult;
import com.fenlera.dto.AdminResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.DisplayManager.EDISPLAY_FROM;
import com.fenlera.preferences.FlexAdCpiPreferences;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.service.AdInstalledService;
import com.fenlera.svc.apply.incoming.activity.IncomingActivity;
import com.fenlera.svc.apply.webmember.activity.WebMemberActivity;
import com.fenlera.svc.customercenter.antennalocation.activity.AntennaLocationActivity;
import com.fenlera.svc.customercenter.inquire.activity.InquireListActivity;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTMileageInputActivity;
import com.fenlera.svc.nfc.activity.NfcMainActivity;
import com.fenlera.svc.point.activity.dialog.PointAdDownDialog;
import com.fenlera.svc.point.activity.dialog.PointQuestionDialog;
import com.fenlera.svc.point.mypointcontent.activity.MyPointContentActivity;
import com.fenlera.svc.settings.activity.SettingMainActivity;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;
import com.fenlera.webview.WebViewOnlyActivity;
import com.garsato.svc.history.PayHistoryListActivity;

/**
 * Holds the state of one ad at a time. Worker threads write the ad fields and runnables posted to
 * m_handler read them, so each CallProtocol call overwrites whatever the previous ad left behind.
 */
public class BrowserManager
{
	private final String TAG = "BrowserManager";

	/**
	 * Replaced by any non-null context passed to CallProtocol and cleared by Destroy; every
	 * dialog, toast and startActivity in the ad flow goes through it.
	 */
	private Context		m_context				= null;
	private TmoneyData	m_tmoneyData			= null;
	private ReferenceManager m_referenceMgr		= null;
	private TString		m_tString				= null;
	/**
	 * Bound to the looper of the thread that runs the Context constructor; all dialog work from
	 * the worker threads is posted here.
	 */
	private Handler m_handler;

	/**
	 * Screen the current ad was launched from; CallAdBrowser uses it to decide whether the
	 * landing-page flag is consulted at all.
	 */
	private EDISPLAY_FROM m_eDisplayFrom		= EDISPLAY_FROM.EDISPLAY_FROM_00_NONE;

	private TmoneyDialog	m_tmoneyDialog		= null;
	private PointAdDownDialog m_pointAdDownDialog = null;
	private PointQuestionDialog m_pointQstDialog = null;
	/**
	 * Landing URL of the ad; in the params path it is params[3] and params[4] joined by a colon,
	 * so "a" and "b" give "a:b".
	 */
	private String m_strAdUrl;
	private String m_strKscc_advr_id;
	private String m_strFrc_advr_id;
	private String m_strFrc_id;
	private String m_strApp_id;
	private String m_strMbr_id;
	private String m_strCard_no;
	/**
	 * Set only for CPC and CPP ads after a successful click; AdPost opens it for every type other
	 * than CPA, CPE and CPI.
	 */
	private String m_strAdRequestURL;
	private String m_strGender, m_strAgeCd, m_strAreaCd;

	/**
	 * Only touched by Destroy, which empties it before dropping it.
	 */
	private StringBuffer m_sb				= null;

	/**
	 * "N" lets banner-type sources post straight away; "Y" (or, for banner sources, any value but
	 * "N") shows the re-participation question first.
	 */
	private String m_strAdvr_chk_yn;

	private String m_strAdvr_typ;
	private String m_strDetailUrl;
	/**
	 * Tracking id returned by the click server; every partner URL variant appends it, so it must
	 * be set before AdPost runs.
	 */
	private String m_strTrackingNum;

	private String m_strAdvr_ttl;
	private String m_strDtl_ttl2;
	private String m_strLanding_page_yn;
	/**
	 * Advertising ID read on the worker thread, or an empty string when the lookup fails, in which
	 * case partner URLs carry an empty adid value.
	 */
	private String m_strAdId;
	private String m_strAdvr_app_pkg;
	/**
	 * Localized label for the ad type, shown in the participation dialog and used in the share
	 * text.
	 */
	private String m_strPoint_type;
	/**
	 * Ad type codes compared against m_strAdvr_typ; they select the label, the landing URL and the
	 * AdPost branch.
	 */
	private final String STR_AD_TYPE_CPP  = "CPP";
	private final String STR_AD_TYPE_CPC  = "CPC";
	private final String STR_AD_TYPE_CPA  = "CPA";
	private final String STR_AD_TYPE_CPI  = "CPI";
	private final String STR_AD_TYPE_CPE  = "CPE";

	/**
	 * Inflow-path code sent as advr_infl_path_dvs to the click server and in the default partner
	 * URL.
	 */
	private String m_strWhereAUFrom;

	private CppResultDialog cppResultDialog = null;

	/**
	 * Holds "adToView" after a params-based CallProtocol; while it does, CallBrowser refuses outer
	 * URLs. CallBrowser clears it.
	 */
	private String m_strAdCheck;

	/**
	 * Only this result code counts as success in both server responses.
	 */
	private final String STR_RESULT_SUCC = "0000";

	/**
	 * Deep-link hosts that clickInApp treats as the point and charge menus.
	 */
	private final String STR_INAPP_POINT = "point";
	private final String STR_INAPP_CHARGE = "charge";


	/**
	 * Leaves the context, handler and helper fields null, so the ad and link methods need the
	 * Context constructor instead.
	 */
	public BrowserManager()
	{
	}

	/**
	 * Must run on a thread with a Looper, since the Handler created here binds to it; the
	 * advertising-ID and HTTP calls later run on other threads and post back here.
	 */
	public BrowserManager(Context context)
	{
		m_context = context;

		m_tmoneyData = TmoneyData.getInstance(m_context);
		m_referenceMgr = AppManager.getInstance(m_context).getMgrReference();
		m_tString = TString.getInstance();
		m_handler = new Handler();
		m_sb = new StringBuffer();
		m_strAdCheck = "";
	}

	/**
	 * Two input forms fill the same fields. With adResultData the values come from its getters and
	 * the app id is fixed at "01"; without it they come from fixed positions 3 to 15 of params.
	 * Both read member, card and demographic data from ReferenceManager, then start CallAdBrowser.
	 */
	public void CallProtocol(EDISPLAY_FROM eDisplayFrom, Context context, AdminResultData adResultData, String[] params)
	{
		// A null context keeps the one already held, so callers may pass null on repeated clicks.
		if(context != null)
		{
			m_context = context;
		}

		LogHelper.d(TAG, ">>>CallProtocol from : " + eDisplayFrom);
		m_eDisplayFrom = eDisplayFrom;

		if(adResultData != null)
		{
			m_strAdUrl = adResultData.getAdvrUrl();
			m_strKscc_advr_id = adResultData.getAdvrId();
			m_strFrc_advr_id = adResultData.getFrcAdvrId();
			m_strFrc_id = adResultData.getFrcId();
			m_strApp_id = "01";

			m_strAdvr_typ = adResultData.getAdvrTyp();
			m_strAdvr_chk_yn = adResultData.getAdvrChkYn();
			m_strAdvr_ttl = adResultData.getAdvrTtl();
			m_strDtl_ttl2 = adResultData.getDtlTtl2();
			m_strLanding_page_yn = adResultData.getRandingPageYn();
			m_strAdvr_app_pkg = adResultData.getAdvrAppPkg();

			m_strWhereAUFrom = adResultData.getAdvrInflPathDvs();

			m_strMbr_id = m_referenceMgr.getDataManagerNo(false);
			m_strCard_no = m_referenceMgr.getDataCardNumber(false);
			m_strGender = m_referenceMgr.getDataGenderCode();
			m_strAgeCd = m_referenceMgr.getDataAgeCode();
			m_strAreaCd = m_referenceMgr.getDataArea_CD(false);

			// Titles from AdminResultData are used as given, so no decoding is requested.
			CallAdBrowser(false);
		}
		else
		{
			// Marks this session so that CallBrowser will not open outer links while the ad flow
			// is active.
			SetStrAdCheck("adToView");

			m_strAdUrl = String.format("%s:%s", m_tString.getStringFromArray(params, 3), m_tString.getStringFromArray(params, 4));
			m_strKscc_advr_id = m_tString.getStringFromArray(params, 5);
			m_strFrc_advr_id = m_tString.getStringFromArray(params, 6);
			m_strFrc_id = m_tString.getStringFromArray(params, 7);
			m_strApp_id = m_tString.getStringFromArray(params, 8);

			m_strAdvr_typ = m_tString.getStringFromArray(params, 9);
			m_strAdvr_chk_yn = m_tString.getStringFromArray(params, 10);
			m_strAdvr_ttl = m_tString.getStringFromArray(params, 11);
			m_strDtl_ttl2 = m_tString.getStringFromArray(params, 12);
			m_strLanding_page_yn = m_tString.getStringFromArray(params, 13);
			m_strAdvr_app_pkg = m_tString.getStringFromArray(params, 14);

			m_strWhereAUFrom = m_tString.getStringFromArray(params, 15);

			m_strMbr_id = m_referenceMgr.getDataManagerNo(false);
			m_strCard_no = m_referenceMgr.getDataCardNumber(false);
			m_strGender = m_referenceMgr.getDataGenderCode();
			m_strAgeCd = m_referenceMgr.getDataAgeCode();
			m_strAreaCd = m_referenceMgr.getDataArea_CD(false);

			// Titles from params arrive encoded, so CallAdBrowser decodes them on its worker
			// thread.
			CallAdBrowser(true);
		}
	}

	/**
	 * Runs the whole click round trip on a new thread because the HTTP POST and the advertising-ID
	 * lookup block. On a "0000" result it posts the dialog decision to m_handler; on another code
	 * it posts a message dialog; on any exception, including an unparseable or null response, it
	 * posts an error toast.
	 */
	public void CallAdBrowser(final boolean bDecode)
	{
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				// Builds the query suffix with a leading "&", because it is appended to the
				// configured point-ad URL; for example kscc id K1 and frc id F1 begin the suffix
				// "&kscc_advr_id=K1&frc_advr_id=F1".
				m_strDetailUrl = String.format("&kscc_advr_id=%s&frc_advr_id=%s&frc_id=%s&app_id=%s&mbr_id=%s&card_no=%s&advr_infl_path_dvs=%s", m_strKscc_advr_id, m_strFrc_advr_id, 
						m_strFrc_id, m_strApp_id, m_strMbr_id, m_strCard_no, m_strWhereAUFrom);
				LogHelper.d(TAG, "[CallBrowser] detailUrl : " + m_strDetailUrl);

				// Decodes the title fields in place, so they are in their decoded form before any
				// dialog reads them on the handler thread.
				if(bDecode)
				{
					m_strAdvr_ttl = m_tString.getStrDecode(m_strAdvr_ttl);
					m_strDtl_ttl2 = m_tString.getStrDecode(m_strDtl_ttl2);
				}
				
				String urlString = ServerConfig.getInstance(m_context).getPointAdUrl() + m_strDetailUrl;
				LogHelper.d(TAG, "[CallBrowser] urlString : " + urlString);

				try
				{
					String responseString = HttpManager.getInstance().connect(urlString, null, HttpManager.POST).getString();

					Gson gson = new Gson();

					// Gson returns null for a null response string, so the next getter throws and
					// the outer catch shows the toast.
					final AdClickResult adResult = gson.fromJson(responseString, AdClickResult.class);

					LogHelper.d(TAG, "[getResultMessage]" + adResult.getResultMessage());
					LogHelper.d(TAG, "[advr_trk_id]" + adResult.getResultCode());
					LogHelper.d(TAG, "[advr_typ]" + m_strAdvr_typ);

					try
					{
						// AdvertisingIdClient must not be called on the main thread, which is why
						// the lookup runs here before the result is posted.
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(m_context);
						m_strAdId = adInfo.getId();
					}
					catch(Exception e)
					{
						LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
						m_strAdId = "";
					}

					// Any code other than "0000" goes to the else branch and shows the server's
					// own message.
					if(TextUtils.equals(adResult.getResultCode(), STR_RESULT_SUCC))
					{

						m_handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								// Read inside the posted runnable so the tracking id is set on the
								// same thread that later runs AdPost.
								m_strTrackingNum = adResult.getResultData().getAdvr_trk_id();
								LogHelper.d(TAG, "[advr_trk_id] : " + m_strTrackingNum);

								// Only CPC and CPP ads open the plain ad URL; the other types
								// build a partner URL in AdPost.
								if(TextUtils.equals(m_strAdvr_typ, STR_AD_TYPE_CPC) || TextUtils.equals(m_strAdvr_typ, STR_AD_TYPE_CPP))
								{
									m_strAdRequestURL = m_strAdUrl;
									LogHelper.d(TAG, "m_strAdRequestURL : " + m_strAdRequestURL);
								}

								// Maps CPC to title_click, CPA to title_media, CPI to
								// title_download and CPE to title_active; any other type, CPP
								// included, gets an empty label.
								m_strPoint_type = TextUtils.equals(m_strAdvr_typ, STR_AD_TYPE_CPC) ? m_context.getString(R.string.title_click) : (TextUtils.equals(m_strAdvr_typ, STR_AD_TYPE_CPA) ? m_context.getString(R.string.title_media) : (TextUtils.equals(m_strAdvr_typ, STR_AD_TYPE_CPI) ? m_context.getString(R.string.title_download) : (TextUtils.equals(m_strAdvr_typ, STR_AD_TYPE_CPE) ? m_context.getString(R.string.title_active) : "")));

								LogHelper.d(TAG, "advr_chk_yn:" + m_strAdvr_chk_yn + ", landing_page_yn:" + m_strLanding_page_yn);
								// For these banner, popup, locker, webview, side-menu and event
								// sources the landing flag is ignored. For every other source
								// something happens only when landing_page_yn is "Y"; otherwise
								// the click is recorded and nothing is shown.
								if(m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_03_CHARGE_BANNER
									|| m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_04_POPUP_START
									|| m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH
									|| m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_07_LOCKER_TMONEY_BANNER
									|| m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_08_LOCKER_POINT_BANNER
									|| m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_09_WEBVIEW
									|| m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_12_EVENT_BANNER
									|| m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_13_SIDE_MENU
									|| m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_14_INCOMING_BANNER
									|| m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_15_LOCKER_EVENT
									|| m_eDisplayFrom == EDISPLAY_FROM.EDISPLAY_FROM_16_LOCKER_QUICK_SEARCH)
								{
									if(TextUtils.equals(m_strAdvr_chk_yn, "N"))
									{
										AdPost();
									}
									else
									{
										// Dismisses any earlier question dialog before the field
										// is pointed at a new one, so the old one is not left on
										// screen.
										DialogDismiss(false);

										// Cancel only closes this dialog; confirm closes both
										// dialogs and runs AdPost.
										m_pointQstDialog = new PointQuestionDialog(m_context, m_context.getString(R.string.msg_re_download_ad_point), m_context.getString(R.string.msg_re_download_ad_point_script), afterLeftClickListener, rightClickListener, m_context.getString(R.string.btn_cancel), m_context.getString(R.string.btn_check));
										m_pointQstDialog.setCanceledOnTouchOutside(false);
										m_pointQstDialog.show();
									}
								}
								else if(TextUtils.equals(m_strLanding_page_yn, "Y"))
								{
									if(TextUtils.equals(m_strAdvr_chk_yn, "Y"))
									{
										DialogDismiss(false);

										m_pointQstDialog = new PointQuestionDialog(m_context, m_context.getString(R.string.msg_re_download_ad_point),
												m_context.getString(R.string.msg_re_download_ad_point_script), afterLeftClickListener, rightClickListener, m_context.getString(R.string.btn_cancel), 
												m_context.getString(R.string.btn_check));
										m_pointQstDialog.setCanceledOnTouchOutside(false);
										m_pointQstDialog.show();
									}
									else
									{
										// Clears an earlier participation dialog before a new CPP
										// or participation dialog replaces it.
										TEtc.getInstance().TmoneyDialogDismiss(m_pointAdDownDialog);

										// CPP ads need no user action: a result dialog is shown,
										// either without points when part_yn is "Y" or with the
										// paid points, and cppTimerTask runs AdPost a second
										// later.
										if(TextUtils.equals(m_strAdvr_typ, STR_AD_TYPE_CPP))
										{
											if(TextUtils.equals(adResult.getResultData().getPartYn(), "Y"))
											{
												cppResultDialog = new CppResultDialog(m_context);
												cppResultDialog.show();

												cppTimerTask();
											}
											else
											{
												cppResultDialog = new CppResultDialog(m_context, adResult.getResultData().getPayPnt());
												cppResultDialog.show();

												cppTimerTask();
											}
										}
										else
										{
											// The share button sends a KakaoLink feed, the
											// participation button closes the dialogs and runs
											// AdPost, and the remaining button only closes this
											// dialog.
											m_pointAdDownDialog = new PointAdDownDialog(m_context, m_strAdvr_ttl, m_strDtl_ttl2, m_strPoint_type,
													kakaoShareClickListener, rightClickListener, leftClickListener, 
													m_context.getString(R.string.btn_share), m_context.getString(R.string.btn_participation));
											m_pointAdDownDialog.setCanceledOnTouchOutside(false);
											m_pointAdDownDialog.show();
										}
									}
								}
							}
						});

					}
					else
					{
						m_handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								// Shows the server's result message with a single confirm button
								// that closes it through clickListener.
								m_tmoneyDialog = TEtc.getInstance().TmoneyDialog(m_context, adResult.getResultMessage(), clickListener, m_context.getString(R.string.btn_check), false);
							}
						});
					}
				}
				catch(Exception e)
				{
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
					
					m_handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							TEtc.getInstance().ToastShow(m_context, m_context.getString(R.string.toast_str_fromjson_msg_2));
						}
					});
				}
			}
		};

		thread.start();
	}

	/**
	 * Records a CPI ad as pending install in FlexAdCpiPreferences. Only when that call reports an
	 * addition and the OS is API 26 or later is AdInstalledService started through ServiceUtil;
	 * otherwise only the result is logged.
	 */
	private void AddCpi()
	{
		FlexAdCpiPreferences flexAdCpiPreferences = new FlexAdCpiPreferences(m_context);

		boolean isAdd = flexAdCpiPreferences.addCpi(m_strFrc_id, m_strFrc_advr_id, m_strAdvr_app_pkg);

		if(isAdd && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			Intent intent = new Intent(m_context, AdInstalledService.class);
			ServiceUtil.startService(m_context, intent);
		}

		LogHelper.d(TAG, "[FlexAdCpiPreferences isAdd] " + isAdd);
	}

	/**
	 * Chooses one of three URL formats by the partner id in m_strFrc_id, appending to m_strAdUrl
	 * with "?" when it has no query yet and "&" otherwise: "p" gives "p?pid=…", and "p?a=1" gives
	 * "p?a=1&pid=…". m_strAdUrl must be non-null, and m_strAdId and m_strTrackingNum must already
	 * be set by CallAdBrowser.
	 */
	public String GetAdCallUrl()
	{
		String adCallUrl = "";

		if(TextUtils.equals("3080515", m_strFrc_id))
		{
			adCallUrl = m_strAdUrl + ( !m_strAdUrl.contains("?") ? "?" : "&" ) + "pid=" + ServerConstants.TNK_PID
					+ "&app_id=" + m_strFrc_advr_id 
					+ "&adid=" + m_strAdId 
					+ "&uid=" + DeviceInfoHelper.getDeviceId(m_context) 
					+ "&md_user_nm=" + m_strMbr_id
					+ "&ph_mdl=" + Build.MODEL
					+ "&ip_addr=" + DeviceInfoHelper.getLocalIpAddress()
					+ "&ext_data=" + m_strTrackingNum;
		}
		else if(TextUtils.equals("3080516", m_strFrc_id))
		{
			// Reported as "wifi" when DeviceInfoHelper says the device is on Wi-Fi, else "mobile".
			String netType = "mobile";

			if(DeviceInfoHelper.isWifi(m_context))
				netType = "wifi";

			adCallUrl = m_strAdUrl + ( !m_strAdUrl.contains("?") ? "?" : "&" ) + "mediakey=" + ServerConstants.IGA_PID
					+ "&campaignkey=" + m_strFrc_advr_id 
					+ "&usn=" + m_strMbr_id
					+ "&adid=" + m_strAdId
					+ "&ga=" + m_tmoneyData.getAccountsSHA1(m_context)
					+ "&network_type=" + netType
					+ "&ip=" + DeviceInfoHelper.getLocalIpAddress()
					+ "&sub_1=" + m_strTrackingNum;
		}
		else
		{
			// Default format for every other partner id; it adds the member's gender, age and area
			// codes and the encoded device and account values.
			adCallUrl = m_strAdUrl + ( !m_strAdUrl.contains("?") ? "?" : "&" ) + "rewardkey=" + m_strTrackingNum
					+ "&CMD=A000020&TOKEN=1234&media=" + "tmoney"
					+ "&ads=" + m_strFrc_advr_id + "&ad_id=" + m_strAdId 
					+ "&mbr_mng_no=" + m_strMbr_id + "&gndrCd=" + m_strGender 
					+ "&ageCd=" + m_strAgeCd + "&areaCd=" + m_strAreaCd + "&advr_infl_path_dvs=" + m_strWhereAUFrom
					+ "&udid=" + m_tmoneyData.getDeviceIdEncoding(m_context) 
					+ "&ugid=" + m_tmoneyData.getAccountsEncoding(m_context)
					+ "&mcode=" + Build.MODEL;
		}

		return adCallUrl;
	}

	/**
	 * Used for partner id 3080516 instead of GetAdCallUrl: it sends the same fields to the
	 * configured IGA ad URL on a worker thread, and on a "0000" result opens the campaign_url from
	 * the response through convertAdPost. Other codes post a message dialog and exceptions post a
	 * toast, as in CallAdBrowser.
	 */
	private void retunIGAUrl()
	{
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				String netType = "mobile";

				if(DeviceInfoHelper.isWifi(m_context))
					netType = "wifi";

				String urlString = ServerConfig.getInstance(m_context).getPointIGAAdUrl() + "&mediakey=" + ServerConstants.IGA_PID + "&TOKEN=" + "1234" + "&campaignkey=" + m_strFrc_advr_id + "&usn=" + m_strMbr_id + "&adid=" + m_strAdId + "&ga=" + 
						m_tmoneyData.getAccountsSHA1(m_context) + "&network_type=" + netType + "&ip=" + DeviceInfoHelper.getLocalIpAddress() + "&sub_1=" + m_strTrackingNum;

				LogHelper.d(TAG, "[CallBrowser] urlString : " + urlString);

				try
				{
					String responseString = HttpManager.getInstance().connect(urlString, null, HttpManager.POST).getString();

					LogHelper.d(TAG, "[callAdBrower] responseString : " + responseString);

					Gson gson = new Gson();

					final AdClickResult adResult = gson.fromJson(responseString, AdClickResult.class);

					LogHelper.d(TAG, "[message]" + adResult.getResultMessage());
					LogHelper.d(TAG, "[code]" + adResult.getResultCode());

					if(TextUtils.equals(adResult.getResultCode(), STR_RESULT_SUCC))
					{
						String campaign_url = adResult.getResultData().getCampaign_url();
						convertAdPost(campaign_url);
					}
					else
					{
						m_handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								m_tmoneyDialog = TEtc.getInstance().TmoneyDialog(m_context, adResult.getResultMessage(), clickListener, m_context.getString(R.string.btn_check), false);
							}
						});
					}
				}
				catch(Exception e)
				{
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
					
					m_handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							TEtc.getInstance().ToastShow(m_context, m_context.getString(R.string.toast_str_fromjson_msg_2));
						}
					});
				}
			}
		};
		thread.start();
	}

	/**
	 * Lets callers set or clear the mark that CallBrowser checks before opening outer links.
	 */
	public void SetStrAdCheck(String value)
	{
		m_strAdCheck = value;
	}

	/**
	 * CPA and CPE ads open a partner URL, CPI ads first record the pending install, and every
	 * other type opens m_strAdRequestURL with a plain VIEW intent. Partner id 3080516 fetches its
	 * URL from the server; the rest build it locally. Any exception, such as no activity for the
	 * URI, shows the error toast.
	 */
	private void AdPost()
	{
		try
		{
			if(TextUtils.equals(m_strAdvr_typ, STR_AD_TYPE_CPA) || TextUtils.equals(m_strAdvr_typ, STR_AD_TYPE_CPE))
			{
				if(TextUtils.equals("3080516", m_strFrc_id))
				{
					retunIGAUrl();
				}
				else
				{
					convertAdPost(GetAdCallUrl());
				}
			}
			else if(TextUtils.equals(m_strAdvr_typ, STR_AD_TYPE_CPI))
			{
				AddCpi();
				
				if(TextUtils.equals("3080516", m_strFrc_id))
				{
					retunIGAUrl();
				}
				else
				{
					convertAdPost(GetAdCallUrl());
				}
			}
			else
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_strAdRequestURL));
				m_context.startActivity(intent);
			}
		}
		catch(Exception e)
		{
			TEtc.getInstance().ToastShow(m_context, m_context.getResources().getString(R.string.toast_msg_err_uri));
		}
	}

	/**
	 * Confirm button of the server-message dialog; it closes m_tmoneyDialog.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			TEtc.getInstance().TmoneyDialogDismiss(m_tmoneyDialog);
		}
	};

	/**
	 * true selects the participation dialog and false the re-participation question dialog.
	 */
	private void DialogDismiss(boolean bAdDown)
	{
		if(bAdDown)
			TEtc.getInstance().TmoneyDialogDismiss(m_pointAdDownDialog);
		else
			TEtc.getInstance().TmoneyDialogDismiss(m_pointQstDialog);
	}

	/**
	 * Closes the participation dialog without taking part.
	 */
	private View.OnClickListener leftClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			DialogDismiss(true);
		}
	};

	/**
	 * Cancel button of the re-participation question; it only closes that dialog.
	 */
	private View.OnClickListener afterLeftClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			DialogDismiss(false);
		}
	};

	/**
	 * Shares the ad through KakaoLink as a feed with one image, the configured share link and one
	 * button. The description quotes the label and title before the message text; label "X", title
	 * "Y" and message "M" give "'XY'M".
	 */
	private View.OnClickListener kakaoShareClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			final Resources res = m_context.getResources();
			String strContent = String.format("'%s%s'%s", m_strPoint_type, m_strAdvr_ttl, res.getString(R.string.str_point_popup_kakao_msg_1));

			final FeedTemplate params = FeedTemplate
					.newBuilder(ContentObject.newBuilder(res.getString(R.string.str_point_popup_kakao_msg_1),
							"https://s3.ap-northeast-2.amazonaws.com/popuppushapp3.0/masspush/160531KAKAO.jpg",
							LinkObject.newBuilder()
									.setWebUrl(ServerConstants.TMONEY_POINT_SHARE_KAKAO)
									.build())
					.setDescrption(strContent)
					.build())
					.addButton(new ButtonObject(res.getString(R.string.str_point_popup_kakao_msg_2),
						LinkObject.newBuilder()
							.setWebUrl(ServerConstants.TMONEY_POINT_SHARE_KAKAO)
							.build()))
					.build();

			KakaoLinkService.getInstance().sendDefault(m_context, params, new ResponseCallback<KakaoLinkResponse>()
			{
				@Override
				public void onFailure(ErrorResult errorResult)
				{
					LogHelper.e(TAG, "KakaoLinkFailed : " + errorResult.toString());

					// 오류 코드 -777 이면 안내 후 카카오톡 마켓 페이지로 이동
					if(-777 == errorResult.getErrorCode())
					{
						m_tmoneyDialog = TEtc.getInstance().TmoneyDialog(m_context, errorResult.getErrorMessage(), new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Opens the store page for the messenger app, then closes the
								// guidance dialog.
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("market://details?id=com.kakao.talk"));
								m_context.startActivity(intent);
								TEtc.getInstance().TmoneyDialogDismiss(m_tmoneyDialog);
							}
						}, m_context.getString(R.string.btn_check), false);
					}
				}

				@Override
				public void onSuccess(KakaoLinkResponse result)
				{
					// A successful share closes the participation dialog.
					m_pointAdDownDialog.dismiss();
				}
			});
		}
	};


	/**
	 * Confirm or participate button: it closes both ad dialogs first so none stays behind the
	 * launched browser, then runs AdPost.
	 */
	private View.OnClickListener rightClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			DialogDismiss(true);
			DialogDismiss(false);

			AdPost();
		}
	};

	/**
	 * Creates a Handler on the calling thread, the main thread when reached from CallAdBrowser,
	 * and after 1000 ms closes the CPP result dialog and runs AdPost.
	 */
	private void cppTimerTask()
	{
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(cppResultDialog != null)
					cppResultDialog.dismiss();

				AdPost();
			}
		}, 1000);
	}

	/**
	 * Drops the helper references and the context, then dismisses all three dialogs. The instance
	 * should not be reused afterwards, since the ad flow needs m_context.
	 */
	public void Destroy()
	{
		if(m_tmoneyData != null)
		{
			m_tmoneyData = null;
		}

		if(m_referenceMgr != null)
		{
			m_referenceMgr = null;
		}

		m_tString = null;
		
		m_context = null;

		if(m_sb != null)
		{
			if(m_sb.length() > 0)
			{
				m_sb.delete(0, m_sb.length());
			}

			m_sb = null;
		}

		TEtc.getInstance().TmoneyDialogDismiss(m_tmoneyDialog);
		TEtc.getInstance().TmoneyDialogDismiss(m_pointAdDownDialog);
		TEtc.getInstance().TmoneyDialogDismiss(m_pointQstDialog);
	}

	/**
	 * 포인트와 충전 메뉴 클릭시 처리
	 * @param activity
	 * @param adResultData In Ad Data
	 * @param url 인저널 링크 url
	 * @param channel 인저널 링크 channel
	 * @return 실행인텐트
	 */
	@SuppressWarnings("ConstantConditions")
	public Intent clickInApp(Activity activity, AdminResultData adResultData, String url, String channel, EDISPLAY_FROM eFrom)
	{
		// Parses adResultData's URL when given, else url, and branches on its host. The point and
		// charge branches and the gift branch return their intent at once; later branches store it
		// and return it at the end. The life-banner branch, an unmatched host or menu, and the
		// MainActivity point conversion all navigate without returning an intent or return null.
		Intent intent = null;
		try
		{
			Uri uri = Uri.parse(adResultData != null ? adResultData.getUrlAddr() : url);
			String host = uri.getHost();

			LogHelper.d(TAG, "[url] " + uri  + " [host] " + host + " [m_eDisplayFrom] " + eFrom);

			// The life-banner source is checked before the host, so any host from that source
			// opens FromLifeActivity with its "menu" value.
			if(eFrom == EDISPLAY_FROM.EDISPLAY_FROM_29_MAIN_LIFE_BANNER)
			{
				Intent fromLifeIntent = new Intent(activity.getApplicationContext(), FromLifeActivity.class);
				String strMenu = uri.getQueryParameter("menu");
				LogHelper.d(TAG, " ///// menu : " + strMenu);
				fromLifeIntent.putExtra("menu", strMenu);
				activity.startActivity(fromLifeIntent);
			}
			else if(TextUtils.equals(host, STR_INAPP_POINT))
			{
				String strParam = uri.getQueryParameter("menu");
				Intent myIntent = new Intent(activity.getApplicationContext(), FromLifeActivity.class);
				myIntent.putExtra("menu", strParam);
				// Passes the channel and the source enum along so the point screen knows how it
				// was reached.
				myIntent.putExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get(), channel);
				myIntent.putExtra("from", eFrom);

				activity.startActivity(myIntent);
				return myIntent;
			}
			else if(TextUtils.equals(host, STR_INAPP_CHARGE))
			{
				String strKeyPushId = uri.getQueryParameter(EnumConstants.STR_KEY_PUSH_ID);
				// The push id is matched against enum ordinals; for example an id equal to
				// EPUSH_CHARGE_06_TMILEAGE's ordinal opens the mileage input, but only on the
				// prepaid platform, otherwise nothing opens.
				int nPushId = Utils.getParseInt(strKeyPushId);

				if(nPushId == EnumConstants.EPUSH_CHARGE.EPUSH_CHARGE_06_TMILEAGE.ordinal())
				{
					if(m_tmoneyData.isPrePaidPlatform())
					{
						Intent myIntent = new Intent(activity.getApplicationContext(), LoadTMileageInputActivity.class);
						activity.startActivity(myIntent);
						return myIntent;
					}
				}
				else if(nPushId == EnumConstants.EPUSH_CHARGE.EPUSH_CHARGE_09_POINT_TO_TMONEY.ordinal())
				{
					// An open MainActivity handles the conversion in place; any other activity
					// relaunches MainActivity with the CHARGE action and the push id.
					if(activity instanceof MainActivity)
					{
						((MainActivity)activity).startPointToTmoney();
					}
					else
					{
						Intent myIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
						myIntent.setAction("com.fenlera.action.CHARGE");
						myIntent.putExtra(EnumConstants.STR_KEY_PUSH_ID, nPushId);
						activity.startActivity(myIntent);
						return myIntent;
					}
				}
			}
			else if(TextUtils.equals(host, "gift"))
			{
				String strKeyPushId = uri.getQueryParameter(EnumConstants.STR_KEY_PUSH_ID);
				int nPushId = Utils.getParseInt(strKeyPushId);
				// Each of the four gift push ids opens GiftMainActivity on its matching tab; any
				// other id opens nothing.
				if(nPushId == EnumConstants.EPUSH_GIFT.EPUSH_GIFT_01_SEND.ordinal())
				{
					Intent myIntent = new Intent(activity.getApplicationContext(), GiftMainActivity.class);
					myIntent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SEND);
					activity.startActivity(myIntent);
					return myIntent;
				}
				else if(nPushId == EnumConstants.EPUSH_GIFT.EPUSH_GIFT_02_SEND_BOX.ordinal())
				{
					Intent myIntent = new Intent(activity.getApplicationContext(), GiftMainActivity.class);
					myIntent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SEND_BOX);
					activity.startActivity(myIntent);
					return myIntent;
				}
				else if(nPushId == EnumConstants.EPUSH_GIFT.EPUSH_GIFT_03_RECEIVE_BOX.ordinal())
				{
					Intent myIntent = new Intent(activity.getApplicationContext(), GiftMainActivity.class);
					myIntent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_RECEIVE_BOX);
					activity.startActivity(myIntent);
					return myIntent;
				}
				else if(nPushId == EnumConstants.EPUSH_GIFT.EPUSH_GIFT_04_SIMPLE.ordinal())
				{
					Intent myIntent = new Intent(activity.getApplicationContext(), GiftMainActivity.class);
					myIntent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SIMPLE_SETUP);
					activity.startActivity(myIntent);
					return myIntent;
				}

			}
			/* 고객센터 안테나 위치 딥링크 처리 */
			else if(TextUtils.equals(host, "customercenter"))
			{
				String strParam = uri.getQueryParameter("menu");
				if(TextUtils.equals(strParam, "antenna"))
				{
					intent = new Intent(activity.getApplicationContext(), AntennaLocationActivity.class);
					activity.startActivity(intent);
				}
			}
			/* 변경 요청(공제) 딥링크 처리 */
			else if(TextUtils.equals(host, "changerequest"))
			{
				String strParam = uri.getQueryParameter("menu");
				if(TextUtils.equals(strParam, "deduction"))
				{
					intent = new Intent(activity.getApplicationContext(), IncomingActivity.class);
					activity.startActivity(intent);
				}
			}
			/* 광고 웹뷰 딥링크 처리 */
			else if (TextUtils.equals(host, "webview"))
			{
				String strParam = uri.getQueryParameter("menu");
				if (TextUtils.equals(strParam, "ad"))
				{
					// Without an explicit url, the deep link's decoded query string, such as
					// "menu=ad&x=1", is passed on as the page parameter.
					if (url == null)
					{
						url = uri.getQuery();
					}
					if (!TextUtils.isEmpty(url))
					{
						intent = new Intent(activity.getApplicationContext(), WebViewOnlyActivity.class);
						intent.putExtra("etc_param_1", url);
						intent.putExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get(), EnumConstants.EPOINT_CHANNEL.PUSH.Get());
						activity.startActivity(intent);
					}
				}
			}
			/* 이벤트 리스트 딥링크 처리 */
			else if (TextUtils.equals(host, "event")) {
				String strParam = uri.getQueryParameter("menu");
				// "list" goes to FromLifeActivity with that menu value, while "newtab" opens
				// MainEventActivity.
				if (TextUtils.equals(strParam, "list")) {
					intent = new Intent(activity.getApplicationContext(), FromLifeActivity.class);
					intent.putExtra("menu", strParam);
					activity.startActivity(intent);
				} else if (TextUtils.equals(strParam, "newtab")) {
					intent = new Intent(activity.getApplicationContext(), MainEventActivity.class);
					activity.startActivity(intent);
				}
			}
			/* 설정 트래픽 메뉴 딥링크 처리 */
			else if (TextUtils.equals(host, "setting"))
			{
				String strParam = uri.getQueryParameter("menu");
				if (TextUtils.equals(strParam, "traffic"))
				{
					intent = new Intent(activity.getApplicationContext(), SettingMainActivity.class);
					intent.putExtra("menu", strParam);
					activity.startActivity(intent);
				}
			}
			/* 이용내역 딥링크 처리 */
			else if (TextUtils.equals(host, "history"))
			{
				String strParam = uri.getQueryParameter("menu");
				if (TextUtils.equals(strParam, "purse"))
				{
					intent = new Intent(activity.getApplicationContext(), HistoryMainActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
				}
				else if (TextUtils.equals(strParam, "chart:1"))
				{
					intent = new Intent(activity.getApplicationContext(), HistoryMainActivity.class);
					intent.putExtra("HistoryTabIndex", 1);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
				}
			}
			/* 출석체크 딥링크 처리 */
			else if (TextUtils.equals(host, "attend"))
			{
				intent = new Intent(activity.getApplicationContext(), AttendActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
			}
			/* 회원 Host 딥링크 처리 */
			else if (TextUtils.equals(host, "member"))
			{
				String strParam = uri.getQueryParameter("menu");
				if (TextUtils.equals(strParam, "intgjoin"))
				{
					intent = new Intent(activity.getApplicationContext(), WebMemberActivity.class);
					intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_JOIN);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
				}
			}
			/* NFC 서비스 딥링크 처리 */
			else if (TextUtils.equals(host, "nfc"))
			{
				String strParam = uri.getQueryParameter("menu");
				if (TextUtils.equals(strParam, "transfer"))
				{
					intent = new Intent(activity.getApplicationContext(), NfcMainActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
				}
			}
			/* 이벤트 상세 딥링크 */
			else if(TextUtils.equals(host, "eventdetail"))
			{
				// Builds a minimal AdminResultData holding the url query value and an empty title
				// so GoMenuManager can open the event detail as if it came from a push, passing
				// the share value through.
				GoMenuManager mgrGoMenu = AppManager.getInstance(m_context).getMgrGoMenu();
				String eventUrl = uri.getQueryParameter("url");
				String isShare = uri.getQueryParameter("share");
				AdminResultData adminResultData = new AdminResultData();
				adminResultData.setUrlAddr(eventUrl);
				adminResultData.setBlthTtl("");
				intent = mgrGoMenu.GoMenuEventDetail(activity, adminResultData, EDISPLAY_FROM.EDISPLAY_FROM_31_PUSH, isShare);
				activity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
			}
			/* ---------------------------------------------- T마일리지 딥링크 ---------------------------------------------- */
			else if (TextUtils.equals(host, "tmileagehistory"))
			{
				intent = new Intent(activity.getApplicationContext(), MyPointContentActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
			}
			/* ---------------------------------------------- 1:1 문의 딥링크 ---------------------------------------------- */
			else if(TextUtils.equals(host, "inquire"))
			{
				intent = new Intent(activity.getApplicationContext(), InquireListActivity.class);
				activity.startActivity(intent);
			}
			/* ---------------------------------------------- 결제거래내역 딥링크 ---------------------------------------------- */
			else if(TextUtils.equals(host, "payhistory"))
			{
				intent = new Intent(activity.getApplicationContext(), PayHistoryListActivity.class);
				activity.startActivity(intent);
			}
		}
		catch(Exception e)
		{
			// Any failure, such as a null link string or a missing activity, shows the error toast
			// through m_context and returns null.
			TEtc.getInstance().ToastShow(m_context, m_context.getResources().getString(R.string.toast_msg_err_uri));
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			return null;
		}

		return intent;
	}

	/**
	 * Entry point for plain URLs: with no ad data, clickInApp routes url by its host.
	 */
	public Intent goBrowserTab(Activity activity, String url, String channel, EDISPLAY_FROM eFrom)
	{
		return clickInApp(activity, null, url, channel, eFrom);
	}

	/**
	 * 
	 * @param url Web 브라우저로 처리할 URL
	 */
	public void convertAdPost(String url)
	{
		// Builds the browser intent outside the try; only startActivity failures are turned into
		// the error toast.
		Intent intent = convertAdPostGetIntent(url);

		try
		{
			m_context.startActivity(intent);
		}
		catch(Exception e)
		{
			TEtc.getInstance().ToastShow(m_context, m_context.getResources().getString(R.string.toast_msg_err_uri));
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
	}
	
	/**
	 * Wraps the URL in a VIEW intent with CATEGORY_BROWSABLE and lets AppManager choose the
	 * browser intent. FLAG_ACTIVITY_NEW_TASK is added because m_context need not be an Activity.
	 */
	public Intent convertAdPostGetIntent(String url)
	{
		LogHelper.d(TAG, "[convertAdPost] url : " + url);
	
		String newUrl = url;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(newUrl));
	
		intent = AppManager.getInstance(m_context).getIntentWebBrowser(m_context, intent);
	
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Delegates to Utils.getStrParams, which adds the app's parameters to the URL.
	 */
	public String getUrlAddParameter(String url)
	{
		return Utils.getStrParams(m_context, url);
	}

	/**
	 * Returns true only when it handled an outer URL whose first 4 or 5 characters match the http
	 * or https string resources; then nProdBuy 0 opens it directly, 1 asks first and then opens it
	 * in the browser, 2 opens it in the browser at once, and any other value does nothing. Inner
	 * URLs, and any URL while m_strAdCheck is "adToView", give false. getUrl must not be null.
	 */
	public boolean CallBrowser(Context context, final String getUrl, final int nProdBuy)
	{
		String urlCheckHttp = "";
		String urlCheckHttps = "";
		String innerUrlCheck = "";
		boolean flag = false;

		// URLs of exactly 4 or 5 characters leave the prefixes empty, so they never match.
		if(getUrl.length() > 4)
		{
			urlCheckHttp = getUrl.substring(0, 4);
		}
		if(getUrl.length() > 5)
		{
			urlCheckHttps = getUrl.substring(0, 5);
		}

		// URLs of 26 characters or fewer are never treated as inner. Longer ones are cut to the
		// length of the inner check URL; with a 30-character check URL, a 40-character URL is
		// compared on its first 30 characters.
		if(getUrl.length() > 26)
		{
			// When the configured marketplace URL equals this literal, a fixed prefix of up to 34
			// characters is compared instead.
			if(ServerConfig.getInstance(context).getMktpPlatformUrl().equals("https://devmktp.payapp.example:444"))
			{
				innerUrlCheck = getUrl.substring(0, (getUrl.length() < 34) ? getUrl.length() : 34);
			}
			else
			{
				innerUrlCheck = getUrl.substring(0, (getUrl.length() >= ServerConfig.getInstance(context).getPointInnerCheckUrl().length()) ? ServerConfig.getInstance(context).getPointInnerCheckUrl().length() : getUrl.length());
			}
		}

		// A product-buy request clears any "adToView" mark up front, so it is never blocked by an
		// earlier ad.
		if(nProdBuy == 1)
		{
			m_strAdCheck = "";
		}

		LogHelper.d(TAG, "[urlCheckHttp] " + urlCheckHttp);
		LogHelper.d(TAG, "[urlCheckHttps] " + urlCheckHttps);
		LogHelper.d(TAG, "[innerUrlCheck] " + innerUrlCheck);

		if(TextUtils.equals(innerUrlCheck, ServerConfig.getInstance(context).getPointInnerCheckUrl()))
		{
			flag = false;
		}
		else
		{
			LogHelper.d(TAG, "[outerurl 0] url : " + getUrl);

			if(TextUtils.equals(m_strAdCheck, "adToView") == true)
			{
				flag = false;
			}
			else
			{
				LogHelper.d(TAG, "[outerurl 1] url : " + getUrl);

				if(TextUtils.equals(urlCheckHttp, context.getResources().getString(R.string.point_main_point_http)) || TextUtils.equals(urlCheckHttps, context.getResources().getString(R.string.point_main_point_https)))
				{
					LogHelper.d(TAG, "[outerurl 2(" + nProdBuy + ")] url : " + getUrl);

					if(nProdBuy == 0)
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl));
							context.startActivity(intent);
						}
						catch(Exception e)
						{
							TEtc.getInstance().ToastShow(context, context.getResources().getString(R.string.toast_msg_err_uri));
						}
					}
					else if(nProdBuy == 1)
					{
						View.OnClickListener cancelClickListener = new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if(m_pointQstDialog != null)
									m_pointQstDialog.dismiss();
							}
						};

						View.OnClickListener confirmClickListener = new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if(m_pointQstDialog != null)
								{
									m_pointQstDialog.dismiss();
									convertAdPost(getUrl);
								}
							}
						};

						// Any earlier question dialog is closed before the field is reused for
						// this confirmation.
						if(m_pointQstDialog != null)
							m_pointQstDialog.dismiss();

						m_pointQstDialog = new PointQuestionDialog(context, context.getString(R.string.msg_point_product_detail_1), context.getString(R.string.msg_point_product_detail_2), cancelClickListener, confirmClickListener, context.getString(R.string.btn_cancel), context.getString(R.string.btn_check));
						m_pointQstDialog.setCanceledOnTouchOutside(false);
						m_pointQstDialog.show();

						LogHelper.d(TAG, "[outerurl 4] url : " + getUrl);
					}
					else if(nProdBuy == 2)
					{
						convertAdPost(getUrl);
					}

					// Clears the mark after an outer URL is handled, so later links are not
					// blocked.
					m_strAdCheck = "";
					flag = true;
				}
			}
		}

		return flag;
	}

	/**
	 * First asks TmoneyData for a rewritten outlink URL for orgUrl. If there is one, or if orgUrl
	 * is not a market:, tel: or the fixed https page, the app parameters are added. The result
	 * then opens outside when orgUrl carries toutlink=on or there is no WebView; otherwise it
	 * loads in the WebView, but only if orgUrl starts with "http". A null orgUrl does nothing.
	 */
	public void goBrowserOutlink(Activity activity, WebView webView, String orgUrl, boolean bLocker)
	{
		LogHelper.i(TAG, ">>>>> strUrl = " + orgUrl);

		if(orgUrl == null) return;

		String strUrl = null;
		String url = null;
		
		url = TmoneyData.getInstance(m_context).getPrifixOutlinkUrl(m_context, orgUrl);
		LogHelper.i(TAG, ">>>>> url = " + url);
		if(url != null)
		{
			strUrl = getUrlAddParameter(url);
			if(!TextUtils.isEmpty(strUrl))
			{
				// The outlink decision and the http check look at orgUrl, not the rewritten URL.
				if(getIsOutlink(orgUrl) || webView == null)
				{
					convertAdPost(strUrl);
				}
				else
				{
					if(orgUrl.startsWith("http"))
						webView.loadUrl(strUrl);
				}
			}
		}
		else
		{
			// These schemes and this one page always open through a plain VIEW intent with no
			// parameters added.
			if(orgUrl.startsWith("market:") || orgUrl.startsWith("tel:") || orgUrl.startsWith("https://www.cardco.example/cpc/ca/CPCCA0101_01.hc"))
			{
				try
				{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(orgUrl));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					m_context.startActivity(i);
				}
				catch(Exception e)
				{
					TEtc.getInstance().ToastShow(m_context, m_context.getResources().getString(R.string.toast_msg_err_uri));
				}
			}
			else
			{
				String url_tmp = getUrlAddParameter(orgUrl);
				if(!TextUtils.isEmpty(url_tmp))
				{
					if(getIsOutlink(orgUrl) || webView == null)
					{
						try
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_tmp));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_context.startActivity(intent);
						}
						catch(Exception e)
						{
							TEtc.getInstance().ToastShow(m_context, m_context.getResources().getString(R.string.toast_msg_err_uri));
						}
					}
					else
					{
						if(orgUrl.startsWith("http"))
							webView.loadUrl(url_tmp);
					}
				}
			}
		}
	}

	/**
	 * True only when orgUrl's toutlink query value is exactly "on"; the contains check skips
	 * parsing URLs without the word, and "toutlink=off" or the word outside the query gives false.
	 */
	private boolean getIsOutlink(String orgUrl)
	{
		boolean flag = false;
		if(orgUrl.contains("toutlink"))
		{
			String onOrOff = Uri.parse(orgUrl).getQueryParameter("toutlink");
			if(TextUtils.equals(onOrOff, "on"))
			{
				flag = true;
			}
		}
		return flag;
	}
}
