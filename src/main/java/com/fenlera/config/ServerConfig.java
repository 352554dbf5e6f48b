/*
 * Collects the app's server endpoints: hosts, ports, timeouts and URLs for the payment,
 * marketplace, display, push and gift back ends, each built by joining base addresses from
 * ServerConstants to fixed paths. There are two tiers. Static fields and static getters (UPS user,
 * push, gift and the server-kind checks) work without an instance, while the rest are instance
 * fields read after getInstance. When the build points at the real server, the constructor swaps a
 * group of marketplace and banner URLs for platform addresses. Which server is in use depends only
 * on the prefix of ServerConstants.MOBILE_2_IP, and Config also relies on isTestServer.
 */
package com.fenlera.config;

import android.content.Context;

import com.fenlera.constants.ServerConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;

import java.util.HashMap;
import java.util.Iterator;

public class ServerConfig {
	/**
	 * Created lazily by getInstance with double-checked locking; volatile makes the fully
	 * constructed instance visible to threads that read it outside the lock.
	 */
	private volatile static ServerConfig mInstance = null;

	public static final String USE_DISCOUNT_CD = "01";
	public static final String PUBLIC_TRANSFER = "02";

	/**
	 * Static URLs are built once when the class loads, from ServerConstants as it stands then, and
	 * the constructor's real-server overrides do not touch them.
	 */
	private static String UPS_INSERT_USER = ServerConstants.UPS_SERVER + "/gateway/appAddUser/v1/user/addUser";

	private static String UPS_UPDATE_USER = ServerConstants.UPS_SERVER + "/gateway/appUptUser/v1/user/uptUser";

	/**
	 * These names are appended straight onto TMONEY_PUSH with no slash added, unlike the paths
	 * above, which start with one.
	 */
	private static String PUSH_REGIST_DEVICE_URL = ServerConstants.TMONEY_PUSH + "registerPushToken";
	private static String PUSH_CNT_NON_READ_URL = ServerConstants.TMONEY_PUSH + "searchNotReadNtfcCnt";
	private static String PUSH_NOTICE_LIST_URL = ServerConstants.TMONEY_PUSH + "searchNtfcList";
	private static String PUSH_DELETE_URL = ServerConstants.TMONEY_PUSH + "deleteNtfc";
	private static String PUSH_RECEIVE_PUSH_URL = ServerConstants.TMONEY_PUSH + "confirmReceiveNtfc";

	private static String GIFT_READ_URCV_GIFT_FOR_AFLT = ServerConstants.MKTP_PLATFORM_URL2 + "/aflt/readUrcvGiftForAflt";
	private static String GIFT_READ_GIFT_HISTORY_FOR_AFLT = ServerConstants.MKTP_PLATFORM_URL2 + "/aflt/readGiftHistoryForAflt";


	/**
	 * Java runs every instance field initializer before this body, so the defaults declared at the
	 * bottom of the class are already set and the assignments here replace them; the context
	 * argument is not used.
	 */
	private ServerConfig(Context context) {
		// the real server uses the platform URLs instead of the default API URLs
		if (isRealServer()) {
			MKTP_PLATFORM_MEMBER_URL = ServerConstants.MKTP_PLATFORM_URL + "/mktp/api/member/memberInfo.api";
			MKTP_PLATFORM_SIMPLE_SETUP_URL = ServerConstants.MKTP_PLATFORM_URL + "/mktp/api/member/simpleSetupInfo.api";
			MKTP_PLATFORM_POINT_URL = ServerConstants.MKTP_PLATFORM_URL + "/mktp/api/point/point.api";

			// These three are full literal addresses rather than values built from
			// ServerConstants, so they do not follow changes to the base constants.
			ADMIN_PLATFORM_TOTAL_BANNER_URL = "https://mktp.example/mapp/api/totalBanner.json";
			ADMIN_PLATFORM_TOTAL_VIEW_COUNT_URL = "https://mktp.example/mapp/api/totalViewCount.json";
			ADMIN_PLATFORM_TOTAL_VIEW_HIT_URL = "https://mktp.example/mapp/api/totalHitCount.json";

			// The CMD query values are the same as in the default fields further down; only the
			// host and path prefix differ.
			MKTP_PLATFORM_POINT_AD_URL = ServerConstants.MKTP_PLATFORM_URL + "/mktp/api/adhub/ad.api?CMD=A000010";
			MKTP_PLATFORM_POINT_IGA_AD_URL = ServerConstants.MKTP_PLATFORM_URL + "/mktp/api/adhub/ad.api?CMD=AS00010";
			MKTP_PLATFORM_POINT_IGA_AD_REWARD_URL = ServerConstants.MKTP_PLATFORM_URL + "/mktp/api/adhub/ad.api";

			// MKTP_PLATFORM_POINT_INNER_CHECK_URL, the FRONT_ fields and the ADMIN_ fields other
			// than the three banner URLs are not overridden here, so they keep their defaults on
			// every server.
			MKTP_PLATFORM_AFFILIATE_CARD_URL = ServerConstants.MKTP_PLATFORM_URL + "/mktp/api/member/affiliateCardInfo.api";
			MKTP_ATTENDANCE_URL = ServerConstants.MKTP_PLATFORM_URL + "/mktp/api/point/attendPoint.api";
			MKTP_APP_UPDATE_URL = ServerConstants.MKTP_PLATFORM_URL + "/mktp/api/appChnl/appChnl.api";
		}
	}

