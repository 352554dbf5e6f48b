/*
 * Lets the user pick a prepaid load card from a list read from local JSON, then choose between the
 * card's credit and check variants. Parsed groups are filtered into recommended and
 * non-recommended lists that depend on the host activity and its intent action, then validated,
 * then inflated as rows into two RelativeLayout grids. The grid positions are set only after the
 * first global layout, because the cell width comes from the measured container width. Row taps
 * and radio changes are reported to the host activity, which must implement
 * OnLoadCardChoiceInfoListener or onAttach throws.
 */
package com.fenlera.svc.load.prepaid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.component.PostPopMenu;
import com.fenlera.component.TEtc;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.content.FileManagerTask;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.dto.CardInfo;
import com.fenlera.dto.CardList;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.conversionservice.activity.ServiceSelectFromMainActivity;
import com.fenlera.svc.load.prepaid.activity.AutoLoadCardRegiInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadCardChangeInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadCardInputActivity;

import java.util.ArrayList;
import java.util.List;

public class LoadCardChoiceInfoFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private final String TAG = LoadCardChoiceInfoFragment.class.getSimpleName();

	private TmoneyData mTmoneyData;
	private TmoneyGlideLoader m_tImgLoader = null;
	/**
	 * Host activity callback, set in onAttach and cleared in onDetach; every call site checks it
	 * for null so events after detach are dropped.
	 */
	private OnLoadCardChoiceInfoListener mOnLoadCardChoiceInfoListener;

	private ImageView ivCardLogo;
	private LinearLayout llCardInfo;
	private TextView tvLoadCardFee;
	private TextView tvFee;
	private RadioGroup rgCard;
	private RadioButton rbCreditcard;
	private RadioButton rbCheckcard;
	private LinearLayout llCardTypeSelect;
	private TextView tvCardType;
	private ViewGroup vgCardList;
	private ViewGroup vgRecommendCardList;
	private ViewGroup vgNonRecommendCardList;
	private View vwDivider;
	private ImageView ivOtherArrow;
	private RelativeLayout llCardDropdown;
	private LinearLayout linearSelectedCard;
	private LinearLayout linearNonTitle;

	/**
	 * Card group most recently passed to setCardGroup; onCheckedChanged passes it to
	 * onCardTypeChanged.
	 */
	private CardGroup mCardGroup;
	private TextView tvCreditcard;
	private TextView tvCheckcard;
	private TextView tvCardEmpty;
	private TextView tvCheckUseFee;
	private TextView tvCreditUseFee;

	/**
	 * Filtered groups in display order. Recommended and non-recommended entries share this list
	 * and are told apart by their isRecommend flag, which setCardListView and
	 * notifyCardListChanged both read.
	 */
	private List<CardGroup> mCardGroupList;
	private TmoneyDialog mTmoneyDialog;
	private ServerConfig mServerConfig;
	private String mImageUrl;

	private Resources mRes = null;
	private String mStrLoadFrom = null;

	/**
	 * Last card type reported to the listener. It keeps its previous value when neither radio
	 * button is checked.
	 */
	private boolean mIsCreditCard = false;

	/**
	 * Whether the non-recommended grid is expanded; linear_non_title clicks toggle it, and
	 * updateCardListLayout reads it.
	 */
	private boolean mIsOpen = false;

	/**
	 * Grid positioning needs the measured width of the recommended container, which is zero before
	 * layout, so this waits for the first global layout pass.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mCardListLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			LogHelper.d(TAG, "::mCardListLayoutListener");
			// Unregistering first makes the grid layout run once; otherwise each later layout pass
			// would append more placeholder cells.
			vgCardList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			if (vgCardList != null)
				notifyCardListChanged();
		}

	};

	/**
	 * Number of grid columns. The margin formulas also use this value as the pixel gap between
	 * cells.
	 */
	private int COLUMN = 3;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Fails fast with ClassCastException, so every later callback can assume the host
		// implements the listener interface.
		Activity activity = (Activity) context;
		if (!(activity instanceof OnLoadCardChoiceInfoListener)) {
			throw new ClassCastException(activity.toString() + " must implemenet LoadCardChoiceInfoFragment.OnLoadCardChoiceInfoListener");
		}
		mOnLoadCardChoiceInfoListener = (OnLoadCardChoiceInfoListener) activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id, including -1 from clearCheck, is ignored, so clearing a selection
		// does not notify the host.
		if (checkedId == R.id.rb_creditcard || checkedId == R.id.rb_checkcard) {
			onCardTypeChanged(mCardGroup);
		}
	}

	@Override
	public void onClick(View v) {
		// Returns early when the helper reports false, which drops the click entirely.
		if (!KeyboardHelper.isClickOneTime()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.btn_question) {
			// Acts as a toggle: a second tap on the question button closes the popup that the
			// first tap opened.
			if (PostPopMenu.isShowing(v.getId())) {
				PostPopMenu.close(v.getId());
			} else {
				PostPopMenu.show(getActivity(), this, v, mTmoneyData.getMonthDiscountAmount(), mTmoneyData.getDiscountRate());
			}
		} else if (id == R.id.btn_close) {
			if (PostPopMenu.isShowing()) {
				PostPopMenu.close();
			}
		} else if (id == R.id.btn_post_detail) {
			Intent intent = new Intent(getActivity(), ServiceSelectFromMainActivity.class);
			intent.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_PREPAID_CHARGE_INPUT);
			startActivity(intent);
		} else if (id == R.id.tv_creditcard) {
			// RadioGroup fires onCheckedChanged only when the state actually changes. The explicit
			// call still notifies the host when this button was already checked, at the cost of a
			// second notification when it was not.
			rbCreditcard.setChecked(true);
			onCardTypeChanged(mCardGroup);
		} else if (id == R.id.tv_checkcard) {
			rbCheckcard.setChecked(true);
			onCardTypeChanged(mCardGroup);
		} else if (id == R.id.linear_non_title) {
			// Both branches hide the divider; only the grid visibility and the arrow depend on the
			// new state.
			if (!mIsOpen) {
				mIsOpen = !mIsOpen;
				vgNonRecommendCardList.setVisibility(View.VISIBLE);
				vwDivider.setVisibility(View.GONE);
			} else {
				mIsOpen = !mIsOpen;
				vgNonRecommendCardList.setVisibility(View.GONE);
				vwDivider.setVisibility(View.GONE);
			}
			changeArrow(mIsOpen);
		}
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setHasOptionsMenu(true);

		// The load source is read only from LoadCardInputActivity; for other hosts it stays null,
		// and isViewAlliance then relies on the activity type alone.
		if (getActivity() instanceof LoadCardInputActivity) {
			mStrLoadFrom = ((LoadCardInputActivity) getActivity()).getStrLoadMethodFrom();
		}

		mServerConfig = ServerConfig.getInstance(getActivity().getApplicationContext());
		mTmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
		m_tImgLoader = new TmoneyGlideLoader();
		// Base URL that every logo path is appended to, both for the selected card logo and for
		// each grid row.
		mImageUrl = mServerConfig.getPrePaidCardImageUrl();
		mCardGroupList = new ArrayList<CardGroup>();
		mRes = getActivity().getResources();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.load_card_choice_info_fragment, container, false);

		ivCardLogo = (ImageView) view.findViewById(R.id.iv_card_logo);
		tvCardType = (TextView) view.findViewById(R.id.tv_card_type);
		tvLoadCardFee = (TextView) view.findViewById(R.id.tv_load_card_fee);
		tvFee = (TextView) view.findViewById(R.id.tv_fee);
		// Default fee text. clear() resets it to the same value.
		tvFee.setText("0%");

		rgCard = (RadioGroup) view.findViewById(R.id.rg_card);
		rgCard.setOnCheckedChangeListener(this);
		rbCreditcard = (RadioButton) view.findViewById(R.id.rb_creditcard);
		tvCreditcard = (TextView) view.findViewById(R.id.tv_creditcard);
		tvCreditcard.setOnClickListener(this);

		rbCheckcard = (RadioButton) view.findViewById(R.id.rb_checkcard);
		tvCheckcard = (TextView) view.findViewById(R.id.tv_checkcard);
		tvCheckcard.setOnClickListener(this);

		llCardInfo = (LinearLayout) view.findViewById(R.id.ll_card_info);
		llCardTypeSelect = (LinearLayout) view.findViewById(R.id.ll_card_type_select);
		// The credit/check selector stays hidden until a row with both card types is tapped.
		llCardTypeSelect.setVisibility(View.GONE);

		tvCardEmpty = (TextView) view.findViewById(R.id.tv_card_empty);
		tvCardEmpty.setOnClickListener(this);
		vgCardList = (ViewGroup) view.findViewById(R.id.vg_card_list);
		vgRecommendCardList = (ViewGroup) view.findViewById(R.id.vg_card_alliance_list);
		vgNonRecommendCardList = (ViewGroup) view.findViewById(R.id.vg_card_nonalliance_list);

		llCardDropdown = (RelativeLayout) view.findViewById(R.id.llCardDropdown);
		llCardDropdown.setVisibility(View.GONE);

		ivOtherArrow = (ImageView) view.findViewById(R.id.img_other_arrow);

		tvCheckUseFee = (TextView) view.findViewById(R.id.tv_check_fee);
		tvCreditUseFee = (TextView) view.findViewById(R.id.tv_credit_fee);

		view.findViewById(R.id.btn_question).setOnClickListener(this);
		view.findViewById(R.id.btn_post_detail).setOnClickListener(this);

		// Loads only while the list is empty, so a recreated view does not append the same groups
		// twice. The layout listener is still registered on every creation, so the grid is
		// repositioned each time.
		if (vgCardList != null) {
			if (mCardGroupList.size() == 0)
				getData();
			vgCardList.getViewTreeObserver().addOnGlobalLayoutListener(mCardListLayoutListener);
		}

		vwDivider = view.findViewById(R.id.vwCardDivider);

		linearSelectedCard = (LinearLayout) view.findViewById(R.id.linear_card_selected);
		linearNonTitle = (LinearLayout) view.findViewById(R.id.linear_non_title);

		linearSelectedCard.setVisibility(View.GONE);
		linearNonTitle.setOnClickListener(this);

		// mIsCreditCard is still false on first creation, so this changes the label only when the
		// view is rebuilt after a credit card was chosen.
		setLoadFeeMark();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_tImgLoader != null) {
			m_tImgLoader.finish();
			m_tImgLoader = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference makes the null checks in onCardTypeChanged and the row click skip
		// host callbacks once the fragment is detached.
		if (mOnLoadCardChoiceInfoListener != null)
			mOnLoadCardChoiceInfoListener = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the popup so it does not stay open over an activity that is no longer in the
		// foreground.
		if (PostPopMenu.isShowing())
			PostPopMenu.close();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows the chosen group, or shows the empty text when the argument is null. The radio buttons
	 * are reconfigured only when neither is checked, so a selection the user already made is kept.
	 */
	public void setCardGroup(CardGroup cardGroup) {
		LogHelper.d(TAG, ">>>>> setCardGroup");
		if (cardGroup != null) {
			LogHelper.d(TAG, ">>>>> setCardGroup:" + cardGroup.getCardName());

			llCardInfo.setVisibility(View.VISIBLE);
			tvCardEmpty.setVisibility(View.GONE);

			mCardGroup = cardGroup;

			// With a single variant, that variant is checked and its radio is hidden. For example,
			// a group with only a check card checks rb_checkcard and hides it. With both variants
			// the selection is cleared so the user must choose.
			if (!rbCreditcard.isChecked() && !rbCheckcard.isChecked()) {
				if (mCardGroup.getCreditcard() != null) {
					rbCreditcard.setVisibility(View.VISIBLE);
					tvCreditcard.setVisibility(View.VISIBLE);
				} else {
					rbCreditcard.setVisibility(View.GONE);
					tvCreditcard.setVisibility(View.GONE);
				}

				if (mCardGroup.getCheckcard() != null) {
					rbCheckcard.setVisibility(View.VISIBLE);
					tvCheckcard.setVisibility(View.VISIBLE);
				} else {
					rbCheckcard.setVisibility(View.GONE);
					tvCheckcard.setVisibility(View.GONE);
				}

				// mCardGroup is assigned above, so the onCheckedChanged fired by setChecked
				// already reports the new group's type to the host.
				if (mCardGroup.getCreditcard() == null && mCardGroup.getCheckcard() != null) {
					rbCheckcard.setChecked(true);
					rbCheckcard.setVisibility(View.GONE);
				} else if (mCardGroup.getCreditcard() != null && mCardGroup.getCheckcard() == null) {
					rbCreditcard.setChecked(true);
					rbCreditcard.setVisibility(View.GONE);
				} else {
					rgCard.clearCheck();
				}

			}

			// Prefers the credit card code. When the credit card is absent, the group is expected
			// to carry a check card.
			if (mCardGroup != null && mCardGroup.getCreditcard() != null) {
				getData(mCardGroup.getCreditcard().getCode());
			} else {
				getData(mCardGroup.getCheckcard().getCode());
			}

			getLogo();
		} else {
			llCardInfo.setVisibility(View.GONE);
			llCardTypeSelect.setVisibility(View.GONE);
			tvCardEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True for the auto-load registration and card-change hosts, and for LoadCardInputActivity
	 * only when its load source equals "load_method_from_plate". When true, the lists are narrowed
	 * to alliance cards and to recommended cards without the fixed description phrase.
	 */
	private boolean isViewAlliance() {
		if (getActivity() instanceof AutoLoadCardRegiInputActivity
			|| getActivity() instanceof LoadCardChangeInputActivity
			|| (getActivity() instanceof LoadCardInputActivity && TextUtils.equals(mStrLoadFrom, "load_method_from_plate"))
		) {
			return true;
		}

		return false;
	}

	/**
	 * Builds mCardGroupList from the parsed lists, keeping only entries whose getIsView is true.
	 * The whole non-recommended list is skipped when the intent action is the auto-load
	 * registration action.
	 */
	private void notifyDataSetChanged(List<CardGroup> alliance, List<CardGroup> nonAlliance) {
		if (alliance != null && alliance.size() > 0) {
			for (int i = 0; i < alliance.size(); i++) {
				CardGroup cardGroup = alliance.get(i);
				// Under the narrowed view, recommended cards whose description contains this
				// phrase are dropped. getCardDescription must not be null here.
				if (isViewAlliance() && cardGroup.getCardDescription().contains("자동충전 불가")) {
					continue;
				}

				if (alliance.get(i).getIsView()) {
					cardGroup.setRecommend(true);
					mCardGroupList.add(cardGroup);
				}
			}
		}

		if (!"com.fenlera.action.ACTION_AUTO_LOAD_REGI".equals(getActivity().getIntent().getAction())
			&& nonAlliance != null && nonAlliance.size() > 0) {
			for (int i = 0; i < nonAlliance.size(); i++) {
				CardGroup cardGroup = nonAlliance.get(i);
				// Under the narrowed view, non-recommended cards that are not alliance cards are
				// left out.
				if (isViewAlliance() && !cardGroup.isAlliance()) {
					continue;
				}

				if (nonAlliance.get(i).getIsView()) {
					cardGroup.setRecommend(false);
					mCardGroupList.add(cardGroup);
				}
			}
		}

		// 서버 카드 리스트 확인
		View.OnClickListener pListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mTmoneyDialog != null)
					mTmoneyDialog.dismiss();

				getActivity().finish();
			}
		};

		// Stops at the first group whose present credit or check entry fails isValid. It shows a
		// dialog whose button closes the activity and returns without building rows. Absent
		// entries are not checked.
		for (int i = 0; i < mCardGroupList.size(); i++) {
			CardGroup cardGroup = mCardGroupList.get(i);

			if (cardGroup.getCreditcard() != null && !isValid(cardGroup.getCreditcard())) {
				mTmoneyDialog = TEtc.getInstance().TmoneyDialog(getActivity(), mRes.getString(R.string.str_cardlist_info_invalid), pListener, mRes.getString(R.string.btn_check), false);
				return;
			}

			if (cardGroup.getCheckcard() != null && !isValid(cardGroup.getCheckcard())) {
				mTmoneyDialog = TEtc.getInstance().TmoneyDialog(getActivity(), mRes.getString(R.string.str_cardlist_info_invalid), pListener, mRes.getString(R.string.btn_check), false);
				return;
			}
		}

		setCardListView();
	}

	/**
	 * Reads card_list.json from app storage through FileManagerTask and parses it with Gson, then
	 * passes both lists to notifyDataSetChanged.
	 */
	private void getData() {
		String strJson = FileManagerTask.readTextUtf8(getActivity().getApplicationContext(), "/card_list.json");
		LogHelper.d(TAG, ">>>>> list : " + strJson);

		try {
			CardList cardList = new Gson().fromJson(strJson, CardList.class);
			// 서버 카드 정보가 있는지 체크

			if (cardList.getPrcgRecommender() == null && cardList.getPrcgNonRecommender() == null) {
				// With neither list present, the activity is asked to finish, but
				// notifyDataSetChanged still runs and adds nothing.
				TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), mRes.getString(R.string.toast_str_fromjson_msg_1));
				getActivity().finish();
			}

			notifyDataSetChanged(cardList.getPrcgRecommender(), cardList.getPrcgNonRecommender());
		} catch (Exception e) {
			// Any exception from reading, parsing or filtering lands here; it is logged, a toast
			// is shown, and the activity finishes.
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), mRes.getString(R.string.toast_str_fromjson_msg_1));
			getActivity().finish();
		}
	}

	private void getData(String nCode) {
		LogHelper.d(TAG, ">>>>> code : " + nCode);
		if (nCode != null && !"".equals(nCode) && !"01".equals(nCode) && !"03".equals(nCode) && !"05".equals(nCode)) {
			"06".equals(nCode);
		}
	}

	/**
	 * Loads the logo of mCardGroup into the header image; callers set mCardGroup first.
	 */
	private void getLogo() {
		String imageUrl = mCardGroup.getLogoPath();
		m_tImgLoader.loadImageIntoView(getContext(), mImageUrl + imageUrl, ivCardLogo);
	}

	/**
	 * Derives the card type from the checked radio and always reports it to the host. With neither
	 * radio checked, the previous value of mIsCreditCard is sent again. The log lines dereference
	 * the matching card entry, so a non-null group must have that entry.
	 */
	private void onCardTypeChanged(CardGroup cardGroup) {
		if (rbCreditcard.isChecked()) {
			if (cardGroup != null)
				LogHelper.d(TAG, ">>>>> onCheckedChanged rb_creditcard fee : " + cardGroup.getCreditcard().getFee());
			mIsCreditCard = true;
		} else if (rbCheckcard.isChecked()) {
			if (cardGroup != null)
				LogHelper.d(TAG, ">>>>> onCheckedChanged rb_checkcard fee : " + cardGroup.getCheckcard().getFee());
			mIsCreditCard = false;
		}

		if (mOnLoadCardChoiceInfoListener != null)
			mOnLoadCardChoiceInfoListener.onCardChoice(mIsCreditCard);
	}

	/**
	 * Returns false when the fee, code or gubun is null or empty, because TextUtils.isEmpty treats
	 * both the same. For example, a fee of "" makes the entry invalid.
	 */
	private boolean isValid(CardInfo cardInfo) {
		if (TextUtils.isEmpty(cardInfo.getFee()) || TextUtils.isEmpty(cardInfo.getCode()) || TextUtils.isEmpty(cardInfo.getGubun())) {
			return false;
		}

		return true;
	}

	@SuppressWarnings("deprecation")
	private void setCardListView() {
		// Rebuilds both grids from scratch. Each row is appended at the next index of its own
		// grid, so child order matches list order, which notifyCardListChanged relies on.
		LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vgRecommendCardList.removeAllViews();
		vgNonRecommendCardList.removeAllViews();

		int recommendIndex = 0;
		int nonRecommendIndex = 0;
		for (CardGroup cardGroup : mCardGroupList) {
			View row = vi.inflate(R.layout.load_prepaid_card_row, null);
			ImageView iv_card_selector = (ImageView) row.findViewById(R.id.iv_card_selector);
			ImageView iv_card = (ImageView) row.findViewById(R.id.iv_card);
			TextView tv_creditcard_fee = (TextView) row.findViewById(R.id.tv_creditcard_fee);
			TextView tv_checkcard_fee = (TextView) row.findViewById(R.id.tv_checkcard_fee);
			TextView tv_description = (TextView) row.findViewById(R.id.tv_description);
			iv_card_selector.setVisibility(View.VISIBLE);
			iv_card.setVisibility(View.VISIBLE);

			if (cardGroup != null) {
				String imageUrl = cardGroup.getLogoPath();
				// The shared loader's listener is replaced on every row with empty callbacks
				// before each image load.
				m_tImgLoader.setTGlideListener(new TmoneyGlideLoader.TGlideLoaderListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view) {

					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {

					}
				});
				m_tImgLoader.loadImageIntoView(getContext(), mImageUrl + imageUrl, iv_card);
				LogHelper.d(TAG, "img path:" + mImageUrl + imageUrl);

				LogHelper.d(TAG, ">>>>> isRecommend:" + cardGroup.isRecommend());

				if (cardGroup.getCreditcard() != null) {
					tv_creditcard_fee.setText(cardGroup.getCreditcard().getFee() + mRes.getString(R.string.widget_alpha_percent));
					tv_creditcard_fee.setVisibility(View.VISIBLE);
				} else {
					tv_creditcard_fee.setVisibility(View.GONE);
				}

				if (cardGroup.getCheckcard() != null) {
					tv_checkcard_fee.setText(cardGroup.getCheckcard().getFee() + mRes.getString(R.string.widget_alpha_percent));
					tv_checkcard_fee.setVisibility(View.VISIBLE);
				} else {
					tv_checkcard_fee.setVisibility(View.GONE);
				}

				if (cardGroup.getCardDescription() != null) {
					tv_description.setText(cardGroup.getCardDescription());
					tv_description.setVisibility(View.VISIBLE);
				} else {
					tv_description.setVisibility(View.GONE);
				}

				// The loop variable is captured per row, so each listener reports its own group.
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (cardGroup != null) {
							if (mOnLoadCardChoiceInfoListener != null) {
								mOnLoadCardChoiceInfoListener.onCardSelected(cardGroup);

								// When both types exist, the selector is shown with both fees and
								// the check card is chosen by default. A credit-only group checks
								// credit, and any other group checks the check card unless it is
								// already checked.
								if (cardGroup.getCreditcard() != null && cardGroup.getCheckcard() != null) {
									llCardTypeSelect.setVisibility(View.VISIBLE);
									tvCreditUseFee.setText(cardGroup.getCreditcard().getFee() + "%");
									tvCheckUseFee.setText(cardGroup.getCheckcard().getFee() + "%");
									rbCheckcard.setChecked(true);
								} else if (cardGroup.getCreditcard() != null && cardGroup.getCheckcard() == null) {
									rbCreditcard.setChecked(true);
								} else {
									if (!(rbCheckcard.isChecked())) {
										rbCheckcard.setChecked(true);
									}
								}
							}
						}
						// Collapses the grid into the selected-card view; setVisibleCardList
						// undoes these three changes.
						llCardDropdown.setVisibility(View.VISIBLE);
						linearSelectedCard.setVisibility(View.VISIBLE);
						vgCardList.setVisibility(View.GONE);
						onCardTypeChanged(cardGroup);
					}
				});
				// The isRecommend flag set in notifyDataSetChanged decides which grid the row goes
				// into.
				if (cardGroup.isRecommend()) {
					vgRecommendCardList.addView(row, recommendIndex++);
				} else {
					vgNonRecommendCardList.addView(row, nonRecommendIndex++);
				}
			}
		}

		AppManager.getInstance(getActivity()).setFont(vgRecommendCardList);
		AppManager.getInstance(getActivity()).setFont(vgNonRecommendCardList);
	}

	/**
	 * Returns to the grid view after a selection by reversing the visibility changes made on row
	 * click.
	 */
	public void setVisibleCardList() {
		vgCardList.setVisibility(View.VISIBLE);
		llCardDropdown.setVisibility(View.GONE);
		linearSelectedCard.setVisibility(View.GONE);
	}

	/**
	 * Sizes each existing row as a grid cell and fills the last incomplete row of each grid with
	 * placeholders. cellWidth comes from the recommended container and is used for both grids.
	 */
	private void notifyCardListChanged() {
		// Integer division: a measured width of 900px gives cells 300px wide.
		int cellWidth = vgRecommendCardList.getMeasuredWidth()/COLUMN;
		int cellHeight = dpToPixel(87);

		int alliIndex = 0;
		int nonAlliIndex = 0;
		for (CardGroup cardGroup : mCardGroupList) {
			int row;
			int column;
			View cellView;

			// These skips repeat the filters used when the list was built, so the two counters
			// stay in step with the grid child order.
			if (isViewAlliance() && !cardGroup.isAlliance() && !cardGroup.isRecommend()) {
				continue;
			}

			if (cardGroup.isRecommend()) {
				//recommend
				if (isViewAlliance() && cardGroup.getCardDescription().contains("자동충전 불가"))
					continue;
				// Cells fill row by row. For example, alliIndex 4 gives row 1 and column 1.
				row = alliIndex / COLUMN;
				column = alliIndex % COLUMN;
				cellView = vgRecommendCardList.getChildAt(alliIndex++);
			} else {
				//non recommend
				row = nonAlliIndex / COLUMN;
				column = nonAlliIndex % COLUMN;
				cellView = vgNonRecommendCardList.getChildAt(nonAlliIndex++);
			}

			if (cellView != null) {
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
				rlp.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
				// For column 1 with a 300px cell: 1*300 + 3*1 = 303px, so COLUMN pixels separate
				// adjacent cells.
				int leftMargin = (column * cellWidth) + (COLUMN * column);
				// Each row, including the first, gets a top gap of COLUMN pixels per row. At 87dp
				// and density 2.0, row 1 gets 174 + 3*2 = 180px.
				int topMargin = (row * cellHeight) + (COLUMN * (row + 1));
				rlp.setMargins(leftMargin, topMargin, 0, 0);
				cellView.setLayoutParams(rlp);
			}
		}

		// fill the last row of each grid with placeholder cells
		int alliCount = vgRecommendCardList.getChildCount();
		// With 4 real cells, 4 % 3 = 1, so placeholders fill columns 1 and 2 of row 1. A count
		// that is a multiple of 3, including 0, adds nothing.
		if (alliCount % COLUMN != 0) {
			int column = alliCount % COLUMN;
			int row = alliCount / COLUMN;
			for (int index = column; index < COLUMN; index++) {
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(cellWidth, cellHeight);

				int leftMargin = (cellWidth * index) + (COLUMN * index);
				int topMargin = (cellHeight * row) + (COLUMN * (row + 1));
				rlp.setMargins(leftMargin, topMargin, 0, 0);

				RelativeLayout dummyView = new RelativeLayout(getActivity());
				dummyView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.common_whitecolor));
				RelativeLayout.LayoutParams dummyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPixel(25));
				dummyParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				ImageView dummyImg = new ImageView(getActivity());
				dummyImg.setImageResource(R.drawable.ic_logo_card_tmoney);

				dummyView.addView(dummyImg, dummyParams);

				vgRecommendCardList.addView(dummyView, rlp);
			}
		}

		// Same placeholder filling for the non-recommended grid, which uses the same cell width
		// and the same gap.
		int nonAlliCount = vgNonRecommendCardList.getChildCount();
		if (nonAlliCount % COLUMN != 0) {
			int column = (nonAlliCount % COLUMN);
			int row = nonAlliCount / COLUMN;
			for (int index = column; index < COLUMN; index++) {
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(cellWidth, cellHeight);

				int leftMargin = (cellWidth * index) + (COLUMN * index);
				int topMargin = (cellHeight * row) + (COLUMN * (row + 1));
				rlp.setMargins(leftMargin, topMargin, 0, 0);

				RelativeLayout dummyView = new RelativeLayout(getActivity());
				dummyView.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.common_whitecolor));
				RelativeLayout.LayoutParams dummyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPixel(25));
				dummyParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				ImageView dummyImg = new ImageView(getActivity());
				dummyImg.setImageResource(R.drawable.ic_logo_card_tmoney);

				dummyView.addView(dummyImg, dummyParams);

				vgNonRecommendCardList.addView(dummyView, rlp);
			}
		}
	}

	/**
	 * Converts dp using the display density and truncates with the int cast; 87dp at density 2.0
	 * gives 174px.
	 */
	private int dpToPixel(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mRes.getDisplayMetrics());
	}

	/**
	 * Unchecks both radios and resets the fee text. Because clearCheck reports -1,
	 * onCheckedChanged ignores the clearing and the host is not notified.
	 */
	public void clear() {
		rgCard.clearCheck();
		rbCreditcard.setChecked(false);
		rbCheckcard.setChecked(false);
		tvFee.setText("0%");
	}

	/**
	 * True when either radio is checked; the host can call this before proceeding to require a
	 * card type.
	 */
	public boolean checkCardChoice() {
		return (rbCreditcard.isChecked() || rbCheckcard.isChecked()) ? true: false;
	}

	/**
	 * Scales only when the height exceeds maxResolution, keeping the aspect ratio. For example,
	 * 400x800 with max 200 gives a rate of 0.25 and a 100x200 result. Otherwise a bitmap of the
	 * same size is returned.
	 */
	private Bitmap resizeBitmapImage(Bitmap source, int maxResolution) {
		int width = source.getWidth();
		int height = source.getHeight();
		int newWidth = width;
		int newHeight = height;
		float rate = 0.0f;

		if (maxResolution < height) {
			rate = maxResolution / (float) height;
			newHeight = maxResolution;
			newWidth = (int) (width * rate);
		}
		return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
	}

	/**
	 * Down arrow when collapsed, up arrow when expanded.
	 */
	private void changeArrow(boolean isOpen) {
		if (!isOpen) {
			ivOtherArrow.setImageResource(R.drawable.btn_other_card_down);
		} else {
			ivOtherArrow.setImageResource(R.drawable.btn_other_card_up);
		}
	}

	/**
	 * Rebuilds the rows and grid positions, then restores the expanded state of the
	 * non-recommended grid from mIsOpen, since the rebuild does not change its visibility.
	 */
	private void updateCardListLayout() {
		setCardListView();
		notifyCardListChanged();

		if (mIsOpen) {
			vgNonRecommendCardList.setVisibility(View.VISIBLE);
		} else {
			vgNonRecommendCardList.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the credit case changes the label and icon; otherwise the layout's own text and
	 * drawable remain.
	 */
	private void setLoadFeeMark() {
		if (mIsCreditCard) {
			tvLoadCardFee.setText(R.string.load_fee_mark);
			tvLoadCardFee.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_credit, 0, 0, 0);
		}
	}

	/**
	 * The host receives the tapped group through onCardSelected and the current credit-or-check
	 * choice through onCardChoice, where true means credit.
	 */
	public interface OnLoadCardChoiceInfoListener {
		void onCardSelected(CardGroup cardGroup);
		void onCardChoice(boolean bCredit);
	}

}
