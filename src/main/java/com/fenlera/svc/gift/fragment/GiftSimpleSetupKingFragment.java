/*
 * A fragment that lists the simple setup entries linked to the current card and phone number, and
 * lets the user open one row to edit amounts and the approval method and then accept, reject,
 * withdraw or terminate it. onCreateView builds the list and wires the adapter's row listeners,
 * and onActivityCreated sends the list request through SimpleSetupInfoInterface, which answers
 * through onReceivedSimpleSetupInfoResult or onReceivedSimpleSetupInfoError. A row tap fills the
 * shared fields mSimpleSetupKingData and the amount fields, which the dialogs and
 * requestSimpleSetupSendChangeStatus read later. Each confirmation dialog stores its status code
 * in mReqStatusCode, and the result callback reads it back to choose the message. Termination runs
 * SimpleSetupTerminateSync first and sends the status change only from its done callback.
 */
package com.fenlera.svc.gift.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.content.SimpleSetupTerminateSync;
import com.fenlera.content.SimpleSetupTerminateSync.OnSimpleSetupTerminateSyncListener;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.content.instance.SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.gift.activity.GiftSimpleSetupRegistActivity;
import com.fenlera.svc.gift.adapter.GiftSimpleSetupKingListAdapter;
import com.fenlera.svc.gift.dialog.GiftSimpleSetupApproveMethodHelpDialog;
import com.fenlera.view.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * The fragment is its own listener for the add button, for list item clicks, for server results
 * and for the terminate sync. Row-level buttons inside the adapter use the separate anonymous
 * listeners declared further down.
 */
public class GiftSimpleSetupKingFragment extends TmoneyFragment implements OnClickListener, OnItemClickListener, OnSimpleSetupInfoInterfaceListener, OnSimpleSetupTerminateSyncListener {

	/**
	 * Log tag built from the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	View mView;
	GiftMainActivity mainActivity;
	private TmoneyDialog mTmoneyDialog;
	GiftSimpleSetupKingListAdapter mAdapterTeSimpleSetup;
	
	ImageView ivSimpleSetupSendStatus; //상태 이미지
	TextView tvSimpleSetupSendStatus; //안내 메세지
	Button btnSimpleSetupSendAdd;
	ListView lvSimpleSetupSend;
	/**
	 * Working copies of the selected row's amounts. A row tap loads them from the row, and the
	 * pickers, the month-limit field and the send step then edit them.
	 */
	int mSetupAmount;
	int mLowLimitAmount;
	int mMonthLimitAmount;
	/**
	 * Approval method sent with a 1030 request; "20" is the same code the manual radio button
	 * sets, and a row tap replaces it with that row's code.
	 */
	String mApproveCode = "20";
	
	Button btnSimpleSetupSendInputLowLimitAmount;
	Button btnSimpleSetupSendInputAmount;
	
	/**
	 * Status code of the pending confirmation, set just before each dialog is shown and cleared to
	 * null when it is cancelled. The result callback compares it after a successful change, so it
	 * must still hold the sent code when the reply arrives.
	 */
	String mReqStatusCode;
	/**
	 * Position of the expanded row in the adapter, or -1 when none is open; kept in step with
	 * setMessageView.
	 */
	int nListTmoneyClickPosition = -1;
	/**
	 * Row most recently tapped. Every status-change and terminate request reads it, so a row must
	 * have been tapped before its buttons are used.
	 */
	SimpleSetupInfoResultData mSimpleSetupKingData;
	
	private TmoneyData mTmoneyData;
	private TmoneyProgressDialog mTmoneyProgress;
	
	//금액 선택 다이얼로그
	private TmoneyDialogSinglechoice dialogsinglechoice;
	//승인 방식 도움말 팝업
	private GiftSimpleSetupApproveMethodHelpDialog mApproveMethodHelpDialog;
	
	/**
	 * Public no-argument constructor, which Android needs in order to re-create the fragment.
	 */
	public GiftSimpleSetupKingFragment() {}
	
