/*
 * Runs a list of numbered steps taken from a Bundle, one at a time, against mTmoney and member
 * APIs. userCheck stores the Bundle values and calls next(). next() reads the step at mNowStep and
 * starts one asynchronous call: refund, load, ack, check, delete or MBR0015. Each success callback
 * calls next() again, so the chain advances only when the previous call has succeeded. The first
 * failure stops the chain and reports to the listener with mReplCd. mAmount and mBalance are
 * shared by the load steps. Set the listener before userCheck, because results are dropped when
 * none is set.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obsavan.tmoney.service.listener.OnTmoneyListener;
import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.listener.OnTmoneyRefundListener;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.AfSVCConstants;
import com.fenlera.constants.BillingConstants;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0006Instance;
import com.fenlera.kscc.sslio.instance.MBR0015Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.HttpObserve;
import com.fenlera.tmoney.Tmoney;

public class LiveCheckStepInstance implements AfSVCConstants {
	private final String TAG = LiveCheckStepInstance.class.getSimpleName();

	public final static String REPL_CD = "replCd";
	public final static String STEP = "step";
	public final static String UN_LOAD_TYPE = "unLoadType";
	public static final String LOAD_ACK = "loadAck";
	public static final String BALANCE = "balance";
	public static final String AMOUNT = "amount";
	public static final String LMT_UP_YN = "LMT_UP_YN";
	public static final String USR_USE_LTN_CD = "USR_USE_LTN_CD";

	public static final String PARTNER = "partner";

	public static final String PARTNER_SPAY = "pSpay";

	public static final String PARTNER_PLATFORM = "pPlatform";
	public static final String PARTNER_USERNO = "pUserNo";
	public static final String PARTNER_JOINCARD = "pJoinCard";
	public static final String PARTNER_PAYMETHOD = "pPayMethod";

	public final static String PARTNER_WIDHDRAW_UNLOAD = "partner_withdraw";

	public final static String DPY_ACT_CD = "DPY_ACT_CD";

	/**
	 * userCheck compares the Bundle's PARTNER int against these ordinals, so reordering the
	 * constants changes which ints are accepted.
	 */
	public enum PartnerType {
		Tmoney,
		Payco,
		Spay,
		Tpay,
		Shinhan,
		HD_BLUECOIN
	}

	private Context mContext;

	private OnLiveCheckStepListener mOnLiveCheckStepListener;

	private ServerConfig mServerConfig;
	private Config mConfig;
	private TmoneyData mTmoneyData;

	private Tmoney mTmoney;

	/**
	 * Step codes in run order. mNowStep is the index of the next code that next() will run.
	 */
	private int[] mStep;

	private String mReplCd = null;
	private String mUnLoadType;
	private String mLoadAck;
	private int mAmount;
	private int mBalance;
	private String mStrLmtModReqYn = "N";
	private String mUsrUseLtnCd;

	private String mPartnerType;

	private String mPartnerPlatform;
	private String mPartnerUserNo;
	private String mPartnerJoinCard;
	private String mPartnerPayMethod;

	private boolean isPartnerSpay;

	private boolean isPhonebill ;


	private int mNowStep = 0;

	public LiveCheckStepInstance(Context context) {
		mContext = context;
		mServerConfig = ServerConfig.getInstance(context);
		mConfig = Config.getInstance(mContext);
		mTmoneyData = TmoneyData.getInstance(mContext);
		mTmoney = new Tmoney(mContext);
		// Fixed at construction, so changing the partner platform later does not affect this
		// instance. When true, refund, load and check use the postpaid overloads that take the
		// server address, port, timeout, telecom and user data explicitly.
		isPhonebill = mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY);
	}

	private void ack() {
		mTmoney.ack(null, new OnTmoneyListener() {
			@Override
			public void onTmoneyFail(String cd, String msg) {
				onLiveCheckStepFail(cd, msg);
			}

			@Override
			public void onTmoneySuccess(String appType, String userCode, int balance) {
				next();
			}
		});
	}

	/**
	 * Only step 15 calls this, with amount 1 and "J". Those two arguments reach only the
	 * isPhonebill branch. The other branch always sends "1" and the AUT constant.
	 */
	private void check(int amount, String dpyActCd) {
		if (mTmoney != null) {
			if (!isPhonebill) {
				mTmoney.postpaidLoadInitCheck("1", CodeConstants.AUT_MNL_DVS_AUT, new OnTmoneyLoadListener() {
					@Override
					public void onTmoneyLoadFail(String cd, String msg) {
						onLiveCheckStepFail(cd, msg);
					}

					@Override
					public void onTmoneyLoadSuccess(String acntNo, String vacnNo, int befAmt, int aftAmt) {
						next();
					}
				});
			} else {
				mTmoney.postpaidLoad(mServerConfig.getTmoneyIp(), mServerConfig.getTmoneyAfPort(), mServerConfig.getTimeOut(), mConfig.getTelecom(), "", mTmoneyData.getUserNo(), "3", getWay(mTmoneyData.getJoinCard()), mTmoneyData.getPayMethod(), mTmoneyData.getJoinCard(), "", amount, 0, dpyActCd, "", mAmount, new OnTmoneyLoadListener() {
					@Override
					public void onTmoneyLoadFail(String cd, String msg) {
						onLiveCheckStepFail(cd, msg);
					}

					@Override
					public void onTmoneyLoadSuccess(String paymentKey, String loadAck, int retrytime, int payTot) {
						next();
					}
				});
			}
		} else {
			onLiveCheckStepFail("99", "Tmoney is null");
		}
	}

	private void delete() {
		new MBR0006Instance(getContext(), new APIInstance.OnConnectionListener() {
			@Override
			public void onConnectionError(APIConstants.EAPI_CONST eApi, String errCd, String errMsg) {
				onLiveCheckStepFail(errCd, errMsg);
			}

			@Override
			public void onConnectionSuccess(String api, ResponseDTO response) {
				next();
			}
		}).executeAndLocalUpdate();
	}

	// "03" for cards of the mobile slot list, "02" otherwise
	private String getWay(String joinCard) {
		// joinCard must be non-null, since equals is called on it.
		for(int i=0; i<BillingConstants.V_CARD_CMPL_CD_MOBILE.length; i++) {
			if (joinCard.equals(BillingConstants.V_CARD_CMPL_CD_MOBILE[i])) {
				return "03";
			}
		}
		return "02";
	}

	/**
	 * losdType is a single-letter code chosen by next(): "P", "K", "B", "N", "M", "C", "X" or "T".
	 */
	private void load(int amount, String losdType) {
		if (mTmoney != null) {

			// "N", "B", "C", "T" and "X" select DPCG_0003, and every other letter selects
			// DPCG_0001. For example, step 2 passes "P", so it uses DPCG_0001.
			APIConstants.EAPI_CONST eApi = TextUtils.equals(losdType, "N") ||
					TextUtils.equals(losdType, "B") ||
					TextUtils.equals(losdType, "C") ||
					TextUtils.equals(losdType, "T") ||
					TextUtils.equals(losdType, "X") ?
					APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0003 : APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0001;

			// The limit flag is "Y" only for "N", "X" and "T". For example, "B" still uses
			// DPCG_0003 but sends "N".
			String strLmtUpYn = TextUtils.equals(losdType, "N") ||
					TextUtils.equals(losdType, "X") ||
					TextUtils.equals(losdType, "T") ?
					"Y" : "N";

			// "C" and "N" send the MNL constant, and all other codes send the AUT constant.
			String strAutoFlag = TextUtils.equals(losdType, "C") ||
					TextUtils.equals(losdType, "N") ?
					CodeConstants.AUT_MNL_DVS_MNL : CodeConstants.AUT_MNL_DVS_AUT;

			if (isPhonebill) {
				// On the isPhonebill path, "T" is sent as "N" and other codes pass through
				// unchanged. The step amount goes out as the load amount and mAmount as the total.
				String paymentType = TextUtils.equals(losdType, "T") ? "N" : losdType;

				mTmoney.postpaidLoad(
						mServerConfig.getTmoneyIp(),
						mServerConfig.getTmoneyAfPort(),
						mServerConfig.getTimeOut(),
						mConfig.getTelecom(),
						"",
						mTmoneyData.getUserNo(),
						"3",
						getWay(mTmoneyData.getJoinCard()),
						mTmoneyData.getPayMethod(),
						mTmoneyData.getJoinCard(),
						"",
						amount,
						0,
						paymentType,
						"",
						mAmount,
						new OnTmoneyLoadListener() {

							@Override
							public void onTmoneyLoadFail(String errCd, String errMsg) {
								onLiveCheckStepFail(errCd, errMsg);
							}

							@Override
							public void onTmoneyLoadSuccess(String paymentKey, String loadAck, int retryTime, int repaymentAmount) {
								next();
							}
						});
			} else {
				mTmoney.postpaidLoad(
						eApi,
						Integer.toString(amount),
						strAutoFlag,
						Integer.toString(mAmount),
						strLmtUpYn,

						new OnTmoneyLoadListener() {

							@Override
							public void onTmoneyLoadFail(String errCd, String errMsg) {
								onLiveCheckStepFail(errCd, errMsg);
							}

							@Override
							public void onTmoneyLoadSuccess(String paymentKey, String loadAck, int retryTime, int repaymentAmount) {
								next();
							}
						});
			}
		} else {
			onLiveCheckStepFail("99", "Tmoney is null");
		}
	}

	/**
	 * MBR0015 takes mUsrUseLtnCd from the Bundle. Success advances the chain, and an error reports
	 * the cd and msg taken from the HttpError.
	 */
	private void mbr0015() {
		new MBR0015Instance(getContext())
				.execute(mUsrUseLtnCd)
				.subscribe(response -> {
					next();
				}, throwable -> {
					HttpObserve.HttpError httpError = (HttpObserve.HttpError) throwable;
					onLiveCheckStepFail(httpError.cd, httpError.msg);
				});
	}

	/**
	 * Advances the chain by one step. Steps with nothing to do call next() directly, so a run of
	 * such steps recurses until a step starts an asynchronous call or the list ends.
	 */
	private void next() {
		LogHelper.d(TAG, ">>>>> next mStep.length : " + mStep.length);
		LogHelper.d(TAG, ">>>>> next mNowStep : " + mNowStep);
		// An empty step array reaches this else branch at once and reports success.
		if (mStep.length > mNowStep) {
			// The post-increment moves the index before the step runs, so a recursive next() from
			// a skipped step continues with the following step instead of repeating this one.
			int step = mStep[mNowStep++];
			switch (step) {
				case 1:
					if(isPartnerSpay) {
						spayrefund();
					} else {
						refund();
					}
					break;
				case 2:
					// Loads only the shortfall. With mAmount 10000 and mBalance 3000, step 2 loads
					// 7000 with "P". With mBalance 12000 the difference is negative, and the step
					// is skipped.
					if(mAmount - mBalance > 0) {
						load(mAmount - mBalance, "P");
					} else {
						next();
					}
					break;
				case 3:
					// Unlike the other load steps, step 3 loads the full mAmount whatever the
					// balance.
					load(mAmount, "K");
					break;
				case 4:
					if(mAmount - mBalance > 0) {
						load(mAmount - mBalance, "B");
					} else {
						next();
					}
					break;
				case 5:
					// With Spay partners, spayload replaces load. Step 16 makes the same choice
					// with "T".
					if(mAmount - mBalance > 0) {
						if(isPartnerSpay) {
							spayload(mAmount - mBalance, "N");
						}
						else {
							load(mAmount - mBalance, "N");
						}
					} else {
						next();
					}
					break;
				// Steps 6 and 7 do nothing, like any code without a case (for example 10 or 13),
				// which falls to default.
				case 6:
					next();
					break;
				case 7:
					next();
					break;
				case 8:
					if(mAmount - mBalance > 0) {
						load(mAmount - mBalance, "M");
					} else {
						next();
					}
					break;
				case 9:
					if(mAmount - mBalance > 0) {
						load(mAmount - mBalance, "C");
					} else {
						next();
					}
					break;
				case 11:
					if(mAmount - mBalance > 0) {
						load(mAmount - mBalance, "X");
					} else {
						next();
					}
					break;
				case 12:
					delete();
					break;
				case 14:
					ack();
					break;
				case 15:
					check(1, "J");
					break;
				case 16:
					if(mAmount - mBalance > 0) {
						if(isPartnerSpay) {
							spayload(mAmount - mBalance, "T");
						} else {
							load(mAmount - mBalance, "T");
						}
					} else {
						next();
					}
					break;
				case 17:
					mbr0015();
					break;
				default:
					next();
					break;
			}
		} else {
			onLiveCheckStepSuccess();
		}
	}

	/**
	 * Reports the failure but does not call next(), which ends the chain. Without a listener the
	 * failure is lost.
	 */
	private void onLiveCheckStepFail(String cd, String msg) {
		if(mOnLiveCheckStepListener != null) {
			mOnLiveCheckStepListener.onLiveCheckStepFail(mReplCd, cd, msg);
		}
	}

	private void onLiveCheckStepSuccess() {
		if(mOnLiveCheckStepListener != null) {
			mOnLiveCheckStepListener.onLiveCheckStepSuccess(mReplCd);
		}
	}

	/**
	 * The isPhonebill path passes mUnLoadType and mPartnerType. The other path passes mUnLoadType
	 * and mStrLmtModReqYn.
	 */
	private void refund() {
		if(mTmoney != null) {
			if (isPhonebill) {
				mTmoney.postpaidRefund(mServerConfig.getTmoneyIp(), mServerConfig.getTmoneyAfPort(), mServerConfig.getTimeOut(), mConfig.getTelecom(), "", mTmoneyData.getUserNo(), mUnLoadType, mPartnerType, new OnTmoneyRefundListener(){

					@Override
					public void onTmoneyRefundFail(String cd, String msg) {
						// If the refund returns no message, it is looked up by code through
						// TmoneyServiceMsg, so the listener always receives some text.
						String error_msg = "";
						if (msg == null || msg.equals("")) {
							error_msg = TmoneyServiceMsg.getMsg(mContext, cd);
						} else {
							error_msg = msg;
						}
						onLiveCheckStepFail(cd, error_msg);
					}

					@Override
					public void onTmoneyRefundSuccess(String cardNo, String userCode, int balance) {
						next();
					}
				});
			} else {
				// mStrLmtModReqYn comes from the Bundle without a default, so here it is null when
				// LMT_UP_YN is absent, not the initial "N".
				mTmoney.postpaidRefund(mUnLoadType, mStrLmtModReqYn, new OnTmoneyRefundListener(){

					@Override
					public void onTmoneyRefundFail(String cd, String msg) {
						String error_msg = "";
						if (msg == null || msg.equals("")) {
							error_msg = TmoneyServiceMsg.getMsg(mContext, cd);
						} else {
							error_msg = msg;
						}
						onLiveCheckStepFail(cd, error_msg);
					}

					@Override
					public void onTmoneyRefundSuccess(String cardNo, String userCode, int balance) {
						next();
					}
				});
			}
		} else {
			onLiveCheckStepFail("99", "Tmoney is null");
		}
	}

	/**
	 * Always uses DPCG_0003, an empty flag and limit "Y", sending nAmount as the load and mAmount
	 * as the total.
	 */
	private void spayload(int nAmount, String strDpyActCd) {
		if(mTmoney != null) {
			mTmoney.postpaidLoad(APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0003,
					Integer.toString(nAmount),
					"",
					Integer.toString(mAmount),
					"Y",
					new OnTmoneyLoadListener() {

						@Override
						public void onTmoneyLoadSuccess(String paymentKey, String loadAck, int retryTime, int repaymentAmount) {
							next();
						}

						@Override
						public void onTmoneyLoadFail(String errCd, String errMsg) {
							onLiveCheckStepFail(errCd, errMsg);
						}
					});
		} else {
			onLiveCheckStepFail("99", "Tmoney is null");
		}
	}

	/**
	 * Differs from refund only in sending a fixed "N" limit flag and testing the message with
	 * TextUtils.isEmpty.
	 */
	private void spayrefund() {
		if(mTmoney != null) {
			mTmoney.postpaidRefund(mUnLoadType, "N", new OnTmoneyRefundListener(){

				@Override
				public void onTmoneyRefundFail(String cd, String msg) {
					String error_msg = "";
					if (TextUtils.isEmpty(msg)) {
						error_msg = TmoneyServiceMsg.getMsg(mContext, cd);
					} else {
						error_msg = msg;
					}
					onLiveCheckStepFail(cd, error_msg);
				}

				@Override
				public void onTmoneyRefundSuccess(String cardNo, String userCode, int balance) {
					next();
				}
			});
		} else {
			onLiveCheckStepFail("99", "Tmoney is null");
		}
	}

	public Context getContext() {
		return mContext;
	}

	public void setOnLiveCheckStepListener(OnLiveCheckStepListener listener) {
		mOnLiveCheckStepListener = listener;
	}

	/**
	 * Passes the partner code and key to mTmoney. Call it before userCheck so the step calls use
	 * them.
	 */
	public void setPartnerParams(final String partnerCd, final String partnerKey) {
		mTmoney.setPartnerParams(partnerCd, partnerKey);
	}

	/**
	 * Entry point. Resetting mNowStep lets the same instance run a new step list. A Bundle without
	 * STEP fails with code "99" and runs nothing.
	 */
	public void userCheck(Bundle bundle) {
		mStep = bundle.getIntArray(STEP);
		mNowStep = 0;
		if(mStep != null) {
			mReplCd = bundle.getString(REPL_CD);
			mUnLoadType = bundle.getString(UN_LOAD_TYPE);
			mLoadAck = bundle.getString(LOAD_ACK);
			// A missing AMOUNT or BALANCE becomes 0. With both at 0, every shortfall-based load
			// step is skipped.
			mBalance = bundle.getInt(BALANCE, 0);
			mAmount = bundle.getInt(AMOUNT, 0);
			mStrLmtModReqYn = bundle.getString(LMT_UP_YN);
			mUsrUseLtnCd = bundle.getString(USR_USE_LTN_CD);

			mPartnerType = "0";

			// getInt defaults to 0. A value from 0 to 5 is kept as its decimal string, so 2
			// becomes "2", while 9 leaves mPartnerType at "0".
			int partner = bundle.getInt(PARTNER);
			LogHelper.d(TAG, ">>>>> partner : " + partner);
			for(PartnerType type : PartnerType.values()) {
				if(partner == type.ordinal()) {
					mPartnerType = String.valueOf(partner);
					break;
				}
			}

			// isPartnerSpay is read only when PARTNER_PLATFORM is present. Without it, steps 1, 5
			// and 16 use the non-Spay calls. The partner strings are normalised from null to "".
			isPartnerSpay = false;
			mPartnerPlatform = bundle.getString(PARTNER_PLATFORM);
			if (mPartnerPlatform == null) {
				mPartnerPlatform = "";
			} else {
				isPartnerSpay = bundle.getBoolean(PARTNER_SPAY, false);
				mPartnerUserNo = bundle.getString(PARTNER_USERNO);
				if (mPartnerUserNo == null) {
					mPartnerUserNo = "";
				}
				mPartnerJoinCard = bundle.getString(PARTNER_JOINCARD);
				if (mPartnerJoinCard == null) {
					mPartnerJoinCard = "";
				}
				mPartnerPayMethod = bundle.getString(PARTNER_PAYMETHOD);
				if (mPartnerPayMethod == null) {
					mPartnerPayMethod = "";
				}
			}

			next();
		} else {
			onLiveCheckStepFail("99", "STEP is null");
		}
	}

	/**
	 * Both callbacks receive the REPL_CD value from the Bundle, which is null if the Bundle had
	 * none. Failure also gets the error code and message.
	 */
	public interface OnLiveCheckStepListener {
		void onLiveCheckStepSuccess(String replCd);
		void onLiveCheckStepFail(String replCd, String cd, String msg);
	}
}
