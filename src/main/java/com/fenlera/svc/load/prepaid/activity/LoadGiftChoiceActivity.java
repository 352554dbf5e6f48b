/*
 * Drives the first step of a gift-card load: the user picks one of two gift-card types from a
 * single-choice dialog, enters an ID and password, and taps search to send a balance lookup over
 * the I/O executor. Request code 7017 ties the executor callbacks together: onTcpIpIOCreate builds
 * the packet from the current selection and fields, onTcpIpIOParser turns the reply into a
 * ResultCGDTO, and onTcpIpIOFinished opens LoadGiftInputActivity on success or shows the server
 * message. mGiftCardPosition is the shared state: it stays -1 until a type is chosen, and while it
 * is -1 the input fields are locked and validation fails.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldarix.io.content.IOAsyncExecuter;
import com.soldarix.io.content.OnIOListener;
import com.soldarix.io.dto.ResultCGDTO;
import com.soldarix.io.packet.Packet;
import com.soldarix.io.packet.PacketDataGC;
import com.soldarix.io.parser.ParserCG;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.fragment.LoadBannerFragment;

/** 
 * 문화상품권 / 해피머니 선택 및 상품권 조회 화면
 */

public class LoadGiftChoiceActivity extends TmoneyActivity implements View.OnClickListener, OnIOListener, TextView.OnEditorActionListener{
	/**
	 * These constants match the item positions in R.array.giftcard_list and are compared with
	 * mGiftCardPosition to choose PAY_METHOD and the form of PAY_METHOD_VAL.
	 */
	private final int CULTURE_LAND	= 0;
	private final int HAPPY_MONEY	= 1;
	/**
	 * -1 means no gift-card type is chosen yet; any value of 0 or more indexes both
	 * mLoadGiftCardList and mLoadGiftcardIdHint.
	 */
	private int mGiftCardPosition	= -1;
	
	private ServerConfig mSoldarixServerConfig;
	private TmoneyData mTmoneyData;
	private IOAsyncExecuter mIOAsyncExecuter;
	private TmoneyProgressDialog mTmoneyProgressDialog;
	
	private TextView tvTitle;
	private RelativeLayout rlChoiceGift;
	private TextView tvChoiceGift;
	private EditText etId;
	private EditText etPassword;
	
	private String[] mLoadGiftCardList;
	private String[] mLoadGiftcardIdHint;
	private TmoneyDialogSinglechoice mLoadGiftCardDialog;
	
	private LoadBannerFragment mLoadBannerFragment;
	/**
	 * Stores the tapped position, shows its name, closes the dialog that was opened in onClick,
	 * then unlocks the fields and swaps the ID hint through notifyGiftCardChoiced.
	 */
	private AdapterView.OnItemClickListener OnLoadAmountItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mGiftCardPosition = position;
			tvChoiceGift.setText(mLoadGiftCardList[mGiftCardPosition]);
			
			if(mLoadGiftCardDialog != null)
				mLoadGiftCardDialog.dismiss();
			
