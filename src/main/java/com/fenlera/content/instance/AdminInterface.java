/*
 * Sends form-encoded requests to a management server and returns the parsed replies to listeners.
 * For each command code, a parameter map is built from the request object and from member, card,
 * device-reference and settings data. A fresh HttpConnection subclass sends the map to the URL
 * found for that code. Its onResponse reads the command back and parses the JSON body with Gson.
 * Admin_TOTAL_BANNER replies go to the total-banner listener and all other replies go to the admin
 * listener. A missing body, a failed parse and an antenna status other than 200 all end in
 * error(); set the listeners before requesting, or replies are dropped.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.dto.TotalBannerRequest;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.AdminData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

import java.util.HashMap;

public class AdminInterface {
    private final String TAG = AdminInterface.class.getSimpleName();
    private Context mContext;
    private Resources resources;
    /**
     * Gets the results and errors of every command except Admin_TOTAL_BANNER; while it is null,
     * those outcomes are dropped without notice.
     */
    private OnAdminInterfaceListener mOnAdminInterfaceListener;
    /**
     * Gets only Admin_TOTAL_BANNER outcomes; while it is null, those outcomes are dropped.
     */
    private OnAdminTotalInterfaceListener mOnAdmintotalInterfaceListener;
    private TmoneyData mTmoneyData;
    private MemberData mMemberData;

    /**
     * Sent as app_id: requestAdminAppUpdate uses TMONEY and requestAdminAppUpdateForSlide uses
     * SLIDE.
     */
    public class AppId {
        public static final String TMONEY = "01";
        public static final String SLIDE = "30";
    }

    public class MainBannerType {
        public static final String MAIN_BANNER_TYPE_MAIN_CARD = "CD2001";
        public static final String MAIN_BANNER_TYPE_TOP_ROLLING = "CD2004";
    }

    public static final String SUCCESS = "0000";
    public static final String FAILURE_9000 = "9000";

    /*                       관리서버 정보 [요청 정보 추가시 반드시 리스트 추가 해야 응답처리됨] */
    public static final String Admin_FRC_LOGO = "A0001";
    /**
     * Each command code is a key into mServerUrl and is also the command that onResponse reads
     * back to choose how to parse and route the reply.
     */
    public static final String Admin_ANTENNA_INFO = "A0003";
    public static final String Admin_POINT_MENU_TAB_SHOPPING = "PointMenuTabShopping";
    public static final String Admin_POINT_MENU_TAB_POINT_AD = "PointMenuTabPointAd";
    public static final String Admin_EVENT_ONE_WIDGET = "A0013";
    public static final String Admin_BADGE_NEW = "A0014";
    public static final String Admin_APP_UPDATE = "C200000";
    public static final String Admin_STATISTICS_DTL_COUNT = "A0027";

    public static final String Admin_MAIN_BANNER_INFO = "A0030";
    public static final String Admin_MAIN_BANNER_ALL = "A0035";
    public static final String Admin_MAIN_LIFE_LIST = "A0057";
    public static final String Admin_MAIN_BANNER_LIST = "A0031";
    public static final String Admin_SOLDARIX_LIVE_CHECK = "A0044";

    public static final String Admin_TPO_POLLING = "A0040";
    public static final String Admin_TPO_DATA_SEND = "A0042";
    public static final String Admin_AD_INSTALLED = "A0041";

    public static final String Admin_TOTAL_BANNER = "A0052";
    public static final String Admin_TOTAL_VIEW_COUNT = "A0053";
    public static final String Admin_TOTAL_HIT_COUNT = "A0054";

    public static final String Admin_TOTAL_BANNER_START_POP = "14";
    public static final String Admin_TOTAL_BANNER_FINISH_POP = "15";
    public static final String Admin_TOTAL_BANNER_CHARGE = "16";
    public static final String Admin_TOTAL_BANNER_TOP_CHARGE = "17";
    public static final String Admin_TOTAL_BANNER_BOTTOM_CHARGE = "18";
    public static final String Admin_TOTAL_BANNER_HISTORY = "19";
    public static final String Admin_TOTAL_BANNER_TOP_CHARGE_FOR_PLATECARD = "35";
    public static final String Admin_TOTAL_BANNER_CHARGE_FOR_PLATECARD = "36";
    public static final String Admin_TOTAL_BANNER_CREDITCARD_CHARGE_FOR_PLATECARD = "37";
    public static final String Admin_TOTAL_BANNER_SIDE_BOTTOM = "69";

    public static final String Admin_TOTAL_BANNER_EVENT_TOP = "22";
    public static final String Admin_TOTAL_BANNER_EVENT_LIST = "23";
    public static final String Admin_TOTAL_BANNER_NOT_DISCOUNT = "27";

    public static final String Admin_TOTAL_BANNER_MAIN_CARD = "54";
    public static final String Admin_TOTAL_BANNER_MAIN_EVNET_LIST = "56";
    public static final String Admin_TOTAL_BANNER_LIFE = "57";

    public static final String Admin_TOTAL_BANNER_ATTEND_ROLLING = "6";
    public static final String Admin_TOTAL_BANNER_ATTEND_TOP = "61";
    public static final String Admin_TOTAL_BANNER_ATTEND_LINE = "5";

    public static final String Admin_TOTAL_BANNER_MAIN = "68";


    /**
     * Maps command codes to URLs; getUrl scans the rows in order and the first match wins. Both
     * point-menu tab commands share one URL. A code with no row here resolves to a null URL, so
     * any new command needs a row.
     */
    private String[][] mServerUrl = new String[][]{
            {Admin_FRC_LOGO, getServerConfig().getAdminFrcLogoUrl()},
            {Admin_ANTENNA_INFO, getServerConfig().getAdminAntennaInfoUrl()},
            {Admin_EVENT_ONE_WIDGET, getServerConfig().getAdminOneWidgetUrl()},
            {Admin_BADGE_NEW, getServerConfig().getAdminBadgeNewUrl()},
            {Admin_STATISTICS_DTL_COUNT, getServerConfig().getAdminStatisticsDtlCount()},
            {Admin_POINT_MENU_TAB_SHOPPING, getServerConfig().getShoppingTab()},
            {Admin_POINT_MENU_TAB_POINT_AD, getServerConfig().getShoppingTab()},
            {Admin_APP_UPDATE, getServerConfig().getAppUpdateUrl()},
            {Admin_TOTAL_BANNER, getServerConfig().getAdminTotalBannerUrl()},
            {Admin_TOTAL_VIEW_COUNT, getServerConfig().getAdminTotalViewCountUrl()},
            {Admin_TOTAL_HIT_COUNT, getServerConfig().getAdminTotalHitUrl()}
    };

    /**
     * Listener for every command except Admin_TOTAL_BANNER; onReceivedAdminError gets 403 when the
     * status is "403" and -101 otherwise.
     */
    public interface OnAdminInterfaceListener {
        void onReceivedAdminResult(AdminResult result);

        void onReceivedAdminError(int statusCode, String strMessage);
    }

    /**
     * Listener for Admin_TOTAL_BANNER only; its error callback always gets -101.
     */
    public interface OnAdminTotalInterfaceListener {
        void onReceivedTotalResult(TotalBannerResult result);

        void onReceivedTotalError(int statusCode, String strMessage);
    }

    /**
     * The member and card singletons are kept here, but their getters run only when a parameter
     * map is built, so each request sends the values current at that moment.
     */
    public AdminInterface(Context context) {
        this.mContext = context;
        this.mMemberData = MemberData.getInstance(mContext);
        this.mTmoneyData = TmoneyData.getInstance(mContext);
        this.resources = this.mContext.getResources();
    }

    public void setOnAdminInterfaceListener(OnAdminInterfaceListener listener) {
        this.mOnAdminInterfaceListener = listener;
    }

    public void setOnAdminTotalInterfaceListener(OnAdminTotalInterfaceListener listener) {
        this.mOnAdmintotalInterfaceListener = listener;
    }

    /**
     * Looked up again on every call instead of being cached in a field.
     */
    private ServerConfig getServerConfig() {
        return ServerConfig.getInstance(mContext);
    }

    /**
     * A linear search that uses TextUtils.equals, so a null command does not throw. For example,
     * "A0014" returns the badge URL, and "A0030", which has no row, returns null.
     */
    private String getUrl(String strCmd) {
        for (int i = 0; i < mServerUrl.length; i++) {
            if (TextUtils.equals(mServerUrl[i][0], strCmd)) {
                return mServerUrl[i][1];
            }
        }

        return null;
    }

    /**
     * Builds the form fields for an AdminRequestData command. strCmd must not be null, because
     * strCmd.equals is called on it first.
     */
    private HashMap<String, String> getParamMap(AdminRequestData data, String strCmd) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (strCmd.equals(Admin_ANTENNA_INFO)) {
            map.put("mdlNm", data.getMdlNm());
        } else if (strCmd.equals(Admin_EVENT_ONE_WIDGET)) {
            // ReferenceManager gives both sides of each pair: the call with true supplies the
            // field name and the call with false supplies its value.
            ReferenceManager reference = AppManager.getInstance(mContext).getMgrReference();
            map.put(reference.getDataTelecome(true), reference.getDataTelecome(false));
            map.put(reference.getDataPymBlth(true), reference.getDataPymBlth(false));
        } else if (strCmd.equals(Admin_BADGE_NEW)) {
            ReferenceManager reference = AppManager.getInstance(mContext).getMgrReference();
            map.put(reference.getDataTelecome(true), reference.getDataTelecome(false));
            map.put(reference.getDataPymBlth(true), reference.getDataPymBlth(false));
            // The area code uses the fixed key "areaCd" here, while the main-banner branch takes
            // its key from the reference manager.
            map.put("areaCd", AppManager.getInstance(mContext).getMgrReference().getDataArea_CD(false));
        } else if (strCmd.equals(Admin_STATISTICS_DTL_COUNT)) {
            map.put("blthTypNm", data.getBlthTypNm());
            map.put("blthSno", data.getBlthSno());
            map.put("mbrId", mMemberData.getManageNumber());
            // Returns early, so statistics requests send only these three fields and none of the
            // shared member fields below; mbrId here is the manage number.
            return map;
        } else if (Admin_POINT_MENU_TAB_SHOPPING.equals(strCmd) || Admin_POINT_MENU_TAB_POINT_AD.equals(strCmd)) {
            map.put("tabTyp", data.getShoppingTabIdx());
            // Both tab commands send only tabTyp; the shared member fields are skipped.
            return map;
        } else if (Admin_APP_UPDATE.equals(strCmd)) {
            map.put("app_id", data.getAppId());
            map.put("adpt_os", "Android");
            // The command is also sent in the body as CMD, next to app_id and the fixed OS name.
            map.put("CMD", Admin_APP_UPDATE);

            // Returns early, so app-update requests carry no member data.
            return map;
        } else if (strCmd.equals(Admin_MAIN_BANNER_INFO) || strCmd.equals(Admin_MAIN_BANNER_ALL)) {
            // Both main-banner commands add app version and reference fields, then fall through to
            // the shared member fields.
            ReferenceManager mgrReference = AppManager.getInstance(mContext).getMgrReference();
            map.put("appVer", mTmoneyData.getAppVersion());
            map.put(mgrReference.getDataTelecome(true), mgrReference.getDataTelecome(false));
            map.put(mgrReference.getDataPymBlth(true), mgrReference.getDataPymBlth(false));
            map.put(mgrReference.getDataArea_CD(true), mgrReference.getDataArea_CD(false));
            map.put(mgrReference.getDataMemberClass(true), mgrReference.getDataMemberClass(false));
            map.put(mgrReference.getDataMemberLatelyAccumulate(true), mgrReference.getDataMemberLatelyAccumulate(false));
        }

        // The shared member fields are appended for every command that did not return early: FRC
        // logo (which has no branch of its own), antenna, one-widget, badge, main banner and any
        // unknown code. A reference key equal to one of these names would be overwritten here.
        map.put("mbrsId", mMemberData.getMemberId());
        map.put("mbrsMgrNo", mMemberData.getManageNumber());
        map.put("mbrsMbph", mTmoneyData.getTelNumber());
        map.put("mbrsCardNo", mTmoneyData.getCardNumber());
        map.put("gndrCd", mMemberData.getSex());
        map.put("ageCd", mMemberData.getBirthDay());

        return map;
    }

    /**
     * Builds the total-banner fields, mixing request values, reference data, member data and the
     * current notification consent settings.
     */
    private HashMap<String, String> getParamMap(TotalBannerRequest data) {
        HashMap<String, String> map = new HashMap<String, String>();
        ReferenceManager mgrReference = AppManager.getInstance(mContext).getMgrReference();
        // A string resource id for the payment platform; resources.getString throws
        // Resources.NotFoundException if the id does not exist.
        int resId = mTmoneyData.getResIdPlatform();
        map.put("appId", data.getAppId());
        map.put("bnrKndMngNo", data.getBnrKndMngNo());
        map.put("os", resources.getString(R.string.string_os_android));
        map.put("blthSno", data.getBlthSno());
        map.put(mgrReference.getDataMemberClass(true), mgrReference.getDataMemberClass(false));
        map.put(mgrReference.getDataTelecome(true), mgrReference.getDataTelecome(false));
        map.put(mgrReference.getDataArea_CD(true), mgrReference.getDataArea_CD(false));
        map.put("ageCd", mgrReference.getDataAgeCode());
        map.put("gndrCd", mMemberData.getSex());
        map.put("pymBltnTgtCd", resources.getString(resId));

        // mbrId is always the manage number from MemberData, whatever the request object holds.
        map.put("mbrId", mMemberData.getManageNumber());
        // Settings are read on every call, so a consent change takes effect on the next request.
        SettingsData mSettingsData = SettingsData.getInstance(mContext);
        map.put("cttsNtfcYn", mSettingsData.getAgreeContentYN());
        map.put("pushNgtRcvAgrmYn", mSettingsData.getAgreePushNightYN());
        map.put("trnsTrprAgrmYn", mSettingsData.getTpoAlarmYN());

        return map;
    }

    /**
     * The URL comes from getUrl and is null for codes missing from mServerUrl. Each call creates
     * its own connection, so concurrent requests keep separate commands.
     */
    private void request(HashMap<String, String> params, String strCmd) {
        LogHelper.d(TAG, "### [" + strCmd + "] data:" + params.toString());
        new AjaxCallbackAdminInfo().request(strCmd, getUrl(strCmd), params, HttpConnection.MEDIA_TYPE_MKTP);
    }

    /**
     * The total-banner request skips the mServerUrl lookup and passes the URL directly. Only
     * bnrKndMngNo is set on the new request object.
     */
    private void request(String bnrKndMngNo) {
        TotalBannerRequest data = new TotalBannerRequest();
        data.setBnrKndMngNo(bnrKndMngNo);
        HashMap<String, String> params = getParamMap(data);
        LogHelper.d(TAG, "### [" + Admin_TOTAL_BANNER + "] data:" + params.toString());
        new AjaxCallbackAdminInfo().request(Admin_TOTAL_BANNER, getServerConfig().getAdminTotalBannerUrl(), params, HttpConnection.MEDIA_TYPE_MKTP);
    }


    public void requestAdminFrcLogo(AdminRequestData data) {
        HashMap<String, String> params = getParamMap(data, Admin_FRC_LOGO);
        request(params, Admin_FRC_LOGO);
    }

    public void requestAdminAntennaInfo(AdminRequestData data) {
        // Overwrites any model name the caller set with the device's Build.MODEL; the caller's
        // data object is changed.
        data.setMdlNm(Build.MODEL);
        HashMap<String, String> params = getParamMap(data, Admin_ANTENNA_INFO);
        request(params, Admin_ANTENNA_INFO);
    }

    public void requestTotalBanner(String bnrKndMngNo) {
        request(bnrKndMngNo);
    }

    /**
     * strCmd picks both the URL and the reply route. It must be a key in mServerUrl, and every
     * code except Admin_TOTAL_BANNER is parsed as AdminResult. Because getParamMap always sends
     * the manage number as mbrId, the member id set here is not in the map.
     */
    public void requestTotalStatisticsBannerView(TotalBannerRequest data, String strCmd) {
        data.setMbrId(mMemberData.getMemberId());
        HashMap<String, String> params = getParamMap(data);
        request(params, strCmd);
    }

    /**
     * strCmd should be one of the two point-menu tab codes. Any other code ignores the tab index
     * and falls through to the shared member fields.
     */
    public void requestAdminPointMenuShoppingTab(AdminRequestData data, String strCmd, String strTabIdx) {
        data.setShoppingTabIdx(strTabIdx);
        HashMap<String, String> params = getParamMap(data, strCmd);
        request(params, strCmd);
    }

    public void requestAdminEventOneWidget(AdminRequestData data) {
        HashMap<String, String> params = getParamMap(data, Admin_EVENT_ONE_WIDGET);
        request(params, Admin_EVENT_ONE_WIDGET);
    }

    public void requestAdminNewBadge(AdminRequestData data) {
        HashMap<String, String> params = getParamMap(data, Admin_BADGE_NEW);
        request(params, Admin_BADGE_NEW);
    }

    public void requestAdminAppUpdate(AdminRequestData data) {
        // Changes the caller's data: app_id is set to TMONEY before the map is built.
        data.setAppId(AppId.TMONEY);
        HashMap<String, String> params = getParamMap(data, Admin_APP_UPDATE);
        request(params, Admin_APP_UPDATE);
    }

    public void requestAdminAppUpdateForSlide(AdminRequestData data) {
        data.setAppId(AppId.SLIDE);
        HashMap<String, String> params = getParamMap(data, Admin_APP_UPDATE);
        request(params, Admin_APP_UPDATE);
    }


    /**
     * Stores the two values on data; getParamMap then sends them with the manage number and
     * nothing else.
     */
    public void requestAdminStatisticsDtlCount(AdminRequestData data, String strBlthTypNm, String strBlthSno) {
        data.setBlthTypNm(strBlthTypNm);
        data.setBlthSno(strBlthSno);
        HashMap<String, String> params = getParamMap(data, Admin_STATISTICS_DTL_COUNT);
        request(params, Admin_STATISTICS_DTL_COUNT);
    }

    /**
     * Each instance handles one request: onResponse reads back the command with getCMD and routes
     * the reply by it.
     */
    private class AjaxCallbackAdminInfo extends HttpConnection {
        public AjaxCallbackAdminInfo() {
        }

        @Override
        public void onResponse(String strStatusCd, byte[] object) {
            String strCmd = getCMD();
            try {
                // A null body means no reply payload, so error() is called with the transport
                // status code.
                if (object != null) {
                    Gson gson = new Gson();
                    // Decoded with the platform default charset.
                    String strMessage = new String(object);

                    LogHelper.d(TAG, "### [" + strCmd + "] url:" + getUrl());
                    LogHelper.d(TAG, "### [" + strCmd + "] object:" + strMessage);

                    // Only Admin_TOTAL_BANNER is parsed as TotalBannerResult; every other command
                    // is parsed as AdminResult.
                    if (TextUtils.equals(strCmd, Admin_TOTAL_BANNER)) {
                        TotalBannerResult result = gson.fromJson(strMessage, TotalBannerResult.class);
                        result.setCommand(strCmd);
                        if (mOnAdmintotalInterfaceListener != null) {
                            mOnAdmintotalInterfaceListener.onReceivedTotalResult(result);
                        }
                    } else {
                        AdminResult result = gson.fromJson(strMessage, AdminResult.class);
                        result.setCommand(strCmd);

                        if (TextUtils.equals(strCmd, Admin_ANTENNA_INFO)) {
                            // For antenna info, the status in the body must parse to 200.
                            // Otherwise that status is passed to error(), so "403" reports 403 and
                            // "500" reports -101, and the listener gets no result.
                            if (Utils.getParseInt(result.getStatus()) != 200) {
                                error(strCmd, result.getStatus());
                                return;
                            }
                            // The antenna data is stored before the listener is called, so the
                            // listener can read it from AdminData.
                            AdminData.getInstance(mContext).setAntennaData(result, false);
                        }

                        if (mOnAdminInterfaceListener != null) {
                            mOnAdminInterfaceListener.onReceivedAdminResult(result);
                        }
                    }
                } else {
                    LogHelper.d(TAG, strCmd);
                    error(strCmd, strStatusCd);
                }
            } catch (Exception e) {
                LogHelper.e(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!Exception!!!!!!!!!!!!!!!!!!!!!!!");
                LogHelper.e(TAG, strCmd);
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                error(strCmd, strStatusCd);
            }
        }
    }

    /**
     * Picks the listener by command. The total-banner error is always -101. Otherwise the status
     * is 403 only when it is exactly "403", and -101 in every other case. Both messages join the
     * same two string resources.
     */
    private void error(String strCmd, String strStatusCode) {
        if (TextUtils.equals(strCmd, Admin_TOTAL_BANNER)) {
            if (mOnAdmintotalInterfaceListener != null) {
                mOnAdmintotalInterfaceListener.onReceivedTotalError(-101, mContext.getString(R.string.msg_err_nerwork_server_type_kscc) + mContext.getString((R.string.msg_err_network_server_failure_callcenter)));
            }
        } else {
            if (mOnAdminInterfaceListener != null) {
                mOnAdminInterfaceListener.onReceivedAdminError(TextUtils.equals(strStatusCode, "403") ? 403 : -101, mContext.getString(R.string.msg_err_nerwork_server_type_kscc) + mContext.getString((R.string.msg_err_network_server_failure_callcenter)));
            }
        }
    }
}
