/*
 * Supplies the 3x1 widget's specifics to the WidgetProvider base: one point-saving button
 * broadcast, black or white layout and color resources, and the card logo. setIntent builds the
 * PendingIntent that setOnClickPendingIntenr attaches, so it must run first. setResId stores
 * logoId as either a typed array or a single drawable, depending on whether the post-paid platform
 * is TYPE_TMONEY_AF. setResView2 repeats that same test so it reads logoId the matching way.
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
 * @ClassName    : WidgetProvider_3x1
 * @Description  : 3x1 Widget Provider
 */
public class WidgetProvider_3x1 extends WidgetProvider {
	/**
	 * Null until setIntent runs; attaching it earlier would leave the point button without a click
	 * action.
	 */
	private PendingIntent					savePointPIntent;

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

	@Override
	public void setIntent() {
		// 포인트 적립
		savePointPIntent = TEtc.getInstance().getBroadcast(getContext(), "com.fenlera.svc.widget.WIDGET_31_BTN_SAVEPOINT", null, 0, 0);
	}

	@Override
	public void setOnClickPendingIntenr(RemoteViews remoteViews) {
		// 포인트 적립
		remoteViews.setOnClickPendingIntent(R.id.top_btn_point, savePointPIntent);
	}

	/**
	 * Any color_2 value other than "B", including null, selects the white resources, because the
	 * comparison is made on the literal.
	 */
	@Override
	public void setResId() {
		// Layout ID
		if ("B".equals(color_2)) {
			layoutId = R.layout.widget_3x1;
			bgImgResId = R.drawable.blk_3x1;
			bgViewId = R.id.default_bg;
			moneyTextColorId = R.color.common_whitecolor;
			// In the AF case this stores an array resource id, not a drawable, so only
			// setResView2's TypedArray path may use it.
			if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF))
				logoId = R.array.cordcard_blk_hb_logo;
			else
				logoId = R.drawable.blk_sb_logo;

		} else { // WHITE
			layoutId = R.layout.w_widget_3x1;
			bgImgResId = R.drawable.wht_3x1;
			bgViewId = R.id.default_bg2;
			moneyTextColorId = R.color.common_blackcolor;
			if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF))
				logoId = R.array.cordcard_wht_hb_logo;
			else
				logoId = R.drawable.wht_sb_logo;
		}
	}

	@Override
	public void setResView(RemoteViews remoteViews) {
	}

	@Override
	public void setResView2(RemoteViews remoteViews, Resources res) {
		if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
			// The header logo button is shown only when getResPosCard returns nonzero.
			remoteViews.setViewVisibility(R.id.btn_h_logo, (mTmoneyData.getResPosCard() == 0) ? View.GONE : View.VISIBLE);
			remoteViews.setImageViewResource(R.id.card_logo, mTmoneyData.getResIdIntArray(res.obtainTypedArray(logoId))); // 카드사 클릭 시, 서비스 이동
			// The card logo opens logoPIntent only for the Tsmart post-paid case; other AF users
			// go to the main screen.
			remoteViews.setOnClickPendingIntent(R.id.card_logo, mTmoneyData.isPostPaidTsmartPay()? logoPIntent : goMainPIntent);
		} else {
			remoteViews.setViewVisibility(R.id.btn_h_logo, View.GONE);
			remoteViews.setImageViewResource(R.id.card_logo, logoId); // AF를 제외한 후불 서비스
			remoteViews.setOnClickPendingIntent(R.id.card_logo, goMainPIntent);   //메인으로이동
		}
	}
}