	/**
	 * Asks the server for this sender's entries, identified by the stored card and phone numbers,
	 * filtered to the three status codes sent as a single comma-separated string. The reply
	 * arrives in onReceivedSimpleSetupInfoResult.
	 */
	private void requestSimpleSetupReceiveList() {
		
		SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();
		requestData.setSendMemberCardNo(mTmoneyData.getCardNumber());
		requestData.setSendMemberTelNo(mTmoneyData.getTelNumber());
		//조회할 상태 코드 목록
		String reqSimpleSetupCode = "1010,1030,1050";
		requestData.setSimpleSetupStatusCode(reqSimpleSetupCode);
		
		SimpleSetupInfoInterface simpleSetupInfoInterface = new SimpleSetupInfoInterface(getActivity(), this);
		simpleSetupInfoInterface.requestSimpleSetupListForKing(requestData);
		
		//로딩바 시작
		if(mTmoneyProgress != null) {
			mTmoneyProgress.show();
			mTmoneyProgress.setText(mRes.getString(R.string.indicator_loading));
		}
	}
	
	/**
	 * Builds one status-change request for the selected row. The sender comes from the stored
	 * TmoneyData and the receiver from mSimpleSetupKingData; the amounts depend on
	 * changeStatusCode.
	 */
	private void requestSimpleSetupSendChangeStatus(String changeStatusCode) {
		
		SimpleSetupInfoRequestData simpleSetupRequestData = new SimpleSetupInfoRequestData();
		simpleSetupRequestData.setSimpleSetupSeq(mSimpleSetupKingData.getSimpleSetupSeq());
		simpleSetupRequestData.setSimpleSetupTypeCode(mSimpleSetupKingData.getSimpleSetupTypeCode());
		simpleSetupRequestData.setSendMemberCardNo(TmoneyData.getInstance(getActivity()).getCardNumber());
		simpleSetupRequestData.setSendMemberTelNo(TmoneyData.getInstance(getActivity()).getTelNumber());
		simpleSetupRequestData.setReceiveMemberCardNo(mSimpleSetupKingData.getReceiveMemberCardNo());
		simpleSetupRequestData.setReceiveMemberTelNo(mSimpleSetupKingData.getReceiveMemberTelNo());
		
		//1030(설정중)일 때만 입력한 설정 값을 보내고, 그 외에는 금액을 0으로 보낸다.
		if(changeStatusCode.equals("1030")) {
			// Floors the month limit to a multiple of GIFT_AMOUNT_MIN and clamps it into
			// [GIFT_AMOUNT_MIN, GIFT_AMOUNT_MAX] before sending, even if the field never lost
			// focus. Examples: 123456 becomes 120000; 5000 floors to 0 and is raised to 10000;
			// 2500000 is capped at 1000000.
			mMonthLimitAmount = Math.max(GIFT_AMOUNT_MIN, Math.min(GIFT_AMOUNT_MAX, mMonthLimitAmount - mMonthLimitAmount % GIFT_AMOUNT_MIN));
			simpleSetupRequestData.setLowLimitSetupAmount(String.valueOf(mLowLimitAmount));
			simpleSetupRequestData.setSetupAmount(String.valueOf(mSetupAmount));
			simpleSetupRequestData.setMonthLimitSetupAmount(String.valueOf(mMonthLimitAmount));
			simpleSetupRequestData.setApproveMethodCode(mApproveCode);
		} else {//요청 철회 등 상태 변경 시 
			simpleSetupRequestData.setLowLimitSetupAmount("0");
			simpleSetupRequestData.setSetupAmount("0");
			simpleSetupRequestData.setMonthLimitSetupAmount("0");
			// For every code other than 1030, the row's own approval method is sent instead of any
			// radio choice the user made.
			simpleSetupRequestData.setApproveMethodCode(mSimpleSetupKingData.getApproveMethodCode());
		}
		
		//간편충전 요청 구분 : 요청철회(1020), 설정중(1030), 설정거부(1040), 등록종료(1090)
		simpleSetupRequestData.setSimpleSetupStatusCode(changeStatusCode);
		
		SimpleSetupInfoInterface simpleSetupInfoInterface = new SimpleSetupInfoInterface(getActivity(), this);
		simpleSetupInfoInterface.requestChangeStatus4King(simpleSetupRequestData);
		
		//로딩바 시작
		if(mTmoneyProgress != null) {
			mTmoneyProgress.show();
			mTmoneyProgress.setText(mRes.getString(R.string.indicator_loading));
		}
	}
	
