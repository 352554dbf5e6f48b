/*
 * Runs one gift screen where the user picks a source, enters an amount and a recipient number, and
 * sends a gift. The source is either the card balance read through mTmoney or the point balance
 * read through PointInterface. Changing the radio button resets the amount and queries the new
 * balance. The callbacks store it in mBalance, and on the card path they post through infoHandler
 * or sendHandler so the views are updated on the looper those handlers were built on.
 * setTextViewSetting sets the limits from the current mode, and inputFinishGiftSendAmount,
 * clickAmount and validSendAmount enforce them before the confirmation dialog opens. mPerson holds
 * the recipient, checkSimpleSetup decides whether points may go to that number, and a finished
 * send ends in a toast, the recent list, an optional simple-setup invitation and setReset.
 */
package com.fenlera.svc.gift.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyGiftSendListener;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.DeviceActivityHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyDialogGiftSendMessage;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.gift.activity.GiftSimpleSetupRegistActivity;
import com.fenlera.svc.gift.dialog.GiftRecentSelectDialog;
import com.fenlera.svc.gift.dto.GiftRecentPerson;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidLimitRestorationActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTpayInputActivity;
import com.fenlera.svc.load.prepaid.function.LoadObserve;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.ContactsUtil;
import com.fenlera.utils.PermissionUtils;
import com.fenlera.view.EditTextCustom;
import com.fenlera.view.Utils;

import java.util.ArrayList;

