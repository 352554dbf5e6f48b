/*
 * Turns prepaid-load requests, pushed as string arrays into LoadCardStatusObserve, into navigation
 * to the next load screen; the static loadActivity separately builds point-load Intents. The
 * instance from getInstance keeps the activity and menu drawer it was built with, and its
 * constructor subscribes at once. Each array pushed afterwards runs the handler on the pushing
 * thread, which picks a target screen from the type, the method and TmoneyData flags. Every start
 * goes through startNextActivity.
 */
package com.fenlera.svc.load.prepaid.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.prepaid.activity.LoadCardInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.fenlera.svc.load.prepaid.activity.LoadMyInfoActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTMileageInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTossPaycoInputActivity;
import com.fenlera.svc.tmoneycard.data.TmoneyCardData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import net.simonvt.menudrawer.MenuDrawer;

public class LoadObserve {
    private String   TAG              = LoadObserve.class.getSimpleName();
    private Activity mActivity        = null;
    private MenuDrawer mMenuDrawer = null;
    private static LoadObserve mInstance = null;

    /**
     * Each array needs at least six entries, because the handler reads indexes 0 to 5: type, plate
     * card number, method, fee, a reserved value and easy-load type. PublishSubject does not
     * replay, so arrays pushed before the subscription exists are never seen.
     */
    public PublishSubject<String[]> LoadCardStatusObserve = PublishSubject.create();

    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * Only the first call creates an instance; later calls return it and ignore their arguments,
     * so routing keeps using the first activity even when called from another screen.
     */
    public static LoadObserve getInstance (Activity activity, MenuDrawer menuDrawer) {
        if (mInstance == null) {
            synchronized (LoadObserve.class) {
                mInstance = new LoadObserve(activity, menuDrawer);
            }
        }

        return mInstance;
    }



    /**
     * Subscribing inside the constructor means the instance routes events as soon as it exists,
     * with no separate start call.
     */
    public LoadObserve (Activity activity, MenuDrawer menuDrawer) {
        mActivity    = activity;
        mMenuDrawer = menuDrawer;

        subscribe();
    }

    /**
     * Builds the Intent but does not start it, and TAG is used only for the log line. Example:
     * loadAmount 5000 gives AMOUNT 5000 and FEE is always 0, while pymMnsTypCd and strPwd go
     * unchanged to PAY_METHOD and INAPP_PAY_MEHTOD_VAL, keys a receiver must read exactly.
     */
    public static Intent loadActivity (Context context, Class activity, String TAG, int loadAmount, String strPwd, String pymMnsTypCd) {
        TmoneyData tmoneyData = TmoneyData.getInstance(context);
        Intent intent = new Intent(context, activity);

        // The action depends only on this platform check: true gives ACTION_POINT_DISCOUNT, false
        // gives ACTION_POINT.
        if(tmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)){
            intent.setAction("com.fenlera.load.ACTION_POINT_DISCOUNT");
        }else {
            intent.setAction("com.fenlera.load.ACTION_POINT");
        }

        intent.putExtra("LOAD_REQUEST_GUBUN", "1");
        intent.putExtra("WAY"          , "09");
        intent.putExtra("PAY_METHOD"       , pymMnsTypCd);                 // 선불결제수단유구분코드
        intent.putExtra("FEE"              , 0);
        intent.putExtra("INAPP_PAY_MEHTOD_VAL", strPwd);

        LogHelper.d(TAG, "### Load from Point : " + loadAmount);

        intent.putExtra("AMOUNT", loadAmount);

        return intent;
    }

    private void subscribe(){
        TmoneyData tmoneyData = TmoneyData.getInstance(mActivity);

        // doOnSubscribe puts the subscription's Disposable into mCompositeDisposable, so clearing
        // that composite ends the routing.
        LoadCardStatusObserve.doOnSubscribe(disposable -> this.addDisposable(disposable))
            .subscribe(strings -> {
                Intent intent = null;

                TmoneyCardData tmoneyCardData   = TmoneyCardData.getInstance();
                tmoneyCardData.getStrLoadMethodFrom();
                String strType                  = strings[0];
                String strPlateCardNo           = "";

                if (strings.length >= 2) {
                    strPlateCardNo = strings[1];
                } else {
                    strPlateCardNo = "";
                }

                String method                   = strings[2];
                String strLoadFee               = strings[3];
                // read but not used
                String strReserved              = strings[4];
                String strEasyLoadType          = strings[5];

                LogHelper.d(TAG, "type:" + strType + " method:" + method);

                // Plate requests choose a screen by method; a method matching none of the three
                // leaves intent null, so nothing is finished or started.
                if(TextUtils.equals("load_method_from_plate", strType)){
                    if (TextUtils.equals("load_method_from_plate_credit", method)) {
                        // A nonzero isAbleTmoneyCardCredit() opens card input; zero opens
                        // LoadMyInfoActivity, the only plate target that also gets the fee as
                        // CARD_FEE.
                        if(tmoneyData.isAbleTmoneyCardCredit() != 0) {
                            intent = new Intent(mActivity, LoadCardInputActivity.class);
                            intent.putExtra("load_method_from", strType);
                            intent.putExtra("plate_card_no", strPlateCardNo);
                        }else {
                            intent = new Intent(mActivity, LoadMyInfoActivity.class);
                            intent.putExtra("load_method_from", strType);
                            intent.putExtra("plate_card_no", strPlateCardNo);
                            intent.putExtra("CARD_FEE", strLoadFee);
                        }
                    } else if (TextUtils.equals("load_method_from_plate_tmileage", method)) {
                        intent = new Intent(mActivity, LoadTMileageInputActivity.class);
                        intent.putExtra("load_method_from", strType);
                        intent.putExtra("plate_card_no", strPlateCardNo);
                    } else if (TextUtils.equals("load_method_from_plate_easy", method)) {
                        intent = new Intent(mActivity, LoadTossPaycoInputActivity.class);
                        intent.putExtra("load_method_from", strType);
                        intent.putExtra("plate_card_no", strPlateCardNo);
                        intent.putExtra("easy_load_type", strEasyLoadType);
                    }

                    if(intent != null){
                        mActivity.finish();
                        startNextActivity(intent);
                    }
                }else {
                    // Other types go to LoadMyInfoActivity when a prepaid credit card is
                    // registered, otherwise to LoadMethodChoiceActivity; the current screen is
                    // finished only when it is that same class, so two copies are not stacked.
                    if (tmoneyData.isPrepaidTmoneyCreditCardRegist()) {
                        if(mActivity instanceof LoadMyInfoActivity){
                            mActivity.finish();
                        }
                        intent = new Intent(mActivity, LoadMyInfoActivity.class);
                        intent.putExtra("load_method_from", strType);
                    }else {
                        if(mActivity instanceof LoadMethodChoiceActivity){
                            mActivity.finish();
                        }
                        intent = new Intent(mActivity, LoadMethodChoiceActivity.class);
                        intent.putExtra("load_method_from", strType);
                    }

                    startNextActivity(intent);
                }
            });
    }

    /**
     * Uses the stored mActivity as the starting context rather than a caller's, so navigation
     * always starts from the activity this instance was built with.
     */
    public void startNextActivity(Intent intent) {
        LeftAllMenuActivity.ActivityStackCleaner.getInstance().startNextActivity(mActivity, intent);
    }
}