			notifyGiftCardChoiced();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_gift_choice_activity);
		
		mSoldarixServerConfig = ServerConfig.getInstance(getApplicationContext());
		mTmoneyData         = TmoneyData.getInstance(getApplicationContext());
		mIOAsyncExecuter    = new IOAsyncExecuter(getApplicationContext());
		// Registers this activity so the executor calls back into the onTcpIpIO methods below.
		mIOAsyncExecuter.setOnIOListener(this);
		
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(R.string.title_load_gift);
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		
		rlChoiceGift = (RelativeLayout)findViewById(R.id.rlChoice_gift);
		rlChoiceGift.setOnClickListener(this);
		tvChoiceGift = (TextView)findViewById(R.id.tv_choice_gift);
		
		etId = (EditText)findViewById(R.id.et_id);
		etId.setOnClickListener(this);
		etId.setOnEditorActionListener(this);
		
		etPassword = (EditText)findViewById(R.id.et_password);
		etPassword.setOnClickListener(this);
		etPassword.setOnEditorActionListener(this);
		
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		
		mLoadGiftCardList   = getResources().getStringArray(R.array.giftcard_list);
		// Both arrays are read with the same position, so the hint array needs an entry for every
		// gift-card item.
		mLoadGiftcardIdHint = getResources().getStringArray(R.array.giftcard_id_hint);
		
		mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
		// The loading dialog cannot be cancelled, so it closes only from onTcpIpIOFinished or from
		// the error handler.
		mTmoneyProgressDialog.setCancelable(false);
		mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
		
		mLoadBannerFragment = (LoadBannerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_load_banner);
		onLoad();
		
		AppManager.getInstance(LoadGiftChoiceActivity.this).setFont((ViewGroup)findViewById(android.R.id.content));
		AppManager.getInstance(LoadGiftChoiceActivity.this).setFont(tvTitle);
		// Runs after etId and etPassword are bound, so the screen opens with the default hint and
		// both fields not focusable in touch mode.
		notifyGiftCardChoiced();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
	}
	
	/**
	 * 버튼 클릭시
	 */
	@Override
	public void onClick(View v) {
		// A tap that KeyboardHelper.isClickOneTime rejects is ignored for every button and field
		// below.
		if (!KeyboardHelper.isClickOneTime())
			return;
		
		if(v.getId() == R.id.btn_left) {	/// back 버튼 클릭시
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
		else if(v.getId() == R.id.btn_right) {	/// 설명 버튼 클릭시
			showDescription(getString(R.string.load_msg_gift_choice_detail_3));
		}
		else if(v.getId() == R.id.rlChoice_gift) {	/// 문화상품권, 해피머니 선택
			// A new dialog is built on every tap, and the field keeps it so the item listener can
			// dismiss it.
			mLoadGiftCardDialog = new TmoneyDialogSinglechoice(LoadGiftChoiceActivity.this, mLoadGiftCardList, OnLoadAmountItemClick);
			mLoadGiftCardDialog.show();
		}
		else if(v.getId() == R.id.btn_cancel) {	/// 취소 버튼 클릭시
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
		else if(v.getId() == R.id.btn_search) {	/// 조회 버튼 클릭시
			if(isValidation())
				login();
		}
		else if(v.getId() == R.id.et_id) {	/// ID 선택시 문화상품권과 해피머니 선택 유도
			// While no type is chosen the field is not focusable in touch mode, so a tap arrives
			// here as a click and the toast prompts for a choice.
			if(mGiftCardPosition < 0)
				TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_input_gift));
		}
		else if(v.getId() == R.id.et_password) {	/// PASSWORD 선택시 문화상품권과 해피머니 선택 유도
			if(mGiftCardPosition < 0)
				TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_input_gift));
		}
	}
	
	/**
	 * 조회 버튼 클릭시
	 *     문화상품권과 해피머니 미선택
	 *     ID 미입력
	 *     패스워드 미입력
	 */
	private boolean isValidation() {
		// Checks run in order (type, then ID, then password), and only the first failing one shows
		// its toast.
		if(mGiftCardPosition < 0) {
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_input_gift));
			return false;
		}
		else if(etId.length() <= 0) {
			TEtc.getInstance().ToastShow(LoadGiftChoiceActivity.this, getString(R.string.toast_msg_input_id));
			return false;
		}
		else if(etPassword.length() <= 0) {
			TEtc.getInstance().ToastShow(LoadGiftChoiceActivity.this, getString(R.string.toast_msg_input_pwd));
			return false;
		}
		return true;
	}
	
	/**
	 * 상품권 조회 요청 시작
	 */
	private void login() {
		if(mTmoneyProgressDialog != null)
			mTmoneyProgressDialog.show();
		
		// The Bundle is empty; the card number, ID, password and type are read later, in
		// onTcpIpIOCreate, when the executor asks for the packet.
		mIOAsyncExecuter.execute(7017, mSoldarixServerConfig.getTmoneyIp(), mSoldarixServerConfig.getTmoneyLpPort(), mSoldarixServerConfig.getTimeOut(), new Bundle());
	}
	
	/**
	 * 문화상품권 / 해피머니 선택시
	 */
	private void notifyGiftCardChoiced() {
		if(mGiftCardPosition < 0) {
			etId.setHint(R.string.load_hint_id);
			
			etId.setFocusableInTouchMode(false);
			etPassword.setFocusableInTouchMode(false);
		}
		else {
			// Once a type is chosen, its own hint replaces the generic one and both fields accept
			// focus from touch.
			etId.setHint(mLoadGiftcardIdHint[mGiftCardPosition]);
			
			etId.setFocusableInTouchMode(true);
			etPassword.setFocusableInTouchMode(true);
		}
	}
	
	/**
	 * 상품권 조회 요청 패킷 생성
	 */
	@Override
	public byte[] onTcpIpIOCreate(int nIOCode, Bundle... oData) throws Exception {
		switch (nIOCode) {
		case 7017:
			PacketDataGC dataGC = new PacketDataGC(getApplicationContext());
			Packet packet = new Packet(dataGC.getType(), dataGC.getBodyTotalLenByte());
			
			byte[] body = null;
			// The type is sent one-based: position 0 is sent as "1" and position 1 as "2".
			body = dataGC.makeBody(mTmoneyData.getCardNumber(), etId.getText().toString(), etPassword.getText().toString(), String.valueOf(mGiftCardPosition + 1));
			packet.setBody(body);
			return packet.getBytes();
		}
		// Any request code other than 7017 produces no packet.
		return null;
	}

	@Override
	public Object onTcpIpIOParser(int nIOCode, byte[] byteData, Bundle... oData) throws Exception {
		switch (nIOCode) {
		case 7017:
			ParserCG parserCG = new ParserCG(getApplicationContext());
			return parserCG.execute(byteData);
		}
		return null;
	}

	@Override
	public void onTcpIpIOFinished(int nIOCode, Object objData, Bundle... oData) throws Exception {
		switch (nIOCode) {
		case 7017:
			ResultCGDTO resultCGDTO = (ResultCGDTO)objData;
			
			// Only result code "00" moves on to the input screen; any other code shows the
			// returned message in an alert.
			if("00".equals(resultCGDTO.getCode())) {
				Intent intent = new Intent(getApplicationContext(), LoadGiftInputActivity.class);
				intent.putExtra("DATA", resultCGDTO);
				intent.putExtra("GIFT_NAME", mLoadGiftCardList[mGiftCardPosition]);
				
				// A position other than the two constants would leave PAY_METHOD unset, and
				// LoadGiftInputActivity checks for that.
				if(mGiftCardPosition == CULTURE_LAND)
					intent.putExtra("PAY_METHOD", "28");
				else if(mGiftCardPosition == HAPPY_MONEY)
					intent.putExtra("PAY_METHOD", "30");
				
				intent.putExtra("PAY_METHOD_VAL", getPayMethodVal(resultCGDTO));
				startActivity(intent);
			}
			else {
				showAlertDialog(resultCGDTO.getMessage().trim());
			}
			break;
		}
		
		// Runs after either outcome, so the loading dialog closes on success and on a server
		// error.
		if(mTmoneyProgressDialog != null)
			mTmoneyProgressDialog.dismiss();
	}

	@Override
	public void onTcpIpIOException(int nIOCode, Exception e, Bundle... oData) {
		// Does not touch views directly; it posts message 10 to the handler, which dismisses the
		// progress dialog and shows the network-failure alert.
		Message msg = Message.obtain();
		msg.what = 10;
		handler.sendMessage(msg);
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so it handles
	 * messages on the thread that built the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 10) {
				if(mTmoneyProgressDialog != null)
					mTmoneyProgressDialog.dismiss();
				showAlertDialog(getString(R.string.msg_err_network_server_failure_callcenter));
			}
		}
	};
	
	/**
	 * 결제 방식 값 생성 (해피머니는 입력한 ID:PASSWORD, 그 외는 조회 결과의 사용자 ID:고객 ID)
	 */
	private String getPayMethodVal(ResultCGDTO resultCGDTO) {
		// For HAPPY_MONEY the value is built from the typed ID and password, e.g. "abc" and "1234"
		// give "abc:1234"; any other type uses the user ID and customer ID returned by the lookup.
		if(mGiftCardPosition == HAPPY_MONEY)
			return etId.getText().toString() + ":" + etPassword.getText().toString();
		else
			return resultCGDTO.getUserID() + ":" + resultCGDTO.getCustID();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the IME action to the default handling.
		return false;
	}
	
	private void showDescription(String desc) {
		// The dialog is only shown once subscribe() is called, and the result of the button press
		// is not used.
		TEtc.getInstance().TmoneyDialog(LoadGiftChoiceActivity.this, desc, getString(R.string.btn_check))
				.subscribe();
	}
	
	/**
	 * 얼럿
	 */
	private void showAlertDialog(String msg) {
		showDescription(msg);
	}
	
	/**
	 * 배너 호출
	 */
	private void onLoad() {
		if(mLoadBannerFragment != null) {
			// The banner timer starts only when requestNonDiscountBanner returns false.
			if(!mLoadBannerFragment.requestNonDiscountBanner())
				mLoadBannerFragment.startTimer();
		}
	}
}
