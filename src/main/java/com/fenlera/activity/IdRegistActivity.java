/*
 * Runs a screen that lets the member register an email login id with a password. On start it lists
 * the device account names that look like emails, with a direct-input entry added last, and it may
 * first search for an existing TMileage id: it checks each listed email in turn and then falls
 * back to a phone-number lookup, handing any id found to IdRegistTMileageActivity. Otherwise the
 * user picks or types an email, and the server reply decides between the new-id screen (password
 * plus confirmation) and the existing-id screen (login password only). Every request reuses the
 * one mMemberInfoRequestData and the shared selectEmail. Replies arrive in
 * onReceivedMemberInfoResult, which branches on the command code and chains the next request until
 * M100091 finishes the screen with result 2.
 */
package com.fenlera.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dialog.TmoneySettingDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.MemberInfoResultData;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MRKG0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.webmember.activity.WebMemberActivity;
import com.fenlera.utils.PasswordUtils;
import com.fenlera.utils.ValidationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 아이디 등록
 */
public class IdRegistActivity extends TmoneyActivity implements MemberInfoInterface.OnMemberInfoInterfaceListener {

	/**
	 * Runtime simple class name, used as the log tag and stored through mMainData.setActivityName
	 * in onStart.
	 */
	private final String TAG = getClass().getSimpleName();	
	
	private MainData mMainData;

	private Intent intent;
	private RelativeLayout id_input_relative;
	private Resources res;
	private MemberInfoRequestData mMemberInfoRequestData;
	private MemberData mMemberData;
	private TmoneyData mTmoneyData;
	private SettingsData mSettingsData;
	private ImageButton btn_left;
	private Button btn_id_using, btn_password_find,	btn_id_find;

	private MemberInfoInterface mMemberInfoInterface;
	private TextView tv_title;
	private ArrayAdapter<String> adapter;
	private ListView e_mail_listview;
    private String selectEmail;
    private EditText edit_direct_id, password_input, password_confirm;
	private LinearLayout password_confirm_view, password_input_view, reged_view;
	private RelativeLayout search_password_view;

	/**
	 * Refreshed from password_input on every click. PWcheckText is read again in the M000041
	 * reply, so it holds whatever was typed at the last click.
	 */
	private int PWcheck;
	private String PWcheckText;
	/**
	 * Set to true by InitIdChangeView and NewIdChangeView and to false by UsedIdChangeView. It
	 * selects which path the btn_id_using branch takes.
	 */
	private boolean new_id_reg; // true 이면 새로운 아이디로 해야하며, false 이면 등록된 아이디에 비번만 입력해야 한다.
	private TmoneyDialog mTmoneyDialog;
	private TmoneySettingDialog mTmoneySettingDialog;
	private TmoneyProgressDialog mTmoneyProgress;
    /**
     * Index into listResult being checked during the automatic id search. A value of -1 means no
     * check is running, and the reply handler uses that both to dismiss the progress dialog and to
     * route M000010 replies.
     */
    private int mTMileageCheckIndex;
    /**
     * Id found by the search. It is passed as the "mail" extra to IdRegistTMileageActivity, and an
     * empty value means nothing was found.
     */
    private String mTMileageId;
	/**
	 * Matching account names in the order AccountManager returned them, before duplicates are
	 * removed.
	 */
	private final ArrayList<String> list = new ArrayList<String>();
	/**
	 * Deduplicated names with the direct-input label appended, so the last index is always the
	 * direct-input row. Both the search and the list click depend on that.
	 */
	private ArrayList<String> listResult = new ArrayList<String>();
	/**
	 * Read from the "TransitionAnimation" extra and true when it is absent. When true the screen
	 * acts as a forward step that starts the next activity and finishes; when false it returns
	 * through results and back handling.
	 */
	private boolean mTransitionAnimation = true;

	@Override
	public String getName() {
		return getString(R.string.service_join_id_regist);
	}

