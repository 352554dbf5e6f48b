/*
 * Base activity that sends Firebase Analytics screen and event names built from a subclass's
 * getName, adding a "Post_" prefix on the post-paid partner platform. It also stops and starts
 * DroidXHelper as the activity pauses and resumes.
 */
package com.fenlera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.utils.DroidXHelper;

/**
 * Fragment용 기본 액티비티
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Read by getGubun, so the analytics methods work only after onCreate has assigned it.
	 */
	private TmoneyData mTmoneyData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
	}
	@Override
	protected void onPause() {
		super.onPause();
		DroidXHelper.getInstance().stop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		DroidXHelper.getInstance().start(this);
		setCurrentScreen();
	}
	
	/**
	 * Empty here, so setCurrentScreen() does nothing and logEvent(action) logs without a screen
	 * part unless a subclass overrides this.
	 */
	public String getName() {
		return "";
	}
	
	public String getGubun() {
		if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
			return "Post_";
		}else if(mTmoneyData.isPrePaidPlatform()) {
			return "";
		}else {
			return "";
		}
	}
	
	/**
	 * 클릭 이벤트 클릭체크 자동 로그 함수
	 * @param view
	 */
	public void clickLogEvent(View view) {
		clickLogEvent(view, getName());
	}
	
	/**
	 * 클릭 이벤트 클릭체크 자동 로그 함수
	 * @param view
	 */
	public void clickLogEvent(View view, String screenName) {
		if(view == null) return;
		
		// Button and CheckedTextView both extend TextView, so any of them yields its text; other
		// views leave action empty, and logEvent then drops the call.
		String action = "";
		if(view instanceof TextView) {
			action = ((TextView)view).getText().toString();
		}else if(view instanceof Button) {
			action = ((Button)view).getText().toString();
		}else if(view instanceof CheckedTextView) {
			action = ((CheckedTextView)view).getText().toString();
		}
		
		logEvent(action, screenName);
	}
	public void logEvent(String action) {
		logEvent(action, getName());
	}
	
	public void logEvent(String action, String screenName) {
		if(TextUtils.isEmpty(action)) {
			return;
		}
		// Example: action "Pay Now" with screen "Main Menu" on the post-paid partner platform
		// gives "Post_MainMenu_PayNow"; with no screen name it gives "Post_PayNow".
		String prefix = getGubun();
		action = action.replace(" ", ""); // 띄어쓰기 삭제
		action = action.replace("\n", "");// 줄바꿈 삭제
		if(!TextUtils.isEmpty(screenName)) {
			screenName = screenName.replace(" ", ""); // 띄어쓰기 삭제
			screenName = screenName.replace("\n", "");// 줄바꿈 삭제
			action = prefix + screenName + "_" + action;
		}else {
			action = prefix + action;
		}

		FirebaseAnalytics.getInstance(this).logEvent(action,null);
	}

	/**
	 * Sends the name and params unchanged, with no prefix and no whitespace stripping.
	 */
	public void logEvent(String action, Bundle params){
		FirebaseAnalytics.getInstance(this).logEvent(action,params);
	}
	
	/**
	 * 스크린 접근시 화면 스크린 이름 전달
	 */
	public void setCurrentScreen() {
		if(TextUtils.isEmpty(getName())) {
			return;
		}
		setCurrentScreen(getName());
	}
	
	public void setCurrentScreen(String screenName) {
		if(TextUtils.isEmpty(screenName)) {
			return;
		}
		String prefix = getGubun();
		screenName = screenName.replace(" ", ""); // 띄어쓰기 삭제
		screenName = screenName.replace("\n", "");// 줄바꿈 삭제
		screenName = prefix + screenName;
		FirebaseAnalytics.getInstance(this).setCurrentScreen(this,screenName ,null);
	}
	
}
