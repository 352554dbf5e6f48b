/*
 * Runs the side menu's tab bar: five checkable tabs, each paired by index with a sub-menu fragment
 * shown in the sub_menu container. A tap or onResume calls selected, which checks one tab,
 * unchecks the others and swaps in that tab's fragment. The selected index is static, so a newly
 * built view restores the last tab. getInstance hands out one shared instance.
 */
package com.fenlera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenlera.R;
import com.fenlera.rx.PayObserve;

public class LeftMenuMiddleFragment extends BaseFragment {
    public static final String TAG = "LeftMenuMiddleFragment";

    public static LeftMenuMiddleFragment mInstance;

    ViewHolder mView;
    /**
     * -1 until this instance shows a tab, so the first onResume always selects one.
     */
    private int mCurrentIndex = -1;
    /**
     * Static and shared across instances. For example, after tab 2 was picked, a rebuilt view
     * resumes with mCurrentIndex -1, so it reselects the pay tab and requests a pay refresh.
     */
    public static int mSelectedIndex = 0;
    @Override
    protected void init() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_menu_middle, null);
        mView = new ViewHolder(view);
        clicks();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCurrentIndex != mSelectedIndex) selected(mView.menus[mSelectedIndex]);
    }


    class ViewHolder {
        View view;
        /**
         * Index i of menus and of subs belong together, and selected relies on that pairing; the
         * sub fragments are created each time a view is built.
         */
        CheckedTextView[] menus = new CheckedTextView[5];
        BaseFragment[] subs = new BaseFragment[5];

        public ViewHolder(View v) {
            view = v;
            menus[0] = view.findViewById(R.id.menu_tmoney);
            menus[1] = view.findViewById(R.id.menu_card);
            menus[2] = view.findViewById(R.id.menu_pay);
            menus[3] = view.findViewById(R.id.menu_cs);
            menus[4] = view.findViewById(R.id.menu_event);

            subs[0] = LeftMenuSubTmoneyFragment.getInstance();
            subs[1] = LeftMenuSubCardFragment.getInstance();
            subs[2] = LeftMenuSubPayFragment.getInstance();
            subs[3] = LeftMenuSubCustomerFragment.getInstance();
            subs[4] = LeftMenuSubEventFragment.getInstance();
        }
    }

    private void clicks() {
        for (CheckedTextView ctv : mView.menus) {
            clickObservable(ctv).subscribe(this::selected);
        }
    }

    private void selected(CheckedTextView ctv) {
        for (int i = 0; i < mView.menus.length; i++) {
            if (mView.menus[i].equals(ctv)) {
                mView.menus[i].setChecked(true);
                replaceFramgnet(mView.subs[i]);

                // Requests a pay refresh only when the pay tab becomes selected, not when the tab
                // already shown is tapped again.
                if (ctv.getId() == R.id.menu_pay && mCurrentIndex != i) {
                    PayObserve.payRefresh(true);
                }

                mCurrentIndex = i;
                mSelectedIndex = i;
            } else {
                mView.menus[i].setChecked(false);
            }
        }
    }

    private void replaceFramgnet(BaseFragment f) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.sub_menu, f, "sub_menu");
        // commitNow applies the swap before returning, so the new sub-menu is attached before the
        // indices are updated.
        ft.commitNow();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static LeftMenuMiddleFragment getInstance() {
        if (mInstance == null) {
            synchronized (LeftMenuMiddleFragment.class) {
                mInstance = new LeftMenuMiddleFragment();
            }
        }
        return mInstance;
    }
}
