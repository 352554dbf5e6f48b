/*
 * Shows a banner popup in one of three modes (start, finish or locker event), chosen by the
 * "banner" string extra of the host activity's intent, with banners from its serialized "data"
 * extra. onCreate builds the admin interface, preference singletons and DisplayManager;
 * onCreateView then reads the extras, binds the mode's views and either builds the pager at once
 * (finish, locker event) or first lets initStartPopup drop or tag a TPO banner (start). For start
 * and finish popups with more than one banner, the list holds three copies so the pager can jump
 * back to the middle copy when idle. A 3-second timer advances pages unless the user touched them
 * recently. Each page change reports a view count and restyles the shared buttons; on a TPO banner
 * the close button starts the marketing agreement request instead of closing.
 */
package com.fenlera.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminResult;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.TotalBannerRequest;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.fragment.RollingBannerPager;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.constants.APIConstants.EAPI_CONST;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance.OnConnectionListener;
import com.fenlera.kscc.sslio.instance.MRKG0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.manager.DisplayManager.EDISPLAY_FROM;
import com.fenlera.manager.DisplayManager.EDISPLAY_TYPE;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.TpoData;
import com.fenlera.preferences.TpoData.TpoStatus;
import com.fenlera.rx.AdminObserve;
import com.fenlera.service.CacheDeleteService;
import com.fenlera.utils.DroidXHelper;
import com.fenlera.utils.MarketLink;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.ImageViewLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class BannerTmoneyDialogFragment extends TmoneyFragment implements View.OnClickListener, AdminInterface.OnAdminInterfaceListener {
	/**
	 * Set to the application context in onCreate; every later helper is built from it.
	 */
	private Context m_context = null;
	private AdminInterface mAdmin;
	private Disposable mTimerTasker;

	private final String TAG = getClass().getSimpleName();
	private ImageView m_imgView_default_page;

	private RollingBannerPager mViewPager;

	private PagerAdapter mPagerAdapter;
	private RelativeLayout pop_layer;
	private LinearLayout mDoubleLayer;
	private RelativeLayout mDialog_content;
	private TextView mDialogText;

	/**
	 * Number of distinct banners: the result-list size of the last item group read in SetExtra,
	 * lowered by one when initStartPopup removes a TPO banner. Index arithmetic on the tripled
	 * list depends on it.
	 */
	private int m_nPageSize = 0;
	String m_strLayoutType = "";
	private TotalBannerResult m_totalResult = null;
	/**
	 * Backing list of the pager. For start and finish popups with more than one banner it holds
	 * three consecutive copies of the same objects, each m_nPageSize long.
	 */
	private ArrayList<AdminResultData> banner = new ArrayList<>();

	// 노출 횟수 보고 카운트
	private int mViewCount = 0;

	private ImageView m_imgView_arrow_right;
	private ImageView m_imgView_arrow_left;

	/**
	 * Pager index last reported by onPageSelected; the detail click, the arrows and SetUI_tpo all
	 * read it.
	 */
	int pagePosition = 0;

	// Data
	private MainData mMainData;
	private SettingsData mSettingsData;
	private MemberData mMemberData;

	private DisplayManager m_displayManager = null;

	/**
	 * Value of the "code=" part of the current TPO banner's title. While it is non-empty,
	 * dialog_close acts as the agree button.
	 */
	private String m_strTpoCode = null;
	private String m_strNewAdCode = null;


	private TmoneyProgressDialog m_tmoneyProgressDialog = null;
	TmoneyProgressDialog mTmoneyProgressDialog;
	/**
	 * Read in SetUI; decides whether a successful agreement request stores AGREE or UNDER14.
	 */
	private boolean m_bOver14 = false;
	/**
	 * Starts at FIRST so the first initStartPopup filters the list, becomes NONE afterwards, and
	 * is set to CLICK when the agree button is pressed.
	 */
	private BANNER_TPO m_eBanner_TPO= BANNER_TPO.BANNER_TPO_1_FIRST;

	private View m_view = null;
	private EDISPLAY_FROM m_eFrom = EDISPLAY_FROM.EDISPLAY_FROM_00_NONE;

	/**
	 * Time of the last drag or arrow press; the auto-advance timer skips ticks within 3 seconds of
	 * it.
	 */
	private long mTouchTime;
	TmoneyDialog tmoneyDialog;

	// 현재 페이지 배너 클릭 처리
	private View.OnClickListener m_clickListenerDetail = (v) -> {
		// The size check keeps pagePosition inside the list, which can shrink after a TPO banner
		// is removed.
		if (m_totalResult != null && banner != null && banner.size() > pagePosition) {
			AdminResultData det = banner.get(pagePosition);
			LogHelper.d(TAG, "::detail_layout onClick blthType = " + det.getBlthTypCd());

			if (m_displayManager != null) {
				m_displayManager.SetEDisplayFrom(m_eFrom);
				m_displayManager.Click(getActivity(), det, null);

				// For the locker event this is the only way out: finish() releases the
				// DisplayManager but does not finish the activity in this mode.
				if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_15_LOCKER_EVENT) {
					finish();
				}
			}
		}
	};

	/**
	 * Tracks which step of the TPO agreement flow the start popup is in.
	 */
	private enum BANNER_TPO{
		BANNER_TPO_0_NONE,						// TPO 프로세스 미사용
		BANNER_TPO_1_FIRST,					// TPO 1회 노출 타입
		BANNER_TPO_2_CLICK,					// TYPO 클릭 타입
	}

	/**
	 * 배너 팝업 정보 설정
	 */
	private void SetExtra() {
		// The extras are read only while m_totalResult is still null.
		Intent intent = new Intent(getActivity().getIntent());

		if (m_totalResult == null) {
			m_strLayoutType = intent.getStringExtra("banner");
			m_totalResult = (TotalBannerResult) intent.getSerializableExtra("data");
		}

		// Any other or missing layout type leaves m_eFrom at NONE.
		if (TextUtils.equals(m_strLayoutType, "start")) {
			m_eFrom = EDISPLAY_FROM.EDISPLAY_FROM_04_POPUP_START;
		}else if (TextUtils.equals(m_strLayoutType, "finish")) {
			m_eFrom = EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH;
		}else if (TextUtils.equals(m_strLayoutType, "locker_event")) {
			m_eFrom = EDISPLAY_FROM.EDISPLAY_FROM_15_LOCKER_EVENT;
		}

		if (m_totalResult != null) {
			ArrayList<AdminResultData> tmp = m_totalResult.getItemList();

			if (tmp != null) {
				for (int j = 0; j < tmp.size(); j++) {
					ArrayList<AdminResultData> arrayList = tmp.get(j).getResultList();

					// Overwritten on each pass, so with several groups only the last group's size
					// remains.
					m_nPageSize = tmp.get(j).getResultList().size();

					int size = tmp.get(j).getResultList().size();

					// 시작/종료 팝업은 순환 스크롤을 위해 배너를 3회 반복하여 추가
					if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH || m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_04_POPUP_START) {
						// Worked example: three banners A, B, C give A B C A B C A B C (indices
						// 0–8). A single banner is added once by the next loop, and an empty list
						// adds nothing.
						for (int i = 0; i < 3 && size > 1; i++) {
							for (int k = 0; k < size; k++) {
								banner.add(arrayList.get(k));
							}
						}
						for (int k = 0; k < size && size == 1; k++) {
							banner.add(arrayList.get(k));
						}
					}else {

						for (int k = 0; k < size; k++) {
							banner.add(arrayList.get(k));
						}
					}
				}
			}

			// SetUI resets this to 0 before reporting, so the value only matters before the pager
			// is built.
			if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_04_POPUP_START || m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH) {
				mViewCount = m_nPageSize;
			}else {
				mViewCount = 0;
			}
		}
	}

	// 레이아웃 정보 설정
	private void SetLayout() {

		// Must run after SetExtra, because the views bound and listeners attached depend on
		// m_eFrom.
		pop_layer = (RelativeLayout) m_view.findViewById(R.id.pop_layer);
		mViewPager = (RollingBannerPager) m_view.findViewById(R.id.pager);

		m_imgView_default_page = (ImageView) m_view.findViewById(R.id.default_page);
		m_imgView_arrow_right = (ImageView) m_view.findViewById(R.id.ad_right);
		m_imgView_arrow_left = (ImageView) m_view.findViewById(R.id.ad_left);

			if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH || m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_15_LOCKER_EVENT) {
				m_view.findViewById(R.id.dialog_left_finish).setOnClickListener(this);


				mDoubleLayer = (LinearLayout) m_view.findViewById(R.id.dialog_double_layer_finish);
				mDialog_content = (RelativeLayout) m_view.findViewById(R.id.relative_text_dialog_content);
				mDialogText = (TextView) m_view.findViewById(R.id.dialog_content);

				// The locker event reuses the right button as a confirm button that opens the
				// current banner through the detail click handler.
				if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_15_LOCKER_EVENT) {
					((Button)m_view.findViewById(R.id.dialog_right_finish)).setText(mRes.getString(R.string.btn_check));

					m_view.findViewById(R.id.dialog_right_finish).setOnClickListener(m_clickListenerDetail);
				}else {
					m_view.findViewById(R.id.dialog_right_finish).setOnClickListener(this);

					m_view.findViewById(R.id.linear_banner_layer_root).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

					// The three weights split the parent's height as 0.8455 + 0.0764 + 0.078 ≈
					// 1.0, giving the pager most of it above the text row and the button row.
					pop_layer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.8455f));
					mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

					mDialog_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.0764f));

					m_view.findViewById(R.id.dialog_double_layer_root).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.078f));
					mDoubleLayer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


					m_view.findViewById(R.id.detail_layout).setVisibility(View.GONE);

				}


		}else if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_04_POPUP_START) {

			// The start popup uses its own button pair, so mDoubleLayer points to a different
			// layer than in the finish mode.
			m_view.findViewById(R.id.dialog_today_no_show).setOnClickListener(this);
			m_view.findViewById(R.id.dialog_close).setOnClickListener(this);

			mDoubleLayer = (LinearLayout) m_view.findViewById(R.id.dialog_double_layer_start);

			m_view.findViewById(R.id.detail_layout).setVisibility(View.GONE);

		}
	}



	/**
	 * Runs in onCreate, so m_displayManager and the preference objects exist before onCreateView
	 * calls SetExtra and SetUI. The DisplayManager shares mAdmin, whose results arrive in
	 * onReceivedAdminResult.
	 */
	private void SetReference() {
		mAdmin = new AdminInterface(m_context);
		mAdmin.setOnAdminInterfaceListener(this);

		mMainData = MainData.getInstance(m_context);
		mSettingsData = SettingsData.getInstance(m_context);
		mMemberData = MemberData.getInstance(m_context);

		AppManager appManager = AppManager.getInstance(getActivity());
		appManager.setFont((ViewGroup) getActivity().findViewById(android.R.id.content));

		m_displayManager = new DisplayManager(m_context, mAdmin);

	}

	/**
	 * Needs SetLayout first, since it uses mDoubleLayer, mDialog_content and the arrows. With no
	 * banners it shows the default image instead of the pager.
	 */
	private void SetUI() {

		if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH) {
			mDialog_content.setVisibility(View.VISIBLE);

			if (m_nPageSize <= 0) {

				m_view.findViewById(R.id.detail_layout).setVisibility(View.GONE);
				m_imgView_default_page.setVisibility(View.VISIBLE);
				mDoubleLayer.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.GONE);

			}
		}

		if(m_nPageSize > 0) {

			mViewCount = 0;

			if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH || m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_04_POPUP_START) {
				// Start and finish popups open on index m_nPageSize, the first item of the middle
				// copy, so that item is reported first.
				ViewCountCheck(m_nPageSize);
			}else
				ViewCountCheck(0);

			mDoubleLayer.setVisibility(View.VISIBLE);
			m_imgView_default_page.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);


			mPagerAdapter = new PagerAdapterClass(m_context);
			mViewPager.setAdapter(mPagerAdapter);

			m_imgView_arrow_right.setOnClickListener(this);
			m_imgView_arrow_left.setOnClickListener(this);

			// Only the right arrow is shown at first, because the tracked position starts at the
			// left edge.
			if (m_nPageSize == 1) {
				m_imgView_arrow_left.setVisibility(View.GONE);
				m_imgView_arrow_right.setVisibility(View.GONE);
			}else {
				m_imgView_arrow_left.setVisibility(View.GONE);
				m_imgView_arrow_right.setVisibility(View.VISIBLE);
			}

			if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_04_POPUP_START || m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH) {
				if (m_nPageSize>1){
					// Example: with 3 banners the pager opens at item 3, leaving a full copy on
					// each side to swipe into.
					mViewPager.setCurrentItem(m_nPageSize, false);
				}
				autoPageChange();
			}

			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					pagePosition = position;

					// Left arrow hides at index 0, right arrow at index m_nPageSize - 1; every
					// other index shows both.
					if (position == 0) {
						if (m_nPageSize == 1) {
							m_imgView_arrow_left.setVisibility(View.GONE);
							m_imgView_arrow_right.setVisibility(View.GONE);
						} else {
							m_imgView_arrow_left.setVisibility(View.GONE);
							m_imgView_arrow_right.setVisibility(View.VISIBLE);
						}
					}else if (position == m_nPageSize -1) {
						m_imgView_arrow_left.setVisibility(View.VISIBLE);
						m_imgView_arrow_right.setVisibility(View.GONE);
					} else {
						m_imgView_arrow_left.setVisibility(View.VISIBLE);
						m_imgView_arrow_right.setVisibility(View.VISIBLE);
					}

					// Cleared so SetUI_tpo derives the codes again for the newly selected banner
					// alone.
					m_strTpoCode = null;
					m_strNewAdCode = null;
					ViewCountCheck(position);

					SetUI_tpo(null, position, false);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	}

				@Override
				public void onPageScrollStateChanged(int state) {
					if(m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_04_POPUP_START || m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH) {
						// 가운데 묶음으로 되돌려 무한 스크롤처럼 보이게 함
						if (state == ViewPager.SCROLL_STATE_IDLE) {
							int pageCount = mViewPager.getCurrentItem();
							// Example with 3 banners: stopping at 2 jumps to 5 and stopping at 6
							// jumps to 3. Both show the same banner object, and the jump has no
							// animation, so it is not visible.
							if (pageCount < m_nPageSize) {
								mViewPager.setCurrentItem(pageCount + m_nPageSize, false);
							}else if (pageCount >= m_nPageSize*2) {
								mViewPager.setCurrentItem(pageCount - m_nPageSize, false);
							}
						}else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
							// Starting a drag delays the next automatic page change by 3 seconds.
							mTouchTime = System.currentTimeMillis();
						}
					}
				}
			});

		} else {

			m_imgView_default_page.setVisibility(View.VISIBLE);
			// With no banners, tapping the default image opens the external slide app or its
			// market page.
			m_imgView_default_page.setOnClickListener(this);
			mDoubleLayer.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
		}
		if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH) {
			// In the finish popup the default image fills its parent and is stretched to fit.
			m_imgView_default_page.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			m_imgView_default_page.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		m_tmoneyProgressDialog = new TmoneyProgressDialog(m_context, mRes.getString(R.string.indicator_loading));
		m_tmoneyProgressDialog.setCancelable(false);

		// Must be read before the agree button can be pressed, since subscribeTPO uses it.
		m_bOver14 = mMemberData.isMktpOver14();
	}

	/**
	 * Reports an impression for the banner at position, only for start and finish popups.
	 */
	private void ViewCountCheck(int position) {
		if ((m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH || m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_04_POPUP_START) && m_totalResult != null && banner != null && m_displayManager != null) {
			if(banner.size() == 1 || banner.size() > position) {

				// A single-entry list always reports index 0, whatever position the pager gives.
				AdminResultData det = banner.get(banner.size() == 1 ? 0 : position);

				int count = m_nPageSize;

				// Caps reports at m_nPageSize: with 3 banners the first three calls report and
				// later ones are skipped until SetUI resets the counter.
				if(count > mViewCount) {
					mViewCount++;

					TotalBannerRequest ivo = new TotalBannerRequest();
					ivo.setBnrKndMngNo(det.getBnrKndMngNo());
					ivo.setBlthSno(det.getBlthSno());
					m_displayManager.ViewCountCheck(ivo, "A0053");
				}
			}
		}
	}

	// 마지막 터치 후 3초가 지나면 다음 배너로 자동 전환
	private void autoPageChange() {
		if (mViewPager != null && m_nPageSize > 1) {
			// Ticks every 3000 ms on the main thread. The filter drops ticks that fall within 3
			// seconds of the last touch. The subscription is disposed in onDestroy.
			mTimerTasker = Observable.interval(3000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
					.filter((tick) -> System.currentTimeMillis() - mTouchTime > 3000)
					.subscribe(tick -> nextBanner());
		}
	}

	// TPO 알림 동의 여부에 따라 TPO 배너를 제거하거나 코드를 덧붙임
	private void initStartPopup() {
		// Whether the user has already agreed to TPO alarms.
		boolean bTpo = mSettingsData.isTpoAlarmYN();
		LogHelper.d(TAG, "::" + m_eBanner_TPO + "(tpo:" + bTpo);

		if (m_eBanner_TPO == BANNER_TPO.BANNER_TPO_2_CLICK) {
			if (bTpo) {
				// Already agreed: only a toast is shown, chosen by whether the current code is
				// "tpo1".
				int nStringRes = (TextUtils.equals("tpo1", m_strTpoCode)) ? R.string.toast_str_tpo_terms_msg_1 : R.string.toast_str_tpo_terms_msg_4;
				TEtc.getInstance().ToastShow(m_context, nStringRes);
			} else {
				subscribeTPO();
			}
		}else if (m_eBanner_TPO == BANNER_TPO.BANNER_TPO_1_FIRST) {
			if (m_displayManager != null) {
				if (m_totalResult != null && banner != null) {
					String strTpoVal = m_displayManager.GetStrCode(EDISPLAY_TYPE.EDISPLAY_TYPE_07_TPO, false);
					if (bTpo) {
						// Only the first copy is scanned. The size/3 bound stops the loop when the
						// list is not tripled, for example a single banner, where 1/3 = 0.
						for (int i = 0; i< m_nPageSize; i++) {
							if(i >= (banner.size() / 3))
								break;

							AdminResultData det = banner.get(i);
							// Removing the highest index first keeps the other two indices valid;
							// with 3 banners and a TPO banner at 1, indices 7, 4 and 1 are removed
							// in that order.
							if (TextUtils.equals(det.getBlthTypCd(), strTpoVal)) {
								// The first TPO banner is removed from each of the three copies,
								// and the page count drops by one to match.
								banner.remove(i + 2 * m_nPageSize);
								banner.remove(i + m_nPageSize);
								banner.remove(i);
								m_nPageSize--;
								break;
							}
						}
					}else {
						for (int i = 0; i< m_nPageSize; i++) {
							if(i >= (banner.size() / 3))
								break;

							AdminResultData det = banner.get(i);
							if (TextUtils.equals(det.getBlthTypCd(), strTpoVal) && !det.getBlthTypCd().contains("code")) {
								// The added "code=tpo2" part is later parsed by SetUI_tpo. Because
								// all three copies hold the same object, every copy shows it.
								det.setBlthTtl(det.getBlthTtl() + "&code=tpo2");
								break;
							}
						}
					}
				}
				// The pager is built only after filtering, so the adapter count matches the
				// trimmed list.
				SetUI();
			}
			// From now on initStartPopup only responds to the agree button.
			m_eBanner_TPO = BANNER_TPO.BANNER_TPO_0_NONE;
		}
	}

	private void nextBanner() {
	    int pageCount = mViewPager.getCurrentItem();
		// Relies on the idle recentering in the scroll listener to keep the index away from the
		// ends of the tripled list.
		mViewPager.setCurrentItem(pageCount+1);
    }

    /**
     * Shows a blocking progress dialog and sends the agreement request with the member's manage
     * number and "Y". The result is stored as AGREE (14 or older), UNDER14 or, on error, DISAGREE,
     * with the matching first-time flag.
     */
    private void subscribeTPO() {
		LogHelper.d(TAG, "Marketing agreement update start");
		mTmoneyProgressDialog = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.indicator_loading));
		mTmoneyProgressDialog.setCancelable(false);
		mTmoneyProgressDialog.show();

		
		final TpoData tpoData = TpoData.getInstance(m_context);
		new MRKG0002Instance(getContext(), new OnConnectionListener() {
			@Override
			public void onConnectionSuccess(String strApi, final ResponseDTO resDto) {
				mTmoneyProgressDialog.dismiss();
                if (m_bOver14) {
					int strId = (TextUtils.equals("tpo1", m_strTpoCode)) ? R.string.str_tpo_terms_msg_2 : R.string.str_tpo_terms_msg_3;
					tmoneyDialog = TEtc.getInstance().TmoneyDialog(getActivity(), strId, (v) -> {
						TEtc.getInstance().TmoneyDialogDismiss(tmoneyDialog);
					}, R.string.btn_check, false);

                    mSettingsData.setTpoAlarmYN(TpoStatus.AGREE.get());
                    tpoData.setTpoFirstFlag(true);

					// Sends a broadcast so the alarm receiver can set up its alarms once agreement
					// is stored.
					TEtc.getInstance().sendBroadcast(getActivity(), AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
				} else {
					mSettingsData.setTpoAlarmYN(TpoStatus.UNDER14.get());
					tpoData.setTpoFirstFlag(false);
				}
			}

			@Override
			public void onConnectionError(EAPI_CONST eCONST, String resultCode, String resultMsg) {
				mTmoneyProgressDialog.dismiss();
				LogHelper.e("subscribeTpoNewFailed");

				mSettingsData.setTpoAlarmYN(TpoStatus.DISAGREE.get());
				tpoData.setTpoFirstFlag(false);
			}
		}).execute(mMemberData.getManageNumber(), "Y", true);


	}

	/**
	 * Reads the banner title as "&"-separated key=value parts: "code" sets the TPO code and "btn"
	 * sets the close button's text. The shared buttons change only when position is the selected
	 * page, because instantiateItem also calls this for neighbouring pages.
	 */
	public void SetUI_tpo(View v, int position, boolean bRunable) {
		if (m_totalResult == null || banner == null || banner.size() <= position)
			return;

		AdminResultData det = banner.get(position);

		TextView textView 	= (TextView) m_view.findViewById(R.id.detail);
		Button dialog_close = (Button) m_view.findViewById(R.id.dialog_close);
		Button dialog_today_no_show = (Button) m_view.findViewById(R.id.dialog_today_no_show);

		if (position == pagePosition)
			m_view.findViewById(R.id.detail_layout).setOnClickListener(m_clickListenerDetail);

		if (textView != null ) {
			textView.setText(mRes.getString(R.string.finish_ad_detail));
		}
		if (dialog_close != null ) {
			if (position == pagePosition) {
				dialog_close.setText(mRes.getString(R.string.btn_close));
				dialog_close.setBackgroundResource(R.drawable.common_btn_pop_white_grey_selector);
			}
		}

		if (dialog_today_no_show != null ) {
			if (position == pagePosition) {
				dialog_today_no_show.setText(mRes.getString(R.string.finish_ad_content7));
			}
		}

		// Type codes for TPO and new-ad banners, taken from the first entry of DisplayManager's
		// code table.
		String strTpoCode = DisplayManager.m_strListCode[EDISPLAY_TYPE.EDISPLAY_TYPE_07_TPO.ordinal()][0];
		String strNewAdCode = DisplayManager.m_strListCode[EDISPLAY_TYPE.EDISPLAY_TYPE_09_NEW_AD.ordinal()][0];
		if (TextUtils.equals(det.getBlthTypCd(), strTpoCode)) {

			// Example: the title "x&code=tpo1&btn=Agree" sets m_strTpoCode to "tpo1", shows the
			// join-terms text and turns dialog_close into a purple "Agree" button.
			String[] arr = det.getBlthTtl().split("&");

			for (int j = 0; j < arr.length; j++) {
				if (arr[j].startsWith("code")) {
					String[] arrCode = arr[j].split("=");
					if (textView != null ) {
						if (position == pagePosition) {
							// A non-empty TPO code makes the close button the agree button,
							// which does not finish the dialog.
							m_strTpoCode = arrCode[1];
						}
						if (TextUtils.equals(arrCode[1], "tpo1"))
							textView.setText(mRes.getString(R.string.finish_ad_btn_join_terms));
					}
				} else if (arr[j].startsWith("btn")) {
					if (dialog_close != null ) {
						if (position == pagePosition) {
							dialog_close.setText(arr[j].split("=")[1]);
							dialog_close.setBackgroundResource(R.drawable.common_btn_pop_white_purple_selector);
						}
					}
				}
			}

			// A TPO banner without a URL has nothing to open, so the detail row is hidden.
			if (position == pagePosition && TextUtils.isEmpty(det.getUrlAddr())) {
				m_view.findViewById(R.id.detail_layout).setVisibility(View.GONE);
			}

		} else if (TextUtils.equals(det.getBlthTypCd(), strNewAdCode)) {

			String[] arr = det.getBlthTtl().split("&");

			for (int j = 0; j < arr.length; j++) {
				 if (arr[j].startsWith("btn")) {
					if (dialog_close != null ) {
						if (position == pagePosition) {
							// For a new-ad banner the button text is stored, and
							// dialog_today_no_show becomes the close button.
							m_strNewAdCode = arr[j].split("=")[1];
							dialog_close.setText(m_strNewAdCode);
							dialog_close.setBackgroundResource(R.drawable.common_btn_pop_white_purple_selector);

							dialog_today_no_show.setText(mRes.getString(R.string.btn_close));
						}
					}
				}
			}

			if (position == pagePosition && TextUtils.isEmpty(det.getUrlAddr())) {
				m_view.findViewById(R.id.detail_layout).setVisibility(View.GONE);
			}

		} else {
			// Banners of other types show the detail row only when the mode is none of start,
			// finish or locker event.
			if (position == pagePosition) {
				if (TextUtils.equals(m_strLayoutType, "start")) {
					m_view.findViewById(R.id.detail_layout).setVisibility(View.GONE);
				} else {
					m_view.findViewById(R.id.detail_layout).setVisibility((m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_15_LOCKER_EVENT) ? View.GONE : View.VISIBLE);
					if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH)
						m_view.findViewById(R.id.detail_layout).setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * In finish mode it also starts cache deletion and clears AdminObserve. Resetting
	 * m_strLayoutType afterwards means a second call no longer counts as finish or locker mode.
	 */
	public void finish() {
		if (TextUtils.equals(m_strLayoutType, "finish")) {
			ServiceUtil.startService(getActivity(), new Intent(m_context, CacheDeleteService.class));
			AdminObserve.getInstance().clear();
		}

		if (m_displayManager != null) {
			m_displayManager.Destroy();
			m_displayManager = null;
		}

		if (!TextUtils.equals(m_strLayoutType, "locker_event")) {
			getActivity().finish();
		}

		m_strLayoutType = "";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(getActivity() != null){
			AppManager appManager= AppManager.getInstance(getActivity());
			appManager.setFont((ViewGroup) getActivity().findViewById(android.R.id.content));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.default_page) {
			// Opens the slide app when it is installed; otherwise opens its market page.
			if (m_context.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.fenlera.slide") != null) {

				Intent LaunchIntent = m_context.getPackageManager().getLaunchIntentForPackage("com.fenlera.slide");
				LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				m_context.startActivity(LaunchIntent);
			} else {
				MarketLink.launchTmoneySlideAppMarket(m_context);
			}
		}
		else if (id == R.id.dialog_right_finish) {

			// Exit path of the finish popup: clears the intro agreement, sends the task to the
			// back, then finishes this and the main activity. Each risky step is wrapped so a
			// failure is logged and the rest still runs.
			if (m_eFrom != EDISPLAY_FROM.EDISPLAY_FROM_15_LOCKER_EVENT) {
				TmoneyData.getInstance(m_context).setIntroAgree(false);

				try {
					getActivity().moveTaskToBack(true);
				} catch (Exception e) {
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}

				finish();

				try {
					((MainActivity)MainActivity.MainContext).finish();
				} catch (Exception e) {
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}

				DroidXHelper.getInstance().stop(false);
			}
		}else if (id == R.id.dialog_left_finish) {
			finish();
		}else if (id == R.id.dialog_today_no_show) {
			Calendar c = Calendar.getInstance();
			// Stores year.month.day without zero padding. One is added to the month because
			// Calendar months start at 0.
			String text = String.format("%d.%d.%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
			mMainData.setMainDay(text);

			finish();
		}
		else if (id == R.id.dialog_close) {
			// Without a TPO code the button just closes; with one it starts the agreement flow.
			if (TextUtils.isEmpty(m_strTpoCode))
				finish();
			else {
				// On a TPO banner this is the agree button.
				m_eBanner_TPO = BANNER_TPO.BANNER_TPO_2_CLICK;
				initStartPopup();
			}
		}
		else if (id == R.id.ad_left) {

			if (mViewPager != null) {
				// Moves one page from the tracked position with animation and records the touch so
				// auto-advance waits.
				mViewPager.setCurrentItem(pagePosition -1, true);
				mTouchTime = System.currentTimeMillis();
			}
		}
		else if (id == R.id.ad_right) {
			if(mViewPager != null) {
				mViewPager.setCurrentItem(pagePosition +1, true);
				mTouchTime = System.currentTimeMillis();
			}
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application context outlives this fragment, so the views and helpers built from it
		// do not hold the activity.
		m_context = getActivity().getApplicationContext();

		SetReference();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent; the container's layout parameters are not applied.
		m_view = inflater.inflate(R.layout.banner_dialog_tmoney_fragment,
				null);

		SetExtra();

		SetLayout();

		// Finish and locker popups build the pager at once; the start popup goes through
		// initStartPopup, which calls SetUI after filtering.
		if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH || m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_15_LOCKER_EVENT) {
			SetUI();
		}
		else if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_04_POPUP_START) {
			initStartPopup();
		}

		return m_view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops auto-advance so ticks do not reach a destroyed pager.
		if (mTimerTasker != null) {
			mTimerTasker.dispose();
		}

	}

	@Override
	public void onReceivedAdminError(int nReqCode, String resultMsg) {


	}

	@Override
	public void onReceivedAdminResult(AdminResult result) {

		// Closes the progress dialog opened by subscribeTPO once an admin result arrives.
		if (mTmoneyProgressDialog != null)
			mTmoneyProgressDialog.dismiss();
	}


	/**
	 * One page per entry of banner, including repeated copies. Pages are inflated fresh and
	 * removed in destroyItem.
	 */
	private class PagerAdapterClass extends PagerAdapter {
		private ImageView m_imgView = null;
		private LayoutInflater mInflater;
		private ImageViewLoader m_imgViewLoader;

		public PagerAdapterClass(Context c) {
			super();
			mInflater = LayoutInflater.from(c);
			m_imgViewLoader = new ImageViewLoader(c);
		}

		// pager 갯수 리턴, 'viewpager' 에서 필요
		@Override
		public int getCount() {
            return banner.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup pager, final int position) {

			View view = null;


			view = mInflater.inflate(R.layout.banner_dialog_tmoney_row, null);
			// Each page is tagged with its index in banner.
			view.setTag(position);

			AppManager appManager = AppManager.getInstance(BannerTmoneyDialogFragment.this.getActivity());
			appManager.setFont((ViewGroup) BannerTmoneyDialogFragment.this.getActivity().findViewById(android.R.id.content));

			if (m_totalResult != null && banner != null && banner.size() > position) {
				AdminResultData det = banner.get(position);
				m_imgView = (ImageView) view.findViewById(R.id.banner_dialog_tmoney_row_iv_pager);

				// Loads the banner image into this page's image view.
				m_imgViewLoader.DisplayImage(det.getImgPath(), m_imgView, 1, -1);

			}

			if (m_eFrom == EDISPLAY_FROM.EDISPLAY_FROM_05_POPUP_FINISH) {
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT));
				view.findViewById(R.id.id_popup).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// m_imgView is a shared field and refers to the most recently created page's
				// image.
				m_imgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				m_imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			// Tapping a page image opens the banner at pagePosition, not necessarily this page's
			// index.
			m_imgView.setOnClickListener(m_clickListenerDetail);

			pager.addView(view, 0);

			// Called for each created page; it changes the shared buttons only for the selected
			// position.
			SetUI_tpo(view, position, true);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup pager, int position, Object view) {
			pager.removeView((View) view);
		}

		@Override
		public void finishUpdate(ViewGroup view) {
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader c) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no state, so pages are rebuilt from banner after recreation.
			return null;
		}

		@Override
		public void startUpdate(ViewGroup view) {
		}
	}
}