	/**
	 * Termination is a two-step flow: this sync runs first with the selected row, and
	 * OnSimpleSetupTerminateSyncDone then sends the status change. It is built with the
	 * application context rather than the activity.
	 */
	private void requestSimpleSetupTerminateSync() {
		
		SimpleSetupTerminateSync simpleSetupTerminateSync = new SimpleSetupTerminateSync(getActivity().getApplicationContext(), this);
		simpleSetupTerminateSync.startSyncForKing(mSimpleSetupKingData);
		
		//로딩바 시작
		if(mTmoneyProgress != null) {
			mTmoneyProgress.show();
			mTmoneyProgress.setText(mRes.getString(R.string.indicator_loading));
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Requires the host activity to be a GiftMainActivity; any other host throws
		// ClassCastException here.
		mainActivity = (GiftMainActivity)getActivity();
		// Set to true while the list loads; the list result and the error callback set it back to
		// false.
		mainActivity.setButtonClick(true);
		requestSimpleSetupReceiveList();
		
		AppManager appManager = AppManager.getInstance(getActivity());
		// Applies the app font to the whole activity content view, this fragment's views included.
		appManager.setFont((ViewGroup)getActivity().findViewById(android.R.id.content));
	}
	
	
	/**
	 * Success dialog cannot be closed by touching outside it. Its OK button asks the main activity
	 * to reload the setup status, which is how the screen refreshes after a change.
	 */
	private void showSuccessDialog(String message) {
		
		OnClickListener okClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mainActivity.getMySimpleSetupStatus();
			}
		};
		
		mTmoneyDialog = new TmoneyDialog(getActivity(), message, okClick, mRes.getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	
	/**
	 * Error dialog whose OK only closes it. A null or empty server message falls back to the
	 * generic server-failure string.
	 */
	private void showFailDialog(String failMessage) {
		
		OnClickListener okClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
			}
		};
		
		String showMessage = "";
		if(TextUtils.isEmpty(failMessage)) {
			showMessage = mRes.getString(R.string.msg_err_network_server_failure_callcenter);
		} else {
			showMessage = failMessage;
		}
		
		mTmoneyDialog = new TmoneyDialog(getActivity(), showMessage, okClick, mRes.getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	
	/**
	 * Confirmation for sending the edited values with status 1030. The message is formatted with
	 * the receiver's phone number.
	 */
	private void showAcceptDialog() {
		
		OnClickListener cancelClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mReqStatusCode = null;
			}
		};
		
