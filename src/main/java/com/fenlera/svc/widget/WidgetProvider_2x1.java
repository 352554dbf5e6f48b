/*
 * Provides the 2x1 widget: its lifecycle callbacks pass straight through to WidgetProvider, and of
 * the hooks only setResId and setResView2 do any work. setResId picks a black or white layout,
 * background and money text colour from the stored colour letter. It also sets logoId to either a
 * typed-array resource or a single drawable, depending on the TYPE_TMONEY_AF platform check.
 * setResView2 repeats that check so it reads logoId the right way and binds the logo's image and
 * click.
 */
package com.fenlera.svc.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;

import com.fenlera.R;
import com.fenlera.preferences.TmoneyData;

public class WidgetProvider_2x1 extends WidgetProvider{

    /**
     * 위젯 삭제.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        
    }

    /**
     * 위젯 종료.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        
    }

    /**
     * 위젯 시작.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        
    }

    /**
     * BroadcastReceiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        
    }

    /**
     * Widget 화면 갱신.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
    }

    /**
     * This size needs no extra PendingIntents or early view changes, so setIntent,
     * setOnClickPendingIntenr and setResView stay empty.
     */
    @Override
    public void setIntent() {
        
    }

    @Override
    public void setOnClickPendingIntenr(RemoteViews remoteViews) {

        
    }

    @Override
    public void setResId() {
        // Only an exact uppercase "B" selects the black layout; any other letter falls to the
        // white layout with black money text.
        if("B".equals(color_2)){
            layoutId =R.layout.widget_2x1;
            bgImgResId = R.drawable.blk_2x1;
            bgViewId = R.id.default_bg;
            moneyTextColorId = R.color.common_whitecolor;
            
            // When this platform check passes, logoId holds an array resource rather than a
            // drawable, and setResView2 makes the same check before reading it.
            if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)){
                logoId = R.array.cordcard_card_logo2x1;
            }else{
                logoId =  R.drawable.blk_sb_2x1_logo;
            }
            
        } else{

            layoutId =R.layout.w_widget_2x1;
            bgImgResId = R.drawable.wht_2x1;
            bgViewId = R.id.default_bg2;
            moneyTextColorId = R.color.common_blackcolor;
            
            if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)){
                logoId = R.array.cordcard_card_logo2x1;
            }else{
                logoId =  R.drawable.blk_sb_2x1_logo;
            }
            
        }
        
    }

    @Override
    public void setResView(RemoteViews remoteViews) {
        
    }
    @Override
    public void setResView2(RemoteViews remoteViews, Resources res) {

        if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)){
            // The logo button shows only when getResPosCard is nonzero. The card image is picked
            // from the typed array by getResIdIntArray, and a tap sends WIDGET_LOGO when
            // isPostPaidTsmartPay is true, or WIDGET_GOMAIN otherwise.
            remoteViews.setViewVisibility(R.id.btn_h_logo, mTmoneyData.getResPosCard() != 0 ? View.VISIBLE : View.GONE);
            remoteViews.setImageViewResource(R.id.card_logo, mTmoneyData.getResIdIntArray(res.obtainTypedArray(logoId)));
            remoteViews.setOnClickPendingIntent(R.id.card_logo, (mTmoneyData.isPostPaidTsmartPay() ? logoPIntent : goMainPIntent));
        }else{
            // Here logoId is a plain drawable id, so it is set directly and a tap always opens the
            // main screen.
            remoteViews.setViewVisibility(R.id.btn_h_logo, View.GONE);
            remoteViews.setImageViewResource(R.id.card_logo, logoId);
            remoteViews.setOnClickPendingIntent(R.id.card_logo, goMainPIntent);
        }
        
    }
}
