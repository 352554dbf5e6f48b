/*
 * Runs a sign-up consent screen that collects a birth year, a region, a gender switch, a telecom
 * switch and agreement to five terms, and then hands control back to the host activity. Term
 * checkboxes report to onCheckedChanged, which keeps the "agree all" box in step. Every button,
 * label and switch is routed through onClick by view id. On the join button the code checks birth
 * year, region and the mandatory terms in that order. It then writes the choices to TmoneyData and
 * SettingsData and calls OnServiceTermsAgreeDone, either at once or after a location notice for
 * users who are not over 14. onAttach requires the host activity to implement
 * OnServiceTermsAgreeListener.
 */
package com.fenlera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlera.R;
import com.fenlera.activity.ServiceJoinTermsDetailActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.dialog.TmoneyWithTitleDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ServiceJoinTermsAgreeFragment extends TmoneyFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private final String TAG = ServiceJoinTermsAgreeFragment.class.getSimpleName();
    /**
     * Length of the five parallel term arrays below; every array indexed by i in the term loops
     * must hold exactly this many entries.
     */
    private final int TERM_CNT = 5;

    private final CheckBox[] mChkTerms = new CheckBox[TERM_CNT];
    /**
     * Two sub-options shown under term 5; their listeners keep them mutually exclusive, so
     * checking one unchecks the other.
     */
    private CheckBox mChkTerm5_1, mChkTerm5_2;

    private final int[] mIdChkTerms = new int[] {
        R.id.cbServiceJoinAgreeMustTerm1,
        R.id.cbServiceJoinAgreeMustTerm2,
        R.id.cbServiceJoinAgreeMustTerm3,
        R.id.cbServiceJoinAgreeMustTerm4,
        R.id.cbServiceJoinAgreeMustTerm5,
    };

    private final TextView[] mTxtViewTerms = new TextView[TERM_CNT];
    private final int[] mIdTxtViewTerms = new int[] {
        R.id.tvServiceJoinAgreeMustTerm1,
        R.id.tvServiceJoinAgreeMustTerm2,
        R.id.tvServiceJoinAgreeMustTerm3,
        R.id.tvServiceJoinAgreeMustTerm4,
        R.id.tvServiceJoinAgreeMustTerm5,
    };

    private final Button[] mBtnTerms = new Button[TERM_CNT];
    private final int[] mIdBtnTerms = new int[] {
        R.id.btnServiceJoinDetailMustTerm1,
        R.id.btnServiceJoinDetailMustTerm2,
        R.id.btnServiceJoinDetailMustTerm3,
        R.id.btnServiceJoinDetailMustTerm4,
        R.id.btnServiceJoinDetailMustTerm5,
    };

    /**
     * Per-term mandatory flags read by isCheckAgree: terms 1 to 4 block joining when unchecked,
     * term 5 is optional.
     */
    private final boolean[] mIsMust = new boolean[]{
        true, true, true, true, false        
    };

    /**
     * One-based detail index sent with the detail screen intent; getIdDetailClick maps button
     * position i to mIsDetailIdx[i], and onClick subtracts 1 to find the matching title view.
     */
    private final int[] mIsDetailIdx = new int[]{
        1, 2, 3, 4, 5
    };

    /**
     * Set in onAttach from the host activity and cleared in onDetach, so the join path checks it
     * for null before notifying.
     */
    private OnServiceTermsAgreeListener mOnServiceTermsAgreeListener = null;
    public interface OnServiceTermsAgreeListener {
        public void OnServiceTermsAgreeDone();
    }

    private View mLLTerm5_1, mLLTerm5_2;
    private Button btnServiceDoJoin;
    private CheckBox cbServiceJoinGender;
    private CheckBox cbServiceJoinTelecom;
    private Button btnServiceJoinBirth;
    private Button btnServiceJoinRegion;
    private CheckBox cbServiceJoinAllAgree;
    private TextView tvServiceJoinAllAgree;
    private LinearLayout llServiceJoinMustInfo;
    private TmoneyDialogSinglechoice mTmoneyDialogSinglechoice;
    private TmoneyDialog mTmoneyDialog;
    private TmoneyWithTitleDialog mTmoneyWithTitleDialog;

    /**
     * Stays null until a year is picked in the birth dialog; the join button refuses to continue
     * while it is null.
     */
    private String selectedBirth = null;
    /**
     * Position in the region name array, or -1 until a region is picked; the same position indexes
     * the region code array, so both arrays must stay aligned.
     */
    private int selectedRegion = -1;

    private TmoneyData mTmoneyData;

    private TempData mTempData;

    /**
     * Constructor
     */
    public ServiceJoinTermsAgreeFragment() {
    }

    private View mView = null;

    /**
     * Create fragment instance
     * @return fragment(TmoneyFragment) instance object
     */
    public static ServiceJoinTermsAgreeFragment newInstance() {
        return new ServiceJoinTermsAgreeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setHasOptionsMenu(true);

        // Both data singletons are fetched with the application context, so they do not hold a
        // reference to this activity.
        mTmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
        mTempData = TempData.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the fragment manager
        // adds the returned view.
        View view = inflater.inflate(R.layout.service_join_terms_agree_fragment, null);

        mView = view;

        cbServiceJoinTelecom = (CheckBox) view.findViewById(R.id.cbServiceJoinTelecom);
        cbServiceJoinTelecom.setOnClickListener(this);
        // Telecom and gender switches start checked, so an untouched form submits MVNO_X and
        // GNDR_M.
        cbServiceJoinTelecom.setChecked(true);

        cbServiceJoinGender = (CheckBox) view.findViewById(R.id.cbServiceJoinGender);
        cbServiceJoinGender.setOnClickListener(this);
        cbServiceJoinGender.setChecked(true);

        Config mConf = Config.getInstance(getContext());
        // Picks the switch background from the carrier flags in Config; any carrier that is
        // neither SKT nor KT falls through to the LGU drawable.
        if (mConf.isSKT()) {
            cbServiceJoinTelecom.setBackgroundResource(R.drawable.load_skt_mvno_switch_selector);
        } else if (mConf.isKT()) {
            cbServiceJoinTelecom.setBackgroundResource(R.drawable.load_kt_mvno_switch_selector);
        } else {
            cbServiceJoinTelecom.setBackgroundResource(R.drawable.load_lgu_mvno_switch_selector);
        }

        btnServiceJoinBirth = (Button) view.findViewById(R.id.btnServiceJoinBirth);
        btnServiceJoinBirth.setOnClickListener(this);

        btnServiceJoinRegion = (Button) view.findViewById(R.id.btnServiceJoinRegion);
        btnServiceJoinRegion.setOnClickListener(this);

        cbServiceJoinAllAgree = (CheckBox) view.findViewById(R.id.cbServiceJoinAllAgree);
        cbServiceJoinAllAgree.setOnClickListener(this);

        // Attaches this fragment as the checked-change listener to all five term boxes; term 5's
        // listener is replaced further down, because a CompoundButton keeps only one such
        // listener.
        for (int i = 0; i < TERM_CNT; i++) {
            mChkTerms[i] = (CheckBox) view.findViewById(mIdChkTerms[i]);
            mChkTerms[i].setOnCheckedChangeListener(this);
        }

        tvServiceJoinAllAgree = (TextView) view.findViewById(R.id.tvServiceJoinAllAgree);
        tvServiceJoinAllAgree.setOnClickListener(this);

        for (int i = 0; i < TERM_CNT; i++) {
            mTxtViewTerms[i] = (TextView) view.findViewById(mIdTxtViewTerms[i]);
            mTxtViewTerms[i].setOnClickListener(this);
        }

        for (int i = 0; i < TERM_CNT; i++) {
            mBtnTerms[i] = (Button) view.findViewById(mIdBtnTerms[i]);
            mBtnTerms[i].setOnClickListener(this);
        }

        btnServiceDoJoin = (Button) view.findViewById(R.id.btnServiceDoJoin);
        btnServiceDoJoin.setOnClickListener(this);

        llServiceJoinMustInfo = (LinearLayout) view.findViewById(R.id.llServiceJoinMustInfo);
        llServiceJoinMustInfo.setVisibility(View.VISIBLE);

        // Looks up the same view as mChkTerms[4]; the listener set here supersedes the one from
        // the loop, so term 5 changes run through this anonymous listener instead of
        // onCheckedChanged.
        CheckBox mChkTerms5 = (CheckBox) view.findViewById(R.id.cbServiceJoinAgreeMustTerm5);
        mChkTerm5_1 = (CheckBox) view.findViewById(R.id.cbServiceJoinAgreeMustTerm5_1);
        mChkTerm5_2 = (CheckBox) view.findViewById(R.id.cbServiceJoinAgreeMustTerm5_2);
        mLLTerm5_1 = view.findViewById(R.id.llServiceJoinAgreeMustTerm5_1);
        mLLTerm5_2 = view.findViewById(R.id.llServiceJoinAgreeMustTerm5_2);

        if (mChkTerms5 != null) {
            mChkTerms5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Shows or hides the two benefit sub-option rows along with term 5, then
                    // applies the same all-agree rules as the other terms.
                    toggleTmoneyBenefit(isChecked);

                    if (!isChecked) {
                        cbServiceJoinAllAgree.setChecked(false);
                    }
                    checkAllAgree();
                }
            });
        }
        // Brings the sub-option rows in line with term 5's starting state, because setting a
        // listener does not fire it for the current value.
        toggleTmoneyBenefit(mChkTerms5.isChecked());

        mChkTerm5_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A listener only fires on an actual state change, so the two boxes stop after one
                // round instead of looping; tapping a checked box unchecks it and checks the other
                // one.
                mChkTerm5_2.setChecked(!isChecked);
            }
        });

        mChkTerm5_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mChkTerm5_1.setChecked(!isChecked);
            }
        });

        return view;
    }

    /**
     * Hides both benefit rows when isShow is false but leaves their check states alone. When
     * shown, it resets the choice to the first option, so each re-check of term 5 starts with 5_1
     * on and 5_2 off.
     */
    private void toggleTmoneyBenefit(boolean isShow) {
        int visible = isShow ? View.VISIBLE : View.GONE;

        mLLTerm5_1.setVisibility(visible);
        mLLTerm5_2.setVisibility(visible);

        if (isShow) {
            mChkTerm5_1.setChecked(isShow);
            mChkTerm5_2.setChecked(!isShow);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the app font to the whole activity content tree, which includes this fragment's
        // views once the activity has been created.
        AppManager.getInstance(getActivity()).setFont((ViewGroup) getActivity().findViewById(android.R.id.content));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = (Activity) context;
        // Fails fast if the host cannot receive the completion callback, rather than failing later
        // when the join button is pressed.
        if ( !(activity instanceof OnServiceTermsAgreeListener) ) {
            throw new ClassCastException(activity.toString() + " must implemenet ServiceJoinTermsAgreeFragment.mOnServiceJoinListener");
        }
        mOnServiceTermsAgreeListener = (OnServiceTermsAgreeListener) activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the first four term ids reach here in practice; unchecking any of them clears
        // "agree all", and checkAllAgree can only set it back to true.
        for (int i = 0; i < TERM_CNT; i++) {
            if (buttonView.getId() == mIdChkTerms[i]) {
                if (!isChecked) {
                    cbServiceJoinAllAgree.setChecked(false);
                }
                break;
            }
        }

        checkAllAgree();
    }

    @Override
    public void onClick(View v) {
        int clickedId = -1;
        CheckBox mChkBox = null;

        // Both lookups run for every click: clickedId is 1 to 5 only for a term detail button, and
        // mChkBox is non-null only for a term label; the else-if chain below decides which result
        // is used.
        clickedId = getIdDetailClick(v.getId());
        mChkBox = getChkBoxClickTextView(v.getId());

        if (v.getId() ==  R.id.btnServiceJoinBirth) {
            Calendar cal = Calendar.getInstance();
            int iToday = cal.get(Calendar.YEAR);
            List<String> list = new ArrayList<String>();
            // Builds 100 descending years starting from the current one; if the current year is Y,
            // the list runs Y, Y-1, down to Y-99.
            int iMaxBirth = 100;
            for (int i = 0; i < iMaxBirth; i++) {
                list.add(String.valueOf(iToday - i));
            }

            // The birth and region dialogs share one field, and the item-click handlers reset it
            // to null; while either dialog is open, a second open request is ignored.
            if (mTmoneyDialogSinglechoice == null) {
                mTmoneyDialogSinglechoice =
                            new TmoneyDialogSinglechoice(getActivity(), list.toArray(new String[list.size()]), 27,
                                                        OnItemClickBirth);
                mTmoneyDialogSinglechoice.setCanceledOnTouchOutside(false);
                mTmoneyDialogSinglechoice.setCancelable(false);
                mTmoneyDialogSinglechoice.show();
            }
        }
        else if (v.getId() == R.id.btnServiceJoinRegion) {
            if (mTmoneyDialogSinglechoice == null) {
                mTmoneyDialogSinglechoice =
                        new TmoneyDialogSinglechoice(getActivity(), mRes.getStringArray(R.array.user_region_name), OnItemClickRegion);
                mTmoneyDialogSinglechoice.setCancelable(false);
                mTmoneyDialogSinglechoice.setCanceledOnTouchOutside(false);
                mTmoneyDialogSinglechoice.show();
            }
        }
        else if (v.getId() == R.id.cbServiceJoinAllAgree) {
            // The box has already toggled itself by the time the click arrives, so its new state
            // is copied to all five terms.
            setAllCheckBox(cbServiceJoinAllAgree.isChecked());
        }
        else if (clickedId != -1) {
            // Example: the third detail button gives clickedId 3, and the title is read from
            // mIdTxtViewTerms[2], the third term's label.
            Intent intent = new Intent(getActivity(), ServiceJoinTermsDetailActivity.class);
            intent.putExtra("TermsDetailIndex", clickedId);
            intent.putExtra("TermsDetailTitle", ((TextView)mView.findViewById(mIdTxtViewTerms[clickedId-1])).getText().toString());

            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        } else if (v.getId() == R.id.btnServiceDoJoin) {
            // The three checks run in order and each shows its own error dialog and stops, so only
            // the first missing item is reported.
            if (selectedBirth == null) {
                mTmoneyDialog = TEtc.getInstance().TmoneyDialog(getActivity(),
                        getString(R.string.msg_err_01_02), leftClickListener,
                        getString(R.string.btn_check), false);
                return;
            }

            if (selectedRegion < 0) {
                mTmoneyDialog = TEtc.getInstance().TmoneyDialog(getActivity(),
                        getString(R.string.msg_err_01_03), leftClickListener,
                        getString(R.string.btn_check), false);
                return;
            }

            if (!isCheckAgree()) {
                mTmoneyDialog = TEtc.getInstance().TmoneyDialog(getActivity(),
                        getString(R.string.msg_err_01_04), leftClickListener,
                        getString(R.string.btn_check), false);
                return;
            }

            // Holds the optional term 5 state; the settings call below reads the checkbox
            // directly.
            boolean mTermsAgree5 = mChkTerms[4].isChecked();

            String sexFlag = cbServiceJoinGender.isChecked() ?
                    CodeConstants.GNDR_M : CodeConstants.GNDR_F;

            String mvnoFlag = cbServiceJoinTelecom.isChecked() ?
                    CodeConstants.MVNO_X : CodeConstants.MVNO_O;

            // Default region fallback that sets position 0 when no region has been picked.
            if (selectedRegion == -1) selectedRegion = 0; // 미선택시

            LogHelper.d(TAG, ">>> selectedBirth:" +  selectedBirth + " sexFlag:" + sexFlag +
                    " region:" + mRes.getStringArray(R.array.user_region_code)[selectedRegion]);

            mTmoneyData.setUserBirthDay(selectedBirth);
            mTmoneyData.setUserSex(sexFlag);
            mTmoneyData.setMvno(mvnoFlag);
            // Stores the region code, not the display name, taken from user_region_code at the
            // position picked in the name list.
            mTmoneyData.setUserRegion(mRes.getStringArray(R.array.user_region_code)[selectedRegion]);

            SettingsData appSettings = SettingsData.getInstance(getContext());
            // Passes term 5's state as the first two flags, and as the third passes term 5 ANDed
            // with sub-option 5_1, so 5_1 counts only when term 5 is agreed.
            appSettings.setTermAgreeInfo(mChkTerms[4].isChecked(), mChkTerms[4].isChecked(), (mChkTerms[4].isChecked() && mChkTerm5_1.isChecked()));
            appSettings.setTermAgreeInfoFromServicejoin(true);

            if (mOnServiceTermsAgreeListener != null) {
                // Location agreement is recorded as true for every user before the age branch.
                // Users not over 14 still reach OnServiceTermsAgreeDone, but only after dismissing
                // the restriction notice.
                mTempData.setLocationAgree(true);

                if (mTmoneyData.isOver14()) {
                    mOnServiceTermsAgreeListener.OnServiceTermsAgreeDone();
                } else {
                    /* Display the location service restriction dialog */
                    showLocationAlertDialog();
                }
            }

            FirebaseAnalytics mFA = FirebaseAnalytics.getInstance(getActivity());
            // The event name is the screen title with spaces removed plus a fixed suffix, so a
            // title change also changes the logged event name.
            String mMenuTitle =getString(R.string.service_join_title).replace(" ", "");
            mFA.logEvent(mMenuTitle + "_다음" , null);
        } else if (v.getId() == R.id.tvServiceJoinAllAgree) {
            // setChecked does not trigger click listeners, so after flipping the box the label
            // re-dispatches the click to apply setAllCheckBox.
            cbServiceJoinAllAgree.setChecked(!cbServiceJoinAllAgree.isChecked());
            onClick(cbServiceJoinAllAgree);
        } else if (mChkBox != null) {
            // Tapping a term label toggles its checkbox, which then fires the checked-change
            // handling like a direct tap.
            mChkBox.setChecked(!mChkBox.isChecked());
        }
    }

    /**
     * Shows a dialog that cannot be cancelled by back or an outside tap, so its single button is
     * the only way forward; that button dismisses it and then fires the completion callback.
     */
    private void showLocationAlertDialog() {
        View.OnClickListener leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTmoneyWithTitleDialog != null) {
                    mTmoneyWithTitleDialog.dismiss();
                }
                if(mOnServiceTermsAgreeListener!=null) {
                    mOnServiceTermsAgreeListener.OnServiceTermsAgreeDone();
                }
            }
        };

        mTmoneyWithTitleDialog = new TmoneyWithTitleDialog(getActivity(),
                getString(R.string.msg_title_location_service_restricted),
                getString(R.string.msg_content_location_service_restricted),
                leftClickListener,
                getString(R.string.btn_check));
        mTmoneyWithTitleDialog.setCanceledOnTouchOutside(false);
        mTmoneyWithTitleDialog.setCancelable(false);
        mTmoneyWithTitleDialog.show();
    }

    /**
     * Listener Click evnet for Close(OK) Popup
     */
    private final View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only closes the error dialog; the user stays on the form to fix the missing input.
            if (mTmoneyDialog != null)
                mTmoneyDialog.dismiss();
        }
    };


    /**
     * Click evnet when select a year in year popup
     */
    private final AdapterView.OnItemClickListener OnItemClickBirth = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogHelper.d(TAG, "arg0=" + parent + "arg1=" + view + "arg2=" + position + "arg3=" + id);

            // Dismissing and nulling the shared dialog field allows the birth or region picker to
            // be opened again.
            if (mTmoneyDialogSinglechoice != null) {
                mTmoneyDialogSinglechoice.dismiss();
                mTmoneyDialogSinglechoice = null;
            }

            // Stores the year string shown in the list and echoes it on the button, and this value
            // is what gets written to TmoneyData.
            selectedBirth = (String)parent.getItemAtPosition(position);
            btnServiceJoinBirth.setText(selectedBirth);
        }
    };


    /**
     * Click evnet when select a region type in region popup
     */
    private final AdapterView.OnItemClickListener OnItemClickRegion = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogHelper.d(TAG, "arg0=" + parent + "arg1=" + view + "arg2=" + position + "arg3=" + id);

            if (mTmoneyDialogSinglechoice != null) {
                mTmoneyDialogSinglechoice.dismiss();
                mTmoneyDialogSinglechoice = null;
            }

            // Keeps the list position, not the name, so the join path can look up the matching
            // region code.
            selectedRegion = position;

            btnServiceJoinRegion.setText(mRes.getStringArray(R.array.user_region_name)[position]);
        }
    };


    /**
     * Check whether all mandatory terms are checked
     * @return true if every mandatory term is checked, otherwise false.
     */
    private boolean isCheckAgree() {
        // Ignores term 5 because its mandatory flag is false; returns false at the first unchecked
        // required term.
        for (int i = 0; i < TERM_CNT; i++) {
            if (mIsMust[i] && !mChkTerms[i].isChecked())
                return false;
        }
        return true;
    }


    /**
     * Get current date
     * @return current time(year)
     */
    private String getYear() {
        // Formats the current calendar time with a four-digit year pattern and returns it as a
        // string.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(cal.getTime());
    }


    /**
     * Find the term CheckBox belonging to the clicked term TEXTVIEW
     * @param nId view id of the clicked view
     * @return the term CheckBox, or null if the id is not a term TEXTVIEW
     */
    private CheckBox getChkBoxClickTextView(int nId) {
        // Maps a label id to the checkbox at the same index, relying on mIdTxtViewTerms and
        // mChkTerms sharing one order.
        for (int i = 0; i < TERM_CNT; i++) {
            if (nId == mIdTxtViewTerms[i])
                return mChkTerms[i];
        }
        return null;
    }


    /**
     * Find correct detail idx for click term button
     * @param nId view id of the clicked view
     * @return return detail idx(starting from 1 to 5) if it exists, otherwise return -1.
     */
    private int getIdDetailClick(int nId) {
        // Returns the one-based detail index for a detail button, for example the second button
        // gives 2; any other view gives -1.
        for (int i = 0; i < TERM_CNT; i++) {
            if (nId == mIdBtnTerms[i]) {
                return mIsDetailIdx[i];
            }
        }
        return -1;
    }

    /**
     *  Automatically select "agree all" and turn "check button" on, when all term check boxes are checked.
     */
    private void checkAllAgree() {
        // Sets "agree all" only when all five terms are checked, including optional term 5;
        // clearing it is done by the term listeners.
        if (isCheckAll(true))
            cbServiceJoinAllAgree.setChecked(true);
    }

    /**
     * Selecting or deselecting all check boxes.
     * @param bCheck If it is true and will be all items are checked, if it is false and will be none.
     */
    private void setAllCheckBox(boolean bCheck) {
        // Each setChecked fires that term's checked-change listener, so unchecking all clears
        // "agree all" and checking term 5 also shows its benefit rows with 5_1 preselected.
        for (int i = 0; i < TERM_CNT; i++) {
            mChkTerms[i].setChecked(bCheck);
        }
    }

    /**
     * Check all the checkboxes are checked or not, and return it.
     * @param bCheck if it is true, then check if all items are checked, otherwise check if all items are unchecked.
     * @return if the status of all items is same with the value of bCheck, then return true, otherwise return false.
     */
    private boolean isCheckAll(boolean bCheck) {
        // Stops at the first box whose state differs from bCheck; all five are compared, the
        // optional one included.
        for (int i = 0; i < TERM_CNT; i++) {
            if (mChkTerms[i].isChecked() != bCheck)
                return false;
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the join flow from calling a detached activity, since the
        // join path skips notification when it is null.
        if (mOnServiceTermsAgreeListener != null) {
            mOnServiceTermsAgreeListener = null;
        }
    }
}
