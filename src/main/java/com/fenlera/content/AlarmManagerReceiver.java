/*
 * Keeps the app's background Alarm scheduled in response to boot, unlock, in-app alarm and
 * package-replaced broadcasts, and syncs with the server after an update. On unlock it reschedules
 * the alarm 3 s ahead, or refreshes the widget first when the device can run the service. After a
 * package replacement with phone permission granted, it requests TRDR0013 once. When the telecom
 * check passed, it then requests MBR0003, optionally MRKG0001, and reschedules the alarm 20 s
 * ahead. mContext, trigger and isAbleTelecom are per-instance state written in onReceive and read
 * later by the asynchronous callbacks.
 */
package com.fenlera.content;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.PushInterface;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.MRKG0001Instance;
import com.fenlera.kscc.sslio.instance.TRDR0013Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.service.LiveCheckService;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.NotificationHelper;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

import java.util.List;

public class AlarmManagerReceiver extends BroadcastReceiver {
	public final String TAG = AlarmManagerReceiver.class.getSimpleName();
    /**
     * Context of the current onReceive call, kept so the network and token callbacks can use it
     * after onReceive returns.
     */
    private Context mContext = null;

    /**
     * Guards checkTRDR0013 so TRDR0013 is requested at most once per receiver instance, even
     * though more than one Tmoney callback path calls it.
     */
    private boolean trigger = false;
    /**
     * Set in the package-replaced branch; onTrdr0013Response goes on to MBR0003 only when this is
     * true.
     */
    private boolean isAbleTelecom = false;

    /**
     * Returns the top activity of the first task from getRunningTasks(1), or null when no task is
     * listed; a null result makes the caller's getPackageName throw, which the caller catches and
     * logs.
     */
    private ComponentName getCurrentActivity(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        if (taskInfos != null && !taskInfos.isEmpty()) {
            return taskInfos.get(0).topActivity;
        }

        return null;
    }

    /**
     * Callers pass an absolute wall-clock time (currentTimeMillis plus a delay) despite the
     * parameter name, and Alarm.setAlarm receives it unchanged.
     */
    private void startAlarm(Context context, long intervalMillis) {
        TmoneyData td = TmoneyData.getInstance(context.getApplicationContext());
        LogHelper.d(TAG, ">>>>> getPartner() : " + td.getAfltCd() + ", isPrepaid : " + td.isPrePaidPlatform());

        // 알람 서비스 시작
		Alarm alarm = new Alarm(context);
		alarm.setAlarm(intervalMillis);
    }

	/**
	 * Same as startAlarm, but tags the Alarm with a live-check action first; the intro branch
	 * passes the INTRO tag of LiveCheckService.
	 */
	private void startAlarmAction(Context context, long intervalMillis, String action) {
		TmoneyData td = TmoneyData.getInstance(context.getApplicationContext());
		LogHelper.d(TAG, ">>>>> getPartner() : " + td.getAfltCd() + ", isPrepaid : " + td.isPrePaidPlatform());

		// 알람 서비스 시작
		Alarm alarm = new Alarm(context);
		alarm.setLiveCheckAction(action);
		alarm.setAlarm(intervalMillis);
	}

