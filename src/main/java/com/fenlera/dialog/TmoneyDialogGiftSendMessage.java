/*
 * Lets the user pick one of four preset gift messages or type their own, then sends either a
 * T-money gift or a point gift and reports the outcome to GiftSendFragment. setSendGiftInfo must
 * run before show(), because onCreate builds the prompt from the stored name, amount and mode. On
 * the T-money path, giftNormal reports back through onTmoneyGiftSendSuccess/Fail, which triggers a
 * balance query; infoHandler then calls complete(false, …). On the point path, the recipient's
 * member ID is looked up by phone, the points are sent (command P400010) and the balance is
 * queried (I310000), ending in complete(true, …). Failures show a TmoneyDialog.
 */
package com.fenlera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obsavan.tmoney.service.listener.OnTmoneyGiftSendListener;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.IdRegistActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.MemberInfoResultData;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.gift.fragment.GiftSendFragment;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.view.Utils;

import java.util.ArrayList;

/**
 * 티머니 기프트 메시지 보내기 다이얼로그
 */
public class TmoneyDialogGiftSendMessage extends Dialog implements View.OnClickListener, OnTmoneyGiftSendListener, MemberInfoInterface.OnMemberInfoInterfaceListener, PointInterface.OnPointInterfaceListener{

	private Context mContext;
	private Resources mRes;
    private final String TAG = this.getClass().getSimpleName();

	/**
	 * Display strings for the input-box prompt; mStrAmount keeps the caller's formatting, while
	 * mSendAmt holds the parsed integer.
	 */
	private String mStrName, mStrAmount; // 보낼 대상 정보
	private LinearLayout[] mMessageList; // 선물하기 메시지 레이아웃
	private LinearLayout mMessageInputBox; // 선물하기 메시지 입력창
	private EditText mEditTextInputMessage; // 선물하기 메시지 입력창 EditText
	private TmoneyProgressDialog mTmoneyProgress; // 티머니 진행중 다이얼로그
	/**
	 * Holds the selected row's tag text, or "" when the fifth (free input) row is chosen;
	 * requestSendGift replaces it with the typed text or a default string before sending.
	 */
	private String mMessage; // 결제할 메시지

	private int mSendAmt;
	private String mSenderUserNo;
	private int mFee;
	private String mTelNumber; // 받을 번호
    /**
     * Chooses the point-gift path over the T-money path, and the unit ("M" or "원") shown in the
     * prompt.
     */
    private boolean mIsPoint;

	/**
	 * Both are stored by the gift-send callbacks before requestTmoneyInfo, then copied into the
	 * bundle keys "what" and "obj" that the fragment receives.
	 */
	private String mResponseCode; // 티머니 기프트 결과 리스너에 넘겨받은 결과 코드
	private String mResponseMessage; // 티머니 기프트 결과 리스너에 넘겨받은 결과 메시지

	private Tmoney mTmoney; // 티머니

    // 화면전환 인터페이스
    private GiftSendFragment mGiftSendFragment;

    // 다이얼로그
    private TmoneyDialog mTmoneyDialog;

	/** 회원정보 */
	private MemberData mMemberData;

    /**
     * The fragment is the only outlet for results: it receives complete(...) and
     * tmoneyDialogGiftSendMessageFinish().
     */
    public TmoneyDialogGiftSendMessage(Context context, GiftSendFragment fragment) {
		super(context, R.style.TmoneyDialog);
		mContext = context;
		mRes = context.getResources();

        //화면전환 인터페이스 생성
        mGiftSendFragment = fragment;
	}

	/**
	 * 포인트 잔액조회 요청
	 */
	private void requestPoint() {
		// Balance query sent after a successful point gift; the callbacks treat command "I310000"
		// as its reply.
		PointRequestData rd = new PointRequestData();

		rd.setMemberManageNo(MemberData.getInstance(mContext).getManageNumber());

		new PointInterface(mContext, this, MemberData.getInstance(mContext).isTMileageJoiner()).requestPointInfo(rd);
	}

