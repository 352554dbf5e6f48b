/*
 * Hosts the home screen: a header with menu, mileage and alarm badge, and two child tab fragments
 * (card and pay) that share one container and are switched by show and hide. onCreateView inflates
 * the layout and waits for the first layout pass. It then sizes the banner from the screen width,
 * selects the TMONEY tab and subscribes to the mileage, antenna status and new-alarm streams. init
 * wires the click streams and adds both tab fragments to the child fragment manager. The static
 * mSelected records the current tab and is also read by MainHomeCardFragment to decide whether to
 * handle NFC tags. onResume asks for fresh balance, mileage and pay data.
 */
package com.fenlera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.jakewharton.rxbinding2.view.RxView;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.CApplication;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.rx.AdminObserve;
import com.fenlera.rx.Observe;
import com.fenlera.rx.PayObserve;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainHomeFragment extends BaseFragment {

    /**
     * Caches the header views found in the inflated root, so later code reads fields instead of
     * searching the tree.
     */
    class ViewHolder {

        View root;

        RelativeLayout menu;

        LinearLayout mileageContainer;
        TextView mileage;
        RelativeLayout alarm;
        ImageView alarmNew;

        public ViewHolder(View root) {

            this.root = root;

            menu = (RelativeLayout) root.findViewById(R.id.leftMenuBt);

            mileageContainer = (LinearLayout) root.findViewById(R.id.main_home_header_mileage);
            mileage = (TextView) root.findViewById(R.id.main_home_header_mileage_text);
            alarm = (RelativeLayout) root.findViewById(R.id.main_home_header_alarm);
            alarmNew = (ImageView) root.findViewById(R.id.main_home_header_alarm_icon_new);


        }
    }

    public static final String TAG = "MainHomeFragment";

    ViewHolder mView;

    public static boolean IsCard;

    /**
     * Set on the first newInstance call and returned on every later call.
     */
    private static MainHomeFragment mInstance = null;

    /**
     * TMONEY and PAY index both mTabs and mTabFragments, and are the values stored in mSelected.
     * The starting value of -1 makes sure the first selectedTab(TMONEY) call is not skipped.
     */
    public static final int TMONEY = 0;
    public static final int PAY = 1;
    public static int mSelected = -1;

    private ImageView[] mTabs = new ImageView[2];
    /**
     * Both tab fragments are created with this host, so the same two objects are added in init and
     * shown or hidden afterwards.
     */
    private BaseFragment[] mTabFragments = {MainHomeTabTmoneyFragment.newInstance(),
            MainHomeTabPayFragment.newInstance()};

    public static MainHomeFragment newInstance() {

        if (mInstance == null) {
            synchronized (MainHomeFragment.class) {
                mInstance = new MainHomeFragment();
            }
        }

        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // xml 레이아웃 로드
        @NonNull View root = inflater.inflate(R.layout.main_home, null);

        mView = new ViewHolder(root);

        mTabs[0] = (ImageView) root.findViewById(R.id.tab1);
        mTabs[1] = (ImageView) root.findViewById(R.id.tab2);

        View mBannerView = root.findViewById(R.id.bannerArea);

        // take(1) runs this once, after the first layout pass, when sizes are known. The banner
        // height is the screen width times 0.3888889; for a 1080 px wide screen that is (int)
        // 420.0 = 420 px. Tab selection and the stream subscriptions happen only at this point.
        RxView.globalLayouts(root).take(1).doOnSubscribe(this::disposeOnStop)
                .subscribe(object -> {
                    int mHeight = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.3888889f);
                    LogHelper.d("main_card_area_height1:" + getView().getHeight());
                    LogHelper.d("main_card_area_height2:" + mHeight);

                    ViewGroup.LayoutParams mBannerLayoutParams = mBannerView.getLayoutParams();
                    mBannerLayoutParams.height = mHeight;
                    mBannerView.setLayoutParams(mBannerLayoutParams);

                    selectedTab(TMONEY);
                    subscribe();
                });

        Observe.newAlarm();
        Observe.newNotice();

        return root;
    }

    private void subscribe() {

        // Values arriving while the fragment is not added are dropped. The rest are formatted by
        // MoneyHelper.getPointStr and set on the main thread, and errors are swallowed.
        Observe.Mileage
                .filter(o -> isAdd())
                .map(MoneyHelper::getPointStr)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::disposeOnStop)
                .subscribe(o -> {
                    mView.mileage.setText(o);
                }, throwable -> {});


        // A status of 403 opens a blocking dialog whose button finishes the app's activity and
        // kills the process. Any other status does nothing.
        AdminObserve.getInstance().antenna()
                .doOnSubscribe(this::disposeOnStop)
                .doOnError(throwable -> {})
                .subscribe(s -> {
                    if (s == 403) {
                        TmoneyDialog customDialog = new TmoneyDialog(getContext(), getContext().getString(R.string.msg_err_tmoney_support), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CApplication.getAppContext().getActivity().finish();

                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }, getContext().getString(R.string.btn_check));
                        // Neither the back key nor a touch outside closes it, so the button is the
                        // only way out.
                        customDialog.setCancelable(false);
                        customDialog.setCanceledOnTouchOutside(false);
                        customDialog.show();
                    }
                });

        // The value is parsed as a count, and anything above zero shows the new-alarm badge. A
        // stream error, or a non-numeric value that makes parseInt throw inside onNext, hides the
        // badge and ends this subscription.
        Observe.NewAlarm
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::disposeOnStop)
                .subscribe(s -> {

                    if (Integer.parseInt(s) > 0)
                        mView.alarmNew.setVisibility(View.VISIBLE);
                    else
                        mView.alarmNew.setVisibility(View.GONE);

                }, throwable -> {

                    mView.alarmNew.setVisibility(View.GONE);
                });

    }

    @Override
    protected void init() {

        LogHelper.i(TAG, "init()");

        // The metrics gathered here, including the real display size that counts system bars, are
        // used only for the debug log lines below.
        DisplayMetrics dm = new DisplayMetrics();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Display d = wm.getDefaultDisplay();

        d.getRealMetrics(dm);

        int devieWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

        LogHelper.d(TAG, "screen>>density>>" + dm.density);
        LogHelper.d(TAG, "screen>>dpi>>" + dm.densityDpi);
        LogHelper.d(TAG, "screen>>scaledDensity>>" + dm.scaledDensity);
        LogHelper.d(TAG, "screen>>xdpi>>" + dm.xdpi);
        LogHelper.d(TAG, "screen>>ydpi>>" + dm.ydpi);
        LogHelper.d(TAG, "screen>>500dp>>" + dpToPixel(500f));
        LogHelper.d(TAG, "screen>>devieWidth>>" + devieWidth);

        // menu click
        clickObservable(mView.menu)
                .doOnSubscribe(this::disposeOnStop)
                .subscribe(v -> {
                    ( (MainActivity) getActivity() ).onClick( v);
                });


        // Alarm and mileage clicks go to one handler on the host activity, which must be a
        // LeftAllMenuActivity for this cast to succeed. The menu click above likewise needs a
        // MainActivity host.
        Observable.merge(
                clickObservable(mView.alarm),
                clickObservable(mView.mileageContainer)
            )
            .doOnSubscribe(this::disposeOnStop)
            .subscribe(((LeftAllMenuActivity) getActivity())::onItemClickTop);

        // tab click
        // 탭클릭 이벤트 구독
        for (ImageView tab : mTabs) {
            // Each tab view's tag must parse as an int equal to TMONEY or PAY; a non-numeric tag
            // makes parseInt throw.
            clickObservable(tab)
                    .map(view -> Integer.parseInt(String.valueOf(view.getTag())))
                    .doOnSubscribe(this::disposeOnStop)
                    .subscribe(this::selectedTab);
        }

        // Both tabs are added once, with TMONEY shown and PAY hidden, so later switches need only
        // show and hide and each tab keeps its views and state.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.add(R.id.contents, mTabFragments[TMONEY], "tab1");
        ft.add(R.id.contents, mTabFragments[PAY], "tab2");
        ft.show(mTabFragments[TMONEY]);
        ft.hide(mTabFragments[PAY]);
        ft.commit();
    }

    public void selectedTab(int selected) {

        // Selecting the tab that is already current does nothing. mSelected is static, so its
        // value outlives this fragment's views.
        if (selected == mSelected) return;

        mSelected = selected;

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        if (TMONEY == selected) {
            mTabs[TMONEY].setImageResource(R.drawable.tab_card_on);
            mTabs[PAY].setImageResource(R.drawable.tab_pay_off);
            ft.show(mTabFragments[TMONEY]);
            ft.hide(mTabFragments[PAY]);

        } else {
            mTabs[TMONEY].setImageResource(R.drawable.tab_card_off);
            mTabs[PAY].setImageResource(R.drawable.tab_pay_on);
            ft.show(mTabFragments[PAY]);
            ft.hide(mTabFragments[TMONEY]);

            // The pay tab gets payRefresh(true) when it is selected, while onResume passes false.
            PayObserve.payRefresh(true);
        }
        ft.commit();
    }

    @Override
    public void onResume() {

        LogHelper.i(TAG, "onResume");
        super.onResume();

        // Every return to the foreground requests recent balance, mileage and pay data, and the
        // results arrive through the streams subscribed above.
        Observe.recentBalance();
        Observe.mileage();
        PayObserve.payRefresh(false);
    }

}
