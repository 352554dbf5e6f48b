/*
 * Lets the user link the ID passed in the "mail" extra to a T-mileage account by entering its
 * password. The create step sends requestCheckAppMemberID; an M000011 reply moves the screen from
 * the new-registration path to the existing-member path. The login button sends the request for
 * the current path, and the listener callbacks then chain further requests (modify info, optional
 * marketing agreement, query member) until an M100091 reply ends the screen. Every request reuses
 * the one mMemberInfoRequestData, so fields set at an earlier step are still there in later ones.
 * Confirming back sets result 3; other login sets 4 and completion sets 2, these two only when
 * TransitionAnimation is false.
 */
package com.fenlera.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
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

public class IdRegistTMileageActivity extends TmoneyActivity implements MemberInfoInterface.OnMemberInfoInterfaceListener {

	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Set to true in onCreate and cleared only by an M000011 reply; it picks which request the
	 * login button sends.
	 */
	private boolean new_id_reg;
	/**
	 * Comes from the TransitionAnimation extra. When true, exits start the next screen or play an
	 * animation directly; when false, most exits report back through setResult instead.
	 */
	private boolean mTransitionAnimation = true;
	private EditText edit_member_id;
	private EditText edit_password;

	private Intent intent;
	private TmoneyDialog mTmoneyDialog;
	private TmoneyProgressDialog mTmoneyProgress;

	private MemberInfoInterface mMemberInfoInterface;
	private MemberInfoRequestData mMemberInfoRequestData;
	private MainData mMainData;
	private TmoneyData mTmoneyData;
	private MemberData mMemberData;
	private SettingsData mSettingsData;

	/**
	 * mTmileageId comes from the "mail" extra; mPassword is captured on each login click and read
	 * again when an M000041 reply arrives.
	 */
	private String mTmileageId, mPassword;

	private InputFilter filterAlphaNum;

	private TextView tv_title;
	private ImageButton btn_left;
    private Button btn_login, btn_other_login;
    private Resources res;


