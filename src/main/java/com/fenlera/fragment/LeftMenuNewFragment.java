/*
 * Inflates the left menu layout with no behavior of its own; subscribe runs on each resume but is
 * empty, and the inherited mCompositeDisposable is cleared on each pause. Popup is a static
 * subject that any code can publish views to or observe.
 */
package com.fenlera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlera.R;

import io.reactivex.subjects.PublishSubject;

public class LeftMenuNewFragment extends BaseFragment {
    public static final String TAG = "LeftMenuNewFragment";

    public static PublishSubject<View> Popup = PublishSubject.create();

    @Override
    protected void init() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_menu, null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCompositeDisposable.clear();
    }


    public void subscribe() {
    }
}
