/*
 * Shows either the card management list or the monthly view in one fragment container, and loads
 * the member's registered cards from the TMCR0003 API one page at a time. onCreate reads the card
 * type and the "TYPE" extra (the value "MONTHY" selects monthly mode), shows the first fragment
 * and starts loading. getTmoneyCardLIst asks for pages of 10 by moving mIndex forward until it
 * passes mTotal, collects them in mTmoneycardList, and then gives the whole list to the current
 * fragment. If the list is empty, monthly mode shows a dialog and management mode opens
 * TmoneyCardMainActivity to register a card. Its result puts TmoneyCardRegisterFragment in the
 * container, and pressing back from there returns to the list. mCurrentFragment tracks what is
 * shown and changes only in switchContent.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTMCR0003RowDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0003ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.TMCR0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.tmoneycard.fragment.TmoneyCardManagementFragment;
import com.fenlera.svc.tmoneycard.fragment.TmoneyCardMonthlyFragment;
import com.fenlera.svc.tmoneycard.fragment.TmoneyCardNFCFragment;
import com.fenlera.svc.tmoneycard.fragment.TmoneyCardRegisterFragment;

import java.util.ArrayList;

public class TmoneyCardManagementActivity extends TmoneyActivity {

	/**
	 * Intent extra key for the card type. The value is sent as the last parameter of every list
	 * request; when the extra is absent, the default is CARD_TYPE_TMONEY.
	 */
	public static final String EXTRA_CARD_TYPE ="extra.card.type";

	public static final String CARD_TYPE_TMONEY = "01";		//tmoney카드
	public static final String CARD_TYPE_PAY = "02";		//pay카드


	private final String TAG = TmoneyCardManagementActivity.class.getSimpleName();

	private String mCardType = CARD_TYPE_TMONEY;

	private TextView mTvTitle = null;
	private ArrayList<ResultTMCR0003RowDTO> mTmoneycardList = null;

	private TmoneyProgressDialog mTmoneyProgress = null;

	private TMCR0003Instance mInstance = null;

	/**
	 * 1-based start position of the next page to request; each page that is not empty moves it
	 * forward by 10.
	 */
	private int mIndex = 1;
	/**
	 * Total card count reported by the server; it stays 0 until the first page arrives, and while
	 * it is 0 the request sends an empty total.
	 */
	private int mTotal = 0;

	private MemberData mMemberData = null;

	private Fragment mCurrentFragment = null;

	/**
	 * The same field holds both the empty-list dialog and the error dialog.
	 */
	private TmoneyDialog mEmptyDlg = null;

	private boolean mIsMonthyView = false;

	/**
	 * Card number set by refreshTmoneycard; normalize moves that card to the front of the loaded
	 * list.
	 */
	private String mRegistedTmoneyCardNumber = null;

	public static final int REQ_TYPE_MANAGEMENT = 1;
	public static final int REQ_TYPE_MONTHY = 2;

	/**
	 * Holds the request code of the most recent activity result.
	 */
	private int	mCurrentReqType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tmoneycard_management_activity);

		if(getIntent() != null && getIntent().hasExtra(EXTRA_CARD_TYPE)) {
			mCardType = getIntent().getStringExtra(EXTRA_CARD_TYPE);
		}
		

		//TOP
		mTvTitle = (TextView) findViewById(R.id.tv_title);

		View btnBack = findViewById(R.id.btn_left);
		if(btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}	
			});
		}

		mMemberData = MemberData.getInstance(getApplicationContext());

		if(mTmoneycardList == null) {
			mTmoneycardList = new ArrayList<ResultTMCR0003RowDTO>(); 
		}

		String strType = getIntent().getStringExtra("TYPE");

		

		// TextUtils.equals handles null, so a missing "TYPE" extra selects management mode.
		mIsMonthyView = TextUtils.equals(strType, "MONTHY");
		int nTitle = mIsMonthyView? R.string.tmoneycard_monthly_title: R.string.tmoneycard_management_title;

		mTvTitle.setText(getString(nTitle));
		
		if(mIsMonthyView) {
			switchContent(TmoneyCardMonthlyFragment.newInstance(this));
		} else {
			switchContent(TmoneyCardManagementFragment.newInstance());
		}
		
		// The fragment is put in place before loading starts, so finishTmoneyCardList has a target
		// when the last page arrives.
		getTmoneyCardLIst();
		
		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		mCurrentReqType = requestCode;
		if(requestCode == REQ_TYPE_MANAGEMENT) {
			if(resultCode == RESULT_OK) {
				// On success, the extras from the returned intent become the arguments of the
				// register fragment.
				switchContent(TmoneyCardRegisterFragment.newInstance(), data);
				mTvTitle.setText(getString(R.string.tmoneycard_leftmenu_management));
			} else {
				// Registration was cancelled and no cards exist, so there is nothing to show and
				// the screen closes.
				if(mTmoneycardList.size() <= 0) {
					finish();	
				}

				// fragment 가 없어졋을 경우 대비..
				if(!(mCurrentFragment instanceof  TmoneyCardManagementFragment)) {
					switchContent(TmoneyCardManagementFragment.newInstance(), getIntent());

					// switchContent has just replaced mCurrentFragment, so this check matches the
					// new management fragment and sets its refresh flag.
					if(mCurrentFragment instanceof  TmoneyCardManagementFragment) {
						((TmoneyCardManagementFragment)mCurrentFragment).setRefresh(true);
					}

				}
			}
		} else if(requestCode == REQ_TYPE_MONTHY) {
			if(resultCode == RESULT_OK) {
				switchContent(TmoneyCardRegisterFragment.newInstance(), data);
				mTvTitle.setText(getString(R.string.tmoneycard_leftmenu_management));
			} else {
				// A cancelled registration in monthly mode shows the empty dialog again, which
				// offers to leave or to try reading a card again.
				showEmptyDialog();	
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back from the register fragment returns to the list for the current mode. Monthly mode
		// reuses the list already in memory and shows the empty dialog if it has no cards;
		// management mode reloads from the first page.
		if(mCurrentFragment instanceof TmoneyCardRegisterFragment) {
			if(isMonthyView()) {
				switchContent(TmoneyCardMonthlyFragment.newInstance(this));
				if(mTmoneycardList.size() <= 0) {
					showEmptyDialog();
				}
			} else {
				switchContent(TmoneyCardManagementFragment.newInstance());
				refrashCardList();
			}
		} else {

			if(mCurrentFragment instanceof TmoneyCardManagementFragment) {
				// Leaving from the management list starts MainActivity before the normal back
				// handling.
				TEtc.getInstance().StartActivity(this, MainActivity.class, true, true);
			}
			super.onBackPressed();
		}
	}

	/**
	 * The request code chooses the branch that onActivityResult runs when TmoneyCardMainActivity
	 * returns.
	 */
	public void readTmoneyCard(int requestCode) {
		Intent i = new Intent(this, TmoneyCardMainActivity.class);
		i.putExtra("REQ_TYPE", "REG");
		startActivityForResult(i, requestCode);
	}


	public void refreshTmoneycard(String tmoneycardNumber) {
		mRegistedTmoneyCardNumber = tmoneycardNumber;
		// The number is stored in the activity's own intent under "CARD_NUMER", so every later
		// switchContent without an explicit intent passes it to the fragment in its arguments.
		getIntent().putExtra("CARD_NUMER",mRegistedTmoneyCardNumber);
		if(isMonthyView()) {
			switchContent(TmoneyCardMonthlyFragment.newInstance(this));
			mTvTitle.setText(getString(R.string.tmoneycard_monthly_title));
		} else {
			switchContent(TmoneyCardManagementFragment.newInstance());
			mTvTitle.setText(getString(R.string.tmoneycard_management_title));
		}

		refrashCardList();
	}

	/**
	 * Builds a new list without any card whose number matches and replaces the field with it, so a
	 * list obtained earlier from getTmoneyCardList still holds that card.
	 */
	public void removeTemoneyCard(ResultTMCR0003RowDTO rowDTO) {
		ArrayList<ResultTMCR0003RowDTO> list = new ArrayList<ResultTMCR0003RowDTO>();
		for(ResultTMCR0003RowDTO d : mTmoneycardList) {
			if(TextUtils.equals(d.getTmcrNo(), rowDTO.getTmcrNo())) {
				continue;
			}
			list.add(d);
		}

		mTmoneycardList = list;
	}
	
	public boolean isMonthyView() {
		return mIsMonthyView;
	}

	/**
	 * Returns the activity's own list object, not a copy.
	 */
	public ArrayList<ResultTMCR0003RowDTO> getTmoneyCardList() {
		return mTmoneycardList;
	}

	public void switchContent(Fragment f) {
		switchContent(f, getIntent());
	}

	/**
	 * The extras of the given intent become the fragment's arguments; a null intent leaves them
	 * unset. commitAllowingStateLoss lets the replace run even after the state has been saved.
	 */
	public void switchContent(Fragment f, Intent intent) {
		mCurrentFragment = f;
		if(intent != null) {
			f.setArguments(intent.getExtras());
		}

		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction mTransaction = fManager.beginTransaction();
		mTransaction.replace(R.id.fl_tmoneycard_mamangement, f, "tmoneycard");
		mTransaction.commitAllowingStateLoss();
	}

	private void getTmoneyCardLIst() {
		showProgress();
		mInstance = new TMCR0003Instance(getApplicationContext(), new APIInstance.OnConnectionListener() {

			@Override
			public void onConnectionSuccess(String strApi, ResponseDTO response) {
				if(! (response instanceof TMCR0003ResponseDTO)) {
					LogHelper.d(TAG, "ERROR : parser ");
				}

				TMCR0003ResponseDTO dto = (TMCR0003ResponseDTO)response;
				ArrayList<ResultTMCR0003RowDTO> list = dto.getResponse().getRgtCardList();

				// Example: with a total of 25, pages start at 1, 11 and 21. After the third page
				// mIndex is 31, which is past 25, so loading stops.
				if(list.size() > 0) {
					// The total is parsed from every page; a value that is not numeric makes
					// parseInt throw NumberFormatException.
					mTotal = Integer.parseInt(dto.getResponse().getTotNcnt());
					mIndex += 10;
					mTmoneycardList.addAll(list);

					if(mTotal >= mIndex) {
						LogHelper.d(TAG, "onConnectionSuccess : next list of tmoneycard  (index="+mIndex+")");
						// The method returns straight after asking for the next page, so the
						// progress dialog stays up and the fragment is updated only once, after
						// the last page.
						getTmoneyCardLIst();
						return;
					} else {
						LogHelper.d(TAG, "onConnectionSuccess : end of list (index="+mIndex+")");
					}
					
					
					// Runs once, after the final page, when the whole list is in memory.
					normalize();
				} else {
					dismissProgress();
					// An empty page ends loading without passing any list to the fragment.
					mIndex = 0;
					if(isMonthyView()) {
						showEmptyDialog();
					} else {
						readTmoneyCard(REQ_TYPE_MANAGEMENT);
					}
					return;
				}
				finishTmoneyCardList();
			}

			// moves the newly registered card to the top of the list
			private void normalize() {

				// When no card was just registered, the list order stays as the server sent it.
				if(TextUtils.isEmpty(mRegistedTmoneyCardNumber)) {
					return;
				}

				ArrayList<ResultTMCR0003RowDTO> list = new ArrayList<ResultTMCR0003RowDTO>();

				// The first loop adds only the first matching card. The second loop skips every
				// match, so at most one entry with that number remains. For example, [A, B(new),
				// C] becomes [B, A, C].
				for(ResultTMCR0003RowDTO d : mTmoneycardList) {
					if(TextUtils.equals(d.getTmcrNo(), mRegistedTmoneyCardNumber)) {
						list.add(d);
						break;
					}
				}

				for(ResultTMCR0003RowDTO d : mTmoneycardList) {
					if(TextUtils.equals(d.getTmcrNo(), mRegistedTmoneyCardNumber)) {
						continue;
					}

					list.add(d);
				}

				// The list is refilled in place, so the object already held by mTmoneycardList
				// stays the same.
				mTmoneycardList.clear();
				mTmoneycardList.addAll(list);
			}

			@Override
			public void onConnectionError(APIConstants.EAPI_CONST api, String errorCode,
					String errorMessage) {
				LogHelper.d(TAG, "onConnectionError : mindex =  " + mIndex);
				LogHelper.d(TAG, "onConnectionError : code ="+errorCode+", message  = "+errorMessage+" (idnex = "+mIndex+")");
				dismissProgress();
				// Any connection error shows a dialog whose button closes the activity.
				showErrorDialogFinish(errorMessage);
			}
		});

		// The first request sends an empty total. For example, the second page is sent with total
		// "25" and index "11".
		String total = mTotal == 0? "" : String.valueOf(mTotal);
		mInstance.execute(mMemberData.getMemberId(),total, String.valueOf(mIndex), mCardType);
	}

	private void finishTmoneyCardList() {

		// The whole collected list goes to the list fragment; any other fragment type, such as the
		// register fragment, gets nothing.
		if(mCurrentFragment instanceof TmoneyCardManagementFragment) {
			((TmoneyCardManagementFragment)mCurrentFragment).addTmoneycardList(mTmoneycardList);
		} else if(mCurrentFragment instanceof TmoneyCardMonthlyFragment) {
			((TmoneyCardMonthlyFragment)mCurrentFragment).addTmoneycardList(mTmoneycardList);
		}

		dismissProgress();
	}

	/**
	 * Resets paging to the first page; otherwise mIndex would already be past mTotal from the
	 * earlier load.
	 */
	private void refrashCardList() {
		if(mTmoneycardList != null && mTmoneycardList.size() > 0) {
			mTmoneycardList.clear();
		}
		mIndex = 1;
		mTotal = 0;
		
		getTmoneyCardLIst();
	}
	
	/**
	 * A single-button dialog whose button dismisses it and closes the activity.
	 */
	public void showErrorDialogFinish(String errorMessage) {
		View.OnClickListener alllistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmptyDlg = (TmoneyDialog)TEtc.getInstance().TmoneyDialogDismiss(mEmptyDlg);
				finish();
			}
		};
		mEmptyDlg = TEtc.getInstance().TmoneyDialog(this, errorMessage, -1, true, alllistener, null,getString(R.string.btn_check),null, false);
	}

	/**
	 * The negative button closes the activity. The positive button opens card reading with
	 * REQ_TYPE_MONTHY, whose result arrives in the monthly branch of onActivityResult.
	 */
	public void showEmptyDialog() {
		mEmptyDlg = TEtc.getInstance().TmoneyDialog(this, getString(R.string.tmoneycard_management_empty), 
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mEmptyDlg != null && mEmptyDlg.isShowing()) {
					mEmptyDlg.dismiss();
				}
				mEmptyDlg = null;
				finish();
			}
		},

		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mEmptyDlg != null && mEmptyDlg.isShowing()) {
					mEmptyDlg.dismiss();
				}
				mEmptyDlg = null;
				readTmoneyCard(REQ_TYPE_MONTHY);
			}
		}, getString(R.string.btn_negative), getString(R.string.btn_positive), false);
	}

	public void dismissProgress() {
		TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgress);
	}

	public void showProgress() {
		// The dialog is created once and reused, and show is skipped if it is already up, so a
		// load of several pages keeps one dialog.
		if(mTmoneyProgress == null) {
			mTmoneyProgress = new TmoneyProgressDialog(this ,getString(R.string.indicator_loading));
		}

		if(mTmoneyProgress.isShowing()) {
			return;
		}

		mTmoneyProgress.setCanceledOnTouchOutside(false);
		mTmoneyProgress.show();
	}

	public void setTitleText(Fragment f) {
		// A TmoneyCardNFCFragment gets the NFC tagging title; every other fragment gets the
		// history title.
		if(f instanceof TmoneyCardNFCFragment) {
			mTvTitle.setText(R.string.nfc_tagging_title);
		} else {
			mTvTitle.setText(R.string.history_main_title);
		}
	}
}
