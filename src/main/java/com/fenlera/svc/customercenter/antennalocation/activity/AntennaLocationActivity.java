/*
 * Shows the device's antenna type, card check result and antenna position for the current phone
 * model. onCreate registers this activity as the listener of an AdminInterface and sends an
 * antenna-info request. The answer arrives in one of two callbacks. onReceivedAdminResult reads
 * its values from the "pref.admin" preferences rather than from the result object.
 * onReceivedAdminError blanks the fields and shows either a not-found panel or a dialog that
 * closes the screen. finish detaches the listener and dismisses any open dialog.
 */
package com.fenlera.svc.customercenter.antennalocation.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.view.ViewMenuActivity;

public class AntennaLocationActivity extends ViewMenuActivity implements
AdminInterface.OnAdminInterfaceListener{
	
	private AdminInterface m_admin = null;
	private SharedPreferences mSharedPreferences;
	private AdminRequestData m_adminRequestData = null;
	/**
	 * Set only on the error path; both of its listeners end the activity when the dialog is
	 * clicked or dismissed.
	 */
	private TmoneyDialog m_tmoneyDialog = null;
	
	private TextView antenna_form = null;
	private TextView card_quality_confirm = null;
	private TextView antenna_location = null;
	private TextView antenna_location_noti_text = null;
	private TextView bottom_notice = null;
	
	private ImageView antenna_location_img = null;
	private Resources res = null;
	
	/**
	 * Looked up on the first error callback, so it stays null until onReceivedAdminError runs.
	 */
	private LinearLayout no_result_alert = null;
	
	@Override
	public void finish() {
		super.finish();
		// Detaches the listener so a reply arriving after the screen closes does not call back
		// into this activity.
		if(m_admin != null)
			m_admin.setOnAdminInterfaceListener(null);
		m_admin = null;
		m_adminRequestData = null;
		if(m_tmoneyDialog != null)
			TEtc.getInstance().TmoneyDialogDismiss(m_tmoneyDialog);
	}
	
	@Override
	public void onBackPressed() {
		// Ends the screen directly instead of running the superclass's back handling.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// These setters are called before super.onCreate so their values are already in place when
		// the superclass's onCreate runs.
		SetLayoutId(R.layout.antenna_location_activity);
		SetStrTitle(R.string.category_phone_location);
		SetClassMoveBack(MainActivity.class);
		SetIsLock(true);
		
		super.onCreate(savedInstanceState);
		res = getResources();
		// 단말기 정보 조회 -> 안테나 정보 조회
		m_admin = new AdminInterface(getApplicationContext());
		m_admin.setOnAdminInterfaceListener(this);
		m_adminRequestData = new AdminRequestData();
		
		// The reply comes back through the listener set above, to onReceivedAdminResult or
		// onReceivedAdminError, and those callbacks use the views and preferences assigned below.
		m_admin.requestAdminAntennaInfo(m_adminRequestData);
		
		// on AdminInterface preference Setting
		mSharedPreferences = getApplicationContext().getSharedPreferences("pref.admin",MODE_PRIVATE);
		
		antenna_form = (TextView)findViewById(R.id.antenna_form);
		card_quality_confirm = (TextView)findViewById(R.id.card_quality_confirm);
		antenna_location = (TextView)findViewById(R.id.antenna_location);
		antenna_location_noti_text = (TextView)findViewById(R.id.antenna_location_noti_text);
		bottom_notice = (TextView)findViewById(R.id.bottom_notice);
		
		antenna_location_img = (ImageView)findViewById(R.id.antenna_location_img);
		
		TextView antenna_location_modelname = (TextView)findViewById(R.id.loaction_modelname);
		// The model name comes from the device itself, not from the server reply.
		antenna_location_modelname.setText(Build.MODEL);
	}
	
	@Override
	public void onReceivedAdminError(int errorCode,String errorDescription) {
		bottom_notice.setVisibility(View.GONE);
		antenna_location_noti_text.setVisibility(View.GONE);
		antenna_form.setText("-");
		card_quality_confirm.setText("-");
		antenna_location.setText("-");
		no_result_alert = (LinearLayout)findViewById(R.id.no_result_alert);
		
		// Errors split three ways: with a network and code 403 the screen stays open with a phone
		// image and the no-result panel; with a network and any other code a server-failure dialog
		// is shown; without a network a network-not-found dialog is shown.
		if(DeviceInfoHelper.isNetworkState(getApplicationContext())){
			if(errorCode==403){ // 안테나 정보를 찾을 수 없습니다.
				antenna_location_img.setImageResource(R.drawable.phone_img);
				no_result_alert.setVisibility(View.VISIBLE);
			}else{ // 서버 오류
				// Outside touches cannot cancel the dialog, so it closes only through its button
				// or another dismiss, and both of those finish the activity.
				m_tmoneyDialog = new TmoneyDialog(AntennaLocationActivity.this,res.getString(R.string.msg_err_network_server_failure_callcenter),singleListener,res.getString(R.string.btn_check));
				m_tmoneyDialog.setOnDismissListener(ondismiss);
				m_tmoneyDialog.setCanceledOnTouchOutside(false);
				m_tmoneyDialog.show();
			}
		}else{  // Network 상태 오류
			m_tmoneyDialog = new TmoneyDialog(AntennaLocationActivity.this,res.getString(R.string.msg_err_network_not_found),singleListener,res.getString(R.string.btn_check));
			m_tmoneyDialog.setOnDismissListener(ondismiss);
			m_tmoneyDialog.setCanceledOnTouchOutside(false);
			m_tmoneyDialog.show();
		}
	}
	
	@Override
	public void onReceivedAdminResult(AdminResult AdminResult) {
		// The AdminResult argument is not read; each field comes from a key in the "pref.admin"
		// preferences, and a missing or empty value is shown as "-".
		if( mSharedPreferences.getString("AdminLtntTypeCd", "").equals("")) 
			antenna_form.setText("-");
		else
			antenna_form.setText(mSharedPreferences.getString("AdminLtntTypeCd", ""));
		
		if(mSharedPreferences.getString("AdminAuthRst", "").equals(""))
			card_quality_confirm.setText("-");
		else
			card_quality_confirm.setText(mSharedPreferences.getString("AdminAuthRst", ""));
		
		if( mSharedPreferences.getString("AdminLtntLocTypCd", "").equals("")) 
			antenna_location.setText("-");
		else
			antenna_location.setText(mSharedPreferences.getString("AdminLtntLocTypCd", ""));
		
		String  antennalocstr = mSharedPreferences.getString("AdminLtntLocTypCd", "");
		String  antennalocstr_1 = res.getString(R.string.antenna_locaion_1);
		String  antennalocstr_2 = res.getString(R.string.antenna_locaion_2);
		String  antennalocstr_3 = res.getString(R.string.antenna_locaion_3);
		
		// The stored location value is matched against three localized strings; for example, a
		// value equal to antenna_locaion_2 shows the second image and the centre notice, while a
		// value matching none of them leaves the image and notice text as the layout set them.
		if(antennalocstr_1.equals(antennalocstr)){
			antenna_location_img.setImageResource(R.drawable.event_img_01);
			antenna_location_noti_text.setText(R.string.antenna_locaion_top);
		}else if(antennalocstr_2.equals(antennalocstr)){
			antenna_location_img.setImageResource(R.drawable.event_img_02);
			antenna_location_noti_text.setText(R.string.antenna_loacion_center);
		}else if(antennalocstr_3.equals(antennalocstr)){
			antenna_location_img.setImageResource(R.drawable.event_img_03);
			antenna_location_noti_text.setText(R.string.antenna_lacaion_bottom);
		}
		
	}
	
	/**
	 * Button handler for the error dialog: closing the dialog also closes the screen.
	 */
	private View.OnClickListener singleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(m_tmoneyDialog!=null){
				m_tmoneyDialog.dismiss();
			}
			finish();
		}
	};
	
	/**
	 * Dismissing the error dialog by any route, such as the back key, also finishes the screen.
	 */
	private DialogInterface.OnDismissListener ondismiss = new DialogInterface.OnDismissListener(){
		@Override
		public void onDismiss(DialogInterface dlg){
			if(m_tmoneyDialog!=null){
				m_tmoneyDialog.dismiss();
			}
			finish();
		}
	};
}
