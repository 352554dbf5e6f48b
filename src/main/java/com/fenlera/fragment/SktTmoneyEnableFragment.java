/*
 * Drives a transit-card activation screen through the Transportation service API.
 * onActivityCreated shows a progress dialog and calls initialize. Its connection callback then
 * asks whether the card is issued. An "INSTALLED" answer reveals the enable panel and loads a
 * how-to image, and the enable button sends the enable request. A successful enable triggers a
 * card info lookup whose outcome is posted through tmoneyInfoHandler to the hosting activity's
 * OnTmoneyEnableListener. Other issue states go to that listener as "not enabled". Error results
 * and nonzero disconnects go through onTmoneyEnabledError, where code -85 instead opens
 * SEIOInstallActivity in update mode and closes this activity and MainActivity.
 */
package com.fenlera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.std.Transportation;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.MessageConstants;
import com.fenlera.content.instance.MessageManager;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.listener.OnTmoneyEnableListener;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.telecom.skt.SEIOInstallActivity;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.usim.utility.UsimUtility;

/**
 * 교통카드 활성화 화면 (SKT)
 */
public class SktTmoneyEnableFragment extends Fragment implements View.OnClickListener {
  final private String TAG = SktTmoneyEnableFragment.class.getSimpleName();
  private TmoneyProgressDialog mTmoneyProgressDialog;
  private ViewGroup vgEnable;
  private ImageView ivEnable;
  private Context mContext;
  private ServerConfig mServerConfig;

  // SKT API 변수
  private Transportation mTransportation; // 교통패스 서비스 API
  /**
   * Set to true on cancel, detach or destroy; each of those paths checks it first, so it flips at
   * most once.
   */
  private boolean mTransportationFinalize = false; // 교통패스 서비스 API Finalized 여부
  /**
   * Label of the latest request, built by LogHelperAndSetCardReqCtt as TAG_HEADER +
   * "Transportation." + the method name, such as "Transportation.initialize()"; the app-log
   * helpers attach it so each logged error names the call it follows.
   */
  private String cardReqCtt;  // 요청 메세지 추가 정보

  private UsimUtility mUsimUtility;
  private Resources mRes = null;

  private TmoneyGlideLoader m_tImgLoader = null;

  private final String TAG_HEADER = "[USIM_Enable::SKT] ";     // 구분을 위한 헤더
  private final String TAG_CLASS = Transportation.class.getSimpleName() + ".";       // 요청 메세지 구분을 위한 클래스명

  /**
   * A method, not the LogHelper class, so LogHelper.e inside it still resolves to the class; it
   * only prefixes TAG_HEADER.
   */
  private void LogHelper(String msg) {
    LogHelper.e(TAG, TAG_HEADER + msg);
  }
  /**
   * Sends the text as an ETC error along with cardReqCtt, so the request label should already be
   * set by the call being logged.
   */
  private void LogHelperAndSendAppLog(String response) {
    LogHelper.error(mContext, TAG, cardReqCtt, response, CodeConstants.E_SAVEAPPLOG.ETC);
  }

  private void LogHelperAndSendExcep(Exception e) {
    LogHelper.exception(mContext, TAG, cardReqCtt, e.getMessage(), CodeConstants.E_SAVEAPPLOG.ETC);
  }

  private void LogHelperAndSetCardReqCtt(String str) {
    cardReqCtt = TAG_HEADER + TAG_CLASS + str;
    LogHelper.e(TAG, cardReqCtt);
  }

  /**
   * Needs m_tImgLoader from onCreate and ivEnable from onCreateView.
   */
  private void getImage() {
    // 사용방법 이미지 로드
    m_tImgLoader.loadImageIntoView(getContext(), mServerConfig.getTmoneyEnableUrl(), ivEnable);
  }

