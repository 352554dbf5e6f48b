/*
 * Takes a load amount typed into a field or picked from a resource list, checks it against a
 * minimum, a maximum of 90000 and a step size, and reports it to the host activity as an int.
 * onActivityCreated loads the list, lowers the minimum and step to 10 under
 * LoadTMileageInputActivity, and wires the editor action, text and focus listeners. Every text
 * change reports the current value through onLoadAmountSelected. checkAmount runs on IME done or
 * next and on focus loss, and corrects out-of-range input. The host can also set the amount, the
 * minimum and a remit flag.
 */
package com.fenlera.svc.load.prepaid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.log.LogHelper;
import com.fenlera.svc.load.prepaid.activity.LoadTMileageInputActivity;
import com.fenlera.view.Utils;

public class LoadChoiceAmountFragment extends Fragment implements View.OnClickListener{
    private final String TAG = LoadChoiceAmountFragment.class.getSimpleName();
    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnLoadAmountSelectedListener mOnLoadAmountSelectedListener;

    private EditText etLoadAmount;

    private TextView btnChoiceAmount;


    private final int MAX_AVAIL_AMOUNT = 90000;
    /**
     * Not final: onActivityCreated may lower both to 10, and setMinAmount can change the minimum.
     */
    private int MIN_AVAIL_AMOUNT = 1000;
    private int UNIT_AVAIL_AMOUNT = 1000;
    /**
     * Index of the last list pick; -1 until one is made.
     */
    private int mLoadAmountPosition = -1;
    /**
     * Only stored for the host through setIsRemitSelected and getIsRemitSelected; defaults to
     * true.
     */
    private boolean mIsRemitSelected = true;
    private String[] mLoadAmountList;

    private LinearLayout lyLoadAmountBg;


    private TmoneyDialogSinglechoice mLoadAmountDialog;
    private TmoneyDialog mTmoneyDialog = null;


    private Resources mRes = null;

    public interface OnLoadAmountSelectedListener
    {
        void onLoadAmountSelected(int amount);
    }


    /**
     * Writes the picked entry into the field as digits by removing commas and the R.string.won
     * text, e.g. "10,000" becomes "10000". It then closes the dialog and reports the value.
     */
    private AdapterView.OnItemClickListener OnLoadAmountItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mLoadAmountPosition = position;
            etLoadAmount.setText(mLoadAmountList[mLoadAmountPosition].replaceAll(",", "").replaceAll(mRes.getString(R.string.won), ""));

            if(mLoadAmountDialog != null)
                mLoadAmountDialog.dismiss();

