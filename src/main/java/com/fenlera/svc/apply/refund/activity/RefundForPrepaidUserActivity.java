/*
 * Shows the prepaid-card refund guide and its fee, then forwards the user to bank-account entry.
 * onCreate asks Tmoney for card info, and the success or failure callback posts a result code in a
 * Bundle to the Handler, which either requests the refund fee or shows an error dialog. The fee
 * callback fills in the fee text and only then attaches the cancel and next listeners. Next either
 * offers to end prepaid auto-load, which on success re-runs the card-info request, or passes
 * balance and fee on to RefundBankInfoInputActivity.
 */
package com.fenlera.svc.apply.refund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.constants.MessageConstants;
import com.fenlera.content.instance.PrepaidLoadSettingInstance;
import com.fenlera.content.instance.RefundFeeInsterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.refund.activity.RefundBankInfoInputActivity;
import com.fenlera.tmoney.Tmoney;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * 환불 신청하기 버튼 클릭 시 진입 화면 구성 클래스<br/>
 * 선불 환불 시 수수료 안내
 */ 
public class RefundForPrepaidUserActivity extends LeftAllMenuActivity implements OnClickListener , OnTmoneyInfoListener , RefundFeeInsterface.RefundFeeInterfaceListener{

	private final String TAG = getClass().getSimpleName();
	
	ImageButton btn_left;
	TextView tv_title;
	TextView tv_refund_fee;
	
	Button btn_cancle;
	Button btn_next;
	
    Intent intent;
    
    /**
     * Read from the launching intent's GO_NEXT extra; it selects which fee request is built and is
     * passed on unchanged to the next screen.
     */
    private String mStrGoNext = null;
    
    /**
     * Set from the card-info callback and used both as the amount in the fee request and as the
     * refund amount handed to the next screen.
     */
    private int mBalance;
    /**
     * Last fee from onReceivedRefundFeeResult, forwarded as the RefundFee extra; a negative value
     * is stored too, before the network error dialog appears.
     */
    private int mRefundFee;
    
    /**
     * Shared by the fee request and auto-load termination; getRefundFee only creates one when this
     * is still null.
     */
    private TmoneyProgressDialog mTmoneyProgressDialog;
    
    private PrepaidLoadSettingInstance mPrepaidLoadSettingInstance;
    private TmoneyDialog mTmoneyDialog;
    
    private TmoneyData mTmoneyData;
    
    LinearLayout ly_post_one_free;
    

    /**
     * Created while the activity is constructed on the main thread, so Tmoney callbacks can reach
     * views through it. Each message carries a Bundle with a what code and optional obj text.
     */
    Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = (Bundle)msg.obj;
			String what = data.getString("what");
			String obj = data.getString("obj");

