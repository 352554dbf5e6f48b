/*
 * Shows two cards on the home tab, a Tmoney card fragment and a plate card fragment, in a
 * three-slot card area (left, center, right); the centered card is the selected one and its menu
 * row is the one shown. init creates the child fragments, then settingCard chooses the starting
 * card and assigns each fragment a container, settingSize sizes the slots after the first layout,
 * settingMenu sets button labels, and event and swipe wire Rx click and fling streams. A tap on
 * the side card or a swipe in the matching direction calls changeCard, which flips the static
 * Selected and animates the two containers into their new slots.
 */
package com.fenlera.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.TransitionManager;

import com.jakewharton.rxbinding2.view.RxView;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.PointData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.fenlera.svc.nfc.activity.NfcMainActivity;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;
import com.fenlera.svc.tmoneycard.data.TmoneyCardData;
import com.fenlera.utils.NFCHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class MainHomeTabTmoneyFragment extends BaseFragment
{
	/**
	 * TMONEY and PLATE are the two values of Selected and also the tags put on the card views, so
	 * a tapped view's tag can be compared with Selected.
	 */
	public static final int TMONEY = 0;
	public static final int PLATE  = 1;
	/**
	 * Static, so the value is shared by every instance and outlives any single view; settingCard
	 * resets it each time the card area is set up.
	 */
	public static int Selected;

	public final static String TAG = "MainHomeTabTmoneyFragment";
	ViewHolder mView;
	ConstraintLayout mCardAreaLayout;
	MainHomeTmoneyFragment mTmoneyFragment;
	MainHomeCardFragment   mCardFragment;
	View mCardViewLeft;
	View mCardViewRight;
	View mCardViewCenter;
	TmoneyData mTmoneyData;

	/**
	 * Container view ids holding each fragment, fixed in settingCard; changeCard moves these
	 * containers between slots rather than swapping fragments, so they stay valid afterwards.
	 */
	int mPlateCardViewId;
	int mTmoneyCardViewId;

	/**
	 * Caches the menu views found in the inflated layout; root is kept so settingSize can wait for
	 * its first global layout.
	 */
	class ViewHolder
	{
		TextView tmoneyHistory;
		TextView tmoneyCharge;
		TextView tmoneyTransfer;
		TextView cardHistory;
		TextView cardCharge;
		TextView cardTransfer;
		ConstraintLayout menuTmoney;
		ConstraintLayout menuCard;
		View root;

		public ViewHolder(View view)
		{
			root           = view;
			tmoneyHistory  = view.findViewById(R.id.main_home_tmoney_history);
			tmoneyCharge   = view.findViewById(R.id.main_home_tmoney_charge);
			tmoneyTransfer = view.findViewById(R.id.main_home_tmoney_transfer);
			cardHistory    = view.findViewById(R.id.main_home_card_use);
			cardCharge     = view.findViewById(R.id.main_home_card_charge);
			cardTransfer   = view.findViewById(R.id.main_home_card_transfer);
			menuTmoney     = view.findViewById(R.id.menu_tmoney_layout);
			menuCard       = view.findViewById(R.id.menu_card_layout);
		}
	}

	public static MainHomeTabTmoneyFragment mInstance = null;
	/**
	 * The first call creates the fragment and later calls return the same object held in
	 * mInstance.
	 */
	public static MainHomeTabTmoneyFragment newInstance()
	{
		if( mInstance == null )
		{
			synchronized( MainHomeTabTmoneyFragment.class )
			{
				mInstance = new MainHomeTabTmoneyFragment();
			}
		}

		return mInstance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflating with a null parent means the XML root's layout params are not applied here;
		// the cast requires the layout root to be a LinearLayout.
		LinearLayout view = (LinearLayout)inflater.inflate(R.layout.main_home_tab_tmoney, null);
		mView = new ViewHolder(view);
		mCardAreaLayout = view.findViewById(R.id.card_area);
		mCardViewCenter = view.findViewById(R.id.card_view_center);
		mCardViewLeft   = view.findViewById(R.id.card_view_left);
		mCardViewRight  = view.findViewById(R.id.card_view_right);

		return view;
	}

	/**
	 * Order matters: mTmoneyData and both child fragments must exist before settingCard,
	 * settingSize and settingMenu use them, and the views must be set up before event and swipe
	 * subscribe to them.
	 */
	@Override
	protected void init()
	{
		super.init();
		LogHelper.i(TAG, "init()");

		mTmoneyData    = TmoneyData.getInstance(getActivity().getApplicationContext());
		mTmoneyFragment = new MainHomeTmoneyFragment();
		mCardFragment = new MainHomeCardFragment();

		settingCard();
		settingSize();
		settingMenu();

		event();
		swipe();
	}

	private void settingCard()
	{
		FragmentTransaction transition = getChildFragmentManager().beginTransaction();
		transition.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Starts from TMONEY; either of the two checks below forces PLATE, and each clears its
		// flag so the override is used once.
		Selected = TMONEY;

		if( mTmoneyData.isHomeCardDefault() == true )
		{
			mTmoneyData.setHomeCardDefault(false);   // false로 설정한다. 한번만 플레이트 카드를 디폴트로 둔다.
			Selected = PLATE;
		}

		if( MainHomeFragment.IsCard )
		{
			MainHomeFragment.IsCard = false;
			Selected = PLATE;
		}

		// With TMONEY selected the Tmoney fragment goes in the center container, plate on the
		// right, and the left container is hidden; with PLATE it is plate in the center, Tmoney on
		// the left and the right container hidden.
		if( Selected == TMONEY )
		{
			mTmoneyCardViewId = R.id.card_view_center;
			mPlateCardViewId  = R.id.card_view_right;
			mCardViewCenter.setTag(TMONEY);
			mCardViewRight.setTag(PLATE);
			mCardViewLeft.setVisibility(View.GONE);
			mView.menuTmoney.setVisibility(View.VISIBLE);
			mView.menuCard.setVisibility(View.GONE);
		}
		else
		{
			mTmoneyCardViewId = R.id.card_view_left;
			mPlateCardViewId  = R.id.card_view_center;
			mCardViewCenter.setTag(PLATE);
			mCardViewLeft.setTag(TMONEY);
			mCardViewRight.setVisibility(View.GONE);
			mView.menuTmoney.setVisibility(View.GONE);
			mView.menuCard.setVisibility(View.VISIBLE);
		}

		// replace puts each fragment in its chosen container; commitAllowingStateLoss does not
		// throw if the activity state was already saved, though the commit may then be lost on
		// restore.
		transition.replace(mTmoneyCardViewId, mTmoneyFragment);
		transition.replace(mPlateCardViewId, mCardFragment);

		transition.commitAllowingStateLoss();
	}

	/**
	 * When the platform is post-paid, or the user joined partner post-paid, the transfer button
	 * becomes a discount button and the charge button becomes a restore button; otherwise both
	 * keep their transfer and charge labels and icons.
	 */
	private void settingMenu()
	{
		if( mTmoneyData.isPostPaidPlatform( TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF ) )
		{
			mView.tmoneyTransfer.setText(R.string.main_home_tmoney_discount);
			mView.tmoneyTransfer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mileage_discount_p_selector, 0, 0);
			mView.tmoneyCharge.setText(R.string.main_home_tmoney_restore);
			mView.tmoneyCharge.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_limit_restoration_p_selector, 0, 0);
		}
		else
		{
			if( mTmoneyData.isJoinPartnerPostPaid() )
			{
				mView.tmoneyTransfer.setText(R.string.main_home_tmoney_discount);
				mView.tmoneyTransfer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mileage_discount_p_selector, 0, 0);
				mView.tmoneyCharge.setText(R.string.main_home_tmoney_restore);
				mView.tmoneyCharge.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_limit_restoration_p_selector, 0, 0);
			}
			else
			{
				mView.tmoneyTransfer.setText(R.string.main_home_tmoney_transfer);
				mView.tmoneyTransfer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mileage_transform_p_selector, 0, 0);
				mView.tmoneyCharge.setText(R.string.main_home_tmoney_charge);
				mView.tmoneyCharge.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_card_charging_p_selector, 0, 0);
			}
		}
	}

	/**
	 * take(1) runs the sizing once, on the first global layout, when the views exist; sizes come
	 * from display metrics, not from the measured layout.
	 */
	private void settingSize()
	{
		// 첫 레이아웃 이후 화면 높이에 맞춰 카드 영역 크기를 조정한다.
		RxView.globalLayouts(mView.root)
			.take(1)
			.doOnSubscribe(disposable -> autoDispose.add(disposable))
			.subscribe(nothing ->
			   {
				   // Tells each fragment whether it now sits in the center slot, matching what
				   // changeCard does after a swap.
				   mTmoneyFragment.isCenter( Selected == TMONEY );
				   mCardFragment.isCenter( Selected == PLATE );

				   View centerCardView = mCardAreaLayout.findViewById(R.id.card_area_center);
				   View rightCardView  = mCardAreaLayout.findViewById(R.id.card_area_right);
				   View leftCardView   = mCardAreaLayout.findViewById(R.id.card_area_left);

				   int centerWidth = dpToPixel(272);      // 중앙 카드 크기
				   int sideWidth = dpToPixel(184);        // 좌우 카드 크기
				   int width = getActivity().getResources().getDisplayMetrics().widthPixels;
				   int height = (int)(getActivity().getResources().getDisplayMetrics().heightPixels * 0.4);

				   ViewGroup.LayoutParams centerLayoutParams = centerCardView.getLayoutParams();
				   centerLayoutParams.height = height;
				   // The center slot is 40% of screen height with width 0.67 of that; for a 2000
				   // px tall screen that is 800 px by 536 px, and the side slots get height 536
				   // px.
				   centerLayoutParams.width = (int)(centerLayoutParams.height * 0.67);
				   centerCardView.setLayoutParams(centerLayoutParams);

				   ViewGroup.LayoutParams layoutParams = leftCardView.getLayoutParams();
				   layoutParams.height = (int)(height * 0.67);
				   leftCardView.setLayoutParams(layoutParams);

				   ViewGroup.LayoutParams rightLayoutParams = rightCardView.getLayoutParams();
				   rightLayoutParams.height = layoutParams.height;
				   rightCardView.setLayoutParams(rightLayoutParams);

			   }
			);
	}

	private void event()
	{
		// menu
		Observable.merge(clickObservable(mView.tmoneyCharge), clickObservable(mView.tmoneyHistory))
			.doOnNext(view -> {
				// Both the charge and history buttons are logged before
				// MainActivity.OnClickActivity receives the view, so the host activity must be a
				// MainActivity.
				if( view.getId() == R.id.main_home_tmoney_charge )
					clickLogEvent(view);

				if( view.getId() == R.id.main_home_tmoney_history )
					clickLogEvent(view);
			})
			.doOnSubscribe(disposable -> autoDispose.add(disposable))
			.subscribe(((MainActivity)getActivity())::OnClickActivity);

		// The transfer click only reaches pointToTmoney when filterPoint finds enough points;
		// otherwise filterPoint shows a toast and the click is dropped.
		clickObservable(mView.tmoneyTransfer)
			.filter( this::filterPoint )
			.doOnNext( view -> clickLogEvent(view))   // 티머니로 전환 선택 이벤트
			.subscribe(view -> ((MainActivity)getActivity()).pointToTmoney(false) );

		clickObservable(mView.cardTransfer)
			.filter(view -> {
				// On a phone without NFC the click shows an error toast and is dropped, so
				// NfcMainActivity is never opened.
				if( !NFCHelper.isNFCPhone(getActivity()) )
				{
					TEtc.getInstance().ToastShow(getActivity(), getString(R.string.toast_msg_err_11_00));
					return false;
				}
				return true;
			})
			.map(view -> new Intent(getActivity(), NfcMainActivity.class))
			.doOnSubscribe(disposable -> autoDispose.add(disposable))
			.subscribe( intent -> LeftAllMenuActivity.ActivityStackCleaner.getInstance().startNextActivity(getActivity(), intent ) );

		clickObservable(mView.cardHistory)
			.doOnNext(view -> clickLogEvent(view))
			.map(view -> new Intent(getActivity(), TmoneyCardMainActivity.class).putExtra("REQ_TYPE", "USE"))
			.doOnSubscribe(disposable -> autoDispose.add(disposable))
			.subscribe( intent -> LeftAllMenuActivity.ActivityStackCleaner.getInstance().startNextActivity(getActivity(), intent ) );

		clickObservable(mView.cardCharge)
			.doOnNext(view -> clickLogEvent(view))
			.doOnSubscribe(disposable -> autoDispose.add(disposable))
			.subscribe(view -> {
				// A result of 0 means a card load is allowed; any other value is used as a string
				// resource id for the toast, and the charge flow stops there.
				int result = TmoneyData.getInstance(getActivity()).isAbleTmoneyCardLoad();
				if( result != 0 )
				{
					Toast.makeText(getActivity(), getString(result), Toast.LENGTH_SHORT).show();
					return;
				}

				// The clear option is turned off before the load method screen opens with the
				// home-charge request type and the plate origin.
				TmoneyCardData.getInstance().setClearOption(false);

				Intent intent = new Intent(getActivity(), LoadMethodChoiceActivity.class);
				intent.putExtra("REQ_TYPE", "CHARGE_HOME");
				intent.putExtra("load_method_from", "load_method_from_plate");
				LeftAllMenuActivity.ActivityStackCleaner.getInstance().startNextActivity(getActivity(), intent );
			});

		// card
		Observable.merge(clickObservable(mCardViewLeft), clickObservable(mCardViewCenter), clickObservable(mCardViewRight))
			.doOnNext(view -> LogHelper.d(TAG, view.getTag().toString()) )
			.throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
			.filter( view -> view.getTag() != null && (int)view.getTag() != Selected)
			.doOnSubscribe(disposable -> autoDispose.add(disposable))
			.subscribe(view -> changeCard());
	}

	/**
	 * Each card view gets its own listener, which replaces any touch listener set on that view;
	 * all three apply the same direction filter.
	 */
	private void swipe()
	{
		// Card area swipe
		new OnSwipeTouchListener(getActivity(), mCardViewCenter).Observe
			.filter( direction -> (Selected == TMONEY && direction == OnSwipeTouchListener.Direction.LEFT ) || ( Selected == PLATE && direction == OnSwipeTouchListener.Direction.RIGHT ) )
			.doOnSubscribe(disposable -> autoDispose.add(disposable))
			.subscribe( direction -> changeCard() );

		new OnSwipeTouchListener(getActivity(), mCardViewLeft).Observe
			.filter( direction -> (Selected == TMONEY && direction == OnSwipeTouchListener.Direction.LEFT ) || ( Selected == PLATE && direction == OnSwipeTouchListener.Direction.RIGHT ) )
			.doOnSubscribe(disposable -> autoDispose.add(disposable))
			.subscribe( direction -> changeCard() );

		new OnSwipeTouchListener(getActivity(), mCardViewRight).Observe
			.filter( direction -> (Selected == TMONEY && direction == OnSwipeTouchListener.Direction.LEFT ) || ( Selected == PLATE && direction == OnSwipeTouchListener.Direction.RIGHT ) )
			.doOnSubscribe(disposable -> autoDispose.add(disposable))
			.subscribe( direction -> changeCard() );
	}

	private boolean filterPoint(Object o)
	{
		// The point balance is parsed by MoneyHelper and compared with the apply unit from
		// resources; a balance equal to the unit passes.
		if( MoneyHelper.getPointInt(PointData.getInstance(getActivity().getApplicationContext()).getPtuPoint())  >= getResources().getInteger(R.integer.tpoint_apply_unit) )
			return true;
		else
		{
			TEtc.getInstance().ToastShow(getActivity(), getContext().getString(R.string.toast_mileage_need_more));
			return false;
		}
	}

	private void changeCard()
	{
		LogHelper.i(TAG, "changeCard()");

		// Selected is flipped first, so the rest of the method lays out the new state.
		Selected = (Selected == TMONEY) ? PLATE : TMONEY;
		// Must be called before applyTo so the constraint change below is animated instead of
		// jumping.
		TransitionManager.beginDelayedTransition(mCardAreaLayout);

		ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clear(R.id.card_view_left);
		constraintSet.clear(R.id.card_view_center);
		constraintSet.clear(R.id.card_view_right);

		// The new center card is pinned on all four sides to card_area_center, filling it; the
		// side card is pinned to its side slot on three edges with a fixed 184 dp width.
		if( Selected == TMONEY )
		{
			constraintSet.connect(mPlateCardViewId, ConstraintSet.TOP, R.id.card_area_right, ConstraintSet.TOP);
			constraintSet.connect(mPlateCardViewId, ConstraintSet.LEFT, R.id.card_area_right, ConstraintSet.LEFT);
			constraintSet.connect(mPlateCardViewId, ConstraintSet.BOTTOM, R.id.card_area_right, ConstraintSet.BOTTOM);
			constraintSet.constrainWidth(mPlateCardViewId, dpToPixel(184));

			constraintSet.connect(mTmoneyCardViewId, ConstraintSet.TOP, R.id.card_area_center, ConstraintSet.TOP);
			constraintSet.connect(mTmoneyCardViewId, ConstraintSet.LEFT, R.id.card_area_center, ConstraintSet.LEFT);
			constraintSet.connect(mTmoneyCardViewId, ConstraintSet.RIGHT, R.id.card_area_center, ConstraintSet.RIGHT);
			constraintSet.connect(mTmoneyCardViewId, ConstraintSet.BOTTOM, R.id.card_area_center, ConstraintSet.BOTTOM);
		}
		else
		{
			constraintSet.connect(mPlateCardViewId, ConstraintSet.TOP, R.id.card_area_center, ConstraintSet.TOP);
			constraintSet.connect(mPlateCardViewId, ConstraintSet.LEFT, R.id.card_area_center, ConstraintSet.LEFT);
			constraintSet.connect(mPlateCardViewId, ConstraintSet.RIGHT, R.id.card_area_center, ConstraintSet.RIGHT);
			constraintSet.connect(mPlateCardViewId, ConstraintSet.BOTTOM, R.id.card_area_center, ConstraintSet.BOTTOM);

			constraintSet.connect(mTmoneyCardViewId, ConstraintSet.TOP, R.id.card_area_left, ConstraintSet.TOP);
			constraintSet.connect(mTmoneyCardViewId, ConstraintSet.RIGHT, R.id.card_area_left, ConstraintSet.RIGHT);
			constraintSet.connect(mTmoneyCardViewId, ConstraintSet.BOTTOM, R.id.card_area_left, ConstraintSet.BOTTOM);
			constraintSet.constrainWidth(mTmoneyCardViewId, dpToPixel(184));
		}

		if( Selected == TMONEY )
		{
			mView.menuTmoney.setVisibility(View.VISIBLE);
			mView.menuCard.setVisibility(View.GONE);
		}
		else
		{
			mView.menuTmoney.setVisibility(View.GONE);
			mView.menuCard.setVisibility(View.VISIBLE);
		}

		// The fragments are told their new center state after the swap, then applyTo moves the
		// containers inside the delayed transition.
		mTmoneyFragment.isCenter( Selected == TMONEY );
		mCardFragment.isCenter( Selected == PLATE );
		constraintSet.applyTo(mCardAreaLayout);
	}

	/**
	 * Fades the card area background from firstColor to secondColor over 500 ms; ArgbEvaluator
	 * blends each ARGB channel and updateBackgroundColor applies every frame.
	 */
	void backgroundColor(int firstColor, int secondColor)
	{
		LogHelper.i(TAG, "backgroundColor()");

		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), firstColor, secondColor);
		colorAnimation.setDuration(500);
		colorAnimation.addUpdateListener(this::updateBackgroundColor);
		colorAnimation.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				LogHelper.i(TAG, "onAnimationEnd");
			}
		});
		colorAnimation.start();
	}

	/**
	 * The constructor makes itself the touch listener of the given view and publishes each
	 * recognised fling on Observe; as a PublishSubject it delivers only flings that happen after a
	 * subscriber attaches.
	 */
	public static class OnSwipeTouchListener implements View.OnTouchListener
	{
		final GestureDetector mGestureDetector;
		public PublishSubject<Direction> Observe;

		enum Direction
		{
			UP, DOWN, LEFT, RIGHT
		}

		public OnSwipeTouchListener(Context ctx, View view)
		{
			Observe = PublishSubject.create();
			view.setOnTouchListener(this);
			mGestureDetector = new GestureDetector(ctx, new GestureListener());
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// When the detector returns false, the view's own touch handling still runs, so clicks
			// on the same view keep working.
			return mGestureDetector.onTouchEvent(event);
		}

		public class GestureListener extends GestureDetector.SimpleOnGestureListener
		{
			/**
			 * Distances are in pixels and velocities in pixels per second, and a fling must exceed
			 * both, strictly, on its main axis.
			 */
			private static final int SWIPE_THRESOLD = 100;
			private static final int SWIPE_VELOCITY_THRESHOLD = 100;

			/**
			 * The axis with the larger movement wins; for diffX -150, diffY 30 and velocityX -400
			 * the horizontal branch runs and LEFT is emitted, while diffX -100 returns false
			 * because 100 is not above the threshold.
			 */
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				boolean result = false;
				try
				{
					float diffY = e2.getY() - e1.getY();
					float diffX = e2.getX() - e1.getX();
					if( Math.abs(diffX) > Math.abs(diffY) )
					{
						if( !(Math.abs(diffX) > SWIPE_THRESOLD) || !(Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) )
							return result;

						if( diffX > 0 )
						{
							LogHelper.i(TAG, "Right");
							Observe.onNext(Direction.RIGHT);
						}
						else
						{
							LogHelper.i(TAG, "Left");
							Observe.onNext(Direction.LEFT);
						}
					}
					else
					{
						if( !(Math.abs(diffY) > SWIPE_THRESOLD) || !(Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) )
							return result;

						if( diffY > 0 )
						{
							LogHelper.i(TAG, "Bottom");
							Observe.onNext(Direction.DOWN);
						}
						else
						{
							LogHelper.i(TAG, "Top");
							Observe.onNext(Direction.UP);
						}
					}

					result = true;
				}
				catch( Exception exception )
				{
				}

				// Any exception during the calculation is swallowed and the fling is reported as
				// not handled.
				return result;
			}
		}
	}

	private void updateBackgroundColor(ValueAnimator animator)
	{
		// ArgbEvaluator yields an Integer color, unboxed here for setBackgroundColor.
		mCardAreaLayout.setBackgroundColor((int)animator.getAnimatedValue());
	}
}