	/**
	 * The context matters only on the call that creates the instance; later calls ignore it. The
	 * inner null check stops two threads that both saw null from each building an instance.
	 */
	public static ServerConfig getInstance(Context context) {
		if (mInstance == null) {
			// getInstance() 메서드가 처음 실행될때만 동기화
			synchronized (ServerConfig.class) {
				if (mInstance == null) {
					mInstance = new ServerConfig(context);
				}
			}
		}

		return mInstance;
	}

	public int getTimeOut() {
		return TIMEOUT;
	}

	public int getInitTimeOut() {
		return INIT_TIMEOUT;
	}

	/**
	 * The Tmoney-named getters read the SOLDARIX fields declared below; the inquiry and LP port
	 * getters return the same value, 35715.
	 */
	public String getTmoneyIp() {
		return SOLDARIX_IP;
	}

	public int getTmoneyInqPort() {
		return SOLDARIX_INQ_PORT;
	}

	public int getTmoneyLpPort() {
		return SOLDARIX_LP_PORT;
	}

	public int getTmoneyAfPort() {
		return SOLDARIX_AF_PORT;
	}

	public int getTmoneyPoPort() {
		return SOLDARIX_PO_PORT;
	}

	public String getTmoneyAfUrl() {
		return SOLDARIX_AF_URL;
	}

	public String getSoldarixNfilterKeyUrl() {
		return SOLDARIX_NFILTERKEY_URL;
	}

	public String getTmoneyUserUrl() {
		return SOLDARIX_AF_USER_URL;
	}

	public String getPostPaidCardImageUrl() {
		return SOLDARIX_POST_CARD_LOGO_URL;
	}

	public String getPrePaidCardImageUrl() {
		return SOLDARIX_PRE_CARD_LOGO_URL;
	}

	public String getLoadOrderPre() {
		return KCP_CHARGE_ORDER_PRE_URL;
	}

	/**
	 * The partner code from CodeConstants is added after toLocal has been applied to the
	 * phone-bill base, which ends in a slash, giving the base followed directly by the code.
	 */
	public String getPhoneBillLoadOrderPre() {
		return PHONE_BILL_CHARGE_ORDER_PRE_URL + CodeConstants.EPARTNER_CODE.MTMONEY.getCode();
	}

	public String getPhoneBillLoadOrderPreRelease() {
		return PHONE_BILL_CHARGE_ORDER_PRE_RELEASE_URL;
	}

	/**
	 * Returns the platform base itself, while the other URL getters return a base with a path
	 * added.
	 */
	public String getMktpPlatformUrl() {
		return ServerConstants.MKTP_PLATFORM_URL;
	}

	public String getMemberInfoUrl() {
		return MKTP_PLATFORM_MEMBER_URL;
	}

	public String getSimpleSetupInfoUrl() {
		return MKTP_PLATFORM_SIMPLE_SETUP_URL;
	}

	public String getPointUrl() {
		return MKTP_PLATFORM_POINT_URL;
	}

	public String getPointAdUrl() {
		return MKTP_PLATFORM_POINT_AD_URL;
	}

	public String getPointIGAAdUrl() {
		return MKTP_PLATFORM_POINT_IGA_AD_URL;
	}

	public String getPointIGAAdRewardUrl() {
		return MKTP_PLATFORM_POINT_IGA_AD_REWARD_URL;
	}