    /**
     * One listener for every button. Both password fields are read before the branch, so the
     * lengths and texts are current even for clicks that ignore them.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
		
			int vId = v.getId();
			PWcheck = password_input.getText().length();
			int PWconfirmCheck = password_confirm.getText().length();
			PWcheckText = password_input.getText().toString();
			String PWconfirmCheckText = password_confirm.getText().toString();
			
			if (vId == R.id.btn_left) {
				onBackPressed();
				clickLogEvent(v);
			} else if (vId == R.id.btn_cancle) {   // 나중에 하시겠습니까 버튼 클릭
				// In forward mode, cancelling replaces this screen with MainActivity and plays the
				// backward animation. Otherwise it shows the same confirm dialog as the back key.
				if (mTransitionAnimation == true) {
					finish();
					intent = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intent);
					// 화면전환(이전)애니메이션 효과 적용
					overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);					
				} else {
					onBackPressed();
				}
				clickLogEvent(v);
			} else if (vId == R.id.btn_id_find) {   // 이메일 입력란에 text 가 있는 상태에서 입력으로 접근
				// A typed email must pass ValidationUtil first. It then becomes selectEmail and
				// goes through the same duplicate check as a list pick, with the reply handled
				// under M000010.
				if(!ValidationUtil.isValidEmail(edit_direct_id.getText().toString())) {
					Toast.makeText(IdRegistActivity.this, res.getString(R.string.toast_service_join_id_input_email), Toast.LENGTH_LONG).show();
				} else {
					selectEmail = edit_direct_id.getText().toString();
					mMemberInfoRequestData.setMemberId(selectEmail);
					mMemberInfoInterface.requestCheckMemberID(mMemberInfoRequestData);
			        if (mTmoneyProgress != null)
			        	mTmoneyProgress.show();
				}
			} else if (vId == R.id.btn_password_find) {   // 비밀번호 찾기 버튼 클릭 
				// TMileage joiners reset their password in WebMemberActivity. Other members get a
				// two-button dialog whose send button runs DialogLockEmailSendListner.
				if(mMemberData.isTMileageJoiner()) {
			        intent = new Intent(getApplicationContext(), WebMemberActivity.class);
			        intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_PWD);
			        intent.putExtra("WebmemberReturnMain", false);  // 웹회원가입 중 뒤로 가기 처리
			        startActivity(intent);
		             overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
		 	         clickLogEvent(v);
				} else {
					String message = res.getString(R.string.msg_setting_id_reg_descript);
					mTmoneySettingDialog = new TmoneySettingDialog(v.getContext(), message, DialogCancelListner, DialogLockEmailSendListner, res.getString(R.string.btn_cancel), res.getString(R.string.send));
					mTmoneySettingDialog.setCanceledOnTouchOutside(false);
					mTmoneySettingDialog.show();
					
					clickLogEvent(v);
				}
			} else if (vId == R.id.btn_id_using) {
				// An empty selectEmail means no email has been picked or checked yet, so nothing
				// is sent.
				if (TextUtils.isEmpty(selectEmail)) {
					mTmoneyDialog = TEtc.getInstance().TmoneyDialog(IdRegistActivity.this, getString(R.string.msg_id_regist_01_00), DialogCancelListner, res.getString(R.string.btn_check), false);
				
				} else {
					// Checks run in a fixed order and the first failure supplies the message:
					// input length, confirm length, equality, phone number, id local part,
					// checkSeries, checkSeriesContinue, then checkPatternMix. If the minimum were
					// 8, a 6-character password is reported by the first check even when the
					// confirmation is long enough.
					int minPWLen = getResources().getInteger(R.integer.password_min);
					if (new_id_reg) {   // 새로운 아이디 등록 
						String str = "";
						if (PWcheck < minPWLen) {
							str = res.getString(R.string.msg_setting_idpassword_error_10);
						} else if (PWconfirmCheck < minPWLen) {
							str = res.getString(R.string.service_join_id_lost_password_blank2);
						} else {
							// The earlier branches guarantee both lengths meet the minimum here.
							// This test and the one below therefore split only on whether the two
							// texts are equal, so str is always set before the dialog.
							if (PWcheck >= minPWLen && PWconfirmCheck >= minPWLen && TextUtils.equals(PWcheckText, PWconfirmCheckText)) {
								String uPhoneNum = mTmoneyData.getTelNumber();
								String uId = mMemberData.getMemberId();
								// Takes the local part of the stored member id, not of
								// selectEmail. For example, an id whose part before "@" is "abc"
								// rejects any password containing "abc".
								String[] sId = uId.split("@");
								// Rejects a password that equals or contains the phone number. The
								// length guard keeps an empty number from matching, since indexOf
								// of an empty string returns 0.
								if (PWcheckText.equals(uPhoneNum) || (uPhoneNum.length() > 0 && PWcheckText.indexOf(uPhoneNum) >= 0)) {
									str = res.getString(R.string.msg_setting_idpassword_error_6); // 전화번호 금지
								} else if (PWcheckText.equals(sId[0]) || (sId[0].length() > 0 && PWcheckText.indexOf(sId[0]) >= 0)) {
									str = res.getString(R.string.msg_setting_idpassword_error_7); // ID 금지
								} else if (!PasswordUtils.checkSeries(PWcheckText)) {
									str = res.getString(R.string.msg_setting_idpassword_error_8);
								} else if (!PasswordUtils.checkSeriesContinue(PWcheckText)) {
									str = res.getString(R.string.msg_setting_idpassword_error_11);
								} else if (PasswordUtils.checkPatternMix(PWcheckText)) {
									// 새로운 아이디 추가 및 member 정보 등록
									mMemberInfoRequestData.setLoginPassword(PWcheckText);
									mMemberInfoRequestData.setPointUsePassword(PWconfirmCheckText);
									mMemberInfoRequestData.setMailAddress(selectEmail);
									mMemberInfoRequestData.setGenderCode(mMemberInfoInterface.getSexCode(mTmoneyData.getUserSex()));
									mMemberInfoRequestData.setAreaCode(mMemberInfoInterface.getAreaCode(mTmoneyData.getUserRegion()));
									mMemberInfoRequestData.setBirthDay(mTmoneyData.getUserBirthDay());
									LogHelper.d(TAG, "::Onclick::btn_id_using mMemberInfoRequestData GenderCode = " + mMemberInfoRequestData.getGenderCode()
											  + ", AreaCode = " + mMemberInfoRequestData.getAreaCode()
											  + ", BirthDay = " + mMemberInfoRequestData.getBirthDay());
									// The return skips the error dialog below; the outcome arrives
									// in onReceivedMemberInfoResult.
									mMemberInfoInterface.requestCheckMemberNewReg(mMemberInfoRequestData, selectEmail);
									if (mTmoneyProgress != null)
										mTmoneyProgress.show();
									clickLogEvent(v);
									return;
								} else {
									str = res.getString(R.string.msg_setting_idpassword_error_12);
								}
							} else if (PWcheck >= minPWLen && PWconfirmCheck >= minPWLen  && !TextUtils.equals(PWcheckText, PWconfirmCheckText)) {
								// 비밀번호와 비밀번호 확인 값이 다를 경우 
								str = res.getString(R.string.service_join_id_lost_password_blank3);
								// On a mismatch both fields are cleared and the focus goes back to
								// the first one, so the user types both again.
								password_input.setText("");
								password_confirm.setText("");
								password_input.requestFocus();
							}
						}
						// Shows the message chosen by whichever check failed above.
						mTmoneyDialog = TEtc.getInstance().TmoneyDialog(IdRegistActivity.this, str, DialogCancelListner, res.getString(R.string.btn_check), false);
					} else {   // 기존 등록된 아이디인 경우 - LOGIN PW 만 수정  
						// An already registered id only needs a long enough login password. A
						// later M000020 reply with LgnScsYN "N" reports a wrong password.
						if (PWcheck >= minPWLen) {
							mMemberInfoRequestData.setMailAddress(selectEmail);
							mMemberInfoRequestData.setLoginPassword(PWcheckText);
							mMemberInfoInterface.requestCheckMemberRegCalender(mMemberInfoRequestData, selectEmail);
							clickLogEvent(v);
							if (mTmoneyProgress != null)
								mTmoneyProgress.show();
							return;
						} else {
							mTmoneyDialog = new TmoneyDialog(v.getContext(), res.getString(R.string.toast_service_join_id_lost_password_blank1) , 
									IdRegistActivity.this.DialogCancelListner, res.getString(R.string.btn_check));
							mTmoneyDialog.setCanceledOnTouchOutside(false);
							mTmoneyDialog.show();
						}
					}
				}
			} else {
				// btn_next opens a fresh IdRegistActivity with the forward animation.
				if (vId == R.id.btn_next) {
					intent = new Intent(getApplicationContext(), IdRegistActivity.class);
				}
				
				startActivity(intent);
				// 화면전환(다음)애니메이션 효과 적용
				overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
				
				clickLogEvent(v);
			}

		}
	};
	
	/**
	 * 비밀번호 찾기 메일보내기의 확인 버튼 클릭시 동작
	 */
	private final View.OnClickListener DialogLockEmailSendListner = new View.OnClickListener() {
		// Closes the send dialog and asks the server to mail password help for selectEmail. The
		// M000030 reply shows the address it was sent to.
		public void onClick(View v) {
			if (mTmoneySettingDialog != null) mTmoneySettingDialog.dismiss();
			mMemberInfoRequestData.setMemberId(selectEmail);
			mMemberInfoInterface.requestCheckMemberFindPassword(mMemberInfoRequestData);
			if (mTmoneyProgress != null)
				mTmoneyProgress.show();
		}
    };

