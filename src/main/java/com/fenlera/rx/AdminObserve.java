/*
 * Keeps one shared object that requests admin data (antenna position, badge info, main-screen
 * banners) and republishes each reply on a subject. Request methods start a server call through
 * AdminInterface and return a subject. The listener callbacks on this object then push the reply
 * into that subject. Banner subjects are BehaviorSubjects that cache their last list, so a banner
 * is fetched again only until one has been delivered. The badge subject is rebuilt on every badge
 * call.
 */
package com.fenlera.rx;

import android.text.TextUtils;

import com.fenlera.CApplication;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.AdminData;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * 관리자 기능
 */
public class AdminObserve implements AdminInterface.OnAdminInterfaceListener,
        AdminInterface.OnAdminTotalInterfaceListener {
    public static final String TAG = "AdminObserve";
    /**
     * Created lazily by getInstance without locking, and clear() resets it to null so the next
     * getInstance builds a fresh object with new subjects.
     */
    public static AdminObserve mInstance;
    /**
     * 메인 하단배너
     */
    public BehaviorSubject<ArrayList<AdminResultData>> MainBottomBanner = BehaviorSubject.create();
    /**
     * 메인 롤링배너
     */
    public BehaviorSubject<ArrayList<AdminResultData>> MainRollingBanner = BehaviorSubject.create();
    /**
     * 뱃지정보
     */
    public BehaviorSubject<AdminResult> Badge;
    /**
     * 안테나설정
     */
    public PublishSubject<Boolean> Antenna = PublishSubject.create();
    /**
     * Receives 0 when a stored antenna position exists, and the HTTP code when an admin error
     * arrives with code 403.
     */
    public PublishSubject<Integer> AntennaTmoney = PublishSubject.create();
    /**
     * One interface, shared by the badge and banner requests, with both listener kinds pointed at
     * this object.
     */
    AdminInterface mAdminInterface;

    public AdminObserve() {
        LogHelper.i(TAG, "AdminObserve()");
        mAdminInterface = new AdminInterface(CApplication.getAppContext());
        mAdminInterface.setOnAdminInterfaceListener(this);
        mAdminInterface.setOnAdminTotalInterfaceListener(this);
    }

    public static AdminObserve getInstance() {
        if (mInstance == null) {
            mInstance = new AdminObserve();
        }
        return mInstance;
    }

    /**
     * 저장된 안테나 위치가 없으면 서버에서 조회하고, 있으면 0을 전달
     *
     * @return 안테나정보
     */
    public Observable<Integer> antenna() {
        LogHelper.i(TAG, "antenna()");
        AdminData preferences = AdminData.getInstance(CApplication.getAppContext());

        String ltntLocTypCd = preferences.getLtntLocTypCd();
        LogHelper.i(TAG, "ANTENA Position = " + ltntLocTypCd);

        // With no stored position, a separate AdminInterface sends the antenna request; its A0003
        // reply fires Antenna, not AntennaTmoney.
        if (TextUtils.isEmpty(ltntLocTypCd)) { //미조회
            AdminInterface adminInterface = new AdminInterface(CApplication.getAppContext());
            adminInterface.setOnAdminInterfaceListener(this);
            adminInterface.requestAdminAntennaInfo(new AdminRequestData());
        } else {
            // onNext reaches only current subscribers, so startWith(0) is what gives the caller
            // its 0 right away.
            AntennaTmoney.onNext(0);
            return AntennaTmoney.startWith(0);
        }
        return AntennaTmoney;
    }

    /**
     * 뱃지정보
     */
    public BehaviorSubject<AdminResult> badge() {
        // Each call swaps in a new subject, so subscribers of an earlier call miss later A0014
        // replies.
        Badge = BehaviorSubject.create();
        mAdminInterface.requestAdminNewBadge(new AdminRequestData());
        return Badge;
    }

    /**
     * 메모리 정리
     */
    public void clear() {
        LogHelper.i(TAG, "clear()");
        mInstance = null;
    }

    /**
     * 메인 하단배너
     */
    public Observable<ArrayList<AdminResultData>> mainBottomBanner() {
        // A banner list already delivered is replayed without a new request; until then every call
        // sends the request again.
        if (MainBottomBanner.hasValue()) {
            return MainBottomBanner;
        }
        LogHelper.i(TAG, "cardBanner()");
        // 한번만 데이터 콜 하도록..
        mAdminInterface.requestTotalBanner("54");
        return MainBottomBanner;
    }

    /**
     * 메인 롤링배너
     */
    public Observable<ArrayList<AdminResultData>> mainRollingBanner() {
        if (MainRollingBanner.hasValue()) {
            return MainRollingBanner;
        }
        LogHelper.i(TAG, "banner()");
        // 한번만 데이터 콜 하도록..
        mAdminInterface.requestTotalBanner("68");
        return MainRollingBanner;
    }

    @Override
    public void onReceivedAdminError(int code, String message) {
        LogHelper.d(TAG, "onReceivedAdminError::code>>" + code + ", message>>" + message);
        // Only 403 is forwarded; other codes are just logged.
        if (code == 403) {
            AntennaTmoney.onNext(code);
        }
    }

    @Override
    public void onReceivedAdminResult(AdminResult adminResult) {
        // Routes replies by command: A0014 goes to the badge subject and A0003 to Antenna.
        if (adminResult.getCommand().equals("A0014")) {
            Badge.onNext(adminResult);
        } else if (adminResult.getCommand().equals("A0003")) {
            Antenna.onNext(true);
        }
    }

    /**
     * 통합베너
     */
    @Override
    public void onReceivedTotalError(int code, String message) {
        LogHelper.d(TAG, "onReceivedTotalError::code>>" + code + ", message>>" + message);

    }

    @Override
    public void onReceivedTotalResult(TotalBannerResult totalBannerResult) {
        // An empty or missing item list emits nothing, so the banner subjects stay without a value
        // and the next call requests again.
        if (totalBannerResult == null || totalBannerResult.getItemList() == null
                || totalBannerResult.getItemList().size() <= 0) {
            return;
        }
        LogHelper.i(TAG, "getBnrKndMngNo::" + totalBannerResult.getBnrKndMngNo());
        LogHelper.i(TAG, "getCommand::" + totalBannerResult.getCommand());
        ArrayList<AdminResultData> dataList = totalBannerResult.getItemList();
        if (dataList.size() <= 0) {
            return;
        }

        // Stops at the first module whose code is CD2004 or CD2001. If CD2001 comes before CD2004,
        // only the bottom banner receives data from this reply.
        for (AdminResultData data : dataList) {
            LogHelper.i(TAG, "data getModulSrsq:" + data.getModlSrsq() + " / modlCd : " + data.getModlCd() + " / modulNo:" + data.getModulNo()
                    + " / bannerCnt:" + data.getBannerCnt() + " / count:" + data.getResultList().size());
            String modlCd = data.getModlCd();
            if ("CD2004".equals(modlCd)) { //간편화면 롤링
                MainRollingBanner.onNext(data.getResultList());
                return;
            } else if ("CD2001".equals(modlCd)) { //간편화면 하단
                MainBottomBanner.onNext(data.getResultList());
                return;
            }
        }
    }
}
