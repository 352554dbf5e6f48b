/*
 * Foreground service that runs one automatic transit-card top-up and then stops itself.
 * onStartCommand checks the telecom and phone number against stored values, then asks Tmoney for
 * card info. onTmoneyInfoSuccess checks the card and compares the stored auto-load month with the
 * current one, refreshing member info from the server when they differ, before checkBalance
 * decides whether to load. Discount members first query their point limit, whose callback fills
 * myLimit before startBilling works out fee and discount and calls load. The failure and
 * completion callbacks end in stopSelf, and progress and results are shown under NOTIFICATION_ID.
 */
package com.fenlera.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.soldarix.utils.helper.StringHelper;
import com.soldarix.utils.helper.TypeHelper;
import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.dto.PointResultData;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.instance.TRDR0012Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.NotificationHelper;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

/**
 * The service is its own listener for card info, load and point callbacks, so each step continues
 * in one of the overrides below.
 */
public class LoadAutoService extends Service implements OnTmoneyInfoListener, OnTmoneyLoadListener, PointInterface.OnPointInterfaceListener {

    private final String TAG = LoadAutoService.class.getSimpleName();

    private Context mContext;
    private TmoneyData mTmoneyData;
    private MemberData mMemberData;
    private Tmoney mTmoney;
    private ServerConfig mServerConfig;

