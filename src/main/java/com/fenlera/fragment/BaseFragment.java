/*
 * Gives subclasses one CompositeDisposable for Rx subscriptions, which is cleared in onDestroy. It
 * also provides helpers that forward click and log events to the hosting activity when it is a
 * TmoneyActivity or BaseFragmentActivity. clickObservable builds throttled click streams that put
 * their own subscription into that container, so a subclass only has to subscribe.
 * onActivityCreated runs the subclass init hook first and then applies the app font to the
 * fragment's root view.
 */
package com.fenlera.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.manager.AppManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class BaseFragment extends Fragment {
    public final static String TAG = "BaseFragment";
    /**
     * Holds every subscription registered through addDisposable or its aliases; clear in onDestroy
     * disposes them but leaves the container usable for later additions.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Disposable 추가
     */
    public void addDisposable(Disposable d) {
        mCompositeDisposable.add(d);
    }

    // Other names the subclasses call for addDisposable: each ends the subscription in onDestroy.
    CompositeDisposable autoDispose = mCompositeDisposable;
    public void disposeOnStop(Disposable d) { addDisposable(d); }
    public void clickDisable(Disposable d) { addDisposable(d); }
    public void bindToLifecycle(Disposable d) { addDisposable(d); }
    /**
     * The cast throws ClassCastException if the argument is not a Disposable.
     */
    public void bindUntilEvent(Object d) { addDisposable((Disposable) d); }
    public void addSubscribe(Disposable d) { addDisposable(d); }

    /**
     * Checks TmoneyActivity first; if the fragment is detached or the host is neither type,
     * nothing happens.
     */
    public void clickLogEvent(View v) {
        if(getActivity() instanceof TmoneyActivity) {
            ((TmoneyActivity)getActivity()).clickLogEvent(v);
        } else if(getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)getActivity()).clickLogEvent(v);
        }
    }

    public void clickLogEvent(View v, String title) {
        if(getActivity() instanceof TmoneyActivity) {
            ((TmoneyActivity)getActivity()).clickLogEvent(v, title);
        } else if(getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)getActivity()).clickLogEvent(v, title);
        }
    }

    /**
     * Emits the view for each click while the fragment is attached, dropping further clicks within
     * 300 ms of an emitted one, timed on the main thread. The subscription adds itself to the
     * container, so the caller need not keep the Disposable.
     */
    public <T extends View> Observable<T> clickObservable(T view) {
        return RxView.clicks(view)
                .filter(aVoid -> isAdd())
                .throttleFirst(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable)
                .map(aVoid -> view);
    }

    /**
     * The cast is unchecked, so a mismatched T only fails where the returned view is used as T.
     */
    public <T extends View> Observable<T> clickObservable(T parent, int id) {
        T view = (T) parent.findViewById(id);
        return clickObservable(view);
    }

    protected void init() {
    }

    /**
     * clickObservable uses this to drop clicks that arrive after the fragment has been detached.
     */
    public boolean isAdd() {
        return getActivity() != null && isAdded();
    }

    /**
     * Requires an attached fragment. For example, 10 dp at density 2.0 gives 20, and the cast
     * truncates, so 10.5 dp at density 1.5 (15.75) gives 15.
     */
    public int dpToPixel(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }

    public int getColor(int id) {
        return ContextCompat.getColor(getActivity(), id);
    }

    public View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public void logEvent(String params) {
        if(getActivity() instanceof TmoneyActivity) {
            ((TmoneyActivity)getActivity()).logEvent(params);
        } else if(getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)getActivity()).logEvent(params);
        }
    }

    public void logEvent(String type, String title) {
        if(getActivity() instanceof TmoneyActivity) {
            ((TmoneyActivity)getActivity()).logEvent(type, title);
        } else if(getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)getActivity()).logEvent(type, title);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init runs before the font pass, so views a subclass sets up in init also get the custom
        // font; getView is cast to ViewGroup, so the root layout must be one.
        init();

        //Custom Font 적용하기
        AppManager.getInstance(getActivity()).setFont((ViewGroup) getView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
