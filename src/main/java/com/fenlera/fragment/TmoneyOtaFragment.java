/*
 * Runs the over-the-air issue, reissue or alias step for the card on the device, then reports the
 * result to the host activity. onActivityCreated reads the card state from the arguments and calls
 * statusCheck. statusCheck either acts on a preset status or asks TmoneyOtaStatusCheck for one.
 * The issue, reissue and alias callbacks post to Handlers, and on success these call tmoneyInfo.
 * Its handler checks the card number, saves a device string and shows the success dialog. Failures
 * open an exit-or-retry dialog. Retry runs tmoneyCheck, which refreshes the card fields and calls
 * statusCheck(false). During issue or reissue, a background thread moves a progress label up from
 * 80%.
 */
package com.fenlera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obsavan.tmoney.service.listener.OnTmoneyCheckListener;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.content.instance.MessageManager;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.ota.dto.OTAData02;
import com.fenlera.ota.dto.Product;
import com.fenlera.ota.executer.TmoneyOtaStatusCheck;
import com.fenlera.ota.executer.TmoneyOtaStatusCheck.OnTmoneyOtaStatusCheckListener;
import com.fenlera.ota.executer.TmoneyProdList;
import com.fenlera.ota.listener.OnOtaListener;
import com.fenlera.ota.service.TmoneyOta;
import com.fenlera.ota.utility.OtaUtility;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;

/**
 * The host activity must implement OnTmoneyOtaListener, because onAttach throws otherwise.
 * Success, and errors that are not retried, are reported through that listener.
 */
public class TmoneyOtaFragment extends Fragment {

	private TmoneyDialog mTmoneyDialog;

	private final String TAG = TmoneyOtaFragment.class.getSimpleName();

	/**
	 * Turns progress ticks into label text, where progress is INIT_PERCENT plus twice msg.what.
	 * With the shown threads msg.what runs from 0 to 9, so the label shows 80% up to 98%. For
	 * example, what 4 gives 88%. Any value of 100 or more would be shown as 99%.
	 */
	public class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	int progress = INIT_PERCENT+(msg.what*2);
        	String finalMsg;
        	
        	if (progress < 100)
        		finalMsg = mRes.getString(R.string.msg_err_04_04)+"("+progress+"%)";
        	else
        		finalMsg = mRes.getString(R.string.msg_err_04_04)+"("+99+"%)";
        	
