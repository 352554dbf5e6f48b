/*
 * Shows the card sub-menu: taps on its four entries are merged into one stream, logged under the
 * side-menu label and passed to the host activity's card handler. The views are built and wired in
 * onCreateView, and getInstance returns a new fragment on each call.
 */
package com.fenlera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.preferences.TmoneyData;

import io.reactivex.Observable;

public class LeftMenuSubCardFragment extends BaseFragment {
    public static final String TAG = "LeftMenuSubCardFragment";

    ViewHolder mView;
    TmoneyData mTmoneyData;

    @Override
    protected void init() {
        // Reads the data holder through the application context rather than the activity.
        mTmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_menu_sub_card, null);
        mView = new ViewHolder(view);
        clicks(mView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void clicks(ViewHolder idx) {
        // The host activity must be a LeftAllMenuActivity or the method reference cast fails; each
        // tap passes the tapped TextView on to it.
        Observable.merge(
                clickObservable(idx.balance),
                clickObservable(idx.regist),
                clickObservable(idx.use),
                clickObservable(idx.charger)
        ).doOnNext(v -> {
            clickLogEvent(v, getString(R.string.leftmenu_card_main_side));
        }).doOnSubscribe(this::bindToLifecycle).subscribe(((LeftAllMenuActivity) getActivity())::onItemClickCard);
    }

    public static LeftMenuSubCardFragment getInstance() {
        synchronized (LeftMenuSubCardFragment.class) {
            return new LeftMenuSubCardFragment();
        }
    }

    /**
     * Static nested class, so it holds no reference to the fragment, only the four entry views.
     */
    public static class ViewHolder {

        TextView balance, use, regist, charger;

        public ViewHolder(View v) {
            balance = v.findViewById(R.id.tmoneycard_select);
            use = v.findViewById(R.id.leftmenu_card_use_month);
            regist = v.findViewById(R.id.tmoneycard_management);
            charger = v.findViewById(R.id.tmoneycard_load);
        }
    }
}
