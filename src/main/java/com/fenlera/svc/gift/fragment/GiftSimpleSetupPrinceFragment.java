/*
 * Shows the receiving side of one simple setup record and lets the user answer or change it. Once
 * the host activity exists, a list request filtered to status codes 1010, 1030 and 1050 goes out
 * through SimpleSetupInfoInterface. Its A000070 result fills the text views from the first record
 * and reveals the button group that matches its status. Each status button (accept, reject, cancel
 * request, pause, terminate) opens a two-button TmoneyDialog that first stores the target status
 * in mReqStatusCode; confirming sends a change request, and its A000030 result is routed by that
 * stored code. Terminate first runs SimpleSetupTerminateSync and sends the status change only from
 * the sync's done callback, while a non-cancelable progress dialog covers each request until a
 * callback dismisses it.
 */
package com.fenlera.svc.gift.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.content.SimpleSetupTerminateSync;
import com.fenlera.content.SimpleSetupTerminateSync.OnSimpleSetupTerminateSyncListener;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.content.instance.SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.utils.ContactsUtil;

/**
 * The fragment is the click handler for its buttons and the listener for both the info interface
 * and the terminate sync, so every network answer comes back into this one object and its shared
 * fields.
 */
public class GiftSimpleSetupPrinceFragment extends TmoneyFragment implements OnClickListener, OnSimpleSetupInfoInterfaceListener, OnSimpleSetupTerminateSyncListener{
	private final String TAG = this.getClass().getSimpleName();
	View mView;
	
	/**
	 * Host activity, cast in onActivityCreated; the cast throws ClassCastException if the fragment
	 * is attached to any other activity type.
	 */
	GiftMainActivity mainActivity;
	
	/**
	 * Target status of the pending action. It is set when a confirm dialog opens and cleared when
	 * that dialog's cancel button is pressed. It is read again when the A000030 result or the
	 * terminate sync callback arrives, so it must keep its value until then.
	 */
	String mReqStatusCode = null;
	
	TextView tvSimpleSetupReceiveStatus;
	ImageView ivSimpleSetupReceiveStatus;
	ImageView ivSimpleSetupReceiveStatusIcon;

	Button btnSimpleSetupReceiveTeminate;
	Button btnSimpleSetupReceivePause;
	Button btnSimpleSetupReceiveReject;
	Button btnSimpleSetupReceiveAccept;
	Button btnSimpleSetupReceiveReqCancel;
	Button btnSimpleSetupReceiveSendPoint;
	
	TextView tvSimpleSetupSender;
	TextView tvSimpleSetupReceiveLowLimitAmount;
	TextView tvSimpleSetupReceiveAmount;
	TextView tvSimpleSetupReceiveMonthLimitAmount;
	TextView tvSimpleSetupReceiveApproveMethod;
	TextView tvSimpleSetupReceiveServiceStartDate;

	/**
	 * Three button groups whose visibility is chosen by status code in
	 * onReceivedSimpleSetupInfoResult; all of them start hidden until the first list result.
	 */
	LinearLayout llSimpleSetupReceiveOnGoingButton;
	LinearLayout llSimpleSetupReceiveResWaitingButton;
	LinearLayout llSimpleSetupReceiveReqWaitingButton;
	
	// Progress dialog
	private TmoneyProgressDialog mTmoneyProgress;
	/**
	 * One dialog reference shared by all dialogs; each listener dismisses whatever dialog is
	 * stored here when its button is pressed.
	 */
	private TmoneyDialog mTmoneyDialog;
	
