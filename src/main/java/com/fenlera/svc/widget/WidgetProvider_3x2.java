/*
 * Configures the 3x2 widget on top of WidgetProvider. Four bottom-row buttons (recharge, content,
 * point saving and usage guide) each fire their own broadcast action. The layout, background, text
 * color, logo and recharge button image follow the chosen black or white theme. setIntent must run
 * before setOnClickPendingIntenr, and setResId before setResView and setResView2, because the
 * later methods only read fields the earlier ones fill. The card logo is handled the same way as
 * in the 3x1 provider, keyed on whether the post-paid platform is AF.
 */
package com.fenlera.svc.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.preferences.TmoneyData;

/**
 * @ClassName    : WidgetProvider_3x2
 * @Description  : 3x2 Widget Provider
 */
public class WidgetProvider_3x2 extends WidgetProvider {
	private PendingIntent					nowRechargePIntent;
	private PendingIntent					useContentPIntent;
	private PendingIntent					savePointPIntent;
	private PendingIntent					useGuidePIntent;
	
	/**
	 * Drawable id for the recharge button, set by setResId and applied in setResView; it is zero
	 * until setResId runs.
	 */
	private int 							rechargeBtnResId;
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	/**
	 * Each action string is distinct, so the receiving side can tell the four buttons apart.
	 */
	@Override
	public void setIntent() {
		// 티머니 충전
		nowRechargePIntent = TEtc.getInstance().getBroadcast(getContext(), "com.fenlera.svc.widget.WIDGET_32_BTN_RECHARGE", null, 0, 0);
		
		// 티머니 콘텐츠
		useContentPIntent = TEtc.getInstance().getBroadcast(getContext(), "com.fenlera.svc.widget.WIDGET_32_BTN_USECONTENT", null, 0, 0);
		
		// 포인트 적립
		savePointPIntent = TEtc.getInstance().getBroadcast(getContext(), "com.fenlera.svc.widget.WIDGET_32_BTN_SAVEPOINT", null, 0, 0);
		
		// 티머니 활용가이드
		useGuidePIntent	= TEtc.getInstance().getBroadcast(getContext(), "com.fenlera.svc.widget.WIDGET_32_BTN_USEGUIDE", null, 0, 0);
	}
	
	@Override
	public void setOnClickPendingIntenr(RemoteViews remoteViews) {
		// 티머니 충전
		remoteViews.setOnClickPendingIntent(R.id.bottom_btn_recharge, nowRechargePIntent);
		
		// 티머니 콘텐츠
		remoteViews.setOnClickPendingIntent(R.id.bottom_btn_content, useContentPIntent);

		// 포인트 적립
		remoteViews.setOnClickPendingIntent(R.id.bottom_btn_point, savePointPIntent);

		// 티머니 활용가이드
		remoteViews.setOnClickPendingIntent(R.id.bottom_btn_useguide, useGuidePIntent);
	}

	@Override
	public void setResId() {
		// Layout ID
		if ("B".equals(color_2)) {
			layoutId = R.layout.widget_3x2;
			bgImgResId = R.drawable.blk_3x2;			
			bgViewId = R.id.default_bg;
			moneyTextColorId = R.color.common_whitecolor;
			// AF users always get the _01_1 recharge image; otherwise it depends on
			// isJoinPartnerPostPaid. For example, black theme, not AF and partner joined gives
			// blk_sb_3x2_btn_01_1, while not joined gives blk_sb_3x2_btn_01.
			if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
				rechargeBtnResId = R.drawable.blk_sb_3x2_btn_01_1;
				logoId = R.array.cordcard_blk_hb_logo;
			} else {
				rechargeBtnResId = mTmoneyData.isJoinPartnerPostPaid() ? R.drawable.blk_sb_3x2_btn_01_1 : R.drawable.blk_sb_3x2_btn_01;
				logoId = R.drawable.blk_sb_logo;
			}
		}  else { // WHITE
			layoutId = R.layout.w_widget_3x2;
			bgImgResId = R.drawable.wht_3x2;	
			bgViewId = R.id.default_bg2;
			moneyTextColorId = R.color.common_blackcolor;
			if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
				logoId = R.array.cordcard_wht_hb_logo;
				rechargeBtnResId = R.drawable.wht_sb_3x2_btn_01_1;
			} else {
				logoId = R.drawable.wht_sb_logo;
				rechargeBtnResId = mTmoneyData.isJoinPartnerPostPaid() ? R.drawable.wht_sb_3x2_btn_01_1 : R.drawable.wht_sb_3x2_btn_01;
			}
		}
	}
	
	@Override
	public void setResView(RemoteViews remoteViews) {
		// This widget size shows no refresh button, so it is hidden each time the views are built.
		remoteViews.setViewVisibility(R.id.btn_refresh, View.GONE);		// 새로고침 버튼 숨김

		remoteViews.setImageViewResource(R.id.bottom_btn_recharge, rechargeBtnResId);
	}

	@Override
	public void setResView2(RemoteViews remoteViews, Resources res) {
		// Must agree with the branch taken in setResId: obtainTypedArray needs the array id stored
		// there, while the else branch passes the plain drawable id.
		if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
			remoteViews.setViewVisibility(R.id.btn_h_logo, (mTmoneyData.getResPosCard() == 0) ? View.GONE : View.VISIBLE);
			remoteViews.setImageViewResource(R.id.card_logo, mTmoneyData.getResIdIntArray(res.obtainTypedArray(logoId))); // 카드사 클릭 시, 서비스 이동
			remoteViews.setOnClickPendingIntent(R.id.card_logo, mTmoneyData.isPostPaidTsmartPay() ? logoPIntent : goMainPIntent);
		} else {
			remoteViews.setViewVisibility(R.id.btn_h_logo, View.GONE);
			remoteViews.setImageViewResource(R.id.card_logo, logoId); // AF를 제외한 후불 서비스
			remoteViews.setOnClickPendingIntent(R.id.card_logo, goMainPIntent);   //메인으로이동
		}
	}
}