		OnClickListener okClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				requestSimpleSetupSendChangeStatus(mReqStatusCode);
			}
		};
		
		// The code is stored before the dialog is shown because the OK handler reads
		// mReqStatusCode rather than a literal value.
		mReqStatusCode = "1030";
		String message = mRes.getString(R.string.msg_info_53_02, mSimpleSetupKingData.getReceiveMemberTelNo()); 
		mTmoneyDialog = new TmoneyDialog(getActivity(), message, cancelClick, okClick, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	
	/**
	 * Confirmation for status 1040. Like the other dialogs it replaces mTmoneyDialog, so the field
	 * always refers to the most recently shown dialog.
	 */
	private void showRejectDialog() {
		
		OnClickListener cancelClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mReqStatusCode = null;
			}
		};
		
		OnClickListener okClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				requestSimpleSetupSendChangeStatus(mReqStatusCode);
			}
		};
		
		mReqStatusCode = "1040";
		String message = mRes.getString(R.string.msg_info_53_04, mSimpleSetupKingData.getReceiveMemberTelNo());
		mTmoneyDialog = new TmoneyDialog(getActivity(), message, cancelClick, okClick, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	
	/**
	 * Confirmation for status 1020; unlike accept and reject, the message takes no phone number.
	 */
	private void showReqCancelDialog() {
		
		OnClickListener cancelClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mReqStatusCode = null;
			}
		};
		
		OnClickListener okClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				requestSimpleSetupSendChangeStatus(mReqStatusCode);
			}
		};
		
		mReqStatusCode = "1020";
		String message = mRes.getString(R.string.msg_info_53_06); 
		mTmoneyDialog = new TmoneyDialog(getActivity(), message, cancelClick, okClick, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	
	/**
	 * Confirmation for status 1090. OK starts the terminate sync instead of calling
	 * requestSimpleSetupSendChangeStatus directly.
	 */
	private void showTerminateDialog() {
		
		OnClickListener cancelClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mReqStatusCode = null;
			}
		};
		
		OnClickListener okClick = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				requestSimpleSetupTerminateSync();
			}
		};
		
		// Stays set while the sync runs so that OnSimpleSetupTerminateSyncDone can send 1090
		// afterwards.
		mReqStatusCode = "1090";
		String message = mRes.getString(R.string.msg_info_53_12);
		mTmoneyDialog = new TmoneyDialog(getActivity(), message, cancelClick, okClick, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	
	@Override
	public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult result) {
		
		//로딩바 종료
		if(mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		
		// The command string returned with the result decides the branch: A000060 carries the
		// entry list, and A000040 is the accepted status change. Other commands only dismiss the
		// loader.
		if(result.getCommand().equals("A000060")) {
			// With entries, the header shows the count and the adapter gets the new list. The
			// expanded position is reset to -1 in both the field and the adapter, so no stale row
			// stays open after a reload.
			if(result.getResultListCount() > 0) {
				ivSimpleSetupSendStatus.setImageResource(R.drawable.ic_simple_setting_up);
				tvSimpleSetupSendStatus.setText(mRes.getString(R.string.gift_simple_setup_send_ongoing, ""+result.getResultListCount()));
				ArrayList<SimpleSetupInfoResultData> list = result.getResultList();
				mAdapterTeSimpleSetup.setSimpleSetupSendResultList(list);
				nListTmoneyClickPosition = -1;
				mAdapterTeSimpleSetup.setMessageView(-1);
				mAdapterTeSimpleSetup.notifyDataSetChanged();
			} else {//간편충전 설정 내역이 없을 때
				ivSimpleSetupSendStatus.setImageResource(R.drawable.ic_simple_setting_no_data);
				tvSimpleSetupSendStatus.setText(mRes.getString(R.string.gift_simple_setup_send_ongoing_nothing));
			}
			mainActivity.setButtonClick(false);
		} else if(result.getCommand().equals("A000040")) {//접수 성공
			
			//메세지 처리. 
			if(mReqStatusCode.equals("1030")) {
				String message = mRes.getString(R.string.msg_info_53_03);
				showSuccessDialog(message);
			} else if(mReqStatusCode.equals("1090")) {
				// The local variable has the same name as its class, so the class is referenced
				// fully qualified to call getInstance.
				TEtc TEtc = com.fenlera.component.TEtc.getInstance();
				String message = mRes.getString(R.string.toast_msg_info_53_13);
				TEtc.ToastShow(getActivity(), message);
				// Termination refreshes right away after the toast, whereas the other codes
				// refresh only when their success dialog's OK button is pressed.
				mainActivity.getMySimpleSetupStatus();
			} else if(mReqStatusCode.equals("1050")) {
				//1050은 별도 메세지 없음
			} else if(mReqStatusCode.equals("1040")) {
				String message = mRes.getString(R.string.msg_info_53_05);
				showSuccessDialog(message);
			} else if(mReqStatusCode.equals("1020")) {
				String message = mRes.getString(R.string.msg_info_53_07);
				showSuccessDialog(message);
			}
		}
	}

	@Override
	public void onReceivedSimpleSetupInfoError(String code, String message, String command) {
		
		//로딩바 종료
		if(mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		
		// The error is shown whichever request failed; the loader is dismissed first so the dialog
		// is not covered.
		showFailDialog(message);
		mainActivity.setButtonClick(false);
	}
	
	@Override
	public void onClick(View v) {
		
		// Returns early when KeyboardHelper.isClickOneTime() reports false, so the registration
		// screen is not opened in that case.
		if(!KeyboardHelper.isClickOneTime()) {
			return;
		}
		
		if(v.getId() == R.id.btnSimpleSetupSendAdd) {
			//신규 등록 
			Intent intent = new Intent();
			intent.setClass(getActivity(), GiftSimpleSetupRegistActivity.class);
			intent.putExtra("GiftSimpleSetupFrom", GiftSimpleSetupRegistActivity.SIMPLE_SETUP_SEND);
			// Request code 0; no result handling for it appears in this class.
			startActivityForResult(intent, 0);
			getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflates with a null parent, so the inflater passed in is not used. The string
		// "layout_inflater" is the standard system service name for LayoutInflater.
		mView = ((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.gift_simple_setup_king_fragment, null);
		mTmoneyData = TmoneyData.getInstance(getActivity());
		//로딩바 생성
		mTmoneyProgress = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.indicator_loading));
		// Non-cancelable, so the user cannot dismiss the loader while a request is in flight.
		mTmoneyProgress.setCancelable(false);
		
		ivSimpleSetupSendStatus = (ImageView)mView.findViewById(R.id.ivSimpleSetupSendStatus);
		tvSimpleSetupSendStatus = (TextView)mView.findViewById(R.id.tvSimpleSetupSendStatus);
		
		btnSimpleSetupSendAdd = (Button)mView.findViewById(R.id.btnSimpleSetupSendAdd);
		btnSimpleSetupSendAdd.setOnClickListener(this);
		
		lvSimpleSetupSend = (ListView)mView.findViewById(R.id.lvSimpleSetupSend);
		lvSimpleSetupSend.setOnItemClickListener(this);
		
		// The adapter receives this fragment's row listeners. They are field initializers, so they
		// are already assigned when onCreateView runs.
		mAdapterTeSimpleSetup = new GiftSimpleSetupKingListAdapter(getActivity(), false);
		mAdapterTeSimpleSetup.setOnClickListener(mOnClickListener);
		mAdapterTeSimpleSetup.setOnFocusChangeListener(mOnFocusChangeListener);
        mAdapterTeSimpleSetup.setOnCheckedChangeListener(mOnCheckedChangeListener);
		lvSimpleSetupSend.setAdapter(mAdapterTeSimpleSetup);
		
		return mView;
	}
	
	/**
	 * Item clicks are handled per view through mOnClickListener instead, so this is left empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
	
	public OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			@SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>)view.getTag();
			int nClickPosition = (Integer)data.get("position");
			View convertView = (View)data.get("convertView");
			
			if(view.getId() == R.id.llSimpleSetupSend) {
				
				// The amounts are reloaded from the row on every tap, even one that collapses it,
				// so edits made in another row are discarded.
				mSimpleSetupKingData = (SimpleSetupInfoResultData)data.get("SimpleSetupInfoResultData");
				mLowLimitAmount = Utils.getParseInt(mSimpleSetupKingData.getLowLimitSetupAmount());
				mSetupAmount = Utils.getParseInt(mSimpleSetupKingData.getSetupAmount());
				mMonthLimitAmount = Utils.getParseInt(mSimpleSetupKingData.getMonthLimitSetupAmount());
				mApproveCode = mSimpleSetupKingData.getApproveMethodCode();
				
				// Tapping the open row collapses it, and any other row opens in its place. For
				// example, with row 2 open, tapping row 2 gives -1 and tapping row 4 gives 4.
				if(nListTmoneyClickPosition == nClickPosition) {//클릭한 리스트가 이미 클릭 된 리스트면 포지션 초기화
					mAdapterTeSimpleSetup.setMessageView(-1);
					nListTmoneyClickPosition = -1;
				} else {
					mAdapterTeSimpleSetup.setMessageView(nClickPosition);
					nListTmoneyClickPosition = nClickPosition;
				}
				mAdapterTeSimpleSetup.notifyDataSetChanged();
				
			} else if(view.getId() == R.id.btnSimpleSetupSendInputLowLimitAmount) {//하한선 설정 
				
				// Keeps the button from the tapped row's view so that OnItemLowerMoney can write
				// the chosen label into it.
				btnSimpleSetupSendInputLowLimitAmount = (Button)convertView.findViewById(R.id.btnSimpleSetupSendInputLowLimitAmount);
				
				dialogsinglechoice = new TmoneyDialogSinglechoice(	getActivity(),	
						mRes.getStringArray(R.array.te_simple_setup_lower_money),
					OnItemLowerMoney);
				dialogsinglechoice.show();
				
			} else if(view.getId() == R.id.btnSimpleSetupSendInputAmount) {//충전 금액 설정  
				// Same for the charge amount: OnItemTeMoney later writes into this button.
				btnSimpleSetupSendInputAmount = (Button)convertView.findViewById(R.id.btnSimpleSetupSendInputAmount);
				
				dialogsinglechoice = new TmoneyDialogSinglechoice(	getActivity(),	
						mRes.getStringArray(R.array.te_simple_setup_te_money),	
					OnItemTeMoney);
				dialogsinglechoice.show();
				
			} else if(view.getId() == R.id.btnSimpleSetupSendInputReject) {//설정 거부
				showRejectDialog();
				
			} else if(view.getId() == R.id.btnSimpleSetupSendInputAccept) {//설정 하기  
				showAcceptDialog();
				
			} else if(view.getId() == R.id.btnSimpleSetupSendNormalCancel) {//요청 철회
				showReqCancelDialog();
				
			} else if(view.getId() == R.id.btnSimpleSetupSendNormalTerminate) {//등록 종료
				showTerminateDialog();
				
			} else if(view.getId() == R.id.btnSimpleSetupSendNormalSendPoint) {//포인트 보내기
				// 본인에게 포인트 보내기 방어
				if(mTmoneyData.isMyTelNumber(mSimpleSetupKingData.getReceiveMemberTelNo())) {
					TEtc TEtc = com.fenlera.component.TEtc.getInstance();
					String message = mRes.getString(R.string.toast_msg_err_50_14);
					TEtc.ToastShow(getActivity().getApplicationContext(), message);
				} else {
					mainActivity.setGiftSendViewPhoneNumberSetting(mSimpleSetupKingData.getReceiveMemberTelNo());
				}
				
			} else if(view.getId() == R.id.btnSimpleSetupSendInputApproveHelp) {//승인 안내정보 도움말 표시 
				// Only one help dialog at a time: further taps do nothing while it is open,
				// because dialogCloseListener is the only place that clears the field.
				if(mApproveMethodHelpDialog == null) {
					mApproveMethodHelpDialog = new GiftSimpleSetupApproveMethodHelpDialog(getActivity(), dialogCloseListener);
					mApproveMethodHelpDialog.setCanceledOnTouchOutside(false);
					mApproveMethodHelpDialog.show();
				}
			}
		}
	};
	
	private OnClickListener dialogCloseListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
                // Clearing the field after dismissing lets the next help tap create a fresh
                // dialog.
                mApproveMethodHelpDialog.dismiss();
                mApproveMethodHelpDialog = null;
        }
	};
	
	/**
	* 월 한도 설정 리스너
	*/
	TextWatcher mMonthLimitAmountWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Runs only while the month-limit field has focus, because the focus listener adds the
			// watcher on focus gain and removes it on focus loss.
			LogHelper.d(TAG, "#### afterTextChanged " + s.toString());
			// Keeps mMonthLimitAmount in step with each edit, using the digits-only text parsed by
			// Utils.getParseInt.
			String money = Utils.removeCharExceptNumber(s.toString());
			mMonthLimitAmount = Utils.getParseInt(money);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			LogHelper.d(TAG, "#### beforeTextChanged " + s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	};
	
	/**
	 * Month-limit bounds; the minimum also sets the step to which valid amounts are rounded down.
	 */
	private int GIFT_AMOUNT_MAX = 1000000;
	private final int GIFT_AMOUNT_MIN = 10000;
	
	OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int amountSubval;
			
			LogHelper.d(TAG, "::onFocusChange view id = " + v.getId());
			EditText etMonthLimitAmount;
			// Only EditText views may be given this listener, because the cast would fail for any
			// other view.
			etMonthLimitAmount = (EditText) v;
			
			//월한도설정 입력
			if(hasFocus) {
				LogHelper.d(TAG, "#### onFocusChange mMonthLimitAmount true = " + mMonthLimitAmount);
				// The watcher is attached before setText, so the echoed value is parsed back into
				// the same number.
				etMonthLimitAmount.addTextChangedListener(mMonthLimitAmountWatcher);
				if(mMonthLimitAmount > 0) {
					etMonthLimitAmount.setText(String.valueOf(mMonthLimitAmount));
					etMonthLimitAmount.setSelection(etMonthLimitAmount.getText().length());
				}
				//최대 7자리 입력
				etMonthLimitAmount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
				etMonthLimitAmount.setSelection(etMonthLimitAmount.getText().toString().length());
			} else {
				LogHelper.d(TAG, "#### onFocusChange mMonthLimitAmount false = " + mMonthLimitAmount);
				// The watcher is removed before the formatted text is written, so the display text
				// is not parsed back into mMonthLimitAmount.
				etMonthLimitAmount.removeTextChangedListener(mMonthLimitAmountWatcher);
				if(mMonthLimitAmount < GIFT_AMOUNT_MIN) {
					//최소 금액을 넘지 못했을 때.
					mMonthLimitAmount = GIFT_AMOUNT_MIN;
					TEtc TEtc = com.fenlera.component.TEtc.getInstance();
					String message = mRes.getString(R.string.toast_msg_err_53_00, MoneyHelper.getKorUnit(mMonthLimitAmount));
					TEtc.ToastShow(getActivity(), message);
				} else if(mMonthLimitAmount > GIFT_AMOUNT_MAX) {
					//최대 금액을 넘었을 때.
					mMonthLimitAmount = GIFT_AMOUNT_MAX;
					TEtc TEtc = com.fenlera.component.TEtc.getInstance();
					String message = mRes.getString(R.string.toast_msg_err_53_01, MoneyHelper.getKorUnit(mMonthLimitAmount));
					TEtc.ToastShow(getActivity(), message);
				} else {
					// In-range values are floored to the step. For example, 35500 gives a
					// remainder of 5500 and becomes 30000; 1000000 is left as it is.
					amountSubval = mMonthLimitAmount % GIFT_AMOUNT_MIN;
					//만원 단위로 내림
					mMonthLimitAmount = mMonthLimitAmount - amountSubval; 
				}
				// The field shows the formatted amount while unfocused and the raw digits again on
				// the next focus gain.
				etMonthLimitAmount.setText(MoneyHelper.getKorUnit(mMonthLimitAmount));
			}
		}
	};
	
	/**
	* 충전 금액 설정 다이얼로그로 부터 전달 받은 값 세팅. 
	*/
	private OnItemClickListener OnItemTeMoney = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int index, long id) {
			
			dialogsinglechoice.dismiss();
			
			// The picked label is reduced to its digits and parsed, so the value always comes from
			// the array item's text.
			String message = (String)av.getItemAtPosition(index);
			String money = Utils.removeCharExceptNumber(message);
			mSetupAmount = Utils.getParseInt(money);
			btnSimpleSetupSendInputAmount.setText(MoneyHelper.getKorUnit(mSetupAmount));
		}
	};
	
	/**
	* 충전 하한 금액 설정 다이얼로그로 부터 전달 받은 값 세팅. 
	*/
	private OnItemClickListener OnItemLowerMoney = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int index, long id) {
			
			dialogsinglechoice.dismiss();
			
			// Same parsing for the low-limit choice. btnSimpleSetupSendInputLowLimitAmount was set
			// when the picker opened, so the label goes to that row's button.
			String msg = (String)av.getItemAtPosition(index);
			String money = Utils.removeCharExceptNumber(msg);
			mLowLimitAmount = Utils.getParseInt(money);
			btnSimpleSetupSendInputLowLimitAmount.setText(MoneyHelper.getKorUnit(mLowLimitAmount));
		}
	};
	
	/*승인방식*/
    private OnCheckedChangeListener mOnCheckedChangeListener = new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                    
                    // The automatic choice sets "10" and the manual choice sets "20"; any other id
                    // leaves the previous code unchanged.
                    if(id == R.id.rbSimpleSetupSendInputApproveAuto) {
                            mApproveCode = "10";
                    } else if(id == R.id.rbSimpleSetupSendInputApproveManual) {
                            mApproveCode = "20";
                    }
            }
    };

	/**
	 * Called when the terminate sync finishes. It dismisses the sync's loader and sends the stored
	 * 1090 code, which goes out with zero amounts and the row's own approval method.
	 */
	@Override
	public void OnSimpleSetupTerminateSyncDone() {
		//로딩바 종료
		if(mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		
		requestSimpleSetupSendChangeStatus(mReqStatusCode);
	}
}