	/**
	 * 선물하기 메시지를 작성후 선물하기 요청
	 */
	private void requestSendGift() {
        LogHelper.d(TAG, "requestSendGift");

		// 직접 입력한 메시지를 가져옴
		if(TextUtils.isEmpty(mMessage) || mMessageInputBox.getVisibility() == View.VISIBLE) {
			if(!TextUtils.isEmpty(mEditTextInputMessage.getText().toString())) {
				mMessage = mEditTextInputMessage.getText().toString();
			} else { // 직접 입력한 메시지가 없을경우엔 기본메시지 사용
				// Nothing was typed, so the hint string for the current mode is sent as the
				// message.
				mMessage = mRes.getString((mIsPoint) ? R.string.gift_send_message_point_hint : R.string.gift_send_message_hint);
			}
		}

		// The point path requires the sender to be a member. The recipient is resolved by phone
		// number, and sending continues in onReceivedMemberInfoResult. A non-member gets the
		// ID-registration dialog and returns before any progress spinner is shown.
		if (mIsPoint) {
			if(mMemberData.isMember()){
				//회원아이디 조회
				MemberInfoRequestData rd = new MemberInfoRequestData();
				rd.setTelNo(mTelNumber);
				new MemberInfoInterface(mContext,this).requestFindMemberId(rd);
			} else {
				showRegistIdDialog();
				return;
			}
		} else {
			// 선물하기 요청
			mTmoney.giftNormal(mSenderUserNo, " ", mSendAmt, mFee, mTelNumber, mMessage, "", CodeConstants.GIFT_GNRL_SMPC_DVS_CD.GENERAL.getCode(), "0", this);
		}

		// 선물하기 중 프로그레스 다이얼로그 생성
		if(mTmoneyProgress != null && !(mTmoneyProgress.isShowing())) {
			mTmoneyProgress.show();
		}
	}

