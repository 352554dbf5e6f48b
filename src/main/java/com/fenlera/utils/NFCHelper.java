/*
 * Static helpers that let an Android screen check for NFC, receive tag intents in the foreground
 * and talk to a Tmoney-type card over IsoDep. isPossible takes the tag from a discovery intent and
 * stores its IsoDep handle in a shared static field. The Single-returning methods then run APDU
 * exchanges against that handle when subscribed, all through transceive. A top-up runs as
 * initLoad, then load; a refund runs as initUnload, then unLoad. Data passes between steps through
 * a Bundle, and failures are reported as NFCError with a Result code and a string resource.
 */
package com.fenlera.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.os.Bundle;
import android.text.TextUtils;

import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResInitLoad;
import com.soldarix.apdu.TmoneyApduResInitUnLoad;
import com.soldarix.apdu.TmoneyApduResLoad;
import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.apdu.TmoneyApduResTrans;
import com.soldarix.apdu.TmoneyApduResUnLoad;
import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.UCAD0002ResponseDTO;
import com.fenlera.kscc.sslio.instance.UCAD0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.utils.NFCHelper.NFCError.Result;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.IOException;
import java.util.ArrayList;

public class NFCHelper {
	public static final String TAG = "NFCHelper";

	/**
	 * Milliseconds; transceive applies it to the tag before every exchange, so each request and
	 * its follow-up may wait up to five seconds.
	 */
	protected static final int ISODEP_TIMEOUT = 5000;
	/**
	 * Set only by enableNFCInForeground; disableNFCInForeground does nothing until this has been
	 * set.
	 */
	protected static NfcAdapter mNfcAdapter;
	/**
	 * Shared by every card operation below; it holds whatever the last isPossible call found,
	 * which may be null if the tag had no IsoDep technology.
	 */
	public static IsoDep mIsoDep;
	public static Intent mIntent;
	/**
	 * Written only by purseListByte, as "0", "1" or "2"; stays null until purseListByte runs with
	 * isInitPurse true.
	 */
	private static String strPurseRstState;

	/**
	 * NFC 기능이 있는 폰인지 체크.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNFCPhone(Context context) {
	    LogHelper.d(TAG,"isNFCPhone");
		// True only when both the NFC system service and a default adapter exist; whether NFC is
		// switched on is not checked here (see isNFCUseCheck).
		NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
		if(manager != null) {
	    	if(manager.getDefaultAdapter() != null) {
	    		return true;
		    } else {
		    	return false;
		    }
		} else {
			return false;
		}
	}

	/**
	 * NFC 사용 가능 상태인지 체크 .
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNFCUseCheck(Context context) {
	    LogHelper.d(TAG,"isNFCUseCheck");
		NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
		// A device without the service or without an adapter counts as unusable, the same as an
		// adapter that is switched off.
		if(manager != null) {

			NfcAdapter adapter = manager.getDefaultAdapter();
			if(adapter != null) {
				return adapter.isEnabled();
			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Intent 를 사용자 UI 로 fore ground 에서 받기 위한 설정 NFC 사용이 가능해야 함.
	 * 
	 * @param activity
	 * @param nextActivityClass
	 */

