/*
 * Runs a screen that registers a recurring gift "simple setup" with another phone number, as
 * receiver or sender depending on the launching intent's extras. The user picks the other party by
 * typing, by choosing from contacts, or from the recent-person dialog. Two amounts come from
 * string-array choosers, a monthly limit is typed in, and the radio group sets the approve method.
 * Submitting runs a chain of calls in a fixed order: local validation, an MBR0024 member lookup,
 * an "others status" request, a confirm dialog, the registration request, and finally a success
 * dialog that sets the activity result and finishes. The chosen person (mPerson) and the phone
 * field text are shared state; whenever mPerson exists, its number wins over the field.
 */
package com.fenlera.svc.gift.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.content.instance.SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0024ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0024Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.dialog.GiftRecentSelectDialog;
import com.fenlera.svc.gift.dialog.GiftSimpleSetupApproveMethodHelpDialog;
import com.fenlera.svc.gift.dto.GiftRecentPerson;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.fenlera.utils.ContactsUtil;
import com.fenlera.utils.PermissionUtils;
import com.fenlera.utils.PermissionUtils.OnPermissionUtilsListener;
import com.fenlera.view.Utils;

import java.util.ArrayList;

/**
 * The activity is its own listener for clicks, touches, radio changes, setup-info results and
 * recent-dialog dismiss and cancel, so each callback must first check which view or dialog fired
 * it.
 */
public class GiftSimpleSetupRegistActivity extends TmoneyActivity implements OnClickListener,OnTouchListener, OnCheckedChangeListener, OnSimpleSetupInfoInterfaceListener, OnDismissListener, OnCancelListener
{
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Monthly limit bounds enforced by vaildMonthLimitAmount; values outside 10000..1000000 are
	 * clamped to the nearer bound.
	 */
	private final int MONTH_LIMIT_MAX_AMOUNT = 1000000;
	private final int MONTH_LIMIT_MIN_AMOUNT = 10000;
	
	private RadioGroup radioGroup;
	private MainData mMainData;
	private SettingsData mSettingsData;
	private TmoneyData mTmoneyData;
	/**
	 * When non-null, getPhoneNumberNullCheck uses this person's number instead of the phone field
	 * text, because the field may then show "name(number)".
	 */
	private GiftRecentPerson mPerson; // 전달할 사람
	private TmoneyDialog mTmoneyDialog;
	private GiftSimpleSetupApproveMethodHelpDialog mApproveMethodHelpDialog;
	/**
	 * Chooser for the two amount buttons; the phone-number chooser uses mTmoneySinglechoice
	 * instead, so the two never overwrite each other.
	 */
	private TmoneyDialogSinglechoice dialogsinglechoice;
	private TmoneyProgressDialog mTmoneyProgress;
	private TmoneyDialogSinglechoice mTmoneySinglechoice;
	TextView tv_title;
	EditText etPhoneNumber;
	EditText etMaxMoney;
	ImageButton btn_left;
	ImageButton btn_right;
	Button btnLowerMoney;
	Button btnTeMoney;
	Button btnTel;
	Button btnSendUser;
	ImageButton btn_approve_method_help;
	Button btnSimpleSetupSign;
	RadioButton radioBtnAutoUsing;
	RadioButton radioBtnUsing;

	
	/**
	 * Mode value read from the "GiftSimpleSetupFrom" extra into mSimpleSetupIndex; it picks the
	 * title, which side of the request is the user, and the result code passed to setResult.
	 */
	public static final int SIMPLE_SETUP_RECEIVE = 1;
	public static final int SIMPLE_SETUP_SEND    = 2;
	/**
	 * Compared with mSimpleSetupFromActivity in onBackPressed to decide whether
	 * LoadMethodChoiceActivity must be restarted on exit.
	 */
	public static final int SIMPLE_SETUP_FROM_LOAD_METHOD_CHOICE_ACTIVITY = 0x01;
	
	int mSimpleSetupFromActivity = 0;
	int mSimpleSetupIndex;
	/**
	 * The three amounts stay 0 until chosen or typed; validInputData rejects a zero lower limit or
	 * setup amount before any request is sent.
	 */
	private int mLowLimitAmount = 0;
	private int mSetupAmount = 0;
	private int mMonthLimitAmount = 0;
	/**
	 * Defaults to "20", the same code onCheckedChanged assigns for radioBtnUsing;
	 * radioBtnAutoUsing sets "10".
	 */
	private String mApproveCode = "20";
	GiftRecentSelectDialog mDlgSendSelectDialog = null;
	/**
	 * Passed to GiftRecentSelectDialog.setViewCheck; onCreate sets it to "1" in both modes and
	 * leaves it null for any other mode value.
	 */
	String mSendSelectViewCheck;
	