			tvComment.setText(finalMsg);
        }
	}

	private int mVersion;
	/**
	 * mStatus is the preset status from the arguments and is never reassigned afterwards.
	 * mData01_reqSNO and mData01_cardNO feed the product-list request, and a status-check result
	 * overwrites them.
	 */
	private String mStatus, mSwCode, mLifeCycle, mAlias, mCardNo, mUserCode, mData01_reqSNO, mData01_cardNO;
	private TmoneyData mTmoneyData;
	private MessageManager mMessageManager;
	
	/**
	 * Together these fix the progress range: (100 - 80) / 2 = 10 ticks of 2% each.
	 */
	private final int INIT_PERCENT = 80;
	private final int LAST_PERCENT = 100;

	/**
	 * mHandler is created once and reused. mThread holds at most one progress thread, and any
	 * older one is interrupted before a new one starts.
	 */
	private Handler mHandler;
	private Thread mThread;

	private TextView tvComment;

	/**
	 * When true, statuses "0" and "2" ask the user before acting. Retries call statusCheck(false)
	 * directly, which skips the question.
	 */
	private boolean mIsQuestion = true;

	private OnTmoneyOtaListener mOnTmoneyOtaListener;

	/**
	 * Argument keys read in onActivityCreated.
	 */
	public final static String SW_CODE = "swCode";
	public final static String VERSION = "version";
	public final static String LIFE_CYCLE = "lifeCycle";
	public final static String ALIAS = "alias";
	public final static String CARD_NO = "cardNo";
	public final static String USER_CODE = "userCode";
	public final static String QUESTION = "question";
	public final static String OTA_STATUS = "status";
	public final static String OTA_REQ_SNO = "dataReqSno";
	public final static String OTA_CARD_NO = "dataCardNo";

	private Resources mRes = null;

	/**
	 * Receives the issue result. Code 0 goes on to tmoneyInfo. Any other code is shown as its
	 * number in the retry dialog, because issue failures carry no message text.
	 */
	Handler issueHandler = new Handler() {
		public void handleMessage(Message message) {
			if (message.what == 0)	{
				//성공
				tmoneyInfo();
			} else {
				//실패
				showErrorDialog(""+message.what);
			}
		}
	};
	/**
	 * Same handling as issueHandler, but for the reissue result.
	 */
	Handler reIssueHandler = new Handler() {
		public void handleMessage(Message message) {
			if (message.what == 0)	{
				//성공
				tmoneyInfo();
			} else {
				//실패
				showErrorDialog(""+message.what);
			}
		}
	};
	/**
	 * Receives the alias result. Unlike the issue handlers, a failure shows the error text carried
	 * in message.obj.
	 */
	Handler aliasHandler = new Handler() {
		public void handleMessage(Message message) {
			if (message.what == 0)	{
				//성공
				tmoneyInfo();
			} else {
				//실패
				showErrorDialog((String)message.obj);
			}
		}
	};
	/**
	 * A "what" of "0" means the card was re-read, and the flow restarts without the confirmation
	 * dialog. Any failure offers only an exit.
	 */
	Handler tmoneyCheckHandler = new Handler() {
		public void handleMessage(Message message) {
			Bundle b = (Bundle)message.obj;
			
			if ("0".equals(b.getString("what"))) {
				//성공
				statusCheck(false);
			} else {
				showDialogFinish(mRes.getString(R.string.msg_err_unknown));
			}		
		}
	};
	/**
	 * On success, the card number refreshed by tmoneyInfo must pass validation before the device
	 * info is saved. Info failures are not retried; the resolved message goes straight to the host
	 * listener.
	 */
	Handler tmoneyInfoHandler = new Handler() {
		public void handleMessage(Message message) {
			Bundle b = (Bundle)message.obj;
			String checkCode = b.getString("what");
			String errMsg = b.getString("obj");
			
			if ("0".equals(checkCode)) {
				//성공
				if (!mTmoneyData.isValidTmoneyCardNo(mCardNo)){
					showErrorDialog("");
				} else {
					saveOtaInfo();
					showSuccessDialog();
				}
			} else {
				//실패
				if (mOnTmoneyOtaListener != null)
					mOnTmoneyOtaListener.onTmoneyOtaError(errMsg);
			}
		}
	};

	
	private void checkOta() {
		statusCheck(mIsQuestion);
	}

	/**
	 * Requests the products for the card and issues one of them. One product issues that product,
	 * and two or more issue the second. For example, a list of three issues index 1. An empty list
	 * shows an exit-only dialog.
	 */
	private void getTmoneyProdList() {
		TmoneyProdList prodList = new TmoneyProdList(getActivity());
		prodList.setOnTmoneyProdListListener(new TmoneyProdList.OnTmoneyProdListListener() {

			@Override
			public void onTmoneyProdListResultFail(int errorCode, String errorMsg) {
				showErrorDialog(errorMsg);
			}

			@Override
			public void onTmoneyProdListResultSuccess(OTAData02 otaData02) {
				// 상품이 2개 이상이면 두 번째 상품으로 발행
				if(otaData02.getProdList().size() == 1) {
					tmoneyIssue(otaData02.getProdList().get(0));
				}
				else if(otaData02.getProdList().size() > 1){
					tmoneyIssue(otaData02.getProdList().get(1));
				}
				else {
					//서비스넘버 없는 경우
					OnClickListener leftClickListener = new OnClickListener() {
						@Override
						public void onClick(final View v) {
							mTmoneyDialog.dismiss();
							getActivity().finish();
						}
					};
					showDialog(mRes.getString(R.string.msg_err_04_05), leftClickListener, mRes.getString(R.string.btn_exit));
				}
			}
		});

		// Sends the card number and request serial from the status check or the arguments,
		// together with the SIM serial.
		prodList.getTmoneyProdList(mData01_cardNO, DeviceInfoHelper.getSimSerialNumber(getActivity().getApplicationContext()), mData01_reqSNO);
	}


	public static TmoneyOtaFragment newInstance() {
		return new TmoneyOtaFragment();
	}

	/**
	 * Does nothing once the fragment is detached. It stores the SIM serial, phone number and
	 * telecom value joined with no separator.
	 */
	private void saveOtaInfo() {
		if (getActivity() == null || getActivity().getApplicationContext() == null)  
			return;

		Context context = getActivity().getApplicationContext();
		OtaUtility pref = OtaUtility.getInstance(context);

		String simNo = DeviceInfoHelper.getSimSerialNumber(context);
		String telNumber = mTmoneyData.getTelNumber();
		String telecom = DeviceInfoHelper.getTelecom(context);
		
		LogHelper.e(TAG, "setOtaInfo saveOtaInfo");
		pref.setOtaInfo(simNo+telNumber+telecom);
	}

	/**
	 * Each call replaces mTmoneyDialog, so the dismiss calls in the listeners act on the latest
	 * dialog. Back and outside touches are disabled, so only a button closes it.
	 */
	private void showDialog(String msg, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, String leftStr, String rightStr) {
		mTmoneyDialog = new TmoneyDialog(getActivity(), msg, leftClickListener, rightClickListener, leftStr, rightStr);
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setCancelable(false);
		mTmoneyDialog.show();
	}

	private void showDialog(String msg, View.OnClickListener leftClickListener, String leftStr) {
		mTmoneyDialog = new TmoneyDialog(getActivity(), msg, leftClickListener, leftStr);
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setCancelable(false);
		mTmoneyDialog.show();
	}

	private void showDialogFinish(String msg) {
		showDialog(msg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				getActivity().finish();
			}
		}, mRes.getString(R.string.btn_exit));
	}

	/**
	 * errorMessage fills the format argument of the message resource. Retry restarts from
	 * tmoneyCheck, re-reading the card, rather than repeating the failed step.
	 */
	private void showErrorDialog(String errorMessage) {
		OnClickListener leftClickListener = new OnClickListener() {

			@Override
			public void onClick(final View v) {
				mTmoneyDialog.dismiss();
				getActivity().finish();
			}
		};

		OnClickListener rightClickListener = new OnClickListener() {

			@Override
			public void onClick(final View v) {
				mTmoneyDialog.dismiss();
				tmoneyCheck();
			}
		};

		showDialog(mRes.getString(R.string.msg_err_04_03, errorMessage), leftClickListener, rightClickListener, mRes.getString(R.string.btn_exit), mRes.getString(R.string.btn_retry));
	}

	/**
	 * If the fragment is no longer added, the dialog is skipped and success is reported at once.
	 * Otherwise success is reported only when the button is pressed.
	 */
	private void showSuccessDialog() {
		OnClickListener leftClickListener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mTmoneyDialog.dismiss();
				if (mOnTmoneyOtaListener != null)
					mOnTmoneyOtaListener.onTmoneyOtaSuccess();
			}
		};

		if(this.isAdded()) {
			showDialog(mRes.getString(R.string.msg_err_04_06), leftClickListener, mRes.getString(R.string.btn_check));
		} else {
			if (mOnTmoneyOtaListener != null)
				mOnTmoneyOtaListener.onTmoneyOtaSuccess();
		}
	}

	/**
	 * Asks before a first issue; confirming fetches the product list.
	 */
	private void showTmoneyIssueDialog() {
		OnClickListener leftClickListener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mTmoneyDialog.dismiss();
				getActivity().finish();
			}
		};

		OnClickListener rightClickListener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mTmoneyDialog.dismiss();
				getTmoneyProdList();
			}
		};

		showDialog(mRes.getString(R.string.msg_err_04_02), leftClickListener, rightClickListener, mRes.getString(R.string.btn_exit), mRes.getString(R.string.btn_check));
	}

	/**
	 * Uses the same text and buttons as the issue dialog, but confirming runs the reissue.
	 */
	private void showTmoneyReIssueDialog() {
		OnClickListener leftClickListener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mTmoneyDialog.dismiss();
				getActivity().finish();
			}
		};

		OnClickListener rightClickListener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mTmoneyDialog.dismiss();
				tmoneyReIssue();
			}
		};

		showDialog(mRes.getString(R.string.msg_err_04_02), leftClickListener, rightClickListener, mRes.getString(R.string.btn_exit), mRes.getString(R.string.btn_check));
	}

	/**
	 * A preset status of "0" or "2" is acted on without a server query. Because mStatus is never
	 * changed, retries keep taking this path. Any other status, including the empty default, runs
	 * TmoneyOtaStatusCheck for mCardNo.
	 */
	private void statusCheck(final boolean isQuestion) {
		if((mStatus != null) && (mStatus.equals("0") || mStatus.equals("2"))) {
			if (mStatus.equals("0"))	{
				if(isQuestion)	{
					showTmoneyIssueDialog();
				} else	{
					getTmoneyProdList();
				}
			}
			else	{
				if(isQuestion)	{
					showTmoneyReIssueDialog();
				} else	{
					tmoneyReIssue();
				}
			}
		} else {

			TmoneyOtaStatusCheck tmoneyOtaChk = new TmoneyOtaStatusCheck(getActivity().getApplicationContext());
			tmoneyOtaChk.setOnTmoneyOtaStatusCheckListener(new OnTmoneyOtaStatusCheckListener() {

				@Override
				public void onTmoneyOtaStatusCheckSuccess(String status, String reqSNO, String cardNO) {
					LogHelper.i(TAG, "statusCheck status:" + status+",isShowConfirm:"+ isQuestion);
					// Stores the serials that getTmoneyProdList sends if status "0" leads to
					// issue.
					mData01_reqSNO = reqSNO;
					mData01_cardNO = cardNO;

					if ("0".equals(status)) {
						//0 : 발행처리대상
						if(isQuestion)	{
							showTmoneyIssueDialog();
						} else	{
							getTmoneyProdList();
						}
					} else if ("2".equals(status)) {
						//2: 재발행처리대상,
						if(isQuestion)	{
							showTmoneyReIssueDialog();
						} else	{
							tmoneyReIssue();
						}
					} else if ("1".equals(status)) {
						//1: 정상처리대상
						if ("0000000000".equals(mAlias) && "07".equals(mLifeCycle)) {
							tmoneyAlias();
						} else {
							tmoneyInfo();
						}
					} else {
						tmoneyInfo();
					}
				}

				@Override
				public void onTmoneyOtaStatusCheckFail(int errorCode, String errorMsg) {
					// A status-query failure goes to the host without the retry dialog.
					if (mOnTmoneyOtaListener != null)
						mOnTmoneyOtaListener.onTmoneyOtaError(errorMsg);
				}
			});

			tmoneyOtaChk.issueStatusCheck(mCardNo);
		}
	}

	/**
	 * Callbacks are posted to aliasHandler so the result is handled by that Handler. On failure
	 * the error text travels in obj.
	 */
	private void tmoneyAlias() {
		TmoneyOta tmoneyOta = new TmoneyOta(getActivity().getApplicationContext());
		tmoneyOta.alias(mCardNo, new OnOtaListener() {

			@Override
			public void onOtaSuccess() {
				Message msg=Message.obtain();
	            msg.what = 0;
	            aliasHandler.sendMessage(msg);
			}

			@Override
			public void onOtaFail(int errorCode, String errorMsg) {
				Message msg=Message.obtain();
	            msg.what = errorCode;
	            msg.obj = errorMsg;
	            aliasHandler.sendMessage(msg);
			}

		});
    }

	/**
	 * On success, stores the fresh card fields before posting, so statusCheck and the alias test
	 * see current values. On failure it posts "1" and drops the error code and message.
	 */
	private void tmoneyCheck() {
		Tmoney tMoney = new Tmoney(getActivity());
		tMoney.check(new OnTmoneyCheckListener() {

			@Override
			public void onTmoneyCheckSuccess(String swCode, int version, String lifeCycle, String alias, String cardNo,
					String userCode, boolean real_dcIDcenter) {
					mCardNo = cardNo;
					mSwCode = swCode;
					mLifeCycle = lifeCycle;
					mAlias = alias;
					mVersion = version;
					mUserCode = userCode;
					
					LogHelper.d(TAG, "mLifeCycle :"+mLifeCycle);
				Message msg=Message.obtain();
				Bundle b=new Bundle();
				b.putString("what", "0");
	            msg.obj = b;
	            tmoneyCheckHandler.sendMessage(msg);
			}

			@Override
			public void onTmoneyCheckFail(String errorCode, String errorMsg, String swCode) {
				Message msg=Message.obtain();
				Bundle b=new Bundle();
				b.putString("what", "1");
				msg.obj = b;
				tmoneyCheckHandler.sendMessage(msg);
			}

		});
	}

	/**
	 * Returns at once when detached. On success it overwrites mCardNo and mUserCode, and
	 * tmoneyInfoHandler then validates that mCardNo.
	 */
	private void tmoneyInfo() {
		if (getActivity() == null)
			return;
		Tmoney tMoney = new Tmoney(getActivity().getApplicationContext());
		tMoney.info(new OnTmoneyInfoListener() {

			@Override
			public void onTmoneyInfoSuccess(String cardNumber, String userCode, int lastBalance) {
				mCardNo = cardNumber;
				mUserCode = userCode;
				Message msg=Message.obtain();
				Bundle b=new Bundle();
				b.putString("what", "0");
	            msg.obj = b;
	            tmoneyInfoHandler.sendMessage(msg);
			}

			@Override
			public void onTmoneyInfoFail(String errorCode, String errorMsg) {
				LogHelper.d(TAG, "onTmoneyInfoFail : ["+errorCode+"]"+errorMsg);
				Message msg=Message.obtain();
				Bundle b=new Bundle();
				b.putString("what", "" + errorCode);
				// Uses the message manager's text by default. When errorMsg is null or empty, the
				// code's service message replaces it.
				b.putString("obj", mMessageManager.getUsimServiceMessage(errorCode, errorMsg));
				// 오류 메시지가 없으면 코드에 해당하는 서비스 메시지 사용
				if(errorMsg==null||errorMsg.equals(""))
					b.putString("obj", TmoneyServiceMsg.getMsg(getActivity().getApplicationContext(), errorCode));
				
	            msg.obj = b;
				tmoneyInfoHandler.sendMessage(msg);
			}

		});
	}

	/**
	 * Resets the label to 80%, restarts the progress thread, then starts the issue. The progress
	 * is timed and not tied to the issue itself; at most 10 ticks of 650 ms each, about 6.5
	 * seconds.
	 */
	private void tmoneyIssue(Product prod) {

		tvComment.setText(mRes.getString(R.string.msg_err_04_04)+"("+INIT_PERCENT+"%)");

		if (mHandler == null) {
			mHandler = new ProgressHandler();
		}
		
		if(mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		
		mThread = new Thread() {
			@Override
			public void run() {
				super.run();
				int i = 0;
				while (i < ((LAST_PERCENT-INIT_PERCENT)/2)) {
                    try {
						// 0.65초마다 진행률 2%씩 증가
                        Thread.sleep(650);
                        // obtainMessage(i) sets what to i, which ProgressHandler shows as 80 + 2i
                        // percent.
                        mHandler.sendMessage(mHandler.obtainMessage(i));
                        i++;
                    } catch (Exception e) {
                    	LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                        break;
                    }
                }
            }
		};

		mThread.start();

		LogHelper.d(TAG, "tmoneyIssue:"+prod.getCARD_PRD_NM());
		TmoneyOta issue = new TmoneyOta(getActivity().getApplicationContext());
		issue.issue(prod, new OnOtaListener() {

			@Override
			public void onOtaSuccess() {
				Message msg=Message.obtain();
	            msg.what = 0;
	            issueHandler.sendMessage(msg);
			}

			@Override
			public void onOtaFail(int errorCode, String errorMsg) {
				Message msg=Message.obtain();
	            msg.what = errorCode;
	            issueHandler.sendMessage(msg);
			}

		});
	}

	/**
	 * Mirrors tmoneyIssue, but reissues by mCardNo and reports to reIssueHandler. Here only
	 * InterruptedException ends the loop.
	 */
	private void tmoneyReIssue() {

		tvComment.setText(mRes.getString(R.string.msg_err_04_04)+"("+INIT_PERCENT+"%)");

		if (mHandler == null) {
			mHandler = new ProgressHandler();
		}

		if(mThread != null) {
			mThread.interrupt();
			mThread = null;
		}

		
		mThread = new Thread() {
			@Override
			public void run() {

				super.run();
                int i = 0;
                while (i < ((LAST_PERCENT-INIT_PERCENT)/2)) {
                    try {
                        Thread.sleep(650);
                        mHandler.sendMessage(mHandler.obtainMessage(i));
                        i++;
                    } catch (final InterruptedException e) {
                    	LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                        break;
                    }
                }
			}

		};

		mThread.start();

		TmoneyOta issue = new TmoneyOta(getActivity().getApplicationContext());
		issue.reIssue(mCardNo, new OnOtaListener() {

			@Override
			public void onOtaSuccess() {
				Message msg=Message.obtain();
	            msg.what = 0;
	            reIssueHandler.sendMessage(msg);
			}

			@Override
			public void onOtaFail(int errorCode, String errorMsg) {
				Message msg=Message.obtain();
	            msg.what = errorCode;
	            reIssueHandler.sendMessage(msg);
				
			}

		});
	}

	public interface OnTmoneyOtaListener {
		void onTmoneyOtaSuccess();
		void onTmoneyOtaError(final String msg);
	}

	/**
	 * Assumes arguments were set, since getArguments() is used without a null check. By default it
	 * asks the question and has an empty status, which forces the status query. An empty card
	 * number becomes sixteen zeros.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		tvComment.setText(mRes.getString(R.string.msg_err_04_04)+"("+INIT_PERCENT+"%)");

		Bundle args = getArguments();
		mIsQuestion = args.getBoolean(QUESTION, true);
		mStatus = args.getString(OTA_STATUS, "");
		mData01_reqSNO = args.getString(OTA_REQ_SNO, "");
		mData01_cardNO = args.getString(OTA_CARD_NO, "");

		mSwCode = args.getString(SW_CODE);
		mVersion = args.getInt(VERSION,0);
		mLifeCycle = args.getString(LIFE_CYCLE);
		mAlias = args.getString(ALIAS);
		mCardNo = args.getString(CARD_NO);
		if(TextUtils.isEmpty(mCardNo)) mCardNo = "0000000000000000";
		mUserCode = args.getString(USER_CODE);
		
		LogHelper.d(TAG,"swCode:"+mSwCode);
		LogHelper.d(TAG,"version:"+mVersion);
		LogHelper.d(TAG,"lifeCycle:"+mLifeCycle);
		LogHelper.d(TAG,"alias:"+mAlias);
		LogHelper.d(TAG,"cardNo:"+mCardNo);
		LogHelper.d(TAG,"userCode:"+mUserCode);
		checkOta();
	}

	/**
	 * Throws ClassCastException when the host does not implement the listener.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		final Activity activity = (Activity) context;
		if (activity instanceof OnTmoneyOtaListener) {
			this.mOnTmoneyOtaListener = (OnTmoneyOtaListener) activity;
		} else {
			throw new ClassCastException(activity.toString() + " must implemenet TmoneyOtaFragment.mOnTmoneyOtaListener");
		}
	}

	/**
	 * Sets mRes and the helpers here, before onActivityCreated and the handlers use them.
	 */
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setHasOptionsMenu(true);
		mRes = getActivity().getResources();
		mTmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
		mMessageManager = new MessageManager(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without a parent; tvComment must exist before any progress text is set.
		View root = inflater.inflate(R.layout.intro_ota_fragment, null);

		tvComment = (TextView) root.findViewById(R.id.tv_comment);

		return root;
	}

	/**
	 * Stops the progress thread so no more label updates are queued after the fragment is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	/**
	 * Clears the listener, so later callbacks hit the null checks instead of reaching the
	 * activity. It also stops the progress thread.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		if (mOnTmoneyOtaListener != null) {
			mOnTmoneyOtaListener = null;
		}

		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
