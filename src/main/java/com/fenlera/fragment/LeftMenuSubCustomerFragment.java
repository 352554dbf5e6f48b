/*
 * Shows the customer-guide sub-menu of eight entries. Their taps are merged into one stream,
 * logged under a side-menu label and handed to onItemClickGuide on the host activity, which must
 * be a LeftAllMenuActivity. getInstance builds a new fragment on each call.
 */
package com.fenlera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlera.R;

import io.reactivex.Observable;

public class LeftMenuSubCustomerFragment extends BaseFragment {
    public static final String TAG = "LeftMenuSubCustomerFragment";

    ViewHolder mView;

    @Override
    protected void init() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_menu_sub_customer, null);
        mView = new ViewHolder(view);
        clicks(mView);
        return view;
    }

    class ViewHolder {
        View view;
        TextView guide;
        TextView agreement;
        TextView customer;
        TextView nfc_position;
        TextView lost;
        TextView faq;
        TextView question;
        TextView chat;

        public ViewHolder(View v) {
            view = v;
            guide = view.findViewById(R.id.id_side_guide_guide);
            agreement = view.findViewById(R.id.id_side_guide_agreement);
            customer = view.findViewById(R.id.id_side_guide_customer);
            nfc_position = view.findViewById(R.id.id_side_guide_nfc_position);
            lost = view.findViewById(R.id.id_side_guide_lost);
            faq = view.findViewById(R.id.id_side_guide_faq);
            question = view.findViewById(R.id.id_side_guide_question);
            chat = view.findViewById(R.id.id_side_guide_chat);
        }
    }

    private void clicks(ViewHolder v) {
        Observable<TextView> f1 = clickObservable(mView.guide);
        Observable<TextView> f2 = clickObservable(mView.agreement);
        Observable<TextView> f3 = clickObservable(mView.customer);
        Observable<TextView> f4 = clickObservable(mView.nfc_position);
        Observable<TextView> f5 = clickObservable(mView.lost);
        Observable<TextView> f6 = clickObservable(mView.faq);
        Observable<TextView> f7 = clickObservable(mView.question);
        Observable<TextView> f8 = clickObservable(mView.chat);

        // Observable.merge takes at most four sources per call, so the eight streams are grouped
        // in nested merges; the grouping only combines them, and every tap still comes through.
        Observable.merge(Observable.merge(f2, f3, f1), Observable.merge(f4, f5, f6, f7), f8)
            .doOnNext(view -> {
                // Every entry is logged with the same label string along with the tapped view.
                clickLogEvent(view, getString(R.string.leftmenu_card_main_side));
            })
            .doOnSubscribe(this::bindToLifecycle)
            .subscribe(((LeftAllMenuActivity) getActivity())::onItemClickGuide);
    }

    public static LeftMenuSubCustomerFragment getInstance() {
        synchronized (LeftMenuSubCustomerFragment.class) {
            return new LeftMenuSubCustomerFragment();
        }

    }
}