	/**
	 * First record of the last successful list result. It is set only when the list is non-empty
	 * and is read by the action buttons and request builders, which take its sequence, type,
	 * status, card and phone fields.
	 */
	SimpleSetupInfoResultData mSimpleSetupPrinceData;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mainActivity = (GiftMainActivity) getActivity();
		mainActivity.setButtonClick(true);
		requestSimpleSetupReceiveList();
		// Fonts are applied here, after onCreateView has run, so the inflated fragment views under
		// the content root are included.
		AppManager.getInstance(getActivity()).setFont((ViewGroup) getActivity().findViewById(android.R.id.content));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the container passed in supplies no layout
		// parameters.
		mView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gift_simple_setup_prince_fragment, null);
		
    	// The progress dialog is non-cancelable, so it goes away only when a result, error or
    	// sync-done callback dismisses it.
    	mTmoneyProgress = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.indicator_loading));
    	mTmoneyProgress.setCancelable(false);
		
		ivSimpleSetupReceiveStatus = (ImageView) mView.findViewById(R.id.ivSimpleSetupReceiveStatus);
		tvSimpleSetupReceiveStatus = (TextView) mView.findViewById(R.id.tvSimpleSetupReceiveStatus);
		ivSimpleSetupReceiveStatusIcon = (ImageView) mView.findViewById(R.id.ivSimpleSetupReceiveStatusIcon);

		btnSimpleSetupReceivePause = (Button) mView.findViewById(R.id.btnSimpleSetupReceivePause);
		btnSimpleSetupReceivePause.setOnClickListener(this);
		// The pause button starts hidden and is shown only for records in status 1030 or 1050.
		btnSimpleSetupReceivePause.setVisibility(View.GONE);
		
		btnSimpleSetupReceiveTeminate = (Button) mView.findViewById(R.id.btnSimpleSetupReceiveTeminate);
		btnSimpleSetupReceiveTeminate.setOnClickListener(this);
		
		btnSimpleSetupReceiveSendPoint = (Button) mView.findViewById(R.id.btnSimpleSetupReceiveSendPoint);
		btnSimpleSetupReceiveSendPoint.setOnClickListener(this);

		// Smaller button text on narrow screens
		int nWidth = getActivity().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		// For example, a 480-pixel-wide display gets 12 sp text on the send point button, while
		// 720 pixels or wider keeps the size from the layout.
		if(nWidth < 720){
			btnSimpleSetupReceiveSendPoint.setTextSize(12);
		}
		
		btnSimpleSetupReceiveReqCancel = (Button) mView.findViewById(R.id.btnSimpleSetupReceiveReqCancel);
		btnSimpleSetupReceiveReqCancel.setOnClickListener(this);

		btnSimpleSetupReceiveReject = (Button) mView.findViewById(R.id.btnSimpleSetupReceiveReject);
		btnSimpleSetupReceiveReject.setOnClickListener(this);

		btnSimpleSetupReceiveAccept = (Button) mView.findViewById(R.id.btnSimpleSetupReceiveAccept);
		btnSimpleSetupReceiveAccept.setOnClickListener(this);
		
		tvSimpleSetupSender = (TextView) mView.findViewById(R.id.tvSimpleSetupSender);
		tvSimpleSetupReceiveLowLimitAmount = (TextView) mView.findViewById(R.id.tvSimpleSetupReceiveLowLimitAmount);
		tvSimpleSetupReceiveAmount = (TextView) mView.findViewById(R.id.tvSimpleSetupReceiveAmount);
		tvSimpleSetupReceiveMonthLimitAmount = (TextView) mView.findViewById(R.id.tvSimpleSetupReceiveMonthLimitAmount);
		tvSimpleSetupReceiveApproveMethod = (TextView) mView.findViewById(R.id.tvSimpleSetupReceiveApproveMethod);
		tvSimpleSetupReceiveServiceStartDate = (TextView) mView.findViewById(R.id.tvSimpleSetupReceiveServiceStartDate);

		llSimpleSetupReceiveOnGoingButton = (LinearLayout) mView.findViewById(R.id.llSimpleSetupReceiveOnGoingButton);
		llSimpleSetupReceiveResWaitingButton = (LinearLayout) mView.findViewById(R.id.llSimpleSetupReceiveResWaitingButton);
		llSimpleSetupReceiveReqWaitingButton = (LinearLayout) mView.findViewById(R.id.llSimpleSetupReceiveReqWaitingButton);

		llSimpleSetupReceiveOnGoingButton.setVisibility(View.GONE);
		llSimpleSetupReceiveResWaitingButton.setVisibility(View.GONE);
		llSimpleSetupReceiveReqWaitingButton.setVisibility(View.GONE);
		
		return mView;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped whenever KeyboardHelper.isClickOneTime() returns false.
		if (!KeyboardHelper.isClickOneTime())
			return;
		
		if (v.getId() == R.id.btnSimpleSetupReceivePause) {
			showPauseDialog();
		} else if (v.getId() == R.id.btnSimpleSetupReceiveTeminate) {
			showTerminateDialog();
		} else if (v.getId() == R.id.btnSimpleSetupReceiveReject) {
			showRejectDialog();
		} else if (v.getId() == R.id.btnSimpleSetupReceiveAccept) {
			showAcceptDialog();
		} else if (v.getId() == R.id.btnSimpleSetupReceiveReqCancel) {
			showReqCancelDialog();
		} else if (v.getId() == R.id.btnSimpleSetupReceiveSendPoint) {
			// The member's stored point string is converted to an int. Only a positive balance
			// passes the sender's phone number to the activity; zero or less shows a one-button
			// info dialog instead.
			int userPoint = MoneyHelper.getPointInt(MemberData.getInstance(getActivity()).getMemberPoint());
			if (userPoint > 0) {
				LogHelper.d(TAG, "::btnSimpleSetupReceiveSendPoint");
				mainActivity.setGiftSendViewPhoneNumberSetting(mSimpleSetupPrinceData.getSendMemberTelNo());
			} else {
				OnClickListener oneButtonListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						mTmoneyDialog.dismiss();
					}
				};
				
		    	mTmoneyDialog = new TmoneyDialog(getActivity(), mRes.getString(R.string.msg_info_53_20), oneButtonListener, mRes.getString(R.string.btn_check));
		    	mTmoneyDialog.setCanceledOnTouchOutside(false);
		    	mTmoneyDialog.show();
			}
		}
	}
	
	/**
	 * One-button result dialog. bGoTab picks what happens after dismissal: true calls
	 * acceptSetupStatus on the activity, false calls getMySimpleSetupStatus.
	 */
	private void showSuccessDialog(String Msg, final boolean bGoTab) {
		OnClickListener oneButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				if (bGoTab) {
					mainActivity.acceptSetupStatus();
				} else {
					mainActivity.getMySimpleSetupStatus();
				}
			}
		};
		
    	mTmoneyDialog = new TmoneyDialog(getActivity(), Msg, oneButtonListener, mRes.getString(R.string.btn_check));
    	mTmoneyDialog.setCanceledOnTouchOutside(false);
    	mTmoneyDialog.show();
	}
	
	/**
	 * One-button error dialog; a null message is replaced with the generic server-failure text, so
	 * callers may pass the raw error message as received.
	 */
	private void showFailDialog(String Msg) {
		OnClickListener oneButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
			}
		};
		
		if (Msg == null) {
			Msg = mRes.getString(R.string.msg_err_network_server_failure_callcenter);
		}
		
    	mTmoneyDialog = new TmoneyDialog(getActivity(), Msg, oneButtonListener, mRes.getString(R.string.btn_check));
    	mTmoneyDialog.setCanceledOnTouchOutside(false);
    	mTmoneyDialog.show();
	}
	
	/**
	 * Accepting stores target 1030. The dialog text includes the contact name looked up for the
	 * sender's phone number.
	 */
	private void showAcceptDialog() {
		OnClickListener cancelButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mReqStatusCode = null;
			}
		};
		
		OnClickListener confirmButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				// The code is read when the button is pressed, not when the dialog was built, so
				// whatever mReqStatusCode holds at that moment is sent.
				requestSimpleSetupReceiveChangeStatus(mReqStatusCode);
			}
		};
		
		mReqStatusCode = "1030";
		
    	mTmoneyDialog = new TmoneyDialog(getActivity(), mRes.getString(R.string.msg_info_53_02, ContactsUtil.getInstance(getActivity().getApplicationContext()).getContactName(mSimpleSetupPrinceData.getSendMemberTelNo())), 
    			cancelButtonListener, confirmButtonListener, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_check));
    	mTmoneyDialog.setCanceledOnTouchOutside(false);
    	mTmoneyDialog.show();
	}

	private void showRejectDialog() {
		OnClickListener cancelButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mReqStatusCode = null;
			}
		};
		
		OnClickListener confirmButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				requestSimpleSetupReceiveChangeStatus(mReqStatusCode);
			}
		};
		// Rejecting stores target 1040. Its A000030 result shows a success dialog whose dismissal
		// calls getMySimpleSetupStatus.
		mReqStatusCode = "1040";
    	mTmoneyDialog = new TmoneyDialog(getActivity(), mRes.getString(R.string.msg_info_53_04, ContactsUtil.getInstance(getActivity().getApplicationContext()).getContactName(mSimpleSetupPrinceData.getSendMemberTelNo())), 
    			cancelButtonListener, confirmButtonListener, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_check));
    	mTmoneyDialog.setCanceledOnTouchOutside(false);
    	mTmoneyDialog.show();
	}


	/**
	 * Toggles between pause and resume using the record's current status. From 1050 it shows the
	 * resume text and targets 1030; from any other status it targets 1050.
	 */
	private void showPauseDialog() {
		OnClickListener cancelButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mReqStatusCode = null;
			}
		};
		
		OnClickListener confirmButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				// requestSimpleSetupReceivePause works out the same target from the record instead
				// of reading mReqStatusCode, but mReqStatusCode is still needed later to choose
				// the toast in the result handler.
				requestSimpleSetupReceivePause();
			}
		};

		String strMsg;
		if (mSimpleSetupPrinceData.getSimpleSetupStatusCode().equals("1050")) {
			strMsg = mRes.getString(R.string.msg_info_53_10);
			mReqStatusCode = "1030"; 
		} else {
			strMsg = mRes.getString(R.string.msg_info_53_08);
			mReqStatusCode = "1050";
		}
		
    	mTmoneyDialog = new TmoneyDialog(getActivity(), strMsg, 
    			cancelButtonListener, confirmButtonListener, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_check));
    	mTmoneyDialog.setCanceledOnTouchOutside(false);
    	mTmoneyDialog.show();
	}


	/**
	 * Terminate stores 1090, but its confirm button starts the terminate sync first. The status
	 * change itself is sent from OnSimpleSetupTerminateSyncDone using the stored 1090.
	 */
	private void showTerminateDialog() {
		OnClickListener cancelButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mReqStatusCode = null;
			}
		};
		
		OnClickListener confirmButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				requestSimpleSetupTerminateSync();
			}
		};
		mReqStatusCode = "1090";
    	mTmoneyDialog = new TmoneyDialog(getActivity(), mRes.getString(R.string.msg_info_53_12), 
    			cancelButtonListener, confirmButtonListener, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_check));
    	mTmoneyDialog.setCanceledOnTouchOutside(false);
    	mTmoneyDialog.show();

	}
	
	/**
	 * Requests the records for this device's card and phone number, passing the wanted statuses as
	 * one comma-separated string. The answer arrives in onReceivedSimpleSetupInfoResult under
	 * command A000070.
	 */
	private void requestSimpleSetupReceiveList() {
		SimpleSetupInfoRequestData reqData = new SimpleSetupInfoRequestData();
		reqData.setReceiveMemberCardNo(TmoneyData.getInstance(getActivity()).getCardNumber());
		reqData.setReceiveMemberTelNo(TmoneyData.getInstance(getActivity()).getTelNumber());
		reqData.setSimpleSetupStatusCode("1010,1030,1050");
		
		SimpleSetupInfoInterface mInterface = new SimpleSetupInfoInterface(getActivity(), this);
		mInterface.requestSimpleSetupListForPrince(reqData);
		
		// Progress is shown only after the request has started, and the null check lets the
		// request go ahead even without a dialog.
		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
			mTmoneyProgress.setText(mRes.getString(R.string.indicator_loading));
		}
	}
	
	/**
	 * Builds a status change from the loaded record's sequence, type and sender fields, but takes
	 * the receiver's card and phone from local TmoneyData. The answer comes back as command
	 * A000030.
	 */
	private void requestSimpleSetupReceiveChangeStatus(String reqStatus) {
		SimpleSetupInfoRequestData reqData = new SimpleSetupInfoRequestData();
		reqData.setSimpleSetupSeq(mSimpleSetupPrinceData.getSimpleSetupSeq());
		reqData.setSimpleSetupTypeCode(mSimpleSetupPrinceData.getSimpleSetupTypeCode());
		reqData.setSendMemberCardNo(mSimpleSetupPrinceData.getSendMemberCardNo());
		reqData.setSendMemberTelNo(mSimpleSetupPrinceData.getSendMemberTelNo());
		reqData.setReceiveMemberCardNo(TmoneyData.getInstance(getActivity()).getCardNumber());
		reqData.setReceiveMemberTelNo(TmoneyData.getInstance(getActivity()).getTelNumber());
		
		reqData.setSimpleSetupStatusCode(reqStatus);
		
		SimpleSetupInfoInterface mInterface = new SimpleSetupInfoInterface(getActivity(), this);
		mInterface.requestChangeStatus4Prince(reqData);
		
		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
			mTmoneyProgress.setText(mRes.getString(R.string.indicator_loading));
		}
	}
	
	/**
	 * Unlike the generic change request, every member field here comes from the loaded record,
	 * including the receiver's card and phone.
	 */
	private void requestSimpleSetupReceivePause() {
		SimpleSetupInfoRequestData reqData = new SimpleSetupInfoRequestData();
		reqData.setSimpleSetupSeq(mSimpleSetupPrinceData.getSimpleSetupSeq());
		reqData.setSimpleSetupTypeCode(mSimpleSetupPrinceData.getSimpleSetupTypeCode());
		reqData.setSendMemberCardNo(mSimpleSetupPrinceData.getSendMemberCardNo());
		reqData.setSendMemberTelNo(mSimpleSetupPrinceData.getSendMemberTelNo());
		reqData.setReceiveMemberCardNo(mSimpleSetupPrinceData.getReceiveMemberCardNo());
		reqData.setReceiveMemberTelNo(mSimpleSetupPrinceData.getReceiveMemberTelNo());

		// Example: a record at 1030 is sent as 1050, and a record at 1050 is sent back as 1030.
		if (mSimpleSetupPrinceData.getSimpleSetupStatusCode().equals("1050")) {
			reqData.setSimpleSetupStatusCode("1030");
		} else {
			reqData.setSimpleSetupStatusCode("1050");
		}
		
		SimpleSetupInfoInterface mInterface = new SimpleSetupInfoInterface(getActivity(), this);
		mInterface.requestChangeStatus4Prince(reqData);
		
		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
			mTmoneyProgress.setText(mRes.getString(R.string.indicator_loading));
		}
	}

	/**
	 * Hands the whole loaded record and the application context to the sync; completion is
	 * reported through OnSimpleSetupTerminateSyncDone.
	 */
	private void requestSimpleSetupTerminateSync() {
		SimpleSetupTerminateSync mTerminate = new SimpleSetupTerminateSync(getActivity().getApplicationContext(), this);
		mTerminate.startSyncForPrince(mSimpleSetupPrinceData);

		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
			mTmoneyProgress.setText(mRes.getString(R.string.indicator_loading));
		}
	}

	@Override
	public void onReceivedSimpleSetupInfoError(String errorCode, String message, String command) {
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		showFailDialog(message);
		mainActivity.setButtonClick(false);
	}

	@Override
	public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult result) {
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		
		// Results are routed by command: A000070 is the list answer, A000030 the status-change
		// answer, and any other command is ignored.
		if (result.getCommand().equals("A000070")) {
			if (result.getResultCode().equals("0000")) {
				// An empty list leaves the fields, the button groups and the stored record as they
				// were.
				if (result.getResultListCount() > 0) {
					SimpleSetupInfoResultData data = result.getResultList().get(0);
					mSimpleSetupPrinceData = data;
					tvSimpleSetupSender.setText(mRes.getString(R.string.gift_simple_setup_from, ContactsUtil.getInstance(getActivity().getApplicationContext()).getContactName(data.getSendMemberTelNo())));
					tvSimpleSetupReceiveLowLimitAmount.setText(MoneyHelper.getKorUnit(data.getLowLimitSetupAmount()));
					tvSimpleSetupReceiveAmount.setText(MoneyHelper.getKorUnit(data.getSetupAmount()));
					tvSimpleSetupReceiveMonthLimitAmount.setText(MoneyHelper.getKorUnit(data.getMonthLimitSetupAmount()));
					// The service start date goes through DateTimeHelper.date with "." as the
					// separator.
					tvSimpleSetupReceiveServiceStartDate.setText(DateTimeHelper.date(data.getServiceStartDate(), "."));
					
					// All groups are hidden first, so after a reload only the group chosen below
					// stays visible.
					llSimpleSetupReceiveResWaitingButton.setVisibility(View.GONE);
					llSimpleSetupReceiveReqWaitingButton.setVisibility(View.GONE);
					llSimpleSetupReceiveOnGoingButton.setVisibility(View.GONE);
					
					// Approval method "10" shows the auto label and any other non-null code the
					// manual label; null leaves the previous text in place.
					if (data.getApproveMethodCode() != null) {
						if (data.getApproveMethodCode().equals("10")) {
							tvSimpleSetupReceiveApproveMethod.setText(mRes.getString(R.string.gift_simple_setup_approve_auto));
						} else {
							tvSimpleSetupReceiveApproveMethod.setText(mRes.getString(R.string.gift_simple_setup_approve_manual));
						}
					}
					String statusCode = data.getSimpleSetupStatusCode();
					// Only 1010, 1030 and 1050 pick a button group and status image. 1020, 1040,
					// 1090 and unknown codes leave all three groups hidden.
					if (statusCode.equals("1010")) {
						// For a 1010 record the type code picks the group. Type 10 shows the
						// ResWaiting group with the accept-selection text, and type 20 shows the
						// ReqWaiting group with the waiting text. Any other or null type shows
						// neither group but still gets the waiting icon.
						String setType = data.getSimpleSetupTypeCode();
						if (setType != null) {
							if (setType.equals("10")) {
								llSimpleSetupReceiveResWaitingButton.setVisibility(View.VISIBLE);
								tvSimpleSetupReceiveStatus.setText(mRes.getString(R.string.gift_simple_setup_receive_sel_accept));
								ivSimpleSetupReceiveStatus.setImageResource(R.drawable.ic_simple_setting_select);
							} else if(setType.equals("20")){
								llSimpleSetupReceiveReqWaitingButton.setVisibility(View.VISIBLE);
								tvSimpleSetupReceiveStatus.setText(mRes.getString(R.string.gift_simple_setup_receive_waiting));
								ivSimpleSetupReceiveStatus.setImageResource(R.drawable.ic_simple_setting_wait);
							}
						}
						ivSimpleSetupReceiveStatusIcon.setImageResource(R.drawable.ic_waiting);
						btnSimpleSetupReceivePause.setVisibility(View.GONE);
					} else if (statusCode.equals("1020")) {
						
					} else if (statusCode.equals("1030")) {
						// 1030 and 1050 share the ongoing group. They differ in status text,
						// images and the pause button label, which reads pause for 1030 and resume
						// for 1050.
						llSimpleSetupReceiveOnGoingButton.setVisibility(View.VISIBLE);
						tvSimpleSetupReceiveStatus.setText(mRes.getString(R.string.gift_simple_setup_receive_ongoing));
						ivSimpleSetupReceiveStatus.setImageResource(R.drawable.ic_simple_setting_ing);
						btnSimpleSetupReceivePause.setVisibility(View.VISIBLE);
						btnSimpleSetupReceivePause.setText(R.string.gift_simple_setup_pause);
						ivSimpleSetupReceiveStatusIcon.setImageResource(R.drawable.ic_ing);
					} else if (statusCode.equals("1040")) {;
					} else if (statusCode.equals("1050")) {
						llSimpleSetupReceiveOnGoingButton.setVisibility(View.VISIBLE);
						tvSimpleSetupReceiveStatus.setText(mRes.getString(R.string.gift_simple_setup_pause));
						ivSimpleSetupReceiveStatus.setImageResource(R.drawable.ic_simple_setting_pause);
						btnSimpleSetupReceivePause.setVisibility(View.VISIBLE);
						btnSimpleSetupReceivePause.setText(R.string.gift_simple_setup_resume);
						ivSimpleSetupReceiveStatusIcon.setImageResource(R.drawable.ic_pause);
					} else if (statusCode.equals("1090")) {;
					}
					
				}

			} else {
				showFailDialog(mRes.getString(R.string.msg_err_network_server_failure_callcenter));
			}
			
			// Runs whether or not the result code was 0000.
			mainActivity.setButtonClick(false);
			
		} else if (result.getCommand().equals("A000070")) {
			
		} else if (result.getCommand().equals("A000030")) {
			// The stored record still holds the status from the last list load, so together with
			// mReqStatusCode it identifies the transition. Example: accepting a 1010 record
			// (target 1030) shows the success dialog that leads to acceptSetupStatus, while
			// resuming a 1050 record (also target 1030) shows a toast and reloads the list.
			if (mReqStatusCode.equals("1030")) {
				if (mSimpleSetupPrinceData.getSimpleSetupStatusCode().equals("1010")) {
					showSuccessDialog(mRes.getString(R.string.msg_info_53_03), true);
				} else if (mSimpleSetupPrinceData.getSimpleSetupStatusCode().equals("1050")) {
					TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_53_11));
					requestSimpleSetupReceiveList();
				}
			} else if (mReqStatusCode.equals("1090")) {
				// After a terminate, the activity re-reads the user's setup status instead of this
				// fragment reloading its own list.
				TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_53_13));
				mainActivity.getMySimpleSetupStatus();
			} else if (mReqStatusCode.equals("1050")) {
				// Pausing (target 1050) keeps the user here and reloads the list, which then shows
				// the paused layout with the resume label.
				TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_53_09));
				requestSimpleSetupReceiveList();
			} else if (mReqStatusCode.equals("1040")) {
				// Reject and request-cancel both end in a success dialog whose dismissal calls
				// getMySimpleSetupStatus.
				showSuccessDialog(mRes.getString(R.string.msg_info_53_05), false);
			} else if (mReqStatusCode.equals("1020")) {
				showSuccessDialog(mRes.getString(R.string.msg_info_53_07), false);
			}
		}
	}

	/**
	 * Request cancel stores target 1020 and, on confirm, sends it through the generic
	 * change-status request.
	 */
	private void showReqCancelDialog() {
		OnClickListener cancelButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mReqStatusCode = null;
			}
		};
		
		OnClickListener confirmButtonListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				requestSimpleSetupReceiveChangeStatus(mReqStatusCode);
			}
		};
		
		mReqStatusCode = "1020";
		
    	mTmoneyDialog = new TmoneyDialog(getActivity(), mRes.getString(R.string.msg_info_53_06), 
    			cancelButtonListener, confirmButtonListener, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_check));
    	mTmoneyDialog.setCanceledOnTouchOutside(false);
    	mTmoneyDialog.show();
	}

	@Override
	public void OnSimpleSetupTerminateSyncDone() {
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		requestSimpleSetupReceiveChangeStatus(mReqStatusCode);
	}
}
