/*
 * Shows the event sub-menu and turns each tap into navigation. The event entry opens
 * MainEventActivity; point, shopping and finance open FromLifeActivity with a menu extra taken
 * from the tag set in ViewHolder; the partner entry opens a web page in another app. init reads
 * mView, so it relies on onCreateView having already built the views.
 */
package com.fenlera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainEventActivity;

import io.reactivex.Observable;

public class LeftMenuSubEventFragment extends BaseFragment {
    ViewHolder mView;

    @Override
    protected void init() {
        // 이벤트
        clickObservable(mView.event).doOnSubscribe(this::bindToLifecycle).subscribe(v -> {
            startActivity(new Intent(getActivity(), MainEventActivity.class));
        });

        // 적립, 쇼핑, 금융
        Observable.merge(
                clickObservable(mView.point),
                clickObservable(mView.shopping),
                clickObservable(mView.finance)
        ).map(v -> v.getTag().toString()).doOnSubscribe(this::bindToLifecycle).subscribe(name -> {
            // The tag picks the screen: point sends "ad", shopping sends "shopping" and finance
            // sends "list".
            Intent intent = new Intent(getActivity(), FromLifeActivity.class);
            intent.putExtra("menu", name);
            startActivity(intent);
        });

        // 제휴 제안
        clickObservable(mView.partner).doOnSubscribe(this::bindToLifecycle).subscribe(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner-form.example/proposal"));
            // The view intent goes, with a new-task flag, to whichever app handles web links.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_menu_sub_event, null);
        mView = new ViewHolder(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class ViewHolder {
        View view;
        TextView event, point, shopping, finance, partner;

        public ViewHolder(View v) {
            view = v;
            event = view.findViewById(R.id.left_menu_sub_event_event);
            point = view.findViewById(R.id.left_menu_sub_event_point);
            shopping = view.findViewById(R.id.left_menu_sub_event_shopping);
            finance = view.findViewById(R.id.left_menu_sub_event_finance);
            partner = view.findViewById(R.id.left_menu_sub_event_partner);

            // These tags are the values init sends as the menu extra; the event and partner
            // entries get none.
            point.setTag("ad");
            shopping.setTag("shopping");
            finance.setTag("list");
        }
    }

    /**
     * Each call returns a new fragment.
     */
    public static LeftMenuSubEventFragment getInstance() {
        synchronized (LeftMenuSubEventFragment.class) {
            return new LeftMenuSubEventFragment();
        }
    }
}
