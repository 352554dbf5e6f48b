/*
 * Shows the settings screen inside a side drawer and sends every tap through one shared click
 * listener. That listener opens other screens, expands the lock and ID/password submenus, and
 * flips the app-lock and battery toggles. Member-info callbacks drive a chain of lock-password
 * dialogs, and the isCmdQueryMember flag picks which error dialog appears. Which rows are visible
 * depends on membership, on whether the member is a joiner, and on whether a lock password is
 * stored. That visibility is recomputed in onCreate, onRestart and onResume, which run in that
 * lifecycle order.
 */
package com.fenlera.svc.settings.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.soldarix.utils.helper.DeviceActivityHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.IdRegistActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.content.instance.GCMInstance;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dialog.TmoneySettingDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0025Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.svc.apply.webmember.activity.WebMemberActivity;
import com.fenlera.svc.apply.webmember.activity.WebMemberTmileagePwdSetActivity;
import com.fenlera.svc.customercenter.version.activity.VersionActivity;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.settings.idpasswordchange.activity.IdPasswordChangeSettingActivity;
import com.fenlera.svc.settings.lockscreen.activity.LockScreenChangeActivity;
import com.fenlera.svc.settings.lockscreen.activity.LockScreenInsertActivity;
import com.fenlera.svc.settings.push.activity.PushSettingActivity;
import com.fenlera.svc.settings.smspasswordchange.activity.SmsPasswordChangeSettingActivity;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class SettingMainActivity extends LeftAllMenuActivity implements MemberInfoInterface.OnMemberInfoInterfaceListener, GCMInstance.OnServerUtilitiesListener {

	/**
	 * Used only as the tag for debug logs in the member callbacks.
	 */
	final private String TAG = getClass().getSimpleName();

	ImageButton btn_left;
	ToggleButton btn_setting_lockscreen;
	Button btn_setting_password_change, btn_setting_lock_id_reg, btn_setting_info_id_reg, btn_setting_password_find,
			btn_setting_idpassword_change,
			btn_setting_tmileage_use_idpassword_find,
			btn_setting_idpassword_find, btn_menu_idnpass_extension;
	Button btn_setting_push, btn_setting_version;
	Button btn_menu_lock_extension;

	LinearLayout ly_submenu_idnpass, ly_submenu_lock;

	/**
	 * Shared by the click handler and onCreate. Some branches declare a local Intent of the same
	 * name and start it themselves, so this field stays null and the common start-and-animate step
	 * at the end is skipped.
	 */
	Intent intent;
	TextView et_email, tv_title, tvTmileageIdpasswordFind;
	LinearLayout linear_setting_lockscreen_on, linear_setting_lockscreen_off, linear_setting_password_change,
			linear_setting_tmileage_use_idpassword_find,
			linear_setting_password_find, linear_setting_idpassword_change, linear_setting_idpassword_find;

	private TmoneyDialog mTmoneyDialog;
	private TmoneySettingDialog tmoneySettingDialog;
	private TmoneyProgressDialog mTmoneyProgressDialog;

	private SettingsData mSettingsData;
	private MemberData mMemberData;
	private MainData mMainData;

	MemberInfoInterface mMemberInfoInterface;
	MemberInfoRequestData mMemberInfoRequestData;

	/**
	 * Set from the "SettingOpenPassword" extra. When true, onCreate opens the ID/password submenu
	 * and colours one label red, and every later click turns that label back to dark grey.
	 */
	private boolean isOpenPassword;
	/**
	 * Records which member request was sent last, so onReceivedMemberError can choose its dialog.
	 * It is true after a member query and false after a lock-password reset request.
	 */
	private boolean isCmdQueryMember;

	/**
	 * Gets a click listener and an initial state only on API 23 and above; on older devices its
	 * whole row is hidden.
	 */
	private ToggleButton mTogBtnBattery;

	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Drops taps that arrive too soon after the previous one, so one quick double tap
			// cannot open a screen twice.
			if(!KeyboardHelper.isClickOneTime())
				return;
			
			int viewID = v.getId();
			// Cleared on every click so a screen started by an earlier tap cannot be started
			// again. Only branches that assign the field reach startActivity at the end.
			intent = null;
			if(isOpenPassword){
				tvTmileageIdpasswordFind.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.common_darkgreycolor));
			}
			if (viewID == R.id.btn_left) {
				mDrawer.openMenu();
			} else if (viewID == R.id.btn_setting_password_change) {
				intent = new Intent(getApplicationContext(), LockScreenChangeActivity.class);
			} else if (viewID == R.id.btn_setting_idpassword_change) {
				intent = new Intent(getApplicationContext(), IdPasswordChangeSettingActivity.class);
			} else if (viewID == R.id.btn_setting_password_find) {
				// An earlier settings dialog is dismissed before the field is replaced, so two
				// dialogs never stack.
				if (tmoneySettingDialog != null)
					tmoneySettingDialog.dismiss();
				
				// The second button is wired to DialogLockEmailSendListner, which sends the
				// lock-password reset request.
				tmoneySettingDialog = new TmoneySettingDialog(v.getContext(),
						getString(R.string.msg_setting_id_reg_descript), DialogCancelListner, DialogLockEmailSendListner,
								getString(R.string.btn_cancel), getString(R.string.send));
				tmoneySettingDialog.setCanceledOnTouchOutside(false);
				tmoneySettingDialog.show();
				
			} else if (viewID == R.id.btn_setting_idpassword_find){
				// Non-joiners go to the SMS-based change screen through the shared intent. Joiners
				// go to the web member screen, which is started right here with no transition
				// animation.
				if(!mMemberData.isTMileageJoiner()){
					//ID/비밀번호찾기
					intent = new Intent(getApplicationContext(), SmsPasswordChangeSettingActivity.class);
				}else{
					//T-MONEY 통합회원 ID/비밀번호 찾기 웹회원
					Intent intent = new Intent(getApplicationContext(), WebMemberActivity.class);

					// The extras REQ_TYPE (password search) and WebmemberReturnMain false are passed
					// as the web member screen reads them.
					intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_PWD);
					intent.putExtra("WebmemberReturnMain", false);
					startActivity(intent);
				}
			} else if (viewID == R.id.btn_setting_tmileage_use_idpassword_find){
				// The local Intent shadows the field, so the field stays null, the final start
				// step is skipped and no slide animation plays.
				Intent intent = new Intent(getApplicationContext(), WebMemberTmileagePwdSetActivity.class);
				intent.putExtra("WEBMEMBER_GUBUN", "2");
				startActivity(intent);
			} else if(viewID == R.id.btn_menu_lock_extension){
				// Collapsed state: the arrow turns up, the 1dp divider gets 19dp side insets, the
				// content divider shows and the submenu opens. The else branch undoes all four
				// steps.
				if(ly_submenu_lock.getVisibility() == View.GONE){
					btn_menu_lock_extension.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_notice_arrow_up, 0);

					expandDivider(findViewById(R.id.divider1), false);
					showContentDivider(findViewById(R.id.contentDivider1), false);

					ly_submenu_lock.setVisibility(View.VISIBLE);
				}
				else{
					btn_menu_lock_extension.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_notice_arrow_down, 0);

					expandDivider(findViewById(R.id.divider1), true);
					showContentDivider(findViewById(R.id.contentDivider1), true);

					ly_submenu_lock.setVisibility(View.GONE);
				}
			} else if(viewID == R.id.btn_menu_idnpass_extension){
				if(ly_submenu_idnpass.getVisibility() == View.GONE){
					btn_menu_idnpass_extension.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_notice_arrow_up, 0);

					expandDivider(findViewById(R.id.divider2), false);
					showContentDivider(findViewById(R.id.contentDivider2), false);

					ly_submenu_idnpass.setVisibility(View.VISIBLE);
					// Joiner status is checked again each time this submenu opens, not only in
					// onCreate.
					setTMileageUI();
				}
				else{
					btn_menu_idnpass_extension.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_notice_arrow_down, 0);

					expandDivider(findViewById(R.id.divider2), true);
					showContentDivider(findViewById(R.id.contentDivider2), true);
					ly_submenu_idnpass.setVisibility(View.GONE);
				}
			} else if (viewID == R.id.btn_setting_lockscreen) {

				// With no stored lock password the lock cannot be turned on. The tap has already
				// checked the toggle, so it is unchecked here and the password-entry screen opens
				// instead.
				if (mMemberData.getLockPassword().trim().length() < 1) {
					intent = new Intent(getApplicationContext(), LockScreenInsertActivity.class);

					btn_setting_lockscreen.setChecked(false);
				} else {
					// The new lock state is saved locally before the server call. On a connection
					// error the toggle is flipped back and the local setting follows it.
					mSettingsData.setLockApp(btn_setting_lockscreen.isChecked());
					// Replaces the progress dialog made in onCreate with one that shows the saving
					// message.
					mTmoneyProgressDialog = new TmoneyProgressDialog(SettingMainActivity.this, getString(R.string.indicator_saving));
					mTmoneyProgressDialog.setCancelable(false);
					mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
					if (mTmoneyProgressDialog != null && !mTmoneyProgressDialog.isShowing())
						mTmoneyProgressDialog.show();

					// The success callback only dismisses the progress dialog, because the local
					// setting was already saved above.
					MBR0025Instance lockPasswordReminderInstance = new MBR0025Instance(getApplicationContext(), new APIInstance.OnConnectionListener() {
						@Override
						public void onConnectionError(APIConstants.EAPI_CONST strApi, String ErrorCode, String ErrorMessage) {
							mTmoneyProgressDialog.dismiss();
							// Flips the toggle back to its state before the tap, then saves that
							// reverted state, so the toggle and the stored setting agree.
							btn_setting_lockscreen.setChecked(!btn_setting_lockscreen.isChecked());
							mSettingsData.setLockApp(btn_setting_lockscreen.isChecked());
							TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_setting_lockscreen_set_error));
						}

						@Override
						public void onConnectionSuccess(String strCmd, ResponseDTO responseDto) {
							mTmoneyProgressDialog.dismiss();
						}
					});
					// Sends the toggle's new checked state to the server.
					lockPasswordReminderInstance.execute(btn_setting_lockscreen.isChecked());
				}

			} else if (viewID == R.id.btn_setting_version) {
				// The local Intent means no transition animation plays here either.
				Intent intent = new Intent(getApplicationContext(), VersionActivity.class);
				startActivity(intent);
			} else if (viewID == R.id.setting_battery_toggle) {

				// The toggle's own click has already flipped it; this flips it back. The toggle
				// keeps its old state until onActivityResult reads the real setting again.
				mTogBtnBattery.setChecked(!mTogBtnBattery.isChecked());

				// 배터리설정 토글 버튼 클릭시 -> 설정 <-> 무조건 설정으로 넘어감 (설정에서 백그라운드 허용 사용자 선택 )

				if (!mTogBtnBattery.isChecked()) {
					// Unchecked means the helper reports battery optimizations as on (the toggle
					// stores the negation), so the helper's own settings route opens.
					DeviceActivityHelper.startBatterySettings(SettingMainActivity.this);

				} else {
					intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
							Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// Request code 10 is the only one onActivityResult handles. The flags clear
					// any activities above the target.
					startActivityForResult(intent, 10);
				}

				// Returns early so the shared start step does not launch the intent assigned above
				// a second time, without a result code.
				return;
			} else if (viewID == R.id.btn_setting_push) {
				intent = new Intent(getApplicationContext(), PushSettingActivity.class);
			} else if (viewID == R.id.btn_setting_lock_id_reg) {
				intent = new Intent(getApplicationContext(), IdRegistActivity.class);
			} else if (viewID == R.id.btn_setting_info_id_reg) {
				intent = new Intent(getApplicationContext(), IdRegistActivity.class);
			}

			// Submenu toggles, the drawer button, dialog branches and branches with a local Intent
			// all reach this with null.
			if (intent == null)
				return;
			startActivity(intent);
			overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
		}
	};

	/**
	 * Button of the retry dialog shown when a member query fails. It sets the flag again, so
	 * another failure shows the same retry dialog.
	 */
	private View.OnClickListener DialogQueryMemberListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tmoneySettingDialog.dismiss();
			isCmdQueryMember = true;
			mMemberInfoInterface.requestCheckMemberQueryMember(mMemberInfoRequestData);
		}
	};

	/**
	 * Also used as the only button of the error and result dialogs. It dismisses only the
	 * settings-dialog field, not mTmoneyDialog.
	 */
	private View.OnClickListener DialogCancelListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tmoneySettingDialog.dismiss();

		}
	};

	/**
	 * Clearing the flag first makes a failed reset show the generic server-failure dialog, not the
	 * retry dialog.
	 */
	private View.OnClickListener DialogLockEmailSendListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tmoneySettingDialog.dismiss();
			isCmdQueryMember = false;
			mMemberInfoInterface.requestMemberLockPasswordReset(mMemberInfoRequestData);
		}
	};


	/**
	 * Converts density-independent pixels to device pixels and truncates toward zero. For example,
	 * at density 2.0, 19dp gives 38px; at density 1.5, 1dp gives 1.5, which becomes 1.
	 */
	private int dpToPixel (int dp)
	{
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getApplicationContext().getResources().getDisplayMetrics());
	}

	/**
	 * Always sets fresh 1dp-high, full-width params. expand=true removes side margins; false
	 * insets both sides by 19dp. Any other layout params the view had are replaced.
	 */
	private void expandDivider(View view, boolean expand){

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				dpToPixel(1));

		if(expand){
			params.setMargins(0, 0, 0, 0);
		}else{
			params.setMargins(dpToPixel(19), 0, dpToPixel(19), 0);
		}

		view.setLayoutParams(params);
	}

	/**
	 * Shows the extra joiner-only ID/password row for joiners and hides it for everyone else.
	 */
	private void setTMileageUI(){
		if(mMemberData.isTMileageJoiner()){
			linear_setting_tmileage_use_idpassword_find.setVisibility(View.VISIBLE);
		}else{
			linear_setting_tmileage_use_idpassword_find.setVisibility(View.GONE);
		}
	}

	/**
	 * The flag is inverted: false shows the view and true hides it. Callers pass the same flag
	 * given to expandDivider, so an open submenu shows its content divider.
	 */
	private void showContentDivider(View view, boolean realDivider){

		if( realDivider == false ) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

	}

	// ////////////////////////////////////////////////////////////////////////////////
	// / GNB 함수 정의
	// /////////////////////////////////////////////////////////////////////////
	@Override
	protected Position getDrawerPosition() { // GNB 위치 정의
		// Places the navigation drawer at the start edge.
		return Position.START;
	}

	@Override
	protected int getDragMode() {
		return 1;
	}

	/**
	 * Puts the screen layout into the drawer. onCreate must call this before any findViewById, or
	 * every lookup returns null.
	 */
	public void gnbSetting() {
		mDrawer.setContentView(R.layout.setting_main_activity);
		mDrawer.setTouchMode(1);
		mDrawer.setDropShadowEnabled(false);
		// Drawer width comes from a value stored in MainData.
		mDrawer.setMenuSize(mMainData.getMenuDrawer());
	}

	/**
	 * 배터리 설정
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Refreshes the toggle after the system battery screen launched with code 10 returns,
		// whatever the result code.
		if (requestCode == 10) {

			mTogBtnBattery.setChecked(!DeviceActivityHelper.getBatteryOptimizations(SettingMainActivity.this));
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// / GNB 함수

	@Override
	public void onBackPressed() {
		// An open drawer is closed first. A closed drawer finishes this screen and opens
		// MainActivity. While the drawer is opening or closing, back does nothing.
		if (mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) {
			mDrawer.closeMenu();
		} else if (mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED) {
			finish();
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to false when the extra is missing.
		isOpenPassword = getIntent().getBooleanExtra("SettingOpenPassword", false);

		mMemberData = MemberData.getInstance(getApplicationContext());
		mMainData = MainData.getInstance(getApplicationContext());

		// This activity is the listener, so results and errors arrive in the two callbacks below.
		mMemberInfoInterface = new MemberInfoInterface(getApplicationContext(), this);
		mMemberInfoRequestData = new MemberInfoRequestData();

		gnbSetting();

		// Placeholder dialog with an empty message; the lock toggle branch replaces it before
		// showing one.
		mTmoneyProgressDialog = new TmoneyProgressDialog(this, "");
		mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
		mTmoneyProgressDialog.setCancelable(false);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.category_setting);

		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(Onclick);

		btn_menu_lock_extension = (Button) findViewById(R.id.btn_menu_lock_extension);
		btn_menu_lock_extension.setOnClickListener(Onclick);
		ly_submenu_lock = (LinearLayout) findViewById(R.id.ly_submenu_lock);

		btn_menu_idnpass_extension = (Button) findViewById(R.id.btn_menu_idnpass_extension);
		btn_menu_idnpass_extension.setOnClickListener(Onclick);
		ly_submenu_idnpass = (LinearLayout) findViewById(R.id.ly_submenu_idnpass);

		et_email = (TextView) findViewById(R.id.et_email);

		btn_setting_lockscreen = (ToggleButton) findViewById(R.id.btn_setting_lockscreen);
		btn_setting_password_change = (Button) findViewById(R.id.btn_setting_password_change);
		btn_setting_lock_id_reg = (Button) findViewById(R.id.btn_setting_lock_id_reg);
		btn_setting_info_id_reg = (Button) findViewById(R.id.btn_setting_info_id_reg);
		btn_setting_password_find = (Button) findViewById(R.id.btn_setting_password_find);
		btn_setting_idpassword_change = (Button) findViewById(R.id.btn_setting_idpassword_change);
		btn_setting_idpassword_find = (Button) findViewById(R.id.btn_setting_idpassword_find);
		btn_setting_tmileage_use_idpassword_find = (Button) findViewById(R.id.btn_setting_tmileage_use_idpassword_find);

		btn_setting_push = (Button) findViewById(R.id.btn_setting_push);
		btn_setting_push.setText(TEtc.getInstance().fromHtml(getString(R.string.setting_push_new)));
		
		btn_setting_version = (Button) findViewById(R.id.btn_setting_version);
		linear_setting_lockscreen_on = (LinearLayout) findViewById(R.id.linear_setting_lockscreen_on);
		linear_setting_lockscreen_off = (LinearLayout) findViewById(R.id.linear_setting_lockscreen_off);
		linear_setting_password_change = (LinearLayout) findViewById(R.id.linear_setting_password_change);
		linear_setting_password_find = (LinearLayout) findViewById(R.id.linear_setting_password_find);
		linear_setting_idpassword_change = (LinearLayout) findViewById(R.id.linear_setting_idpassword_change);
		linear_setting_idpassword_find = (LinearLayout) findViewById(R.id.linear_setting_idpassword_find);
		linear_setting_tmileage_use_idpassword_find = (LinearLayout) findViewById(R.id.linear_setting_tmileage_use_idpassword_find);
		tvTmileageIdpasswordFind = (TextView) findViewById(R.id.tv_tmileage_use_idpassword_find);

		/* 배터리 설정 부분 Lay 사용 마쉬멜로 부터 */
		LinearLayout id_ll_battery = (LinearLayout) findViewById(R.id.id_ll_battery);
		mTogBtnBattery = (ToggleButton) findViewById(R.id.setting_battery_toggle);

		// The battery section appears only on API 23 (M) and above, where its toggle shows the
		// negation of the helper's optimization check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

			id_ll_battery.setVisibility(View.VISIBLE);

			TextView desc = (TextView) findViewById(R.id.id_tv_battery_info);
			desc.setText(TEtc.getInstance().fromHtml(getString(R.string.setting_battery_info)));

			mTogBtnBattery.setChecked(!DeviceActivityHelper.getBatteryOptimizations(SettingMainActivity.this));
			mTogBtnBattery.setOnClickListener(Onclick);

		} else {
			id_ll_battery.setVisibility(View.GONE);
		}
		/* 배터리 설정 부분 Lay 사용 마쉬멜로 부터 */


		btn_setting_lockscreen.setOnClickListener(Onclick);
		btn_setting_password_change.setOnClickListener(Onclick);
		btn_setting_lock_id_reg.setOnClickListener(Onclick);
		btn_setting_info_id_reg.setOnClickListener(Onclick);
		btn_setting_password_find.setOnClickListener(Onclick);
		btn_setting_idpassword_change.setOnClickListener(Onclick);
		btn_setting_idpassword_find.setOnClickListener(Onclick);
		btn_setting_tmileage_use_idpassword_find.setOnClickListener(Onclick);

		btn_setting_push.setOnClickListener(Onclick);
		btn_setting_version.setOnClickListener(Onclick);
	
		
		// Joiners see a different label on the ID/password button.
		if( mMemberData.isTMileageJoiner() ){
			btn_setting_idpassword_find.setText(R.string.service_password_find);
		}

		// Members see their ID and the lock and account rows. Non-members see the registration
		// buttons and the lock-off row instead.
		if (mMemberData.isMember()) {
			et_email.setVisibility(View.VISIBLE);
			btn_setting_lock_id_reg.setVisibility(View.GONE);
			btn_setting_info_id_reg.setVisibility(View.GONE);

			linear_setting_lockscreen_on.setVisibility(View.VISIBLE);
			linear_setting_lockscreen_off.setVisibility(View.GONE);
			et_email.setText(mMemberData.getMemberId());
			linear_setting_idpassword_change.setVisibility(View.VISIBLE);
			linear_setting_idpassword_find.setVisibility(View.VISIBLE);
		} else {
			et_email.setVisibility(View.GONE);
			btn_setting_lock_id_reg.setVisibility(View.VISIBLE);
			btn_setting_info_id_reg.setVisibility(View.VISIBLE);

			linear_setting_lockscreen_on.setVisibility(View.GONE);
			linear_setting_lockscreen_off.setVisibility(View.VISIBLE);
			linear_setting_password_change.setVisibility(View.GONE);
			linear_setting_password_find.setVisibility(View.GONE);
			linear_setting_idpassword_change.setVisibility(View.GONE);
			linear_setting_idpassword_find.setVisibility(View.GONE);
		}

		// Runs after the membership block, so a joiner-only row is shown only if the member block
		// left the submenu usable.
		setTMileageUI();

		// 알림설정 Part
		String nextType = getIntent().getStringExtra("menu");
		String moveTo = getIntent().getStringExtra("INTENT_CATEGORY");

		// When launched for the "traffic" menu or the notification preferences category, the push
		// settings screen opens at once. This screen stays beneath it in the back stack.
		if (TextUtils.equals(nextType, "traffic") || TextUtils.equals(moveTo, "android.intent.category.NOTIFICATION_PREFERENCES")) {
			// 컨텐츠로 페이지 이동
			intent = new Intent(getApplicationContext(), PushSettingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
		}

		// Opens the ID/password submenu without changing divider margins and shows only its
		// content divider. Any later tap in the click handler resets the red label to grey.
		if (isOpenPassword) {
			btn_menu_idnpass_extension.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_notice_arrow_up, 0);
			ly_submenu_idnpass.setVisibility(View.VISIBLE);
			tvTmileageIdpasswordFind.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_red));
			findViewById(R.id.contentDivider2).setVisibility(View.VISIBLE);
		}

		// Runs last so the font reaches every view after all text has been set.
		AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
	}

	/**
	 * After a member query fails, the retry dialog appears. After any other request fails, a plain
	 * server-failure dialog with a confirm button appears.
	 */
	@Override
	public void onReceivedMemberError(String command, String ErrorMessage) {
		if(isCmdQueryMember){
			LogHelper.d(TAG, "//////getLockPassword Retry");
			tmoneySettingDialog = new TmoneySettingDialog(this, getString(R.string.service_join_id_lost_password_to_email_error), DialogQueryMemberListner, getString(R.string.btn_check));
			tmoneySettingDialog.setCanceledOnTouchOutside(false);
			tmoneySettingDialog.show();
			return;
		}
		
		tmoneySettingDialog = new TmoneySettingDialog(this, getString(R.string.msg_err_nerwork_server_failure_retry), DialogCancelListner, getString(R.string.btn_check));
		tmoneySettingDialog.setCanceledOnTouchOutside(false);
		tmoneySettingDialog.show();
	}

	@Override
	public void onReceivedMemberInfoResult(MemberInfoResult result) {
		String command;
		String resultCode;
		String resultMessage;
		command = result.getCommand();
		resultCode = result.getResultCode();
		resultMessage = result.getResultMessage();
		// Command codes compared with the result's command: one shows the email dialog, one
		// reports a successful reset, and one shows the email dialog with its own dismiss.
		String strCommand1 = new String("M000030");
		String strCommand2 = new String("M000132");
		String strCommand3 = new String("M100091");


		// Only result code "0000" counts as success; any other code shows the server's message in
		// a one-button dialog.
		if (resultCode.equals("0000")) {

			if (TextUtils.equals(command, strCommand1)) {

				mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this,
						getString(R.string.msg_setting_id_reg_descript_1) + result.getResultData().geteMail() + getString(R.string.msg_setting_id_reg_discript_5),
						DialogCancelListner, getString(R.string.btn_check), false);
			} else if (TextUtils.equals(command, strCommand2)) {
				// A successful reset is followed at once by a member query. The flag is set so an
				// error in that follow-up shows the retry dialog.
				LogHelper.d(TAG, "//////resetLockPassword");
				isCmdQueryMember = true;
				mMemberInfoInterface.requestCheckMemberQueryMember(mMemberInfoRequestData);
			} else if( TextUtils.equals(command, strCommand3)){
				LogHelper.d(TAG, "//////getLockPassword");
				// This dialog's button dismisses itself through the lambda, unlike the first
				// branch, which uses DialogCancelListner.
				mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this,
				getString(R.string.msg_setting_id_reg_descript_1) + result.getResultData().geteMail() + getString(R.string.msg_setting_id_reg_discript_5),
				view -> mTmoneyDialog.dismiss(), getString(R.string.btn_check), false);
			}

		} else {

			tmoneySettingDialog = new TmoneySettingDialog(SettingMainActivity.this, resultMessage, DialogCancelListner, getString(R.string.btn_check));
			tmoneySettingDialog.setCanceledOnTouchOutside(false);
			tmoneySettingDialog.show();
		}
	}

	/**
	 * Runs only when returning from the stopped state, so visibility is rebuilt from current
	 * membership. The lock ID registration button is not touched here, and non-members also lose
	 * the joiner-only row.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		if (mMemberData.isMember()) {
			et_email.setVisibility(View.VISIBLE);
			btn_setting_info_id_reg.setVisibility(View.GONE);

			linear_setting_lockscreen_on.setVisibility(View.VISIBLE);
			linear_setting_lockscreen_off.setVisibility(View.GONE);
			et_email.setText(mMemberData.getMemberId());
			linear_setting_idpassword_change.setVisibility(View.VISIBLE);
			linear_setting_idpassword_find.setVisibility(View.VISIBLE);
			setTMileageUI();
		} else {
			et_email.setVisibility(View.GONE);
			btn_setting_info_id_reg.setVisibility(View.VISIBLE);

			linear_setting_lockscreen_on.setVisibility(View.GONE);
			linear_setting_lockscreen_off.setVisibility(View.VISIBLE);
			linear_setting_password_change.setVisibility(View.GONE);
			linear_setting_password_find.setVisibility(View.GONE);
            linear_setting_tmileage_use_idpassword_find.setVisibility(View.GONE);
            linear_setting_idpassword_change.setVisibility(View.GONE);
			linear_setting_idpassword_find.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * mSettingsData is first fetched here, not in onCreate, so the lock toggle branch of the click
	 * handler relies on onResume having already run.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		mSettingsData = SettingsData.getInstance(this);
		// The toggle shows the stored lock setting on every resume, overriding any state left from
		// before the screen was paused.
		btn_setting_lockscreen.setChecked(mSettingsData.getLockApp());

		// Runs after onRestart, so if a lock password is stored, these two rows are shown even
		// when onRestart has just hidden them for a non-member.
		if (mMemberData.getLockPassword().length() < 1) {
			linear_setting_password_change.setVisibility(View.GONE);
			linear_setting_password_find.setVisibility(View.GONE);
		} else {
			linear_setting_password_change.setVisibility(View.VISIBLE);
			linear_setting_password_find.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Required by the server-utilities listener interface; the result is ignored.
	 */
	@Override
	public void OnServerUtilitiesResult(boolean result) {
	}
	
	/**
	 * Overwrites the shared intent field and opens the gift screen with a slide transition.
	 */
	public void fragmentPointMove(String phone) {
        intent = new Intent(getApplicationContext(), GiftMainActivity.class);

        // Opens the gift screen on the send tab, passing the phone number for setup.
        intent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SEND);
		intent.putExtra("GiftTelNoforSimpleSetup", phone);

        startActivity(intent);
        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
    }
}
