package com.fenlera.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenlera.component.TEtc;
import com.fenlera.constants.EnumConstants;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.AdminResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.customercenter.notice.activity.NoticeDetailActivity;
import com.fenlera.svc.event.activity.EventDetailActivity;
import com.fenlera.svc.point.activity.PointDetailActivity;

/**
 * [T-money App] - 티머니 App이동 메뉴 Manager
 */
public class GoMenuManager {
    // T-money App Manager
    private BrowserManager     m_browserMgr     = null;
    /**
     * Both manager fields are reassigned from AppManager before each use, so the null left by
     * Destroy is overwritten rather than dereferenced on a later call.
     */
    private ReferenceManager   m_referenceMgr   = null;
    private TEtc               m_tEtc           = null;
    private TmoneyDialog       m_tmoneyDialog   = null;
    private Context            m_context        = null;
    private int                m_nValue         = 0;
    private final String       TAG              = getClass().getSimpleName();

    public GoMenuManager() {
        m_tEtc = TEtc.getInstance();
    }

    /*
     * 해당 Activity 사용 종료
     */
    public void Destroy() {
        // Goes through a fresh TEtc.getInstance() rather than m_tEtc, so the dismissal does not
        // depend on that field still being set.
        TEtc.getInstance().TmoneyDialogDismiss(m_tmoneyDialog);
        
        m_browserMgr = null;
        m_referenceMgr = null;
        m_tEtc = null;
    }
    
    /**
     * 해당 View 객체를 WebView에 특정 메뉴로 가도록 호출
     * 
     * @param eMenu                  EtmoneyMenuGo Enum Value
     * @param activity               Activity
     */
    public void GoMenu(EnumConstants.ETMONEY_MENU_GO eMenu, Activity activity, int nValue, String strChannel) {
        // Switches to the application Context; the Context overload's targets all add
        // FLAG_ACTIVITY_NEW_TASK, which is what lets a non-Activity Context start them.
        GoMenu(eMenu, activity.getApplicationContext(), nValue, strChannel);
    }

    /**
     * 해당 View 객체를 WebView에 특정 메뉴로 가도록 호출
     * 
     * @param eMenu                  EtmoneyMenuGo Enum Value
     * @param context                Context
     * @param nValue                 ValueData Int Value
     * @param strChannel             Channel Id
     */
    public void GoMenu(EnumConstants.ETMONEY_MENU_GO eMenu, Context context, int nValue, String strChannel) {
        if (eMenu == EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_01_CHARGE) {
            GoMenuCharge(context); // 충전메뉴
        } else if (eMenu == EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_02_POINT) {
            GoMenuInApp(context, "tmoney://point?menu=ad", strChannel);
        } else if (eMenu == EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_03_SHOPPING) {
            GoMenuInApp(context, "tmoney://point?menu=shopping", strChannel);
        } else if (eMenu == EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_04_USE_CONTENTS) {
            GoMenuUseContents(context); // 이용내역
        } else if (eMenu == EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_05_EVENT_DETAIL) {

        } else if (eMenu == EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_06_CHARGE_DETAIL) {
            //내부링크: 충전메뉴상세
            GoMenuInApp(context, String.format("tmoney://charge?id=%d", nValue), strChannel);
        } else if (eMenu == EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_07_TMONEY_GIFT) {
            GoMenuInApp(context, String.format("tmoney://gift?id=%d", nValue), strChannel);
        } else if (eMenu == EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_08_POINT_TO_TMONEY) {
            GoMenuInApp(context, "tmoney://gomenu?menu=pointtotmoney", strChannel); // 포인트 -> 교통카드 전환
        } else if (eMenu == EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_90_CALENDAR) {

        } else if (eMenu == EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_91_TSMARTPAY) {

        }
    }    

    /**
     * 광고 상세화면 - 광고 상세
     * 
     * @param activity          Activity
     * @param adminResultData   ResultData
     * @param eDisplayFrom      EDISPLAY_FROM
     * @return                  boolean
     */
    public boolean GoMenuAD(Activity activity, AdminResultData adminResultData, DisplayManager.EDISPLAY_FROM eDisplayFrom) {
        // Any exception from fetching the browser manager or from CallProtocol is logged and
        // turned into false, so true only means CallProtocol returned without throwing.
        try {
            m_browserMgr = AppManager.getInstance(activity.getApplicationContext()).getMgrBrowser();
            m_browserMgr.CallProtocol(eDisplayFrom, activity, adminResultData, null);
        } catch(Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            return false;
        }
        
        return true;
    }

