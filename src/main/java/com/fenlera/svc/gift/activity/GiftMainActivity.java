/*
 * Hosts the gift screen inside a side-menu drawer activity, with four tab buttons that swap
 * fragments into one container. Tab clicks and intent extras go through changeFragmentView, which
 * builds a new fragment for the chosen tab and highlights its button through setButtonPosition. In
 * this class the simple-setup tab is shown only from the status callbacks: getMySimpleSetupStatus
 * sends a request for the stored card and phone number, and the result or error callback sets
 * mSimpleSetupViewCheck to pick the Nothing, Prince or King fragment before rebuilding that tab.
 */
package com.fenlera.svc.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.fragment.GiftBoxReceiveFragment;
import com.fenlera.svc.gift.fragment.GiftBoxSendFragment;
import com.fenlera.svc.gift.fragment.GiftSendFragment;
import com.fenlera.svc.gift.fragment.GiftSimpleSetupKingFragment;
import com.fenlera.svc.gift.fragment.GiftSimpleSetupNothingFragment;
import com.fenlera.svc.gift.fragment.GiftSimpleSetupPrinceFragment;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class GiftMainActivity extends LeftAllMenuActivity implements
        View.OnClickListener, SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener {
    private final String TAG = getClass().getSimpleName();
    public static final int TAB_GIFT_SEND = 0;
    public static final int TAB_GIFT_SEND_BOX = 1;
    public static final int TAB_GIFT_RECEIVE_BOX = 2;
    public static final int TAB_GIFT_SIMPLE_SETUP = 3;
    public static final int TAB_GIFT_SIMPLE_SETUP_PRINCE = 4;
    public static final int TAB_GIFT_SIMPLE_SETUP_KING = 5;

    public static final int GIFT_RECEIVE_TYPE_TMILEAGE = 6;
    public static final int GIFT_RECEIVE_TYPE_AFLTCD = 7;
    public static final int GIFT_RECEIVE_TYPE_TMONEY = 8;

    public final int SIMPLE_SETUP_MAIN = 0;
    public final int GET_SIMPLE_SETUP = 1;
    public final int SEND_SIMPLE_SETUP = 2;
    private TmoneyData mTmoneyData;

    /**
     * Tab buttons in tab order 0 to 3. finish sets the array to null, and after that onClick
     * ignores every tap.
     */
    private Button[] m_arBtn = null;
    /**
     * Six slots. Slots 0 to 2 hold the send, send-box and receive-box fragments. Slots 3 to 5 hold
     * the Nothing, Prince and King simple-setup fragments, reached as TAB_GIFT_SIMPLE_SETUP plus
     * mSimpleSetupViewCheck.
     */
    private Fragment[] m_arFrg = null;

    private TmoneyDialog mTmoneyDialog = null;
    private SettingsData mSettingsData;

    /**
     * Index of the tab currently shown, or -1. changeFragmentView skips a request for the tab
     * already shown, but it always builds after a reset to -1.
     */
    private int mCurFragView = -1;
    /**
     * Offset 0, 1 or 2 into the simple-setup slots. For example, a Prince status sets 1, which
     * gives slot 3 + 1 = 4.
     */
    private int mSimpleSetupViewCheck = 0;

    private int mTabTextGrayColor;
    private int mTabNaviColor;
    private String mPhoneNumber = "";

    private TmoneyProgressDialog mTmoneyProgress;

    /**
     * While this is true (set through setButtonClick), onClick ignores every tap, including the
     * drawer button.
     */
    public Boolean mClickCheck = false;
    /**
     * Set by acceptSetupStatus. A later Prince status result resets the setup start time,
     * broadcasts the alarm init action, and clears the flag.
     */
    public Boolean mIsStartAlarm = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_main_activity);
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));

        mTabTextGrayColor = getResources().getColor(R.color.common_tab_text_01_nor);
        mTabNaviColor = getResources().getColor(R.color.common_tab_text_01_pre);

        mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        // The user cannot dismiss the loading indicator. It stays up until a status callback or
        // finish dismisses it.
        mTmoneyProgress.setCancelable(false);

        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mSettingsData = SettingsData.getInstance(getApplicationContext());

        mDrawer.setTouchMode(1);
        mDrawer.setDropShadowEnabled(false);
        mDrawer.setMenuSize(MainData.getInstance(getApplicationContext()).getMenuDrawer());

        m_arBtn = new Button[4];
        m_arBtn[0] = (Button) findViewById(R.id.btnGiftMainSend);
        m_arBtn[1] = (Button) findViewById(R.id.btnGiftMainSendBox);
        m_arBtn[2] = (Button) findViewById(R.id.btnGiftMainReceiveBox);
        m_arBtn[3] = (Button) findViewById(R.id.btnGiftMainSimpleSetup);

        m_arFrg = new Fragment[6];

        // On a partnership platform the simple-setup button is hidden. It still stays in m_arBtn,
        // and setButtonPosition still styles it.
        if(mTmoneyData.isPartnerShipPlatform()) {
            m_arBtn[3].setVisibility(View.GONE);
        }

        // 제목을 써준다.
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.gift_title));
        ((ImageButton) findViewById(R.id.btn_left)).setOnClickListener(this);

        for (int i=0; i<m_arBtn.length; i++) {
            m_arBtn[i].setOnClickListener(this);
        }

        int nStartTab  = getIntent().getIntExtra("GiftStartTabIndex", TAB_GIFT_SEND);
        // The simple-setup tab is not built directly. The status request picks Nothing, Prince or
        // King when its result arrives.
        if( nStartTab == TAB_GIFT_SIMPLE_SETUP ) {
            // The tab is highlighted right away, while its fragment waits for the status reply.
            setButtonPosition(nStartTab);
            getMySimpleSetupStatus();


        }else {
            changeFragmentView(nStartTab);
        }

        // Starting offset for the simple-setup slots. Both status callbacks overwrite it before
        // they rebuild that tab.
        mSimpleSetupViewCheck = 2;

        // The tutorial opens on top of this screen, whose tab content has already been chosen
        // above.
        if(!TempData.getInstance( getApplicationContext() ).getGiftTutorial()) {
            Intent intent = new Intent(getApplicationContext(), GiftTutorialActivity.class);
            startActivity(intent);
        }

        // A phone number passed in the intent stores the number for getPhoneNumber and switches to
        // the send tab. That tab is rebuilt only if another tab was current.
        String strPhone = getIntent().getStringExtra("GiftTelNoforSimpleSetup");
        if(strPhone != null) {
            setGiftSendViewPhoneNumberSetting(strPhone);
        }
    }

    public void setButtonClick(Boolean bclick){
        LogHelper.d("mClickCheck setButtonClick = " + bclick);
        mClickCheck = bclick;
    }

    @Override
    public void onClick(View v) {
        // The stored number is cleared on every tap, even one that is then ignored. So
        // getPhoneNumber returns an empty string after any click.
        mPhoneNumber = "";
        LogHelper.d(TAG, ">>>onClick - mClickCheck : " + mClickCheck);
        if(mClickCheck == true || m_arBtn == null) {
            return;
        }

        if(v.getId() == R.id.btn_left) {
            mDrawer.openMenu();
            return;
        }

        if (v == m_arBtn[0]) {
            changeFragmentView(TAB_GIFT_SEND);
        } else if (v == m_arBtn[1]) {
            changeFragmentView(TAB_GIFT_SEND_BOX);
        } else if (v == m_arBtn[2]) {
            changeFragmentView(TAB_GIFT_RECEIVE_BOX);
        } else if (v == m_arBtn[3]) {
            // Each tap on the simple-setup tab requests a fresh status. If the tutorial has not
            // been seen yet, it opens on top while the request runs.
            if(!TempData.getInstance( getApplicationContext() ).getGiftSimpleSetupTutorial()) {
                Intent intent = new Intent(getApplicationContext(), GiftSimpleSetupTutorialActivity.class);
                startActivity(intent);
            }
            getMySimpleSetupStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            LogHelper.d("mSimpleSetupViewCheck : onActivityResult");

            // Only the send fragment receives forwarded results. A result while simple-setup is
            // current triggers a new status request, which rebuilds that tab when the reply
            // arrives.
            if (mCurFragView == TAB_GIFT_SEND) {
                m_arFrg[0].onActivityResult(requestCode, resultCode, data);
            } else if (mCurFragView == TAB_GIFT_SIMPLE_SETUP) {
                getMySimpleSetupStatus();
            }
        } catch (SecurityException e) {

            // A SecurityException while handling the result shows a certification toast and leaves
            // the screen through onBackPressed.
            TEtc.getInstance().ToastShow(GiftMainActivity.this, getString(R.string.toast_msg_str_app_certification_msg));
            onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Sends the status request with this activity as listener and shows the progress dialog. The
     * fragment swap happens later, in onReceivedSimpleSetupInfoResult or
     * onReceivedSimpleSetupInfoError.
     */
    public void getMySimpleSetupStatus() {
        // Resetting to -1 makes the coming changeFragmentView(TAB_GIFT_SIMPLE_SETUP) rebuild the
        // fragment even when that tab is already shown.
        mCurFragView = -1;

        SimpleSetupInfoRequestData data = new SimpleSetupInfoRequestData();

        // The card and phone numbers come from the shared TmoneyData instance and are sent as
        // stored, with no checks here.
        String strCardNo = mTmoneyData.getCardNumber();
        String strTelNo = mTmoneyData.getTelNumber();

        data.setMemberCardNo(strCardNo);
        data.setMemberTelNo(strTelNo);

        SimpleSetupInfoInterface pImp = new SimpleSetupInfoInterface(getApplicationContext(), GiftMainActivity.this);
        pImp.requestMyStatus(data);

        if(mTmoneyProgress != null) {
       	 mTmoneyProgress.show();
        }
    }

    /**
     * Callers pass 0 to 3, because setButtonPosition indexes the four buttons with nNextTab.
     * Fragments are never reused: each switch puts a new instance in the tab's slot and replaces
     * the container content with it.
     */
    public void changeFragmentView(int nNextTab) {
        LogHelper.d(TAG, "::changeFragmentView tabIndex = "+nNextTab);
        if(mCurFragView == nNextTab) {
            return;
        }

        mCurFragView = nNextTab;

        setButtonPosition(nNextTab);
        Fragment fragment = null;
        //플래그먼트를 새로 생성해야하는 경우, null 로 만들어준다.
        if(nNextTab >= 0 && nNextTab <=2) {	//선물하기, 선물함, 받기
            if(m_arFrg[nNextTab] != null) {
                m_arFrg[nNextTab] = null;
            }
        } else if(nNextTab == TAB_GIFT_SIMPLE_SETUP) {			//간편설정
            // For simple-setup the slot is 3 plus the offset. For example, King at offset 2 uses
            // slot 5.
            if(m_arFrg[nNextTab + mSimpleSetupViewCheck] != null) {
                m_arFrg[nNextTab + mSimpleSetupViewCheck] = null;
            }
        }

        if(nNextTab == TAB_GIFT_SEND) {
            m_arFrg[nNextTab] = new GiftSendFragment();
            fragment = m_arFrg[nNextTab];
        } else if(nNextTab == TAB_GIFT_SEND_BOX) {
            m_arFrg[nNextTab] = new GiftBoxSendFragment();
            fragment = m_arFrg[nNextTab];
        } else if(nNextTab == TAB_GIFT_RECEIVE_BOX) {
            m_arFrg[nNextTab] = new GiftBoxReceiveFragment();
            fragment = m_arFrg[nNextTab];
        } else if(nNextTab == TAB_GIFT_SIMPLE_SETUP) {
            if(mSimpleSetupViewCheck == 0) {
                m_arFrg[nNextTab + mSimpleSetupViewCheck] = new GiftSimpleSetupNothingFragment();
                fragment = m_arFrg[nNextTab + mSimpleSetupViewCheck];
            } else  if(mSimpleSetupViewCheck == 1) {
                m_arFrg[nNextTab + mSimpleSetupViewCheck] = new GiftSimpleSetupPrinceFragment();
                fragment = m_arFrg[nNextTab + mSimpleSetupViewCheck];
            } else  if(mSimpleSetupViewCheck == 2) {
                m_arFrg[nNextTab + mSimpleSetupViewCheck] = new GiftSimpleSetupKingFragment();
                fragment = m_arFrg[nNextTab + mSimpleSetupViewCheck];
            }


        }
        // commit() queues the replacement on the fragment manager rather than applying it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_fragment_area, fragment).commit();
    }

    /**
     * First restores every title from resources, which removes the bold text a previously selected
     * tab received. It then sets all four buttons to the unselected style before marking nNextTab.
     */
    public void setButtonPosition(int nNextTab) {
        m_arBtn[0].setText(getString(R.string.gift_tab_title1));
        m_arBtn[1].setText(getString(R.string.gift_tab_title2));
        m_arBtn[2].setText(getString(R.string.gift_tab_title3));
        m_arBtn[3].setText(getString(R.string.gift_tab_title4));

        for (int i=0; i<m_arBtn.length; i++) {
            m_arBtn[i].setSelected(false);
            m_arBtn[i].setTextColor(mTabTextGrayColor);
            m_arBtn[i].setBackgroundResource(R.drawable.common_tab_nor);
        }

        m_arBtn[nNextTab].setSelected(true);
        m_arBtn[nNextTab].setTextColor(mTabNaviColor);
        m_arBtn[nNextTab].setBackgroundResource(R.drawable.common_tab_pre);
        // The selected title is wrapped in bold tags and parsed through TEtc.fromHtml so that it
        // shows in bold.
        CharSequence sLocalString = TEtc.getInstance().fromHtml("<b>"+m_arBtn[nNextTab].getText()+"</b>");
        m_arBtn[nNextTab].setText(sLocalString);
    }

    public void setGiftSendViewPhoneNumberSetting(String strPhone) {
        // The number is stored before switching so getPhoneNumber returns it while the send tab is
        // built. If the send tab is already shown, it is not rebuilt.
        mPhoneNumber = strPhone;
        LogHelper.d(TAG , "mPhoneNumber : " + mPhoneNumber);
        // This is called here as well, so the send button is highlighted even when
        // changeFragmentView returns early because the send tab is already current.
        setButtonPosition(TAB_GIFT_SEND);
        changeFragmentView(TAB_GIFT_SEND);
    }

    /**
     * Returns the number set by setGiftSendViewPhoneNumberSetting. It returns an empty string
     * after any tab click, and null after finish.
     */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    @Override
    protected void onRetry(int versionCode) {
        super.onRetry(versionCode);
    }

    /**
     * super.finish runs first. The fields are then released and both dialogs dismissed; the null
     * m_arBtn makes onClick return early from then on.
     */
    @Override
    public void finish() {
        super.finish();

        mTmoneyData = null;
        mSettingsData = null;

        if(m_arBtn != null) {
            for (int i=0; i<m_arBtn.length; i++) {
                m_arBtn[i] = null;
            }
            m_arBtn = null;
        }

        if(m_arFrg != null) {
            for (int i=0; i<m_arFrg.length; i++) {
                m_arFrg[i] = null;
            }
            m_arFrg = null;
        }

        if(mTmoneyDialog != null) {
            TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
        }

        if(mTmoneyProgress != null) {
            TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgress);
        }

        mPhoneNumber = null;
    }

    @Override
    public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult data) {
        // The progress dialog opened by getMySimpleSetupStatus is closed before the status code is
        // read.
        if(mTmoneyProgress != null) {
       	 mTmoneyProgress.dismiss();
        }
        String strSendRecvStatusCode = data.getResultData().getSendRecvStatusCode();

        SimpleSetupData pSimpleSetupData = SimpleSetupData.getInstance(getApplicationContext());
        // King maps to offset 2, Prince to 1, and any other code to 0 (Nothing). Each case then
        // rebuilds the simple-setup tab.
        if(pSimpleSetupData.isMyStatusKing(strSendRecvStatusCode)) {
            mSimpleSetupViewCheck = 2;
            changeFragmentView(TAB_GIFT_SIMPLE_SETUP);
        } else if(pSimpleSetupData.isMyStatusPrince(strSendRecvStatusCode)) {
            // Only a Prince result consumes mIsStartAlarm. It resets the stored setup start time
            // to 0 and broadcasts the INIT_ALARM action to AlarmManagerReceiver. After a King or
            // other result the flag stays true until a later Prince result.
            if( mIsStartAlarm ) {
                mIsStartAlarm = false;
                TempData.getInstance(getApplicationContext()).setSimeplesetupStartLastTime(0);

                TEtc.getInstance().sendBroadcast(GiftMainActivity.this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
            }

            mSimpleSetupViewCheck = 1;
            changeFragmentView(TAB_GIFT_SIMPLE_SETUP);
        } else {
            mSimpleSetupViewCheck = 0;
            changeFragmentView(TAB_GIFT_SIMPLE_SETUP);
        }
    }

    @Override
    public void onReceivedSimpleSetupInfoError(String aStrResultCode, String aStrResultMsg, String aStrRqData) {
        LogHelper.d("onReceivedSimpleSetupInfoError = " + aStrResultMsg);
        if(mTmoneyProgress != null) {
       	 mTmoneyProgress.dismiss();
        }
        // On any request error the Nothing fragment is shown, and the generic failure dialog opens
        // on top of it.
        mSimpleSetupViewCheck = 0;
        changeFragmentView(TAB_GIFT_SIMPLE_SETUP);

        showFailDialog(null);
    }

    /**
     * A null message falls back to the network or server failure text. The dialog is kept in
     * mTmoneyDialog so that its button listener and finish can dismiss it.
     */
    private void showFailDialog(String aStrErrMsg) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
            }
        };
        String dlgMsg = null;
        if(aStrErrMsg == null) {
            dlgMsg = getString( R.string.msg_err_network_server_failure_callcenter);
        } else {
            dlgMsg = aStrErrMsg;
        }
        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(GiftMainActivity.this, dlgMsg, clickListener, getString(R.string.btn_check), false);
    }

    @Override
    public void startNextActivity(Intent intent) {
        super.startNextActivity(intent);
    }

    /**
     * Sets mIsStartAlarm before requesting, so the alarm reset happens only if the reply reports
     * Prince.
     */
    public void acceptSetupStatus() {
        mIsStartAlarm = true;
        getMySimpleSetupStatus();
    }
    @Override
    public void onBackPressed() {
        // An open drawer is closed first. With the drawer closed, back opens MainActivity with the
        // reverse transition and finishes this screen. In any other drawer state the press does
        // nothing.
        if( mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN ) {
            mDrawer.closeMenu();
        } else if( mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED ) {
            Intent main = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(main);
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            finish();
        }
    }

    @Override
    protected int getDragMode() {
        return 1;
    }

    @Override
    protected Position getDrawerPosition() {
        return Position.START;
    }

}