			if("0".equals(what)) {//환불 가능한 금액 정보가 있을 경우..
				getRefundFee();
			} else {
				// Any other code shows the error dialog; for example Next with a balance of 0
				// sends what 22 with no obj, so showErrorDialog gets null and falls back to
				// msg_err_82_00.
				showErrorDialog(obj);
			} 
		}
    };
    
    /**
     * 선불 기준 수수료를 요청하는 Instance
     * 
     */
    private void getRefundFee() {
    	// The field stays set after dismissal, so this dialog appears only on the first fee
    	// request; a later request, such as after auto-load termination, runs without one.
    	if( null == mTmoneyProgressDialog )
    	{
    		this.mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.loading));
    		mTmoneyProgressDialog.setCancelable(false);
    		mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
    		mTmoneyProgressDialog.show();
    	}
    	
    	RefundFeeInsterface instance = null;
    	// The service-join flow uses the five-argument constructor with an extra true flag; every
    	// other flow, including a missing GO_NEXT extra, uses the four-argument one.
    	if (!TextUtils.equals(mStrGoNext, "GO_NEXT_SERVICE_JOIN")) {
    		instance = new RefundFeeInsterface(getApplicationContext(), TmoneyData.getInstance(getApplicationContext()).getCardNumber(), mBalance, true);
    	} else {
    		instance = new RefundFeeInsterface(getApplicationContext(), TmoneyData.getInstance(getApplicationContext()).getCardNumber(), mBalance, true, true);
    	}
		instance.setRefundFeeInterfaceListener(this);
		instance.getRefundFee();
    }
    
	/**
	 * 환불신청 전 자동충전 해지 프로세스 진행 - 팝업
	 * @param msg
	 */
	private void showAutoLoadTerminateDialog(String msg) {
		
		OnClickListener confirm = new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				mTmoneyDialog.dismiss();
			}
		};
		
		// Passed as the cancel handler; this is the one that starts auto-load termination, while
		// the confirm handler above only closes the dialog.
		OnClickListener cancel = new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				mTmoneyDialog.dismiss();
				unRegiAutoLoad();
			}
		};
		
		mTmoneyDialog = new TmoneyDialog(this, msg, confirm, cancel, getString(R.string.btn_cancel), getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();	
	}
    
	/**
	 * 자동충전 해지 실패 다이얼로그 생성
	 */
	private void showAutoLoadTerminateFailDialog() {
		
		OnClickListener confirm = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mTmoneyDialog.dismiss();				
				finish();
				overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			}
		};
		
		mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_err_82_00), confirm, getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();	
	}
    
	/**
	 * 자동충전 해지 성공 다이얼로그 생성
	 */
	private void showAutoLoadTerminateSuccessDialog() {
		
		OnClickListener confirm = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mTmoneyDialog.dismiss();
				// Re-requests card info so the balance and fee are fetched again through the
				// Handler once auto-load is off.
				new Tmoney(getApplicationContext()).info(RefundForPrepaidUserActivity.this);
			}
		};
		
		mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_load_setting_cancle_complete), confirm, getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();	
	}
	
	/**
	 * 자동충전 해지 실행 
	 */
	private void unRegiAutoLoad() {
		
        // Not cancelable, so the screen stays blocked until a termination callback dismisses it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_saving));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        mTmoneyProgressDialog.show();
		
		mPrepaidLoadSettingInstance = new PrepaidLoadSettingInstance(getApplicationContext());
		mPrepaidLoadSettingInstance.setOnPrepaidLoadSettingListener(new PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener() {
			
			@Override
			public void onPrepaidLoadSettingFail(String gubun, String error, String errorMsg) {

				mTmoneyProgressDialog.dismiss();			
				showAutoLoadTerminateFailDialog();				
			}
			
			@Override
			public void onPrepaidLoadSettingSuccess(String gubun) {
				
				mTmoneyProgressDialog.dismiss();
				showAutoLoadTerminateSuccessDialog();
			}
		});
		// The result arrives in one of the callbacks above, each of which dismisses the progress
		// dialog before showing its result dialog.
		mPrepaidLoadSettingInstance.unRegiAutoLoad();		
	}
	
	/**
	 * 서버 오류 다이얼로그를 생성 업무상 에러 정의 하지 않은 error 발생시에만 본다.
	 * @param msg
	 */
	private void showErrorDialog(String msg) {

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				// Goes through onBackPressed, so the user returns to MainActivity when the drawer
				// is closed, or the drawer closes when it is open.
				onBackPressed();
			}
		};

		String errMsg;
		if (TextUtils.isEmpty(msg))
			errMsg = getString(R.string.msg_err_82_00);
		else
			errMsg = msg;

		mTmoneyDialog = new TmoneyDialog(this, errMsg, clickListener, getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setCancelable(false);
		mTmoneyDialog.show();
	}
	
	/**
	 * 네트워크 오류 다이얼로그 생성
	 */
	private void showNetworkErrorDialog() {

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				mTmoneyDialog.dismiss();
				finish();
			}
		};

		mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_err_network_server_failure_callcenter), clickListener, getString(R.string.btn_check));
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
    
    /**
     * gnb 메뉴 setting
     */
    public void gnbSetting(){
        mDrawer.setContentView(R.layout.refund_activity);
        mDrawer.setTouchMode(1);
        mDrawer.setDropShadowEnabled(false);
        mDrawer.setMenuSize(MainData.getInstance(getApplicationContext()).getMenuDrawer());
    }

    @Override
    public void onBackPressed() {
        // Only a fully open or fully closed drawer reacts; in any other drawer state back is
        // ignored.
        final int drawerState = mDrawer.getDrawerState();
        if (drawerState == MenuDrawer.STATE_OPEN) {
            mDrawer.closeMenu();
        } else if (drawerState == MenuDrawer.STATE_CLOSED) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            finish();
        }
    }
    
	@Override
	public void onClick(View v) {
		if (KeyboardHelper.isClickOneTime() == false)
			return;
		
		switch(v.getId()) {
			case R.id.btn_left :
				mDrawer.openMenu();
				break;
			case R.id.btn_cancle:
				finish();//close과 동일 
		        intent = new Intent(getApplicationContext(), MainActivity.class);
		        startActivity(intent);
		        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
				break;
			case R.id.btn_next: {				
				// 선불교통 자동충전 등록 상태 체크
				if (mTmoneyData.isPrepaidTmoneyCardRegist()) {					
					// An active prepaid auto-load registration blocks the refund; the user is
					// offered termination first, with a message built from the current TmoneyData.
					showAutoLoadTerminateDialog(MessageConstants.getPostpaidConversion(this, mTmoneyData));	
				}
				else if (mBalance > 0) {
					// A positive balance moves on to bank info entry with the balance, fee, source
					// 1 and service-join flag 0, keeping the action of the intent that opened this
					// screen.
					Intent intent = new Intent(getApplicationContext(), RefundBankInfoInputActivity.class);
					intent.setAction(this.getIntent().getAction());
					intent.putExtra("RefundBalance", mBalance);
					intent.putExtra("RefundFee", mRefundFee);
					intent.putExtra("RefundFrom", 1);				// 1: 선불IC 
					intent.putExtra("ServiceJoinFrom", 0);			// 1: 서비스 가입 후 추가된 화면
					intent.putExtra("GO_NEXT", mStrGoNext);
					 
					startActivity(intent);
					overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
					finish();
					
				} else {
					// A zero or negative balance is routed through the Handler with code 22 and no
					// text, which ends in the default error dialog.
					Message msg = Message.obtain();
					Bundle data = new Bundle();
					data.putString("what", "22");
					
					msg.obj = data;
					handler.sendMessage(msg);					
				}
			}
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before the findViewById calls, since it places refund_activity inside the
        // drawer.
        gnbSetting();
        
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.category_refund_guide);
		
		btn_left = (ImageButton)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		
		tv_refund_fee = (TextView)findViewById(R.id.tv_refund_fee);
		tv_refund_fee.setText(getString(R.string.refund_reg_block1_hint_1) + getString(R.string.won));

        btn_cancle = (Button)findViewById(R.id.btn_cancle);
        btn_next = (Button)findViewById(R.id.btn_next);
        
        ly_post_one_free = (LinearLayout)findViewById(R.id.ly_PostOneFree);
        
        // May be null when the extra is absent; it then counts as not GO_NEXT_SERVICE_JOIN.
        mStrGoNext = getIntent().getStringExtra("GO_NEXT");
		
		AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));

		/*
		 * 하단 버튼 클릭시 onClickListener 세팅은 onReceivedRefundFeeResult() 에서 통신 응답후 수행한다.
		 */
		
		new Tmoney(getApplicationContext()).info(this);
        
    }

    @Override
	public void onReceivedRefundFeeResult(boolean isFirst, int refundFee) {
		if( null != mTmoneyProgressDialog )
			mTmoneyProgressDialog.dismiss();

		LogHelper.d(TAG, ">>>>>>>>>>> refundFee : " + refundFee);
		this.mRefundFee = refundFee;
		
		if (isFirst) {
			ly_post_one_free.setVisibility(View.VISIBLE);
		} else {
			ly_post_one_free.setVisibility(View.GONE);
		}
		
		// A negative fee, -1 included, is treated as a failed request and shows the network error
		// dialog; otherwise it is formatted with MoneyHelper.getKor and the won suffix.
		if( -1 == refundFee || 0 > refundFee ) {
			showNetworkErrorDialog();
		} else {
	        //set refundFee
			tv_refund_fee.setText(MoneyHelper.getKor(refundFee) + getString(R.string.won));
		}
		
		// Buttons become active only here, after a fee result that follows a card-info success, so
		// Next sees a stored balance; this also happens on the error path.
		btn_cancle.setOnClickListener(this);
        btn_next.setOnClickListener(this);
	}
    
	@Override
	public void onTmoneyInfoFail(String code, String errMessage) {
		
		// The result code becomes what; only 0 leads to the fee request, any other code to the
		// error dialog.
		Message msg = Message.obtain();		
		Bundle data = new Bundle();
		data.putString("what", code);
		data.putString("obj", errMessage);

		if (TextUtils.isEmpty(errMessage))
			data.putString("obj", TmoneyServiceMsg.getMsg(
					getApplicationContext(), code));
	
		msg.obj = data;
		
		handler.sendMessage(msg);	
	}

	@Override
	public void onTmoneyInfoSuccess(String cardNo, String userCode, int balance) {
		// Stored before posting so getRefundFee, run by the Handler, requests the fee for this
		// balance.
		this.mBalance = balance;
		LogHelper.d(TAG, ">>>>>>>>>>> balance : " + balance);
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		
		// For example balance 1500 posts what 0 and the fee is requested; balance 0 posts what 1
		// and, with no obj, shows msg_err_82_00.
		if (mBalance > 0) {
			data.putString("what", "0");
		} else {
			data.putString("what", "1");
		}
		
		msg.obj = data;
		handler.sendMessage(msg);
	}    
}