public class GiftSendFragment extends TmoneyFragment
  implements View.OnClickListener, View.OnTouchListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener
  , RadioGroup.OnCheckedChangeListener, OnTmoneyInfoListener, OnTmoneyGiftSendListener
  , PointInterface.OnPointInterfaceListener, SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener
{
  private static final String TAG = "GiftSendFragment";

  /**
   * Send limits in the unit of each source: the card balance allows 100 to 90,000 and points allow
   * 10 to 90,000. setTextViewSetting copies the matching pair into mGiftMinAmount and
   * mGiftMaxAmount. The minimum also serves as the step that an amount must be a multiple of.
   */
  final private int GIFT_TMONEY_MAX_AMOUNT = 90000;
  final private int GIFT_TMONEY_MIN_AMOUNT = 100;
  final private int GIFT_AF_TMONEY_MIN_AMOUNT = 100;
  final private int GIFT_POINT_MAX_AMOUNT	= 90000;
  final private int GIFT_POINT_MIN_AMOUNT	= 10;
  /**
   * True for the partner postpaid platform type. It picks the load button label and, in card mode,
   * makes the maximum come from TmoneyData instead of GIFT_TMONEY_MAX_AMOUNT.
   */
  private boolean mIsPostPaid;
  private int mGiftUtamAmount = 10000;
  /**
   * Limits for the current mode. mModValue is assigned right after mGiftMinAmount wherever either
   * changes, so the two always hold the same value and the step check uses the minimum as its
   * unit.
   */
  private int mGiftMaxAmount = GIFT_TMONEY_MAX_AMOUNT;
  private int mGiftMinAmount = GIFT_TMONEY_MIN_AMOUNT;
  private int mModValue = GIFT_TMONEY_MIN_AMOUNT;
  /**
   * True while the point radio button is in effect; onCheckedChanged sets it and
   * setTextViewSetting reads it.
   */
  private boolean mIsPoint;

  /**
   * Passed to GiftRecentSelectDialog.setViewCheck when the recent-recipient dialog opens.
   */
  private String SEND_MEMBER = "1";

  private int mBalance = 0;//포인트 or 티머니 잔액
  /**
   * Amount in whole units, kept in step with etGiftSendMoney by mSendAmtWatcher, so every setText
   * on that field also rewrites this value. validSendAmount and onCheckedChanged also write it
   * directly.
   */
  private int mSendAmt = 0;
  /**
   * Set by checkSimpleSetup when the current recipient has an entry with an accepted status;
   * sending points requires it.
   */
  private boolean mIsSimpleSetup;

  private GiftMainActivity mainActivity;
  LinearLayout llPointView;

  /**
   * Confirmation dialog created for a valid send; tmoneyDialogGiftSendMessageFinish dismisses it
   * and clears the reference.
   */
  private TmoneyDialogGiftSendMessage mDialogMessage;
  /**
   * Fee handed to the confirmation dialog; setReset puts it back to zero.
   */
  private int mFee = 0;
  private View mView;
  private Tmoney mTmoney = null;
  private TmoneyDialog mTmoneyDialog;
  GiftRecentSelectDialog mGiftRecentSelectDialog = null;
  /**
   * Phone rows of the contact chosen in the picker, in the same order as the choice list, so a
   * list position indexes straight into it.
   */
  ArrayList<GiftRecentPerson> mSelectPhoneList = new ArrayList<GiftRecentPerson>();
  private TmoneyDialog mTmoneySendDialog;
  private TmoneyDialogSinglechoice mTmoneySinglechoice;
  private TmoneyProgressDialog mTmoneyProgress;

  private TmoneyData mTmoneyData;
  /**
   * Entry that checkSimpleSetup matched for the current recipient.
   */
  private SimpleSetupInfoResultData mSimpleSetupInfoResultData = null;
  private TmoneyDialog mTmoneySimpleSetup;
  private String mSenderUserNo;
  private Context mContext = null;
  private TextView mLoadBtn = null;
  private TextView mTvAmount100;
  private TextView mTvAmount1000;
  private TextView mTvAmount10000;
  private LinearLayout mLinearNoticeList;
  private LinearLayout mLinearTelList;
  private TextView mTvNoticeTitle;

  /**
   * Steps of the form. AMOUNT hides the recipient block and the send button, TEL shows the
   * recipient block, and SEND shows both; shoeNextUI applies them.
   */
  public enum UI_STATE
  {
    AMOUNT("0"),
    TEL("1"),
    SEND("2");

    UI_STATE(String state)
    {
      mState = state;
    }

    private String mState;

    public String getState() {
      return mState;
    }
  }

  EditTextCustom etPhoneNumber;
  EditTextCustom etGiftSendMoney;
  /**
   * The back key on the amount field finishes amount entry, but only on key release, so one press
   * validates once.
   */
  private EditTextCustom.OnKeyPressListener mGiftSendMoneyKeyListener = new EditTextCustom.OnKeyPressListener()
  {
    @Override
    public void onKeyPressListener(int keyCode, KeyEvent event)
    {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
      {
        inputFinishGiftSendAmount();
      }
    }
  };

  /**
   * Done or Enter on the amount field runs the same amount check. Returning false leaves the event
   * unconsumed, so the keyboard's default action still runs.
   */
  TextView.OnEditorActionListener mGiftSendMoneyEditorActionListener = new TextView.OnEditorActionListener()
  {
    public boolean onEditorAction(TextView v, int actionId, KeyEvent key_event)
    {
      if (actionId == EditorInfo.IME_ACTION_DONE
          || (key_event != null && key_event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
      {
        inputFinishGiftSendAmount();
      }
      return false;
    }
  };
  private TextView mTvMinMaxAmount;
  /**
   * Reparses the amount after every edit. Non-digits are dropped so formatted text still yields a
   * number, and any parse failure sets the amount to zero.
   */
  TextWatcher mSendAmtWatcher =  new TextWatcher()
  {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
      LogHelper.d(TAG, "###afterTextChanged = " + s.toString());
      try
      {
        String tempAmt = Utils.removeCharExceptNumber(s.toString());
        mSendAmt = Utils.getParseInt(tempAmt);
      }
      catch (Exception e)
      {
        mSendAmt = Utils.getParseInt("0");
      }
    }
  };

  /**
   * Bound to the looper of the thread that constructs the fragment, so the card balance callbacks
   * hand their UI work to it. Every result closes the progress dialog. The balance is repainted
   * only for command "0", which onTmoneyInfoSuccess sends; a failure code leaves the old balance
   * text.
   */
  Handler infoHandler = new Handler()
  {
    public void handleMessage(Message m)
    {
      Bundle data = (Bundle)m.obj;
      String command = data.getString("what");
      if(mTmoneyProgress!=null)
      {
        mTmoneyProgress.dismiss();
      }
      if ("0".equals(command))
      {
        mTvBalance.setText(MoneyHelper.getKor(mBalance));
      }
    }
  };

  /**
   * Receives the card send results posted by onTmoneyGiftSendSuccess and onTmoneyGiftSendFail. The
   * balance is repainted first, because a success has already stored the new figure in mBalance.
   * Command "0" releases the activity buttons and saves the recipient. For the MTMONEY prepaid
   * partner it then checks the recipient's simple-setup status before the toast; other platforms
   * go straight to the toast. Any other command shows the error text carried in "obj".
   */
  private Handler sendHandler = new Handler()
  {
    public void handleMessage(Message m)
    {
      if(mTmoneyProgress!=null)
      {
        mTmoneyProgress.dismiss();
      }
      mTvBalance.setText(MoneyHelper.getKor(mBalance));
      Bundle data = (Bundle)m.obj;
      String command = data.getString("what");
      String msg = data.getString("obj");
      LogHelper.d(TAG,"sendHandler balance = " + mBalance);
      if ("0".equals(command))
      {
        mainActivity.setButtonClick(false);
        saveContactToRecentList();
        if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY, CodeConstants.EMBL_SVC_TYP_CD.PREPAID))
        {
          checkSimplSetupStatus();
        }
        else
        {
          showCompletePopup();
        }
      }
      else
      {
        showSendFailDialog(msg);
      }

    }

  };


  /**
   * The host must be GiftMainActivity, because the cast fails otherwise. The card client and
   * TmoneyData receive the application context rather than the activity.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    mainActivity = (GiftMainActivity) getActivity();
    LogHelper.d(TAG, "setButtonClick onCreate  = 1111");
    mContext = getActivity().getApplicationContext();
    mTmoney = new Tmoney(mContext);
    mTmoneyData = TmoneyData.getInstance(mContext);

  }

  /**
   * Inflates without a parent and builds the non-cancelable progress dialog before setUI. setUI
   * needs both to exist, because a radio change inside it can show that dialog.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mView = layoutInflater.inflate(R.layout.gift_send_fragment, null);

    mTmoneyProgress = new TmoneyProgressDialog(getActivity(), "");
    mTmoneyProgress.setCancelable(false);
    setUI();



    return mView;
  }

  /**
   * Applies the app font to the whole activity content once the activity's views exist.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    AppManager.getInstance(getActivity()).setFont((ViewGroup)getActivity().findViewById(android.R.id.content));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 is the contact picker started from btnTel.
    if (resultCode == Activity.RESULT_OK && requestCode == 0)
    {
      showContactsView(data);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  /**
   * Hides the soft keyboard whenever the fragment pauses.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    KeyboardHelper.hideKeyboard(getActivity());
  }

  public GiftMainActivity getMainActivity()
  {
    return mainActivity;
  }

  /**
   * Every edit of the recipient field reruns setPhoneNumber, which shows or hides the send button
   * depending on whether the field is empty.
   */
  TextWatcher mPhoneNumberWatcher = new TextWatcher()
  {
    public void afterTextChanged(Editable s)
    {
      setPhoneNumber();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }
  };

  /**
   * Done or Enter in the recipient field re-evaluates the form step. Returning false lets the
   * keyboard's default action run.
   */
  private TextView.OnEditorActionListener mPhoneNumberEditorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
      {
        setPhoneNumber();
      }

      return false;
    }
  };


  /**
   * When the recipient field loses focus, typed text that is not yet bound becomes a
   * GiftRecentPerson, named by the contact lookup for that number. setPhoneNumberText then reruns
   * the simple-setup lookup, and checkUseablePoint can fall back to card mode when points cannot
   * go to that number. Clearing focus in onClick reaches this path as well.
   */
  View.OnFocusChangeListener mPhoneNumberFocusChange = new View.OnFocusChangeListener()
  {
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
      if(!hasFocus)
      {
        if (mPerson == null)
        {
          mPerson = new GiftRecentPerson();
          ContactsUtil addrUtil = ContactsUtil.getInstance(getActivity().getApplicationContext());
          mPerson.setDisplayName(addrUtil.getContactName(etPhoneNumber.getText().toString()));
          mPerson.setPhoneNumber(etPhoneNumber.getText().toString());
        }
        LogHelper.d(TAG, ">>>>>onFocusChange()");
        setPhoneNumberText();
        checkUseablePoint();
      }
    }
  };

  /**
   * The back key on the recipient field re-evaluates which form step is shown.
   */
  EditTextCustom.OnKeyPressListener mPhoneNumberKeyListener = new EditTextCustom.OnKeyPressListener()
  {
    @Override
    public void onKeyPressListener(int keyCode, KeyEvent event)
    {
      // Unlike the amount listener, this runs for both press and
      // release.
      if (keyCode ==  KeyEvent.KEYCODE_BACK)
      {
        setPhoneNumber();
      }
    }
  };


  /**
   * 화면 UI를 설정한다.
   */
  private void setUI()
  {
    // Binds every view and listener, then picks the starting mode. The radio listener is attached
    // before any setChecked call, so the radio changes below reach onCheckedChanged.
    mIsPostPaid = mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF);
    //충전 버튼
    mLoadBtn = (TextView)mView.findViewById(R.id.id_load);
    mLoadBtn.setOnClickListener(this);
    //금액 추가 버튼
    mTvAmount100 = mView.findViewById(R.id.id_100);
    mTvAmount1000 = mView.findViewById(R.id.id_1000);
    mTvAmount10000 = mView.findViewById(R.id.id_10000);
    mTvAmount100.setOnClickListener(this);
    mTvAmount1000.setOnClickListener(this);
    mTvAmount10000.setOnClickListener(this);
    //선물하기 유의사항
    mTvNoticeTitle = mView.findViewById(R.id.id_notice_title);
    mLinearTelList = mView.findViewById(R.id.id_gift_tel_list);
    mLinearNoticeList = mView.findViewById(R.id.id_notice_list);
    mTvNoticeTitle.setOnClickListener(this);
    // The notice list starts collapsed.
    clickNoticeTitle(false);
    radioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);
    radioGroup.setOnCheckedChangeListener(this);

    etPhoneNumber = (EditTextCustom)mView.findViewById(R.id.etPhoneNumber);
    etPhoneNumber.setOnTouchListener(this);
    etPhoneNumber.addTextChangedListener(mPhoneNumberWatcher);
    etPhoneNumber.setOnFocusChangeListener(mPhoneNumberFocusChange);
    etPhoneNumber.setOnEditorActionListener(mPhoneNumberEditorActionListener);
    etPhoneNumber.setOnBackPress(mPhoneNumberKeyListener);

    etGiftSendMoney = (EditTextCustom)mView.findViewById(R.id.etGiftSendMoney);
    etGiftSendMoney.setOnTouchListener(this);
    etGiftSendMoney.addTextChangedListener(mSendAmtWatcher);
    etGiftSendMoney.setOnBackPress(mGiftSendMoneyKeyListener);
    etGiftSendMoney.setOnEditorActionListener(mGiftSendMoneyEditorActionListener);
    //충전금액 범위
    mTvMinMaxAmount = (TextView)mView.findViewById(R.id.id_min_max_amount);

    btnTel = (Button)mView.findViewById(R.id.btnTel);
    btnTel.setOnClickListener(this);

    btnGiftSend = (Button)mView.findViewById(R.id.btnGiftSend);
    btnGiftSend.setOnClickListener(this);

    btnSendUser = (Button)mView.findViewById(R.id.btnSendUser);
    btnSendUser.setOnClickListener(this);

    llPointView = (LinearLayout)mView.findViewById(R.id.llPointView);
    llPointView.setVisibility(View.GONE);

    tvBalanceMoneyOrP = (TextView)mView.findViewById(R.id.tvBalanceMoneyOrP);
    tvGiftMoneyOrP = (TextView)mView.findViewById(R.id.tvGiftMoneyOrP);
    tvMessage1 = (TextView)mView.findViewById(R.id.tvMessage1);
    tvMessage2 = (TextView)mView.findViewById(R.id.tvMessage3);

    mTvBalance = (TextView)mView.findViewById(R.id.tvBalance);
    mTvBalanceTitle = (TextView) mView.findViewById(R.id.tvBalanceTitle);
    // Sender number, later passed to the confirmation dialog.
    mSenderUserNo = MemberData.getInstance(getActivity()).getManageNumber();
    mIsSimpleSetup = false;
    mIsPoint = false;

    radioBtnTmoney = (RadioButton)mView.findViewById(R.id.radioBtnTmoney);
    radioBtnPoint = (RadioButton)mView.findViewById(R.id.radioBtnPoint);

    // Card mode is the default selection; both mode flags are cleared just above, so
    // setTextViewSetting starts from the card limits.
    radioBtnTmoney.setChecked(true);
    radioBtnPoint.setChecked(false);

    int deviceWidth = getActivity().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    LogHelper.d(TAG, "TESimpleSetupSendAdapter  = " +deviceWidth );
    if(deviceWidth < 1440)
    {
      radioBtnTmoney.setPadding(28, 0, 0, 0);
      radioBtnPoint.setPadding(28, 0, 0, 0);
    }

    // A number passed in by GiftMainActivity starts the screen in point mode for that recipient.
    // Checking radioBtnPoint fires onCheckedChanged, which sets mIsPoint and requests the point
    // balance, or falls back to card mode when checkPauseTMileageTransfer returns true. The person
    // is then built from the number and setPhoneNumberText looks up its simple-setup entry.
    // checkUseablePoint returns to card mode with a toast when no entry matches.
    String phoneNumber = mainActivity.getPhoneNumber();
    if (phoneNumber.length() > 0)
    {
      radioBtnPoint.setChecked(true);

      mPerson =  new GiftRecentPerson();
      ContactsUtil addrUtil = ContactsUtil.getInstance(getActivity().getApplicationContext());
      mPerson.setDisplayName(addrUtil.getContactName(phoneNumber));
      mPerson.setPhoneNumber(phoneNumber);
      setPhoneNumberText();
      checkUseablePoint();
    }
    else
    {
      // Without a preset number the card balance is queried; the answer arrives in
      // onTmoneyInfoSuccess or onTmoneyInfoFail.
      mTmoney.info(this);
      radioBtnTmoney.setChecked(true);
    }

    setTextViewSetting();
    // The maximum is shown in units of ten thousand, so 90,000 / 10000 gives 9.
    mTvMinMaxAmount.setText(getString(R.string.str_gift_charge_unit,
        mGiftMinAmount,
        (mIsPoint ? mRes.getString(R.string.gift_point_won) : mRes.getString(R.string.won)),
        mGiftMaxAmount / 10000,
        (mIsPoint ? mRes.getString(R.string.gift_point_won) : mRes.getString(R.string.won))));
    // Every start shows only the amount step.
    shoeNextUI(UI_STATE.AMOUNT);
  }

  /**
   * Applies a form step from UI_STATE. Only the recipient block and the send button change, and a
   * null state changes nothing.
   */
  private void shoeNextUI(UI_STATE state) {
    if (state == UI_STATE.AMOUNT) {
      mLinearTelList.setVisibility(View.GONE);
      btnGiftSend.setVisibility(View.GONE);
    } else if (state == UI_STATE.TEL) {
      mLinearTelList.setVisibility(View.VISIBLE);
      btnGiftSend.setVisibility(View.GONE);
    } else if (state == UI_STATE.SEND) {
      mLinearTelList.setVisibility(View.VISIBLE);
      btnGiftSend.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Sets labels and limits for the current mode, and must run after every change of mIsPoint.
   * Point mode uses 10 to 90,000 with step 10. Card mode uses 100 to 90,000, or on postpaid 100 up
   * to the auto-load amount from TmoneyData. The balance is repainted from mBalance at the end, so
   * a call right after a reset shows zero.
   */
  private void setTextViewSetting()
  {
    if (!mIsPostPaid)
    {
      mLoadBtn.setText(R.string.str_gift_load_pre);
    }
    else
    {
      mLoadBtn.setText(R.string.str_gift_load_post);
    }

    if (!mIsPoint)
    {
      mTvBalanceTitle.setText(getString(R.string.balance));
    }
    else
    {
      mTvBalanceTitle.setText(getString(R.string.tmileage));
    }

    if(mIsPoint)
    {
      mGiftMaxAmount = GIFT_POINT_MAX_AMOUNT;
      mGiftMinAmount = GIFT_POINT_MIN_AMOUNT;
      mModValue = GIFT_POINT_MIN_AMOUNT;
      tvBalanceMoneyOrP.setText(mRes.getString(R.string.gift_point_won));
      tvGiftMoneyOrP.setText(mRes.getString(R.string.gift_point_won));
      tvMessage1.setText(mRes.getString(R.string.gift_point_guide1));
      tvMessage2.setText(mRes.getString(R.string.gift_point_guide2));
      mTvMinMaxAmount.setText(getString(R.string.str_gift_charge_unit,
          mGiftMinAmount, mRes.getString(R.string.gift_point_won),
          mGiftMaxAmount / 10000, mRes.getString(R.string.gift_point_won)));
    }
    else
    {
      tvBalanceMoneyOrP.setText(mRes.getString(R.string.won));
      tvGiftMoneyOrP.setText(mRes.getString(R.string.won));

      if (mIsPostPaid)
      {
        // The postpaid maximum comes from stored settings, and the range label divides it by 10000
        // with integer division: 50,000 shows 5 and 15,000 shows 1.
        mGiftMaxAmount = mTmoneyData.getAutoiLoadAmountPostPaid();
        mGiftMinAmount = GIFT_AF_TMONEY_MIN_AMOUNT;
      }
      else
      {
        mGiftMaxAmount = GIFT_TMONEY_MAX_AMOUNT;
        mGiftMinAmount = GIFT_TMONEY_MIN_AMOUNT;
      }

      mModValue = mGiftMinAmount;
      tvMessage1.setText(mRes.getString(R.string.gift_tmoney_guide1));
      tvMessage2.setText(mRes.getString(R.string.gift_tmoney_guide2));
      mTvMinMaxAmount.setText(getString(R.string.str_gift_charge_unit,
          mGiftMinAmount, mRes.getString(R.string.won),
          mGiftMaxAmount/10000, mRes.getString(R.string.won)));
    }

    mTvBalance.setText(MoneyHelper.getKor(mBalance));
    LogHelper.d(TAG,"setTextViewSetting balance = " + mBalance);
  }

  /**
   * Returns the form to its first step. Setting the amount text to "0" also zeroes mSendAmt
   * through the watcher. Clearing the recipient text fires setPhoneNumber, whose TEL step is then
   * replaced by the AMOUNT step.
   */
  private void setReset()
  {
    mPerson = null;
    mSendAmt = 0;
    mFee = 0;
    etPhoneNumber.setText("");
    etGiftSendMoney.setText("0");
    shoeNextUI(UI_STATE.AMOUNT);
  }

  /**
   * Chooses the step from the recipient field alone, whatever the amount: an empty field shows TEL
   * and anything else shows SEND.
   */
  private void setPhoneNumber()
  {
    if(TextUtils.isEmpty(etPhoneNumber.getText().toString()))
    {
      shoeNextUI(UI_STATE.TEL);
    }
    else
    {
      shoeNextUI(UI_STATE.SEND);
    }
  }

  /**
   * Checks a finished amount entry and rewrites the field; empty or zero input is left as it is.
   * The checks run in order and only the first that matches acts. Above the balance, the balance
   * is written back. Below the minimum, the field resets to 0 and shows the AMOUNT step. Off the
   * step, the amount is rounded down: with a minimum of 100, 1,250 becomes 1250 / 100 * 100 =
   * 1,200.
   */
  private void inputFinishGiftSendAmount()
  {
    String tempAmt = Utils.removeCharExceptNumber(etGiftSendMoney.getText().toString());
    // Non-digits are stripped first so a formatted value parses, and an empty result counts as
    // zero.
    int amt = Integer.parseInt(TextUtils.isEmpty(tempAmt) ? "0" : tempAmt);
    if (amt <= 0)
    {
      return;
    }
    // The balance is written as plain digits without rounding to the step. validSendAmount rounds
    // it later: 5,050 fails its step rule and becomes 5,000.
    if (mBalance < amt)
    {
      etGiftSendMoney.setText(mBalance + "");
      TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), getString(R.string.toast_msg_err_50_12));
      shoeNextUI(UI_STATE.TEL);
    }
    else if (mGiftMinAmount > amt)
    {
      TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), mRes.getString(R.string.toast_msg_err_50_03, MoneyHelper.getKor(mGiftMinAmount)));
      etGiftSendMoney.setText("0");
      shoeNextUI(UI_STATE.AMOUNT);
    }
    else if (amt % mGiftMinAmount != 0)
    {
      // The rounded value is local; the mSendAmt field follows through mSendAmtWatcher once the
      // text is set.
      int mSendAmt = (amt / mGiftMinAmount) * mGiftMinAmount;
      etGiftSendMoney.setText(mSendAmt + "");
      TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), mRes.getString(R.string.toast_gift_info_50_12, MoneyHelper.getKor(mGiftMinAmount)));
      shoeNextUI(UI_STATE.TEL);
    }
    else
    {
      // This branch is reached only with an amount that is already a multiple, so rounding leaves
      // it unchanged. The step then depends on whether a recipient has been entered.
      int mSendAmt = (amt / mGiftMinAmount) * mGiftMinAmount;
      etGiftSendMoney.setText(mSendAmt + "");
      if (TextUtils.isEmpty(etPhoneNumber.getText().toString()))
      {
        shoeNextUI(UI_STATE.TEL);
      }
      else
      {
        shoeNextUI(UI_STATE.SEND);
      }
    }

  }

  private Button btnTel;
  private Button btnGiftSend;
  private RadioGroup radioGroup;
  RadioButton radioBtnTmoney;
  RadioButton radioBtnPoint;

  TextView tvBalanceMoneyOrP;
  TextView tvGiftMoneyOrP;
  TextView tvMessage1;
  TextView tvMessage2;
  private TextView mTvBalance;
  /**
   * Current recipient. Null means the text in etPhoneNumber is free typing that is not bound to a
   * person. Several paths create one lazily from the field, while onTouch, onDismiss, the
   * own-number check and setReset clear it.
   */
  private GiftRecentPerson mPerson;
  private TextView mTvBalanceTitle;
  private Button btnSendUser;

  /**
   * Reads the contact returned by the picker. The first query gives the contact id and its
   * has-phone flag. When that flag is "1", a second query lists the contact's phone rows,
   * super-primary first. Hyphens are removed from each number before it goes into mSelectPhoneList
   * and the choice array. A toast shows when no number or no row is found.
   */
  private void showContactsView(Intent data)
  {
    // Clearing first keeps numbers from an earlier pick out of this contact's choices.
    mSelectPhoneList.clear();
    Cursor cursor = null;

    Uri uri = data.getData();
    cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

    if (cursor != null && cursor.moveToFirst())
    {
      // The first cursor is closed right away because only these two values are needed from it.
      int contactId = (int) cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
      String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
      cursor.close();

      if(TextUtils.equals("1", hasPhoneNumber))
      {
        String[] projection = new String[]
            {
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            };

        // Ordering by IS_SUPER_PRIMARY descending lists the contact's default number first.
        Cursor pCur = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
            null, ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY + " DESC");

        int count = pCur.getCount();
        // Both arrays are sized by the row count. phoneNumberList holds index strings and only its
        // length is used, to decide whether a choice is needed.
        String phoneNumber2[] = new String[count];
        String phoneNumberList[] = new String[count];
        if(count > 0)
        {
          pCur.moveToFirst();
          int index = 0;
          do
          {
            GiftRecentPerson giftPerson = new GiftRecentPerson();
            giftPerson.setDisplayName(pCur.getString(3));
            giftPerson.setPhoneNumber(pCur.getString(0).replace("-",""));

            phoneNumber2[index] = pCur.getString(0).replace("-", ""); // number
            phoneNumberList[index] = index + ""; // number Index
            mSelectPhoneList.add(giftPerson);
            index++;
          }
          while (pCur.moveToNext());
          pCur.close();

          if(mSelectPhoneList.size() > 0)
          {
            // The return skips the error toast at the end of the method.
            dialogSelectOption(mSelectPhoneList.get(0).getDisplayName(),phoneNumber2,phoneNumberList);
            return;
          }
        }
        else
        {
          pCur.close();
        }
      }
    }
    TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_err_50_08));
  }

  /**
   * With more than one number the user picks one in a single-choice dialog, whose positions match
   * mSelectPhoneList indexes. A single number is taken at once.
   */
  private void dialogSelectOption(String name, final String phoneNumber2[], String phoneNumberList[])
  {
    if (phoneNumberList.length > 1)
    {
      AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener()
      {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          selectPhoneNumber(position);
          if (mTmoneySinglechoice != null)
          {
            mTmoneySinglechoice.dismiss();
          }
        }
      };
      mTmoneySinglechoice = new TmoneyDialogSinglechoice(getActivity(), phoneNumber2, mClickListener);
      mTmoneySinglechoice.show();
    }
    else
    {
      selectPhoneNumber(0);
    }
  }
  /**
   * Copies the chosen row into a new mPerson, shows it, refreshes the simple-setup state and
   * checks point use. If anything throws, such as an index outside the list, the field is cleared
   * instead. Either way the cursor moves to the end of the field and the field takes focus.
   */
  private void selectPhoneNumber(int select)
  {
    try
    {
      mPerson = new GiftRecentPerson();
      mPerson.setDisplayName(mSelectPhoneList.get(select).getDisplayName());
      mPerson.setPhoneNumber(mSelectPhoneList.get(select).getPhoneNumber());
      LogHelper.d(TAG, "selectPhoneNumber ["+ mPerson.getPhoneNumber() + "[" + mPerson.getDisplayName() +"]");
      setPhoneNumberText();
      checkUseablePoint();
    }
    catch (Exception ne)
    {
      etPhoneNumber.setText("");
    }

    etPhoneNumber.setSelection(etPhoneNumber.getText().length());
    etPhoneNumber.requestFocus();
  }

  /**
   * Opens the recent-recipient dialog with this fragment handling its dismiss and cancel. The held
   * reference stops onClick from opening a second dialog.
   */
  private void setSelectRecent()
  {
    mGiftRecentSelectDialog = new GiftRecentSelectDialog(getActivity());
    mGiftRecentSelectDialog.setOnDismissListener(this);
    mGiftRecentSelectDialog.setOnCancelListener(this);
    mGiftRecentSelectDialog.setViewCheck(SEND_MEMBER);
    mGiftRecentSelectDialog.show();
  }

  /**
   * Switching source starts from a zero amount and balance, shows the progress dialog and requests
   * the new balance; the callbacks close the dialog. When checkPauseTMileageTransfer returns true,
   * radioBtnTmoney is checked instead, which re-enters this method for the card branch before this
   * call finishes. setTextViewSetting then applies the limits for the final value of mIsPoint.
   */
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    LogHelper.d(TAG, "::onCheckedChanged id = " + checkedId);

    // Zeroing the balance means a failed lookup leaves 0 on screen rather than the previous
    // source's figure.
    mBalance = 0;
    mSendAmt = 0;
    etGiftSendMoney.setText("0");
    if (mTmoneyProgress != null)
    {
      mTmoneyProgress.show();
      mTmoneyProgress.setText(mRes.getString(R.string.indicator_querying));
    }

    if (checkedId == R.id.radioBtnTmoney)
    {
      mIsPoint = false;
      mTmoney.info(this);
    }
    else if (checkedId == R.id.radioBtnPoint)
    {
      if(AppManager.getInstance(getActivity().getApplicationContext()).checkPauseTMileageTransfer(getActivity().getApplicationContext(), true))
      {
        radioBtnTmoney.setChecked(true);
      }
      else
      {
        mIsPoint = true;
        requestPoint();
      }
    }
    setTextViewSetting();
  }


  /**
   * Handles every clickable view registered in setUI. isClickOneTime filters repeated taps, so a
   * quick second tap returns without doing anything.
   */
  public void onClick(View v)
  {
    if (!KeyboardHelper.isClickOneTime())
    {
      return;
    }

    if (v == btnTel)
    {
      // The contact picker starts with request code 0, which onActivityResult routes to
      // showContactsView. Without both permissions they are requested instead. The callback is
      // empty, so after granting them the user has to tap again.
      if(PermissionUtils.isGranted(getActivity(), Manifest.permission.GET_ACCOUNTS)
          && PermissionUtils.isGranted(getActivity(), Manifest.permission.READ_CONTACTS))
      {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        startActivityForResult(intent, 0);
      }
      else
      {
        PermissionUtils.checkRequestPermissionAll(getActivity(), PermissionUtils.REQUEST_GET_ACCOUNTS,
            true, new PermissionUtils.OnPermissionUtilsListener()
        {
          @Override
          public void onPermissionUtilsResult(int code, String permission)
          {

          }
        });
      }
    }
    else if (v == btnGiftSend)
    {
      // Clearing focus fires the recipient field's focus listener, which binds typed text to
      // mPerson and refreshes the simple-setup state before the checks below.
      etPhoneNumber.clearFocus();
      etGiftSendMoney.clearFocus();
      // Outside the test server, sending needs a mobile data connection; otherwise a dialog offers
      // the network settings.
      if(ServerConfig.isTestServer() || DeviceInfoHelper.is3G(getActivity()))
      {
        if (TextUtils.isEmpty(etPhoneNumber.getText()))
        {
          TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_err_50_05));
          return;
        }
        else if(mTmoneyData.isMyTelNumber(getPhoneNumberNullCheck()))
        {
          // A gift to the user's own number clears the recipient and stops.
          mPerson = null;
          etPhoneNumber.setText("");
          TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_err_50_13));
          return;
        }
        else if (TextUtils.isEmpty(etGiftSendMoney.getText()) || TextUtils.equals("0", etGiftSendMoney.getText()))
        {
          // Reached when the field is empty or holds exactly "0", as setReset and a radio change
          // leave it.
          TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_err_50_06));
          return;
        }
        else
        {
          // Builds the person from the typed text if the focus path did not, and refreshes the
          // simple-setup state. checkUseablePoint stops the send and switches to card mode when
          // points cannot go to this number.
          if (mPerson == null)
          {
            mPerson = new GiftRecentPerson();
            ContactsUtil addrUtil = ContactsUtil.getInstance(getActivity()
                .getApplicationContext());
            mPerson.setDisplayName(addrUtil.getContactName(etPhoneNumber
                .getText().toString()));
            mPerson.setPhoneNumber(etPhoneNumber.getText().toString());
          }
          setPhoneNumberText();
          if (!checkUseablePoint())
          {
            return;
          }

        }

        // validSendAmount writes a corrected amount into the field and returns false when a rule
        // is broken, so the user sees the corrected value and must tap send again.
        if (validSendAmount())
        {
          // The confirmation dialog gets this fragment along with the mode, the shown recipient
          // text, the raw number, the amount text, the sender number and the fee.
          mDialogMessage = new TmoneyDialogGiftSendMessage(mainActivity, this);
          mDialogMessage.setSendGiftInfo(mIsPoint, etPhoneNumber.getText().toString(),
              getPhoneNumberNullCheck(), etGiftSendMoney.getText().toString(), mSenderUserNo, mFee);
          mDialogMessage.show();
        }
      }
      else
      {
        showCheckNetworkFailDialog(mRes.getString(R.string.msg_need_mobile_network));
      }
    }
    else if (v == btnSendUser)
    {
      // A non-null reference means the dialog is already open.
      if(mGiftRecentSelectDialog == null)
      {
        setSelectRecent();
      }
    }
    else if (v == mLoadBtn)
    {
      clickLoad();
    }
    else if (v == mTvAmount100 || v == mTvAmount1000 || v == mTvAmount10000 )
    {
      // Each amount button carries its increment as a tag string, which is parsed here.
      clickAmount(Integer.parseInt((String)v.getTag()));
    }
    else if (v == mTvNoticeTitle)
    {
      clickNoticeTitle(true);
    }
  }

  /**
   * A false isUserClick forces the collapsed state. A user click toggles the list and shows the up
   * arrow when it opens and the down arrow when it closes.
   */
  private void clickNoticeTitle(boolean isUserClick)
  {
    if (!isUserClick)
    {
      mTvNoticeTitle.setText(getString(R.string.str_gift_notice) + "  \u25BC");
      mLinearNoticeList.setVisibility(View.GONE);
    }
    else
    {
      int nVisible = mLinearNoticeList.getVisibility();
      mTvNoticeTitle.setText(getString(R.string.str_gift_notice) + (nVisible == View.VISIBLE ? "  \u25BC" : "  \u25B2"));
      mLinearNoticeList.setVisibility(nVisible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Adds a quick-amount increment to the current value. A total above the balance drops to the
   * balance rounded down to the step, and anything still above the maximum is capped there. With a
   * balance of 5,050, step 100 and 4,000 entered, tapping 10,000 gives 14,000, which becomes 5,050
   * / 100 * 100 = 5,000. Any exception inside is only logged and the field stays as it was.
   */
  private void clickAmount(int nAmount)
  {
    try
    {
      String curAmt = Utils.removeCharExceptNumber(etGiftSendMoney.getText().toString());
      int nCurAmount = Integer.parseInt(TextUtils.isEmpty(curAmt) ? "0" : curAmt) + nAmount;
      //잔액 초과
      if (nCurAmount > mBalance)
      {
        nCurAmount = mBalance / mGiftMinAmount * mGiftMinAmount;
        TEtc.getInstance().ToastShow(getActivity().getApplicationContext(),
            getString(mIsPoint ? R.string.toast_msg_err_50_12_1 : R.string.toast_msg_err_50_12));
      }
      if (nCurAmount > mGiftMaxAmount)
      {
        TEtc.getInstance().ToastShow(getActivity().getApplicationContext(),
            getString(mIsPoint ? R.string.toast_msg_err_50_04_1 : R.string.toast_msg_err_50_04, mGiftMaxAmount + ""));
        nCurAmount = mGiftMaxAmount;
      }

      // The total is written formatted. A positive total also re-evaluates the form step, so the
      // recipient block appears.
      etGiftSendMoney.setText(MoneyHelper.getKor(nCurAmount));
      if (nCurAmount > 0)
      {
        setPhoneNumber();
      }
    }
    catch (Exception e)
    {
      LogHelper.printStackTraceToString(e);
    }

  }

  /**
   * Opens the top-up route for this platform: the Tpay input screen for that partner, the
   * activity's partner dialog, or the postpaid limit restoration screen with request code 1. Any
   * other platform gets a LoadObserve event tagged as coming from gifts. onActivityResult acts
   * only on code 0, so returning from restoration does nothing here.
   */
  private void clickLoad()
  {
    if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY_PARTNER))
    {
      Intent intent = new Intent(mContext, LoadTpayInputActivity.class);
      mainActivity.startNextActivity(intent);
    }
    else if (mTmoneyData.isPartnerShipPlatform())
    {
      mainActivity.showDialogAndGotoPartner();
    }
    else if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF))
    {
      startActivityForResult(new Intent(mContext, LoadPostpaidLimitRestorationActivity.class), 1);
    }
    else
    {
      LoadObserve load = new LoadObserve(mainActivity, mainActivity.getMenuDrawer());
      load.LoadCardStatusObserve.onNext(new String[]{"load_method_from_gift", "", "", "", "", "", "Gift"});
    }
  }

  /**
   * Final amount check before the confirmation dialog; only prepaid platforms and the postpaid
   * registered-card type may send. Each later rule runs only while the earlier ones passed, so at
   * most one rule changes mSendAmt and sets the toast. After the platform check, the field is
   * rewritten with the resulting amount every time, valid or not.
   */
  private boolean validSendAmount()
  {
    boolean isValid = true;

    if (!mTmoneyData.isPrePaidPlatform()
        && !mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF_REGI_CARD))
    {
      TEtc.getInstance().ToastShow(getActivity(),getActivity()
          .getString(R.string.toast_str_refund_list_not_regi_card));
      return false;
    }

    // Seven characters are allowed before the formatted amount is written back; onTouch narrows
    // the limit to six for plain digit entry.
    InputFilter[] inputFilters = new InputFilter[1];
    inputFilters[0] = new InputFilter.LengthFilter(7);
    etGiftSendMoney.setFilters(inputFilters);

    String tempAmt = Utils.removeCharExceptNumber(etGiftSendMoney.getText().toString());
    if (tempAmt != null && tempAmt.length() > 0)
    {
      mSendAmt = Utils.getParseInt(tempAmt);
    }
    else
    {
      mSendAmt = 0;
    }

    String strGiftMinAmt = MoneyHelper.getKor(mGiftMinAmount);
    String toastMsg = null;

    LogHelper.d(TAG, ">>>>> mSendAmt:" + mSendAmt + " mIsPoint:" + mIsPoint);

    //잔액부족
    if (mBalance < mGiftMinAmount)
    {
      // With a balance below the minimum no send is possible, so the amount becomes zero; for
      // example 5 points against a minimum of 10.
      mSendAmt = 0;
      isValid = false;
      toastMsg = mIsPoint ? mRes.getString(R.string.toast_msg_err_50_12_1) : mRes.getString(R.string.toast_msg_err_50_12);
    }
    //선물가능범위 초과(이하)
    if (isValid && mSendAmt > mGiftMaxAmount)
    {
      // An amount above the maximum is capped, so 95,000 becomes 90,000.
      isValid = false;
      mSendAmt = mGiftMaxAmount;
      String amount = MoneyHelper.getKor(mGiftMaxAmount);
      toastMsg = mIsPoint ? mRes.getString(R.string.toast_msg_err_50_04_1, amount) : mRes.getString(R.string.toast_msg_err_50_04, amount);
    }
    //선물가능범위 미달(이상)
    if (isValid && mSendAmt < mModValue)
    {
      // An amount below the step, which equals the minimum, is raised to it.
      isValid = false;
      mSendAmt = mModValue;
      toastMsg = mIsPoint ? mRes.getString(R.string.toast_msg_err_50_03_1, strGiftMinAmt) : mRes.getString(R.string.toast_msg_err_50_03, strGiftMinAmt);
    }
    //잔액초과
    if (isValid && mBalance < mSendAmt)
    {
      isValid = false;
      // When the amount exceeds the balance, the balance rounded down to the step is offered: a
      // balance of 5,050 with step 100 gives 5,000. The first rule already ensured the balance is
      // at least the minimum, which equals the step, so this result is at least one step and the
      // message is set.
      mSendAmt = mBalance / mModValue * mModValue;
      if (mSendAmt > 0)
      {
        toastMsg = mIsPoint
            ? mRes.getString(R.string.toast_msg_err_50_02, MoneyHelper.getKor(mSendAmt) + mRes.getString(R.string.p))
                : mRes.getString(R.string.toast_msg_err_50_02, MoneyHelper.getKor(mSendAmt) + mRes.getString(R.string.won));
      }
    }
    //배수단위 체크
    if (isValid && mSendAmt % mModValue > 0)
    {
      isValid = false;
      // Off-step amounts are rounded down: 1,250 with step 100 becomes 1,200, and 1,255 points
      // with step 10 become 1,250.
      mSendAmt = mSendAmt / mModValue * mModValue;
      toastMsg = mIsPoint
          ? mRes.getString(R.string.toast_gift_info_50_13, "" + mModValue)
              : mRes.getString(R.string.toast_gift_info_50_12, "" + mModValue);
    }

    if (!isValid)
    {
      TEtc.getInstance().ToastShow(getActivity(), toastMsg);
    }
    // Shows the adjusted or accepted amount in formatted form.
    etGiftSendMoney.setText(MoneyHelper.getKor(mSendAmt));

    return isValid;
  }

  /**
   * Requests this member's point balance, passing whether the member has joined the mileage
   * service; the reply arrives in onReceivedPointResult or onReceivedPointError.
   */
  private void requestPoint() {
    PointRequestData pointRequestData = new PointRequestData();
    pointRequestData.setMemberManageNo(MemberData.getInstance(getActivity()).getManageNumber());
    PointInterface pointInterface = new PointInterface(getActivity(), this,
          MemberData.getInstance(getActivity()).isTMileageJoiner());
      pointInterface.requestPointInfo(pointRequestData);
  }

  /**
   * Returns the recipient number. When no person is bound, mPerson is first created from the raw
   * field text with no display name, so callers leave mPerson set.
   */
  private String getPhoneNumberNullCheck() {
    if (mPerson == null)
    {
      mPerson = new GiftRecentPerson();
      mPerson.setPhoneNumber(etPhoneNumber.getText().toString());
    }
    LogHelper.d(TAG, "strPhoneNumber : " + mPerson.getPhoneNumber());
    return mPerson.getPhoneNumber();
  }

  /**
   * Reads mSendAmt for the success toast before setReset zeroes it, then clears the form.
   */
  private void showCompletePopup()
  {
    if (mIsPoint)
    {
      TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_50_08, MoneyHelper.getKor(mSendAmt)));
    }
    else
    {
      TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_50_06, MoneyHelper.getKor(mSendAmt)));
    }
    setReset();
  }

  /**
   * Stores the recipient in the recent list. Typed text becomes a person only when none is bound
   * and the text is longer than nine characters: ten characters qualify and nine do not. With
   * neither, nothing is saved.
   */
  private void saveContactToRecentList() {
    //신규 Contacts 추가
    if (mPerson == null && etPhoneNumber.getText().toString() != null && (9 < etPhoneNumber.getText().toString().length()))
    {
      mPerson = new GiftRecentPerson();
      ContactsUtil addrUtil = ContactsUtil.getInstance(getActivity().getApplicationContext());
      mPerson.setDisplayName(addrUtil.getContactName(etPhoneNumber.getText().toString()));
      mPerson.setPhoneNumber(etPhoneNumber.getText().toString());
    }
    if (mPerson != null)
    {
      mTmoneyData.setGiftRecent(mPerson);
    }
  }

  /**
   * Handles a card send result carried in a Bundle: "what" is the command, "obj" the message and
   * "balance" the new balance. The balance becomes 0 when that key is absent, since Bundle.getInt
   * defaults to 0. Success follows sendHandler's path and also flags and starts the in-app review.
   */
  private void completeTmoney(Message msg) {
    Bundle data = (Bundle)msg.obj;
    String command = data.getString("what");
    String message = data.getString("obj");
    mBalance = data.getInt("balance");
    mTvBalance.setText(MoneyHelper.getKor(mBalance));
    LogHelper.d(TAG,"completeTmoney balance = " + mBalance);
    if ("0".equals(command))
    {
      mainActivity.setButtonClick(false);
      saveContactToRecentList();
      TempData.getInstance(mContext).setIsInAppReview(true);
      TEtc.getInstance().startInAppReview(getMainActivity());
      if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY, CodeConstants.EMBL_SVC_TYP_CD.PREPAID))
      {
        checkSimplSetupStatus();
      }
      else
      {
        showCompletePopup();
      }
    }
    else
    {
        showSendFailDialog(message);
    }
  }

  /**
   * Point send result. A "balance" of -1 leaves the shown balance as it is, and any other value
   * replaces it, including the 0 that a missing key yields. The recipient is then saved and the
   * success toast shown without any command check.
   */
  private void completePoint(Message msg) {
    Bundle data = (Bundle)msg.obj;
    int what = data.getInt("balance");
    if (what != -1)
    {
      mBalance = what;
      mTvBalance.setText(MoneyHelper.getKor(mBalance));
    }
    saveContactToRecentList();
    showCompletePopup();
  }

  /**
   * Send results from outside the fragment enter here. The confirmation dialog and keyboards close
   * first, then pointGift routes to the point or card handler.
   */
  public void complete(boolean pointGift, Message msg)
  {
    tmoneyDialogGiftSendMessageFinish();
    if (pointGift)
    {
      completePoint(msg);
    }
    else
    {
      completeTmoney(msg);
    }
  }


  /**
   * When the recent dialog closes, the person chosen there becomes the recipient, which is then
   * shown and checked for simple setup and point use. The reference is cleared so the button can
   * open a new dialog.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    if (dialog == mGiftRecentSelectDialog) {
      deSelectFavorite();
      mPerson = mGiftRecentSelectDialog.getFavoritePersonInfo();
      setPhoneNumberText();
      checkUseablePoint();
      mGiftRecentSelectDialog = null;
    }
  }

  private void deSelectFavorite() {
    mPerson = null;
  }

  /**
   * A canceled recent dialog is only forgotten, and the current recipient stays as it is.
   */
  @Override
  public void onCancel(DialogInterface dialog)
  {
    if (dialog == mGiftRecentSelectDialog)
    {
      mGiftRecentSelectDialog = null;
    }
  }


  /**
   * Two-button dialog: close dismisses it, and the data button dismisses it and opens the device's
   * mobile network settings. Back and outside touches cannot cancel it, so one of the buttons must
   * be used.
   */
  private void showCheckNetworkFailDialog(String message) {
    View.OnClickListener closeOkListener = new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
      }
    };

    View.OnClickListener dataOnclick = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
        DeviceActivityHelper.startWireless3GSettings(getActivity());
      }
    };

    mTmoneyDialog = new TmoneyDialog(getActivity(), message, closeOkListener,
        dataOnclick, mRes.getString(R.string.btn_close),
        mRes.getString(R.string.btn_data));

    mTmoneyDialog.setCanceledOnTouchOutside(false);
    mTmoneyDialog.setCancelable(false);
    mTmoneyDialog.show();
  }
  /***
   * 포인트 잔액 사용가능여부 확인.
   */
  private boolean checkUseablePoint() {
    // Point mode needs a simple-setup link with the recipient. Without one, the card radio is
    // checked, which through onCheckedChanged reloads the card balance and limits, and a toast
    // explains why. The false result tells onClick to stop the send, while card mode always
    // passes.
    if (mIsPoint && !mIsSimpleSetup)
    {
      LogHelper.d(TAG, "mIsPoint && !mIsSimpleSetup" );
      radioBtnTmoney.setChecked(true);
      TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_err_50_11));
      return false ;
    }
    return true ;
  }

  // 받는 번호의 심플세팅 상태가 1030 또는 1050인지 확인한다.
  private boolean checkSimpleSetup() {
    // Every call starts hidden and unset, so a recipient that no longer matches also loses point
    // access.
    llPointView.setVisibility(View.GONE);
    mIsSimpleSetup = false;
    SimpleSetupData sData = SimpleSetupData.getInstance(getActivity().getApplicationContext());
    LogHelper.d(TAG, "::checkSimpleSetup = "+ sData.getMyStatus());
    // The list searched depends on the user's own status in SimpleSetupData. With isMyStatusKing,
    // the recipient number normalized by getLine1NumberLocaleRemove is compared to each entry's
    // receiving number. With isMyStatusPrince, the raw number is compared to each entry's sending
    // number. Only statuses 1030 and 1050 count, and the first match shows the point view, is
    // stored and ends the search. mPerson must be set.
    if(sData.isMyStatusKing())
    {
      ArrayList<SimpleSetupInfoResultData> kingList = sData.getSimpleSetupListForKing();
      if(kingList != null)
      {
        LogHelper.d(TAG, "::checkSimpleSetup::isMyStatusKing = "+ kingList);
        for (SimpleSetupInfoResultData iData : kingList)
        {
          if (TextUtils.equals(DeviceInfoHelper.getLine1NumberLocaleRemove(mPerson.getPhoneNumber()) , iData.getReceiveMemberTelNo()) &&
              (TextUtils.equals(iData.getSimpleSetupStatusCode(), "1030") || TextUtils.equals(iData.getSimpleSetupStatusCode(), "1050")))
          {
            llPointView.setVisibility(View.VISIBLE);
            mSimpleSetupInfoResultData = iData;
            mIsSimpleSetup = true;
            return mIsSimpleSetup;
          }
        }
      }
    }
    else if(sData.isMyStatusPrince())
    {
      ArrayList<SimpleSetupInfoResultData> princeList = sData.getSimpleSetupListForPrince();
      if(princeList != null)
      {
        LogHelper.d(TAG, "::checkSimpleSetup::isMyStatusPrince = "+ princeList);
        for(SimpleSetupInfoResultData iData : princeList)
        {
          if(TextUtils.equals(mPerson.getPhoneNumber(),iData.getSendMemberTelNo())
              && (TextUtils.equals(iData.getSimpleSetupStatusCode(), "1030") || TextUtils.equals(iData.getSimpleSetupStatusCode(), "1050") ))
          {
            llPointView.setVisibility(View.VISIBLE);
            mSimpleSetupInfoResultData = iData;
            mIsSimpleSetup = true;
            return mIsSimpleSetup;
          }
        }
      }
    }
    return mIsSimpleSetup;
  }

  /**
   * After a card send on the prepaid partner platform, asks the server for the recipient's
   * simple-setup status. The progress dialog stays up until onReceivedSimpleSetupInfoResult or
   * onReceivedSimpleSetupInfoError closes it.
   */
  public void checkSimplSetupStatus()
  {
    SimpleSetupInfoRequestData infoRequestData = new SimpleSetupInfoRequestData();

    LogHelper.d(TAG, "TESendFragment strPhoneNumber = " + getPhoneNumberNullCheck());
    infoRequestData.setMemberTelNo(getPhoneNumberNullCheck());
    new SimpleSetupInfoInterface(getActivity(), this).requestOthersStatus(infoRequestData);
    if(mTmoneyProgress != null)
    {
      mTmoneyProgress.show();
    }
  }
  /**
   * Explains simple setup with two choices, and both dismiss the dialog and reset the form. The
   * setup choice first opens GiftSimpleSetupRegistActivity for the recipient.
   */
  private void showSimpleSetupDescripDialog()
  {
    View.OnClickListener nextClick = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        mTmoneySimpleSetup.dismiss();
        setReset();
      }
    };
    View.OnClickListener simpleSetupOkClick = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        mTmoneySimpleSetup.dismiss();
        Intent intent = new Intent();
        intent.setClass(getActivity(), GiftSimpleSetupRegistActivity.class);
        intent.putExtra("GiftSimpleSetupFrom",GiftSimpleSetupRegistActivity.SIMPLE_SETUP_SEND); // 선물하기에서
        // getPhoneNumberNullCheck runs here, before the setReset below, while mPerson still holds
        // the recipient.
        intent.putExtra("GiftTelNoforSimpleSetup", getPhoneNumberNullCheck());
        startActivityForResult(intent, 0);
        getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        setReset();
      }
    };

    String message = mRes.getString(R.string.msg_info_50_02);

    mTmoneySimpleSetup = new TmoneyDialog(getActivity(), message,
        nextClick, simpleSetupOkClick,
        mRes.getString(R.string.btn_simple_next), mRes.getString(R.string.btn_simple_setup));
    mTmoneySimpleSetup.setCanceledOnTouchOutside(false);
    mTmoneySimpleSetup.setCancelable(false);
    mTmoneySimpleSetup.show();
  }
  /**
   * Invites the sender to link with the recipient, naming them by display name or else by number,
   * together with the sent amount. It has to run before any reset because it reads mPerson and
   * mSendAmt. Close resets the form, and the detail button replaces it with the explanation dialog
   * in mTmoneySimpleSetup.
   */
  private void showSimpleSetupInviteDialog()
  {
    View.OnClickListener closeClick = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        mTmoneySimpleSetup.dismiss();
        setReset();
      }
    };

    View.OnClickListener detailClick = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        mTmoneySimpleSetup.dismiss();
        showSimpleSetupDescripDialog();
      }
    };


    String message = mRes.getString(R.string.msg_info_50_05,
        (mPerson.getDisplayName() == null ? mPerson.getPhoneNumber()
            : mPerson.getDisplayName()), MoneyHelper.getKor(mSendAmt));
    mTmoneySimpleSetup = new TmoneyDialog(getActivity(), message,
        closeClick, detailClick,
        mRes.getString(R.string.btn_close), mRes.getString(R.string.finish_ad_detail));
    mTmoneySimpleSetup.setCanceledOnTouchOutside(false);
    mTmoneySimpleSetup.setCancelable(false);
    mTmoneySimpleSetup.show();
  }
  /**
   * Acts only on the A000121 command. When the user's own status is 20 the success toast shows;
   * otherwise a recipient status of 30 brings the invitation and anything else the toast. The
   * buttons are released for every reply.
   */
  @Override
  public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult data)
  {
    if(mTmoneyProgress != null)
    {
      mTmoneyProgress.dismiss();
    }
    if(TextUtils.equals(data.getCommand(), "A000121"))
    {
      String strRecvCode = data.getResultData().getSendRecvStatusCode();
      String recvMyCode = SimpleSetupData.getInstance(getActivity()).getMyStatus();
      LogHelper.d(TAG, "TESendFragment recvMyCode  :  "+recvMyCode+" strRecvCode : " + strRecvCode);
      if(TextUtils.equals(recvMyCode, "20"))
      {
        showCompletePopup();
      }
      else if(TextUtils.equals(strRecvCode, "30"))
      {
        //심플세팅 유도
        showSimpleSetupInviteDialog();
      }
      else
      {
        showCompletePopup();
      }
      saveContactToRecentList();
    }
    mainActivity.setButtonClick(false);
  }

  /**
   * A failed status query still counts the gift as sent: the success toast shows and the buttons
   * are released.
   */
  @Override
  public void onReceivedSimpleSetupInfoError(String errCode, String errMessage,
      String command)
  {
    if(mTmoneyProgress != null)
    {
      mTmoneyProgress.dismiss();
    }
    showCompletePopup();
    mainActivity.setButtonClick(false);
  }

  ///////////////////////////////////////////////////////////////////
  ///////////			Gift Point		////////////////////////////
  ///////////////////////////////////////////////////////////////////

  @Override
  public void onReceivedPointError(String errCode, String errMessage,
      String command) {
    // Closes the progress dialog and reacts by command. I310000 shows a zero balance, and P400010
    // shows the error and asks for the balance again; other commands only release the buttons.
    if(mTmoneyProgress != null)
    {
      mTmoneyProgress.dismiss();
    }
    LogHelper.d(TAG, "onReceivedPointError balance = " + mBalance);
    if(TextUtils.equals(command, "I310000"))
    {
      mBalance = 0;
      mTvBalance.setText(MoneyHelper.getKor(mBalance));
    }
    else if(TextUtils.equals(command, "P400010"))
    {
      showSendFailDialog(errMessage);
      requestPoint();
    }
    mainActivity.setButtonClick(false);
  }

  /**
   * I310000 replaces the balance only on result code 0000 but repaints it either way, so a failed
   * lookup after a radio change shows the zero set there. P400010 with 0000 saves the recipient,
   * shows the success toast and reloads the point balance; any other code shows the server
   * message.
   */
  @Override
  public void onReceivedPointResult(PointResult data)
  {
    if(mTmoneyProgress != null)
    {
      mTmoneyProgress.dismiss();
    }
    String command = data.getCommand();
    if(TextUtils.equals(command, "I310000"))
    {
      if(TextUtils.equals(data.getResultCode(), "0000"))
      {
        String balance = data.getResultData().getPtuPoint();
        mBalance = MoneyHelper.getPointInt(balance);
      }
      LogHelper.d(TAG, "onReceivedPointResult balance = " + mBalance);
      mTvBalance.setText(MoneyHelper.getKor(mBalance));
    }
    else if(TextUtils.equals(command, "P400010"))
    {
      if(TextUtils.equals(data.getResultCode(), "0000"))
      {
        saveContactToRecentList();
        showCompletePopup();
        requestPoint();
      }
      else
      {
        showSendFailDialog(data.getResultMessage());
      }
    }
    mainActivity.setButtonClick(false);
  }


  /**
   * Does nothing once the activity is gone or finishing, since a dialog needs a live activity. A
   * null message falls back to the generic send error text, and outside touches do not close it.
   */
  private void showSendFailDialog(String msg)
  {
    if(getActivity() == null || getActivity().isFinishing())
    {
      return;
    }

    View.OnClickListener closeOkListener = new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        mTmoneyDialog.dismiss();
      }
    };


    if(msg != null)
    {
      mTmoneyDialog = new TmoneyDialog(getActivity(), msg, closeOkListener, mRes.getString(R.string.btn_check));
    }
    else
    {
      mTmoneyDialog = new TmoneyDialog(getActivity(), mRes.getString(R.string.msg_err_50_01),closeOkListener, mRes.getString(R.string.btn_check));
    }
    mTmoneyDialog.setCanceledOnTouchOutside(false);
    mTmoneyDialog.show();
  }
  /**
   * Closes the confirmation dialog once and drops its reference; later calls only hide the
   * keyboards of both fields.
   */
  public void tmoneyDialogGiftSendMessageFinish() {
    if (mDialogMessage != null)
    {
      mDialogMessage.hideKeyboard();
      mDialogMessage.dismiss();
      mDialogMessage = null;
    }
    KeyboardHelper.hideKeyboard(mainActivity, etGiftSendMoney);
    KeyboardHelper.hideKeyboard(mainActivity, etPhoneNumber);
  }
  /**
   * Requires mPerson. Shows the contact text that ContactsUtil builds for the number, or leaves
   * the field unchanged when none is found, then reruns checkSimpleSetup for this recipient.
   * Changing the text also fires mPhoneNumberWatcher, which updates the form step.
   */
  private void setPhoneNumberText()
  {
    ContactsUtil addrUtil = ContactsUtil.getInstance(getActivity());
    String displayName = addrUtil.getContactNameWithNumber(mPerson.getPhoneNumber());
    if (displayName != null)
    {
      etPhoneNumber.setText(displayName);
    }
    checkSimpleSetup();
  }
  /**
   * A press on the recipient field while a person is bound swaps the display back to the raw
   * number, moves the cursor to the end and unbinds mPerson. Further typing is then plain text,
   * bound again when focus leaves. Any touch on the amount field limits it to six characters and
   * replaces formatted text with the plain digits of mSendAmt. Returning false keeps normal touch
   * handling.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if(v.getId() == R.id.etPhoneNumber)
    {
      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
        {
          if (mPerson != null)
          {
            if (!TextUtils.isEmpty(mPerson.getPhoneNumber()))
            {
              etPhoneNumber.setText(mPerson.getPhoneNumber());
            }
            etPhoneNumber.setSelection(etPhoneNumber.getText().length());
            etPhoneNumber.requestFocus();
            deSelectFavorite();
          }
        }
      }
    }
    else if(v.getId() == R.id.etGiftSendMoney)
    {
      InputFilter[] inputFiltersGift = new InputFilter[1];
      inputFiltersGift[0] = new InputFilter.LengthFilter(6);
      etGiftSendMoney.setFilters(inputFiltersGift);
      if(mSendAmt > 0)
      {
        etGiftSendMoney.setText(String.valueOf(mSendAmt));
        etGiftSendMoney.setSelection(etGiftSendMoney.getText().length());
      }
    }
    return false;
  }
  /**
   * Stores the balance after the send and posts success ("0") to sendHandler, which does the UI
   * work on its looper.
   */
  @Override
  public void onTmoneyGiftSendSuccess(String cardNum, String authNum,
      int beforeBal, int afterBal)
  {
    LogHelper.d(TAG,"onTmoneyGiftSendSuccess "+" BeforeBalance = "+beforeBal + ", AfterBalance = " + afterBal);
    mBalance = afterBal;
    Message msg = Message.obtain();
    Bundle result = new Bundle();
    result.putString("what", "0");
    msg.obj = result;
    sendHandler.sendMessage(msg);
  }

  /**
   * Posts the failure code as the command; an empty message is replaced with the text
   * TmoneyServiceMsg gives for that code. The buttons are released here, and sendHandler shows the
   * dialog.
   */
  @Override
  public void onTmoneyGiftSendFail(String failCode, String errorMessage)
  {
    LogHelper.d(TAG,"onTmoneyGiftSendFail code = " + failCode);
    Message msg = Message.obtain();
    Bundle result = new Bundle();
    result.putString("what", failCode);
    result.putString("obj", errorMessage);
    if (TextUtils.isEmpty(errorMessage))
    {
      String errMass = TmoneyServiceMsg.getMsg(getActivity(), failCode);
      result.putString("obj", errMass);
    }
    msg.obj = result;
    sendHandler.sendMessage(msg);
    mainActivity.setButtonClick(false);
  }

  /**
   * The parameter shadows the field, hence this.mBalance. Posting "0" makes infoHandler close the
   * progress dialog and repaint the balance.
   */
  @Override
  public void onTmoneyInfoSuccess(String cardNum, String authNum, int mBalance)
  {
    this.mBalance = mBalance;
    LogHelper.d(TAG, "onTmoneyInfoSuccess");
    Message msg = Message.obtain();
    Bundle data = new Bundle();
    data.putString("what", "0");
    msg.obj = data;
    infoHandler.sendMessage(msg);
    mainActivity.setButtonClick(false);
  }

  /**
   * Releases the buttons and posts the failure. infoHandler only closes the progress dialog for
   * it, so the balance text stays as setTextViewSetting left it.
   */
  @Override
  public void onTmoneyInfoFail(String failCode, String errorMessage)
  {
    LogHelper.d(TAG, "setButtonClick onCreate  = 5555");
    mainActivity.setButtonClick(false);
    Message msg = Message.obtain();
    Bundle data = new Bundle();
    data.putString("what", failCode);
    data.putString("obj", errorMessage);
    if (TextUtils.isEmpty(errorMessage))
    {
      String errMass = TmoneyServiceMsg.getMsg(getActivity(), failCode);
      data.putString("obj", errMass);
    }
    msg.obj = data;
    infoHandler.sendMessage(msg);
  }
}