    /**
     * 충전 메뉴
     * 
     * @param activity Activity
     */
    public void GoMenuCharge(Activity activity) {
        GoMenuCharge(activity.getApplicationContext());
    }
    /**
     * 충전 메뉴
     * 
     * @param context Context
     */
    public void GoMenuCharge(Context context) {
        // The returned instance is discarded; the call is kept so the TmoneyData singleton exists,
        // built from this Context, before the charge screen starts.
        TmoneyData.getInstance(context);        // Data 저장/로드/삭제 Component 생성
    	// The action is resolved through intent filters; if no activity declares it, startActivity
    	// throws ActivityNotFoundException, which this method does not catch.
    	Intent intent = new Intent("com.fenlera.action.LOAD");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 이벤트 상세
     * 
     * @param activity          Activity
     * @param adminResultData   ResultData
     * @param share             str   
     * @return                  Intent
     */
    public Intent GoMenuEventDetail(Activity activity, AdminResultData adminResultData, DisplayManager.EDISPLAY_FROM edisplayFrom, String share) {
        // Unlike the notice and shopping builders, this both starts the activity and returns the
        // Intent; "from" holds the EDISPLAY_FROM ordinal, so reordering that enum changes what the
        // receiver decodes.
        Intent intent = new Intent(activity, EventDetailActivity.class);
        intent.putExtra("seq", "not");
        intent.putExtra("url", adminResultData.getUrlAddr());
        intent.putExtra("title", adminResultData.getBlthTtl());
        intent.putExtra("from", edisplayFrom.ordinal());
        intent.putExtra("eventdetail_share", share);
        activity.startActivity(intent);

        return intent;
    }

    /**
     * App 내부 WebView - 정해진 Url 주소는 App에서 처리
     * 
     * @param activity          Activity
     * @param adminResultData   ResultData 
     * @param strUrl            url
     * @param strChannel        채널
     * @return                  Intent
     */              
    public Intent GoMenuInApp(Activity activity, AdminResultData adminResultData, DisplayManager.EDISPLAY_FROM edisplayFrom, String strUrl, String strChannel, DisplayManager.EDISPLAY_FROM eFrom) {
        m_browserMgr = AppManager.getInstance(activity.getApplicationContext()).getMgrBrowser();
        return m_browserMgr.clickInApp(activity, adminResultData, strUrl, strChannel, eFrom);
    }
    
    /**
     * App 내부 WebView - 정해진 Url 주소는 App에서 처리
     * 
     * @param context           Context
     * @param strValue          WebView값
     * @param strChannel        채널
     */
    public void GoMenuInApp(Context context, String strValue, String strChannel) {
        // Uri.parse does not validate, so any string yields an ACTION_VIEW Intent; which activity
        // opens it depends on what registers the URI's scheme.
        Uri uri = Uri.parse(strValue);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The channel travels as an extra keyed by EPOINT_CHANNEL.PARAM, so the receiver reads it
        // from the Intent, not from the URI query.
        intent.putExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get(), strChannel);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 공지 상세 페이지 이동
     * 
     * @param activity          Activity
     * @param adminResultData   ResultData
     * @param edisplayFrom      DISPLAY FROM
     * @return                  Intent
     */
    public Intent GoMenuNoticeDetail(Activity activity, AdminResultData adminResultData, DisplayManager.EDISPLAY_FROM edisplayFrom) {
        // Only builds the Intent; the caller must start it. The notice is addressed by its full
        // URL with blthSno fixed to "0".
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("blthSno", "0");
        intent.putExtra("fullUrl", adminResultData.getUrlAddr());             
        return intent;
    }
    
    /**
     * 쇼핑 상세 페이지 이동
     * 
     * @param activity          Activity
     * @param adminResultData   ResultData
     * @param edisplayFrom      DISPLAY FROM
     * @return                  Intent
     */
    public Intent GoMenuShopping(Activity activity, AdminResultData adminResultData, DisplayManager.EDISPLAY_FROM edisplayFrom) {
        // On success this is replaced by the explicit PointDetailActivity Intent and on failure
        // null is returned, so this initial ACTION_VIEW Intent is never the result.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // The query below is ten name=value pairs joined by '&' with no leading '?'; if
            // getDataGender(true) gives "gender" and getDataGender(false) gives "M", that pair
            // reads gender=M, and values are inserted exactly as returned.
            m_referenceMgr = AppManager.getInstance(activity.getApplicationContext()).getMgrReference();            
            // getDataXxx(true) gives the parameter name, getDataXxx(false) its value
            String sNewUrl = String.format("%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s"
                , m_referenceMgr.getDataMemberID(true), m_referenceMgr.getDataMemberID(false)
                , m_referenceMgr.getDataManagerNo(true), m_referenceMgr.getDataManagerNo(false)
                , m_referenceMgr.getDataTelNumber(true), m_referenceMgr.getDataTelNumber(false)
                , m_referenceMgr.getDataCardNumber(true), m_referenceMgr.getDataCardNumber(false)
                , m_referenceMgr.getDataGender(true), m_referenceMgr.getDataGender(false)
                , m_referenceMgr.getDataAge(true), m_referenceMgr.getDataAge(false)
                , m_referenceMgr.getDataTelecome(true), m_referenceMgr.getDataTelecome(false)
                , "mbrsTypCd", "SP0901"
                , "cnnDvsCd", "SP1001"
                , m_referenceMgr.getDataArea_CD(true), m_referenceMgr.getDataArea_CD(false));
            
            // prdId goes in its own extra, while the whole query string rides in "param"; the
            // caller is responsible for starting this Intent.
            intent = new Intent(activity, PointDetailActivity.class);
            intent.putExtra("prdId", adminResultData.getPrdId());
            intent.putExtra("param", sNewUrl);
            
        } catch(Exception e) {
            // Any exception while reading reference data is logged and yields null, so callers
            // must check for null before starting the result.
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            return null;
        }
        
        return intent;
    }
    
