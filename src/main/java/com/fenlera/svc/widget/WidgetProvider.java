/*
 * Acts as the base home-screen widget provider: it draws balance and point values into RemoteViews
 * and turns widget button broadcasts into screens. onReceive drops null intents and every
 * broadcast when TmoneyData counts no widgets of the concrete subclass, then matches the action
 * string. Refresh actions redraw in a loading state and start WidgetProvider_Service if it is not
 * running. The success action redraws with stored values, and button actions open menus, dialogs
 * or activities. refreshWidgetUi calls the subclass hooks in a fixed order per widget, so
 * subclasses fill the resource fields before they are read. While KtAgentCheck.IS_RUNNING is set,
 * onUpdate and both refresh actions do nothing.
 */
package com.fenlera.svc.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.soldarix.utils.helper.MoneyHelper;
import com.soldarix.utils.helper.ServiceHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.constants.EnumConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.WidgetData;
import com.fenlera.service.LiveCheckService;
import com.fenlera.svc.event.activity.EventDetailActivity;
import com.fenlera.telecom.kt.KtAgentCheck;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class WidgetProvider extends WidgetProviderAbstract {

    /**
     * Each concrete subclass logs under its own simple class name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Filled by the subclass's setResId on each pass of refreshWidgetUi, before the bitmap and
     * RemoteViews are built from them.
     */
    protected int       bgImgResId;
    protected int       bgViewId;
    protected int       moneyTextColorId;
    
    protected int       layoutId;
    protected int       logoId;

    /**
     * Split from the stored background string in refreshWidgetUi: color_2 is its first character
     * and alpha the rest, an opacity percentage; setResId reads color_2 to choose resources.
     */
    protected String    color_2;
    protected String    alpha;
    
    protected PendingIntent pendingIntent;

    /**
     * Rebuilt for every widget in refreshWidgetUi, so subclass hooks such as setResView2 can
     * attach them to their own views.
     */
    protected PendingIntent goMainPIntent;
    protected PendingIntent logoPIntent;
    
    protected PendingIntent refreshPIntent;

    /**
     * Refreshed from getInstance in onReceive and onUpdate before any method here reads them.
     */
    protected TmoneyData mTmoneyData;
    
    protected WidgetData  mWidgetData;
    
    /**
     * Last context given to any lifecycle callback; refreshWidgetUi uses it to resolve the money
     * text colours.
     */
    private Context mContext;
    /**
     * Set at the start of refreshWidgetUi and passed on to setResView2.
     */
    private Resources res;

    protected Context getContext(){
        return mContext;
    }
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        
        mContext = context;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        
        mContext = context;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        
        mContext = context;
    }

    /**
     * BroadcastReceiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        
        if(intent == null){
            return;
        }
        
        mTmoneyData = TmoneyData.getInstance(context);
        // The count check comes before super.onReceive, so while TmoneyData counts zero or fewer
        // widgets of this subclass, even the platform's own update broadcast never reaches
        // onUpdate.
        if(mTmoneyData.getWidgetCount(context, getClass()) <= 0){
            return;
        }
        
        // The superclass dispatch runs first, so for a platform update onUpdate finishes before
        // the custom actions below are matched.
        super.onReceive(context, intent);
        
        mWidgetData = WidgetData.getInstance(context);
        mContext = context;
        
        String action = intent.getAction();
        LogHelper.d(TAG, "onReceive action = "+action+"/ ktagent("+KtAgentCheck.IS_RUNNING+")");

        /* 전체 위젯 업데이트 *********************************************************************************************************************************************/
        if(TextUtils.equals("com.fenlera.svc.widget.WIDGET_REFRESH", action)){   
            
            // While the flag is set, the whole refresh request is dropped, including the daily
            // live check further down.
            if(KtAgentCheck.IS_RUNNING){
                return;
            }
            
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, getClass()));     // 위젯 id array

            /* 가지고 있는 위젯 아이디가 있다면... */
            if(appWidgetIds.length > 0){
                // flags true puts each widget into its loading state, with spinners shown and both
                // values set to "0", until a later redraw with flags false.
                refreshWidgetUi(context,manager,appWidgetIds, true);			//UI Refresh

                /* 서비스가 동작하지 않는다면...*/
                if (!ServiceHelper.isRunningService(context, WidgetProvider_Service.class)) {
                    LogHelper.d(TAG, "isServiceRunning");
                    Intent serviceLink = new Intent(context, WidgetProvider_Service.class);
                    // WidgetRefreshAll is true here and false for the balance-only action below;
                    // the service is started only when it is not already running, so a request
                    // during a running refresh adds no second start.
                    serviceLink.putExtra("WidgetRefreshAll", true);
                    ServiceUtil.startService(context, serviceLink);
                }
            }

            // LiveCheckService is started when the stored last start time falls on a different
            // calendar day than now. Both times are formatted as yyyyMMdd in the default time zone
            // and compared as strings, so a last start at 23:50 and a refresh at 00:10 the next
            // day differ. A stored 0 formats as a 1970 date and also differs.
            long lastTImte = TempData.getInstance(context).getLiveCheckManagerStartLastTime();
            Date lastDate = new Date(lastTImte);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
            long currentDayTime = System.currentTimeMillis();
            Date currentDate = new Date(currentDayTime);
            LogHelper.d(TAG,"refresh :"+dateFormatter.format(lastDate)+", "+dateFormatter.format(currentDate));

            if(!TextUtils.equals(dateFormatter.format(lastDate),dateFormatter.format(currentDate))){

                Intent i = new Intent(context, LiveCheckService.class);
                i.setAction(LiveCheckService.CALL_TAG.WIDGET.getTag());
                ServiceUtil.startService(context, i);

            }

            return;
        }
        
        /* Tmoney 위젯 업데이트 *********************************************************************************************************************************/
        if(TextUtils.equals("com.fenlera.svc.widget.WIDGET_REFRESH_ONLY_TMONEY", action)){  
            
            if(KtAgentCheck.IS_RUNNING){
                return;
            }
            
            /* 가지고 있는 위젯 아이디가 있다면... */
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, getClass()));     // 위젯 id array
            
            if(appWidgetIds.length > 0){
                refreshWidgetUi(context,manager,appWidgetIds, true);			//UI Refresh

                /* 서비스가 동작하지 않는다면...*/
                if (!ServiceHelper.isRunningService(context, WidgetProvider_Service.class)) {

                    Intent serviceLink = new Intent(context, WidgetProvider_Service.class);
                    serviceLink.putExtra("WidgetRefreshAll", false);
                    // Unlike the full-refresh start, this service intent also names the app
                    // package.
                    serviceLink.setPackage(context.getPackageName());
                    ServiceUtil.startService(context, serviceLink);

                }
            }
            
            return;
        }
        
        /* Tmoney 성공 메시지 수신 경우(리프레시하지 않음) *********************************************************************************************************************************/
        if(TextUtils.equals("com.fenlera.svc.widget.WIDGET_SUCCESS_TDATA", action)){
            
            /* 가지고 있는 위젯 아이디가 있다면... */
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, getClass()));     // 위젯 id array
            
            if(appWidgetIds.length > 0){
                // No IS_RUNNING check and no service start here; flags false draws the stored
                // balance and point with the refresh button visible again.
                refreshWidgetUi(context,manager,appWidgetIds, false);			//UI Refresh
            }
            
            return;
        }

        /* 메인 화면 열기 *********************************************************************************************************************************/
        if(TextUtils.equals("com.fenlera.svc.widget.WIDGET_GOMAIN", action)){
            
            Uri uri = Uri.parse("tmoney://");
            Intent mainIntent = new Intent(Intent.ACTION_VIEW, uri);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
            
            return;
        }
        
        /* T포인트 모아보기 *********************************************************************************************************************************/
        if(    TextUtils.equals("com.fenlera.svc.widget.WIDGET_31_BTN_SAVEPOINT", action)
            || TextUtils.equals("com.fenlera.svc.widget.WIDGET_32_BTN_SAVEPOINT", action)
            || TextUtils.equals("com.fenlera.svc.widget.WIDGET_41_BTN_SAVEPOINT", action)
            || TextUtils.equals("com.fenlera.svc.widget.WIDGET_42_BTN_SAVEPOINT", action) ){

            callActivity_SavePoint(context);
            return;
        }
        
        /* 지금충전 *********************************************************************************************************************************/
        if(TextUtils.equals("com.fenlera.svc.widget.WIDGET_32_BTN_RECHARGE", action)
                || TextUtils.equals("com.fenlera.svc.widget.WIDGET_41_BTN_RECHARGE", action)
                || TextUtils.equals("com.fenlera.svc.widget.WIDGET_42_BTN_RECHARGE", action)){
            
            callActivity_NowRecharge(context);
            return;
        }
        
        /* 즉석결제 *********************************************************************************************************************************/
        if(TextUtils.equals("com.fenlera.svc.widget.WIDGET_32_BTN_USECONTENT", action)
                || TextUtils.equals("com.fenlera.svc.widget.WIDGET_41_BTN_USECONTENT", action)
                || TextUtils.equals("com.fenlera.svc.widget.WIDGET_42_BTN_USECONTENT", action)){

            // When isPostPaidTsmartPay is true, the dialog is always shown through forceRun, even
            // if the package is installed; otherwise the contents menu opens.
            mTmoneyData = TmoneyData.getInstance(context);
            if(mTmoneyData.isPostPaidTsmartPay()){

                callActivity_Tsmartpay(context, context.getResources().getString(R.string.msg_info_84_16),true);

            }else {

                callActivity_UseContent(context);

            }
            return;
        }
        
        if(TextUtils.equals("com.fenlera.svc.widget.WIDGET_LOGO", action)){
            // forceRun false means the installed package is launched directly, and the dialog
            // appears only when it is absent.
            callActivity_Tsmartpay(context, context.getResources().getString(R.string.msg_info_84_16), false);
            return;
        }

        /* 지금사용 가이드 *********************************************************************************************************************************/
        if(TextUtils.equals("com.fenlera.svc.widget.WIDGET_32_BTN_USEGUIDE", action)
                || TextUtils.equals("com.fenlera.svc.widget.WIDGET_42_BTN_USEGUIDE", action)){

            callActivity_UseGuide(context);
            return;
        }
        
        /* 이벤트 보기 *********************************************************************************************************************************/
        if(TextUtils.equals("com.fenlera.svc.widget.WIDGET_32_EVENT", action)
                || TextUtils.equals("com.fenlera.svc.widget.WIDGET_42_EVENT", action)){

            callActivity_EventDetail(context);
            return;
        }
        
    }

    /**
     * Widget 화면 갱신.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        // Follows the same redraw-then-start-service path as the full refresh action, but without
        // the daily live check.
        super.onUpdate(context, manager, appWidgetIds);
        
        mContext = context;
        mTmoneyData = TmoneyData.getInstance(context);
        mWidgetData = WidgetData.getInstance(context);

        LogHelper.d(TAG, "onUpdate ktagent("+KtAgentCheck.IS_RUNNING+")");

        /* KT Agent 동작 중 */
        if(KtAgentCheck.IS_RUNNING){
            return;
        }

        /* 가지고 있는 위젯 아이디가 있다면... */
        if(appWidgetIds.length > 0){
            refreshWidgetUi(context,manager,appWidgetIds, true);			//UI Refresh

            /* 서비스가 동작하지 않는다면...*/
            if (!ServiceHelper.isRunningService(context, WidgetProvider_Service.class)) {
                Intent i = new Intent(context, WidgetProvider_Service.class);
                i.putExtra("WidgetRefreshAll", true);	

                ServiceUtil.startService(context, i);
            }
        }

    }

    /**
     * Tmoney 즉석결제 실행.
     */
    
    private void callActivity_Tsmartpay(Context context, String dialogMessage, boolean forceRun){

        // With forceRun the dialog opens regardless of install state; the dialog itself then
        // offers run or install.
        if(forceRun){

            Intent i = new Intent(context, TsmartpayWidgetDialog.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("WidgetDialogMessage",dialogMessage);
            context.startActivity(i);

            return;
        }

        // getLaunchIntentForPackage gives null when no launchable package of that name is present,
        // and null selects the dialog path.
        Intent widgetTsmartApp = context.getPackageManager().getLaunchIntentForPackage(context.getResources().getString(R.string.tsmartpay_package));
        if (widgetTsmartApp != null) { 

            context.startActivity(widgetTsmartApp);

        } else {

            Intent i = new Intent(context, TsmartpayWidgetDialog.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("WidgetDialogMessage",dialogMessage);
            context.startActivity(i);
        }

    }
    
    /**
     * 즉석결제 컨텐츠카드 뷰 실행.
     */
    private void callActivity_UseContent(Context context){

        AppManager.getInstance(context).getMgrGoMenu().GoMenu(EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_04_USE_CONTENTS, context, 0,"");
        
    }
    
    /**
     * 지금충전 뷰 실행.
     */
    private void callActivity_NowRecharge(Context context){

        AppManager.getInstance(context).getMgrGoMenu().GoMenu(EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_01_CHARGE, context, 0, ""); 
        
    }
    
    /**
     * T포인트 모아보기 뷰 실행.
     */
    private void callActivity_SavePoint(Context context){
    	
        // Of the three menu calls here, only this one passes the widget channel value as its last
        // argument; the others pass an empty string.
        AppManager.getInstance(context).getMgrGoMenu().GoMenu(EnumConstants.ETMONEY_MENU_GO.ETMONEY_MENU_GO_02_POINT, context, 0, EnumConstants.EPOINT_CHANNEL.WIDG.Get()); 
    }
    
    /**
     * 지금사용 가이드 실행.
     */
    private void callActivity_UseGuide(Context context){
        
        Intent i = new Intent("com.fenlera.action.USEGUIDE");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        
    }

    /**
     * 이벤트 신규 화면 띄우기.
     */
    private void callActivity_EventDetail(Context context){

        Intent intent = new Intent(context, EventDetailActivity.class);

        // Sequence and title are the last values stored in WidgetData, while the url extra is
        // always the fixed string "not".
        String keySeq = mWidgetData.getEventSeq();
        String keyTitle = mWidgetData.getEventTitle();
        mWidgetData.getEventUrl();
        intent.putExtra("seq", keySeq);
        intent.putExtra("title", keyTitle);
        intent.putExtra("url", "not");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 위젯 화면 갱신.
     */
    protected void refreshWidgetUi(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds,boolean flags) {
        
        // Each widget id gets its own RemoteViews built from the shared fields, which the subclass
        // hooks overwrite on every pass, so after the loop the fields hold the last widget's
        // values.
        int appWidgetIdsLength = appWidgetIds.length;
        res = context.getResources();

        for (int i = 0; i < appWidgetIdsLength; i++) {
            int currentWidgetId = appWidgetIds[i];

            // The three broadcast PendingIntents are the same for every id; setIntent runs after
            // them so a subclass can build its own alongside.
            logoPIntent     = TEtc.getInstance().getBroadcast(context, "com.fenlera.svc.widget.WIDGET_LOGO", null,0, 0);
            refreshPIntent  = TEtc.getInstance().getBroadcast(context, "com.fenlera.svc.widget.WIDGET_REFRESH", null,0, 0);
            goMainPIntent   = TEtc.getInstance().getBroadcast(context, "com.fenlera.svc.widget.WIDGET_GOMAIN", null,0, 0);
            
            setIntent();

            String id = Integer.toString(currentWidgetId); 
            // The stored string per widget id is a colour letter followed by a percentage, so
            // "B60" gives color_2 "B" and alpha "60", while "B" alone leaves alpha empty and it
            // becomes "100".
            String back4color = mWidgetData.getBackgroundColor(id);
            color_2     = back4color.substring(0, 1);            
            alpha       = back4color.substring(1, back4color.length());
            
            if("".equals(alpha)){
                alpha = "100";                
            }
            
            // Must follow the color_2 split, because subclasses choose the layout and images from
            // it.
            setResId();

            // Uses the layoutId that setResId has just chosen.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
            /* 이미지에 투명도를 주기위한 준비 */
            Bitmap bitmap = BitmapFactory.decodeResource(res, bgImgResId);
            
            // Canvas needs a mutable bitmap and decodeResource may return an immutable one, so it
            // is copied as ARGB_8888 first.
            if(!bitmap.isMutable()){
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            
            // Turns the percentage into a 0-255 alpha by multiplying by 2.55 and truncating, so
            // "50" gives 127.
            int opacityPer = (int) ((Utils.getParseInt(alpha)) * 2.55);
            paint.setAlpha(opacityPer);
            // DST_IN keeps the bitmap's own pixels and scales their alpha by the source alpha,
            // which the paint lowers, so drawing the bitmap onto itself fades opaque areas to the
            // chosen opacity.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            
            /* 배경 이미지 설정 */
            remoteViews.setImageViewBitmap(R.id.set_alpha_bg, bitmap);    // 배경이미지를 설정함.
            // The layout's static background view is hidden, so only the faded bitmap in
            // set_alpha_bg shows.
            remoteViews.setViewVisibility(bgViewId, View.GONE);
            
            setResView(remoteViews);

            //위젯 업데이트
            if(flags){
                /* [시작] 뷰  모양 Start 호출됨. */
                remoteViews.setViewVisibility(R.id.btn_refresh, View.GONE);    // 새로고침 이미지
                remoteViews.setViewVisibility(R.id.loading, View.VISIBLE);    // 로딩바
                remoteViews.setViewVisibility(R.id.loading2, View.VISIBLE);    // 로딩바
                remoteViews.setTextViewText(R.id.money, "0");    // Tmoney 잔액
                remoteViews.setTextViewText(R.id.point, "0");    // T포인트 잔
            }else{
                /* [종료] 뷰  모양 Finish 호출됨. */
                remoteViews.setViewVisibility(R.id.btn_refresh, View.VISIBLE);    // 새로고침 이미지
                remoteViews.setViewVisibility(R.id.loading, View.GONE);    // 로딩바
                remoteViews.setViewVisibility(R.id.loading2, View.GONE);    // 로딩바
                
                // A negative stored balance shows the usim_check text instead of an amount. Any
                // balance below 3000, negatives included, is drawn in red, so 2500 is red and 3000
                // uses the subclass's moneyTextColorId.
                int balance = mWidgetData.getLastBalance();
                int point = mWidgetData.getLastPoint();
                if ( balance >= 0 ) {
                	remoteViews.setTextViewText(R.id.money, MoneyHelper.getKor(balance));    // Tmoney 잔액
                } else {
                    remoteViews.setTextViewText(R.id.money, context.getString(R.string.usim_check));    // Tmoney 잔액
                }

                if(balance < 3000){
                	remoteViews.setTextColor(R.id.money,ContextCompat.getColor(mContext ,R.color.color_red));
                } else{
                	remoteViews.setTextColor(R.id.money,ContextCompat.getColor(mContext ,moneyTextColorId));
                }
                
                remoteViews.setTextViewText(R.id.point, MoneyHelper.getKor(point));    // T포인트 잔
            }
            
            // Runs after the values and visibilities above, so a subclass can change logo views
            // last; res is passed for typed-array lookups.
            setResView2(remoteViews, res);
            
            
            /* 클릭 이벤트 pendingIntent 설정 *********************************************************************************************************************************/
            remoteViews.setOnClickPendingIntent(R.id.rl_refresh, refreshPIntent);                // 최신화
            // The balance, point and background areas all send WIDGET_GOMAIN; the subclass hook
            // between them can bind further views.
            remoteViews.setOnClickPendingIntent(R.id.money_ll, goMainPIntent);                    // Tmoney 잔액
            remoteViews.setOnClickPendingIntent(R.id.point_ll, goMainPIntent);                    // T포인트 잔

            setOnClickPendingIntenr(remoteViews);

            /* 클릭 이벤트 pendingIntent 설정 *********************************************************************************************************************************/
            
            remoteViews.setOnClickPendingIntent(R.id.set_alpha_bg, goMainPIntent);    //배경
            
            /* 위젯 업데이트, 중요함 *********************************************************************************************************************************/
            appWidgetManager.updateAppWidget(currentWidgetId, remoteViews);
        }
        
    }
}
