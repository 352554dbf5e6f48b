package com.fenlera.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.preferences.MainData;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	private static String TAG = Utils.class.getSimpleName();

	private static TmoneyDialog mJsDialog;		// 줄바꿈 Popup
	private static TmoneyDialog mDialog;		// 줄바꿈 Popup (Webview Error)

	/**
	 * 스트림을 복사해준다.
	 * @param input
	 * @param output
	 */
	static public void CopyStream(InputStream input, OutputStream output) {
		// The streams are never closed here, so the caller must close them. An exception stops the
		// copy partway and is only logged.
		try {
			byte[] buffer = new byte[1024];
			int read;
			while (true) {
				read = input.read(buffer, 0, buffer.length);
				if (read == -1) break;
				output.write(buffer, 0, read);
			}
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
	}

	/**
	 * 줄 바꿈 관련 다이얼로그를 Close 한다.
	 */
	public static void closeJsDialog() {
		// The dialog is dismissed only while it is showing. The reference is always cleared.
		if( mJsDialog != null && mJsDialog.isShowing() ) {
			mJsDialog.dismiss();
		}
		mJsDialog = null;

	}

	/**
	 * 현재 스트링을 파싱해주는 함수 (에러시 0으로 리턴한다.)
	 * @param strValue
	 * @return
	 */
	public static int getParseInt(String strValue){
		int nValue = 0;
		try{
			// Only digits are kept, so "-5" parses as 5 and "1,000" as 1000. A value too large for
			// an int throws and yields 0.
			nValue = Integer.parseInt(Utils.removeCharExceptNumber(strValue));
		}catch(Exception e){
			nValue = 0;
		}
		return nValue;
	}

	/**
	 * 현재 스트링을 파싱해주는 함수 (Null Check Add)
	 * @param strValue
	 * @param nDefValue
	 * @return
	 */
	public static int getParseInt(String strValue, int nDefValue) {
		// The default applies only to null or empty input. "abc" still returns 0.
		if(TextUtils.isEmpty(strValue))
			return nDefValue;
		else
			return getParseInt(strValue);
	}


	/**
	 * PowerService 조회
	 * @param context
	 */
	public static void getPowerService(Context context, String TAG){
		// isDeviceIdleMode and isIgnoringBatteryOptimizations need API 23. This method only logs.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){	// 6.0 이상 조회
			try{
				PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
				LogHelper.d(TAG, "idle:"+pm.isDeviceIdleMode() + ", battery:" + pm.isIgnoringBatteryOptimizations(context.getPackageName())
								+", powerSave:"+pm.isPowerSaveMode() + ", interactive:"+pm.isInteractive());
			}catch(Exception e){
				LogHelper.d(TAG, "Exception getPowerService:"+LogHelper.printStackTraceToString(e));
			}
		}
	}

	/**
	 * 반올림 처리해주는 함수 (float)
	 * @param nValue
	 * @param fee		백분율 수수료
	 */
	public static int getRoundValue(int nValue, float fee){
		return Math.round(nValue * fee/100f);
	}

	/**
	 * 반올림 처리해주는 함수
	 * @param nValue
	 * @param fee		백분율 수수료
	 */
	public static int getRoundValue(int nValue, int fee){
		// Worked example: 1250 at a fee of 3 gives 1250 * 3 = 3750, and 3750 / 100 = 37.5, which
		// Math.round makes 38.
		return Math.round(nValue * fee/100f);
	}

	/**
	 * 트모니 카드를 붙인 후 설정이 되어야 하는 url 정보를 조회한다.
	 * @param context
	 * @param strUrl
	 */
	public static String getStrParams(Context context, String strUrl){

		try{

			// Read tparams before it is stripped from the URL below.
			String strParams = Uri.parse(strUrl).getQueryParameter("tparams");

			String strUrlRemove = strUrl;
			strUrlRemove = getStrRemoveKey(strUrlRemove, "toutlink");				// 필요없는 key 값을 삭제한다.
			strUrlRemove = getStrRemoveKey(strUrlRemove, "tparams");				// 필요없는 Params 값을 삭제한다.

			StringBuffer sbTmpParams = new StringBuffer();
			ReferenceManager mgrReference = AppManager.getInstance(context).getMgrReference();

			sbTmpParams.delete(0, sbTmpParams.length());
			if( strParams != null ) {
				// Each character of tparams is a single-digit index into the user info. A
				// non-digit character parses to 0. Example: "13" appends "?k1=v1&k3=v3" when the
				// URL has no "?".
				for (int i = 0; i < strParams.length(); i++) {
					int nIndex = Utils.getParseInt(strParams.substring(i, i + 1));
					if( i == 0 && !strUrlRemove.contains("?") ) {
						sbTmpParams.append("?");
					} else {
						sbTmpParams.append("&");
					}
					// key=value 추가
					sbTmpParams.append(mgrReference.getStrUserInfo(nIndex, true));
					sbTmpParams.append("=");
					sbTmpParams.append(mgrReference.getStrUserInfo(nIndex, false));
				}
			}

			strUrl = String.format("%s%s", strUrlRemove, sbTmpParams.toString());


		}catch(Exception e){
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			// On any exception the caller gets null, not the input URL.
			return null;
		}

		return strUrl;

	}

	/**
	 * URL 정보에서 Key & Value Remove 하는 함수
	 * @param strUrl
	 */
	private static String getStrRemoveKey(String strUrl, String strKey){

		// Removes the key through the next "&". Example: "a?x=1&tparams=12&y=2" becomes
		// "a?x=1&y=2". The match is a plain substring, so the first occurrence anywhere in the URL
		// is cut.
		if( strUrl.contains(strKey) ) {
			int nIndex = strUrl.indexOf(strKey);												// tparams= 정보 삭제하기 위하여...
			int nValueIndex = nIndex + strKey.length();
			for (int i = nValueIndex; i < strUrl.length(); i++) {
				if (TextUtils.equals(strUrl.substring(i, i + 1), "&")) {
					String strUrlBefore = strUrl.substring(0, nIndex);
					String strUrlAfter = strUrl.substring(i + 1, strUrl.length());
					strUrl = strUrlBefore + strUrlAfter;			// url 정보 삭제..
					break;
				} else if ((i + 1) == strUrl.length()) {
					strUrl = strUrl.substring(0, nIndex - 1);
					break;
				}

			}
		}

		return strUrl;

	}

	/**
	 * 문자열에서 숫자 이외의 값은 제거하는 함수
	 * @param str
	 * @return
	 */
	public static String removeCharExceptNumber(String str){
		if(TextUtils.isEmpty(str)) return "0";

		// Example: "12a3" becomes "123". An input with no digits becomes "0".
		str = str.replaceAll("[^0-9]", "");				// 숫자 이외 다른 문자 삭제 정규식
		if (str.length() <= 0) {
			str = "0";
		}
		return str;
	}

	/**
	 * 현재 LeftAllMenuActivity 의 너비를 설정해준다.
	 * @param activity
	 */
	public static void setMenuSize( final Activity activity ){
		// 메뉴 좌측 너비를 설정해준다.
		DisplayMetrics metricsB = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metricsB);

		LogHelper.d(TAG, "density:"+metricsB.density+ "/width:"+metricsB.widthPixels + "/heigh:"+metricsB.heightPixels);

		MainData mData = MainData.getInstance(activity.getApplicationContext());

		// Stores the full screen width in pixels. ViewMenuActivity reads it back as the drawer
		// size.
		mData.setMenuDrawer(metricsB.widthPixels);
		mData.setMainDpi(metricsB.density);


	}

	/**
	 * 다이얼로그(팝업)을 실행한다.
	 * @param context
	 * @param strMsg
	 * @param bCancel			// 취소 버튼 삽입 유무
	 * @param bCheck			// 확인 버튼 삽입 유무
	 * @param result
	 * @param bBackBtn			// 뒤로가기 버튼 사용 유무
	 */
	private static void showPopup(Context context, String strMsg, boolean bCancel, boolean bCheck, final JsResult result, boolean bBackBtn){

		// Only one JS popup is kept at a time, so any previous one is dismissed first.
		Utils.closeJsDialog();

		View.OnClickListener onClickCancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result.cancel();
				Utils.closeJsDialog();
			}
		};

		View.OnClickListener onClickCheck = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result.confirm();
				Utils.closeJsDialog();
			}
		};

		// With bCancel alone no dialog is built, and nothing is shown unless bCheck is set.
		if( bCancel && bCheck )
			mJsDialog = new TmoneyDialog(context, strMsg, onClickCancel, onClickCheck, context.getString(R.string.btn_cancel), context.getString(R.string.btn_check) );
		else if( bCheck )
			mJsDialog = new TmoneyDialog(context, strMsg, onClickCheck, context.getString(R.string.btn_check) );

		if( bCancel || bCheck ) {
			mJsDialog.setCanceledOnTouchOutside(false);
			mJsDialog.setCancelable(bBackBtn);		// DeviceBack 눌렸을때
			// A back-key cancel does not go through closeJsDialog, so the reference is cleared here.
			mJsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if( mJsDialog == dialog ) mJsDialog = null;
				}
			});
			mJsDialog.show();
		}
	}
	
	/**
	 * Webview Error Dialog 팝업 표시 (Error Code 기준으로 알맞는 문구를 도출한다.)
	 * @param activity
	 * @param view
	 * @param nErrorCode
	 */	
	public static void showWebviewErrorDialog(final Activity activity, WebView view, int nErrorCode) {
		showWebviewErrorDialog(activity, view, nErrorCode, true);
	}

	/**
	 * @param isFinish		해당 Activity Finish 처리 유무
	 */
	public static void showWebviewErrorDialog(final Activity activity, WebView view, int nErrorCode, final boolean isFinish) {

		if (activity == null || view == null || activity.isFinishing() )
			return;

		// cancel webview
		view.loadUrl("about:blank");

		// set error message
		String strMsg = "";
		switch(nErrorCode){	// mapping errr message resource id
			case WebViewClient.ERROR_FILE_NOT_FOUND: strMsg = activity.getString(R.string.msg_err_network_server_failure_callcenter); break;
			// Error code 0 is mapped to the network-not-found message.
			case 0: strMsg = activity.getString(R.string.msg_err_network_not_found); break;
			default: strMsg = activity.getString(R.string.msg_err_nerwork_server_failure_retry);
		}

		// Dialog Dismiss
		if( mDialog != null ) {
			if( mDialog.isShowing() == true )
				mDialog.dismiss();
			mDialog = null;
		}

		// set click listener
		View.OnClickListener ok_button = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mDialog = null;

				if( isFinish ) {
					// MainActivity is never finished by this dialog, even when isFinish is true.
					if (activity instanceof MainActivity)
						return;
					else
						activity.finish();
				}

			}
		};

		// show error message
		mDialog = new TmoneyDialog(activity, strMsg, ok_button, activity.getString(R.string.btn_check));
		mDialog.setCanceledOnTouchOutside(false);
		// Neither back nor an outside touch closes it, so the OK button is the only way out.
		mDialog.setCancelable(false);			// DeviceBack 눌렸을때
		mDialog.show();

	}

	/**
	 * JsConfirm 팝업을 실행한다.(2버튼)
	 * @param context
	 * @param strMsg
	 * @param result
	 */
	public static void showWebviewJsConfirmDialog(Context context, String strMsg, final JsResult result ){
		showPopup(context, strMsg, true, true, result, false);
	}

	/**
	 * JsConfirm 팝업을 실행한다.(2버튼)
	 * @param view
	 * @param strMsg
	 * @param result
	 */
	public static void showWebviewJsConfirmDialog(WebView view, String strMsg, final JsResult result ){
		showPopup(view.getContext(), strMsg, true, true, result, true);
	}

	/**
	 * JsAlert 팝업을 실행한다.(1버튼)
	 * @param context
	 * @param strMsg
	 * @param result
	 */
	public static void showWebviewJsSingleDialog(Context context, String strMsg, final JsResult result ){
		showPopup(context, strMsg, false, true, result, false);
	}

	/**
	 * JsAlert 팝업을 실행한다.(1버튼)
	 * @param view
	 * @param strMsg
	 * @param result
	 */
	public static void showWebviewJsSingleDialog(WebView view, String strMsg, final JsResult result ){
		showPopup(view.getContext(), strMsg, false, true, result, true);
	}

}