	/**
	 * Runs only for a card number that TmoneyData accepts as valid: fetches the FCM token
	 * asynchronously, stores it, and registers it with the server.
	 */
	private void checkPush(final String tmoneyNumber){
        TmoneyData td = TmoneyData.getInstance(mContext);
        final MemberData md = MemberData.getInstance(mContext);

        if(td.isValidTmoneyCardNo(tmoneyNumber)) {

            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // getResult throws when the token task failed; the catch drops that
                            // case, so no token is stored and nothing is registered.
                            try {
                                LogHelper.d(TAG, "newToken::"+task.getResult());
                                md.setPushToken(task.getResult());
                                // pushSet is "Y" while registration is pending and returns to "N"
                                // only on success; a registration error leaves it at "Y".
                                md.setPushSet("Y");

                                // 단말 푸쉬키 등록
                                PushInterface
                                        .getInstance(mContext)
                                        .registPushToken(task.getResult()).subscribe(message -> {
                                    LogHelper.d(TAG, "FCM Token Success!!! : "+message);
                                    md.setPushSet("N");
                                }, error -> LogHelper.e(TAG,  "FCM Token Fail"));

                            } catch (Exception e) {
                                // 토큰 처리 실패는 무시
                            }
                        }
                    });
        }
    }

	private void checkTRDR0013(){
	    if(trigger==false) {
            // The server response is handled in onTrdr0013Response and errors in
            // onTrdr0013Failure; trigger is set right after subscribing, so later calls do
            // nothing.
            new TRDR0013Instance(mContext).execute().subscribe(response -> onTrdr0013Response(response), error -> onTrdr0013Failure(error));
            trigger = true;
        }
	}

	public void onTrdr0013Response(ResponseDTO responseDTO) throws Exception {
		// When the telecom check failed, the response is ignored and no MBR0003 sync or alarm
		// restart follows.
		if(isAbleTelecom)
		updateMBR0003();
	}

	public void onTrdr0013Failure(Throwable throwable) throws Exception {
		// Failure only logs; no alarm is rescheduled on this path.
		LogHelper.e(TAG, "err key");
	}

	private void restartAlarm(Context context, long intervalMillis) {
		TempData tempData = TempData.getInstance(context.getApplicationContext());
        // All four last-start times in TempData are zeroed before the alarm is scheduled at the
        // given time.
        tempData.setTpoStartLastTime(0);
        tempData.setLoadManagerStartLastTime(0);
        tempData.setSimeplesetupStartLastTime(0);
        tempData.setLiveCheckManagerStartLastTime(0);

		// 알람 서비스 시작
		startAlarm(context, intervalMillis);
	}

	private void startAckService() {
    	Context context = mContext;
        ServiceUtil.startAckService(context);
	}

    private void updateMBR0003() {
        MBR0003Instance instance = new MBR0003Instance(mContext, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi, String error_code, String checkedMessage) { //api 실패
                // Even when MBR0003 fails, the alarm is rescheduled 20 s ahead, e.g. now =
                // 1,000,000 ms gives 1,020,000 ms.
                restartAlarm(mContext, System.currentTimeMillis() + 20 * 1000);
            }

            @Override
            public void onConnectionSuccess(String api, ResponseDTO responseDTO) {
                MBR0003ResponseDTO responseDto = (MBR0003ResponseDTO) responseDTO;

                TmoneyData tmoneyData = TmoneyData.getInstance(mContext.getApplicationContext());
                // The prepaid auto-load check runs against the stored TmoneyData before the next
                // line overwrites it with this response.
                TEtc.getInstance().checkPrepaidAutoLoad(mContext.getApplicationContext(), tmoneyData, responseDto);

                TmoneyData.getInstance(mContext).setTmoneyData(responseDto);

                // TextUtils.equals is null-safe, so a missing flag simply skips the ack service.
                if(TextUtils.equals(responseDto.getResponse().getUcfmYn(), "Y")) startAckService();

                // MRKG0001 is sent only when no TPO alarm setting is stored; every branch, success
                // or error, ends by rescheduling the alarm 20 s ahead.
                if(TextUtils.isEmpty(SettingsData.getInstance(mContext).getTpoAlarmYN())){
                    //MRKG0001 update
                    MRKG0001Instance instance = new MRKG0001Instance(mContext, new APIInstance.OnConnectionListener() {
                        @Override
                        public void onConnectionError(APIConstants.EAPI_CONST eapi, String error_code, String checkedMessage) {
                            LogHelper.i(TAG, "[" + eapi + "] FAILED [" + error_code + "] [" + checkedMessage + "]");

                            restartAlarm(mContext, System.currentTimeMillis() + 20 * 1000);
                        }

                        @Override
                        public void onConnectionSuccess(String api, ResponseDTO responseDTO) {
                            LogHelper.d(TAG, "[" + api + "] Success");

                            restartAlarm(mContext, System.currentTimeMillis() + 20 * 1000);
                        }
                    });
                    instance.execute(MemberData.getInstance(mContext).getManageNumber());

                }else{
                    restartAlarm(mContext, System.currentTimeMillis() + 20 * 1000);
                }
            }
        });

        instance.execute();

    }


    /**
     * <pre>
     * 1.리시버 진입후 서비스 단계
     * </pre>
     *
     * @param context
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        LogHelper.d(TAG, ">>>>>>>>>>>>>>>>>>>>> onReceive action : " + intent.getAction());
        // Stored before any branch so later asynchronous callbacks use this call's context.
        mContext = context;

        Utils.getPowerService(context, TAG);

        // A broadcast without an action does nothing beyond the power-service call above.
        if (intent.getAction() == null) {
        }
        // 부팅후 최초 기기 시작 브로드 캐스트
        else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // After boot the alarm is scheduled 20 s ahead, with the TempData start times reset.
            restartAlarm(context, System.currentTimeMillis() + 20 * 1000);
        }
        // 단말기 디바이스 잠금에서 풀림
        else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            boolean isService = true;

            //초기 서비스Init체크
            if (AppInfoHelper.needStopService(context)) {
                LogHelper.d(TAG, ">>>>> (구)모바일티머니 ");
                isService = false;
            }
            // sim card 장착 여부 체크
            else if (!DeviceInfoHelper.isSim(context)) {
                LogHelper.d(TAG, ">>>>> skip 심없음");
                isService = false;
            }
            // 비행기 모드 체크
            else if (DeviceInfoHelper.isAirplaneMode(context)) {
                LogHelper.d(TAG, ">>>>> Airplane ");
                isService = false;
            }

            // Even when service is blocked, the alarm is still rescheduled 3 s ahead so the chain
            // is not lost.
            if (!isService) {
                startAlarm(context, System.currentTimeMillis() + (1 * 3000));
                return;
            }

            String topActivityPackagename = null;
            try {
                topActivityPackagename = getCurrentActivity(context).getPackageName();
            } catch (Exception e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }

            TmoneyData tmoneyData = TmoneyData.getInstance(context.getApplicationContext());
            // The widget is refreshed only when another app's activity is on top and TmoneyData
            // reports widgets present.
            if (topActivityPackagename != null && !topActivityPackagename.equals(context.getPackageName())
                    && tmoneyData.isWidgetCount(context)) {
                TEtc.getInstance().sendBroadcast(null, mContext, "com.fenlera.svc.widget.WIDGET_REFRESH_ONLY_TMONEY");
            }

            // 시작시간 지정
            startAlarm(context, System.currentTimeMillis() + 3000);
        }
        // 인트로 알람
		else if ("com.fenlera.action.INTRO_ALARM".equals(intent.getAction())) {
			// Intro alarms fire 3 s ahead carrying the INTRO live-check tag; INIT_ALARM below
			// schedules the same delay without a tag.
			startAlarmAction(context, System.currentTimeMillis() + (1 * 3000), LiveCheckService.CALL_TAG.INTRO.getTag());
        } else if ("com.fenlera.action.INIT_ALARM".equals(intent.getAction())) {
            startAlarm(context, System.currentTimeMillis() + (1 * 3000));
        }

        // 앱 업데이트 후 권한 / telecom 체크
        else if ((Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) || (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Deletes old notification channels, which exist only on API 26 and later.
                NotificationHelper.deleteOldchannel(context.getApplicationContext());
            }
            String packageName = null;
            // MY_PACKAGE_REPLACED is sent only for this app, so the name comes from AppInfoHelper;
            // PACKAGE_REPLACED carries a package URI whose scheme-specific part is the package
            // name.
            if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
                packageName = AppInfoHelper.getAppPackageName(context.getApplicationContext());
            } else {
                packageName = intent.getData().getSchemeSpecificPart();
            }

			if (packageName != null && packageName.equals(AppInfoHelper.getAppPackageName(context.getApplicationContext()))) {

                // API 23 to 29 needs READ_PHONE_STATE and API 30+ needs READ_PHONE_NUMBERS; below
                // 23 no check runs. A missing permission returns without rescheduling any alarm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        LogHelper.d(TAG, "Denied Permission : " + Manifest.permission.READ_PHONE_STATE);
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                        LogHelper.d(TAG, "Denied Permission : " + Manifest.permission.READ_PHONE_NUMBERS);
                        return;
                    }
                }

				// The assignment stores the telecom result in the field that onTrdr0013Response
				// reads later.
				if (!(isAbleTelecom = DeviceInfoHelper.isAbleTelecom(mContext))) {
					checkTRDR0013();
					LogHelper.d(TAG, ">>>>> stopSelf() invalid NetworkOperator");

					// Notification
					NotificationCompat.Builder builder = NotificationHelper.builder(mContext);
					// Without a builder, no notification is shown; TRDR0013 has already been
					// requested above.
					if (builder == null) {
						return;
					}
					// Cancelling id 99999 first means only one such notification is ever shown.
					NotificationHelper.cancel(mContext, 99999);
					NotificationHelper.notify(mContext, 99999, builder);
				} else {
                    // Both Tmoney callbacks request TRDR0013; only success also registers the push
                    // token for the returned card number.
                    new Tmoney(context.getApplicationContext()).info(new OnTmoneyInfoListener() {
                        @Override
                        public void onTmoneyInfoSuccess(String cardNo, String userCode, int balance) {
                            checkTRDR0013();

                            checkPush(cardNo);
                        }

                        @Override
                        public void onTmoneyInfoFail(String resultCd, String resultMsg) {
                            checkTRDR0013();
                        }
                    });
				}
			}
		}
    }

}