  /**
   * 교통카드 활성화 API 인스턴스 생성 콜백함수
   */
  private SEManagerConnection mTransportationSEManagerConnection = new SEManagerConnection() {

    // initialize has bound the service, so the issue-state check can go out; the loading dialog
    // stays up until its result arrives in onResultAPI.
    @Override
    public void onServiceConnected(String cpname) {
      LogHelper(">>>>> onServiceConnected");

      // 2단계. 교통카드 활성화 여부 상태 체크
      requestIsTransIssued();
    }

    @Override
    public void onServiceDisconnected(String cpname, int errorCode) {

      // The dialog is dismissed on every disconnect, before the code is checked, so it does not
      // stay on screen.
      if (mTmoneyProgressDialog != null) {
        mTmoneyProgressDialog.dismiss();
      }

      // Code 0 is treated as a normal disconnect and ends here without a report to the listener.
      if (errorCode == 0)
        return;

      try {
        // Any other code is logged with the component name and reported with the generic service
        // error text; an exception here is only logged.
        String response = "onServiceDisconnected compId[" + cpname + "], state[" + errorCode + "]";

        LogHelperAndSendAppLog(response);
        onTmoneyEnabledError(errorCode, mRes.getString(R.string.msg_err_usim_seio));
      } catch (Exception e) {
        LogHelper(e.getMessage());
      }
    }

    @Override
    public void onResultAPI(SEMResultData resultData) {
      // Each field is read in its own try, so one failing getter leaves the others intact.
      // Defaults are type null, data "", code -1 and message "". For example, a null resultCode
      // makes every SUCCESS check false, so the error branch reports code -1.
      APITypeCode type = null;
      String data = "";
      APIResultCode resultCode = null;

      // 결과 데이터 처리
      try {
        type = resultData.getType();
      } catch (Exception e) {
      }

      try {
        resultCode = resultData.getResultCode();
      } catch (Exception e) {
      }

      try {
        // A non-String payload throws ClassCastException, which is caught, so data stays "".
        data = (String) resultData.getData();
      } catch (Exception e) {
      }

      int code = -1;
      try {
        code = resultCode.getCode();
      } catch (Exception e) {
      }

      String message = "";
      try {
        message = resultCode.getMessage();
      } catch (Exception e) {
      }

      String response = "onResultAPI SEMResultData getType[" + type + "], getData[" + data + "], getResultCode["
          + resultCode + "], getCode[" + code + "], getMessage[" + message + "]";

      LogHelper(response);

      // Transportation - 교통카드 발급 여부 확인
      if (APITypeCode.STD_TRP_REQUEST_IS_TRANS_ISSUED.equals(type)) {
        // Issue-state result: closes the dialog opened by initializeTransportation before
        // deciding.
        if (mTmoneyProgressDialog != null) {
          mTmoneyProgressDialog.dismiss();
        }

        if (APIResultCode.SUCCESS.equals(resultCode)) {

          // Only "INSTALLED" keeps the user on this screen; "NONE", "DELETED" and any other value
          // all reach the listener as onTmoneyEnabledSuccess(false).
          if ("NONE".equals(data)) {
            onTmoneyEnabledSuccess(false); // 실패를 전송
          }
          else if ("DELETED".equals(data)) {
            onTmoneyEnabledSuccess(false); // 실패를 전송
          }
          else if ("INSTALLED".equals(data)) {
            // Reveals the panel whose btn_enable starts requestTransportationEnable.
            vgEnable.setVisibility(View.VISIBLE);
            getImage();  // 교통카드 사용방법 이미지 받기
          }
          else {
            onTmoneyEnabledSuccess(false); // 실패를 전송
          }
          // 교통카드 활성화 상태 체크 에러
        } else {
          // Appends "[code] message" when the API gave a message, e.g. code 5 with "busy" adds
          // "\n\n[5] busy".
          String errorMessage = mRes.getString(R.string.msg_err_tmoney_info);
          if (!TextUtils.isEmpty(message)) {
            errorMessage += "\n\n[" + code + "] " + message;
          }

          // Messages containing "934" are still reported to the listener but are not sent to the
          // app log.
          if (!message.contains("934")) {
            LogHelperAndSendAppLog(response);
          }
          onTmoneyEnabledError(code, errorMessage);
        }

        // Transportation - 교통카드 활성화
      } else if (APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_ENABLE.equals(type)) {
        // Enable result: closes the dialog shown by requestTransportationEnable.
        if (mTmoneyProgressDialog != null) {
          mTmoneyProgressDialog.dismiss();
        }

        // 교통카드 활성화 성공
        if (APIResultCode.SUCCESS.equals(resultCode)) {
          // Success is not reported directly; onTmoneyEnabledSuccess(true) first runs the card
          // info lookup.
          onTmoneyEnabledSuccess(true);
          // 교통카드 활성화 에러
        } else {
          String errorMessage = mRes.getString(R.string.msg_err_tmoney_enable);
          if (!TextUtils.isEmpty(message)) {
            errorMessage += "\n\n[" + code + "] " + message;
          }
          // Unlike the issue check, every enable failure goes to the app log.
          LogHelperAndSendAppLog(response);
          onTmoneyEnabledError(code, errorMessage);
        }
      }
    }

    @Override
    public void onDispatchAPI(SEMDispatchData data) {
    }
  };

  public SktTmoneyEnableFragment() {
    // Required empty public constructor
  }