	public String getPointInnerCheckUrl() {
		return MKTP_PLATFORM_POINT_INNER_CHECK_URL;
	}

	public String getAffiliateCardUrl() {
		return MKTP_PLATFORM_AFFILIATE_CARD_URL;
	}

	public String getMKTP_ATTENDANCE_URL() {
		return MKTP_ATTENDANCE_URL;
	}

	public String getAppUpdateUrl() {
		return MKTP_APP_UPDATE_URL;
	}

	public String getAdminTotalBannerUrl() {
		return ADMIN_PLATFORM_TOTAL_BANNER_URL;
	}

	public String getAdminTotalViewCountUrl() {
		return ADMIN_PLATFORM_TOTAL_VIEW_COUNT_URL;
	}

	public String getAdminTotalHitUrl() {
		return ADMIN_PLATFORM_TOTAL_VIEW_HIT_URL;
	}

	public String getAdminFrcLogoUrl() {
		return ADMIN_PLATFORM_FRC_LOGO_URL;
	}

	public String getAdminAntennaInfoUrl() {
		return ADMIN_PLATFORM_ANTENNA_INFO_URL;
	}

	public String getAdminMainNoticeUrl(){
		return ADMIN_PLATFORM_MAIN_NOTICE_URL;
	}

	public String getAdminOneWidgetUrl() {
		return ADMIN_PLATFORM_ONE_WIDGET_URL;
	}

	public String getAdminBadgeNewUrl() {
		return ADMIN_PLATFORM_BADGE_NEW_URL;
	}

	public String getAdminStatisticsDtlCount() {
		return ADMIN_PLATFORM_STATISTICS_DTL_COUNT;
	}

	public String getShoppingTab() {
		return POINT_AND_SHOPPING_TAB;
	}

	public String getFrontNoticeUrl() {
		return FRONT_PLATFORM_NOTICE_URL;
	}

	public String getFrontUsePlaceUrl() {
		return FRONT_PLATFORM_USEPLACE_URL;
	}

	public String getFrontUserGuideUrl() {
		return FRONT_PLATFORM_USEGUIDE_URL;
	}

	public String getFrontUserGuideViewUrl() {
		return FRONT_PLATFORM_USEGUIDE_VIEW_URL;
	}

	public String getFrontNoticeViewUrl() {
		return FRONT_PLATFORM_NOTICE_VIEW_URL;
	}

	public String getFrontCardInfoUrl() {
		return FRONT_PLATFORM_CARD_INFO_URL;
	}

	public String getFrontPointDetailUrl() {
		return FRONT_PLATFORM_POINT_DETAIL_URL;
	}

	public String getFrontPointAdStackUrl() {
		return FRONT_PLATFORM_POINT_AD_STACK_URL;
	}

	public String getFrontPointBuyContentUrl() {
		return FRONT_PLATFORM_POINT_BUY_CONTENT_URL;
	}

	public String getFrontEventDetailUrl() {
		return FRONT_PLATFORM_EVENT_DETAIL_URL;
	}

	public String getFrontPointSearchProductUrl() {
		return FRONT_PLATFORM_POINT_SEARCH_PRODUCT_URL;
	}

	public String getFrontPointSearchViewUrl() {
		return FRONT_PLATFORM_POINT_SEARCH_VIEW_URL;
	}

	public String getAgreementMainUrl() {
		return AGREEMENT_MAIN_URL;
	}

	public String getAgreementDetailUrl() {
		return AGREEMENT_DETAIL_URL;
	}

	public String getFaqDetailUrl() {
		return FAQ_DETAIL_URL;
	}

	public String getFaqListUrl() {
		return FAQ_LIST_URL;
	}

	public String getFaqSearchUrl() {
		return FAQ_SEARCH_URL;
	}

	public String getInquireDetailUrl() {
		return INQUIRE_DETAIL_URL;
	}

	public String getInquireListUrl() {
		return INQUIRE_LIST_URL;
	}

	public String getInquireWriteUrl() {
		return INQUIRE_WRITE_URL;
	}

	public String getInquireEditUrl() {
		return INQUIRE_EDIT_URL;
	}

