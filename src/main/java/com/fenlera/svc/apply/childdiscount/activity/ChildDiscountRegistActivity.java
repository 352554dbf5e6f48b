/*
 * Registers or cancels a youth fare discount on the stored card, with two layouts chosen by the
 * "DiscountRegDate" intent extra. When that extra is empty, the user picks a birth date, or it is
 * filled from authenticated user data. isValidation then checks the age, a confirm dialog follows,
 * and requestRegister hands the birth string to Tmoney with this activity as listener. The
 * register callbacks post a Bundle to discountHandler: code "0" triggers a DCRG0003 query that
 * ends in the success dialog, and any other code shows an error dialog. When a date is present,
 * cancellation calls requestRegister with an empty string. Every dialog shares mTmoneyDialog, and
 * mTmoneyProgress stays shown from request to response.
 */
package com.fenlera.svc.apply.childdiscount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyDiscountCardRegistListener;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DCRG0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.view.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class ChildDiscountRegistActivity extends LeftAllMenuActivity implements View.OnClickListener, OnTmoneyDiscountCardRegistListener {

	private final String TAG = ChildDiscountRegistActivity.class.getSimpleName();

	/**
	 * Single dialog field reused by every show method; each new dialog overwrites it, and every
	 * button listener dismisses whatever it currently holds.
	 */
	private TmoneyDialog mTmoneyDialog;
	private ServerConfig mServerConfig;
	private TmoneyData mTmoneyData;

    private Button etBirthYYYY;
    private Button etBirthMM;
    private Button etBirthDD;

    /**
     * The picker dialog and the id of the button that opened it, so OnItemClickBirth knows which
     * birth part to fill.
     */
    private TmoneyDialogSinglechoice	mTmoneyDialogSinglechoice;
    private int							mViewIdSinglechoice;
	/**
	 * Year comes straight from the picker, while month and day are zero-padded, so the three
	 * concatenate to an 8-character yyyyMMdd only once all are chosen.
	 */
	private String						mBirthdayYYYY = "";
	private String						mBirthdayMM = "";
	private String						mBirthdayDD = "";
	private String						mBirthday = "";

	/**
	 * Empty means no discount is registered; this selects the layout in onCreate and the message
	 * in showSuccessDialog.
	 */
	private String mDiscountRegDate;			//할인카드 등록일

	private TmoneyProgressDialog		mTmoneyProgress;

    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.mTmoneyData = TmoneyData.getInstance(this.getApplicationContext());
		this.mServerConfig = ServerConfig.getInstance(getApplicationContext());

        Intent intent = getIntent();
        mDiscountRegDate = intent.getStringExtra("DiscountRegDate");

		this.mTmoneyProgress = new TmoneyProgressDialog(this,  getString(R.string.indicator_loading));
		// Not cancelable, so the user cannot dismiss the spinner while a request is in flight.
		this.mTmoneyProgress.setCancelable(false);

		// Must run before any findViewById, because it places the layout into the drawer content.
		this.gnbSetting();

		((TextView)this.findViewById(R.id.tv_title)).setText(R.string.category_discount_reg);

		String tmoneyNumber = mTmoneyData.getCardNumber();
		TextView txtTmoneyNumber = (TextView)this.findViewById(R.id.tvTmoneyNumber);
		// Non-empty numbers are cut into four groups of four, so at least 16 characters are
		// expected, e.g. "1234567812345678" shows as "1234-5678-1234-5678".
		if(tmoneyNumber.length() != 0)
			txtTmoneyNumber.setText(tmoneyNumber.toString().substring(0, 4) + '-' + tmoneyNumber.substring(4, 8) + '-' + tmoneyNumber.substring(8, 12) + '-' + tmoneyNumber.substring(12, 16));

		View.OnClickListener listener = this;
		//title button
		this.findViewById(R.id.btn_left).setOnClickListener(listener);

        if (mDiscountRegDate.isEmpty()) {
			//할인카드 미등록시
            this.findViewById(R.id.ly_discount_unregist).setVisibility(View.GONE);
            this.findViewById(R.id.ly_discount_regist).setVisibility(View.VISIBLE);
            this.findViewById(R.id.btnChildDiscountConfirmOk).setOnClickListener(listener);

            etBirthYYYY = (Button) findViewById(R.id.btn_yyyy);
            etBirthMM = (Button) findViewById(R.id.btn_mm);
            etBirthDD = (Button) findViewById(R.id.btn_dd);

            // 본인인증이 되어있고 후불플랫폼인 경우 생년월일 자동 처리
            if (isPostpaidCertification()) {
			    // 생년월일 Set
                mBirthdayYYYY = mTmoneyData.getAuthUserBirth().substring(0, 4);
                mBirthdayMM   = mTmoneyData.getAuthUserBirth().substring(4, 6);
                mBirthdayDD   = mTmoneyData.getAuthUserBirth().substring(6, 8);	

                etBirthYYYY.setText(mBirthdayYYYY);
                etBirthMM.setText(mBirthdayMM);
                etBirthDD.setText(mBirthdayDD);    
            } else {
			    // 생년월일 선택을 위한 Listener
			    etBirthYYYY.setOnClickListener(listener);
			    etBirthMM.setOnClickListener(listener);	
			    etBirthDD.setOnClickListener(listener);
            }
        } else{
			//할인카드 등록시
            //  등록되었으면 등록정보를 보여주고, 해지 처리 할 수 있게 합니다.
            this.findViewById(R.id.ly_discount_unregist).setVisibility(View.VISIBLE);
            this.findViewById(R.id.ly_discount_regist).setVisibility(View.GONE);

            TextView tvChildDiscountUnReg = (TextView)this.findViewById(R.id.tvChildDiscountUnReg);    //해지 안내 텍스트
            // The registration date is inserted into the HTML notice shown before cancellation.
            tvChildDiscountUnReg.setText(TEtc.getInstance().fromHtml(getString(R.string.msg_info_80_03, mDiscountRegDate)));

        	this.findViewById(R.id.btnChildDiscountUnRegCancel).setOnClickListener(listener);
         	this.findViewById(R.id.btnChildDiscountUnRegOk).setOnClickListener(listener);
        }

		// font change
		AppManager.getInstance(this).setFont((ViewGroup)this.findViewById(android.R.id.content));

    }

	// 본인인증되었고 후불플랫폼인 경우
	private boolean isPostpaidCertification() {
		// True only when the auth flag equals "Y" and the platform is postpaid for TYPE_TMONEY_AF;
		// either check failing gives false.
		return !TextUtils.equals(mTmoneyData.getAuthVrfcYn(), "Y")
				|| !mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)
				? false : true;
	} 

	// 유효성 체크
    private void isValidation() {
        //생년월일 체크
		mBirthday = mBirthdayYYYY+ mBirthdayMM+mBirthdayDD;
		
		// An unpicked part adds nothing, e.g. only a year chosen gives "2010", length 4, so a
		// toast is shown and nothing is sent.
		if (mBirthday == null || mBirthday.length() != 8) {	// yyyyMMdd
			TEtc.getInstance().ToastShow(
					getApplicationContext(),
					getString(R.string.toast_svc_apply_child_check_birthday)
			);
			return;
		}

		// 만6세~만18세 체크한다. 생년월일을 기본으로 계산함..
		Calendar currentCalender = Calendar.getInstance();
		int curYear = currentCalender.get(Calendar.YEAR);
		// Calendar months are zero-based, hence the +1 so they compare with the 1-based birth
		// month.
		int curMonth = currentCalender.get(Calendar.MONTH) + 1;
		int curDay = currentCalender.get(Calendar.DATE);
		int nBirthYear = Integer.parseInt(mBirthdayYYYY);
		int nBirthMonth = Integer.parseInt(mBirthdayMM);
		int nBirthDay = Integer.parseInt(mBirthdayDD);
		int nAge = curYear -nBirthYear;
		// Month and day packed as MMdd; e.g. today 315 against birthday 701 means the birthday has
		// not come yet this year, so a year difference of 12 becomes age 11.
		int nCurDate = curMonth*100 + curDay;
		int nBirthDate = nBirthMonth*100 + nBirthDay;
		if(nBirthDate > nCurDate) {
			nAge--;		//아직 생일 안지난...~
		}
		// Accepts ages 6 through 18 inclusive; outside that a toast is shown and no confirm dialog
		// appears.
		if (nAge < 6
				|| nAge > 18) {
			TEtc.getInstance().ToastShow(
					getApplicationContext(),
					getString(R.string.toast_str_discount_check)
			);
			return;
		}

		//할인등록
		showRegistConfirmDialog();

	}
	/**
	 * Handles the DCRG0003 query sent after a successful registration; both outcomes end in
	 * showSuccessDialog, because registration has already succeeded by then.
	 */
	APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String msgCode, String msg) {
			// 조회 실패 시에도 성공 화면을 보여준다
			showSuccessDialog();
		}

		@Override
		public void onConnectionSuccess(String api, ResponseDTO responseDTO) {

			// Only the DCRG0003 command is acted on; any other command leaves the progress dialog
			// showing.
			if (responseDTO.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0003) {
				//Progress stop
				if (mTmoneyProgress != null) {
					mTmoneyProgress.dismiss();
				}

				//Screen return
				showSuccessDialog();
			}
		}
	};

	//DCRG0003 조회 요청
	private void requestAdminCardInfo() {
		//Progress start
		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
		}
		// The query result arrives in connectionListener, which dismisses the progress shown just
		// above.
		new DCRG0003Instance(this, connectionListener).execute();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, so dialogs
	 * from register callbacks are created in handleMessage on that thread.
	 */
	Handler discountHandler = new Handler(){
		public void handleMessage(Message msg) {

			Bundle msgObj = (Bundle)msg.obj;
			String what = msgObj.getString("what");
			String obj = msgObj.getString("obj");

			// "0" is the code the success callback posts; anything else is a failure whose text
			// travels in "obj".
			if ("0".equals(what)) {
				requestAdminCardInfo();
			}
			else {
				showErrorDialog(obj);
			}
		}
	};

	//청소년 할인 등록 실패 처리
	private void showErrorDialog(String msg) {

		//Progress stop
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}

		View.OnClickListener okCheckListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
			}
		};

		if (TextUtils.isEmpty(msg)) {
			// Falls back to a fixed error text when neither the callback nor the message lookup
			// supplied one.
			msg = getString(R.string.msg_err_80_03);
		}

		mTmoneyDialog = new TmoneyDialog(
				ChildDiscountRegistActivity.this,
				msg,
				okCheckListener,
				getString(R.string.btn_check)
		);
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	//할인카드 등록 확인 팝업
	private void showRegistConfirmDialog() {
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling registration closes the whole screen, unlike the cancellation dialog,
				// whose cancel only dismisses.
				mTmoneyDialog.dismiss();
				finish();
			}
		};
		View.OnClickListener okCheckListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				// mBirthday was built by isValidation before this dialog could appear, so it holds
				// the validated yyyyMMdd.
				requestRegister(mBirthday);
			}
		};

		mTmoneyDialog = new TmoneyDialog(
				ChildDiscountRegistActivity.this,
				getString(R.string.youth_discount_check_bitth,
						mBirthdayYYYY, mBirthdayMM, mBirthdayDD),
				cancelListener,
				okCheckListener,
				getString(R.string.btn_cancel),
				getString(R.string.btn_check)
		);

		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	//청소년 할인 등록 성공 처리, 신규 등록 정보, 기존 등록정보 모두
	private void showSuccessDialog() {

		//Progress stop
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}

		View.OnClickListener okCheckListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				// Confirming success returns to the main screen and finishes this one.
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
				finish();
			}
		};

		//신규와 기존 메세지 구분
		String errMessage = getString(R.string.msg_info_80_04);	//기존
		// Same emptiness rule as onCreate: no registration date means this was a new registration.
		if (mDiscountRegDate.isEmpty()){
			errMessage = getString(R.string.msg_info_80_02);   //신규
		}

		mTmoneyDialog = new TmoneyDialog(
				ChildDiscountRegistActivity.this,
				errMessage,
				okCheckListener,
				getString(R.string.btn_check)
		);
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();

		// 인앱리뷰 출력
		TempData.getInstance(getApplicationContext()).setIsInAppReview(true);
	}

	private void showUnRegistConfirmDialog() {

		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
			}
		};
		View.OnClickListener okCheckListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				// Cancellation goes through the same registration call, with an empty birth
				// string.
				requestRegister("");
			}
		};
		mTmoneyDialog = new TmoneyDialog(
				ChildDiscountRegistActivity.this,
				getString(R.string.msg_info_80_06),
				cancelListener,
				okCheckListener,
				getString(R.string.btn_cancel),
				getString(R.string.btn_check)
		);
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	@Override
	protected int getDragMode() {
		return 1;
	}

	@Override
	protected Position getDrawerPosition() {
		return Position.START;
	}

	public void gnbSetting() {
		// Puts the screen layout into the drawer, sizes the menu from MainData and turns off its
		// shadow.
		mDrawer.setContentView(R.layout.child_discount_regist_activity);
		mDrawer.setTouchMode(1);
		mDrawer.setDropShadowEnabled(false);
		mDrawer.setMenuSize(MainData.getInstance(this.getApplicationContext()).getMenuDrawer());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing on destroy keeps the progress dialog from outliving its window.
		if (this.mTmoneyProgress != null)
			this.mTmoneyProgress.dismiss();
	}

	@Override
	public void onBackPressed() {
		// An open drawer is closed first; when closed, back returns to MainActivity with the
		// reverse animation; other drawer states do nothing.
		if (mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) {
			mDrawer.closeMenu();
			return;
		}
		if (mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED) {
			finish();
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}

	}

	private AdapterView.OnItemClickListener		OnItemClickBirth	= new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {

			// Selecting an item closes the picker at once and clears the field so a stale dialog
			// is not dismissed twice.
			if (mTmoneyDialogSinglechoice != null) {
				mTmoneyDialogSinglechoice.dismiss();
				mTmoneyDialogSinglechoice = null;
			}

			String value = (String) av.getItemAtPosition(position);
			String szData = "";
			if (mViewIdSinglechoice == R.id.btn_yyyy) {
				mBirthdayYYYY = value;

				szData = value;
				etBirthYYYY.setText(szData);
			}
			else if (mViewIdSinglechoice == R.id.btn_mm) {
				// Month and day are stored zero-padded while the button shows the raw value, e.g.
				// "3" is stored as "03" but displayed as "3".
				mBirthdayMM = String.format("%02d", Utils.getParseInt(value));

				szData = value;
				etBirthMM.setText(szData);
			}
			else if (mViewIdSinglechoice == R.id.btn_dd) {
				mBirthdayDD = String.format("%02d", Utils.getParseInt(value));

				szData = value;
				etBirthDD.setText(szData);
			}
			LogHelper.d(TAG, "onItemClick " + value + "/" + mBirthdayYYYY+mBirthdayMM+mBirthdayDD);
		}
	};
	@Override
	public void onClick(View view) {
		// Ignores repeated taps that KeyboardHelper reports as not the first click.
		if (KeyboardHelper.isClickOneTime() == false)
			return;

		if (view.getId() == R.id.btnChildDiscountConfirmOk) {
			isValidation();
		}
		else if (view.getId() == R.id.btnChildDiscountUnRegCancel) {
			onBackPressed();
		}
		else if (view.getId() == R.id.btnChildDiscountUnRegOk) {
			//할인 해지
			showUnRegistConfirmDialog();
		}
		//title button
		else if (view.getId() == R.id.btn_left) { mDrawer.openMenu(); }

        else if (view.getId() == R.id.btn_yyyy || view.getId() == R.id.btn_mm || view.getId() == R.id.btn_dd) {

            Calendar today = Calendar.getInstance();
            int lastDay    = 0;

            List<String> lstItems = new ArrayList<String>();
            mViewIdSinglechoice = view.getId();
            if (view.getId() == R.id.btn_yyyy) {
				// 현재 년도 기준 6~19년 전 연도 목록
				int currentYear = today.get(Calendar.YEAR);

				// Offers 14 years, from six to nineteen years before the current one, newest
				// first.
				for (int i=6;i<=19;i++){
					lstItems.add(String.valueOf(currentYear - i));
				}
            }
            else if (view.getId() == R.id.btn_mm) {
                for (int i = 0; i < 12; i++) { lstItems.add(String.valueOf(i+1)); }
            }
            else {
                // Day count defaults to 31 until both year and month are picked; after that it is
                // the actual month length, e.g. month 02 in a leap year gives 29.
                lastDay = 31;

                if (mBirthdayYYYY != null && !mBirthdayYYYY.equals("") && mBirthdayMM != null && !mBirthdayMM.equals("")) {
                    Calendar cal = Calendar.getInstance();
                    // Day is set to 1 before year and month change so that a current day such as
                    // 31 cannot roll the calendar into the next month.
                    cal.set(Calendar.DAY_OF_MONTH, 1);

                    int year = Utils.getParseInt(mBirthdayYYYY);
                    int month = Utils.getParseInt(mBirthdayMM);

                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month-1);
                    lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                }

                for (int i = 0; i < lastDay; i++) { lstItems.add(String.valueOf(i+1)); }
            }

			if (mTmoneyDialogSinglechoice != null)
				mTmoneyDialogSinglechoice.dismiss();

			// Index 0 is passed as the initial choice; OnItemClickBirth receives the picked
			// string.
			mTmoneyDialogSinglechoice = new TmoneyDialogSinglechoice(this, lstItems.toArray(new String[lstItems.size()]), 0, OnItemClickBirth);
			mTmoneyDialogSinglechoice.setCanceledOnTouchOutside(false);
			mTmoneyDialogSinglechoice.setCancelable(false);
			mTmoneyDialogSinglechoice.show();
        }
	}

	//Listener override
	////////////////////////////////////////////////////////
	@Override
	public void onTmoneyDiscountCardRegistFail(String what, String obj) {

		Message msg = Message.obtain();
		Bundle msgObj = new Bundle();

		msgObj.putString("what", what);
		msgObj.putString("obj", obj);
		// When the failure carries no text, the message is looked up from the code through
		// TmoneyServiceMsg.
		if (TextUtils.isEmpty(obj)) {
			msgObj.putString("obj", TmoneyServiceMsg.getMsg(getApplicationContext(), what));
		}
		msg.obj = msgObj;
		discountHandler.sendMessage(msg);
	}

	@Override
	public void onTmoneyDiscountCardRegistSuccess(String cardNumber, String authUserNo, int balanceTotal) {

		Message msg = Message.obtain();

		Bundle msgObj = new Bundle();
		// Only the success code is forwarded; the card number, user number and balance are not
		// used.
		msgObj.putString("what", "0");
		msg.obj = msgObj;
		discountHandler.sendMessage(msg);
	}

	//청소년 할인 카드 등록
	public void requestRegister(String strBirth) {

		//Progress start
		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
		}

		Tmoney tmoney = new Tmoney(getApplicationContext());
		// The outcome comes back through onTmoneyDiscountCardRegistSuccess or
		// onTmoneyDiscountCardRegistFail on this activity.
		tmoney.discountCardRegist(strBirth, this);
	}

}
