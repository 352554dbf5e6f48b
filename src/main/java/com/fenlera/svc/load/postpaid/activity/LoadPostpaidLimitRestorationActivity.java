/*
 * Runs the postpaid limit-restoration flow on a screen with no layout of its own. On create it
 * reads the configured postpaid load amount and asks Tmoney.info for the card balance. Every async
 * result is packed into a Bundle ("what" holds the code, "obj" holds the message) and posted to
 * one of three Handlers. Those Handlers pick the next step or the dialog to show. A "0" code with
 * a balance below the amount leads to a remaining-count lookup and then a confirm dialog, whose
 * confirm button sends the restoration request. Error, confirm and card-error dialogs share the
 * mTmoneyDialog field.
 */
package com.fenlera.svc.load.postpaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.LiveCheckStepInstance;
import com.fenlera.content.instance.OneDayLimitRestorationCountInstance;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.tmoney.Tmoney;

public class LoadPostpaidLimitRestorationActivity extends BaseFragmentActivity{

	private final String TAG = LoadPostpaidLimitRestorationActivity.class.getSimpleName();

	private TmoneyData mTmoneyData;

	private LoadCompleteDialog mLoadCompleteDialog;
	private TmoneyDialog	mTmoneyDialog;
	private TmoneyProgressDialog mTmoneyProgressDialog;

	/**
	 * Configured postpaid amount, read once in getTmoneyInfo; divided by 10000 wherever it is
	 * shown in a message.
	 */
	private int mLoadAmount;
	/**
	 * Set only by a successful info query, so it stays 0 when the query fails or never runs.
	 */
	private int mBalance;

	/**
	 * The Handler is built during field initialisation, so it binds to the creating thread's
	 * Looper and its dialog work runs there. It receives the balance query result and decides
	 * whether a restoration makes sense.
	 */
	Handler infoHandler = new Handler(){
        public void handleMessage(Message msg){ 
        	Bundle bundle = (Bundle) msg.obj;
        	String replCode = bundle.getString("what");
        	String errMag =  bundle.getString("obj");
       
    		if(TextUtils.equals(replCode, "0")){
    			// Restoration is offered only when the balance is non-negative and below the
    			// amount. Example: amount 50000, balance 20000 goes on to getCount. Balance 60000
    			// shows the over-amount error with "5" (50000/10000).
    			if( mBalance >= 0 && mBalance < mLoadAmount  ) {
    				getCount();
    			}else{
    				showErrorDialog(getString(R.string.after_no_load_msg_over_amt, 
    						""+(mLoadAmount/10000) ));
    			}
    		}else{
    			showErrorDialog(errMag);
    		}
        }   
    };
    
    /**
     * Receives the outcome of the restoration request: "0" shows the completion dialog, and any
     * other code shows its message as an error.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg){ 
        	Bundle bundle = (Bundle) msg.obj;
        	String replCode = bundle.getString("what");
        	String errMag =  bundle.getString("obj");
        	
    		if(TextUtils.equals(replCode, "0")){
    			showSuccessDialog(errMag);
    		}else{
    			showErrorDialog(errMag);
    		}
        }   
    };
    
    
    /**
     * Receives the follow-up check made after a 1005 failure. On success "obj" is the message
     * captured by creditCardError; on failure it is the new error message.
     */
    Handler creditCardErrorHandler = new Handler(){
        public void handleMessage(Message msg){ 

        	Bundle bundle = (Bundle) msg.obj;
        	String replCode = bundle.getString("what");
        	String errMag =  bundle.getString("obj");
        	
        	boolean bExit = TextUtils.equals("0", replCode);

        	showCardErrorDialog(errMag, bExit);
        }   
    };
    
	
	/**
	 * Back is swallowed, so the screen is left only through dialog buttons or by being paused.
	 */
	@Override
	public void onBackPressed() {}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same non-cancelable progress dialog is used for the count lookup and for the
		// restoration request, which changes its text.
		mTmoneyProgressDialog = new TmoneyProgressDialog(this,  getString( R.string.indicator_querying ) );
		mTmoneyProgressDialog.setCancelable( false );
		mTmoneyProgressDialog.setCanceledOnTouchOutside( false );

		mTmoneyData = TmoneyData.getInstance( getApplicationContext() );