    /**
     * Set in onStartCommand before any callback can run, so the progress and success notifications
     * can include the formatted amount.
     */
    private String mAmount;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes to the foreground as soon as it is created, so the network and card work can
        // finish; onDestroy undoes this.
        ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID, this);
        LogHelper.d(TAG, ">>>>> onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceUtil.stopForeground(this);
    }

    private final int NOTIFICATION_ID = 22222;
    private final int FOREGROUND_NOTIFICATION_ID = 859376948;
    /**
     * Remaining monthly limit from the point check. It stays 0 if no discount-service entry is
     * found, and that 0 is still passed to the discount calculation.
     */
    private int myLimit = 0;

    @Override
    public void onReceivedPointError(String response_code, String response_message, String serviceName) {
        // Removes the ongoing progress notification posted by checkPointStartBilling, since no
        // load will follow.
        NotificationHelper.cancel(this, NOTIFICATION_ID);
        stopSelf();
    }

    @Override
    public void onReceivedPointResult(PointResult result) {
        // Takes the first discount-service entry only; billing goes ahead even when none matches.
        for(PointResultData data : result.getResultList()){
            if(data.isDiscountSvcId()){
                myLimit = data.getMon_rmn_lmt_amt();
                break;
            }
        }
        startBilling();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.d(TAG, ">>>>> onStartCommand");

        // mContext is assigned here, so sendNotification() without arguments depends on this
        // having run first.
        mTmoneyData = TmoneyData.getInstance(mContext = getApplicationContext());
        if (!DeviceInfoHelper.isAbleTelecom(mContext)) {
            LogHelper.d(TAG, ">>>>> stopSelf() invalid NetworkOperator");
            sendNotification();
            stopSelf();
        } else if (mTmoneyData.isDifferentTelecom(mContext) || mTmoneyData.isDifferentTelNo(mContext)) {
            LogHelper.d(TAG, ">>>>> stopSelf() different uism");
            sendNotification();
            stopSelf();
        } else {
            mMemberData = MemberData.getInstance(mContext);
            mTmoney = new Tmoney(mContext);
            mServerConfig = ServerConfig.getInstance(mContext);
            mAmount = MoneyHelper.getKor(mTmoneyData.getAutoLoadAmount());

            mTmoney.info(this);
        }
        // If the process is killed, the service is not restarted; the next trigger starts a new
        // run.
        return START_NOT_STICKY;
    }

    @Override
    public void onTmoneyInfoFail(String response_code, String response_message) {
        stopSelf();
    }

    @Override
    public void onTmoneyInfoSuccess(String cardnum, String availablecash, int available_cash) {
        LogHelper.d(TAG, ">>>>> onTmoneyInfoSuccess");

        // A card other than the registered one stops the run with a warning instead of charging
        // it.
        if (mTmoneyData.isDifferentTmoneyCard(cardnum)) {
            LogHelper.d(TAG, ">>>>> stopSelf() different tmoney");
            sendNotification();
            stopSelf();
            return;
        }

        final int balance = available_cash;
        final int baseAmt = TypeHelper.safeParseInt(mTmoneyData.getAutoBaseAmount());

        LogHelper.d(TAG, ">>>>> baseAmt : " + baseAmt + " / balance : " + balance);

        //월비교
        String currentMonth = DateTimeHelper.getCurrentMonthString();
        String  oldMonth = mMemberData.getAutoLoadMonth();
        LogHelper.d(TAG, ">>>>> currentMonth : " + currentMonth + " / oldMonth : "  + oldMonth);
        // An empty or different stored month forces a member query first. Its result is not read;
        // only success lets checkBalance run.
        if(!oldMonth.isEmpty() && TextUtils.equals(oldMonth, currentMonth)) {
            checkBalance(balance, baseAmt);
        }else {
            new MemberInfoInterface(this, new MemberInfoInterface.OnMemberInfoInterfaceListener() {
                @Override
                public void onReceivedMemberError(String code, String message) {
                    LogHelper.e(TAG, "getMemberInfo Failed, Do not start Auto Load.");
                    LoadAutoService.this.stopSelf();
                }

                @Override
                public void onReceivedMemberInfoResult(MemberInfoResult result) {
                    checkBalance(balance, baseAmt);
                }
            }).requestCheckMemberQueryMember(new MemberInfoRequestData());
        }

    }

    private void checkBalance(int balance, int baseAmt) {
        // Loads only when the balance has reached the threshold. For example, with baseAmt 10000,
        // a balance of 8000 or 10000 continues and 12000 stops. An unset or zero threshold also
        // stops.
        if (balance < 0 || baseAmt <= 0 || balance > baseAmt) {
            stopSelf();
        } else if(mMemberData.isDiscount()){
            checkPointStartBilling();
        } else {
            startBilling();
        }
    }

    private void checkPointStartBilling() {
        // Shown as ongoing while the point limit request is in flight; a later result notification
        // with the same id replaces it.
        sendNotification(getString(R.string.notification_auto_load_ing, mAmount), true);
        PointInterface pointInterface = new PointInterface(getApplicationContext(), this);
        pointInterface.requestLimitCheck(new PointRequestData());
    }

    @Override
    public void onTmoneyLoadFail(String response_code, String response_message) {
        // This code turns the auto-load setting off, so later triggers do not load again.
        if ("PR90".equals(response_code)) {
            //별도에러 처리 PR90
            mTmoneyData.setAutoLoadEnable(false);
        }

        if (TextUtils.equals(response_code, "PR23")) {
            // Fire-and-forget request whose result is ignored and whose error is only logged;
            // stopSelf below does not wait for it.
            new TRDR0012Instance().execute().subscribe(result -> { },
                    throwable -> LogHelper.e(TAG, ">>>>> TRDR0012 failed : " + throwable.getMessage()));
        }

        sendNotification(getString(R.string.msg_auto_load_pay_failed, response_message), false);
        stopSelf();
    }

    @Override
    public void onTmoneyLoadSuccess(String cardnum, String availablecash, int available_cash, int pay_amount) {
        sendNotification(getString(R.string.notification_auto_load_success, mAmount), false);
        stopSelf();
    }

    private void sendNotification(String message, boolean onGoing) {
        final String channelId = "notification.channel.id.a.default";
        String msg = getString(R.string.load_auto_load_tmoney);
        String title = getString(R.string.load_auto_load_tmoney);

        PendingIntent pi = null;
        boolean setOnGoing;

        Intent intent = new Intent("com.fenlera.action.USECONTENT");
        intent.setPackage(this.getPackageName());
        // Request code 0 and the same action mean each notification reuses one PendingIntent that
        // opens the USECONTENT activity.
        pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        setOnGoing = onGoing;
        //로고가 들어갈 위치
        NotificationCompat.Builder builder = NotificationHelper.builder(this, channelId, title, msg, message,
                pi, AppManager.getInstance(this).getIconNoti());
        builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), AppManager.getInstance(this).getIcon()));
        Notification notification =  builder.build();

        // Progress is ongoing so the user cannot swipe it away; final results auto-cancel when
        // tapped.
        if(setOnGoing)
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        else
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationHelper.notify(this, NOTIFICATION_ID, notification);
    }

    private void startBilling() {

        // The fee rate depends on the pay method: credit uses the stored fee, any other method
        // uses the phone-bill fee setup value. For example, 10000 at 2.5 percent gives
        // round(250.0) = 250.
        float feePercent = StringHelper.null2FloatZero(mTmoneyData.isCreditPaymethod(mTmoneyData.getPayMethod()) ?
                mTmoneyData.getFee() :
                mTmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.FEE_PHONEBILL.getCode()));
        int autoLoadAmount = Utils.getParseInt(mTmoneyData.getAutoLoadAmount());
        int fee = Math.round(autoLoadAmount * feePercent / 100);
        int discountAmt = 0;
        // Discount is computed only for discount members, from the amount, myLimit and fee;
        // otherwise it stays 0.
        if(mMemberData.isDiscount()){
            discountAmt = mTmoneyData.getMileageDiscountAmount(autoLoadAmount, myLimit, fee);
        }
        if (mTmoneyData.isCreditPaymethod(mTmoneyData.getPayMethod())) {
            // Only allied credit cards load here, with fee and discount passed separately.
            // CreditNonAlliance clears the progress notification and stops without loading.
            if (!TextUtils.equals(mTmoneyData.getPayMethod(), CodeConstants.PYM_MNS_GRP_CD.CreditNonAlliance.getCode())) {
                mTmoney.load(CodeConstants.PYM_MNS_GRP_CD.Credit.getCode(), autoLoadAmount, "", "", CodeConstants.AUT_MNL_DVS_AUT, mTmoneyData.getCrcmCd(), mTmoneyData.getCrdtChecDvsCd(), "03", fee, this, discountAmt);
            } else {
                NotificationHelper.cancel(this, NOTIFICATION_ID);
                stopSelf();
            }
        } else {
            // Phone-bill loads get a single net charge. For example, a fee of 250 and a discount
            // of 100 give 150.
            mTmoney.load(mServerConfig.getTmoneyIp(), mServerConfig.getTmoneyLpPort(), mServerConfig.getTimeOut(), "", "", "", CodeConstants.PYM_MNS_GRP_CD.PhoneBill.getCode(), "", "", autoLoadAmount, fee - discountAmt, "I", "", this);
        }
    }

    /**
     * Uses its own id 99999, apart from the load notifications. Cancelling first makes it show
     * again even if one is already posted, and nothing is shown when the builder is null.
     */
    public void sendNotification() {
        final Context context = mContext;

        NotificationCompat.Builder builder = NotificationHelper.builder(context);
        if (builder == null) return;

        NotificationHelper.cancel(context, 99999);
        NotificationHelper.notify(context, 99999, builder);
    }

}
