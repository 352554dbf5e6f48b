/*
 * Shows the pay section of the left menu and keeps it in step with the stored pay data.
 * onCreateView inflates the layout, binds views into a ViewHolder and wires the click streams.
 * init loads PayData and listens on PayObserve.PayBal, where each balance emission that passes
 * isAddedForBalance redraws the panel through updateUI. updateUI reads both mView and mPayData, so
 * the view and init must both be done before a balance emission arrives.
 */
package com.fenlera.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.rx.PayObserve;
import com.garsato.preferences.PayData;

import io.reactivex.Observable;

public class LeftMenuSubPayFragment extends BaseFragment{
	private final String TAG = getClass().getSimpleName();

	class ViewHolder {
		View view;
		View info;						//카드번호, 사용자와 사용계좌
		TextView cardNo;				//카드번호
		TextView account;		    	//계좌

		TextView load;					//충전하기
		TextView history;				//이용내역
		TextView refund;				//환불하기
		TextView card;					//티머니 카드 등록/해지


		ImageView guest;				//비회원
		ImageView login;				//로그인 안된



		public ViewHolder(View v) {
			view = v;

			info = v.findViewById(R.id.id_side_info);

			cardNo = (TextView)v.findViewById(R.id.cardNo_tv);
			account = (TextView)v.findViewById(R.id.id_side_account);

			load = (TextView)v.findViewById(R.id.id_side_pay_load);
			history = (TextView)v.findViewById(R.id.id_side_pay_history);
			refund = (TextView)v.findViewById(R.id.id_side_pay_refund);
			card = (TextView)v.findViewById(R.id.id_side_pay_card);

			guest = (ImageView)v.findViewById(R.id.id_side_pay_guest);
			login = (ImageView)v.findViewById(R.id.id_side_pay_login);
		}
	}

	PayData mPayData;
	ViewHolder mView;

	private void clicks(){
		Observable<View> loadObservable = clickObservable(mView.load);
		Observable<View> historyObservable = clickObservable(mView.history);
		Observable<View> refundObservable = clickObservable(mView.refund);
		Observable<View> cardObservable = clickObservable(mView.card);
		Observable<View> guestObservable = clickObservable(mView.guest);
		Observable<View> loginObservable = clickObservable(mView.login);


		// The six click streams become one subscription. Each click is logged first and then
		// handed to the host activity. The cast means the fragment must sit in a
		// LeftAllMenuActivity, or subscribing throws ClassCastException.
		Observable.merge(Observable.merge(loadObservable, historyObservable, refundObservable)
				, Observable.merge(cardObservable, guestObservable, loginObservable))
				.doOnNext(this::logCardMenuClick)
				.doOnSubscribe(this::addDisposable)
				.subscribe(((LeftAllMenuActivity)getActivity())::onItemClickPay);
	}

	public void logCardMenuClick(View view) throws Exception {
		clickLogEvent(view, getString(R.string.leftmenu_card_main_side));
	}

	private String getCardNum() {
		String cardNo = mPayData.getMasterCardNum();

		// Only a number of exactly 16 characters is grouped, e.g. "1234567812345678" becomes
		// "1234-5678-1234-5678". Null or any other length gives an empty string, which blanks the
		// label.
		if (cardNo != null && cardNo.length() == 16) {
			return cardNo.substring(0, 4)+"-"+cardNo.substring(4, 8)+"-"+cardNo.substring(8, 12)+"-"+cardNo.substring(12, 16);
		}
		return "";
	}

	/**
	 * Each call returns a new fragment; nothing is cached.
	 */
	public static LeftMenuSubPayFragment getInstance() {
		synchronized (LeftMenuSubPayFragment.class) {
			return new LeftMenuSubPayFragment();
		}
	}

	private void subscribe(){
		PayObserve.PayBal
				.filter(this::isAddedForBalance)
				.doOnSubscribe(this::addDisposable)
				.subscribe(this::onBalanceChanged);
	}

	public boolean isAddedForBalance(String s) throws Exception {
		// The balance string is ignored; the filter depends only on isAdd.
		return isAdd();
	}

	public void onBalanceChanged(String bal) throws Exception {
		// The new balance is not shown itself; it only triggers a full redraw from PayData.
		updateUI();
	}

	private void updateUI() {

		// Three states: no member serial shows the guest image, a member without a login token
		// shows the login image, and otherwise the card and account info is shown.
		if (TextUtils.isEmpty(mPayData.getPayMemberSno())) {
			mView.info.setVisibility(View.GONE);

			mView.guest.setVisibility(View.VISIBLE);
			mView.login.setVisibility(View.GONE);
		} else {
			//로그인이 안되있으면?
			if (TextUtils.isEmpty(mPayData.getLoginToken())) {
				mView.info.setVisibility(View.GONE);

				mView.guest.setVisibility(View.GONE);
				mView.login.setVisibility(View.VISIBLE);

			} else {
				mView.info.setVisibility(View.VISIBLE);

				mView.guest.setVisibility(View.GONE);
				mView.login.setVisibility(View.GONE);

				//카드번호
				mView.cardNo.setText(getCardNum());

				//계좌 사용자와 계좌번호 ex) 예금주 계좌
				if(!TextUtils.isEmpty(mPayData.getMasterCardOrgName())) {
					// For org type "3" the pay_phone_bill string replaces the org name in front of
					// the masked number.
					if("3".equals(mPayData.getMasterCardOrgType())){
						mView.account.setText(getString(R.string.pay_phone_bill)+mPayData.getMasterCardOrgMaskNo());
					}else {
						mView.account.setText(mPayData.getMasterCardOrgName() + mPayData.getMasterCardOrgMaskNo());
					}

				}else {
					mView.account.setText("");
				}
			}
		}
	}
	
	@Override
    protected void init() {
		// The application context is passed so the shared PayData does not hold this fragment's
		// activity.
		mPayData =  PayData.getInstance(getContext().getApplicationContext());
		subscribe();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The null parent means the layout's root layout params are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.left_menu_sub_pay, null);
		mView = new ViewHolder(view);
		clicks();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogHelper.d(TAG, "onResume");
	}
}
