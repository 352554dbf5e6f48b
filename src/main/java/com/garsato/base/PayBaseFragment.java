/*
 * Base for pay fragments that holds at most one message dialog and one loading dialog for its host
 * activity. onCreate casts the host to PayBaseActivity, and the show methods use that activity as
 * the dialog owner, so they must run after onCreate. The int overloads of showPayDialog resolve
 * string resources and pass them to the two String overloads. Those close any loading and any
 * current dialog, then build a new one through TEtc, whose buttons dismiss it before calling the
 * caller's listener. onDestroy closes both dialogs.
 */
package com.garsato.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.manager.AppManager;

public abstract class PayBaseFragment extends Fragment
{
    private final String TAG = getClass().getSimpleName();
    /**
     * Set in onCreate; the cast throws ClassCastException if the host activity is not a
     * PayBaseActivity.
     */
    protected PayBaseActivity mBaseActivity;
    protected TmoneyDialog mDialog;
    protected TmoneyProgressDialog mTmoneyProgress;

    protected void clearFocus(View view)
    {
        // findFocus returns non-null only when this view or a descendant holds focus, so
        // clearFocus runs only then.
        if(view.findFocus() != null) view.clearFocus();
    }

    public void hidePayDialog()
    {
        if(mDialog != null)
        {
            if(mDialog.isShowing()) mDialog.dismiss();
            // Clearing the field tells later calls that no dialog is open, so calling this twice
            // is harmless.
            mDialog = null;
        }
    }

    public void hidePayLoading()
    {
        if(mTmoneyProgress != null)
        {
            if(mTmoneyProgress.isShowing()) mTmoneyProgress.dismiss();
            // Resetting to null is what lets the next showPayLoading create a new progress dialog.
            mTmoneyProgress = null;
        }
    }

    /**
     * Only the exact uppercase "Y" gives true; null, empty, "y" and "N" all give false.
     */
    protected boolean isYes(String strYn)
    {
        // Y/N
        return "Y".equals(strYn);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        AppManager.getInstance(getContext()).setFont(viewGroup);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mBaseActivity = (PayBaseActivity) getActivity();
        // Pan mode keeps the window size and shifts content so the focused field stays above the
        // keyboard; it is set on the host window, so it affects the whole screen.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Each hide method checks only its own field, so the order of these two calls does not
        // matter.
        hidePayLoading();
        hidePayDialog();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    protected void setSoftInputMode(int mode)
    {
        getActivity().getWindow().setSoftInputMode(mode);
    }

    protected void setVisibility(View view, int visibility)
    {
        view.setVisibility(visibility);
    }

    /**
     * OK-only dialog with no listener and not cancelable, so the button just closes it.
     */
    public void showPayDialog(int msgId)
    {
        // 확인버튼 dialog
        showPayDialog(getString(msgId), null, getString(R.string.pay_btn_ok), false);
    }

    public void showPayDialog(int msgId, View.OnClickListener listener, int confirmBtnId, boolean isCancelable)
    {
        showPayDialog(getString(msgId), listener, getString(confirmBtnId), isCancelable);
    }

    public void showPayDialog(int content, View.OnClickListener leftListener, View.OnClickListener rightListener, int leftId, int rightId, boolean isCancelable)
    {
        showPayDialog(getString(content), leftListener, rightListener, getString(leftId), getString(rightId), isCancelable);
    }

    public void showPayDialog(String msg)
    {
        // 확인버튼 dialog
        showPayDialog(msg, null, getString(R.string.pay_btn_ok), false);
    }

    /**
     * Exceptions while building the dialog are printed and swallowed; because hidePayDialog
     * already cleared mDialog, it is left null in that case.
     */
    public void showPayDialog(String content, View.OnClickListener leftListener, View.OnClickListener rightListener, String left, String right, boolean isCancelable)
    {
        try
        {
            hidePayLoading();
            hidePayDialog();
            mDialog = TEtc.getInstance().TmoneyDialog(mBaseActivity, content, view -> {
                // mDialog is read at click time, so it refers to the dialog assigned on this
                // statement.
                mDialog.dismiss();
                if (leftListener != null) leftListener.onClick(view);
            }, view -> {
                mDialog.dismiss();
                if (rightListener != null) rightListener.onClick(view);
            }, left, right, isCancelable);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void showPayDialog(String msg, View.OnClickListener listener, String confirmBtn, boolean isCancelable)
    {
        try
        {
            hidePayLoading();
            hidePayDialog();
            mDialog = TEtc.getInstance().TmoneyDialog(mBaseActivity, msg, view -> {
                mDialog.dismiss();
                if (listener != null) listener.onClick(view);
            }, confirmBtn, isCancelable);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void showPayLoading()
    {
        // While a loading dialog is up, a second call does nothing; hidePayLoading must run first.
        if(mTmoneyProgress == null)
        {
            mTmoneyProgress = new TmoneyProgressDialog(mBaseActivity);
            // Not cancelable, so the back key cannot close it; only hidePayLoading or onDestroy
            // do.
            mTmoneyProgress.setCancelable(false);
            mTmoneyProgress.show();
        }
    }

    public void showPayLoading(String loadingMsg)
    {
        // Same guard: if a loading dialog is already shown, loadingMsg is ignored.
        if(mTmoneyProgress == null)
        {
            mTmoneyProgress = new TmoneyProgressDialog(mBaseActivity, loadingMsg);
            mTmoneyProgress.setCancelable(false);
            mTmoneyProgress.show();
        }
    }
}
