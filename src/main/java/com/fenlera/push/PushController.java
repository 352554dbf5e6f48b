/*
 * Turns a received push message into an Android notification, running side jobs chosen by the push
 * code on the way. processPush handles live-check codes first, then asks processForCode for the
 * action the notification opens on tap. processForCode also stores the push's detail fields in
 * instance fields and may start services or a status request. When the message has an image URL,
 * PushAsyncTask fetches it and calls back into createNotification. Otherwise createNotification
 * runs at once without an image; it checks consent, picks icons through getPushIcon, builds the
 * PendingIntent and posts the result.
 */
package com.fenlera.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fenlera.R;
import com.fenlera.activity.IntroActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.Alarm;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.LiveCheckReceiver;
import com.fenlera.content.instance.PushInterface;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dto.PushResultData;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.Observe;
import com.fenlera.service.SimpleSetupGiftReceiveService;
import com.fenlera.service.SimpleSetupKingService;
import com.fenlera.service.SimpleSetupPrinceService;
import com.fenlera.utils.NotificationHelper;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

import java.util.Date;

public class PushController {
    /**
     * Built from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    // 연산에 필요한 변수
    private final Context mContext;
    // 고객 정보 프리퍼런스
    private final TmoneyData mTmoneyData;
    // 환경설정 정보 프리퍼런스
    private final SettingsData mSettingsData;
    /**
     * Set by getPushIcon right before each notification is built; createNotification reads them
     * only after that call, so they always match the current push.
     */
    private int mIconLarge;
    private int mIconSmall;

    /**
     * Filled by processForCode on each push. mSimpleStatus is read again inside the status-request
     * callback, so that callback sees whatever value the latest push left there.
     */
    private String mPushCode;
    private String mGiftType;
    private String mGiftSer;
    private String mGiftAmount;
    private String mSimpleStatus;

    /**
     * Fetches the customer and settings preference singletons once and keeps the context for
     * resources, services and intents.
     */
    public PushController(final Context context) {
        mContext = context;
        mTmoneyData = TmoneyData.getInstance(context);
        mSettingsData = SettingsData.getInstance(context);
    }