    /**
     * 쇼핑(아웃링크) 상세 페이지 이동
     * 
     * @param activity          Activity
     * @param adminResultData   RequltData
     * @param edisplayFrom      DISPLAY FROM
     */
    public void GoMenuShoppingOutlink(Activity activity, AdminResultData adminResultData, DisplayManager.EDISPLAY_FROM edisplayFrom) {
        // getAdvrUrl must not return null: the contains check below would then throw
        // NullPointerException, which is not caught here.
        String sUrl = adminResultData.getAdvrUrl();
        
        m_referenceMgr = AppManager.getInstance(activity.getApplicationContext()).getMgrReference();
        m_browserMgr = AppManager.getInstance(activity.getApplicationContext()).getMgrBrowser();
        
        // The separator follows the ad URL: with no '?', prdId is added after '?'; if it already
        // ends with "?a=1", prdId follows an '&'. This builds eleven pairs, with gender and age
        // values taken from the code getters rather than the (false) variants, and three pairs
        // fixed as literals.
        String sNewUrl = String.format("%s%s%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
                sUrl, sUrl.contains("?") ? "&" : "?",
                "prdId", adminResultData.getPrdId(),
                m_referenceMgr.getDataManagerNo(true), m_referenceMgr.getDataManagerNo(false),
                m_referenceMgr.getDataTelNumber(true), m_referenceMgr.getDataTelNumber(false),
                m_referenceMgr.getDataCardNumber(true), m_referenceMgr.getDataCardNumber(false),
                m_referenceMgr.getDataGender(true), m_referenceMgr.getDataGenderCode(),
                m_referenceMgr.getDataAge(true), m_referenceMgr.getDataAgeCode(),
                m_referenceMgr.getDataTelecome(true), m_referenceMgr.getDataTelecome(false),                
                "mbrsTypCd", "SP0901",
                "cnnDvsCd", "SP1001",
                "frcPrdId", "2014000008",
                m_referenceMgr.getDataArea_CD(true), m_referenceMgr.getDataArea_CD(false));
        
        m_browserMgr.CallBrowser(activity, sNewUrl, 2);
    }

    /**
     * 이용내역
     * 
     * @param context Context
     */
    public void GoMenuUseContents(Context context) {
        Intent intent = new Intent("com.fenlera.action.USECONTENT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
