/*
 * Shows a dimmed dialog about this device's NFC antenna: the model name, form, quality and
 * location, plus an image chosen by location. On creation it builds the layout, registers itself
 * as the AdminInterface listener and asks for antenna info. The answer arrives through
 * onReceivedAdminResult or onReceivedAdminError, and both fill the text views looked up in
 * onCreate. The result path reads its values from the pref.admin shared preferences. The close
 * button runs whatever listener the constructor was given.
 */
package com.fenlera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

/**
 * NFC 안테나 위치 안내 Dialog
 *
 */
public class NfcLocationDialog extends Dialog implements AdminInterface.OnAdminInterfaceListener {

	private final String TAG = NfcLocationDialog.class.getSimpleName();
	
	private Button mCloseButton;
	/**
	 * Listener for the close button. It is null when the dialog is built with the Context-only
	 * constructor, so the button then has no click action.
	 */
	private View.OnClickListener mCloseListener;
	
	private AdminInterface mAdmin;					// 관리자인터페이스
	private AdminRequestData adminRequestData;
	
	private SharedPreferences mSharedPreferences;
	
	private TextView  tvModel;		// 기종
	private TextView  tvForm;		// 형태
	private TextView  tvQuality;	// 품질
	private TextView  tvLocation;	// 위치
	
	private ImageView ivLocationImage;
	
	private Resources res;
	
	public NfcLocationDialog(Context context) {
		super(context, R.style.TmoneyDialog);
	}
	
	public NfcLocationDialog(Context context,View.OnClickListener singleListener) {
		super(context, R.style.TmoneyDialog);
		
		this.mCloseListener = singleListener;
	}
	
	
	public NfcLocationDialog(Context context, String message,
			View.OnClickListener leftListener, String leftButton,
			String rightButton) {
		super(context, R.style.TmoneyDialog);
		this.mCloseListener = leftListener;
	}

	/**
	 * Must run after setLayout, because mCloseButton is only looked up there.
	 */
	private void setClickListener(View.OnClickListener single) {
		mCloseButton.setOnClickListener(single);
	}


	private void setLayout() {
		mCloseButton = (Button) findViewById(R.id.dialog_close);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh LayoutParams with FLAG_DIM_BEHIND and dimAmount 0.8 darkens whatever lies behind
		// the dialog to 80 percent.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.nfc_location_dialog);
		
		mAdmin = new AdminInterface(getContext().getApplicationContext());											// 관리자 인터페이스 초기화
		mAdmin.setOnAdminInterfaceListener(this);
		
		adminRequestData = new AdminRequestData();									// 관리자 요청파라미터 초기화
		
		// Starts the antenna lookup with a newly built request object; its outcome reaches
		// onReceivedAdminResult or onReceivedAdminError on this dialog.
		mAdmin.requestAdminAntennaInfo(adminRequestData);							// 안테나 정보 조회
		
		mSharedPreferences = getContext().getSharedPreferences("pref.admin",Context.MODE_PRIVATE);
		
		res = getContext().getResources();
		/**
		 * 레이아웃 설정과 클릭 리스너 설정
		 */
		setLayout();
		setClickListener(mCloseListener);
		
		tvModel = (TextView) findViewById(R.id.tv_model);
		// The model comes from Build.MODEL on the device, not from the lookup, so it stays filled
		// in even when the lookup fails.
		tvModel.setText(Build.MODEL);
		
		tvForm = (TextView) findViewById(R.id.tv_form);
		tvQuality = (TextView) findViewById(R.id.tv_quality);
		tvLocation = (TextView) findViewById(R.id.tv_antenna_location);
		
		ivLocationImage = (ImageView) findViewById(R.id.antenna_location_img);
		
		
		// The font is applied last so it reaches every view already placed in the content
		// container.
		View container = findViewById(android.R.id.content);
		AppManager.getInstance(getContext()).setFont((ViewGroup)container);
		
	}
	
	/**
	 * 관리자 에러 처리 
	 * - 체크 실패 관련된 정보 초기화
	 * - 기본이미지를 서버와의 통신여부에 따라서 추가
	 */
	@Override
	public void onReceivedAdminError(int errCode, String errMsg) {
		
		// Resets form, quality and location to a dash, the same placeholder the result path shows
		// for missing values.
		tvForm.setText("-");
		tvQuality.setText("-");
		tvLocation.setText("-");
		
		NetworkInfo mWiFi = ((ConnectivityManager)getContext().getSystemService(getContext().CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo mWifi = ((ConnectivityManager)getContext().getSystemService(getContext().CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// 모바일망이 없는 기기에서는 NetworkInfo가 null일 수 있음
		if((mWiFi != null && mWiFi.isConnected()) || (mWifi != null && mWifi.isConnected())) {
			LogHelper.d(TAG, ">>>>> onReceivedAdminError");
			ivLocationImage.setImageResource(R.drawable.event_img_02);
		}

	}

	/**
	 * 관리자 정보 수신
	 * - 통신 처리 결과에 따라서 화면 및 이미지 변환
	 */
	@Override
	public void onReceivedAdminResult(AdminResult result) {
		
		// Each field shows its stored preference value, or a dash when the value is blank. For
		// example, if AdminAuthRst is absent, getString returns the default "", so quality shows
		// "-".
		if(mSharedPreferences.getString("AdminLtntTypeCd", "").equals("")) {
			tvForm.setText("-");
		} else {
			tvForm.setText(mSharedPreferences.getString("AdminLtntTypeCd", ""));
		}
		
		if(mSharedPreferences.getString("AdminAuthRst", "").equals("")) {
			tvQuality.setText("-");
		} else {
			tvQuality.setText(mSharedPreferences.getString("AdminAuthRst", ""));
		}

		// location holds the stored location string so it can be compared with the three antenna
		// location resource strings below.
		String location = "";
		if(mSharedPreferences.getString("AdminLtntLocTypCd", "").equals("")) {
			tvLocation.setText("-");
		} else {
			location = mSharedPreferences.getString("AdminLtntLocTypCd", "");
			tvLocation.setText(location);
		}
		
		String location_inside 		= res.getString(R.string.antenna_locaion_1);
		String location_top 		= res.getString(R.string.antenna_locaion_2);
        String location_surface 	= res.getString(R.string.antenna_locaion_3);
		
        
        // Picks event_img_01, 02 or 03 when location equals the first, second or third resource
        // string. Any other value shows event_img_02, the same image the error path uses.
        if(location_inside.equals(location)) {
        	ivLocationImage.setImageResource(R.drawable.event_img_01);
        } else if(location_top.equals(location)) {
        	ivLocationImage.setImageResource(R.drawable.event_img_02);
        } else if(location_surface.equals(location)) {
        	ivLocationImage.setImageResource(R.drawable.event_img_03);
        } else {
        	ivLocationImage.setImageResource(R.drawable.event_img_02);
        }
        
        
        	
	}

}