    /**
     * 노티에 확장뷰를 적용하려면 {@link #processPush(PushResultData)}를 통해 호출해야 한다.
     * 이미지 url이 있을 경우 비동기를 통해 이미지를 가져온 후 확장뷰를 사용한다.
     * @param pushResultData 푸시 결과값이 들어있는 객체
     * @param action 액션 태그명
     * @param bmpImage 이미지를 가진 비트맵
     */
    private void createNotification(final PushResultData pushResultData, final String action, final Bitmap bmpImage) {
        // Only called from processPush, either directly with a null image or from the image task's
        // callback.
        LogHelper.d(TAG, "createNotification start");

        final String appNtfcDvsCd = pushResultData.getAppNtfcDvsCd();
        final String mndtNtcMttrYn = pushResultData.getMndtNtcMttrYn();
        // Order is fixed: index 0 marketing consent, 1 content consent, 2 TPO alarm, 3 attendance
        // push. isShowCheck reads this array for the code, so reordering changes which flag gates
        // which code.
        final boolean[] booleans = {
                mSettingsData.isAgreeMarketingYN(),
                mSettingsData.isAgreeContentYN(),
                mSettingsData.isTpoAlarmYN(),
                TextUtils.equals(mTmoneyData.getStrAttendPush(), "Y")
        };


        PushCode.PUSH_CODE push_code = PushCode.PUSH_CODE.getValue(appNtfcDvsCd);
        LogHelper.d(TAG, "marketingYn:" + booleans[0] + ", contentYn:" + booleans[1] + ", tpoYn:" + booleans[2] + ", attendYn:" + booleans[3]);
        // A mandatory notice ("Y") is shown whatever the user's consent flags say; any other value
        // defers to the code's own check.
        boolean showPushCheck = TextUtils.equals(mndtNtcMttrYn, "Y")
                ? true
                : push_code.isShowCheck(booleans);
        // Icons are chosen even when the notification ends up not shown; the fields are simply
        // overwritten on the next push.
        getPushIcon(pushResultData);
        if (showPushCheck) {
            final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mIconLarge);

            PendingIntent pendingIntent = null;
            Intent intent;
            // action is null only for PUSH70 with a gift type other than GP, SR or SE; the tap
            // then just opens IntroActivity.
            if (action == null) {
                LogHelper.d(TAG, "createNotification::action null");
                intent = new Intent(mContext, IntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                intent = new Intent(action);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Landing taps go as a broadcast to LandingReceiver, with the whole push bundle as
                // extras so the receiver can report the click.
                if ("com.fenlera.action.LANDING_ACTION".equals(action)) {
                    LogHelper.d(TAG, "createNotification::action landing");
                    intent.putExtras(pushResultData.getBundle());
                    intent.setClassName(mContext, "com.fenlera.push.LandingReceiver");
                    // The current time in milliseconds, cast to int, is the request code, so each
                    // notification gets its own PendingIntent. With a shared code, the immutable
                    // intent already made for an earlier push could be reused, extras and all.
                    pendingIntent = PendingIntent.getBroadcast(mContext, (int) new Date().getTime(), intent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    LogHelper.d(TAG, "createNotification::action : " + action);
                    pendingIntent = PendingIntent.getActivity(mContext, (int) new Date().getTime(), intent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
                }
            }

            Observe.newAlarm();

            Notification notification = null;

            // From Android 8.0 a notification needs a channel; the same fixed id is given to the
            // builder constructor and again via setChannelId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "notification.channel.id.b.push");
                builder.setSmallIcon(mIconSmall)
                    .setLargeIcon(bitmap)
                    .setContentTitle(pushResultData.getNtfcTtlNm())
                    .setContentText(pushResultData.getNtfcBody())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setChannelId("notification.channel.id.b.push")
                    .setContentIntent(pendingIntent);

                // The big-text style lets a long body expand. When an image exists it is replaced,
                // since the builder keeps only the last style set. bigLargeIcon(null) hides the
                // large icon while the picture is expanded.
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(pushResultData.getNtfcBody()));
                if (bmpImage != null) {
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bmpImage).bigLargeIcon(null));
                }

                notification = builder.build();
            } else {
                // The pre-8.0 path uses the framework builder with the default vibration, and sets
                // a style only when there is a picture.
                Notification.Builder builder = new Notification.Builder(mContext);
                builder.setSmallIcon(mIconSmall)
                        .setLargeIcon(bitmap)
                        .setContentTitle(pushResultData.getNtfcTtlNm())
                        .setContentText(pushResultData.getNtfcBody())
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                if (bmpImage != null) {
                    LogHelper.d(TAG, "expandedView not null");
                    builder.setStyle(new Notification.BigPictureStyle().bigPicture(bmpImage));
                }
                notification = builder.build();
            }


