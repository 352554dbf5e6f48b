/*
 * Holds app-wide subjects for the latest card balance, mileage, new-alarm count, notice flag, NFC
 * intents and drawer changes, along with the static methods that refresh some of them. Each
 * refresh method starts a request and, on a reply, pushes a value into its subject. On some
 * failures a default value is pushed instead. Errors in mileage and recentBalance are ignored, so
 * those subjects keep their last value.
 */
package com.fenlera.rx;

import android.content.Intent;

import com.obsavan.tmoney.service.listener.OnTmoneyRecentPurchaseListener;
import com.fenlera.CApplication;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.content.instance.PushInterface;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.PointData;
import com.fenlera.tmoney.Tmoney;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * 최근 정보는 여기다가
 */
public class Observe {
    /**
     * A plain holder with public code, message, success flag and data fields.
     */
    public static class Result<T> {
        public int code;
        public String message;
        public boolean isSuccess;
        public T data;
    }

    /**
     * 티머니 정보
     */
    public static class TmoneyInfo {
        /**
         * recentBalance fills cardNo, userCode and balance from callerPk, nMobilePlatformTypeCode
         * and nDeviceResult, in that order.
         */
        public String cardNo;
        public String userCode;
        public int balance;

        public TmoneyInfo(String cardNo, String userCode, int balance) {
            this.cardNo = cardNo;
            this.userCode = userCode;
            this.balance = balance;
        }
    }

    /**
     * 티머니 정보
     */
    public static BehaviorSubject<TmoneyInfo> TmoneyInfo = BehaviorSubject.create();

    /**
     * 마일리지
     */
    public static BehaviorSubject<String> Mileage = BehaviorSubject.create();

    /**
     * NFC 태깅
     */
    public static PublishSubject<Intent> NFCTag = PublishSubject.create();

    /**
     * 드로어 변경
     */
    public static PublishSubject<Integer> DrawerStateChange = PublishSubject.create();

    /**
     * 새로운 알람.
     */
    public static BehaviorSubject<String> NewAlarm = BehaviorSubject.create();

    /**
     * 공지사항
     */
    public static BehaviorSubject<String> NewNoti = BehaviorSubject.create();


    /**
     * 알림 정보 초기화
     */
    public static void clearAlarm() {
        // Pushes "0" so observers see no new alarms, then resets the app badge count to 0.
        Observe.NewAlarm.onNext("0");

        /***
         *  배지 강제 초기화로 처리
         * **/
        TEtc.getInstance().updateBadgeCount(CApplication.getAppContext(), 0, 0);
    }

    /**
     * 마일리지 조회
     */
    public static void mileage() {
        // The joiner flag from MemberData is passed to PointInterface. On success, the mileage
        // value is read back from PointData preferences, not from nPointResult, and any exception
        // is swallowed.
        MemberData preferences = MemberData.getInstance(CApplication.getAppContext());
        new PointInterface(CApplication.getAppContext(), new PointInterface.OnPointInterfaceListener() {

            @Override
            public void onReceivedPointResult(PointResult nPointResult) {
                PointData preferences = PointData.getInstance(CApplication.getAppContext());

                try {
                    Mileage.onNext(preferences.getPtuPoint());
                } catch (Exception e) {

                }
            }

            @Override
            public void onReceivedPointError(String nCmd, String nErrorCode, String nErrorMsg) {
            }
        }, preferences.isTMileageJoiner()).requestPointInfo(new PointRequestData());
    }

    /**
     * 새로운 알람
     */
    public static void newAlarm() {
        PushInterface pushInterface = PushInterface.getInstance(CApplication.getAppContext());
        // The count arrives as a string and is used both as the alarm value and, parsed, as the
        // badge count; on error both become 0.
        pushInterface.getNoticeCount().subscribe(result -> {
            Observe.NewAlarm.onNext(result);
            TEtc.getInstance().updateBadgeCount(CApplication.getAppContext(), Integer.parseInt(result), 0);
        }, error -> {
            Observe.NewAlarm.onNext("0");
            TEtc.getInstance().updateBadgeCount(CApplication.getAppContext(), 0, 0);
        });
    }

    /**
     * 공지사항
     */
    public static void newNotice() {
        AdminObserve adminObserve = AdminObserve.getInstance();
        // badge() builds a new subject each time, so this subscription sees only this call's
        // reply; an error posts "N".
        adminObserve.badge().subscribe(result -> {
            Observe.NewNoti.onNext(result.getItem().getNoticeYn());
        }, error -> {
            Observe.NewNoti.onNext("N");
        });
    }
    /**
     * 카드 정보
     */
    public static void recentBalance() {
        Tmoney tmoney = new Tmoney(CApplication.getAppContext());
        // A failed balance read does nothing; a success emits a new TmoneyInfo.
        tmoney.recentBalance(new OnTmoneyRecentPurchaseListener() {
            @Override
            public void onTmoneyRecentPurchaseFail(String callerPk, String errorCode, String errorMessage) {
            }

            @Override
            public void onTmoneyRecentPurchaseSuccess(String callerPk, String nMobilePlatformTypeCode,
                    int nDeviceResult, int nUseBalance) {

                TmoneyInfo.onNext(new TmoneyInfo(callerPk, nMobilePlatformTypeCode, nDeviceResult));
            }
        });
    }
}