	public static <T> void enableNFCInForeground(Activity activity, Class<T> nextActivityClass) {
		LogHelper.d(TAG, "enableNFCInForeground");

		// The adapter is cached in the static field so disableNFCInForeground can later undo the
		// dispatch for the same activity.
		mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
		Intent nextIntent = new Intent(activity, nextActivityClass);
		// SINGLE_TOP lets a tag tap reach an activity that is already on top through onNewIntent
		// instead of starting a new copy.
		nextIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		nextIntent.setPackage(activity.getPackageName());
		// FLAG_MUTABLE is required so the system can add the tag extras to this intent when it
		// fires; an immutable intent would arrive without EXTRA_TAG.
		PendingIntent intent = PendingIntent.getActivity(activity, 0, nextIntent, PendingIntent.FLAG_MUTABLE);
		IntentFilter[] filters = new IntentFilter[] {
				new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED),
		};
		// Each inner array is matched on its own, so a tag exposing any one of these four
		// technologies qualifies.
		String[][] techList = new String[][] {
				new String[] {
				IsoDep.class.getName()
		},
				new String[] {
				NfcA.class.getName()
		}, new String[] {
				NfcB.class.getName()
		}, new String[] {
				MifareClassic.class.getName()
		}
		};
		// When the device has no adapter, the user sees a toast and no dispatch is registered.
		if(mNfcAdapter != null) mNfcAdapter.enableForegroundDispatch(activity, intent, filters, techList);
		else
			TEtc.getInstance().ToastShow(activity.getApplicationContext(), activity.getString(R.string.toast_msg_err_enable_nfc_check_fail));
	}

	/**
	 * NFC Forground Setting 해제.
	 * 
	 * @param activity
	 */
	public static void disableNFCInForeground(Activity activity) {
		LogHelper.d(TAG, "disableNFCInForeground");
		if(activity != null) {
			if(mNfcAdapter != null) {
				mNfcAdapter.disableForegroundDispatch(activity);
			}
		}
	}

	/**
	 * Intent 에 NFC 관련 Action 인지 체크.
	 * 
	 * @param intent
	 * @return
	 */
	public static boolean intentCheck(Intent intent) {
		LogHelper.d(TAG, "intentCheck");
		// Only TECH_DISCOVERED and TAG_DISCOVERED are accepted, so an NDEF_DISCOVERED intent or an
		// intent with a null action returns false.
		return (intent != null && intent.getAction() != null && (intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED) || intent.getAction()
				.equals(NfcAdapter.ACTION_TAG_DISCOVERED)));
	}

	/**
	 * Intent 에 Tag 정보가 들어왔을 때 동작 .
	 * 
	 * @param intent
	 * @return
	 */
	public static boolean isPossible(Intent intent) {
		// The intent is kept even when this method returns false.
		mIntent = intent;
		Tag tagFromIntent;
		String[] strArr;

		try {
			if(NFCHelper.intentCheck(intent)) {
				tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
				if(tagFromIntent != null) {
					strArr = tagFromIntent.getTechList();
					for (int i = 0; i < strArr.length; i++)
						LogHelper.i(TAG, strArr[i] + "\n");
					// IsoDep.get returns null for a tag without IsoDep, yet this still returns
					// true; the card methods then fail with Disconnection on the null handle.
					mIsoDep = IsoDep.get(tagFromIntent);
					LogHelper.d(TAG, "isPossible");
					return true;
				}
			}
		} catch (Exception e) {
			LogHelper.d(TAG, LogHelper.printStackTraceToString(e));
		}

	    LogHelper.d(TAG,"isPossible false");
		return false;
	}

	/**
	 * Carries a Result category plus either a literal message or a string resource for the UI.
	 */
	public static class NFCError extends Exception {

		public enum Result {
			TimeOut, NotSupportCard, Disconnection, NotFindTag, ApduError, DataError, NotEqualError, Exception
		}

		private String msg;
		public int strResId;
		public Result code;

		public NFCError(Result code, String msg) {
			super(msg);
			this.code = code;
			this.msg = msg;
		}

		public NFCError(Result code, String msg, int strResId) {
			super(msg);
			this.code = code;
			this.msg = msg;
			this.strResId = strResId;
		}

		public String getMessage(Resources res) {
			// Order of choice: a non-empty msg first, then strResId when positive, otherwise a
			// generic error string. Every call site in this class passes "", so the resource id
			// decides the text.
			if(!TextUtils.isEmpty(msg)) return msg;
			else {
				if(strResId > 0) return res.getString(strResId);
				else
					return res.getString(R.string.toast_msg_err_42_00);
			}
		}

	}

	/**
	 * cardNo is the card number read from the card, balance is the balance reply, and selRst is
	 * the full first reply as a hex string.
	 */
	public static class CardInfo {
		public String cardNo;
		public int balance;
		public String selRst;

		public CardInfo(String cardNo, int balance, String rst) {
			this.cardNo = cardNo;
			this.balance = balance;
			this.selRst = rst;
		}
	}

	/**
	 * 카드정보(카드번호, 잔액, 선택결과)를 가져온다.
	 * 
	 * @return
	 */
	public static Single<CardInfo> info() {
		LogHelper.d(TAG, "info");
		// Nothing touches the card until a subscriber subscribes; the body then runs on the
		// subscriber's thread and blocks on each exchange.
		return Single.create(emitter -> {
			CardInfo info;
			TmoneyApduResSelect selectInfo;
			TmoneyApduResBalance balanceInfo;
			byte[] apdu_res_info;
			byte[] apdu_res_balance;

			//check
			if(mIsoDep == null) {
				emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
				return;
			}

			if(!mIsoDep.isConnected()) {
				try {
					mIsoDep.connect();
				} catch (IOException e) {
					emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
					return;
				}
			}
			// Checked again because connect() can return without an exception while the link is
			// still down.
			if(!mIsoDep.isConnected()) {
				emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
				return;
			}

			//info
			apdu_res_info = transceive(mIsoDep, TmoneyApduCmd.getApduCmdLe(0, (byte) 0x00, 0));
			selectInfo = new TmoneyApduResSelect(apdu_res_info);
			LogHelper.d(TAG, "Single getSW : " + selectInfo.getSW() + ", isRealIDcenter : " + selectInfo.isRealIDcenter() + " ["
					+ selectInfo.getIDcenter() + "], isTmoneyCARDtype : " + selectInfo.isTmoneyCARDtype() + " [" + selectInfo.getCARDtype() + "]");

			//check
			if(!selectInfo.isbResData() || !selectInfo.isTmoneyCARDtype() || (!ServerConfig.isTestServer() && !selectInfo.isRealIDcenter()))
			{
				emitter.onError(new NFCError(Result.NotSupportCard, "", R.string.toast_tmoneycard_main_nfc_not_support));
				return;
			}

			String ucad0002Data = selectInfo.getIDep();

			//get balance
			apdu_res_balance = transceive(mIsoDep, TmoneyApduCmd.getApduCmdLe(1, (byte) 0x00, 0));
			balanceInfo = new TmoneyApduResBalance(apdu_res_balance);

			//Single 카드정보
			if(balanceInfo.isbResData()) {
				// Success requires both replies; a failed balance reply is reported as
				// Disconnection rather than as an unsupported card.
				info = new CardInfo(ucad0002Data, balanceInfo.getBalance(), ByteHelperKscc.bytesToHexString(apdu_res_info));
				emitter.onSuccess(info);
			} else {
				emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
			}
		});
	}

	/**
	 * 충전요청전문을 가져온다.
	 * 충전 카드정보와 채번이 맞는지 비교후에 
	 * 충전요청전문 및 해당정보들을 번들에 저장한다.
	 * 
	 * @param taggingCardNo
	 *            tagging 카드번호
	 * @param amount
	 *            충전금액
	 * @return
	 */
	public static Single<Bundle> initLoad(String taggingCardNo, int amount) {
		LogHelper.d(TAG, "initLoad");
		return Single.create(emitter -> {
			Bundle bundle;
			byte[] apdu_res_info;
			byte[] apdu_res_info_balance;
			byte[] apdu_res_initload;
			TmoneyApduResSelect plateInfo;
			TmoneyApduResBalance plateInfoBalance;
			TmoneyApduResInitLoad plateApduResInitLoad;
			String CARD_NO = "";
			String APDU_SELECT_CHIP_PLT = "";
			String APDU_INIT_LOAD_CHIP = "";
			int BEFORE_BALANCE = 0;
			int AFTER_BALANCE = 0;

			// An amount of zero or below fails at once with DataError, before the card is
			// contacted.
			if(!(amount > 0)) {
				emitter.onError(new NFCError(Result.DataError, "", R.string.tmoneycard_input_amount));
				return;
			}

			//check
			if(mIsoDep == null) {
				emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
				return;
			}

			if(!mIsoDep.isConnected()) {
				try {
					mIsoDep.connect();
				} catch (IOException e) {
					emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
					return;
				}
			}
			if(!mIsoDep.isConnected()) {
				emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
				return;
			}

			//info
			apdu_res_info = transceive(mIsoDep, TmoneyApduCmd.getApduCmdLe(0, (byte) 0x00, 0));
			plateInfo = new TmoneyApduResSelect(apdu_res_info);
			LogHelper.d(TAG, "initLoad getSW : " + plateInfo.getSW() + ", isRealIDcenter : " + plateInfo.isRealIDcenter() + " ["
					+ plateInfo.getIDcenter() + "], isTmoneyCARDtype : " + plateInfo.isTmoneyCARDtype() + " [" + plateInfo.getCARDtype() + "]");

			//check
			if(!plateInfo.isbResData() || !plateInfo.isTmoneyCARDtype() || (!ServerConfig.isTestServer() && !plateInfo.isRealIDcenter())) {
				emitter.onError(new NFCError(Result.NotSupportCard, "", R.string.toast_tmoneycard_main_nfc_not_support));
				return;
			}

			//카드정보, 채번번호 비교
			if(!TextUtils.equals(taggingCardNo, plateInfo.getIDep())) {
				emitter.onError(new NFCError(Result.NotEqualError, "", R.string.tmoneycard_mismatch));
				return;
			}

			CARD_NO = plateInfo.getIDep();
			APDU_SELECT_CHIP_PLT = ByteHelperKscc.bytesToHexString(apdu_res_info);

			//get balance
			apdu_res_info_balance = transceive(mIsoDep, TmoneyApduCmd.getApduCmdLe(1, (byte) 0x00, 0));
			plateInfoBalance = new TmoneyApduResBalance(apdu_res_info_balance);
			if(!plateInfoBalance.isbResData()) {
				emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
				return;
			}

			// Caps the balance after top-up at 500000. Example: balance 480000 plus 30000 gives
			// 510000 and is refused; plus 20000 gives exactly 500000 and passes.
			if(plateInfoBalance.getBalance() + amount > 500000) {
				emitter.onError(new NFCError(Result.DataError, "", R.string.tmoneycard_max_amount));
				return;
			}

			BEFORE_BALANCE = plateInfoBalance.getBalance();
			// Saved so load can later compare it with the balance the card reports after loading.
			AFTER_BALANCE = plateInfoBalance.getBalance() + amount;

			//get initldReq
			apdu_res_initload = transceive(mIsoDep, TmoneyApduCmd.getApduCmd(3, (byte) 0x00, amount));
			plateApduResInitLoad = new TmoneyApduResInitLoad(apdu_res_initload);

			LogHelper.d(TAG, ">>>>> plate APDU_INIT_LOAD " + plateApduResInitLoad.isbResData());
			LogHelper.d(TAG, ">>>>> plate APDU_INIT_LOAD " + plateApduResInitLoad.getSW());

			//충전요청전문
			if(plateApduResInitLoad.isbResData()) {
				APDU_INIT_LOAD_CHIP = ByteHelperKscc.bytesToHexString(apdu_res_initload);
			} else {
				emitter.onError(new NFCError(Result.ApduError, "", R.string.tmoneycard_err_init_load));
				return;
			}

			// Keys read later: AFTER_BALANCE by load; the others are results for the caller to
			// use.
			bundle = new Bundle();
			bundle.putString("CARD_NO", CARD_NO);
			bundle.putString("APDU_SELECT_CHIP_PLT", APDU_SELECT_CHIP_PLT);
			bundle.putInt("BEFORE_BALANCE", BEFORE_BALANCE);
			bundle.putInt("AFTER_BALANCE", AFTER_BALANCE);
			bundle.putString("APDU_INIT_LOAD_CHIP", APDU_INIT_LOAD_CHIP);

			emitter.onSuccess(bundle);
		});
	}

	/**
	 * 충전 거절요청전문을 가져온다.
	 * @param bundle
	 *            결과를 저장할 번들
	 * @return
	 */
	public static Single<Bundle> initUnload(Bundle bundle) {
		LogHelper.d(TAG, "initUnload");
		// Unlike info and initLoad, this neither null-checks nor connects mIsoDep, so it depends
		// on a connection opened by an earlier call.
		return Single.create(emitter -> {
			byte[] apdu_res_info;
			byte[] apdu_res_info_balance;
			byte[] apdu_res_info_initunload;
			TmoneyApduResSelect plateInfo;
			TmoneyApduResBalance plateInfoBalance;
			TmoneyApduResInitUnLoad plateApduResInitUnload;

			//info
			apdu_res_info = transceive(mIsoDep, TmoneyApduCmd.getApduCmdLe(0, (byte) 0x00, 0));
			plateInfo = new TmoneyApduResSelect(apdu_res_info);

			if(!plateInfo.isbResData()) {
				emitter.onError(new NFCError(Result.ApduError, "", R.string.tmoneycard_err_init_unload));
				return;
			} else {
				bundle.putString("CARD_NO", plateInfo.getIDep());
			}

			//get balance
			apdu_res_info_balance = transceive(mIsoDep, TmoneyApduCmd.getApduCmdLe(1, (byte) 0x00, 0));
			plateInfoBalance = new TmoneyApduResBalance(apdu_res_info_balance);
			if(plateInfoBalance.isbResData()) {
				// The whole current balance is recorded as AMOUNT.
				bundle.putInt("AMOUNT", plateInfoBalance.getBalance());
			} else {
				emitter.onError(new NFCError(Result.ApduError, "", R.string.tmoneycard_err_init_unload));
				return;
			}

			//init unload
			apdu_res_info_initunload = transceive(mIsoDep, TmoneyApduCmd.getApduCmd(10));
			plateApduResInitUnload = new TmoneyApduResInitUnLoad(apdu_res_info_initunload);

			if(!plateApduResInitUnload.isbResData()) {
				emitter.onError(new NFCError(Result.ApduError, "", R.string.tmoneycard_err_init_unload));
				return;
			}

			// Both replies are stored as raw byte arrays, not hex strings as in initLoad.
			bundle.putByteArray("APDU_SELECT_CHIP_PLT", apdu_res_info);
			bundle.putByteArray("APDU_INIT_UNLOAD_CHIP", apdu_res_info_initunload);
			emitter.onSuccess(bundle);
		});
	}

	/**
	 * 충전처리요청전문 , 충전결과 보고전문 
	 * 
	 * @param bundle
	 *            : 충전요청전문 응답
	 * @return Single bundle. APDU_RES_LOAD_CHIP : 충전응답전문
	 */
	public static Single<Bundle> load(Bundle bundle) {
		LogHelper.d(TAG, "Load");
		return Single.create(emitter -> {
			// Defaults to 0 when the bundle lacks the key, so a bundle that did not come from
			// initLoad can match only a card balance of 0.
			int AFTER_BALANCE = bundle.getInt("AFTER_BALANCE", 0);
			// Must be a hex string the caller has put in the bundle; it is sent to the card
			// unchanged after hex decoding.
			String LOAD_APDU = bundle.getString("LOAD_APDU");
			byte[] apdu_res_info_load;
			TmoneyApduResLoad plateApduResLoad;
			int balance_load;

			apdu_res_info_load = transceive(mIsoDep, ByteHelperKscc.hexStringToByteArray(LOAD_APDU));
			plateApduResLoad = new TmoneyApduResLoad(apdu_res_info_load);
			LogHelper.d(TAG, ">>>>> plateApduResLoad.isbResData() : " + plateApduResLoad.isbResData());
			LogHelper.d(TAG, ">>>>> plateApduResLoad.getSW() : " + plateApduResLoad.getSW());

			if(plateApduResLoad.isbResData()) {
				balance_load = plateApduResLoad.getBalance();

				// The top-up counts as done only when the card's reported balance equals the
				// expected one. Example: 10000 before plus 5000 gives AFTER_BALANCE 15000, and the
				// reply must report 15000.
				if(balance_load == AFTER_BALANCE) {
					LogHelper.d(TAG, ">>>>> bal_load : " + balance_load);
					bundle.putString("APDU_RES_LOAD_CHIP", ByteHelperKscc.bytesToHexString(apdu_res_info_load));
					emitter.onSuccess(bundle);
				} else {
					emitter.onError(new NFCError(Result.ApduError, "", R.string.tmoneycard_err_load));
				}
			} else {
				emitter.onError(new NFCError(Result.ApduError, "", R.string.tmoneycard_err_load));
			}
		});
	}

	/**
	 * 충전취소처리요청전문
	 * 
	 * @param bundle
	 *            : 충전취소전문
	 * @return Single bundle. APDU_RES_UNLOAD_CHIP : 충전취소응답전문
	 */
	public static Single<Bundle> unLoad(Bundle bundle) {
		LogHelper.d(TAG, "unLoad");
		return Single.create(emitter -> {
			// Read as a String; the request is hex-decoded and sent to the card as it is.
			String APDU_UNLOAD_CHIP = bundle.getString("APDU_INIT_UNLOAD_CHIP");
			byte[] apdu_res_info_load;
			TmoneyApduResUnLoad plateApduResUnLoad;

			apdu_res_info_load = transceive(mIsoDep, ByteHelperKscc.hexStringToByteArray(APDU_UNLOAD_CHIP));
			plateApduResUnLoad = new TmoneyApduResUnLoad(apdu_res_info_load);

			LogHelper.d(TAG, ">>>>> plateApduResUnLoad.isbResData() : " + plateApduResUnLoad.isbResData());
			LogHelper.d(TAG, ">>>>> plateApduResUnLoad.getSW() : " + plateApduResUnLoad.getSW());

			if(plateApduResUnLoad.isbResData()) {
				// On success the same bundle comes back with the card's reply added in hex; a
				// failed reply leaves the bundle unchanged.
				bundle.putString("APDU_RES_UNLOAD_CHIP", ByteHelperKscc.bytesToHexString(apdu_res_info_load));
				emitter.onSuccess(bundle);
			} else {
				emitter.onError(new NFCError(Result.ApduError, "", R.string.tmoneycard_err_unload));
			}
		});
	}

	/**
	 * 서버에 카드 확인 여부(UcfmYn)를 조회한다.
	 * 
	 * @param context
	 * @param cardInfo
	 * @return Single true : 확인됨, 그 외/오류 : false
	 */
	public static Single<Boolean> checkAck(Context context, String cardInfo) {
		LogHelper.d(TAG, "unLoad");
		// This Single never emits an error: a server failure and any answer other than "Y" both
		// become false.
		return Single.create(emitter -> new UCAD0002Instance(context).execute(cardInfo)
				.subscribe(responseDTO -> {
					if(TextUtils.equals(((UCAD0002ResponseDTO) responseDTO).getResponse().getUcfmYn(), "Y")) {
						emitter.onSuccess(true);
					} else {
						emitter.onSuccess(false);
					}
				}, throwable -> emitter.onSuccess(false)));
	}

	/**
	 * Sends one APDU with the shared timeout. When the reply is a two-byte 61xx status, it makes a
	 * second request for the remaining data, using the length byte from that status. Any exception
	 * returns null, so callers see a missing reply instead of a throw.
	 */
	protected static byte[] transceive(IsoDep mTag, byte[] pRequestAPDU) {
		byte[] responseAPDU = null;
		LogHelper.d(TAG, "getIsoDepTransceive");
		// Reset on every call because it applies to the given tag object, which may differ between
		// calls.
		mTag.setTimeout(ISODEP_TIMEOUT);
		LogHelper.e(TAG, ">>>reqAPDU :" + ByteHelper.byteArrayToHexString(pRequestAPDU));
		try {
			responseAPDU = mTag.transceive(pRequestAPDU);
			LogHelper.e(TAG, ">>>revAPDU :" + ByteHelper.byteArrayToHexString(responseAPDU));
			// 61xx 응답이면 남은 데이터를 다시 요청
			if(responseAPDU.length == 2 && responseAPDU[0] == 0x61) {
				pRequestAPDU = TmoneyApduCmd.getApduCmd(20, (byte) 0x00, (byte) 0x00, (byte) 0x00, 0, responseAPDU[1]);
				LogHelper.e(TAG, ">>>reqAPDU2 :" + ByteHelper.byteArrayToHexString(pRequestAPDU));
				responseAPDU = mTag.transceive(pRequestAPDU);
				LogHelper.e(TAG, ">>>revAPDU2 :" + ByteHelper.byteArrayToHexString(responseAPDU));
			}
		} catch (Exception e) {
			// The same message is logged for every exception, not only for a lost tag.
			LogHelper.e(TAG, "TagLostException: Tag was lost");
			return null;
		}

		return responseAPDU;
	}

	/**
	 * Returns the hex of a single card reply, or "" when the reply is null or the exchange throws;
	 * it does not connect first.
	 */
	public static String getInitPurchaseRst() {

		byte[] purseRst = null;
		String initPurchaseRst = "";

		try {
			purseRst = transceive(mIsoDep,TmoneyApduCmd.getApduCmd(5, (byte) 0x00, 0));
			if(purseRst != null) {
					initPurchaseRst = ByteHelperKscc.bytesToHexString(purseRst);
			}
		} catch (Exception e) {}

		return initPurchaseRst;
	}

	/**
	 * Reflects only the most recent purseListByte run.
	 */
	public static String getPurseRstState() {
		return strPurseRstState;
	}

	public static Single<ArrayList<TmoneyApduResPurse>> purseList() {

		// Created once per purseList call, outside the lambda, so every subscription to the
		// returned Single adds to the same list.
		ArrayList<TmoneyApduResPurse> purseList = new ArrayList<>();

		return Single.create(emitter -> {
			TmoneyApduResPurse apduPurse;
			byte[] purseRst;

			if(!mIsoDep.isConnected()) {
				try {
					mIsoDep.connect();
				} catch (IOException e) {
					emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
					return;
				}
			}

			if(mIsoDep.isConnected()) {
				for (int i = 0; i < 20; i++) { // 최대 20번까지만 수행
					// Record numbers go from 1 to 20; the first reply without data ends the loop,
					// so the list holds only the records before it.
					purseRst = transceive(mIsoDep,TmoneyApduCmd.getApduCmd(7, (byte) 0x00, (byte) ((i + 1) & 0xFF), (byte) 0x00, 0, (byte) 0x00));
					apduPurse = new TmoneyApduResPurse(purseRst);

					LogHelper.d(TAG, "loop" + i);
					if(apduPurse.isbResData() == false) {
						break;
					}
					purseList.add(apduPurse);
				}
				emitter.onSuccess(purseList);
			} else {
				emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
			}
		});
	}
	

	public static Single<ArrayList<byte[]>> purseListByte(final Context context, final boolean isInitPurse) {

		return Single.create(emitter -> {
			byte[] purseRst;
			TmoneyApduResPurse apduPurse;
			ArrayList<byte[]> purseList = new ArrayList<>();

			// When isInitPurse is false, an empty list is returned without touching the card, and
			// strPurseRstState is left as it was.
			if(!isInitPurse) {
				emitter.onSuccess(purseList);
				return;
			}

			try {

				// 0: 초기값, 1: 정상, 2: 오류
				strPurseRstState = "0";

				for (int i = 0; i < 20; i++) { // 최대 20번까지만 수행
					purseRst = transceive(mIsoDep,TmoneyApduCmd.getApduCmd(7, (byte) 0x00, (byte) ((i + 1) & 0xFF), (byte) 0x00, 0, (byte) 0x00));

					apduPurse = new TmoneyApduResPurse(purseRst);
					if(apduPurse.isbResData() == false) {
						// 6A83 응답 여부로 상태 판정

						if(i == 0) {
							// With no record at all, 6A83 means an empty but readable purse ("1");
							// any other status is an error.
							if(TextUtils.equals(apduPurse.getSW(), "6A83")) {
								strPurseRstState = "1";
							} else {
								strPurseRstState = "2";
							}
						} else {
							// After at least one record, a 6A83 stop leaves the state at "0".
							// Example: three records, then 6A83 gives state "0" and a three-item
							// list. Any other status gives "2".
							if(!TextUtils.equals(apduPurse.getSW(), "6A83"))
								strPurseRstState = "2";
						}

						// 오류 상태면 로그 기록
						if(TextUtils.equals(strPurseRstState, "2")) {
							LogHelper.error(context, TAG, "purseListByte", "getSw():" + apduPurse.getSW(), CodeConstants.E_SAVEAPPLOG.ETC);
						}
						break;
					} else {
						purseList.add(purseRst);
					}
				}
			} catch (Exception e) {
				LogHelper.exception(context, TAG, "purseListByte", e.getMessage(), CodeConstants.E_SAVEAPPLOG.ETC);
				strPurseRstState = "2";
			}

			// Only state "2" fails; "0" and "1" both succeed, including a run where all 20 records
			// are read.
			if(TextUtils.equals("2", strPurseRstState)) {
				emitter.onError(new NFCError(Result.Disconnection, "", R.string.toast_msg_err_42_00));
				return;
			} else {
				emitter.onSuccess(purseList);
			}
		});
	}

	public static Single<ArrayList<byte[]>> transList() {
		// Like load and unLoad, this neither null-checks nor connects mIsoDep and relies on an
		// earlier connected call.
		return Single.create(emitter -> {
			byte[] transRst;

			TmoneyApduResTrans apduTrans;
			ArrayList<byte[]> transList = new ArrayList<>();

			for (int i = 0; i < 20; i++) { // 최대 20번까지만 수행
				// Reads records 1 to 20 and keeps each raw reply; the first reply without data
				// ends the list and is not included.
				transRst = transceive(mIsoDep,TmoneyApduCmd.getApduCmd(2, (byte) 0x00, (byte) ((i + 1) & 0xFF), (byte) 0x00, 0, (byte) 0x00));

				apduTrans = new TmoneyApduResTrans(transRst);
				LogHelper.d(TAG, "transList:loop" + i);
				if(apduTrans.isbResData() == false) {
					break;
				}

				transList.add(transRst);
			}
			emitter.onSuccess(transList);
		});
	}
}