    /**
     * Builds the password filter and stores it in filterAlphaNum; each keystroke is passed through
     * AppManager.getTMileagePattern.
     */
    private InputFilter filterCashOnlyAlphaAndNumber()	{
		filterAlphaNum = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            	// The second argument is the zero-based index of the last character of the text as
            	// it would be after the edit. Typing one character at the end of "abc" gives
            	// dstart=dend=3, start=0, end=1, so 3 - 0 + 1 - 1 = 3. Android keeps the source as
            	// typed when a filter returns null.
            	return AppManager.getInstance(getApplicationContext()).getTMileagePattern(source, dest.length() - (dend - dstart) + (end - start) - 1);
            }
        };

        return filterAlphaNum;
	}

    /**
     * Shared by the one-button dialogs; it dismisses whichever dialog mTmoneyDialog holds at the
     * time of the click.
     */
    private View.OnClickListener DialogCancelListner = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
        
            if (null != mTmoneyDialog) {
                mTmoneyDialog.dismiss();
            }
        }
    };

	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.btn_left) {

                    onBackPressed();
                    clickLogEvent(v);

			} else if (id == R.id.id_tv_dont_remember) {
                    clickLogEvent(v);
                    intent = new Intent(getApplicationContext(), WebMemberActivity.class);
                    intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_PWD);
                    intent.putExtra("WebmemberReturnMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

			} else if (id == R.id.btn_other_login) {

                    clickLogEvent(v);

                    // With animation on, this screen closes and IdRegistActivity is opened
                    // directly with the no_id flag. Otherwise the flag is handed back to the
                    // caller with result 4.
                    if(mTransitionAnimation) {
                        finish();
                        Intent changeId = new Intent(getApplicationContext(), IdRegistActivity.class);
                        changeId.putExtra("tmileage_no_id", "no_id");//강제로 no_id로
                        changeId.putExtra("TransitionAnimation", mTransitionAnimation);
                        startActivity(changeId);
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("tmileage_no_id", "no_id");
                        setResult(4, mIntent);
                        finish();
                    }

			} else if (id == R.id.btn_login) {
                    mPassword = edit_password.getText().toString();

                    // At least six characters are needed: "abc123" (length 6) is sent, while
                    // "abc12" (length 5) only shows the blank-password dialog.
                    if (mPassword.length() > 5) {
                        clickLogEvent(v);
                        // A new registration sends the same text as both the login password and
                        // the point-use password, and fills gender, area and birthday from
                        // TmoneyData.
                        if (new_id_reg) {

                        	mMemberInfoRequestData.setLoginPassword(mPassword);
                        	mMemberInfoRequestData.setPointUsePassword(mPassword);
                        	mMemberInfoRequestData.setMailAddress(mTmileageId);
                        	mMemberInfoRequestData.setGenderCode(mMemberInfoInterface.getSexCode(mTmoneyData.getUserSex()));
                        	mMemberInfoRequestData.setAreaCode(mMemberInfoInterface.getAreaCode(mTmoneyData.getUserRegion()));
                        	mMemberInfoRequestData.setBirthDay(mTmoneyData.getUserBirthDay());

                        	LogHelper.d(TAG, "::Onclick::btn_id_using mMemberInfoRequestData GenderCode = " + mMemberInfoRequestData.getGenderCode()
                            		+ ", AreaCode = " + mMemberInfoRequestData.getAreaCode() + ", BirthDay = " + mMemberInfoRequestData.getBirthDay());
                        	
                        	mMemberInfoInterface.requestCheckMemberNewReg(mMemberInfoRequestData, mTmileageId);
                        	
                        } else {
                        	// An existing member sends only the mail address and the login
                        	// password.
                        	mMemberInfoRequestData.setMailAddress(mTmileageId);
                        	mMemberInfoRequestData.setLoginPassword(mPassword);
                        	mMemberInfoInterface.requestCheckMemberRegCalender(mMemberInfoRequestData, mTmileageId);
                        }
                        
                        // The progress dialog cannot be cancelled, so it stays up until an error
                        // reply or the final success reply dismisses it.
                        if(null != mTmoneyProgress) {
                            mTmoneyProgress.show();
                        }

                    } else {
                        // The returned dialog is kept in mTmoneyDialog so DialogCancelListner can
                        // dismiss it.
                        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(v.getContext(), res.getString(R.string.toast_service_join_id_lost_password_blank1), DialogCancelListner, res.getString(R.string.btn_check), false);
                    }

			}
		}
	};

	@Override
	public String getName() {
		return getString(R.string.tmileage_login_title);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        res = getResources();

        setContentView(R.layout.id_regist_tmileage_activity);

        mTransitionAnimation = getIntent().getBooleanExtra("TransitionAnimation", true);

        mMemberInfoInterface = new MemberInfoInterface(getApplicationContext(), this);
        mMemberInfoRequestData = new MemberInfoRequestData();

        mMainData = MainData.getInstance(getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mMemberData = MemberData.getInstance(getApplicationContext());
        mSettingsData = SettingsData.getInstance(getApplicationContext());

        // The incoming intent is copied into the shared intent field, which the "don't remember"
        // click later replaces.
        intent = new Intent(getIntent());

        mTmileageId = intent.getStringExtra("mail");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.tmileage_login_title);

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(Onclick);
        btn_left.setVisibility(View.GONE);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(Onclick);

        btn_other_login = (Button) findViewById(R.id.btn_other_login);
        btn_other_login.setOnClickListener(Onclick);

        final TextView id_tv_dont_remember = (TextView) findViewById(R.id.id_tv_dont_remember);
        id_tv_dont_remember.setOnClickListener(Onclick);

        edit_member_id = (EditText) findViewById(R.id.edit_member_id);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_password.setFilters(new InputFilter[]{filterCashOnlyAlphaAndNumber()});

        edit_member_id = (EditText) findViewById(R.id.edit_member_id);
        // The ID is shown only as a hint; the ID that is sent is always mTmileageId, not text
        // typed into this field.
        edit_member_id.setHint(mTmileageId.toString());

        mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgress.setCancelable(false);

        final AppManager appmanager =  AppManager.getInstance(IdRegistTMileageActivity.this);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        appmanager.setFont(contentView);

        // The new-registration path is the default until the ID check below answers M000011.
        new_id_reg = true;

        // The member ID is stored both in MemberData and in the shared request before the first
        // server check.
        mMemberData.setMemberId(mTmileageId);
		mMemberInfoRequestData.setMemberId(mTmileageId);
		mMemberInfoInterface.requestCheckAppMemberID(mMemberInfoRequestData);
    }

    /**
     * 뒤로가기 버튼을 눌렀을때.
     */
    @Override
    public void onBackPressed() {

        // Confirming ("finish" button) closes the screen with result 3 and plays the back
        // animation only when TransitionAnimation is true.
        final View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (null != mTmoneyDialog) {
                    mTmoneyDialog.dismiss();
                }

                setResult(3);
                finish();

                if(mTransitionAnimation) {
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                }
            }
        };

        // The "register" button just closes the dialog and keeps the user on this screen.
        final View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mTmoneyDialog.dismiss();
            }
        };

        String message = getString(R.string.service_join_id_recommand) + "\n\n" + getString(R.string.service_join_id_recommand2);

        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(IdRegistTMileageActivity.this, message, okListener, cancelListener, getString(R.string.btn_finish), getString(R.string.btn_regist), false);
    }

    @Override
    public void onReceivedMemberInfoResult(MemberInfoResult memberInfoResult) {
        // The log line reads getResultData() before the command is checked, so every reply
        // reaching here carries result data.
        LogHelper.d(TAG, "MemberInfoResult = " + memberInfoResult.getCommand() + "/" + memberInfoResult.getResultData().getExsnYN()
				+ "/" + memberInfoResult.getResultData().getManageNumber() + "/" + memberInfoResult.getResultData().getId());

		// An M000011 reply to the initial ID check means the account exists; later logins use
		// requestCheckMemberRegCalender.
		if(memberInfoResult.getCommand().equals("M000011")) {

			new_id_reg = false;
			
		} else if(memberInfoResult.getCommand().equals("M000041")) {

            // M000041 leads to a modify-info request that reuses the password from the last login
            // click plus the profile fields from TmoneyData.
            mMemberInfoRequestData.setGenderCode(mMemberInfoInterface.getSexCode(mTmoneyData.getUserSex()));
            mMemberInfoRequestData.setAreaCode(mMemberInfoInterface.getAreaCode(mTmoneyData.getUserRegion()));
            mMemberInfoRequestData.setBirthDay(mTmoneyData.getUserBirthDay());
            mMemberInfoRequestData.setLoginPassword(mPassword);

			mMemberInfoInterface.requestCheckMemberModifyInfo(mMemberInfoRequestData);
			
		} else if (memberInfoResult.getCommand().equals("M000050")) {
			// M000050 marks auto registration and T-mileage login as succeeded, then goes straight
			// to the member query.
			mMainData.setIdAutoReg(1);
			mMemberData.setTMileageLoginSucceed();

			mMemberInfoInterface.requestCheckMemberQueryMember(mMemberInfoRequestData);

		} else if (memberInfoResult.getCommand().equals("M000040")) {
			// M000040 sets the same success flags but first passes through requestMarketingAgree.
			mMainData.setIdAutoReg(1);
			mMemberData.setTMileageLoginSucceed();
			requestMarketingAgree();
			
		} else if (memberInfoResult.getCommand().equals("M100091")) {
			
			// M100091 ends the chain: both dialogs are closed, a completion toast is shown, and
			// result 2 is set only when the caller is waiting for a result.
			if(null != mTmoneyDialog) {
				mTmoneyDialog.dismiss();
			}
			
			if(null != mTmoneyProgress) {
				mTmoneyProgress.dismiss();
			}
			
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_service_join_id_complete));
			if(!mTransitionAnimation) {
				setResult(2);
			}
			finish();
		}
		
	}

    @Override
	public void onReceivedMemberError(String command, String message) {

    	// Any failed step dismisses the non-cancelable progress dialog, so the user can act again
    	// after reading the message.
    	if(null != mTmoneyProgress) {
    		mTmoneyProgress.dismiss();
    	}

        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(IdRegistTMileageActivity.this, message, DialogCancelListner, res.getString(R.string.btn_check), false);

    }

    private void requestMarketingAgree() {

    	// The marketing agreement is sent only when the join flow left consent data behind;
    	// otherwise the member query runs at once.
    	if(mSettingsData.isTermAgreeInfoFromServicejoin()) {
    		new MRKG0002Instance(IdRegistTMileageActivity.this, connectionListener).execute(mMemberData.getManageNumber(),
    				mSettingsData.getAgreeMarketingYN(), mSettingsData.getAgreeContentYN(), mSettingsData.getAgreePushNightYN());
    	} else {
            mMemberInfoInterface.requestCheckMemberQueryMember(mMemberInfoRequestData);
		}
	}

    /**
     * Both outcomes go on to the member query, so a failed agreement call does not stop
     * registration; only success clears the pending-consent flag.
     */
    APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionSuccess(String command, ResponseDTO response) {

        	mSettingsData.setTermAgreeInfoFromServicejoin(false);
        	mMemberInfoInterface.requestCheckMemberQueryMember(mMemberInfoRequestData);

        }

        @Override
        public void onConnectionError(APIConstants.EAPI_CONST command, String code, String message) {

        	mMemberInfoInterface.requestCheckMemberQueryMember(mMemberInfoRequestData);

        }
	};

}