	/**
	 * 열려 있는 다이얼로그를 닫는다.
	 */
	private final View.OnClickListener DialogCancelListner = new View.OnClickListener() {
		// Shared close action for most dialogs here. It dismisses whichever of the two dialog
		// fields is set.
		public void onClick(View v) {
			if (mTmoneySettingDialog != null) mTmoneySettingDialog.dismiss();
			if (mTmoneyDialog != null) mTmoneyDialog.dismiss();
		}
    };
    
	/**
	 * Row adapter for the email list. Each row is a TextView with id id_e_mail inside the layout
	 * passed as resourceId.
	 */
	private class EmailArrayAdapter extends ArrayAdapter<String> {
		TextView id_e_mail;
        private final ArrayList<String> items;
        private final int rsrc;

        public EmailArrayAdapter(Context ctx, int resourceId, int textViewResourceId, ArrayList<String> items) {
            super(ctx, resourceId, textViewResourceId, items);
            this.items = items;
            rsrc = resourceId;
        }

		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
             // A recycled row view is reused. Otherwise the row layout is inflated without a
             // parent.
             View v = convertView;
             if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(rsrc, null);
             }
             String s = items.get(position);
             // This field is overwritten on every call, so it refers only to the most recently
             // bound row.
             id_e_mail = (TextView) v.findViewById(R.id.id_e_mail);
             if(s != null) {
                id_e_mail.setText(items.get(position));
             }
             return v;
        }
	}
	
	// 아이디 등록 전, 후 화면 변경
	private void InitIdChangeView() {
		// Resets the screen to the list-only state: password areas, notice and direct input are
		// hidden, and the register button is shown but disabled. It runs at start and before every
		// list pick, so each pick starts from this state.
		LogHelper.d(TAG, "InitIdChangeView");
		reged_view.setVisibility(View.GONE);
		password_input_view.setVisibility(View.GONE);
		search_password_view.setVisibility(View.GONE);
		password_confirm_view.setVisibility(View.GONE);
		id_input_relative.setVisibility(View.GONE);
		btn_id_find.setVisibility(View.GONE);
		btn_id_using.setVisibility(View.VISIBLE);
		btn_id_using.setEnabled(false);
		new_id_reg = true;
	}
	
	// 아이디 등록 전 화면
	private void NewIdChangeView() {
		// Shown when the server reports the email as not yet registered: password and confirmation
		// are visible, the button is enabled, and the keyboard opens on the password field. The
		// direct-input field is left as it was.
		LogHelper.d(TAG, "NewIdChangeView");
		reged_view.setVisibility(View.GONE);
		password_input_view.setVisibility(View.VISIBLE);				
		search_password_view.setVisibility(View.GONE);
		password_confirm_view.setVisibility(View.VISIBLE);		    				
		btn_id_find.setVisibility(View.GONE);
		btn_id_using.setVisibility(View.VISIBLE);
		btn_id_using.setEnabled(true);
		password_input.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(password_input, InputMethodManager.SHOW_IMPLICIT);		
		new_id_reg = true;
	}
	
	// 아이디 등록 후 화면
	private void UsedIdChangeView() {
		// Shown for an email that is already registered: the notice, the password field and the
		// find-password area are visible, the confirmation is hidden, and new_id_reg becomes false
		// so the button only checks the login password.
		LogHelper.d(TAG, "UsedIdChangeView");
		reged_view.setVisibility(View.VISIBLE);
		password_input_view.setVisibility(View.VISIBLE);				
		search_password_view.setVisibility(View.VISIBLE);
		password_confirm_view.setVisibility(View.GONE);		    				
		btn_id_find.setVisibility(View.GONE);
		btn_id_using.setVisibility(View.VISIBLE);
		btn_id_using.setEnabled(true);
		password_input.requestFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(password_input, InputMethodManager.SHOW_IMPLICIT);		
		new_id_reg = false;
	}
	
	/**
	 * 비밀번호 입력 문자 필터
	 */
	private final InputFilter filterAlphaNum = new InputFilter() {		
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {			
			// The last argument is the length the text would have after the edit, minus one.
			// Typing one character at the end of 7 characters gives 7 - 0 + 1 - 1 = 7. By the
			// InputFilter contract, returning null keeps the input and any other value replaces
			// it.
			return AppManager.getInstance(getApplicationContext()).getCheckPattern(getApplicationContext(), source, dest.length() - (dend - dstart) + (end - start) - 1);
		}
	};	

	/**
	 * Looks up ids by the stored phone number. The app id is switched to "99" and the member id
	 * cleared for this request; revertAppId later restores "01" when the reply or an error
	 * arrives.
	 */
	private void requestSearchFromPhoneNumber() {
		mMemberInfoRequestData.setAppId("99");
		mMemberInfoRequestData.setMemberId("");
		mMemberInfoRequestData.setTelNo(mTmoneyData.getTelNumber());
		mMemberInfoInterface.requestFindMemberId(mMemberInfoRequestData);
	}

	/**
	 * Checks one listed email, then the reply handler calls this again with index + 1. Valid
	 * indexes run from 0 to size - 2. With 3 accounts the size is 4, so indexes 0 to 2 are checked
	 * and index 3 triggers the phone search. With no accounts, index 0 goes straight to the phone
	 * search.
	 */
	private void requestSearchTMileageId(int index) {
		mTMileageCheckIndex = index;
		selectEmail = listResult.get(index);
		LogHelper.d(TAG, "requestSearchTMileageId() " + selectEmail + "/" + mTMileageCheckIndex);
		if (mTMileageCheckIndex >= 0 && mTMileageCheckIndex < (listResult.size() - 1)) { // size - 1 직접입력.
			mMemberInfoRequestData.setMemberId(selectEmail);
			mMemberInfoInterface.requestCheckMemberID(mMemberInfoRequestData);
		} else {
			LogHelper.d(TAG, ">>> stop requestCheckMemberID");
			// Setting -1 before the phone search makes the reply handler dismiss the progress
			// dialog and treat the next replies as normal flow.
			mTMileageCheckIndex = -1;
			requestSearchFromPhoneNumber();
		}
	}

	// 전화번호 조회를 위해 임시로 변경한 앱 ID를 복원한다.
	private void revertAppId() {
		if (mMemberInfoRequestData != null && !"01".equals(mMemberInfoRequestData.getAppId())) {
			mMemberInfoRequestData.setAppId("01");
		}
	}

	/**
	 * Clears any earlier result and starts at the first email. The progress dialog stays up while
	 * the index is not -1, because the reply handler only dismisses it at -1.
	 */
	private void startSearchTMileageId() {
		mTMileageId = "";
		requestSearchTMileageId(0);
        if (mTmoneyProgress != null)
        	mTmoneyProgress.show();
	}

	/**
	 * Ends the search so that later M000010 replies drive the new or used id screens instead of
	 * the walk.
	 */
	private void finishSearcTMileageId() {
		mTMileageCheckIndex = -1;
	}

	/**
	 * Passes on the animation mode and the found id. Forward mode replaces this screen; otherwise
	 * it waits for request code 1 in onActivityResult.
	 */
	private void startIdRegistTMileageActivity() {
		intent = new Intent(getApplicationContext(), IdRegistTMileageActivity.class);
		intent.putExtra("TransitionAnimation", mTransitionAnimation);
		intent.putExtra("mail", mTMileageId);
		if (mTransitionAnimation == true) {
			startActivity(intent);
			finish();
		} else {
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Sends the stored term agreement flags, if any came from service join, and then queries the
	 * member. Whichever way the MRKG0002 call completes, connectionListener goes on to
	 * requestCheckMemberQueryMember, as the else branch does directly.
	 */
	private void requestMarketingAgree() {
		if (mTmoneyProgress != null)
			mTmoneyProgress.show();

		// 서비스 가입 시 받은 약관 동의 정보가 있으면 서버에 전송 한다.
		if (mSettingsData.isTermAgreeInfoFromServicejoin() == true) {
			MRKG0002Instance mrkg0002Instance = new MRKG0002Instance(this, connectionListener);
			mrkg0002Instance.execute(
			mMemberData.getManageNumber(),
					mSettingsData.getAgreeMarketingYN(),
					mSettingsData.getAgreeContentYN(),
					mSettingsData.getAgreePushNightYN());
		} else {
			mMemberInfoInterface.requestCheckMemberQueryMember(mMemberInfoRequestData);
		}
	}
	
	@Override
    public void onReceivedMemberError(String resultCode, String message) {

		// Restores the app id and stops any running search before showing the server message, so
		// no further emails are checked after an error.
		revertAppId();
		finishSearcTMileageId();
		mTmoneyDialog = new TmoneyDialog(this, message, DialogCancelListner, res.getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
		if (mTmoneyProgress != null)
			mTmoneyProgress.dismiss();
	}

	@Override
	public void onReceivedMemberInfoResult(MemberInfoResult memInfoResult) {
		// During the search the progress dialog stays visible between the checks of successive
		// emails.
		if (mTmoneyProgress != null && mTMileageCheckIndex == -1)
			mTmoneyProgress.dismiss();

		if (memInfoResult.getCommand().equals("M000010")) {
			MemberInfoResultData memInfo = memInfoResult.getResultData();

			// Within the search, MbrIntgCd "I" or "Y" marks the checked email as the id and hands
			// off. Any other value moves on to the next index. The return keeps these replies out
			// of the new or used decision below.
			if (mTMileageCheckIndex != -1) {
				if (TextUtils.equals("I", memInfo.getMbrIntgCd()) || TextUtils.equals("Y", memInfo.getMbrIntgCd())) {
					mTMileageId = listResult.get(mTMileageCheckIndex);
					LogHelper.d(TAG, "TMileage Id:" + mTMileageId + " MbrIntgCd:" + memInfo.getMbrIntgCd());
					mTMileageCheckIndex = -1;
			        if (mTmoneyProgress != null)
			        	mTmoneyProgress.dismiss();
					startIdRegistTMileageActivity();
				} else {
					requestSearchTMileageId(mTMileageCheckIndex + 1);
				}
				return;
			}

			// ExsnYN "N" opens the new-id screen. "Y" triggers a further check, after which an
			// M000011 reply switches to the used-id screen.
			if (memInfo.getExsnYN().equals("N")) {
				NewIdChangeView();
			} else if (memInfo.getExsnYN().equals("Y")) {   // 이미 등록된 아이디 인 경우
				mMemberInfoRequestData.setMemberId(selectEmail);
				mMemberInfoInterface.requestCheckAppMemberID(mMemberInfoRequestData);
				if (mTmoneyProgress != null)
					mTmoneyProgress.show();
			}
		} else if (memInfoResult.getCommand().equals("M000100")) {
			// Phone lookup reply. Among entries with MbrIntgCd "I" or "Y" it keeps the id with the
			// largest JoinDate parsed as a long. With join values 100 and 250, the id of the entry
			// with 250 wins. Because the comparison is strict, the first of two equal values is
			// kept.
			revertAppId();
			if (memInfoResult.getResultCode().equals("0000")) { // 성공
				if(memInfoResult.getResultListCount() > 0) {
					long recentJoinDate = 0;
					ArrayList<MemberInfoResultData> list = memInfoResult.getResultList();					
					for (int i = 0; i < memInfoResult.getResultListCount(); i++) {
						MemberInfoResultData info = list.get(i);
						LogHelper.d(TAG, "[list] TMileage Id:" + info.getId() + " JoinDate:" + info.getJoinDate());
						if ((TextUtils.equals("I", info.getMbrIntgCd()) || TextUtils.equals("Y", info.getMbrIntgCd()))) {
							if (recentJoinDate < Long.parseLong(info.getJoinDate())) { // 가입일자 최신 ID
								recentJoinDate = Long.parseLong(info.getJoinDate());
								mTMileageId = info.getId();
							}
						}
					}

					LogHelper.d(TAG, "[recently] TMileage Id:" + mTMileageId);
					// With no qualifying entry mTMileageId stays empty and the search ends,
					// leaving the user to pick an email from the list.
					if (TextUtils.isEmpty(mTMileageId)) {
						finishSearcTMileageId();
					} else {
						startIdRegistTMileageActivity();
					}
				} else {
					finishSearcTMileageId();
				}
			}
		} else if (memInfoResult.getCommand().equals("M000011")) {
			UsedIdChangeView();
		} else if (memInfoResult.getCommand().equals("M000041")) {
			// Fills in the profile fields from TmoneyData and the last typed login password, then
			// sends the modification request.
			mMemberInfoRequestData.setGenderCode(mMemberInfoInterface.getSexCode(mTmoneyData.getUserSex()));
			mMemberInfoRequestData.setAreaCode(mMemberInfoInterface.getAreaCode(mTmoneyData.getUserRegion()));
			mMemberInfoRequestData.setBirthDay(mTmoneyData.getUserBirthDay());
			mMemberInfoRequestData.setLoginPassword(PWcheckText);
			mMemberInfoInterface.requestCheckMemberModifyInfo(mMemberInfoRequestData);
	        if (mTmoneyProgress != null)
	        	mTmoneyProgress.show();

		} else if (memInfoResult.getCommand().equals("M000040")) {
			// Marks the id as auto-registered and the TMileage login as successful, and publishes
			// selectEmail through MainActivity.PUSH_MEMBER_ID before the agreement step.
			mMainData.setIdAutoReg(1);
			mMemberData.setTMileageLoginSucceed();

			MainActivity.PUSH_MEMBER_ID = selectEmail;

			requestMarketingAgree();
		} else if (memInfoResult.getCommand().equals("M000020")) {
			MemberInfoResultData memInfo = memInfoResult.getResultData();
			if (memInfo.getLgnScsYN().equals("N")) {   // 로그인 비밀번호가 틀리는 경우
				mTmoneyDialog = TEtc.getInstance().TmoneyDialog(IdRegistActivity.this, res.getString(R.string.service_join_id_lost_password_blank4), 
						DialogCancelListner, res.getString(R.string.btn_check), false);
			}
		} else if (memInfoResult.getCommand().equals("M100091")) {
				// End of the registration chain: a toast, result code 2, and the screen closes.
				TEtc.getInstance().ToastShow(this.getApplicationContext(), this.getString(R.string.toast_service_join_id_complete));
				this.setResult(2);
				finish();
		} else if (memInfoResult.getCommand().equals("M000030")) {   //기존 비밀번호 찾기
			// The message is built from two string resources placed around the email address
			// returned by the server.
			mTmoneyDialog = TEtc.getInstance().TmoneyDialog(IdRegistActivity.this, getString(R.string.msg_setting_id_reg_descript_1) + 
					memInfoResult.getResultData().geteMail() + getString(R.string.msg_setting_id_reg_discript_5), DialogCancelListner,
					getString(R.string.btn_check), false);	        
		}else if (memInfoResult.getCommand().equals("M000050")) {
			// Sets the same flags as M000040 but skips the agreement step and PUSH_MEMBER_ID, and
			// goes straight to the member query.
			mMainData.setIdAutoReg(1);
			mMemberData.setTMileageLoginSucceed();
			mMemberInfoInterface.requestCheckMemberQueryMember(mMemberInfoRequestData);
	        if (mTmoneyProgress != null)
	        	mTmoneyProgress.show();
		}
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogHelper.d(TAG, "::onActivityResult requestCode = " + requestCode);
		LogHelper.d(TAG, "::onActivityResult resultCode = " + resultCode);
		// Request code 1 comes from IdRegistTMileageActivity when it was started for a result.
		switch (requestCode) {
            case 1 :
                // Result 4 reads the extras returned by that activity. Both empty restarts the
                // search; only tmileage_no_id set ends it; any other mix does nothing. Any other
                // result code is passed up and this screen closes.
                if (resultCode == 4) {
                	String calendar_no_id = data.getStringExtra("calendar_no_id");
                	String tmileage_no_id = data.getStringExtra("tmileage_no_id");
                    if (TextUtils.isEmpty(calendar_no_id) && TextUtils.isEmpty(tmileage_no_id)) {
                    	startSearchTMileageId();
                    } else if (TextUtils.isEmpty(calendar_no_id) && !TextUtils.isEmpty(tmileage_no_id)) {
                    	finishSearcTMileageId();
                    }
                } else {
                    setResult(resultCode);
                    finish();
                }
                break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Cached first because the click handlers and the reply handlers read strings through it.
		res = getResources();
		setContentView(R.layout.id_regist_activity);
		// 키보드 표시 시 화면을 밀어 올린다.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mTransitionAnimation = getIntent().getBooleanExtra("TransitionAnimation", true);
		// Passing this as the listener routes every reply and error to onReceivedMemberInfoResult
		// and onReceivedMemberError.
		mMemberInfoInterface = new MemberInfoInterface(getApplicationContext(), this);
		mMemberInfoRequestData = new MemberInfoRequestData();
		mMainData = MainData.getInstance(getApplicationContext());

		mMemberData = MemberData.getInstance(getApplicationContext());
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		mSettingsData = SettingsData.getInstance(getApplicationContext());

		AccountManager mAccountManager = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE);
		Account[] accounts = mAccountManager.getAccounts();
		for (int i=0; i<accounts.length; i++) {
			Account account = accounts[i];
			// A name is kept only if it has allowed characters, an "@", a domain part, and a final
			// dot followed by letters; a name without "@" is skipped.
			String emailPattern = "^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";
			Pattern pattern = Pattern.compile(emailPattern);
			Matcher matched = pattern.matcher(account.name);
			if (matched.matches()) {
				list.add(account.name);
			}
		}

		// The HashSet removes duplicates but not in any fixed order. The reverse therefore flips
		// the set's iteration order, not the account order, and the direct-input label is appended
		// last afterwards.
		Set<String> listAll = new HashSet<String>(list);
		listResult = new ArrayList<String>(listAll);
		Collections.reverse(listResult);
		listResult.add(getString(R.string.service_join_id_direct_input));

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.service_join_id_regist);

		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(Onclick);
		btn_id_using = (Button)findViewById(R.id.btn_id_using);
		btn_id_using.setOnClickListener(Onclick);
		
		btn_password_find = (Button) findViewById(R.id.btn_password_find);
		btn_password_find.setOnClickListener(Onclick);

		btn_id_find = (Button) findViewById(R.id.btn_id_find);
		btn_id_find.setOnClickListener(Onclick);
		
		edit_direct_id = (EditText) findViewById(R.id.edit_direct_id);	
		edit_direct_id.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged (CharSequence s, int start, int count, int after) {
				// Any edit to the typed email brings back the check button and hides the password
				// areas, so a changed email is checked again before any password is asked.
				btn_id_find.setVisibility(View.VISIBLE);
				password_input_view.setVisibility(View.GONE);				
				search_password_view.setVisibility(View.GONE);
				password_confirm_view.setVisibility(View.GONE);
			}
			public void onTextChanged (CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged (Editable s) { }			
        });

		password_input = (EditText) findViewById(R.id.password_input);
		password_confirm = (EditText) findViewById(R.id.password_confirm);

		// Both password fields share one filter, so they accept the same characters.
		password_input.setFilters(new InputFilter[]{filterAlphaNum});
		password_confirm.setFilters(new InputFilter[]{filterAlphaNum});
		
		reged_view = (LinearLayout)findViewById(R.id.reged_view);
		password_input_view = (LinearLayout)findViewById(R.id.password_input_view);
		search_password_view = (RelativeLayout)findViewById(R.id.search_password_view);
		password_confirm_view = (LinearLayout)findViewById(R.id.password_confirm_view);
		id_input_relative = (RelativeLayout) findViewById(R.id.id_input_relative);
		
		// Not cancellable: it closes only when a reply or error handler dismisses it.
		mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
		mTmoneyProgress.setCancelable(false);
		
		// The adapter is bound to listResult itself, so its indexes match the ones used by the
		// search and the click handler.
		adapter = new EmailArrayAdapter(this, R.layout.id_regist_listview_row, 0, listResult);
		e_mail_listview = (ListView) findViewById(R.id.e_mail_listview);
		e_mail_listview.setAdapter(adapter);		
		e_mail_listview.setDivider(res.getDrawable(R.color.common_bgcolor));
		e_mail_listview.setDividerHeight(1);
		e_mail_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Listview를 스크롤할때 스크롤뷰의 이벤트가 발생하지 않도록 한다.
		e_mail_listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
				e_mail_listview.requestDisallowInterceptTouchEvent(true);
				// Returning false still lets the list handle the touch itself for scrolling and
				// item clicks.
				return false;
			}
		});

		e_mail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long i) {
				LogHelper.d(TAG, "e_mail_listview onItemClick() list:" + listResult.size() + ", posi:" + position + ", id:" + i);

				// Each pick first resets the screen, so the result of an earlier email never
				// carries over.
				InitIdChangeView();

				if((listResult.size() - 1) == position ) {	// list.size() - 1 는 직접 입력을 선택한 경우 EditText 가  visible 된다.
					id_input_relative.setVisibility(View.VISIBLE); 
					edit_direct_id.requestFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(edit_direct_id, InputMethodManager.SHOW_IMPLICIT);
                }  
				else { 
					// For a listed email, the direct field is hidden and emptied, and the server
					// is asked whether the email already exists.
					id_input_relative.setVisibility(View.GONE);
					edit_direct_id.setText("");
					selectEmail = listResult.get(position);

					LogHelper.d(TAG, "requestCheckMemberID() " + selectEmail + "/" + i);
	 				mMemberInfoRequestData.setMemberId(selectEmail);
					mMemberInfoInterface.requestCheckMemberID(mMemberInfoRequestData);
			        if (mTmoneyProgress != null)
			        	mTmoneyProgress.show();

				}
			}
		});

		// Starts in the list-only state until an email is checked.
		InitIdChangeView();

		// Same decision as for result 4 in onActivityResult. When calendar_no_id is set, neither
		// the search starts nor the search state is reset.
		Intent intent = new Intent(getIntent());
		String calendar_no_id = intent.getStringExtra("calendar_no_id");
		String tmileage_no_id = intent.getStringExtra("tmileage_no_id");
		if (TextUtils.isEmpty(calendar_no_id) && TextUtils.isEmpty(tmileage_no_id)) {
        	startSearchTMileageId();
        } else if (TextUtils.isEmpty(calendar_no_id) && !TextUtils.isEmpty(tmileage_no_id)) {
        	finishSearcTMileageId();
        }
		// 전체 화면 커스텀 폰트 적용부분
		AppManager.getInstance(this).setFont((ViewGroup) this.findViewById(android.R.id.content));

		// 단말에 등록된 계정이 없으면 안내 후 종료한다.
		View.OnClickListener idRegCancle = new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				finish();
			}};
		// With no device accounts at all, a dialog explains this and its button closes the screen.
		if (accounts.length == 0)
			mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this, R.string.str_id_regist_email_cnt_0, idRegCancle, R.string.btn_check, false);
	}
	
	@Override
	public void onBackPressed() {
	 
		// 아이디 등록을 권장하는 팝업을 보여준다.
		String sMessageRecmed = getString(R.string.service_join_id_recommand) + "\n\n" 
         		+ getString(R.string.service_join_id_recommand2);
		
		View.OnClickListener finishClick = new View.OnClickListener() {   // 종료
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();

				// Leaving through the finish button clears the stored manage number and returns
				// result 3.
				mMemberData.setManageNumber("");

				setResult(3);
				finish();
				if (mTransitionAnimation == true) {
			        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
				}

			}};

		View.OnClickListener cancelClick = new View.OnClickListener() {   // 취소
			@Override
			public void onClick(View v) {
				// The register button only closes the dialog, so the user stays on this screen.
				mTmoneyDialog.dismiss(); 				
			}};
					
		mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this, sMessageRecmed, finishClick, cancelClick, getString(R.string.btn_finish), getString(R.string.btn_regist), false);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Records this screen in MainData each time it becomes visible.
		mMainData.setActivityName(TAG);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
	}

	/**
	 * Both outcomes of the agreement call go on to the member query. Only success clears the
	 * stored agreement flag, so after an error the agreement is sent again the next time
	 * requestMarketingAgree runs.
	 */
	APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST _eApiType, String apiMessage, String errorMessage) {
			mMemberInfoInterface.requestCheckMemberQueryMember(mMemberInfoRequestData);
		}

		@Override
		public void onConnectionSuccess(String command, ResponseDTO responseDTO) {
			mSettingsData.setTermAgreeInfoFromServicejoin(false);
			mMemberInfoInterface.requestCheckMemberQueryMember(mMemberInfoRequestData);
		}
	};
}
