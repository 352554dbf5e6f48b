/*
 * Lets the user enter or pick a load amount and reports every change to the host activity as an
 * int. onAttach takes the host as the listener and onCreateView caches the views and resources.
 * onActivityCreated then uses those to wire the editor and text listeners, so it must run after
 * them. checkAmount clamps the typed value to the allowed range and step, rewrites the field when
 * it corrects it, and returns whether the value was already valid. Any text change, including one
 * made by setAmount, the picker dialog or a correction, reaches the listener through
 * onLoadAmountSelected.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.svc.load.prepaid.activity.LoadTMileageInputActivity;
import com.fenlera.view.Utils;

public class LoadEditAmountFragment extends Fragment implements View.OnClickListener {
	private final String TAG = LoadEditAmountFragment.class.getSimpleName();
	
	/**
	 * Upper bound enforced by checkAmount. Unlike the two limits below, it stays the same for
	 * every host activity.
	 */
	private final int MAX_AVAIL_AMOUNT = 90000;
	
	/**
	 * onActivityCreated lowers this and UNIT_AVAIL_AMOUNT to 10 when the host is
	 * LoadTMileageInputActivity, so they are per-instance and not final.
	 */
	private int MIN_AVAIL_AMOUNT = 1000; // 최소 로드 금액
	private int UNIT_AVAIL_AMOUNT = 1000; // 최소 단위 금액

	private TmoneyDialogSinglechoice mLoadAmountDialog;
	private OnLoadAmountListener mOnLoadAmountListener;

	// Children Layout's
	private EditText etLoadAmount;
	private Button btnChoiceAmount;
	private LinearLayout lyLoadAmountBg;

	private String[] mLoadAmountList;
	/**
	 * Stays -1 until an item is chosen in the amount dialog.
	 */
	private int mLoadAmountPosition = -1;

	// Variable...
	private Resources mRes = null;

	public LoadEditAmountFragment() {
	}

	public static interface OnLoadAmountListener {
		void onLoadAmountSelected(int amount);
	}

	/**
	 * Empty or non-numeric text makes Integer.parseInt throw, so the listener is then told 0
	 * rather than missing the change.
	 */
	private void onLoadAmountSelected() {
		if (mOnLoadAmountListener != null) {
			try {
				mOnLoadAmountListener.onLoadAmountSelected(Integer.parseInt(etLoadAmount.getText().toString()));
			} catch (Exception e) {
				mOnLoadAmountListener.onLoadAmountSelected(0);
			}
		}
	}
	
	// 금액 체크
	public boolean checkAmount() {
		// An empty field leaves this at 0, which then fails the minimum check and becomes
		// MIN_AVAIL_AMOUNT.
		int selAmount = 0;
		// 재충전 금액을 입력하였는지 확인
		if (etLoadAmount.getText().toString().length() > 0) {
			selAmount = Utils.getParseInt(etLoadAmount.getText().toString());
		}

		// 90,000을 초과하였는지 비교
		if (selAmount > MAX_AVAIL_AMOUNT) {
			TEtc.getInstance().ToastShow(getActivity().getApplicationContext(),
					mRes.getString(R.string.toast_msg_info_20_01, MoneyHelper.getKor(MAX_AVAIL_AMOUNT)));
			etLoadAmount.setText(String.valueOf(MAX_AVAIL_AMOUNT));
			onLoadAmountSelected();
			return false;
		}

		// 최소 금액이하인지 비교
		if (selAmount < MIN_AVAIL_AMOUNT) {
			TEtc.getInstance().ToastShow(getActivity().getApplicationContext(),
					mRes.getString(R.string.toast_msg_info_20_00, MoneyHelper.getKor(MIN_AVAIL_AMOUNT)));
			etLoadAmount.setText(String.valueOf(MIN_AVAIL_AMOUNT));
			onLoadAmountSelected();
			return false;
		}
		// 1,000원 단위가 아닌지 비교 => 10원 단위로 변경: T mileage의 경우 10원단위
		if (selAmount % MIN_AVAIL_AMOUNT > 0) {
			TEtc.getInstance().ToastShow(getActivity().getApplicationContext(),
					mRes.getString(R.string.toast_msg_info_20_02, MoneyHelper.getKor(UNIT_AVAIL_AMOUNT)));
			// setText also fires the TextWatcher, which already notifies the listener before the
			// explicit call on the next line.
			etLoadAmount.setText(String.valueOf(selAmount - (selAmount % UNIT_AVAIL_AMOUNT)));
			onLoadAmountSelected();
			return false;
		}

		// A valid amount is still reported, so the listener sees the confirmed value as well.
		onLoadAmountSelected();
		return true;
	}

	/**
	 * 금액 입력 부분 레이아웃의 배경과 여백을 제거한다. 
	 */
	public void disableLoadAmountBg() {
		lyLoadAmountBg.setBackgroundResource(0);
		lyLoadAmountBg.setPadding(0, 0, 0, 0);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// T mileage의 경우 차이가 있음
		if(getActivity() instanceof LoadTMileageInputActivity) {
			etLoadAmount.setHint(R.string.load_hint_amount_tmileage);
			MIN_AVAIL_AMOUNT = 10;
			UNIT_AVAIL_AMOUNT = 10;
		}
		
		mLoadAmountList = mRes.getStringArray(R.array.load_amount_select);

		etLoadAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					checkAmount();
				} else if (actionId == EditorInfo.IME_ACTION_NEXT) {
					checkAmount();
				}
				// Returning false leaves the action unconsumed, so the keyboard still handles Done
				// and Next after validation.
				return false;
			}
		});

		etLoadAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only passes the current text on. Range checks run only on Done or Next, or when
				// checkAmount is called directly.
				onLoadAmountSelected();
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		/*********************************************************************
		 * 이 프래그먼트를 호출한 액티비티를 리스너로 저장한다!
		 * ****************************************/
		Activity activity = (Activity) context;
		// The host must implement OnLoadAmountListener. Otherwise attaching fails at once with a
		// ClassCastException.
		if (activity instanceof OnLoadAmountListener) {
			mOnLoadAmountListener = (OnLoadAmountListener) activity;
		} else {
			throw new ClassCastException(activity.toString() + " must implemenet " + TAG + ".OnLoadAmountListener");
		}
	}

	@Override
	public void onClick(View v) {
		// Returns early when KeyboardHelper.isClickOneTime() is false, so no dialog is opened on
		// that click.
		if (!KeyboardHelper.isClickOneTime())
			return;

		if (v.getId() == R.id.btn_choice_amount) {
			// A new dialog is built on each click. Its selections go to OnLoadAmountItemClick,
			// which dismisses the dialog.
			mLoadAmountDialog = new TmoneyDialogSinglechoice(getActivity(), mLoadAmountList, OnLoadAmountItemClick);
			mLoadAmountDialog.show();
		}
	}

	private AdapterView.OnItemClickListener OnLoadAmountItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mLoadAmountPosition = position;
			// List entries are display strings. Stripping the commas and the won-unit string
			// leaves plain digits, e.g. "10,000" plus the unit becomes "10000".
			etLoadAmount.setText(mLoadAmountList[mLoadAmountPosition]
					.replaceAll(",", "")
					.replaceAll(mRes.getString(R.string.won), ""));
			if (mLoadAmountDialog != null) {
				mLoadAmountDialog.dismiss();
			}

			onLoadAmountSelected();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.load_edit_amount_fragment, container, false);

		// Cached here because onActivityCreated and checkAmount read mRes later.
		mRes = getActivity().getResources();

		etLoadAmount = (EditText) rootView.findViewById(R.id.et_load_amount);
		btnChoiceAmount = (Button) rootView.findViewById(R.id.btn_choice_amount);
		btnChoiceAmount.setOnClickListener(this);
		
		lyLoadAmountBg = (LinearLayout) rootView.findViewById(R.id.ly_load_amount_bg);
		
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mOnLoadAmountListener != null) {
			// After detach, onLoadAmountSelected becomes a no-op because the listener is null.
			mOnLoadAmountListener = null;
		}
	}

	public void setAmount(int selAmount) {
		setAmount(String.valueOf(selAmount));
	}

	public void setAmount(String strAmount) {
		// Not validated here. The TextWatcher still reports the new text to the listener.
		etLoadAmount.setText(strAmount);
	}

}