  /**
   * @return A new instance of fragment SktTmoneyEnableFragment.
   */
  public static SktTmoneyEnableFragment newInstance() {
    // Takes no arguments; all state is built in the lifecycle callbacks.
    return new SktTmoneyEnableFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    // mContext is the application context; it feeds the singletons, logging and MessageManager.
    mContext = getActivity().getApplicationContext();
    mRes = getActivity().getResources(); // 문자열 리소스 사용을 위한

    mUsimUtility = UsimUtility.getInstance(mContext);
    m_tImgLoader = new TmoneyGlideLoader();
    mServerConfig = ServerConfig.getInstance(mContext);
    // Used by tmoneyInfo's failure path to build the user message.
    mMessageManager = new MessageManager(mContext);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so the container's layout params are not applied.
    View v = inflater.inflate(R.layout.intro_tmoney_enable_fragment, null);

    vgEnable = v.findViewById(R.id.vg_enable);
    ivEnable = v.findViewById(R.id.iv_enable);

    v.findViewById(R.id.btn_cancel).setOnClickListener(this);
    v.findViewById(R.id.btn_enable).setOnClickListener(this);

    AppManager.getInstance(getActivity()).setFont((ViewGroup) v);

    return v;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // 로딩바 설정
    mTmoneyProgressDialog = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.indicator_loading));
    mTmoneyProgressDialog.setCancelable(false);
    mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

    // SKT 초기화
    initializeTransportation();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement OnTmoneyEnableListener, otherwise attach fails with
    // ClassCastException; a context that is not an Activity also fails at this cast.
    Activity activity = (Activity) context;
    if (!(activity instanceof OnTmoneyEnableListener)) {
      throw new ClassCastException(activity.toString() + " must implemenet SktTmoneyEnableFragment.mOnTmoneyEnableListener");
    }
    mOnTmoneyEnableListener = (OnTmoneyEnableListener) activity;
  }

  @Override
  public void onClick(View v) {
    // When isClickOneTime returns false, the tap is ignored.
    if (!KeyboardHelper.isClickOneTime()) {
      return;
    }

    if (v.getId() == R.id.btn_cancel) {
      // 교통카드 API 사용을 중지 한다.
      if (mTransportation != null && !mTransportationFinalize) {
        mTransportationFinalize = true;
      }

      // 현재 activity 종료
      getActivity().finish();

      // 메인액티비티가 살아 있으면 종료 한다.
      if (MainActivity.MainContext != null) {
        ((MainActivity) MainActivity.MainContext).finish();
      }
    } else if (v.getId() == R.id.btn_enable) {
      // Relies on mTransportation created by initializeTransportation.
      requestTransportationEnable();
    }
  }

  @Override
  public void onDetach() {
    LogHelper("onDetach()");
    super.onDetach();

    // 교통카드 API 사용을 중지 한다.
    if (mTransportation != null && !mTransportationFinalize) {
      mTransportationFinalize = true;
    }

    // Once cleared, late API results and handler messages skip reporting, because every report
    // path checks for null.
    if (mOnTmoneyEnableListener != null) {
      mOnTmoneyEnableListener = null;
    }
  }

  @Override
  public void onDestroy() {
    LogHelper("onDestroy()");
    super.onDestroy();

    // 교통카드 API 사용을 중지 한다.
    if (mTransportation != null && !mTransportationFinalize) {
      mTransportationFinalize = true;
    }

    // Releases the loader created in onCreate.
    if (m_tImgLoader != null) {
      m_tImgLoader.finish();
      m_tImgLoader = null;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private OnTmoneyEnableListener mOnTmoneyEnableListener;

  private MessageManager mMessageManager;

  /**
   * 교통카드 활성화 초기화 SKT API 호출
   */
  private void initializeTransportation() {
    // The result arrives asynchronously in onServiceConnected, or in onServiceDisconnected with an
    // error code.
    if (mTmoneyProgressDialog != null) {
      mTmoneyProgressDialog.show();
    }
    // 1. SKT 교통카드 API Instance 생성
    mTransportation = Transportation.getInstance(getActivity().getApplicationContext());

    // 2. 교통카드 서비스 초기화
    LogHelperAndSetCardReqCtt("initialize()");
    mTransportation.initialize(mUsimUtility.getSkStId(), mTransportationSEManagerConnection);
  }

  /**
   * 교통카드 활성화 상태 체크 SKT API 호출
   */
  private void requestIsTransIssued() {
    // 교통카드 발급 여부 체크
    LogHelperAndSetCardReqCtt("requestIsTransIssued()");
    // Answered in onResultAPI with type STD_TRP_REQUEST_IS_TRANS_ISSUED.
    mTransportation.requestIsTransIssued("D4100000030001");
  }

  /**
   * 교통카드 활성화 SKT API 호출
   */
  private void requestTransportationEnable() {
    if (mTmoneyProgressDialog != null) {
      mTmoneyProgressDialog.show();
      // setText after show swaps the loading text for the enable text.
      mTmoneyProgressDialog.setText(mRes.getString(R.string.indicator_tmoney_enable));
    }

    // 교통카드 활성화 호출
    LogHelperAndSetCardReqCtt("requestTransportationEnable()");
    // Answered in onResultAPI with type STD_TRP_REQUEST_TRANSPORTATION_ENABLE.
    mTransportation.requestTransportationEnable(1);
  }

  /**
   * Both callbacks pack the outcome into a Bundle, with "what" set to "0" on success or to the
   * failure code, plus "msg" on failure. They post it through tmoneyInfoHandler, so the listener
   * is called from handleMessage.
   */
  private void tmoneyInfo() {
    Tmoney tmoneyInfo = new Tmoney(mContext);
    tmoneyInfo.info(new OnTmoneyInfoListener() {

      @Override
      public void onTmoneyInfoFail(String code, String errMessage) {
        LogHelper(">>>>> onTmoneyInfoFail code[" + code + "], msg[" + errMessage + "]");
        Message msg = Message.obtain();
        Bundle b = new Bundle();
        b.putString("what", code);
        // Starts from MessageManager's text and is replaced by the TmoneyServiceMsg default when
        // the server message is empty.
        b.putString("msg", mMessageManager.getUsimServiceMessage(code, errMessage));

        // 서버로 부터 메시지 정보가 없는 경우 TMONEY에서 정의된 기본 메시지 사용
        if (TextUtils.isEmpty(errMessage)) {
          b.putString("msg", TmoneyServiceMsg.getMsg(mContext, code));
        }

        msg.obj = b;
        tmoneyInfoHandler.sendMessage(msg);
      }

      @Override
      public void onTmoneyInfoSuccess(String cardNo, String type, int money) {
        Message msg = Message.obtain();
        Bundle b = new Bundle();
        // Only the success marker is sent; card number, type and balance are not forwarded.
        b.putString("what", "0");
        msg.obj = b;
        tmoneyInfoHandler.sendMessage(msg);
      }
    });
  }

  /**
   * Handler
   */
  Handler tmoneyInfoHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Returns early once onDetach has cleared the listener. A "what" of "0" reports success
      // true, and any other value reports an error.
      Bundle b = (Bundle) msg.obj;

      String what = b.getString("what");
      String message = b.getString("msg");
      if (mOnTmoneyEnableListener == null) {
        return;
      }
      if (TextUtils.equals(what, "0")) {
        mOnTmoneyEnableListener.onTmoneyEnabledSuccess(true);

      } else {
        // Error -99 goes straight to the listener, bypassing onTmoneyEnabledError and its -85
        // handling and message mapping.
        mOnTmoneyEnableListener.onTmoneyEnabledError(-99, message);
      }
    }
  };

  /**
   * 유심 교통카드 활성화 성공시 콜백 함수
   *
   * @param flag : [true]교통카드 설치 성공 [false]교통카드 설치 실패
   */
  private void onTmoneyEnabledSuccess(boolean flag) {
    // For true, the listener is told later by tmoneyInfoHandler; for false, it is told at once.
    if (flag) {
      tmoneyInfo(); // 교통카드 등록 성공, 서버와 카드소유 여부 체크 실행

    } else {
      if (mOnTmoneyEnableListener != null) {
        mOnTmoneyEnableListener.onTmoneyEnabledSuccess(flag);
      }
    }
  }

  /**
   * 유심 교통카드 활성화 실패시 콜백 함수
   *
   * @param errorCode    : 에러코드
   * @param errorMessage : 에러 메시지
   */
  private void onTmoneyEnabledError(int errorCode, String errorMessage) {
    // Nothing happens while the listener is null; the message is mapped through MessageConstants
    // before the -85 check.
    if (mOnTmoneyEnableListener != null) {
      String message = MessageConstants.getUsimResultMessage(getActivity().getApplicationContext(), errorCode, errorMessage);

      // -85 에러이면 SEIO 강제 업데이트
      if (errorCode == -85) {
        // Opens SEIOInstallActivity with the update flag set, then closes this activity and, when
        // its static context is set, MainActivity.
        Intent i = new Intent(getActivity().getApplicationContext(), SEIOInstallActivity.class);
        i.putExtra(SEIOInstallActivity.EXTRA_BOOL_SEIO_UPDATE, true);
        startActivity(i);
        getActivity().finish();

        // 메인액티비티가 살아 있으면 종료 한다.
        if (MainActivity.MainContext != null) {
          ((MainActivity) MainActivity.MainContext).finish();
        }

      } else {
        mOnTmoneyEnableListener.onTmoneyEnabledError(errorCode, message);
      }
    }
  }
}