            // The id is also the millisecond time cast to int, so each push adds a new entry
            // instead of replacing the last one.
            NotificationHelper.notify(mContext, (int) System.currentTimeMillis(), notification);

        }
    }

    /**
     * A null data-content object leaves the icon code null, so the checks fail and the app's
     * default icons from AppManager are used. The mileage and gift icons share the locker small
     * icon.
     */
    private void getPushIcon(final PushResultData pushResultData) {
        String iconSoure = null;
        if(pushResultData.getAppTrmDtaCttData() != null)
            iconSoure = pushResultData.getAppTrmDtaCttData().getIcon();

        if(TextUtils.equals(iconSoure, PushInterface.PUSH_ICON.MILEAGE.getCode())) {
            mIconLarge = R.drawable.icon_locker;
            mIconSmall = R.drawable.icon_locker_small;
        } else if(TextUtils.equals(iconSoure, PushInterface.PUSH_ICON.GIFT.getCode())) {
            mIconLarge = R.drawable.gift_03;
            mIconSmall = R.drawable.icon_locker_small;
        } else {
            mIconLarge = AppManager.getInstance(mContext).getIcon();
            mIconSmall = AppManager.getInstance(mContext).getIconNoti();
        }
    }

    /**
     * Returns the tap action and, as side effects, may start services or a status request.
     * getAppTrmDtaCttData() must not be null here, since getDetailInfo is called on it directly.
     */
    private String processForCode(final PushResultData pushResultData) {
        String action = null;

        PushResultData.PushResultAppTrmDtaCttData.detailInfo detailInfo = pushResultData.getAppTrmDtaCttData().getDetailInfo();

        mPushCode = pushResultData.getAppNtfcDvsCd();
        mGiftType = detailInfo.getGiftType();
        mGiftSer = detailInfo.getGiftSer();
        mGiftAmount = detailInfo.getGiftAmount();
        mSimpleStatus = detailInfo.getSimpleStatus();

        Intent intent = null;
        // Example: PUSH70, gift type SE, status "1010" starts SimpleSetupKingService. The action
        // becomes START_APP if the stored status says king, else it stays SIMPLE_SETUP_EXC.
        if(TextUtils.equals(mPushCode, PushCode.PUSH_CODE.PUSH70.getCode())) {
            // 간편설정 혹은 간편이체전송 (선물하기,선물조르기)
            if(TextUtils.equals(mGiftType, PushInterface.PUSH_GIFT_TYPE.GP.getCode())) {
                action = "com.fenlera.action.GIFT_PUSH_TMILEAGE";
            } else if(TextUtils.equals(mGiftType, PushInterface.PUSH_GIFT_TYPE.SR.getCode())) {
                // 간편설정 신청
                LogHelper.d(TAG, ">> SimpleSetup Request Regist");
                action = "com.fenlera.action.SIMPLE_SETUP";
                // The action is returned right away; the status answer arrives through the
                // listener and only starts services or resets alarms, never changing this
                // notification.
                requestSimpleSetupMyStatues();
            } else if(TextUtils.equals(mGiftType, PushInterface.PUSH_GIFT_TYPE.SE.getCode())) {
                // 간편이체 전송 요청
                LogHelper.d(TAG, ">> SimpleSetup Request Excution ");
                action = "com.fenlera.action.SIMPLE_SETUP_EXC";

                // 상태 코드와 나의 왕/왕자 상태에 따라 액션을 정한다.
                SimpleSetupData simpleSetupData = SimpleSetupData.getInstance(mContext);
                LogHelper.d(TAG, ">> simpleSetupData.getMyStatus() : " + simpleSetupData.getMyStatus());
                // With no status in the push, the king service is started and the action stays
                // SIMPLE_SETUP_EXC.
                if(mSimpleStatus != null) {
                    if(mSimpleStatus.equals("1010")) {
                        // 왕 수신
                        intent = new Intent(mContext, SimpleSetupKingService.class);
                        ServiceUtil.startService(mContext, intent);
                        if(simpleSetupData.isMyStatusKing()) {
                            action = "com.fenlera.action.START_APP";
                        } else {
                            action = "com.fenlera.action.SIMPLE_SETUP_EXC";
                        }
                    } else if(mSimpleStatus.equals("1020")) {
                        // With status "1020" and neither king nor prince stored, the
                        // SIMPLE_SETUP_EXC set above is kept.
                        if(simpleSetupData.isMyStatusKing()) {
                            // 자기자신이 왕인 경우
                            action = "com.fenlera.action.GIFT_SEND_PUSH";
                        } else if(simpleSetupData.isMyStatusPrince()) {
                            // 내가 왕자인 경우
                            action = "com.fenlera.action.GIFT_PUSH";
                        }
                    }
                } else {
                    // 서버 정보가 없기때문에 요청
                    intent = new Intent(mContext, SimpleSetupKingService.class);
                    ServiceUtil.startService(mContext, intent);
                }
            }
        } else if(TextUtils.equals(mPushCode, PushCode.PUSH_CODE.PUSH71.getCode())) {
            // PUSH71 starts the gift-receive service with the gift serial and the amount parsed to
            // an int, then opens the gift screen.
            intent = new Intent(mContext, SimpleSetupGiftReceiveService.class);
            intent.putExtra("ServiceGiftNo", mGiftSer);
            intent.putExtra("ServiceGiftAmount", Utils.getParseInt(mGiftAmount));
            ServiceUtil.startService(mContext, intent);
            action = "com.fenlera.action.GIFT_PUSH";
        } else {
            // 예외 처리 혹은 기타 정보 푸시
            action = "com.fenlera.action.LANDING_ACTION";
        }

        return action;
    }

    /**
     *  서버에 나의 왕자/왕 상태를 요청한다.
     */
    private void requestSimpleSetupMyStatues() {
        // The request carries the customer's stored card and phone numbers.
        SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();
        String strCardNum = mTmoneyData.getCardNumber();
        String strTelNum = mTmoneyData.getTelNumber();

        requestData.setMemberCardNo(strCardNum);
        requestData.setMemberTelNo(strTelNum);

        new SimpleSetupInfoInterface(mContext, new SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener() {
            @Override
            public void onReceivedSimpleSetupInfoError(String code, String msg, String cmd) {
                // Errors are only logged; nothing is retried and no service is started.
                LogHelper.e(TAG, "::onReceivedSimpleSetupInfoError");
            }

            @Override
            public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult result) {
                // Only answers for command A000120 are acted on; any other command is ignored.
                if(TextUtils.equals(result.getCommand(), "A000120")) {
                    SimpleSetupInfoResultData data = result.getResultData();
                    LogHelper.d(TAG, "::onReceivedSimpleSetupInfoResult = " + data.getSendRecvStatusCode());
                    // For status "1030" with code "20", the last-start time is reset to 0 and
                    // AlarmManagerReceiver is told to rebuild its alarm. For any other status,
                    // code "20" starts the prince service instead.
                    if(TextUtils.equals(mSimpleStatus, "1030")) {
                        if(data.getSendRecvStatusCode().equals("20")) {
                            TempData.getInstance(mContext.getApplicationContext()).setSimeplesetupStartLastTime(0);
                            // 알람 다시 생성
                            TEtc.getInstance().sendBroadcast(AlarmManagerReceiver.class, mContext, "com.fenlera.action.INIT_ALARM");
                        }

                    } else {

                        if(TextUtils.equals(data.getSendRecvStatusCode(), "20")) {
                            Intent intentService = new Intent(mContext, SimpleSetupPrinceService.class);
                            ServiceUtil.startService(mContext, intentService);
                        }
                    }
                }
            }

        }).requestMyStatus(requestData);
    }


    /**
     * 푸시을 수신하면 이 메서드를 통해서 처리한다.
     *
     * @param pushResultData   푸쉬 서버에서 수신 한 메세지 결과 정보 객체
     */
    public void processPush(final PushResultData pushResultData) {

        // PUSH44 and PUSH45 are live checks: both set an alarm and notify LiveCheckReceiver.
        if(TextUtils.equals(PushCode.PUSH_CODE.PUSH44.getCode(), pushResultData.getAppNtfcDvsCd())
                || TextUtils.equals(PushCode.PUSH_CODE.PUSH45.getCode(), pushResultData.getAppNtfcDvsCd())) {
            LogHelper.d(TAG, "processPush::LiveCheck");
            Alarm login_live_alarm = new Alarm(mContext);
            // The alarm fires 20000 ms, that is 20 seconds, after now.
            login_live_alarm.setAlarm(System.currentTimeMillis() + 20000);
            TEtc.getInstance().sendBroadcast(LiveCheckReceiver.class, mContext, "LiveCheck");

            // PUSH44 ends here with no notification; PUSH45 goes on to normal processing and may
            // show one.
            if(TextUtils.equals(PushCode.PUSH_CODE.PUSH44.getCode(), pushResultData.getAppNtfcDvsCd())) {
                return;
            }
        }

        LogHelper.d(TAG, "processPush");
        // The action is worked out before any image download, so its services start, and its
        // fields are set, even if the image never arrives.
        final String action = processForCode(pushResultData);

        if (pushResultData.hasImgUrlAddr()) {
            LogHelper.d(TAG, "processPush::hasImgUrlAddr true");
            try {
                // Loads the AsyncTask class before PushAsyncTask is used; a failure is only
                // printed and processing goes on.
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }


            // The callback captures the final action computed above and builds the notification
            // with the fetched bitmap.
            new PushAsyncTask(mContext, pushResultData, new OnPushControllerListener() {
                @Override
                public void OnNotificationWithExpandView(final PushResultData pushResultData, final Bitmap bmpImage) {
                    LogHelper.d(TAG, "processPush::hasImgUrlAddr true pushResultData:" + pushResultData + " bmpImage:" + bmpImage);
                    createNotification(pushResultData, action, bmpImage);
                }
            }).execute();
        } else {
            LogHelper.d(TAG, "processPush::hasImgUrlAddr false");
            createNotification(pushResultData, action, null);
        }
    }


    /**
     * Implemented inline by processPush so the image task can hand back the push together with its
     * bitmap.
     */
    public interface OnPushControllerListener {
        /**
         * 노티에 확장뷰를 적용하려면 {@link PushController#processPush(PushResultData)}를 통해 호출해야 한다.
         * 이미지 url이 있을 경우 이미지를 가져온 후 확장뷰를 사용한다.
         * @param pushResultData 푸시 결과값이 들어있는 객체
         * @param bmpImage 이미지를 가진 비트맵
         */
        void OnNotificationWithExpandView(final PushResultData pushResultData, final Bitmap bmpImage);
    }
}
