package com.fenlera.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0005Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TEtc {

    private static final String TAG = TEtc.class.getSimpleName();

    private static TEtc m_Instance;                /**< @brief TEtc Object */
    private TmoneyDialog mDialog;                /**< @brief Tmoney Dialog Object */
    private TmoneyData mTmoneyData;
    private String mStrBaseAmount;
    private String mStrLoadAmount;
    private boolean mIsAuto;
    private TmoneyDialog m_tmoneyDialog = null;


    APIInstance.OnConnectionListener onConnectionListenr0005 = new APIInstance.OnConnectionListener() {

        @Override
        public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
            mTmoneyData.setAutoBaseAmount(mStrBaseAmount);
            mTmoneyData.setAutoLoadAmount(mStrLoadAmount);
            mTmoneyData.setAutoLoadEnable(mIsAuto);
        }

        @Override
        public void onConnectionError(APIConstants.EAPI_CONST eApi, String strErrCode, String strMsg) {
        }
    };

    private ComponentName GetCurrentActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> RunningTask = activityManager.getRunningTasks(1);

        if ((RunningTask == null) || (RunningTask.isEmpty())) {
            return null;
        }

        ActivityManager.RunningTaskInfo ar = RunningTask.get(0);

        return ar.topActivity;
    }

    /*--------------------------------------------------
     *	기본함수
     *--------------------------------------------------*/
    /**
     * @brief TEtc Instance 생성
     * @return TEtc Instance
     */
    public static TEtc getInstance() {
        synchronized (TEtc.class) {
            if (m_Instance == null) {
                synchronized (TEtc.class) {
                    m_Instance = new TEtc();
                }
            }
            return m_Instance;
        }
    }

    private OkHttpClient mOkHttpClient = null;
    private final int TIMEOUT = 15 * 1000;
    public OkHttpClient getOkhttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
        }

        return mOkHttpClient;
    }

    public Class<?> GetClass(Context context) {
        String strActivityName = GetClassName(context);

        Class<?> cls = null;

        try {
            cls = Class.forName(strActivityName);
        } catch (ClassNotFoundException e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        return cls;
    }

    public String GetClassName(Context context) {
        String className = "";

        ComponentName cname = GetCurrentActivity(context);

        if (cname != null)
            className = cname.getClassName();

        return className;
    }

    public void OnReceivedSslError(final Activity activity, WebView view, final SslErrorHandler handler, SslError error) {
        LogHelper.d(activity.getClass().getSimpleName(), activity.getClass().getSimpleName() + " >>>>> onReceivedSslError " + error.toString());

        if (m_tmoneyDialog != null) {
            m_tmoneyDialog.dismiss();
        }

        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_tmoneyDialog.dismiss();
                handler.cancel();
                m_tmoneyDialog = null;


                activity.onBackPressed();
            }
        };

        m_tmoneyDialog = TmoneyDialog(activity, R.string.str_security_certificate_msg_00, listener, android.R.string.ok, false);
    }

    public void setScreenCapture(Activity activity, boolean bClear) {
        if (ServerConfig.isTestServer() == false) {
            if (bClear == false)
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            else
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void SetWebViewMixedContentMode(WebView webView) {
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        CookieManager cm = CookieManager.getInstance();

        cm.setAcceptCookie(true);
        cm.setAcceptThirdPartyCookies(webView, true);

        webView.getSettings().setTextZoom(100);
    }

    /**
     * @brief 현재 Activity에서 새로운 Activity 띄우기. 화면 애니메이션 지원
     * @param activity 시작 Activity
     * @param classActivity 새로운 Activity Class
     * @param bPrev next:false, prev:true
     * @param bFinish 시작 Activity 종료시킬지 결정
     */
    public void StartActivity(final Activity activity, final Class<?> classActivity, boolean bPrev, boolean bFinish) {
        Context cxt = activity.getApplicationContext();
        Intent activityView = new Intent(cxt, classActivity);
        activity.startActivity(activityView);

        if (bPrev)
            activity.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        else
            activity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

        if (bFinish) activity.finish();
    }

    public void StartActivity(Context context, String strAction, String strLinkUrl) {
        try {
            Intent intent = new Intent(strAction);
            intent.setData(Uri.parse(strLinkUrl));
            context.startActivity(intent);
        } catch (Exception ex) {

            TEtc.getInstance().ToastShow(context, R.string.toast_msg_err_uri);
        }
    }

    /**
     * @brief Activity에서 TmoneyDialog 생성
     * @param activity DialogBox를 생성하려하는 Activity Object
     * @param nIdMsg [int] TmoneyDialog Main Text
     * @param nIdImg [int] TmoneyDialog Main Image
     * @param listenerLeft DialogBox 왼쪽 버튼의 Click Listener
     * @param listenerRight DialogBox 오른쪽 버튼의 Click Listener
     * @param nIdLeft [int] DialogBox 왼쪽 버튼의 View String Key
     * @param nIdRight [int] DialogBox 오른쪽 버튼의 View String Key
     * @param bCancel OnBackPress 콜백 사용 여부
     * @return TmoneyDialog Object
     */
    public TmoneyDialog TmoneyDialog(final Activity activity, int nIdMsg, int nIdImg, View.OnClickListener listenerLeft, View.OnClickListener listenerRight
            , int nIdLeft, int nIdRight, boolean bCancel) {
        Resources res = activity.getResources();
        return TmoneyDialog(activity, res.getString(nIdMsg), nIdImg, listenerLeft, listenerRight
                , res.getString(nIdLeft), res.getString(nIdRight), bCancel);
    }

    /**
     * @brief Activity에서 TmoneyDialog 생성
     * @param activity DialogBox를 생성하려하는 Activity Object
     * @param nIdMsg [int] TmoneyDialog 표시할 문구
     * @param listener Dialog 버튼의 Click Listener
     * @param nIdBtn1 [int] Dialog 버튼의 view string key
     * @param bCancel OnBackPress 콜백사용 여부
     * @return TmoneyDialog Object
     */
    public TmoneyDialog TmoneyDialog(final Activity activity, int nIdMsg, View.OnClickListener listener, int nIdBtn1, boolean bCancel) {
        Resources res = activity.getResources();
        return TmoneyDialog(activity, res.getString(nIdMsg), listener, res.getString(nIdBtn1), bCancel);
    }

    /**
     * @brief Activity에서 TmoneyDialog 생성
     * @param activity DialogBox를 생성하려하는 Activity Object
     * @param nIdMsg [int] Tmoneydial main 문구
     * @param nChKey [int] main view string key
     * @param bBtnResize boolean 버튼 모양 변경 여부
     * @param listenerLeft Tmoneydialogl Dialog 보기 버튼의 Click Listener
     * @param listenerRight Tmoneydialogl Dialog 닫기 버튼 Click Listener
     * @param nIdLeft [int] Tmoneydial Dialog 보기 버튼의 view string key
     * @param nIdRight [int] Tmoneydial Dialog 닫기 버튼의 view string key
     * @param bCancel OnBackPress 콜백사용 여부
     * @return TmoneyDialog Object
     */
    public TmoneyDialog TmoneyDialog(final Activity activity, int nIdMsg, int nChKey, boolean bBtnResize, View.OnClickListener listenerLeft
            , View.OnClickListener listenerRight, int nIdLeft, int nIdRight, boolean bCancel) {
        Resources res = activity.getResources();
        return TmoneyDialog(activity, res.getString(nIdMsg), nChKey, bBtnResize, listenerLeft, listenerRight
                , res.getString(nIdLeft), res.getString(nIdRight), bCancel);
    }

    /**
     * @brief Activity에서 TmoneyDialog 생성
     * @param activity DialogBox를 생성하려하는 Activity Object
     * @param nIdMsg [int] TmoneyDialog main 문구
     * @param listenerLeft Dialog 보기 버튼의 Click Listener
     * @param listenerRight Dialog 닫기 버튼 Click Listener
     * @param nIdLeft [int] Tmoneydialog 보기 버튼의 view string key
     * @param nIdRight [int] Tmoneydialog 닫기 버튼의 view string key
     * @param bCancel OnBackPress 콜백사용 여부
     * @return TmoneyDialog Object
     */
    public TmoneyDialog TmoneyDialog(final Activity activity, int nIdMsg, View.OnClickListener listenerLeft, View.OnClickListener listenerRight
            , int nIdLeft, int nIdRight, boolean bCancel) {
        Resources res = activity.getResources();
        return TmoneyDialog(activity, res.getString(nIdMsg), listenerLeft, listenerRight
                , res.getString(nIdLeft), res.getString(nIdRight), bCancel);
    }

    /**
     * @brief Activity에서 TmoneyDialog 생성
     * @param activity DialogBox를 생성하려하는 Activity Object
     * @param strMsg [String] TmoneyDial main 문구
     * @param listener Dialog 버튼의 Click Listener
     * @param strBtn1 [String] Dialog 버튼 문구
     * @param listenerCancel Dialog 취소 Listener
     * @param bCancel OnBackPress 콜백사용 여부
     * @return TmoneyDialog Object
     */
    public TmoneyDialog TmoneyDialog(final Activity activity, String strMsg, View.OnClickListener listener, String strBtn1
            , View.OnClickListener listenerCancel, boolean bCancel) {
        TmoneyDialog dlg = new TmoneyDialog(activity, strMsg, listener, strBtn1, listenerCancel);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(bCancel);
        dlg.show();
        return dlg;
    }

    /**
     * @brief Context에서 TmoneyDialog 생성
     * @param context DialogBox를 생성하려하는 Context Object
     * @param strMsg [String] TmoneyDialog  Main Text
     * @param nIdImg [int] TmoneyDialog Main Image
     * @param listenerLeft Dialog 보기 버튼의 Click Listener
     * @param listenerRight Dialog 닫기 버튼 Click Listener
     * @param strBtnLeft [String] Dialog 보기 버튼 문구
     * @param strBtnRight [String] Dialog 닫기 버튼 문구
     * @param bCancel OnBackPress 콜백사용 여부
     * @return TmoneyDialog Object
     */
    public TmoneyDialog TmoneyDialog(final Context context, String strMsg, int nIdImg, View.OnClickListener listenerLeft
            , View.OnClickListener listenerRight, String strBtnLeft, String strBtnRight, boolean bCancel) {
        TmoneyDialog dlg = new TmoneyDialog(context, strMsg, nIdImg, listenerLeft, listenerRight, strBtnLeft, strBtnRight);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(bCancel);
        dlg.show();
        return dlg;
    }

    /**
     * @brief Context에서 TmoneyDialog 생성
     * @param context DialogBox를 생성하려하는 Context Object
     * @param strMsg [String] TmoneyDialog Main Text
     * @param nChKey [int] main view string key
     * @param bBtnResize boolean 버튼 모양 변경 여부
     * @param listenerLeft Dialog 보기 버튼의 Click Listener
     * @param listenerRight Dialog 닫기 버튼 Click Listener
     * @param strBtnLeft [String] Tmoneydialog 보기 버튼 문구
     * @param strBtnRight [String] Tmoneydialog 닫기 버튼 문구
     * @param bCancel OnBackPress 콜백사용 여부
     * @return TmoneyDialog Object
     */
    public TmoneyDialog TmoneyDialog(final Context context, String strMsg, int nChKey, boolean bBtnResize, View.OnClickListener listenerLeft
            , View.OnClickListener listenerRight, String strBtnLeft, String strBtnRight, boolean bCancel) {
        TmoneyDialog dlg = new TmoneyDialog(context, strMsg, nChKey, bBtnResize, listenerLeft, listenerRight, strBtnLeft, strBtnRight);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(bCancel);
        dlg.show();
        return dlg;
    }

    /**
     * @brief Context에서 TmoneyDialog 생성
     * @param context DialogBox를 생성하려하는 Context Object
     * @param strMsg [String] TmoneyDialog Main Text
     * @param listenerLeft Dialog 보기 버튼의 Click Listener
     * @param listenerRight Dialog 닫기 버튼 Click Listener
     * @param strBtnLeft [String] Tmoneydialog 보기 버튼 문구
     * @param strBtnRight [String] Tmoneydialog 닫기 버튼 문구
     * @param bCancel OnBackPress 콜백사용 여부
     * @return TmoneyDialog Object
     */
    public TmoneyDialog TmoneyDialog(final Context context, String strMsg, View.OnClickListener listenerLeft, View.OnClickListener listenerRight
            , String strBtnLeft, String strBtnRight, boolean bCancel) {
        TmoneyDialog dlg = new TmoneyDialog(context, strMsg, listenerLeft, listenerRight, strBtnLeft, strBtnRight);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(bCancel);
        dlg.show();
        return dlg;
    }

    /**
     * @brief Context에서 TmoneyDialog 생성
     * @param context DialogBox를 생성하려하는 Context Object
     * @param strMsg [String] TmoneyDialog Main Text
     * @param listener Dialog 확인 버튼의 Click Listener
     * @param strBtn1 [String] Dialog 확인 버튼 문구
     * @param bCancel OnBackPress 콜백사용 여부
     * @return TmoneyDialog Object
     */
    public TmoneyDialog TmoneyDialog(final Context context, String strMsg, View.OnClickListener listener, String strBtn1, boolean bCancel) {
        TmoneyDialog dlg = new TmoneyDialog(context, strMsg, listener, strBtn1);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(bCancel);
        dlg.show();
        return dlg;
    }

    /**
     * @brief Context에서 TmoneyDialog 생성
     * @param context DialogBox를 생성하려하는 Context Object
     * @param strMsg [String] TmoneyDialog Main Text
     * @param strBtn1 [String] Dialog 확인 버튼 문구
     * @return 확인 버튼 클릭 시 완료되는 Completable
     */
    public Completable TmoneyDialog(final Context context, String strMsg, String strBtn1){
        return Completable.create(emitter -> {
            final TmoneyDialog[] dlg = new TmoneyDialog[1];
            dlg[0] = mDialog = TmoneyDialog(context, strMsg, v -> {
                emitter.onComplete();
                TmoneyDialogDismiss(dlg[0]);
            }, strBtn1, false );
        });
    }

    /**
     * @brief Context에서 TmoneyDialog 생성
     * @param context DialogBox를 생성하려하는 Context Object
     * @param strMsg [String] TmoneyDialog Main Text
     * @param strBtn1 [String] Dialog 왼쪽 버튼 문구
     * @param strBtn2 [String] Dialog 오른쪽 버튼 문구
     * @return 왼쪽 버튼 false, 오른쪽 버튼 true 를 전달하는 Single
     */
    public Single<Boolean> TmoneyDialog(final Context context, String strMsg, String strBtn1, String strBtn2){
        return Single.create(emitter -> {
            final TmoneyDialog[] dlg = new TmoneyDialog[1];
            dlg[0] = mDialog = TmoneyDialog( context, strMsg,
                    v -> {
                        emitter.onSuccess(false);
                        dlg[0].dismiss();
                    }
                    ,v -> {
                        emitter.onSuccess(true);
                        dlg[0].dismiss();
                    }, strBtn1, strBtn2, false);
        });
    }

    /**
     * @brief TmoneyDialog 삭제
     * @param addrDlg [Dialog *] dismis 하려는 TmoneyDialog 의 주소
     * @return null
     */
    public Dialog TmoneyDialogDismiss(Dialog addrDlg) {
        if (addrDlg != null) {
            if (addrDlg.isShowing()) {
                addrDlg.dismiss();
            }
            addrDlg = null;
        }

        return addrDlg;
    }

    public Single<Boolean> TmoneyDialogSuccess(final Context context, String strMsg, String strBtn1){
        return Single.create(emitter -> {
            final TmoneyDialog[] dlg = new TmoneyDialog[1];
            dlg[0] = mDialog = TmoneyDialog(context, strMsg, v -> {
                emitter.onSuccess(true);
                dlg[0].dismiss();
            }, strBtn1, false );
        });
    }

    /**
     * @brief CustomDialog 생성
     * @param context DialogBox를 생성하려하는 Context Object
     * @param strMsg [String] Dialog의 Main Text String
     * @param bCancel OnBackPress 콜백사용 여부
     * @return TmoneyDialog Object
     */
    public TmoneyProgressDialog TmoneyProgressDialog(final Context context, String strMsg, boolean bCancel) {
        TmoneyProgressDialog dlg = new TmoneyProgressDialog(context, strMsg);
        dlg.setCancelable(bCancel);

        return dlg;
    }

    public int dpToPixel(Context context, float dp) {
        Resources r = context.getResources();
        int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());

        return pxValue;
    }

    public void finishWebview(Activity activity, WebView webview) {
        if (webview != null) {
            webview.stopLoading();
            webview.clearFormData();
            webview.clearAnimation();
            webview.clearDisappearingChildren();
            webview.clearHistory();
            webview.destroyDrawingCache();
            webview.destroy();
        }
    }

    public void clearCookie() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();

            if (cookieManager != null) {
                cookieManager.removeAllCookies(null);
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {

        }
    }

    /**
     * @brief CharSequence (Spannable) 으로 i18n text or str Resource 처리
     * @param strHtml String Resource Or i18n
     * @return CharSequence
     */
    @SuppressWarnings("deprecation")
    public CharSequence fromHtml(String strHtml) {
        if (TextUtils.isEmpty(strHtml)) return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(strHtml, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(strHtml);
        }
    }

    @SuppressWarnings("deprecation")
    public void fromHtml(TextView tv, String strHtml) {
        if (tv == null) return;
        if (TextUtils.isEmpty(strHtml)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(strHtml, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv.setText(Html.fromHtml(strHtml));
        }
    }

    /**
     * @brief 메시지 토스트
     * @param context Toast가 호출되는 Context Object
     * @param nId [int] 표시하고자 하는 문구 호출
     * @return Toast Object
     */
    public Toast ToastShow(final Context context, int nId) {
        try {
            Resources res = context.getResources();
            return ToastShow(context, res.getString(nId));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @brief 메시지 토스트
     * @param context Toast가 호출되는 Context Object
     * @param strMsg [String] 표시하고자 하는 문구
     * @return Toast Object
     */
    public Toast ToastShow(final Context context, String strMsg) {

        try {
            if (context == null) {
                return null;
            }

            if (TextUtils.isEmpty(strMsg)) {
                strMsg = "메세지오류";
            }

            return ToastShowWithFont(context, strMsg);
        } catch (Exception e) {
            return null;
        }
    }

    public Toast ToastShowWithFont(final Context context, int nId) {
        try {
            Resources res = context.getResources();
            return ToastShowWithFont(context, res.getString(nId));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @brief 메시지 토스트
     * @param context Toast가 호출되는 Context Object
     * @param strMsg [String] 표시하고자 하는 문구
     * @return Toast Object
     */
    public Toast ToastShowWithFont(final Context context, String strMsg) {
        try {
            if( TextUtils.isEmpty(strMsg) )
                strMsg = context.getString(R.string.toast_str_toast_default_str);

            Toast toast = Toast.makeText(context, strMsg, Toast.LENGTH_LONG);
            toast.show();
            return toast;
        } catch (Exception e) {

            return null;
        }
    }

    public void checkPrepaidAutoLoad(Context context, TmoneyData tmoneyData, MBR0003ResponseDTO responseDTO) {
        mTmoneyData = tmoneyData;
        if ( context == null ) {
            return;
        }
        // mobile tmoney3.0 인 경우만 처리
        // atcgYn이 Y나 N을 한번도 보내준적이 없는 사용자인 경우만

        if( mTmoneyData.isPartnerPlatform( CodeConstants.EPARTNER_CODE.MTMONEY ) && TextUtils.isEmpty(responseDTO.getResponse().getAtcgYn()) && mTmoneyData.isPrePaidPlatform() ) {
            LogHelper.d(TAG, ">>>>> MobileTmoney3.0_1st User");
            //선불교통카드 자동충전 여부 서버전송
            MBR0005Instance mbr0005Instance = new MBR0005Instance( context.getApplicationContext() , onConnectionListenr0005);

            mStrBaseAmount = Utils.removeCharExceptNumber(responseDTO.getResponse().getAtcgCtAmt());
            mStrLoadAmount = Utils.removeCharExceptNumber(responseDTO.getResponse().getAtcgLmtRestAmt());
            mIsAuto 		= mTmoneyData.getAutoLoadEnable();

            int nBase  	 	= Utils.getParseInt(mStrBaseAmount);
            int nAuto  	 	= Utils.getParseInt(mStrLoadAmount);

            if( nBase > 0 && nAuto > 0 && mIsAuto ){
                mbr0005Instance.execute(mStrBaseAmount, mStrLoadAmount, "Y");
            }
        }
    }

    public void sendBroadcast(Class<?> T, Context context, String strAction) {
        Intent intent = null;
        if (T != null)
            intent = new Intent(context, T);
        else
            intent = new Intent();

        if( !TextUtils.isEmpty(strAction) )
            intent.setAction(strAction);
        intent.setPackage( context.getPackageName() );
        context.sendBroadcast(intent);
    }

    public void sendBroadcast(Activity activity, Class<?> T, String strAction) {
        Intent intent = null;
        if (T != null)
            intent = new Intent(activity.getApplicationContext(), T);
        else
            intent = new Intent();
        if( !TextUtils.isEmpty(strAction) )
            intent.setAction(strAction);
        intent.setPackage(activity.getApplicationContext().getPackageName());
        activity.sendBroadcast(intent);
    }

    public PendingIntent getBroadcast(Context context , String strAction, Class<?> T , int nId, int nFlag){
        Intent intent = null;

        if (T != null)
            intent = new Intent(context, T);
        else
            intent = new Intent();

        if( !TextUtils.isEmpty(strAction) )
            intent.setAction(strAction);
        intent.setPackage( context.getPackageName() );

        return PendingIntent.getBroadcast(context, nId, intent, nFlag | PendingIntent.FLAG_IMMUTABLE);
    }

    public void updateBadgeCount(final Context context, final int nAlarmBadgeCount, final int nIncreaseBadgeCount) {
        TempData tempData = TempData.getInstance( context );

        int finalBadgeCount = 0;
        int launcherBadgeCount = tempData.getIconBadgeCount();
        if( nIncreaseBadgeCount != 0 ){
            finalBadgeCount = launcherBadgeCount + nIncreaseBadgeCount;
        } else {
            finalBadgeCount = nAlarmBadgeCount;
        }
        LogHelper.d(TAG, "updateBadgeCount badge:" + launcherBadgeCount + ", alarm:" + nAlarmBadgeCount + ", increase:" + nIncreaseBadgeCount + ", final:" + finalBadgeCount);

        if( launcherBadgeCount != finalBadgeCount ){
            tempData.setIconBadgeCount(finalBadgeCount);
            Intent intent = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                intent = new Intent("com.sec.intent.action.BADGE_COUNT_UPDATE");
            }

            if (intent != null) {
                intent.putExtra("badge_count", finalBadgeCount);
                intent.putExtra("badge_count_package_name", context.getPackageName());
                intent.putExtra("badge_count_class_name", "com.fenlera.activity.IntroActivity");
                context.sendBroadcast(intent);
            }
        }
    }

    public void startInAppReview(Activity activity) {
        Context context = activity.getApplicationContext();
        MainData mainData = MainData.getInstance(context);
        TempData tempData = TempData.getInstance(context);

        if( !tempData.getIsInAppReview() ) {
            return;
        }

        //초기화 후 일단 로직을 진행하도록 함.
        tempData.setIsInAppReview( false );

        long curTime = System.currentTimeMillis();
        long registDay = mainData.getInAppReviewExecute();
        long progressDay = 0;

        if( registDay != 0 ) {
            progressDay = ( curTime - registDay ) / 86400000;
        }

        if( registDay == 0 || progressDay >= 180 ) {
            ReviewManager manager = ReviewManagerFactory.create( context );
            ReviewManager reviewMgr = manager;
            Task<ReviewInfo> request = reviewMgr.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> request) {
                    if( request.isSuccessful() ) {
                        ReviewInfo reviewInfo = request.getResult();
                        Task<Void> flow = reviewMgr.launchReviewFlow( activity, reviewInfo );
                        mainData.setInAppReviewExecute();
                        LogHelper.d(TAG, "in app review >> success");
                    } else {
                        LogHelper.d(TAG, "in app review >> fail");
                    }
                }
            });
        }
    }

    public String getCardNumberWithHyphen(String strCardNo) {
        if( strCardNo == null )
            return "";

        strCardNo = getCardNumberWithoutHyphen(strCardNo);

        if( strCardNo.length() == 16 ) {
            return strCardNo.substring(0, 4) + "-" + strCardNo.substring(4, 8) + "-" + strCardNo.substring(8, 12) + "-" + strCardNo.substring(12, 16);
        } else if( strCardNo.length() > 16 )
            strCardNo = strCardNo.substring(0, 16 );

        StringBuilder builder = new StringBuilder();
        for(int i=0; i<strCardNo.length(); i++){
            builder.append( strCardNo.charAt(i) );
            int idx = i + 1;
            if( idx % 4 == 0 ) {
                if( idx != strCardNo.length() ) {
                    builder.append("-");
                }
            }
        }
        return builder.toString();
    }

    public String getCardNumberWithoutHyphen(String strCardNo) {
        if( strCardNo == null )
            return "";

        if( strCardNo.contains("-") )
            strCardNo = strCardNo.replace("-", "");

        if( strCardNo.contains(" ") )
            strCardNo = strCardNo.replace(" ", "" );
        return strCardNo;
    }

    public boolean getValidPassword(final Context context, EditText etPassword, int nPwLength, boolean bToast, boolean bFocus ){
        int nLength = etPassword.getText().toString().length();
        if ( nLength == 0 ) {
            if (bToast) {
                TEtc.getInstance().ToastShow(context, context.getString(R.string.main_point_charge_no_password));
            }

            if (bFocus) {
                etPassword.requestFocus();
            }

            return false;
        } else if ( nLength < nPwLength ) {
            if (bToast) {
                TEtc.getInstance().ToastShow(context, context.getString(R.string.main_point_charge_wrong_password));
            }

            if (bFocus) {
                etPassword.requestFocus();
            }

            return false;
        }
        return true;
    }

    // WebView onReceivedError 에서 무시할 error code 여부
    public boolean isSkipOnReceivedError(int nErrorCode) {
        boolean bRet = false;
        switch( nErrorCode ) {
            case WebViewClient.ERROR_UNKNOWN:                // -1
            case WebViewClient.ERROR_HOST_LOOKUP:            // -2
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:      // -15
                bRet = true;
                break;
            default:
                break;
        }

        return bRet;
    }
}
