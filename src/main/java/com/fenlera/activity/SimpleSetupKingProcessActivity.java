/*
 * Walks the sender through each pending simple-setup gift execution one at a time, and ends by
 * returning to MainActivity. onCreate requests the setup list, and each setup entry in turn
 * triggers an execution-list request. A returned execution is stored in mSimpleSetupExcutionData,
 * the card balance is read, and a confirm dialog is shown. Accepting checks the balance, looks up
 * the receiver's member id and sends the gift. Rejecting, a balance shortfall or a gift result
 * each post a status change, whose response shows a result dialog that moves on to the next entry,
 * with mListCount as the shared cursor.
 */
package com.fenlera.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obsavan.tmoney.service.listener.OnTmoneyGiftSendListener;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.MemberInfoResultData;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.ContactsUtil;
import com.fenlera.view.Utils;

import java.util.ArrayList;

public class SimpleSetupKingProcessActivity extends BaseFragmentActivity implements OnTmoneyInfoListener,
        OnTmoneyGiftSendListener, SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener, DialogInterface.OnCancelListener{

	private final String TAG = getClass().getSimpleName();

	/**
	 * Index of the next entry in mSimpleSetupList to query; requestExcutionList reads it and then
	 * increments it, so the list is walked once, in order.
	 */
	private int mListCount = 0;

	private TmoneyProgressDialog mTmoneyProgress;
	private TmoneyDialog mTmoneyDialog;

	/**
	 * Card balance from the info callback, later replaced by the post-gift balance on success;
	 * requestSendGift compares it with the execution amount.
	 */
	private int mBalance;
	private TmoneyData mTmoneyData;
	private SimpleSetupData mSimpleSetupData;

	/**
	 * Status code of the last change request, kept so the A000090 response can choose which result
	 * message to show.
	 */
	private String mProgressCode;

	private ArrayList<SimpleSetupInfoResultData> mSimpleSetupList;
	/**
	 * Execution currently being handled, taken from the first row of an A000100 response; methods
	 * that act on it return to MainActivity when it is null.
	 */
	private SimpleSetupInfoResultData mSimpleSetupExcutionData = null;


	/**
	 * Created in a field initializer, so it is bound to the looper of the thread constructing the
	 * activity; onTmoneyInfoSuccess posts what 0 here so the confirm dialog is built on that
	 * thread.
	 */
	Handler mInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showSendConfirmDialog();
			} else if (msg.what == 1) {
				showResultDialog(getString(R.string.msg_info_53_22));
			}
		}
	};

	/**
	 * Maps the gift result code stored under the "what" key to a status change: "0" (success) to
	 * 1020, GI12 to 1063, GI13 to 1064; any other failure code exits without a status change.
	 */
	Handler mGiftHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mTmoneyProgress != null) mTmoneyProgress.dismiss();
			Bundle bundle = (Bundle) msg.obj;
			String strCode = bundle.getString("what");
			if (TextUtils.equals(strCode, "0")) {
				requestExcutionStatusChange("1020");
			}else if(TextUtils.equals(strCode, "GI12")){
				requestExcutionStatusChange("1063");
			}else if(TextUtils.equals(strCode, "GI13")) {
				requestExcutionStatusChange("1064");
			} else {
				finishActivity();
			}
		}
	};

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	/**
	 * Every exit path goes through here, starting MainActivity before finishing this screen.
	 */
	private void finishActivity(){
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Registered on the confirm dialog, so cancelling it abandons the remaining entries and exits.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		finishActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		mSimpleSetupData = SimpleSetupData.getInstance(getApplicationContext());
		mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
		// Non-cancellable, so the user cannot dismiss the indicator while a request is in flight.
		mTmoneyProgress.setCancelable(false);
		requestSimpleSetupList();
	}

	/**
	 * Shown when a status change fails; its button still advances to the next setup entry, so one
	 * failed change does not stop the walk. An empty message falls back to a default string.
	 */
	private void showErrorDialog(String message){

		mTmoneyProgress = (TmoneyProgressDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgress);

		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
				requestExcutionList();
			}
		};

		if(TextUtils.isEmpty(message)) message = getString(R.string.toast_msg_err_53_02);
		mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this, message, cancel, getString(R.string.btn_check), false);
	}

	/**
	 * Used when the receiver lookup fails or finds nobody; no gift is sent and no status is posted
	 * for this execution before moving on.
	 */
	private void showNoIdDialog(){

		if (mTmoneyProgress != null) mTmoneyProgress.dismiss();

		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
				requestExcutionList();
			}
		};
		mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this, getString(R.string.msg_info_50_04), cancel, getString(R.string.btn_check), false);
	}

	/**
	 * Final dialog for one execution; touching outside does not close it, so the button, which
	 * requests the next entry, is the way forward.
	 */
	private void showResultDialog(String message){

		if (mTmoneyProgress != null) mTmoneyProgress.dismiss();

		View.OnClickListener cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				requestExcutionList();
			}
		};
		mTmoneyDialog = new TmoneyDialog(this, message, cancel, getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	private void showSendConfirmDialog(){

		if (mTmoneyProgress != null) mTmoneyProgress.dismiss();

		View.OnClickListener reject = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Returns early when isClickOneTime reports false, so a refused tap neither
				// dismisses the dialog nor posts a status.
				if (!KeyboardHelper.isClickOneTime()) return;

				mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
				// 1061 marks the execution as rejected; its response shows msg_info_53_24.
				requestExcutionStatusChange("1061");// 거절
			}
		};

		View.OnClickListener confirm = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!KeyboardHelper.isClickOneTime()) return;

				mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);

				requestSendGift();
			}
		};

		// The message is filled with the receiver's contact name, the low limit and the execution
		// amount, both amounts passed through MoneyHelper.getKorUnit.
		if( mSimpleSetupExcutionData != null ) {

			String message = getString(R.string.msg_info_53_21,
					ContactsUtil.getInstance(getApplicationContext()).getContactName(mSimpleSetupExcutionData.getReceiveMemberTelNo()),
					MoneyHelper.getKorUnit(mSimpleSetupExcutionData.getLowLimitSetupAmount()),
					MoneyHelper.getKorUnit(mSimpleSetupExcutionData.getActAmount()));

			mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this, message, reject, confirm,
					getString(R.string.gift_simple_setup_reject), getString(R.string.gift_simple_setup_accept), true);
			mTmoneyDialog.setOnCancelListener(this);

		} else {
			finishActivity();
		}
	}

	@Override
	public void onReceivedSimpleSetupInfoError(String resultCode, String errorMessage, String trnsCode) {
		if (mTmoneyProgress != null) mTmoneyProgress.dismiss();

		// A000100 and A000060 errors end the whole flow; an A000090 error shows a dialog that
		// continues with the next entry. Other codes only dismiss the progress dialog.
		if (trnsCode.equals("A000100") || trnsCode.equals("A000060")) {
			finishActivity();
		} else if (trnsCode.equals("A000090")) {
			showErrorDialog(errorMessage);
		}
	}

	@Override
	public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult results) {
		if (mTmoneyProgress != null) mTmoneyProgress.dismiss();

		if (results.getCommand().equals("A000060")) { //정기증여 LIST 수신
			if (results.getResultListCount() > 0) { // 정기증여 등록 데이터가 있을 경우,
				// Stored once; requestExcutionList indexes into it with mListCount.
				mSimpleSetupList = results.getResultList();
				requestExcutionList();
			} else {
				finishActivity();
			}
		} else if (results.getCommand().equals("A000100")) { //정기증여 실행 요청 내역 수신

			// Only the first row is used, matching the requested page size of 1; an empty page
			// skips straight to the next setup entry.
			if (results.getResultListCount() > 0) {
				mSimpleSetupExcutionData = results.getResultList().get(0);
				// Reads the current card balance; onTmoneyInfoSuccess then opens the confirm
				// dialog through mInfoHandler.
				new Tmoney(getApplicationContext()).info(this);
			} else {
				requestExcutionList();
			}


		} else if (results.getCommand().equals("A000090")) { //정기증여 실행 상태 요청 수신

			// mProgressCode was set by requestExcutionStatusChange before this request; for
			// example, a balance shortfall sets 1062 and lands on msg_info_53_23.
			if (mProgressCode.equals("1020")) {
				showResultDialog(getString(R.string.msg_info_53_22));
			} else if (mProgressCode.equals("1062")){
				showResultDialog(getString(R.string.msg_info_53_23));
			} else if (mProgressCode.equals("1061")){
				showResultDialog(getString(R.string.msg_info_53_24));
			} else if (mProgressCode.equals("1063")){
				showResultDialog(getString(R.string.msg_info_53_25));
			} else if (mProgressCode.equals("1064")){
				showResultDialog(getString(R.string.msg_info_53_26));
			} else {
				finishActivity();
			}
		}
	}


	@Override
	public void onTmoneyGiftSendFail(String resultCode, String errorMessage) {

		// The code goes under "what" for mGiftHandler; the message under "obj" falls back to
		// TmoneyServiceMsg's text for the code when errorMessage is empty.
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("what", resultCode);
		bundle.putString("obj", errorMessage);
		message.obj = bundle;
		if(TextUtils.isEmpty(errorMessage)) {
			bundle.putString("obj", TmoneyServiceMsg.getMsg(getApplicationContext(), resultCode));
		}
		message.obj = bundle;
		mGiftHandler.sendMessage(message);
	}

	@Override
	public void onTmoneyGiftSendSuccess(String sourceCardNo, String targetCardNo, int beforeBalance, int afterBalance) {

		// Keeps the post-gift balance; the success code "0" is routed through mGiftHandler in the
		// same way as failures.
		mBalance = afterBalance;

		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("what", "0");
		message.obj = bundle;
		mGiftHandler.sendMessage(message);
	}


	@Override
	public void onTmoneyInfoFail(String resultCode, String errorMessage) {
		// Without a balance the execution amount cannot be checked, so the flow ends here.
		if (mTmoneyProgress != null) mTmoneyProgress.dismiss();
		finishActivity();
	}

	@Override
	public void onTmoneyInfoSuccess(String cardNo, String userNo, int balance) {
		mBalance = balance;

		Message msg = Message.obtain();
		msg.what = 0;
		mInfoHandler.sendMessage(msg);
	}

	private void requestSendGift(){

		if( mSimpleSetupExcutionData != null ) {
			// Example: a balance of 5000 and an amount of 10000 gives 5000 < 10000, so status 1062
			// is posted instead of a gift; equal values proceed to the member lookup.
			int nActAmount = Utils.getParseInt(mSimpleSetupExcutionData.getActAmount());

			if(mBalance < nActAmount) {
				requestExcutionStatusChange("1062");
			} else {
				if (mTmoneyProgress != null) mTmoneyProgress.show();
				requestFindId();
			}


		} else {
			finishActivity();
		}
	}

	/**
	 * Sends the execution's seq and both members' card and phone numbers with the new status; the
	 * reply arrives as A000090 in onReceivedSimpleSetupInfoResult.
	 */
	public void requestExcutionStatusChange(String progressCode){

		if( mSimpleSetupExcutionData != null ) {
			mProgressCode = progressCode;
			SimpleSetupInfoRequestData setupRequestData = new SimpleSetupInfoRequestData();
			setupRequestData.setSimpleSetupActSeq(mSimpleSetupExcutionData.getSimpleSetupActSeq());
			setupRequestData.setSendMemberCardNo(mSimpleSetupExcutionData.getSendMemberCardNo());
			setupRequestData.setSendMemberTelNo(mSimpleSetupExcutionData.getSendMemberTelNo());
			setupRequestData.setReceiveMemberCardNo(mSimpleSetupExcutionData.getReceiveMemberCardNo());
			setupRequestData.setReceiveMemberTelNo(mSimpleSetupExcutionData.getReceiveMemberTelNo());

			setupRequestData.setProgressStatusCode(progressCode);

			SimpleSetupInfoInterface excutionStatusChange = new SimpleSetupInfoInterface(getApplicationContext(), this);
			excutionStatusChange.requestChangeExcutionStatus(setupRequestData);
			if (mTmoneyProgress != null) mTmoneyProgress.show();
		} else {
			finishActivity();
		}

	}

	private void requestExcutionList(){
		LogHelper.d(TAG,"startRegistRequestAction");

		// Example with two setup entries: successive calls request index 0, then 1, leaving
		// mListCount at 2; the next call finds 2 > 2 false and returns to MainActivity.
		if ( mSimpleSetupList.size() > mListCount) {

			SimpleSetupInfoResultData simpleSetupExcutionData = mSimpleSetupList.get(mListCount);

			SimpleSetupInfoRequestData setupRequestData = new SimpleSetupInfoRequestData();
			setupRequestData.setSimpleSetupSeq(simpleSetupExcutionData.getSimpleSetupSeq());
			// Asks for executions in status 1010 or 1015 within the stored date window, one row on
			// page 1.
			setupRequestData.setProgressStatusCode("1010,1015");
			setupRequestData.setSendMemberCardNo(mTmoneyData.getCardNumber());
			setupRequestData.setSendMemberTelNo(mTmoneyData.getTelNumber());
			setupRequestData.setSearchStartDate(mSimpleSetupData.getExcutionDataUpdateDate());
			setupRequestData.setSearchEndtDate(mSimpleSetupData.setReceiveExcutionLastGetDate());
			setupRequestData.setCurrentPage("1");
			setupRequestData.setPageSize("1");

			SimpleSetupInfoInterface simpleSetupInfoInterface = new SimpleSetupInfoInterface(getApplicationContext(), this);
			simpleSetupInfoInterface.requestExcutionListForKing(setupRequestData);
			// Incremented right after dispatch, so the next call, from any dialog button, moves to
			// the following entry whatever this one's outcome.
			mListCount++;
			if (mTmoneyProgress != null) mTmoneyProgress.show();
		} else {
			finishActivity();
		}

	}

	/**
	 * <pre>
	 * 회원 정보 조회
	 * 수신자 전화번호로 회원을 조회하고, 가장 최근 가입한 회원에게 선물합니다.
	 * </pre>
	 */
	private void requestFindId() {
		// Sender's manage number, captured before the asynchronous lookup and used as the gift
		// source.
		final String manageNumber = MemberData.getInstance(getApplicationContext()).getManageNumber();

		MemberInfoRequestData req = new MemberInfoRequestData();
		req.setTelNo(mSimpleSetupExcutionData.getReceiveMemberTelNo());
		MemberInfoInterface memberInfoInterface = new MemberInfoInterface(this, new MemberInfoInterface.OnMemberInfoInterfaceListener() {
			@Override
			public void onReceivedMemberError(String resultCode, String errorMessage) {
				showNoIdDialog();
			}

			@Override
			public void onReceivedMemberInfoResult(MemberInfoResult results) {
				if (results.getResultCode().equals("0000")) {
					if (results.getResultListCount() > 0) {

						ArrayList<MemberInfoResultData> list = results.getResultList();

						//최신 아이디 검색
						MemberInfoResultData sResultData = list.get(0);
						// Join dates are compared as long values with a strict <, so on a tie the
						// earlier list entry wins; for example, 100, 250, 250 selects the first
						// 250. A non-numeric value throws NumberFormatException.
						for(int i=1; i< results.getResultListCount(); i++) {
							if( Long.parseLong(sResultData.getJoinDate())  <  Long.parseLong(list.get(i).getJoinDate()) )
								sResultData = list.get(i);
						}

						// The gift amount is the execution's act amount, with the month limit and
						// the SIMPLE division code passed along; results come back through the
						// onTmoneyGiftSend callbacks.
						new Tmoney(getApplicationContext()).giftNormal(
								manageNumber,
								sResultData.getManageNumber(),
								Utils.getParseInt(mSimpleSetupExcutionData.getActAmount()),
								0,
								mSimpleSetupExcutionData.getReceiveMemberTelNo(),
								getString(R.string.gift_send_message_hint),
								"",
								CodeConstants.GIFT_GNRL_SMPC_DVS_CD.SIMPLE.getCode(),
								mSimpleSetupExcutionData.getMonthLimitSetupAmount(),
								SimpleSetupKingProcessActivity.this);
					} else {
						showNoIdDialog();
					}
				} else {
					showNoIdDialog();
				}
			}
		});
		memberInfoInterface.requestFindMemberId(req);
	}

	public void requestSimpleSetupList(){
		SimpleSetupInfoRequestData setupRequestData = new SimpleSetupInfoRequestData();
		setupRequestData.setSendMemberCardNo(mTmoneyData.getCardNumber());
		setupRequestData.setSendMemberTelNo( mTmoneyData.getTelNumber());
		// Requests setups in status 1030; the reply arrives as A000060.
		setupRequestData.setSimpleSetupStatusCode("1030");

		SimpleSetupInfoInterface simpleSetupInfoInterface
				= new SimpleSetupInfoInterface(getApplicationContext(), this);
		simpleSetupInfoInterface.requestSimpleSetupListForKing(setupRequestData);

		if (mTmoneyProgress != null) mTmoneyProgress.show();
	}
}