	/**
	 * Builds a query string from param and appends a fixed CMD value. For {a=1, b=2} the result is
	 * MKTP_LOAD_DISCOUNT_URL + "?a=1&b=2&CMD=W100000". The order of the pairs follows HashMap
	 * iteration, which need not match insertion order. An empty map gives "?&CMD=W100000", and a
	 * null map throws NullPointerException at keySet.
	 */
	public String getLoadDiscountURL(HashMap<String, String> param) {
		String url = MKTP_LOAD_DISCOUNT_URL;
		String data = "?";

		Iterator<String> iterator = param.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			data += key + "=" + param.get(key);

			// The separator goes only between pairs, so the final pair is followed directly by the
			// "&CMD=" part added after the loop.
			if (iterator.hasNext())
				data += "&";
		}
		data += "&CMD=" + CMD_MKTP_LOAD_DISCOUNT;

		url += data;

		return url;
	}


	/**
	 * Static, so it can be used without an instance; the notice number is fixed in code, and the
	 * address is rebuilt on each call.
	 */
	public static String getMktpUsimChangeNotice() {
		//유심변경 후 기기변경 매뉴얼
		return ServerConstants.TMONEY_DP_FRONT_URL + "/notice/view.do?blthSno=" + "274";
	}

	/**
	 * These four return ServerConstants values directly instead of fields, so the real-server
	 * overrides never affect them.
	 */
	public String getTmoneyOtaUrl() {
		return ServerConstants.TMONEY_OTA_URL;
	}

	public String getTmoneyEnableUrl() {
		return ServerConstants.TMONEY_ENABLE_URL;
	}

	public String getTpoRtdataUrl() {
		return ServerConstants.TPO_RTDATA_URL;
	}

	public String getTpoPollingUrl() {
		return ServerConstants.TPO_POLLING_TIME_URL;
	}

	/**
	 * Always returns false, so callers never skip the second OTA check.
	 */
	public static boolean isSkip2ndOtaCheck() {
		return false;
	}

	/**
	 * The three checks test different prefixes of the same constant, so at most one can be true,
	 * and all three are false when it starts with none of them.
	 */
	public static boolean isTestServer() {
		return ServerConstants.MOBILE_2_IP.startsWith("https://dev") ? true : false;
	}

	public static boolean isBetaServer() {
		return ServerConstants.MOBILE_2_IP.startsWith("https://beta") ? true : false;
	}

	public static boolean isRealServer() {
		return ServerConstants.MOBILE_2_IP.startsWith("https://mapi") ? true : false;
	}

	public static String getUpsUpdateUrl() {
		return UPS_UPDATE_USER;
	}

	public static String getUpsInsertUrl() {
		return UPS_INSERT_USER;
	}

	public static String getPushRegistDevice() {
		return PUSH_REGIST_DEVICE_URL;
	}

	public static String getNoticeCount() {
		return PUSH_CNT_NON_READ_URL;
	}

	public static String getNoticeList() {
		return PUSH_NOTICE_LIST_URL;
	}


	public static String getDeleteNotice() {
		return PUSH_DELETE_URL;
	}

	public static String getReadUrcvGiftForAflt() {
		return GIFT_READ_URCV_GIFT_FOR_AFLT;
	}

	public static String getReadGiftHistoryForAflt() {
		return GIFT_READ_GIFT_HISTORY_FOR_AFLT;
	}

	public static String getPushReceive() {
		return PUSH_RECEIVE_PUSH_URL;
	}


	/**
	 * Instance fields are initialized in declaration order, so each may use only fields declared
	 * above it; moving SOLDARIX_IP or a port below a URL that uses it would build that URL with
	 * null or 0.
	 */
	private String SOLDARIX_IP = ServerConstants.SOLDARIX_IP;
	private String SOLDARIX_LINK_IP = ServerConstants.SOLDARIX_LINK_IP;
	private String SOLDARIX_PHONE_BILL_IP = ServerConstants.SOLDARIX_PHONE_BILL_IP;

	/**
	 * Several services share a port value, such as the inquiry and LP ports, and the link and
	 * phone-bill ports.
	 */
	private int SOLDARIX_INQ_PORT = 35715;
	private int SOLDARIX_LP_PORT = 35715;
	private int SOLDARIX_AF_PORT = 35615;
	private int SOLDARIX_PO_PORT = 35815;
	private int SOLDARIX_AF_URL_PORT = 16844;
	private int SOLDARIX_AF_USER_URL_PORT = 28777;
	private int SOLDARIX_LINK_PORT = 8089;
	private int SOLDARIX_PHONEBILL_PORT = 8089;
	private int SOLDARIX_PORT_7223 = 7224;

	private int TIMEOUT = 15000;
	private int INIT_TIMEOUT = 10000;

	/**
	 * SOLDARIX_AF_URL and SOLDARIX_AF_USER_URL share the host and path and differ only in port.
	 */
	private String SOLDARIX_AF_URL = "http://" + SOLDARIX_IP + ":" + SOLDARIX_AF_URL_PORT + "/LiveCheck/";
	/**
	 * Uses the separate SOLDARIX_NFILTER host from ServerConstants rather than SOLDARIX_IP.
	 */
	private String SOLDARIX_NFILTERKEY_URL = "http://" + ServerConstants.SOLDARIX_NFILTER + ":" + SOLDARIX_PORT_7223 + "/soldarix/api/requestCipherKey";

	/**
	 * The storage address passes through ServerConstants.toLocal before the card-logo paths below
	 * are appended to it.
	 */
	private String AMAZONE_URL = ServerConstants.toLocal("https://s3.ap-northeast-2.amazonaws.com/example-bucket/img/card/");
	private String SOLDARIX_AF_USER_URL = "http://" + SOLDARIX_IP + ":" + SOLDARIX_AF_USER_URL_PORT + "/LiveCheck/";
	private String SOLDARIX_POST_CARD_LOGO_URL = AMAZONE_URL + "postpaid/";
	private String SOLDARIX_PRE_CARD_LOGO_URL = AMAZONE_URL + "prepaid/";

	private final String KCP_CHARGE_ORDER_PRE_URL = ServerConstants.toLocal(SOLDARIX_LINK_IP + ":" + SOLDARIX_LINK_PORT + "/pay/tmoney/kcp");
	private String PHONE_BILL_CHARGE_ORDER_PRE_URL = ServerConstants.toLocal(SOLDARIX_PHONE_BILL_IP + ":" + SOLDARIX_PHONEBILL_PORT + "/phonebill/");
	private String PHONE_BILL_CHARGE_ORDER_PRE_RELEASE_URL = ServerConstants.toLocal(SOLDARIX_PHONE_BILL_IP + ":" + SOLDARIX_PHONEBILL_PORT + "/ezpay/release");


	/**
	 * Default marketplace URLs built on MKTP_PLATFORM_CMNAPI_URL; on the real server the
	 * constructor replaces each one with an equivalent under MKTP_PLATFORM_URL + "/mktp/api".
	 */
	private String MKTP_PLATFORM_MEMBER_URL =ServerConstants. MKTP_PLATFORM_CMNAPI_URL + "/member/memberInfo.api";
	private String MKTP_PLATFORM_SIMPLE_SETUP_URL = ServerConstants.MKTP_PLATFORM_CMNAPI_URL + "/member/simpleSetupInfo.api";

	private String MKTP_PLATFORM_POINT_URL = ServerConstants.MKTP_PLATFORM_CMNAPI_URL + "/point/point.api";

	private String MKTP_PLATFORM_AFFILIATE_CARD_URL = ServerConstants.MKTP_PLATFORM_CMNAPI_URL + "/member/affiliateCardInfo.api";

	private String MKTP_ATTENDANCE_URL = ServerConstants.MKTP_PLATFORM_CMNAPI_URL + "/point/attendPoint.api";

	private String MKTP_APP_UPDATE_URL = ServerConstants.MKTP_PLATFORM_CMNAPI_URL + "/appChnl/appChnl.api";


	/**
	 * Only these first three are replaced on the real server; the TMONEY_DP_API_URL ones stay as
	 * declared.
	 */
	private String ADMIN_PLATFORM_TOTAL_BANNER_URL = ServerConstants.MKTP_PLATFORM_BNRAPI_URL + "/totalBanner.json";
	private String ADMIN_PLATFORM_TOTAL_VIEW_COUNT_URL = ServerConstants.MKTP_PLATFORM_BNRAPI_URL + "/totalViewCount.json";
	private String ADMIN_PLATFORM_TOTAL_VIEW_HIT_URL = ServerConstants.MKTP_PLATFORM_BNRAPI_URL + "/totalHitCount.json";
	private String ADMIN_PLATFORM_FRC_LOGO_URL = ServerConstants.TMONEY_DP_API_URL + "/frcLogo.json";
	private String ADMIN_PLATFORM_ANTENNA_INFO_URL = ServerConstants.TMONEY_DP_API_URL +"/antennaInfo.json";
	private String ADMIN_PLATFORM_MAIN_NOTICE_URL = ServerConstants.TMONEY_DP_API_URL + "/mainNotice.json";
	private String ADMIN_PLATFORM_ONE_WIDGET_URL = ServerConstants.TMONEY_DP_API_URL + "/eventOne.json";
	private String ADMIN_PLATFORM_BADGE_NEW_URL = ServerConstants.TMONEY_DP_API_URL +"/newList.json";
	private String ADMIN_PLATFORM_STATISTICS_DTL_COUNT = ServerConstants.TMONEY_DP_API_URL + "/dtlCount.json";
	private String POINT_AND_SHOPPING_TAB = ServerConstants.TMONEY_DP_API_URL + "/tabInfo.json";


	/**
	 * Default ad-hub addresses; the reward URL carries no CMD, unlike the two listing URLs.
	 */
	private String MKTP_PLATFORM_POINT_AD_URL = ServerConstants.MKTP_PLATFORM_SAHUBAPI_URL + "/ad.api?CMD=A000010";
	private String MKTP_PLATFORM_POINT_IGA_AD_URL = ServerConstants.MKTP_PLATFORM_SAHUBAPI_URL + "/ad.api?CMD=AS00010";
	private String MKTP_PLATFORM_POINT_IGA_AD_REWARD_URL = ServerConstants.MKTP_PLATFORM_SAHUBAPI_URL + "/ad.api";


	private String FRONT_PLATFORM_USEPLACE_URL = ServerConstants.MKTP_WEBVIEW_URL + "/event/guide/usepGuide.html";

	/**
	 * getLoadDiscountURL appends this as the CMD parameter after the caller's pairs.
	 */
	private String CMD_MKTP_LOAD_DISCOUNT = "W100000";
	/**
	 * Points at the display base itself, with no path added.
	 */
	private String MKTP_PLATFORM_POINT_INNER_CHECK_URL = ServerConstants.TMONEY_DP_URL;

	private String FRONT_PLATFORM_NOTICE_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/notice/main.do";
	private String FRONT_PLATFORM_NOTICE_VIEW_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/notice/view.do";

	private String FRONT_PLATFORM_USEGUIDE_URL = ServerConstants.MKTP_WEBVIEW_URL + "/event/guide/utlzGuide.html";

	private String FRONT_PLATFORM_USEGUIDE_VIEW_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/guide/view.do";

	private String FRONT_PLATFORM_CARD_INFO_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/cardInfo/main.do";

	private String FRONT_PLATFORM_EVENT_DETAIL_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/event/view.do";

	private String FRONT_PLATFORM_POINT_DETAIL_URL = ServerConstants.TMONEY_DP_POINTZONE_URL + "/view.do";//pointzone
	private String FRONT_PLATFORM_POINT_AD_STACK_URL = ServerConstants.TMONEY_DP_POINTZONE_URL + "/admain.do";//pointzone
	private String FRONT_PLATFORM_POINT_BUY_CONTENT_URL = ServerConstants.TMONEY_DP_POINTZONE_URL + "/mypage.do";
	private String FRONT_PLATFORM_POINT_SEARCH_PRODUCT_URL = ServerConstants.TMONEY_DP_POINTZONE_URL + "/searchMain.do";
	private String FRONT_PLATFORM_POINT_SEARCH_VIEW_URL = ServerConstants.TMONEY_DP_POINTZONE_URL + "/search.do";


	private String AGREEMENT_MAIN_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/agree/main.do";
	private String AGREEMENT_DETAIL_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/agree/view.do";

	private String FAQ_DETAIL_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/faq/view.do";
	private String FAQ_LIST_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/faq/main.do";
	/**
	 * Same address as FAQ_DETAIL_URL, so the search and detail getters return identical strings.
	 */
	private String FAQ_SEARCH_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/faq/view.do";


	private String INQUIRE_DETAIL_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/customer/view.do";
	private String INQUIRE_LIST_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/customer/main.do";
	private String INQUIRE_WRITE_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/customer/insertForm.do";
	private String INQUIRE_EDIT_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/customer/updateForm.do";

	/**
	 * Base for getLoadDiscountURL, which appends the built query string to it.
	 */
	private String MKTP_LOAD_DISCOUNT_URL = ServerConstants.TMONEY_DP_FRONT_URL + "/totalwebview/main.do";

}