            onLoadAmountSelected();
        }
    };


    public LoadChoiceAmountFragment() {

    }

    /**
     * Reports 0 for an empty field. A value that Integer.parseInt rejects, such as text too long
     * for an int, is logged and also reported as 0.
     */
    private void onLoadAmountSelected()
    {
        if(mOnLoadAmountSelectedListener != null)
        {
            try
            {
                // 값이 없는경우 "0" 처리한다.
                if(etLoadAmount.getText().toString().isEmpty())
                    mOnLoadAmountSelectedListener.onLoadAmountSelected(0);
                else
                    mOnLoadAmountSelectedListener.onLoadAmountSelected(Integer.parseInt(etLoadAmount.getText().toString()));
            }
            catch (Exception e)
            {
                // 에러가 발생해도 0 으로 처리한다.
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                mOnLoadAmountSelectedListener.onLoadAmountSelected(0);
            }
        }
    }

    /**
     * Dismisses any stored dialog. A new dialog is built only when mTmoneyDialog is null, and the
     * OK button restores that state by dismissing the dialog and clearing the field.
     */
    private void selectLoad()
    {
        if(mTmoneyDialog != null)
            mTmoneyDialog.dismiss();


        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTmoneyDialog != null) {
                    mTmoneyDialog.dismiss();
                    mTmoneyDialog = null;
                }
            }
        };

        if(mTmoneyDialog == null)
            mTmoneyDialog = TEtc.getInstance().TmoneyDialog(getActivity(), mRes.getString(R.string.str_load_toss_payco_choice), okListener,
                    mRes.getString(R.string.btn_check), false);
    }

    /**
     * Returns true only when the value lies between MIN_AVAIL_AMOUNT and MAX_AVAIL_AMOUNT and is a
     * multiple of UNIT_AVAIL_AMOUNT. Otherwise it shows a toast, writes a corrected value into the
     * field and returns false. An empty field counts as 0 and so is raised to the minimum.
     */
    public boolean checkAmount()
    {
        int loadMoney = 0;
        if(etLoadAmount.getText().toString().length() > 0) {
            loadMoney = Utils.getParseInt(etLoadAmount.getText().toString());
        }

        // Only the first failing check is corrected in each call, in the order maximum, minimum,
        // step.
        if(loadMoney > MAX_AVAIL_AMOUNT)
        {
            TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), mRes.getString(R.string.toast_msg_info_20_01, MoneyHelper.getKor(MAX_AVAIL_AMOUNT)));
            // setText also fires the text watcher once onActivityCreated has registered it, so the
            // host hears the corrected value before the explicit call below as well.
            etLoadAmount.setText(String.valueOf(MAX_AVAIL_AMOUNT));

            onLoadAmountSelected();
            return false;
        }
        else if(loadMoney < MIN_AVAIL_AMOUNT)
        {
            TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), mRes.getString(R.string.toast_msg_info_20_00, MoneyHelper.getKor(MIN_AVAIL_AMOUNT)));
            etLoadAmount.setText(String.valueOf(MIN_AVAIL_AMOUNT));
            onLoadAmountSelected();
            return false;
        }

        // Rounds down to the step, e.g. 15500 with step 1000 gives 15500 - 500 = 15000.
        if(loadMoney % UNIT_AVAIL_AMOUNT > 0) {
            TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), mRes.getString(R.string.toast_msg_info_20_02, MoneyHelper.getKor(UNIT_AVAIL_AMOUNT)));
            loadMoney = loadMoney - loadMoney % UNIT_AVAIL_AMOUNT;
            etLoadAmount.setText(String.valueOf(loadMoney));
            onLoadAmountSelected();
            return false;
        }

        onLoadAmountSelected();

        return true;
    }

    public void disableLoadAmountBg()
    {
        // Resource id 0 removes the background, and the padding is zeroed too.
        lyLoadAmountBg.setBackgroundResource(0);
        lyLoadAmountBg.setPadding(0, 0, 0, 0);
    }

    public boolean getIsRemitSelected()
    {
        return mIsRemitSelected;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        mRes = getActivity().getResources();


        // T-mileage input accepts smaller amounts: the minimum and step drop to 10, which
        // overrides any earlier setMinAmount.
        if(getActivity() instanceof LoadTMileageInputActivity)
        {
            etLoadAmount.setHint(R.string.load_hint_amount_tmileage);
            MIN_AVAIL_AMOUNT = 10;
            UNIT_AVAIL_AMOUNT = 10;
        }

        mLoadAmountList = mRes.getStringArray(R.array.load_amount_select);


        etLoadAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {

                // Both IME actions run the check; returning false lets the widget's default
                // handling of the action still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkAmount();
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    checkAmount();
                }
                return false;
            }
        });


        etLoadAmount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Reports on every edit, including setText calls from this class, so the host sees
                // the current field value even before checkAmount corrects it.
                onLoadAmountSelected();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        etLoadAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field triggers validation and correction.
                if(hasFocus == false) {
                    checkAmount();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the context is not an Activity, and a host that
        // does not implement the listener is rejected the same way.
        Activity activity = (Activity)context;
        if (!(activity instanceof OnLoadAmountSelectedListener)) {
            throw new ClassCastException(activity.toString()
                    + " must implemenet LoadChoiceAmountFragment.OnLoadAmountSelectedListener");
        }

        mOnLoadAmountSelectedListener = (OnLoadAmountSelectedListener)activity;
    }

    @Override
    public void onClick(View view) {
        if(!KeyboardHelper.isClickOneTime())
            return;

        // Each click builds a new dialog and replaces the stored one, which the item handler
        // dismisses.
        if(view.getId() == R.id.btn_choice_amount) {
            mLoadAmountDialog = new TmoneyDialogSinglechoice(getActivity(), mLoadAmountList, OnLoadAmountItemClick);
            mLoadAmountDialog.show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.load_choice_amount_fragment, container, false);

        etLoadAmount = (EditText)view.findViewById(R.id.et_load_amount);

        btnChoiceAmount = (TextView) view.findViewById(R.id.btn_choice_amount);
        btnChoiceAmount.setOnClickListener(this);

        lyLoadAmountBg = (LinearLayout)view.findViewById(R.id.ly_load_amount_bg);
        // Resources are fetched here as well as in onActivityCreated, so mRes is set as soon as
        // the view exists.
        mRes = getActivity().getResources();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(mOnLoadAmountSelectedListener != null)
        {
            mOnLoadAmountSelectedListener = null;
        }
    }

    /**
     * Delegates to the string form; the text watcher then reports the amount to the host without
     * any range check.
     */
    public void setAmount(int amount)
    {
        setAmount(String.valueOf(amount));
    }

    public void setAmount(String amount)
    {
        etLoadAmount.setText(amount);
    }

    public void setIsRemitSelected(boolean isRemitSelected)
    {
        mIsRemitSelected = isRemitSelected;
    }

    /**
     * Changes only the lower bound used by checkAmount. A later onActivityCreated under
     * LoadTMileageInputActivity resets it to 10.
     */
    public void setMinAmount(int minAmount) {
        MIN_AVAIL_AMOUNT = minAmount;
    }
}