		getTmoneyInfo();
	}


	
	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen ends the flow instead of resuming it later; the guard skips finish
		// when the activity is already finishing.
		if( !isFinishing() ) {
			finish();
		} 
		
		LogHelper.d( TAG, "onPause" );
		
	}
	


	/**
	 * Reports amount, balance, a two-entry step array and an unload type to a second live check,
	 * routing the result to creditCardErrorHandler.
	 */
	private void creditCardError( final String errMsg ) {
		Bundle bundle = new Bundle();
		
		bundle.putInt("amount", mLoadAmount );
		bundle.putInt("balance", mBalance );
		bundle.putIntArray("step", new int[] {11, 1}  );
		bundle.putString( "unLoadType", "R1" );
		
		nextLiveCheck( bundle, errMsg, creditCardErrorHandler );
	}
	
	
	private void getCount() {
		
		LogHelper.d( TAG, ">>>>> mTmoneyData.getCount() : " + mTmoneyData.getOneDayLimitRemainCount() );
		
		// The stored count is reset before the lookup; if it then reads zero or below, the
		// progress dialog covers the wait.
		mTmoneyData.setOneDayLimitRemainCount( -1 );
		
		if( mTmoneyData.getOneDayLimitRemainCount() <= 0 ) {
			if( mTmoneyProgressDialog != null ) {
				mTmoneyProgressDialog.show();
			}
		}
		
		OneDayLimitRestorationCountInstance instance = new OneDayLimitRestorationCountInstance( getApplicationContext() );
		
		instance.setOnOneDayLimitRestorationCountListener( new OneDayLimitRestorationCountInstance.OnOneDayLimitRestorationCountListener() {
			
			@Override
			public void onOneDayLimitRestorationCountResult(int psbFcntRestLmt, int maxPsbFcntRestLmt) {
				if( mTmoneyProgressDialog != null ) {
					mTmoneyProgressDialog.dismiss();
				}
				
				LogHelper.d( TAG, ">>>>> mTmoneyData.getOneDayMaxCount() : " + mTmoneyData.getOneDayMaxCount() + " >>>>> mTmoneyData.getOneDayLimitRemainCount() : " + mTmoneyData.getOneDayLimitRemainCount() );
				
				if( mTmoneyDialog != null ) {
					mTmoneyDialog.dismiss();
				}
				
				View.OnClickListener onClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LogHelper.d( "dialog", "dialog1///" + mTmoneyDialog +"///");
						
						if( mTmoneyDialog != null ) {
							mTmoneyDialog.dismiss();					
						}
						finish();
					}
				};
				
				int count = mTmoneyData.getOneDayLimitRemainCount();
				// Example: count 2 or -1 opens the confirm dialog. Count 0 builds a "no access"
				// message naming the daily maximum. Any other negative value, such as -2, builds a
				// different message. Both of those buttons only finish the screen.
				if( count > 0 || count == -1  ) {
					
					showStartLimitRestoration();
					
				} else if( count <= 0 ) {
					if( count == 0 ) {
						mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LoadPostpaidLimitRestorationActivity.this, getString( R.string.after_load_not_access, "" + mTmoneyData.getOneDayMaxCount() ), onClickListener, getString( R.string.btn_check ), false );
					} else {
						mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LoadPostpaidLimitRestorationActivity.this, getString( R.string.after_load_request_msg_minus_1 ), onClickListener, getString( R.string.btn_check ), false );
					}
				}
			}
		});
		// The lookup is keyed by the stored card number and the balance from the info query.
		instance.getCount( mTmoneyData.getCardNumber(), mBalance );
	}
	
	
	/**
	 * Starts the flow; each of its branches ends in a message to infoHandler.
	 */
	private void getTmoneyInfo() {
		mLoadAmount = mTmoneyData.getAutoiLoadAmountPostPaid();
		// With no amount configured the query is skipped and a "-1" code with a "limit needed"
		// message is posted, which infoHandler shows as an error.
		if( mLoadAmount > 0 ) {
			Tmoney tmoney = new Tmoney( getApplicationContext() );
			tmoney.info( new OnTmoneyInfoListener() {
				
				@Override
				public void onTmoneyInfoSuccess(String cardNumber, String userCode, int balance) {
					mBalance = balance;
					
					Message message = Message.obtain();
					Bundle bundle = new Bundle();
					// Success carries no "obj"; infoHandler only needs the code here, because the
					// balance is already stored in mBalance.
					bundle.putString("what", "0");
					message.obj = bundle;
					
					infoHandler.sendMessage(message);
				}
				
				@Override
				public void onTmoneyInfoFail(String replCode, String message) {
					LogHelper.d( TAG, ">>>>> message : " + message );
					Message msg = Message.obtain(); 
					Bundle messages = new Bundle();
					messages.putString("what", replCode);
					messages.putString("obj", message);
					// An empty failure message is replaced by the text TmoneyServiceMsg maps from
					// the reply code.
					if( TextUtils.isEmpty(message) ) {
						messages.putString("obj", TmoneyServiceMsg.getMsg(getApplicationContext(), replCode) );
					}
					
					msg.obj = messages;
					infoHandler.sendMessage(msg);
					
				}
			});
		} else {
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			bundle.putString( "what", "-1" );
			bundle.putString( "obj", getString( R.string.postpaid_need_limit_amount ) );
			message.obj = bundle;
			infoHandler.sendMessage( message );
		}
	}
	
	/**
	 * Sends the restoration request as a live-check step with the single step 9, carrying balance
	 * and amount.
	 */
	private void limitRestoration() {
		
		if( mTmoneyProgressDialog != null ) {
			mTmoneyProgressDialog.show();
			mTmoneyProgressDialog.setText( getString(R.string.indicator_load_post_ing) );
		}
		
		Bundle bundle = new Bundle();
		bundle.putIntArray( "step", new int[] {9}  );
		bundle.putInt( "balance", mBalance );
		bundle.putInt( "amount", mLoadAmount );
		
		LiveCheckStepInstance instance = new LiveCheckStepInstance( getApplicationContext() );
		instance.setOnLiveCheckStepListener( new LiveCheckStepInstance.OnLiveCheckStepListener() {
			
			@Override
			public void onLiveCheckStepSuccess(String replCode) {
				LogHelper.d( TAG, ">>>>> onLiveCheckStepSuccess" );

				Message message = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString( "what", "0" );
				bundle.putString( "obj", getString( R.string.load_msg_limit_restoration_success ) );
				message.obj = bundle;
				handler.sendMessage( message );
				
			}
			
			@Override
			public void onLiveCheckStepFail(String replCode, String errCode, String errMsg) {
				LogHelper.d( TAG, " >>>>> onLiveCheckStepFail code : " + errCode + ", message : " + errMsg );
				
				// Error 1005 gets a follow-up check through creditCardError. Error 1007 posts no
				// message from this listener. Every other code goes to handler as an error.
				if( TextUtils.equals( "1005", errCode ) ) {	//신용카드 관련
					creditCardError( errMsg );
				} else if( !TextUtils.equals( "1007", errCode ) ) {
					Message message = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putString( "what", errCode );
					bundle.putString( "obj", errMsg );
					message.obj = bundle;
					handler.sendMessage( message );
				}
				
			}
		});
		instance.userCheck( bundle );
	}
	

	/**
	 * Shared live-check runner. Success posts "0" with the caller's message; failure posts the
	 * step's own error code and message. The listener's errMsg parameter hides the captured one
	 * inside onLiveCheckStepFail.
	 */
	private void nextLiveCheck( Bundle bundle, final String errMsg, final Handler handler ) {
		
		LiveCheckStepInstance instance = new LiveCheckStepInstance( getApplicationContext() );
		instance.setOnLiveCheckStepListener( new LiveCheckStepInstance.OnLiveCheckStepListener() {
			
			@Override
			public void onLiveCheckStepSuccess(String replCode) {
				LogHelper.d( TAG, ">>>>> onLiveCheckStepSuccess" );
				
				Message message = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString( "what", "0" );
				bundle.putString( "obj", errMsg );
				message.obj = bundle;
				handler.sendMessage( message );
			}
			
			@Override
			public void onLiveCheckStepFail(String replCode, String errCode, String errMsg) {
				LogHelper.d( TAG, ">>>>> onLiveCheckStepFail code : " + errCode + ", message : " + errMsg );
				
				Message message = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString( "what", errCode );
				bundle.putString( "obj", errMsg );
				message.obj = bundle;
				handler.sendMessage( message );
			}
		});
		instance.userCheck( bundle );
	}
	
	
	/**
	 * Shows a one-button dialog after hiding the progress dialog. Its button finishes the screen
	 * with result code 2.
	 */
	private void showCardErrorDialog( String strMsg, final boolean bExit ) {
		
		if( mTmoneyProgressDialog != null ) {
			mTmoneyProgressDialog.dismiss();
		}
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if( mTmoneyDialog != null ) {
					mTmoneyDialog.dismiss();
				} 
				
				setResult( 2 );
				finish();
			}
		};
		mTmoneyDialog = new TmoneyDialog( LoadPostpaidLimitRestorationActivity.this, strMsg, onClickListener, getString( R.string.btn_check ) );
		mTmoneyDialog.setCancelable( false );
		mTmoneyDialog.setCanceledOnTouchOutside( false );
		mTmoneyDialog.show();
	}
    
	
	
	/**
	 * Hides the progress dialog and shows a single-button, non-cancelable message; its button only
	 * finishes the screen.
	 */
	private void showErrorDialog( String strMsg ) {
		if( mTmoneyProgressDialog != null ) {
			mTmoneyProgressDialog.dismiss();
		}
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( mTmoneyDialog != null ) {
					mTmoneyDialog.dismiss();
				} 
				finish();
			}
		};
		mTmoneyDialog = new TmoneyDialog( LoadPostpaidLimitRestorationActivity.this, strMsg, onClickListener, getString( R.string.btn_check ) );
		mTmoneyDialog.setCancelable( false );
		mTmoneyDialog.setCanceledOnTouchOutside( false );
		mTmoneyDialog.show();
		
	}
	
	
	private void showStartLimitRestoration() {
		
		// Example: amount 30000, daily maximum 3, remaining 2 gives the arguments "3", "3", "2".
		String okMsg = getString(R.string.after_load_request_msg, ""+(mLoadAmount/10000), ""+mTmoneyData.getOneDayMaxCount(), ""+mTmoneyData.getOneDayLimitRemainCount());
		
		// A remaining count of -1 switches to a message showing the configured amount formatted by
		// MoneyHelper.getKor.
		if( mTmoneyData.getOneDayLimitRemainCount() == -1 ) {
			okMsg = getString( R.string.after_load_request_msg_not, MoneyHelper.getKor( "" + mTmoneyData.getAutoiLoadAmountPostPaid() ) );
		}
		
		View.OnClickListener closeClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( mTmoneyDialog != null ) {
					mTmoneyDialog.dismiss();
				} 
				finish();
			}
		};
		
		
		// Confirm is the only path into limitRestoration.
		View.OnClickListener confirmClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( mTmoneyDialog != null ) {
					mTmoneyDialog.dismiss();
				} 
				
				limitRestoration();
			}
		};
		
		View.OnClickListener mainClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( mTmoneyDialog != null ) {
					mTmoneyDialog.dismiss();
				}
				// finish does not return early, so the static flag below is still set for
				// MainActivity to read.
				finish();
				
				MainActivity.mIsLimitUpDialogFromRestoration = true;
			}
		};


		// The previous dialog is dismissed before the field is reassigned, so it does not stay on
		// screen without a reference.
		if( mTmoneyDialog != null ) {
			mTmoneyDialog.dismiss();
		}
		
		// A dialog is built only for the MTMONEY postpaid platform. With the limit-up flag set,
		// the variant with an image and a third listener is used.
		if( mTmoneyData.isPartnerPlatform( CodeConstants.EPARTNER_CODE.MTMONEY, CodeConstants.EMBL_SVC_TYP_CD.POSTPAID ) ) {
			if( mTmoneyData.getIsLmtUpY() ) {
				mTmoneyDialog = new TmoneyDialog( LoadPostpaidLimitRestorationActivity.this, okMsg, R.drawable.img_popup_restoration_event, closeClickListener, confirmClickListener, mainClickListener, getString( R.string.btn_cancel ), getString( R.string.btn_check ) );
				mTmoneyDialog.setCanceledOnTouchOutside(false);
				mTmoneyDialog.setCancelable(false);
				mTmoneyDialog.show();
			} else {
				mTmoneyDialog = new TmoneyDialog( LoadPostpaidLimitRestorationActivity.this, okMsg, closeClickListener, confirmClickListener, getString( R.string.btn_cancel ), getString( R.string.btn_check ) );
				mTmoneyDialog.setCanceledOnTouchOutside(false);
				mTmoneyDialog.setCancelable(false);
				mTmoneyDialog.show();
			}
		}
	}
	
	
	/**
	 * Shows the completion dialog after hiding the progress dialog. It has two actions, each
	 * leaving this screen for another activity.
	 */
	private void showSuccessDialog( String strMsg ) {
		if( mTmoneyProgressDialog != null ) {
			mTmoneyProgressDialog.dismiss();
		}
		
		View.OnClickListener mainListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( mTmoneyDialog != null ) {
					mTmoneyDialog.dismiss();
				} 
				
				Intent mIntent = new Intent ( getApplicationContext(), MainActivity.class );
				startActivity ( mIntent );
				finish();
			}
		};
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( mLoadCompleteDialog != null ) {
					mLoadCompleteDialog.dismiss();
				}
				if( mTmoneyDialog != null ) {
					mTmoneyDialog.dismiss();
				} 
				
				// Result code 2 is set before finishing, the same code the card-error path uses.
				setResult( 2 );
					
				Intent intent = new Intent( getApplicationContext(), FromLifeActivity.class );
				intent.putExtra( "menu", "ad" );
				startActivity( intent );
				finish();
				// Called right after finish, so it sets the animation for leaving this screen and
				// opening FromLifeActivity.
				overridePendingTransition( R.anim.anim_next_in, R.anim.anim_next_out );
			}
		};
		
		mLoadCompleteDialog = new LoadCompleteDialog( LoadPostpaidLimitRestorationActivity.this, strMsg, getString(R.string.load_msg_description), mainListener, getString( R.string.btn_check ), onClickListener );
		mLoadCompleteDialog.setCancelable(false);
		mLoadCompleteDialog.setCanceledOnTouchOutside(false);
		mLoadCompleteDialog.show();
		
	}
	
	
}
