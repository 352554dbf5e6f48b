/*
 * Runs a chain of asynchronous server requests that refreshes member and simple-setup data, then
 * reports one outcome to the listener given to start(). Each step's callback decides the next
 * request: the affiliate card check leads to a member query or a simple-setup status query, the
 * status selects a sender-side or receiver-side list, and list items drive execution-list
 * requests. Every branch of the simple-setup part ends in a point gift count request, whose result
 * and error both report success, while affiliate card and member errors report failure. State
 * between callbacks lives in fields, including the sender list and the index of its next entry.
 */
package com.fenlera.content;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.content.instance.AffiliateCardInfoInterface;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dto.AffiliateCardInfoRequestData;
import com.fenlera.dto.AffiliateCardInfoResult;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;

import java.util.ArrayList;

public class MemberInfoCheck implements MemberInfoInterface.OnMemberInfoInterfaceListener, 
	SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener, PointInterface.OnPointInterfaceListener {
	private final String TAG = MemberInfoCheck.class.getSimpleName();
	private TmoneyData mTmoneyData;
	private SimpleSetupData mSimpleSetupData;
	/**
	 * Set by start() and read by the callbacks that end the chain.
	 */
	private OnMemberInfoCheckCheckListener mOnMemberInfoCheckCheckListener;
	private Context mContext;
	/**
	 * Sender-side entries saved from the A000060 result; mKingListCount is the index of the next
	 * entry to request, so the two walk the list one response at a time.
	 */
	private ArrayList<SimpleSetupInfoResultData> mSimpleSetupKingList;
	private int mKingListCount = 0;
	
	public MemberInfoCheck(Context context) {
		mContext = context;
		mTmoneyData = TmoneyData.getInstance(mContext);
		mSimpleSetupData = SimpleSetupData.getInstance(mContext);
        LogHelper.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>> mContext : " + mContext);
	}

	public interface OnMemberInfoCheckCheckListener {

		/**
		 * result is non-null only for the sleep case where slp_yn is "Y"; other failures pass null
		 * and carry the server code and message.
		 */
		public void OnMemberInfoCheckResultFail(MemberInfoResult result, String errorCode, String errorMessage);
		public void OnMemberInfoCheckResultSuccess();
	}
	
	/**
	 * The listener is stored before the first request goes out, so any callback can reach it.
	 */
	public void start(OnMemberInfoCheckCheckListener onMemberInfoCheckCheckListener) {
		mOnMemberInfoCheckCheckListener = onMemberInfoCheckCheckListener;
		findMemberId();
	}
	
	/**
	 * An empty affiliate card request starts the chain; its result is used only as a signal, and
	 * the stored member flag picks the next step.
	 */
	private void findMemberId() {
		AffiliateCardInfoRequestData data = new AffiliateCardInfoRequestData();
		AffiliateCardInfoInterface ami = new AffiliateCardInfoInterface(mContext, new AffiliateCardInfoInterface.OnAffiliateCardInfoInterfaceListener(){

			@Override
			public void onReceivedAffiliateCardError(String errorCode, String errorMessage) {
				LogHelper.d(TAG, ">>>onReceivedAffiliateCardError : " + errorMessage);
                if(mOnMemberInfoCheckCheckListener != null) {
                    mOnMemberInfoCheckCheckListener.OnMemberInfoCheckResultFail(null, errorCode, errorMessage);
                }
			}

			@Override
			public void onReceivedAffiliateCardInfoResult(AffiliateCardInfoResult result) {
				MemberData memberData = MemberData.getInstance(mContext);
				if(memberData.isMember()) {
					updateMemberInfo();
				} else {
					updateSimpleSetupInfo();
				}
			}
			
		});
		ami.requestCheckAffiliateCard(data);
	}
	
	private void updateMemberInfo() {
		MemberInfoRequestData data = new MemberInfoRequestData();
		MemberInfoInterface ui = new MemberInfoInterface(mContext, this);
		ui.requestCheckMemberQueryMember(data);
	}
	
	private void updateSimpleSetupInfo() {
		SimpleSetupInfoRequestData data = new SimpleSetupInfoRequestData();
		// The status query identifies the user by the card and phone number kept in TmoneyData.
		String cardNo = mTmoneyData.getCardNumber();
		String telNumber = mTmoneyData.getTelNumber();
		data.setMemberCardNo(cardNo);
		data.setMemberTelNo(telNumber);
		SimpleSetupInfoInterface ssii = new SimpleSetupInfoInterface(mContext, this);
		ssii.requestMyStatus(data);
	}
	
	
	@Override
	public void onReceivedMemberError(String errorCode, String errorMessage) {
		LogHelper.d(TAG, ">>>onReceivedMemberError : " + errorMessage);
        if(mOnMemberInfoCheckCheckListener != null) {
            mOnMemberInfoCheckCheckListener.OnMemberInfoCheckResultFail(null, errorCode, errorMessage);
        }
	}

	@Override
	public void onReceivedMemberInfoResult(MemberInfoResult result) {
		// Dispatches on the response's command code: M000100 repeats the member-or-simple-setup
		// choice, M100091 checks the sleep flag, and any other code is reported as a failure with
		// the server's code and message.
		String command = result.getCommand();
		if(command.equals("M000100")) {
			MemberData memberData = MemberData.getInstance(mContext);
			if(memberData.isMember()) {
				updateMemberInfo();
			} else {
				updateSimpleSetupInfo();
			}
		} else if(command.equals("M100091")) {
			String slpYn = result.getResultData().getSlp_yn();
            // A sleep flag of "Y" fails the check with the whole result; otherwise the
            // simple-setup status stored in SimpleSetupData picks the list to request.
            if(TextUtils.equals("Y", slpYn)){ // 슬립함
                mOnMemberInfoCheckCheckListener.OnMemberInfoCheckResultFail(result, result.getResultCode(), result.getResultMessage());
            }else{
                LogHelper.d(TAG, "requestSimpleSetupList : " + mSimpleSetupData.getMyStatus());
                requestSimpleSetupList(mSimpleSetupData.getMyStatus());
            }

		} else {
            if(mOnMemberInfoCheckCheckListener != null) {
                mOnMemberInfoCheckCheckListener.OnMemberInfoCheckResultFail(null, result.getResultCode(), result.getResultMessage());
            }
		}
	}

	private void requestSimpleSetupList(String sendRecvCode) {
		
		LogHelper.d(TAG, "::SimpleSetupInfoResult  SimpleSetupInfoInterface.CMD_MY_STATUS = " + sendRecvCode);
		// Code "10" requests the list where this user is the sender and "20" the list where the
		// user is the receiver, both filtered by status codes 1010, 1030 and 1050; any other code,
		// null included, skips the simple-setup part and reports success at once.
		if(TextUtils.equals(sendRecvCode, "10") || TextUtils.equals(sendRecvCode, "20")) {
			SimpleSetupInfoRequestData data = new SimpleSetupInfoRequestData();
			data.setSimpleSetupStatusCode("1010,1030,1050");
			SimpleSetupInfoInterface ssii = new SimpleSetupInfoInterface(mContext, this);
			if(TextUtils.equals(sendRecvCode, "10")) {
				data.setSendMemberCardNo(mTmoneyData.getCardNumber());
				data.setSendMemberTelNo(mTmoneyData.getTelNumber());
				ssii.requestSimpleSetupListForKing(data);
			} else {
				data.setReceiveMemberCardNo(mTmoneyData.getCardNumber());
				data.setReceiveMemberTelNo(mTmoneyData.getTelNumber());
				ssii.requestSimpleSetupListForPrince(data);
			}
		}else{
            if(mOnMemberInfoCheckCheckListener != null) {
                mOnMemberInfoCheckCheckListener.OnMemberInfoCheckResultSuccess();
            }
        }
	}

	@Override
	public void onReceivedSimpleSetupInfoError(String errorCode,
			String errorMessage, String command) {
		// Simple-setup errors don't fail the check; the chain moves on to the point gift count.
		requestPointGiftCount();
	}

	@Override
	public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult result) {
		LogHelper.d(TAG, "SimpleSetupInfoResult  ResultListCount2222 = " + result.getResultListCount());
		LogHelper.d(TAG, "SimpleSetupInfoResult  ResultList2222= " + result.getResultList());
		String command = result.getCommand();
		
		// A000120 carries the status code used to choose a list; with no result data the lists are
		// skipped.
		if(command.equals("A000120")) {
			SimpleSetupInfoResultData resultData = result.getResultData();
			if(resultData != null){
				String sendRecvCode = resultData.getSendRecvStatusCode();
				requestSimpleSetupList(sendRecvCode);
			}else{
				requestPointGiftCount();
			}
		} else if(command.equals("A000060")) {
			// A non-empty list is saved, and its entries are walked one by one with execution-list
			// requests for progress codes 1010 and 1015.
			if(result.getResultListCount() > 0) {
				mSimpleSetupKingList = result.getResultList();
				requestExcutionListForKing("1010,1015");
			} else {
				requestPointGiftCount();
			}
			
		} else if(command.equals("A000070")) {
			// The receiver side sends a single execution-list request, using the sequence stored
			// at index 0 in SimpleSetupData rather than the returned list.
			if(result.getResultListCount() > 0) {

				requestExcutionListForPrince("1020,1025");
				
			} else {
				requestPointGiftCount();
			}
			
		} else if(command.equals("A000100")) {
			// Each A000100 response requests the next saved sender entry: with two entries,
			// A000060 requests entry 0, the next A000100 requests entry 1, and the one after that
			// finds the list used up and moves to the point gift count.
			requestExcutionListForKing("1010,1015");
		} else if(command.equals("A000110")) {
			// When the stored gift-received count is zero or less and the response lists items,
			// only the first item is moved to progress status 1030; otherwise the chain goes to
			// the point gift count.
			long count = mTmoneyData.getSimpleSetupGiftRecv();
			if (count <=0 && result.getResultListCount() > 0) {
				requestChangeExcutionStatus(result.getResultList().get(0), "1030");
			}else{
				requestPointGiftCount();
            }
		} else if(command.equals("A000090")) {
			requestPointGiftCount();
		}
	}
	
	/**
	 * Copies the action sequence and both the sender and receiver card and phone numbers from the
	 * returned item, so the request names the same record.
	 */
	private void requestChangeExcutionStatus(SimpleSetupInfoResultData data, String code) {
		SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();
		requestData.setSimpleSetupActSeq(data.getSimpleSetupActSeq());
		requestData.setSendMemberCardNo(data.getSendMemberCardNo());
		requestData.setSendMemberTelNo(data.getSendMemberTelNo());
		requestData.setReceiveMemberCardNo(data.getReceiveMemberCardNo());
		requestData.setReceiveMemberTelNo(data.getReceiveMemberTelNo());
		requestData.setProgressStatusCode(code);
		SimpleSetupInfoInterface ssii = new SimpleSetupInfoInterface(mContext, this);
		ssii.requestChangeExcutionStatus(requestData);
	}
	
	private void requestExcutionListForKing(String code) {
		// mKingListCount is advanced only after the request is sent, so the next A000100 response
		// picks the following entry; once the count reaches the list size the walk ends.
		if(mSimpleSetupKingList.size() > mKingListCount) {
			SimpleSetupInfoRequestData data = new SimpleSetupInfoRequestData();
            LogHelper.d(TAG, "::SimpleSetupInfoResult  SimpleSetupInfoInterface.CMD_SIMPLE_SETUP_LIST_FOR_KING = " + data);
			data.setProgressStatusCode(code);
			SimpleSetupInfoInterface ssii = new SimpleSetupInfoInterface(mContext, this);
			data.setSimpleSetupSeq(mSimpleSetupKingList.get(mKingListCount).getSimpleSetupSeq());
			data.setSendMemberCardNo(mTmoneyData.getCardNumber());
			data.setSendMemberTelNo(mTmoneyData.getTelNumber());
			// The search window runs from the stored update date to the value returned by
			// setReceiveExcutionLastGetDate, and only the first page of ten rows is asked for.
			data.setSearchStartDate(mSimpleSetupData.getExcutionDataUpdateDate());
			data.setSearchEndtDate(mSimpleSetupData.setReceiveExcutionLastGetDate());
			data.setCurrentPage("1");
			data.setPageSize("10");
			ssii.requestExcutionListForKing(data);
			mKingListCount++;
		} else {
			requestPointGiftCount();
		}
	}
	
	private void requestExcutionListForPrince(String code) {
		SimpleSetupInfoRequestData data = new SimpleSetupInfoRequestData();
		data.setSimpleSetupSeq(mSimpleSetupData.getSimpleSetupPrinceSeq(0));
		data.setProgressStatusCode(code);
		data.setReceiveMemberCardNo(mTmoneyData.getCardNumber());
		data.setReceiveMemberTelNo(mTmoneyData.getTelNumber());
		data.setSearchStartDate(mSimpleSetupData.getExcutionDataUpdateDate());
		data.setSearchEndtDate(mSimpleSetupData.setReceiveExcutionLastGetDate());
		data.setCurrentPage("1");
		data.setPageSize("10");
		SimpleSetupInfoInterface ssii = new SimpleSetupInfoInterface(mContext, this);
		ssii.requestExcutionListForPrince(data);
	}
	
	private void requestPointGiftCount() {
		LogHelper.d(TAG, "::requestPointGiftCount");
		PointRequestData data = new PointRequestData();
		// The point request is keyed by the member management number from MemberData.
		data.setMemberManageNo(MemberData.getInstance(mContext).getManageNumber());
		PointInterface pi = new PointInterface(mContext, this);
		pi.requestPointGiftCount(data);
	}

	/**
	 * A point error still reports success, so this last step can't fail the check.
	 */
	@Override
	public void onReceivedPointError(String errorCode, String errorMessage,
			String command) {
        if(mOnMemberInfoCheckCheckListener != null) {
            mOnMemberInfoCheckCheckListener.OnMemberInfoCheckResultSuccess();
        }

	}

	@Override
	public void onReceivedPointResult(PointResult result) {
        if(mOnMemberInfoCheckCheckListener != null) {
            mOnMemberInfoCheckCheckListener.OnMemberInfoCheckResultSuccess();
        }
	}
}