	/**
	 * Rebuilt by GetPhoneNumber for each picked contact; the positions in the phone chooser index
	 * into this list, so its order must match the array shown.
	 */
	ArrayList<GiftRecentPerson> mSelectPhoneList = new ArrayList<GiftRecentPerson>();
	
	
	/**
	 * Strips every non-digit from the chosen label and parses the rest, e.g. "1,000" becomes
	 * "1000" and then 1000, and shows the amount in the button's darker text colour.
	 */
	private AdapterView.OnItemClickListener OnItemLowerMoney = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
		{
			if(dialogsinglechoice != null)
				dialogsinglechoice.dismiss();
			String tempString = (String) adapter.getItemAtPosition(position);
			tempString = Utils.removeCharExceptNumber(tempString);
			mLowLimitAmount = Utils.getParseInt(tempString);
			btnLowerMoney.setText(MoneyHelper.getKorUnit(mLowLimitAmount));
			btnLowerMoney.setTextColor(Color.parseColor("#333333"));
		}
	};
	
	/**
	 * Same parsing as OnItemLowerMoney, but it fills mSetupAmount, the value later used to
	 * lower-bound the monthly limit.
	 */
	private AdapterView.OnItemClickListener OnItemTeMoney = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
		{
			if(dialogsinglechoice != null)
				dialogsinglechoice.dismiss();
			String tempString = (String) adapter.getItemAtPosition(position);
			tempString = Utils.removeCharExceptNumber(tempString);
			mSetupAmount = Utils.getParseInt(tempString);
			btnTeMoney.setText(MoneyHelper.getKorUnit(mSetupAmount));
			btnTeMoney.setTextColor(Color.parseColor("#333333"));
		}
	};
	
	/**
	 * Clearing the field lets the next tap on the help button build a new dialog, since onClick
	 * only creates one while it is null.
	 */
	private OnClickListener dialogCloseListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mApproveMethodHelpDialog.dismiss();
			mApproveMethodHelpDialog = null;
		}
	};
	
	/**
	 * Keeps mMonthLimitAmount in step with the digits in etMaxMoney on every edit; an empty field
	 * resets it to 0.
	 */
	TextWatcher mMonthLimitAmountWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0)							{
				String tempString = s.toString();
				tempString = Utils.removeCharExceptNumber(tempString);
				mMonthLimitAmount = Utils.getParseInt(tempString);
			} else {
				mMonthLimitAmount = 0;
			}
		}
	};
	
	/**
	 * On gaining focus the field accepts 7 characters and shows the raw number, with the cursor at
	 * the end, so the user edits plain digits.
	 */
	OnFocusChangeListener mMonthLimitAmountFocusChange = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			// On losing focus the value is clamped, rounded and redisplayed in formatted form by
			// vaildMonthLimitAmount, and the soft keyboard is hidden.
			if(hasFocus){
				InputFilter.LengthFilter inlength = new InputFilter.LengthFilter(7);
				etMaxMoney.setFilters(new InputFilter[]{inlength});
				int amount = 0;
				if (mMonthLimitAmount > 0) {
					amount = mMonthLimitAmount;
					etMaxMoney.setText(String.valueOf(amount));							
					etMaxMoney.setSelection(etMaxMoney.getText().length());
				}
			}else
			{
				vaildMonthLimitAmount();
			    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(etMaxMoney.getWindowToken(), 0);
			}
		}
	};

	@Override
	public void onBackPressed()
	{
		// When launched from LoadMethodChoiceActivity, that screen is started again before this
		// one finishes, so back returns the user to it.
		if (mSimpleSetupFromActivity == SIMPLE_SETUP_FROM_LOAD_METHOD_CHOICE_ACTIVITY) {
			Intent intent = new Intent(GiftSimpleSetupRegistActivity.this, LoadMethodChoiceActivity.class);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Records this screen's class name as the current activity on each start.
		mMainData.setActivityName(TAG);
	}
	
	@Override
	protected void onRestart()
	{	
		super.onRestart();
	}

	/**
	 * Sends the "others status" request for the counterpart; the answer arrives in
	 * onReceivedSimpleSetupInfoResult.
	 */
	private void requsetOthersStatus() {
		// A typed number longer than 9 characters with no chosen person is turned into a
		// GiftRecentPerson, named via a contacts lookup, so it can later be saved as a recent gift
		// partner.
		if(mPerson == null){
			if(etPhoneNumber.getText().toString() != null && 9 < etPhoneNumber.getText().toString().length()){
				mPerson = new GiftRecentPerson();
				mPerson.setDisplayName(ContactsUtil.getInstance(getApplicationContext()).getContactName(etPhoneNumber.getText().toString()));
				mPerson.setPhoneNumber(etPhoneNumber.getText().toString());
			}
		}
		
		SimpleSetupInfoRequestData setupinfo = new SimpleSetupInfoRequestData();
		setupinfo.setMemberTelNo(getPhoneNumberNullCheck());
		new SimpleSetupInfoInterface(getApplicationContext(), this).requestOthersStatus(setupinfo);
		
		// The progress dialog is shown after the request is issued and is dismissed in either
		// result callback.
		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
		}
	}

	/**
	 * Number for the other party: the chosen person's number if one exists, otherwise the raw text
	 * of the phone field.
	 */
	private String getPhoneNumberNullCheck() {
		return (mPerson != null) ? mPerson.getPhoneNumber(): etPhoneNumber.getText().toString(); 
	}
	
	/**
	 * Queries the user's own setup status with the stored card and phone numbers. No progress
	 * dialog is shown, and the reply goes through the same result callback as the other requests.
	 */
	private void getMySimpleSetupStatus() {
		SimpleSetupInfoRequestData setupinfo = new SimpleSetupInfoRequestData();
		setupinfo.setMemberCardNo(mTmoneyData.getCardNumber());
		setupinfo.setMemberTelNo(mTmoneyData.getTelNumber());
		new SimpleSetupInfoInterface(getApplicationContext(), this).requestMyStatus(setupinfo);
	}
	
	/**
	 * Registers the setup; it is reached only from the confirm button of showRegistConfirmDialog.
	 * The chosen person is first stored as a recent gift partner.
	 */
	private void requestRegistSimpleSetup() {
		if (mPerson != null)
			mTmoneyData.setGiftRecent(mPerson);
		
		SimpleSetupInfoRequestData data = new SimpleSetupInfoRequestData();
		
		// In receive mode the counterpart is the sender and the user's card and phone are the
		// receiver, with type code "20". Send mode reverses the roles and uses "10". Any other
		// mode value sets neither side.
		if (mSimpleSetupIndex == SIMPLE_SETUP_RECEIVE) {
			data.setSimpleSetupTypeCode("20");
			data.setSendMemberTelNo			(getPhoneNumberNullCheck());
			data.setReceiveMemberCardNo		(mTmoneyData.getCardNumber());
			data.setReceiveMemberTelNo		(mTmoneyData.getTelNumber());
		} else if (mSimpleSetupIndex == SIMPLE_SETUP_SEND) {
			data.setSimpleSetupTypeCode("10");
			data.setSendMemberCardNo	(mTmoneyData.getCardNumber());
			data.setSendMemberTelNo		(mTmoneyData.getTelNumber());
			data.setReceiveMemberTelNo	(getPhoneNumberNullCheck());
		}

		// All three amounts go out as decimal strings, e.g. 30000 becomes "30000"; the monthly
		// limit is the value last adjusted by vaildMonthLimitAmount.
		data.setLowLimitSetupAmount	(String.valueOf(mLowLimitAmount));
		data.setSetupAmount			(String.valueOf(mSetupAmount));
		data.setMonthLimitSetupAmount(String.valueOf(mMonthLimitAmount));
		data.setApproveMethodCode	(mApproveCode);
		
		new SimpleSetupInfoInterface(getApplicationContext(), this).requestRegistSetup(data);
		
		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
			mTmoneyProgress.setText(getString(R.string.indicator_registing));
		}
	}

	/**
	 * Dispatches on the response command; commands not listed below get no handling beyond
	 * dismissing the progress dialog.
	 */
	@Override
	public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult response)
	{
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		
		LogHelper.d(TAG, "TESimpleSetupSendActivity  onReceivedSimpleSetupInfoResult = " + response.getResultCode());
		
		String strCommand = response.getCommand();
		// A000010 follows a registration: the success dialog is shown and the user's own status is
		// re-queried.
		if (strCommand.equals("A000010")) {
			showRegistSuccessDialog();
			getMySimpleSetupStatus();
		} else if (strCommand.equals("A000120")){ 
			
		} else if (strCommand.equals("A000121")) {
			// A000121 carries the counterpart's send/receive status code. In receive mode, code
			// "20" blocks the request. In send mode, "10" and "20" block it, each with its own
			// message. Any other code leads to the confirm dialog.
			SimpleSetupInfoResultData resultData = response.getResultData();
			if (mSimpleSetupIndex == SIMPLE_SETUP_RECEIVE) {
				if (resultData.getSendRecvStatusCode().equals("20")) {
					showFailDialog(getString(R.string.msg_info_53_30, getPhoneNumberNullCheck()));
				}
				else {
					showRegistConfirmDialog();
				}
			} else if (mSimpleSetupIndex == SIMPLE_SETUP_SEND) {
				if (resultData.getSendRecvStatusCode().equals("10")) {
					showFailDialog(getString(R.string.msg_info_53_29, getPhoneNumberNullCheck()));
				}
				else if (resultData.getSendRecvStatusCode().equals("20")) {
					showFailDialog(getString(R.string.msg_info_53_30, getPhoneNumberNullCheck()));
				}
				else {
					showRegistConfirmDialog();
				}
			}
		}
	}
	
	@Override
	public void onReceivedSimpleSetupInfoError(String code, String message, String command) {
		// A failed request shows the server's message; a null message becomes the generic
		// call-centre text inside showFailDialog.
		if (mTmoneyProgress != null)
			mTmoneyProgress.dismiss();
		
		showFailDialog(message);
	}
	
	
	/**
	 * Each call replaces the shared mTmoneyDialog reference, and its single button dismisses
	 * whichever dialog that field holds at click time.
	 */
	private void showFailDialog(String strMessage)
	{
		OnClickListener dialogConfirmButton = new OnClickListener() {
			@Override
			public void onClick(View v) {
			    mTmoneyDialog.dismiss();
			}
		 };
		
		 // A null message falls back to the network/server failure string so the dialog is never
		 // empty.
		 if(strMessage == null)
			 strMessage = getString(R.string.msg_err_network_server_failure_callcenter);
		 
		mTmoneyDialog = new TmoneyDialog(GiftSimpleSetupRegistActivity.this,
				 strMessage, dialogConfirmButton, getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	
	/**
	 * Two-button dialog; the invite button dismisses it and opens the text share chooser from
	 * setShare.
	 */
	private void showInviteDialog(String strMessage)
	{
		OnClickListener dialogConfirmButton = new OnClickListener() {
			@Override
			public void onClick(View v) {
			    mTmoneyDialog.dismiss();
			}
		 };
		 
		 OnClickListener invite = new OnClickListener() {
			@Override
			public void onClick(View v) {
			    mTmoneyDialog.dismiss();
			    setShare();
			}
		 };
		 
		 if(strMessage == null)
			 strMessage = getString(R.string.msg_err_network_server_failure_callcenter);
		 
		mTmoneyDialog = new TmoneyDialog(GiftSimpleSetupRegistActivity.this, strMessage, dialogConfirmButton, invite, getString(R.string.btn_cancel), getString(R.string.btn_invite));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	/**
	 * The cancel button only closes the dialog; the check button closes it and sends the
	 * registration request.
	 */
	private void showRegistConfirmDialog() {
		OnClickListener dialogConfirmButton = new OnClickListener() {
			@Override
			public void onClick(View v) {
			    mTmoneyDialog.dismiss();
			}
		 };
		 
		 OnClickListener setupRegisterConfirmButton = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTmoneyDialog != null)
						mTmoneyDialog.dismiss();
					requestRegistSimpleSetup();
				}
			 };
		 
		String message = getString(R.string.msg_info_53_14);
		 
		mTmoneyDialog = new TmoneyDialog(GiftSimpleSetupRegistActivity.this, message, dialogConfirmButton, setupRegisterConfirmButton, getString(R.string.btn_cancel), getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	
	/**
	 * The closing button passes mSimpleSetupIndex as the result code, so the caller receives 1 for
	 * receive mode or 2 for send mode, and then finishes.
	 */
	private void showRegistSuccessDialog() {
		OnClickListener dialogConfirmButton = new OnClickListener() {
			@Override
			public void onClick(View v) {
			    
				if (mTmoneyDialog != null)
					mTmoneyDialog.dismiss();
				
				setResult(mSimpleSetupIndex);
				finish();
			}
		 };
		 
		String message = null;
		String buttonName = null;
		 
		// For a mode other than receive or send, message and button label both stay null.
		if (mSimpleSetupIndex == SIMPLE_SETUP_RECEIVE) {
			message = getString(R.string.msg_info_53_15_01);
			buttonName = getString(R.string.btn_close);
		} else if (mSimpleSetupIndex == SIMPLE_SETUP_SEND) {
			message = getString(R.string.msg_info_53_15_02);
			buttonName = getString(R.string.btn_check);
		} 
		
		mTmoneyDialog = new TmoneyDialog(GiftSimpleSetupRegistActivity.this, message, dialogConfirmButton, buttonName);
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	

	/**
	 * Any other checked id leaves the approve code unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		if (checkedId == R.id.radioBtnAutoUsing) {
			mApproveCode = "10";
		} else if (checkedId == R.id.radioBtnUsing) {
			mApproveCode = "20";
		}
	}

	
	
	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: empty phone field,
	 * the user's own number, lower limit, setup amount, empty monthly limit, and then the range
	 * and rounding rules in vaildMonthLimitAmount.
	 */
	private boolean validInputData() {
		boolean vaildTag = true;
		
		
		// 전달할 전화번호가 없을때,
		if(etPhoneNumber.getText().toString() == null || etPhoneNumber.getText().toString().length() <= 0){
			TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, getString(R.string.toast_msg_err_50_05));	
	    	vaildTag = false;
			return vaildTag;
	    }

		// Entering the user's own number clears both the field and mPerson, so the next attempt
		// starts from an empty phone.
		if (mTmoneyData.isMyTelNumber(getPhoneNumberNullCheck())) {
			vaildTag = false;
			mPerson = null;
			etPhoneNumber.setText("");
			TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, getString(R.string.toast_msg_err_50_13));
			return vaildTag;
		}
	    
	    
		if(mLowLimitAmount <= 0) {
			TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, getString(R.string.toast_msg_err_50_09));	
	    	vaildTag = false;
			return vaildTag;
	    }
		
		
		if(mSetupAmount <= 0 )
	    {
			TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, getString(R.string.toast_msg_err_50_06));	
	    	vaildTag = false;
			return vaildTag;
	    }
		
		if(etMaxMoney.getText().toString() == null || etMaxMoney.getText().toString().length() <= 0){
			TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, getString(R.string.toast_msg_err_50_10));	
	    	vaildTag = false;
			return vaildTag;
	    }

		// The limit is re-parsed from the field's digits here, independently of the watcher, just
		// before the range check.
		mMonthLimitAmount = Utils.getParseInt(Utils.removeCharExceptNumber(etMaxMoney.getText().toString()));
		
		vaildTag = vaildMonthLimitAmount();
	    
		return vaildTag;
	}

	/**
	 * Adjusts mMonthLimitAmount in place and returns false whenever it had to change the value, so
	 * the user sees the corrected amount and must submit again. Rounding down to 10000 is applied
	 * without affecting the result.
	 */
	private boolean vaildMonthLimitAmount() {
		boolean vaildTag = true;
		
		// Values are clamped: for example 5000 becomes 10000, and 1234567 becomes 1000000, each
		// with a toast naming the bound.
		if(mMonthLimitAmount < MONTH_LIMIT_MIN_AMOUNT)	{
			
			TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, 
					getString(R.string.toast_msg_err_54_00, MoneyHelper.getKor(MONTH_LIMIT_MIN_AMOUNT)));
			mMonthLimitAmount = MONTH_LIMIT_MIN_AMOUNT;
			vaildTag = false;
		}
		
		else if(mMonthLimitAmount > MONTH_LIMIT_MAX_AMOUNT)	{
			TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, 
					getString(R.string.toast_msg_err_54_01, MoneyHelper.getKor(MONTH_LIMIT_MAX_AMOUNT)));
			mMonthLimitAmount = MONTH_LIMIT_MAX_AMOUNT;
			vaildTag = false;
		}
		
		// A limit below the setup amount is raised to setup + 5000 and then rounded down. For
		// example, a setup of 30000 with a limit of 25000 gives 35000, which rounds to 30000.
		if (mMonthLimitAmount < mSetupAmount) {
			
			TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, getString(R.string.toast_msg_err_54_04));
			mMonthLimitAmount = mSetupAmount + 5000;
			vaildTag = false;
		}
		
		// Truncates to whole ten-thousands, e.g. 45000 becomes 40000; this runs after the checks,
		// so a valid input can still change silently.
		mMonthLimitAmount -= (mMonthLimitAmount % 10000);
		// The filter widens to 12 characters so the formatted text from MoneyHelper.getKorUnit
		// fits; touch and focus handlers narrow it back to 7 for editing.
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(12);
		etMaxMoney.setFilters(new InputFilter[]{lengthFilter});
		etMaxMoney.setText(MoneyHelper.getKorUnit(mMonthLimitAmount));
		
		return vaildTag;
	}

	
	
	
	// 전화번호부 보기.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 0 is the one the contacts button uses when it starts ACTION_PICK; any
            // other code or a non-OK result is ignored.
            switch (requestCode) {
                // 전화번호부
            case 0:
            	GetPhoneNumber(data);
                break;
            }
        }
    }

    /**
     * Opens the system chooser to share a fixed invite text as text/plain.
     */
    private void setShare() {
    	final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_info_53_17));
		this.startActivity(Intent.createChooser(intent, getString(R.string.gift_sns_invite)));		
	}
	
    /**
     * Reads the picked contact's id and HAS_PHONE_NUMBER flag, then loads all its phone rows. A
     * contact with no row, no number flag "1" or zero phone rows ends at the final toast.
     */
    private void GetPhoneNumber(Intent resultdata) {
    	mSelectPhoneList.clear();
    	
    	Uri contactUri = resultdata.getData();
        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null );
        if( cursor == null || !cursor.moveToFirst() ){
        	if (cursor != null)
        		cursor.close();
        	TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, getString(R.string.toast_msg_err_50_08));
            return;
        }
        
        // The contact id is read as a long and narrowed to int before being turned into text for
        // the selection clause below.
        String contactId = String.valueOf((int) cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID)));

        String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

        cursor.close();
        // 전화번호가 있을땐,
        if ( "1".equals(hasPhoneNumber)) {
            String projection[] = new String[] { //정규화된 전화번호
                    Phone.NUMBER,
                    Phone.TYPE,
                    Phone.LABEL,
                    Phone.DISPLAY_NAME
                    };
            
            // Rows are sorted with IS_SUPER_PRIMARY descending, so a default number, if one is
            // set, comes first and becomes the chooser's first entry.
            Cursor contactsCursor = getContentResolver().query(Phone.CONTENT_URI, projection, Phone.CONTACT_ID + "=" + contactId, null, Phone.IS_SUPER_PRIMARY +" DESC");
            
            //리스트에 담기 위해
            String[] phoneItemList = null;
            String[] phoneTypeItemList = null;
            
            int iCount = contactsCursor.getCount();
            phoneItemList  = new String[iCount];
            phoneTypeItemList = new String[iCount];
            
            int iIdx = 0;
            if(iCount > 0){
                //커서 포인터 가장 앞으로
                contactsCursor.moveToFirst();
                //Do{}while();이용해 반복문 만듬
                do{
                	GiftRecentPerson tempPerson = new GiftRecentPerson();
                	// Indexes follow the projection: 3 is DISPLAY_NAME and 0 is NUMBER; the bullet
                	// string resource is removed from the number.
                	tempPerson.setDisplayName(contactsCursor.getString(3));
                	tempPerson.setPhoneNumber(contactsCursor.getString(0).replace(getString(R.string.history_receipt_bullet), ""));
                	
                    // 　　@구분 문자를 제거한 전화번호를 저장한다.
                    phoneItemList[iIdx] = contactsCursor.getString(0).replace(getString(R.string.history_receipt_bullet), "");
                    // 　　@전화번호별 순번을 저장한다.
                    phoneTypeItemList[iIdx] = "" + iIdx;
                    
                    mSelectPhoneList.add(tempPerson);
                    iIdx++;
                    
                } while (contactsCursor.moveToNext()); //다음 값이 있을 때까지
                
                contactsCursor.close();
               
                // The list was cleared at the start and gains one entry per row, so here it holds
                // exactly iCount entries in cursor order.
                if (mSelectPhoneList.size() > 0) {
                	dialogSelectOption(mSelectPhoneList.get(0).getDisplayName(), phoneItemList, phoneTypeItemList);
                	return;
                }
             } else {
                contactsCursor.close();
             }
        }
        
        TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, getString(R.string.toast_msg_err_50_08));
    }
    
    /**
     * With more than one number, the user picks from a chooser whose positions match
     * mSelectPhoneList; with exactly one, it is selected directly.
     */
    private void dialogSelectOption(String title, String[] phoneName, String[] contact_id_arr)
    {
    	if ( 1 < contact_id_arr.length) {

    			OnItemClickListener dialogSelectSendPerson = new OnItemClickListener() {
    				
    				@Override
    				public void onItemClick(AdapterView<?> parent, View view,
    						int position, long id) {
    					selectPhoneNumber(position);
    					if (mTmoneySinglechoice != null) {
    						mTmoneySinglechoice.dismiss();
    					}
    					
    				}
    			};
       		    mTmoneySinglechoice = new TmoneyDialogSinglechoice(GiftSimpleSetupRegistActivity.this, phoneName, dialogSelectSendPerson);
    		    mTmoneySinglechoice.show();
    	}
    	else {
    		//  연락처 아이디가 1개 일때..
    		selectPhoneNumber(0);
    	}
    }

	/**
	 * Copies the chosen entry into a new mPerson and shows "name(number)" in the field. If the
	 * lookup throws, for example on a bad position, a toast appears and the field is cleared.
	 */
	private void selectPhoneNumber(int position) {
		try {
			mPerson = new GiftRecentPerson();
			mPerson.setDisplayName(mSelectPhoneList.get(position).getDisplayName());
			mPerson.setPhoneNumber(mSelectPhoneList.get(position).getPhoneNumber());
			
			String recvinfo_text = mPerson.getDisplayName() + "(" + mPerson.getPhoneNumber() + ")";
			etPhoneNumber.setText(recvinfo_text);
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			
			TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, getString(R.string.toast_msg_err_54_03));
			etPhoneNumber.setText("");
		}
		
		// In both cases the cursor moves to the end of the field and the field takes focus.
		etPhoneNumber.setSelection(etPhoneNumber.getText().length());
		etPhoneNumber.requestFocus();
	}
	
	@Override
	public void onClick(View v)
	{		
		// Returns early when KeyboardHelper.isClickOneTime() reports false, so a rejected click
		// does nothing for any button.
		if (!KeyboardHelper.isClickOneTime())
			return;
		
		if (v == btn_left)	{
			onBackPressed();
		}
		
		else if (v == btnSimpleSetupSign)	{
			// Only validated input goes on to the MBR0024 member lookup; the rest of the chain
			// continues in its callbacks.
			if (validInputData()) {
				checkTmoneyUser();
			}
		}
		
		else if (v == btn_approve_method_help)	{
			// A help dialog is created only while none is held; dialogCloseListener clears the
			// field again.
			if ( mApproveMethodHelpDialog == null) {
	    		mApproveMethodHelpDialog = new GiftSimpleSetupApproveMethodHelpDialog(this, dialogCloseListener);
	    		mApproveMethodHelpDialog.setCanceledOnTouchOutside(false);
	    		mApproveMethodHelpDialog.show();
			}
		}
		
		//충전한도금액
		else if (v == btnLowerMoney)	{
			// Both amount buttons share dialogsinglechoice; the listener passed in decides which
			// amount field receives the choice.
			String[] typeItemList = getResources().getStringArray(R.array.te_simple_setup_lower_money);
			dialogsinglechoice = new TmoneyDialogSinglechoice(v.getContext(), typeItemList, OnItemLowerMoney);
			dialogsinglechoice.show();
			return;
		}
		
		//원도 금액
		else if (v == btnTeMoney)	{
			String[] typeItemList = getResources().getStringArray(R.array.te_simple_setup_te_money);
			dialogsinglechoice = new TmoneyDialogSinglechoice(v.getContext(), typeItemList, OnItemTeMoney);
			dialogsinglechoice.show();
			return;
		}
		
		
		//전화번호부
		else if (v == btnTel)	{
			// 권한이 있으면 연락처를 선택하고, 없으면 권한을 요청한다.
			if ( PermissionUtils.isGranted(GiftSimpleSetupRegistActivity.this, Manifest.permission.GET_ACCOUNTS)  && PermissionUtils.isGranted(GiftSimpleSetupRegistActivity.this, Manifest.permission.READ_CONTACTS) ) {
				// 연락처 얻기.
	    		Intent intent = new Intent(Intent.ACTION_PICK);
	            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
	            // The picked contact returns through onActivityResult with request code 0.
	            startActivityForResult(intent, 0);
			}else{
				// When GET_ACCOUNTS or READ_CONTACTS is missing, only the permission request is
				// made; the picker opens on a later tap once both are granted.
				PermissionUtils.checkRequestPermissionAll(GiftSimpleSetupRegistActivity.this, PermissionUtils.REQUEST_GET_ACCOUNTS, true, new OnPermissionUtilsListener(){
					
					@Override
					public void onPermissionUtilsResult(int requestCode, String result) {
					}}) ;
	    	}
		}

		else if (v == btnSendUser)	{
			// Only one recent-person dialog exists at a time; onDismiss and onCancel clear the
			// field, which allows the next one.
			if (mDlgSendSelectDialog == null) {	
				mDlgSendSelectDialog = new GiftRecentSelectDialog(this);
				mDlgSendSelectDialog.setOnDismissListener(this);
				mDlgSendSelectDialog.setOnCancelListener(this);
				mDlgSendSelectDialog.setViewCheck(mSendSelectViewCheck);
				mDlgSendSelectDialog.show();
			}
		} 		
	}
    	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gift_simple_setup_regist_activity);
		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
		
		mMainData = MainData.getInstance(getApplicationContext());
		mSettingsData = SettingsData.getInstance(getApplicationContext());
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		// A single non-cancelable progress dialog is reused for every network request on this
		// screen.
		mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
		mTmoneyProgress.setCancelable(false);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
		etPhoneNumber.setOnTouchListener(this);
		
		etMaxMoney = (EditText) findViewById(R.id.etMaxMoney);
		etMaxMoney.setOnTouchListener(this);
		etMaxMoney.addTextChangedListener(mMonthLimitAmountWatcher);
		etMaxMoney.setOnFocusChangeListener(mMonthLimitAmountFocusChange);
		
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_right = (ImageButton) findViewById(R.id.btn_right);
		btn_approve_method_help = (ImageButton) findViewById(R.id.btn_approve_method_help);
		btnSimpleSetupSign = (Button) findViewById(R.id.btnSimpleSetupSign);
		btnLowerMoney = (Button) findViewById(R.id.btnLowerMoney);
		btnTeMoney = (Button) findViewById(R.id.btnTeMoney);
		btnTel = (Button) findViewById(R.id.btnTel);
		btnSendUser = (Button) findViewById(R.id.btnSendUser);
		
		btn_right.setVisibility(View.GONE);
		
		btn_left.setOnClickListener(this);
		btn_approve_method_help.setOnClickListener(this);
		btnSimpleSetupSign.setOnClickListener(this);
		btnLowerMoney.setOnClickListener(this);
		btnTeMoney.setOnClickListener(this);
		btnTel.setOnClickListener(this);
		btnSendUser.setOnClickListener(this);
		
		Bundle bundle = getIntent().getExtras();		
		// getExtras() is used without a null check, so the launching intent must carry extras with
		// these keys.
		mSimpleSetupIndex = bundle.getInt("GiftSimpleSetupFrom");
		mSimpleSetupFromActivity = bundle.getInt("GiftSimpleSetupFromActivity");
		
		// A preset phone number becomes mPerson at once, so it is used as the counterpart without
		// any typing.
		String telNo = bundle.getString("GiftTelNoforSimpleSetup");
		if (telNo != null) {
			mPerson = new GiftRecentPerson();
			
			mPerson.setDisplayName(ContactsUtil.getInstance(getApplicationContext()).getContactName(telNo));
			mPerson.setPhoneNumber(telNo);
			
			etPhoneNumber.setText(mPerson.getPhoneNumber());
		}
		
		if (mSimpleSetupIndex == SIMPLE_SETUP_RECEIVE) {
			tv_title.setText(getString(R.string.gift_simple_setup_receive));
			mSendSelectViewCheck = "1";
		} else if (mSimpleSetupIndex == SIMPLE_SETUP_SEND) {
			tv_title.setText(getString(R.string.gift_simple_setup_send));
			mSendSelectViewCheck = "1";
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		LogHelper.d(TAG, "TESimpleSetupSendActivity  = " + width);
		radioBtnAutoUsing = (RadioButton) findViewById(R.id.radioBtnAutoUsing);
		radioBtnUsing = (RadioButton) findViewById(R.id.radioBtnUsing);
		
		// Screens narrower than 1440 pixels get a fixed 28-pixel left padding on both radio
		// buttons.
		if (width < 1440) {
			radioBtnAutoUsing.setPadding(28, 0, 0, 0);
			radioBtnUsing.setPadding(28, 0, 0, 0);
		}
		
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Only the recent-person dialog is handled. The field shows just the number when the
		// person's name equals the contacts name for that number, and "name(number)" otherwise. If
		// onCancel has already cleared the field, this branch is skipped.
		if (dialog == mDlgSendSelectDialog)	{
			deSelectFavorite();
			mPerson = mDlgSendSelectDialog.getFavoritePersonInfo();
			
			String displayName = ContactsUtil.getInstance(getApplicationContext()).getContactName(mPerson.getPhoneNumber().trim());
			String displayInfo = (mPerson.getDisplayName().trim().equals(displayName)) ? 
					mPerson.getPhoneNumber() : mPerson.getDisplayName() + "(" + mPerson.getPhoneNumber() + ")";
			
			etPhoneNumber.setText(displayInfo);
			mDlgSendSelectDialog = null;
		}		
	}

	/**
	 * Clearing mPerson makes getPhoneNumberNullCheck fall back to the phone field text.
	 */
	private void deSelectFavorite()
	{
		mPerson = null;		
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (dialog == mDlgSendSelectDialog)	{
			mDlgSendSelectDialog = null;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Touching the phone field while a person is chosen swaps "name(number)" for the bare
		// number and drops mPerson, so later edits change the number that is sent.
		if(v.getId() == R.id.etPhoneNumber){
			if	(event.getAction() == MotionEvent.ACTION_DOWN && mPerson != null) {
				if(mPerson.getPhoneNumber() != null && mPerson.getPhoneNumber().equals("") == false){
					etPhoneNumber.setText(mPerson.getPhoneNumber());
				}
				etPhoneNumber.setSelection(etPhoneNumber.getText().length());
				etPhoneNumber.requestFocus();
				deSelectFavorite();
			}
		}else if(v.getId() == R.id.etMaxMoney){
			// Any touch on the limit field restores the 7-character filter before editing;
			// returning false lets normal touch handling continue.
			InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(7);
			etMaxMoney.setFilters(new InputFilter[]{lengthFilter});
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
	
	/**
	 * Checks the counterpart's membership with MBR0024; the reply arrives in onConnectionListener,
	 * which dismisses the progress dialog.
	 */
	private void checkTmoneyUser() {
		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
		}
		
		
		new MBR0024Instance(this, onConnectionListener).execute(getPhoneNumberNullCheck());
	}
	
	APIInstance.OnConnectionListener onConnectionListener = new APIInstance.OnConnectionListener() {
		
		@Override
		public void onConnectionSuccess(String svcId, ResponseDTO response) {
			MBR0024ResponseDTO instance = (MBR0024ResponseDTO) response;
			String phoneNo = getPhoneNumberNullCheck();
			
			if (mTmoneyProgress != null) {
				mTmoneyProgress.dismiss();
			}
			
			// For the MTMONEY partner code, a non-empty usrUseLtnCd fails at once. A prepaid
			// member goes on to the status request. For anyone else, receive mode needs a
			// non-empty crcmCd, and send mode always fails.
			if(TextUtils.equals(instance.getResponse().getAfltCd(), CodeConstants.EPARTNER_CODE.MTMONEY.getCode())){
				
				if(!TextUtils.isEmpty(instance.getResponse().getUsrUseLtnCd())){
					showFailDialog(getString(R.string.msg_info_53_28, phoneNo));
				}
				else{
					if (TextUtils.equals(instance.getResponse().getPpyDpyDvsCd(), CodeConstants.EMBL_SVC_TYP_CD.PREPAID.getCode())) { //선불
						requsetOthersStatus();
					} 
					else if(mSimpleSetupIndex == SIMPLE_SETUP_RECEIVE){
				    	if (!TextUtils.isEmpty(instance.getResponse().getCrcmCd())) {
							requsetOthersStatus();
						} 
						else {
							showFailDialog(getString(R.string.msg_info_53_27, phoneNo)); 
						}
					} else if (mSimpleSetupIndex == SIMPLE_SETUP_SEND) {
						showFailDialog(getString(R.string.msg_info_53_18, phoneNo));
					}
				}
			}
			else if(TextUtils.equals(instance.getResponse().getAfltCd(), CodeConstants.EPARTNER_CODE.NOT_USE.getCode())){
				showInviteDialog(getString(R.string.msg_info_53_19, phoneNo));
			}
			else{
				showFailDialog(getString(R.string.msg_info_53_28, phoneNo));
			}
		}
		
		// A connection error only dismisses the progress dialog and toasts the error text, leaving
		// all entered data in place.
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST apiConsEnum, String api, String errorMsg) {
			if (mTmoneyProgress != null) {
				mTmoneyProgress.dismiss();
			}
			
			TEtc.getInstance().ToastShow(GiftSimpleSetupRegistActivity.this, errorMsg);
			return;
		}
	};
}
