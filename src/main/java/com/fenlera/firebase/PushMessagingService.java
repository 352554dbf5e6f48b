/*
 * Receives Firebase data messages and token refreshes. A message is parsed into PushResultData and
 * dropped if its serial is empty or repeats the last one stored in TmoneyData. Otherwise it is
 * confirmed to the server unless the payload marks it confirmed, then recorded and passed to
 * PushController. A new token is saved in MemberData and registered only when a valid card number
 * is stored. Both server calls are RxJava streams held in one CompositeDisposable while running.
 */
package com.fenlera.firebase;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.fenlera.content.instance.PushInterface;
import com.fenlera.dto.PushResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.push.PushController;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PushMessagingService extends FirebaseMessagingService {
	private static final String TAG = "PushMessagingService";
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
	private MemberData mMemberData;
	private TmoneyData mTmoneyData;

	private void receivePush(String message_id) {
		// The one-element array lets the lambdas share the subscription: doOnSubscribe stores it,
		// and doOnTerminate removes it from the composite once the call succeeds or fails.
		final Disposable[] own = new Disposable[1];
		PushInterface.getInstance(getApplicationContext())
				.receivePush(PushInterface.PUSH_RCV_CFM_CD.DEVICE.getCode(), new String[] {message_id})
				.doOnSubscribe(disposable -> { own[0] = disposable; mCompositeDisposable.add(disposable); })
				.doOnTerminate(() -> { if (own[0] != null) mCompositeDisposable.delete(own[0]); })
				.subscribe(s -> LogHelper.d(TAG, "[receivePush] Success"), e -> LogHelper.e(TAG, "[receivePush] Failed : " + e.getLocalizedMessage()));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both preference holders are set here because the Service lifecycle runs onCreate before
		// the message and token callbacks that read them.
		mTmoneyData = TmoneyData.getInstance(this);
		mMemberData = MemberData.getInstance(this);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		LogHelper.d(TAG, "onMessageReceived");

		// Only data payloads are handled; a message whose data map is empty is only logged.
		if(remoteMessage.getData().size() > 0) {
			PushResultData pushResultData = new PushResultData(remoteMessage.getData());
			LogHelper.d(TAG, "pushResultData : " + pushResultData.toString());
			LogHelper.d(TAG, ">>>title : " + pushResultData.getNtfcTtlNm());
			LogHelper.d(TAG, ">>>message : " + pushResultData.getNtfcBody());
			LogHelper.d(TAG, ">>>message_id : " + pushResultData.getNtfcSno());
			LogHelper.d(TAG, ">>>appNtfcDvsCd : " + pushResultData.getAppNtfcDvsCd());
			LogHelper.d(TAG, ">>>mndtNtcMttrYn : " + pushResultData.getMndtNtcMttrYn());
			LogHelper.d(TAG, ">>>lckMvmnVal : " + pushResultData.getLckMvmnVal());
			LogHelper.d(TAG, ">>>imgUrlAddr : " + pushResultData.getImgUrlAddr());
			LogHelper.d(TAG, ">>>appTrmDtaCtt : " + pushResultData.getAppTrmDtaCtt());

			// Any exception here, including unparseable appTrmDtaCtt JSON, ends handling silently
			// at that step. A failure before setRecentPush leaves the push unconfirmed, unrecorded
			// and unprocessed.
			try {
				Gson gson = new Gson();
				pushResultData.setAppTrmDtaCttData(gson.fromJson(pushResultData.getAppTrmDtaCtt(), PushResultData.PushResultAppTrmDtaCttData.class));
				PushResultData.PushResultAppTrmDtaCttData appTrmDtaCttData = pushResultData.getAppTrmDtaCttData();

				LogHelper.d(TAG, ">>>before message_id : " + mTmoneyData.getRecentPush());

				String message_id = pushResultData.getNtfcSno();

				// Only the latest serial is kept, so deliveries A, A are deduplicated, but A, B, A
				// processes A twice.
				if(TextUtils.isEmpty(message_id) || TextUtils.equals(message_id, mTmoneyData.getRecentPush())) {
					LogHelper.e(TAG, "[onMessageRecevied] Same Push Received, RETURN !!!");
					return;
				}

				// confirm receipt unless the payload says the device already did
				if(TextUtils.isEmpty(appTrmDtaCttData.getDvsRcvCfm()) || !TextUtils.equals(appTrmDtaCttData.getDvsRcvCfm(), "Y")) {
					receivePush(pushResultData.getNtfcSno());
				}

				// The serial is recorded before processPush runs, so a redelivery of it is dropped
				// even if processing throws.
				mTmoneyData.setRecentPush(message_id);

				new PushController(getApplicationContext()).processPush(pushResultData);
			} catch(Exception e) {

			}
		}
		else {
			LogHelper.d(TAG, "pushResultData is null");
		}
	}

	@Override
	public void onNewToken(String s) {
		LogHelper.d(TAG, "fcm Refreshed token: " + s);

		// The flag is set to "Y" before registering, so it stays "Y" when no valid card is stored
		// or registration fails.
		mMemberData.setPushToken(s);
		mMemberData.setPushSet("Y");

		if (mTmoneyData.isValidTmoneyCardNo(mTmoneyData.getCardNumber())) { //일단 카드가 있으면
			LogHelper.d(TAG, "onNewToken()::FCM Token Regist");

			final Disposable[] own = new Disposable[1];
			PushInterface.getInstance(getApplicationContext())
					.registPushToken(s)
					.doOnSubscribe(disposable -> { own[0] = disposable; mCompositeDisposable.add(disposable); })
					.doOnTerminate(() -> { if (own[0] != null) mCompositeDisposable.delete(own[0]); })
					.subscribe(fcmToken -> {
						LogHelper.d(TAG, "FCM Token Success!!! : " + fcmToken);
						mMemberData.setPushSet("N"); //토큰 등록에 성공하면 푸시셋을 N 으로 한다.
					}, throwable -> LogHelper.e(TAG, "FCM Token Fail"));

		}
	}
}
