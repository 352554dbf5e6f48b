/*
 * Shows and pays an online Tmoney order that was opened through a link. The card balance is read
 * first. Its callback goes through recentHandler, which parses the link for oid, sid and tid and
 * then asks the server (request 505) for the order's merchant, product and amount. The reply sets
 * purchaseAmt and fills the screen. The submit button compares purchaseAmt with the balance and
 * then calls onlinePurchase. The purchase callbacks go through payresultHandler to a closing
 * dialog.
 */
package com.fenlera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyOnlinePurchaseListener;
import com.obsavan.tmoney.service.listener.OnTmoneyRecentListener;
import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.apdu.TmoneyApduResTrans;
import com.soldarix.io.content.IOAsyncExecuter;
import com.soldarix.io.content.OnIOListener;
import com.soldarix.io.dto.Result5EDTO;
import com.soldarix.io.packet.Packet;
import com.soldarix.io.packet.PacketDataE5;
import com.soldarix.io.parser.Parser5E;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.tmoney.Tmoney;

public class OnlinePaymentActivity extends BaseFragmentActivity implements View.OnClickListener, 
 		OnIOListener,
 		OnTmoneyRecentListener,
        OnTmoneyOnlinePurchaseListener {

	private final String TAG = getClass().getSimpleName();

	private Button btnSubmit;
	private Button btnCancel;

	private IOAsyncExecuter mIOAsyncExecuter;
	private TmoneyDialog mTmoneyDialog;
	private TmoneyProgressDialog mTmoneyProgressDialog;
	private TmoneyProgressDialog mTmoneyProgressDialog2;

	private ServerConfig mSoldarixServerConfig;
	private Config mConfig;

	private Tmoney mTmoney;
	/**
	 * Order fields taken from the launching link by performExternalAction. They stay null until a
	 * matching key with a value is found.
	 */
	private String m_OnLineData_oid = null;
	private String m_OnLineData_tid = null;
	private String m_OnLineData_sid = null;
	/**
	 * Set only from a successful 505 reply, so it stays 0 until the order details have loaded.
	 */
	private int purchaseAmt = 0;
	/**
	 * Written by onTmoneyRecentSuccess before it posts to recentHandler, so the handler always
	 * shows the balance that was just read.
	 */
	private int mBalance = 0;


	    /**
	     * Used by every result dialog built by showDialog and by the error dialogs, so closing any
	     * of them also finishes this activity.
	     */
	    private View.OnClickListener leftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mTmoneyDialog.dismiss();
			finish();
		}
	    };


	/**
	 * Builds the two blocking progress dialogs and wires the buttons, then starts the card balance
	 * read. Everything after that is driven by the balance callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_payment_activity);

		mSoldarixServerConfig = ServerConfig.getInstance(this);
		mConfig = Config.getInstance(getApplicationContext());
		mTmoney = new Tmoney(getApplicationContext());


		// Not cancelable, so the user cannot dismiss it while the order lookup is running. It is
		// closed on finish, on exception or by showDialog.
		mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
		mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
		mTmoneyProgressDialog.setCancelable(false);
		
		// A separate dialog for the purchase itself. It is dismissed by both purchase callbacks
		// and by onTmoneyRecentSuccess.
		mTmoneyProgressDialog2 = new TmoneyProgressDialog(this, getString(R.string.indicator_online_pay_ing));
		mTmoneyProgressDialog2.setCanceledOnTouchOutside(false);
		mTmoneyProgressDialog2.setCancelable(false);
		


		
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);

		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));


		//check connected, balance---> onTmoneyRecentSuccess
		new Tmoney(this).recent(this);
	}

	/**
	 * Sends request 505 through a new executer. The executer calls back into this class to build
	 * the packet, parse the reply and deliver the result. The tid is added to the intent extras
	 * because those extras are the Bundle that onTcpIpIOCreate receives as args[0].
	 */
	private void getOnlinePaymentData()
	{
		mIOAsyncExecuter = new IOAsyncExecuter(getApplicationContext());
		mIOAsyncExecuter.setOnIOListener(OnlinePaymentActivity.this);
		getIntent().putExtra("tid", m_OnLineData_tid);
		mIOAsyncExecuter.execute(505,
				mSoldarixServerConfig.getTmoneyIp(), 
				mSoldarixServerConfig.getTmoneyPoPort(),
				mSoldarixServerConfig.getTimeOut(),
				getIntent().getExtras());
	    
	}
	    
	    /**
	     * Closes the loading dialog first, so a message never appears under a spinner. The dialog
	     * uses leftClickListener, so its close button ends the activity.
	     */
	    private void showDialog(String sMsg)
	    {
		if(mTmoneyProgressDialog!=null){
			mTmoneyProgressDialog.dismiss();
		}
		mTmoneyDialog = TEtc.getInstance().TmoneyDialog(OnlinePaymentActivity.this, sMsg, leftClickListener, getString(R.string.btn_close), false);		
	    }

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btn_submit:

				// A balance lower than the order amount blocks the purchase. The user is then sent
				// to MainActivity instead of back to the caller.
				if (purchaseAmt > mBalance) {
					
					View.OnClickListener dismiss = (v1) -> {
						mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(
								mTmoneyDialog);
						// go to main
						Intent i = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(i);
						finish();
						
					};

					mTmoneyDialog = TEtc.getInstance().TmoneyDialog(OnlinePaymentActivity.this, getString(R.string.msg_online_01_01), dismiss, getString(R.string.btn_close), false);
				} else {

					if(mTmoneyProgressDialog2 != null){
						mTmoneyProgressDialog2.show();
					}
					// Pays purchaseAmt against the tid and sid from the link. The result arrives
					// in onTmoneyOnlinePurchaseSuccess or onTmoneyOnlinePurchaseFail with this
					// activity as the listener.
					mTmoney.onlinePurchase(mSoldarixServerConfig.getTmoneyIp(), mSoldarixServerConfig.getTmoneyPoPort(), mSoldarixServerConfig.getTimeOut(), mConfig.getTelecom(), "", purchaseAmt, m_OnLineData_tid, m_OnLineData_sid, this);
    				}

    				break;

			case R.id.btn_cancel:

				finish();
				break;
				
			default:
				break;
			}
		}

    /**
     * Builds the request bytes for a protocol code. Only 505 is handled, and any other code
     * returns null.
     */
    @Override
	public byte[] onTcpIpIOCreate(int what, Bundle... args) throws Exception {
		switch (what) {        
			case 505:
			     {
				  if(mTmoneyProgressDialog!=null){
					mTmoneyProgressDialog.show();
				  }
				  
				  Bundle b = args[0];
				  PacketDataE5 packetData = new PacketDataE5(getApplicationContext());
						
				  Packet packet = new Packet(
					packetData.getType(),
					packetData.getBodyTotalLenByte());
				  // The packet body is built from the tid that getOnlinePaymentData placed in the
				  // extras.
				  packet.setBody(packetData.makeBody(b.getString("tid")));				  				
				  return packet.getBytes();
		         }
	   }
		return null;
	}	

    @Override
	public void onTcpIpIOException(int what, Exception e, Bundle... oldArgs) {
	    // A network failure only hides the loading dialog. No message is shown and the screen
	    // keeps its current contents.
	    LogHelper.d(TAG, "onTcpIpIOException");
	    
	    try {
		    if(mTmoneyProgressDialog!=null){
			mTmoneyProgressDialog.dismiss();
		    }
		} catch (Exception ex) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
		}
	}

    
    /**
	 * tcp/ip 통신 후 결과 값 반환
	 * 
	 * @param what
	 *            프로토콜 타입
	 * @param tcpExecObject
	 *            수신된 정상 결과 값
	 * @param oldArgs
	 *            비동기 통신시 넘어온 인수
	 */
	@Override
	public void onTcpIpIOFinished(int what, Object tcpExecObject,
			Bundle... oldArgs) throws Exception {
		LogHelper.d(TAG, "onTcpIpIOFinished");
	    
	      // The spinner is dismissed before the result is checked, so it closes on success and on
	      // error alike.
	      if(mTmoneyProgressDialog!=null){
		    mTmoneyProgressDialog.dismiss();
		}
		
		switch (what) {
			case 505: 
			{
			  Result5EDTO result5EDTO = (Result5EDTO)tcpExecObject;
			  if(result5EDTO != null){
			    LogHelper.d(TAG, "result5EDTO.getCode() : " + result5EDTO.getCode());
			  }
			  // Only the code "00" counts as success. For example, a reply with code "00" and
			  // amount 5000 sets purchaseAmt to 5000 and shows the merchant, product and formatted
			  // amount.
			  if(result5EDTO != null && result5EDTO.getCode() != null && "00".equals(result5EDTO.getCode())){
			     purchaseAmt = result5EDTO.getAmt();
			     TextView textValue =  (TextView)findViewById(R.id.tv_merchant);  
			     textValue.setText(result5EDTO.getCpName());
			     
			     TextView textValue2 =  (TextView)findViewById(R.id.tv_product);  
			     textValue2.setText(result5EDTO.getPrdtName());
			     
			     TextView textValue3 =  (TextView)findViewById(R.id.tv_amount);  
			     textValue3.setText(MoneyHelper.getKor(result5EDTO.getAmt()) + getString(R.string.won));
			  }
			  else
			  { 
			   // For any other code, the server's message is shown in a dialog that closes the
			   // activity when dismissed.
			   mTmoneyDialog = TEtc.getInstance().TmoneyDialog(OnlinePaymentActivity.this, result5EDTO.getMessage(), leftClickListener, getString(R.string.btn_close), false);
			  }
			}
		}
		
		
    }

   /**
    * Turns the raw reply bytes into a Result5EDTO for request 505. Any other code yields null.
    */
   @Override
	public Object onTcpIpIOParser(int what, byte[] reader, Bundle... oldArgs)
			throws Exception {

		  switch (what) {	
		  case 505:
			  return new Parser5E(getApplicationContext()).execute(reader);
		}
		return null;
    }
   
   /**
    * Created when the activity is constructed, so messages are handled on the looper of that
    * thread, where view updates are made.
    */
   Handler recentHandler  =  new Handler ()   {
	@Override
	public void handleMessage(Message msg) {

	    Bundle data = (Bundle) msg.obj;
	    String code = data.getString("code");		
	    String ErrorMessage = data.getString("msg");
	    // The balance is shown and the link parsed only when the code is "0". Other codes posted
	    // by onTmoneyRecentFail are ignored here, because that method shows its own dialog.
	    if ("0".equals(code)) 
	    {
			try {

                ((TextView) findViewById(R.id.tv_balance)).setText(MoneyHelper.getKor(Integer.toString(mBalance)) + getString(R.string.won));

				// A link with a non-empty oid leads to the order lookup. Otherwise a message is
				// shown and closing it ends the activity.
				if (performExternalAction(getIntent())) {
					
					getOnlinePaymentData();
				}
				else {
					showDialog(getString(R.string.msg_online_01_02));
				}

			} catch (Exception e) {
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			}
		}
	}
    };
    
    /**
     * Turns purchase results into a final dialog. Code "0" gets the success message and any other
     * code gets the message carried in the bundle.
     */
    Handler payresultHandler  =  new Handler ()   {
	@Override
	public void handleMessage(Message msg) {

	    Bundle data = (Bundle) msg.obj;
	    String code = data.getString("code");		
	    String ErrorMessage = data.getString("msg");
	    if ("0".equals(code)) 
	    {
	    	showDialog(getString(R.string.msg_online_01_00));
				
		} else {
			showDialog(ErrorMessage);
		}
	}
    };
    
    
    //결제 실패 
    @Override
    public void onTmoneyOnlinePurchaseFail(String code, String message) {
	  
	if(mTmoneyProgressDialog2!=null){
	        mTmoneyProgressDialog2.dismiss();
	}
	
	Message msg = Message.obtain();
	Bundle data = new Bundle();
	data.putString("code", code);
	data.putString("msg",  message);
	msg.obj=data;
	// The bundle is already attached to msg.obj, so putting the fallback text here still reaches
	// the handler. An empty or null message is replaced by the text that TmoneyServiceMsg has for
	// the code.
	if (message == null || message.equals("")) {
		data.putString("msg", TmoneyServiceMsg.getMsg(getApplicationContext(), code));
	}
	payresultHandler.sendMessage(msg);
		
	LogHelper.d(TAG, "onTmoneyOnlinePurchaseFail "+"code:"+code+", msg:"+message);
    }

    //결제 성공
    @Override
    public void onTmoneyOnlinePurchaseSuccess(String cardNumber, String cardNumberFull, int nBalance, int chargeBalance) {
	
		LogHelper.d(TAG, "onTmoneyOnlinePurchaseSuccess "+"before:"+ nBalance+", after:"+chargeBalance);
		if(mTmoneyProgressDialog2!=null){
	        	mTmoneyProgressDialog2.dismiss();
		}
	
		// A fixed code "0" is posted, so payresultHandler takes its success branch.
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString("code", "0");
		data.putString("msg", getString(R.string.success));		
		msg.obj = data;
		payresultHandler.sendMessage(msg);
    }

    
    
    /**
     * Reports a failed balance read. It posts the code to recentHandler, which only acts on "0",
     * and then shows a dialog saying the USIM was not recognized.
     */
    @Override
    public void onTmoneyRecentFail(String code, String message) {
		
	    Message msg = Message.obtain();
	    Bundle data = new Bundle();
	    data.putString("code", code);
	    data.putString("msg",  message);
	    msg.obj=data;
	    if (message == null || message.equals("")) {
	    	data.putString("msg", TmoneyServiceMsg.getMsg(getApplicationContext(), code));
	    }
	    recentHandler.sendMessage(msg);


        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(OnlinePaymentActivity.this, getString(R.string.msg_err_usim_not_recognized), leftClickListener, getString(R.string.btn_close), false);
	}
 

    //잔액조회 성공
    @Override
    public void onTmoneyRecentSuccess(String cardNumber, String cardNumberFull, int balance, TmoneyApduResPurse purse, TmoneyApduResTrans trans) {

    	if(mTmoneyProgressDialog2!=null){
	        mTmoneyProgressDialog2.dismiss();
		}
		
		// The balance is stored before the message is posted, so the text set by recentHandler
		// uses this value.
		mBalance = balance;
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString("code", "0");
		data.putString("msg", getString(R.string.success));		
		msg.obj = data;
		recentHandler.sendMessage(msg);
    }

    public boolean performExternalAction(Intent intent) {
		final String action = intent.getAction();
		final String type = intent.getType();
		final Uri uri = intent.getData();


		if(uri!=null){
			final String scheme = uri.getScheme();
			final String host = uri.getHost();
			final String query = uri.getQuery();

			boolean isOnLinePay = false;

			LogHelper.d(TAG, "performExternalAction");
			LogHelper.d(TAG, "action : " + action + " / type : " + type);
			LogHelper.d(TAG, "uri : " + uri);
			LogHelper.d(TAG, "scheme : " + scheme);
			LogHelper.d(TAG, "host : " + host);
			LogHelper.d(TAG, "query : " + query);

			// The scheme is compared without regard to case, but the host must equal "param"
			// exactly.
			if (uri!=null && uri.getScheme()!=null && uri.getScheme().equalsIgnoreCase("tmoney")) {
				if(query!=null){

					if (TextUtils.equals(host, "param")) {
						String[] strs = query.split("&");
						if (strs!=null) {

							for(int i = 0; i<strs.length; i++){

								// Each pair is split on "=". A pair with no value, such as "oid=",
								// yields one part and is skipped. For "tid=a=b", only "a" is kept.
								final String[] arg = strs[i].split("=");
								if(arg.length > 1)
								{
								  if(arg[0].equalsIgnoreCase("oid")){ 
									if(arg[1] != null){
										m_OnLineData_oid = arg[1];
									}
								  } 
								  else if(arg[0].equalsIgnoreCase("sid")){
									if(arg[1] != null){
										m_OnLineData_sid = arg[1];
									}
								  }
								  else if(arg[0].equalsIgnoreCase("tid")){
									if(arg[1] != null){
										m_OnLineData_tid = arg[1];
									}
								  }
								}
							}

							// Only oid decides the result. A missing sid or tid does not stop the
							// lookup.
							if(m_OnLineData_oid!=null && m_OnLineData_oid.length() > 0){
								isOnLinePay = true;
							}

						}

					}

				}
			}

		return isOnLinePay;
		}
		// Without a data URI there is nothing to parse, so the caller shows the not-online-payment
		// message.
		return false;	
	}
}