	/**
	 * 잔액 조회
	 */
	private void requestTmoneyInfo() {
		// Both branches forward the stored gift result rather than the query result. The fail
		// branch omits "balance", so the fragment sees no balance key in that case.
		mTmoney.info(new OnTmoneyInfoListener() {
			@Override
			public void onTmoneyInfoSuccess(String cardNumber, String issuingCode, int balance) {
				// 결과값을 액티비티로 넘기기위해 핸들러 사용
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("what", mResponseCode);
				bundle.putString("obj", mResponseMessage);
				bundle.putInt("balance", balance);
				msg.obj = bundle;
				infoHandler.sendMessage(msg);
			}
			@Override
			public void onTmoneyInfoFail(String errCode, String errMessage) {
				// 잔액 없이 결과값만 넘김
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("what", mResponseCode);
				bundle.putString("obj", mResponseMessage);
				msg.obj = bundle;
				infoHandler.sendMessage(msg);
			}});
	}

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * constructs the dialog. It closes the spinner and reports the T-money path to the fragment
	 * with false; the point path passes true instead.
	 */
	Handler infoHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(mTmoneyProgress != null) {
				mTmoneyProgress.dismiss();
			}
			mGiftSendFragment.complete(false, msg);
		}	
	};

	/**
	 * Back-press and outside taps cannot close the dialog, so only the cancel/ok buttons or the
	 * fragment end it.
	 */
	private void setLayout() {
		setContentView(R.layout.dialog_gift_send_message);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.windowAnimations = R.style.AnimationPopupStyle;
		window.setAttributes(layoutParams);
	}

	private void setUI() {
		// 메시지 리스트 셋팅
		mMessageList = new LinearLayout[5];
		mMessageList[0] = (LinearLayout) findViewById(R.id.id_message_list_1);
		mMessageList[1] = (LinearLayout) findViewById(R.id.id_message_list_2);
		mMessageList[2] = (LinearLayout) findViewById(R.id.id_message_list_3);
		mMessageList[3] = (LinearLayout) findViewById(R.id.id_message_list_4);
		mMessageList[4] = (LinearLayout) findViewById(R.id.id_message_list_5);

		// 각 메시지에 클릭 이벤트 설정
		for (LinearLayout layout : mMessageList) {
			layout.setOnClickListener(this);
		}

		// 메시지 기본값 설정
		mMessageList[0].setBackgroundColor(ContextCompat.getColor(mContext, R.color.send_gift_message_list_select));
		((TextView)(mMessageList[0].getChildAt(0))).setTypeface(null, Typeface.BOLD);

		// 메시지 입력창 셋팅
		mMessageInputBox = (LinearLayout) findViewById(R.id.id_input_message);
		mMessageInputBox.setVisibility(View.GONE);

		// 메시지 입력창에 이름과 금액 설정
		TextView textView1 = (TextView) findViewById(R.id.id_textview_input_message1);
		String inputMessage1 = mRes.getString(R.string.str_gift_input_message1, mStrName);

		TextView textView2 = (TextView) findViewById(R.id.id_textview_input_message2);
		String inputMessage2 = mRes.getString(R.string.str_gift_input_message2, mStrAmount, (mIsPoint) ? "M" : "원");

		TEtc.getInstance().fromHtml(textView1, inputMessage1);
		TEtc.getInstance().fromHtml(textView2, inputMessage2);

        // 유니코드로 입력받는 메시지 제한두기 위해 EditText 작업
        mEditTextInputMessage = (EditText) findViewById(R.id.id_edittext_input_message);
        mEditTextInputMessage.addTextChangedListener(mInputMsgWatcher);

        // This caps characters at 80, and mInputMsgWatcher further caps EUC-KR bytes at 80. A
        // Hangul syllable takes 2 bytes there, so 40 syllables already reach the limit.
        int maxLen = 80;
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLen);
        mEditTextInputMessage.setFilters(new InputFilter[]{lengthFilter});

		// 기본 메시지 설정
		mMessage = (String) mMessageList[0].getTag();

		// 버튼에 클릭이벤트 설정
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

    /**
     * Returns 0 if encoding throws, which makes the watcher treat the text as within the limit.
     */
    private int getTextByteLen(String text) {
        int maxByteLen = 0;

        try {
            maxByteLen = text.getBytes("EUC-KR").length;
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        return maxByteLen;
    }

    // 입력 메시지를 EUC-KR 기준 80바이트로 제한
    TextWatcher mInputMsgWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The whole current text is measured, not just the inserted part, so the check also
            // covers pasted text.
            String strPrev = s.toString();
            int prevStrLen = strPrev.length();

            int maxByteLen = 80;

            int newByteLen = getTextByteLen(strPrev);
            LogHelper.d(TAG, "::onTextChanged strLen = " + prevStrLen + ", byteLen = " + newByteLen);
            // Over the limit, one character is removed: the last one when the change started at 0,
            // otherwise the one at start (or start+1 when count is 2). For example, 79 bytes plus
            // one Hangul syllable typed at index 10 gives 81 bytes, and the syllable at index 10
            // is dropped. setText re-enters this watcher with start 0, so text still over the
            // limit keeps losing its last character until it fits.
            if(newByteLen > maxByteLen) {
                try {
                    if(start == 0) {
                        mEditTextInputMessage.setText(strPrev.substring(0, prevStrLen - 1));
                    } else {
                        if(count == 2) {
                            mEditTextInputMessage.setText(strPrev.substring(0, start + 1) + strPrev.substring(start + 2));
                        } else {
                            mEditTextInputMessage.setText(strPrev.substring(0, start) + strPrev.substring(start + 1));
                        }
                    }
                } catch(Error e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
                // setText resets the cursor, so it is moved back to the end.
                mEditTextInputMessage.setSelection(mEditTextInputMessage.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void onNoIdDialogButtonClick(View v) {
        mTmoneyDialog.dismiss();
    }

    /**
     * Used when the recipient has no member ID; the spinner is closed first so it does not stay
     * behind the message.
     */
    private void showNoIdDialog() {
        if (mTmoneyProgress != null) mTmoneyProgress.dismiss();
        // 회원 아이디 없을 경우
        mTmoneyDialog = new TmoneyDialog(mContext
                , mRes.getString(R.string.msg_info_50_04)
                , view -> onNoIdDialogButtonClick(view)
                , mRes.getString(R.string.btn_check)
        );
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     * The sender is not a member: cancel closes the prompt, and the second button opens
     * IdRegistActivity.
     */
    private void showRegistIdDialog(){
        View.OnClickListener cancelListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
            }
        };

        View.OnClickListener registIdListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, IdRegistActivity.class);
                mContext.startActivity(intent);
            }
        };

        mTmoneyDialog = new TmoneyDialog(mContext,
                mRes.getString(R.string.msg_info_50_03),
                cancelListener,
                registIdListener,
                mRes.getString(R.string.btn_cancel),
                mRes.getString(R.string.btn_regist_id));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    public void onSendFailDialogButtonClick(View v) {
        mTmoneyDialog.dismiss();
    }

    // 기프트카드 전송시 에러
    private void showSendFailDialog(String resMsg) {
        View.OnClickListener sendFailListener = view -> onSendFailDialogButtonClick(view);
        // A null server message falls back to the generic send-error string.
        if(resMsg != null) {
            mTmoneyDialog = new TmoneyDialog(mContext
                    , resMsg
                    , sendFailListener
                    , mRes.getString(R.string.btn_check)
            );
        } else {
            mTmoneyDialog = new TmoneyDialog(mContext
                    , mRes.getString(R.string.msg_err_50_01)
                    , sendFailListener
                    , mRes.getString(R.string.btn_check)
            );
        }
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

	@Override
	public void dismiss() {
		// Dismiss only when showing, and ignore anything super.dismiss throws, so repeated or late
		// calls do not crash.
		try {
			if (isShowing()) {
				super.dismiss();
			}
		} catch (Exception ignored) { }
	}

	public void hideKeyboard() {
		// The fragment's main activity and the input box are passed to KeyboardHelper to hide the
		// soft keyboard.
		KeyboardHelper.hideKeyboard(mGiftSendFragment.getMainActivity(), mMessageInputBox);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.id_message_list_1 || id == R.id.id_message_list_2 || id == R.id.id_message_list_3
				|| id == R.id.id_message_list_4 || id == R.id.id_message_list_5) {
			// 메시지 리스트 클릭이벤트
			for (LinearLayout layout : mMessageList) {
				// Every row is reset before the clicked one is highlighted. setTypeface(null, …)
				// falls back to the default family, so AppManager.setFont is applied again
				// afterwards.
				layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
				((TextView)(layout.getChildAt(0))).setTypeface(null, Typeface.NORMAL);

				// 폰트 설정
				AppManager.getInstance(getContext()).setFont(layout);
			}
			v.setBackgroundColor(ContextCompat.getColor(mContext, R.color.send_gift_message_list_select));
			((TextView)((LinearLayout)v).getChildAt(0)).setTypeface(null, Typeface.BOLD);

			// 폰트 설정
			AppManager.getInstance(getContext()).setFont((ViewGroup) v);

			// 메시지 입력창 보기 및 가리기
			if (id == R.id.id_message_list_5) {
				mMessage = "";
				mMessageInputBox.setVisibility(View.VISIBLE);
			} else {
				mMessage = (String)(v.getTag());
				mEditTextInputMessage.setText("");
				mMessageInputBox.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_cancel) { // 메시지 보내기 취소
			// Closing is left to the fragment; this dialog does not dismiss itself here.
			mGiftSendFragment.tmoneyDialogGiftSendMessageFinish();
		} else if (id == R.id.btn_ok) { // 메시지 보내기
			// 결제요청
			requestSendGift();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new LayoutParams replaces the window attributes here; setLayout later adjusts the
		// window's own attributes for size and animation.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		// mTmoney, mMemberData and mTmoneyProgress exist only after onCreate, so requestSendGift
		// cannot run before the dialog has been shown.
		mTmoney = new Tmoney(mContext);
		// 회원정보 가져오기
		mMemberData = MemberData.getInstance(mContext);

		mTmoneyProgress = new TmoneyProgressDialog(mContext,"");
		mTmoneyProgress.setCancelable(false);

		// 레이아웃 셋팅
		setLayout();

		// UI 생성 및 이벤트 셋팅
		setUI();

		// 폰트 설정
		AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));
	}

	@Override
	public void onReceivedMemberError(String strCode, String strMsg){
		if(mTmoneyProgress != null){
			mTmoneyProgress.dismiss();
		}
		showSendFailDialog(strMsg);
	}

	@Override
	public void onReceivedMemberInfoResult(MemberInfoResult result) {
		String command = result.getCommand();
		// Only a "0000" reply with at least one entry continues; an error code or an empty list
		// shows the no-ID dialog.
		if (command.equals("M000100")) {
			if (result.getResultCode().equals("0000")) {
				if(result.getResultListCount() > 0) {
					ArrayList<MemberInfoResultData> list = result.getResultList();

					// 가입일이 가장 최근인 회원 선택
					MemberInfoResultData latestUser = list.get(0);
					// The most recently joined account wins, comparing join dates parsed as longs;
					// for example, values 100 and 250 select 250. Ties keep the earlier entry, and
					// a non-numeric date makes parseLong throw.
					for (int i=1; i<result.getResultListCount(); i++) {
						if(Long.parseLong(latestUser.getJoinDate()) < Long.parseLong(list.get(i).getJoinDate())) {
							latestUser = list.get(i);
						}
					}

					// The lookup is only issued from the point path, so this branch is the one
					// that sends the points.
					if (mIsPoint) {
						PointRequestData rd = new PointRequestData();
						rd.setGiftMbrMngNo(mMemberData.getManageNumber());
						rd.setTargetMbrMngNo(latestUser.getManageNumber());
						rd.setGiftPoint(String.valueOf(mSendAmt));
						rd.setMessage(mMessage);
						// The reply comes back as command "P400010" in onReceivedPointResult or
						// onReceivedPointError.
						new PointInterface(mContext, this).requestGiftPoint(rd);
						mTmoneyProgress.show();
					}
				} else {
					showNoIdDialog();
				}
			}else {
				showNoIdDialog();
			}
		}
	}
	@Override
	public void onReceivedPointError(String strCode, String strMsg, String strCommand){
		if(mTmoneyProgress != null){
			mTmoneyProgress.dismiss();
		}
		// For "I310000" the gift already went through and only the balance failed, so success is
		// reported with balance -1.
		if (TextUtils.equals(strCommand, "I310000")) {
			// 선물은 성공, 잔액 조회만 실패
			final Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putString("what", "0");
			bundle.putInt("balance", -1);
			msg.obj = bundle;
			mGiftSendFragment.complete(true, msg);
			return;
		}
		showSendFailDialog(strMsg);
	}
	@Override
	public void onReceivedPointResult(PointResult result) {
        if(mTmoneyProgress != null){
            mTmoneyProgress.dismiss();
        }
		String command = result.getCommand();
		// A successful gift triggers the balance query, whose reply re-enters this method as
		// "I310000".
		if (TextUtils.equals(command, "P400010")) {
			if (result.getResultCode().equals("0000")) {
				requestPoint();
			}else {
				showSendFailDialog(result.getResultMessage());
			}
		}else if (TextUtils.equals(command, "I310000")) {
			// -1 marks an unknown balance when the query's result code is not "0000"; success is
			// reported either way.
			int ptuPoint = -1;
			if (result.getResultCode().equals("0000")){
				ptuPoint = MoneyHelper.getPointInt(result.getResultData().getPtuPoint());
			}
			if(mTmoneyProgress != null) {
				mTmoneyProgress.dismiss();
			}
			final Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putString("what", "0");
			bundle.putInt("balance", ptuPoint);
			msg.obj = bundle;
			mGiftSendFragment.complete(true, msg);
		}
	}

	@Override
	public void onTmoneyGiftSendFail(String errCode, String errMessage) {
		mResponseCode = errCode;
		// An empty server message is replaced by the app's text for that error code.
		mResponseMessage = TextUtils.isEmpty(errMessage) ? TmoneyServiceMsg.getMsg(mContext, errCode) : errMessage;

		requestTmoneyInfo();
	}

	@Override
	public void onTmoneyGiftSendSuccess(String cardNo, String userCode, int balance, int initBalance) {
		// "0" is the success code the fragment receives in "what", the same value the point path
		// uses.
		mResponseCode = "0";
		mResponseMessage = "";

		requestTmoneyInfo();
	}

	public void setSendGiftInfo(boolean isPoint, String name, String phone, String amount, String senderUserNo, int fee) {

		mIsPoint = isPoint;
		mStrName = name;
		// Integer.parseInt throws if the stripped amount is empty or outside the int range.
		mSendAmt = Integer.parseInt(Utils.removeCharExceptNumber(amount));
		mStrAmount = amount;
		mTelNumber = phone;
		mSenderUserNo = senderUserNo;
		mFee = fee;
	}

	@Override
	public void show() {
		// The context is cast to Activity, and show() is skipped while that activity is finishing.
		if (mContext != null && !((Activity) mContext).isFinishing()) super.show();
	}
}
