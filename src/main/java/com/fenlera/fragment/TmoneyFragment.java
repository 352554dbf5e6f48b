/*
 * Base fragment giving subclasses string resources, RxJava subscription tracking and one reusable
 * TmoneyDialog. Subscriptions added with addDisposable are cleared in onDestroy. showDialog and
 * showRetryDialog each close any dialog already showing before opening a new one. The retry button
 * calls onRetry with the caller's id, which here only logs it.
 */
package com.fenlera.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.log.LogHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class TmoneyFragment extends Fragment {
  /**
   * Uses the runtime class, so subclasses log under their own name; onCreate strips "Fragment",
   * turning "HomeFragment" into "Home".
   */
  private final String TAG = getClass().getSimpleName();
  protected Resources mRes = null;
  private TmoneyDialog mTmoneyDialog;
  CompositeDisposable mCompositeDisposable = new CompositeDisposable();

  public TmoneyFragment() {
  }

  public static TmoneyFragment newInstance() {
    return new TmoneyFragment();
  }

  public void addDisposable(Disposable disposable) {
    mCompositeDisposable.add(disposable);
  }

  public void clearDisposable() {
    // clear disposes every added subscription but leaves the container usable for new ones.
    mCompositeDisposable.clear();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs the activity, so it is set in onCreate; both dialog methods rely on it.
    mRes = getActivity().getResources();

    String title = TAG.replace("Fragment", "");
    LogHelper.d(TAG, "::onCreate = " + title);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    mCompositeDisposable.clear();
  }

  public void onRetry(int id) {
    LogHelper.d(TAG, "TmoneyFragment onRetry : " + id);
  }

  public void showDialog(String message) {
    View.OnClickListener closeListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the field, so it closes whichever dialog is current when tapped.
        mTmoneyDialog.dismiss();
      }
    };

    // The old dialog is closed and dropped before the new one replaces it.
    if (mTmoneyDialog != null) {
      if (mTmoneyDialog.isShowing()) {
        mTmoneyDialog.dismiss();
      }
      mTmoneyDialog = null;
    }
    mTmoneyDialog = new TmoneyDialog(getActivity(), message, closeListener, mRes.getString(R.string.btn_check));
    mTmoneyDialog.setCanceledOnTouchOutside(false);
    mTmoneyDialog.show();
  }

  public void showRetryDialog(String message, final int id) {
    View.OnClickListener closeListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mTmoneyDialog.dismiss();
      }
    };

    View.OnClickListener retryListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mTmoneyDialog.dismiss();
        // The dialog closes first, then onRetry receives the id given to showRetryDialog.
        onRetry(id);
      }
    };

    if (mTmoneyDialog != null && mTmoneyDialog.isShowing()) {
      mTmoneyDialog.dismiss();
    }
    mTmoneyDialog = new TmoneyDialog(getActivity(), message, closeListener, retryListener, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_retry));
    mTmoneyDialog.setCanceledOnTouchOutside(false);
    mTmoneyDialog.show();
  }
}
