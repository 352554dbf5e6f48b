/*
 * Routes the user from a partner dialog to one of four places: the partner app's charge or release
 * scheme, a store page, or a server-side withdrawal of the partner link. Each show method reuses
 * the single mTmoneyDialog slot and dismisses whatever dialog it holds before building the next
 * one. A withdrawal shows mTmoneyProgressDialog and runs WithdrawPartnerInstance, whose callback
 * goes to a handler that hops onto the main thread. That handler dismisses the progress dialog and
 * then takes one of two paths. On success it toasts, finishes this activity and MainActivity, and
 * relaunches the app a second later; on failure it shows an error dialog.
 */
package com.fenlera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.WithdrawPartnerInstance;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class TmoneySubActivity extends TmoneyActivity {

	private final String TAG = this.getClass().getSimpleName();
	/**
	 * The one dialog slot shared by every show method and listener. Listeners dismiss through this
	 * field, so they act on whichever dialog is current when the button is pressed.
	 */
	private TmoneyDialog mTmoneyDialog;
	/**
	 * Created by withdrawPartner or withdrawSpay and dismissed by the matching result handler,
	 * whatever the outcome.
	 */
	private TmoneyProgressDialog mTmoneyProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Single-button error dialog for a failed partner withdrawal. Confirming closes this activity
	 * and also MainActivity through its static MainContext.
	 */
	public void showErrorWithdrawPartnerDialog(String message) {
		OnClickListener confirmClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				finish();
				// Any exception from the cast or the finish call is only logged, so the button
				// still closes this screen.
				try{
					((MainActivity)MainActivity.MainContext).finish();
				}catch(Exception e){
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}						
			}
		};

		if(mTmoneyDialog != null) mTmoneyDialog.dismiss();
		mTmoneyDialog = new TmoneyDialog(TmoneySubActivity.this, message, confirmClickListener, getString(R.string.btn_check));
		// Touching outside cannot dismiss it, so the user has to press the button.
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}	
	
	/**
	 * Offered when the partner package is not installed. The first button withdraws the partner
	 * link and the second opens the partner's store page.
	 */
	public void showDialogAndGotoPartnerInstall() {
		OnClickListener withdrawClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				withdrawPartner();
			}				
		};
		OnClickListener marketClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				goToMarket();
			}
		};

		if(mTmoneyDialog != null) mTmoneyDialog.dismiss();
        mTmoneyDialog = new TmoneyDialog(TmoneySubActivity.this, getString(R.string.msg_info_aflt_02, getTmoneyData().getAfltName()), withdrawClickListener, marketClickListener, getString(R.string.btn_partner_release), getString(R.string.btn_partner_market));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	
	private void goToMarket() {
		// The store URL is a string resource formatted with the partner package name.
		String goMarketURL = getString(R.string.partner_gplay_link, getTmoneyData().getAfltPckgNm());
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(goMarketURL)));
		} catch(Exception e) {
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_err_03_02, getTmoneyData().getAfltName()));					
		}
		// The restart flag is cleared before finish() here and in startPartnerApp, but not in the
		// withdrawal success paths.
		setRestartActivity(false);
		finish();
		try{
			((MainActivity)MainActivity.MainContext).finish();
		}catch(Exception e){
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}				
	};

	/**
	 * Release goes through the partner app only when its package is installed; otherwise the
	 * install-or-withdraw dialog is shown instead.
	 */
	OnClickListener releaseClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mTmoneyDialog.dismiss();
			if(PackageHelper.isExistApp(getApplicationContext(), getTmoneyData().getAfltPckgNm()) == true) {
				Intent partnerIntent = getTmoneyData().getPartnerIntent(getApplicationContext(), getTmoneyData().getAfltCncnSchmCtt());
				startPartnerApp(partnerIntent);
			} else {
				showDialogAndGotoPartnerInstall();
			}
		}
	};

	/**
	 * Charge launches the charge scheme with no install check. If nothing can handle the intent,
	 * startPartnerApp's catch shows the withdraw dialog.
	 */
	OnClickListener chargeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mTmoneyDialog.dismiss();
			Intent partnerIntent = getTmoneyData().getPartnerIntent(getApplicationContext(), getTmoneyData().getAfltChgSchmCtt());
			startPartnerApp(partnerIntent);
		}
	};	

	OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTmoneyDialog != null)
                mTmoneyDialog.dismiss();
        }
    };

    /**
     * Used by the TPAY branch of showDialogAndGotoPartner to withdraw directly, with no partner
     * app involved.
     */
    OnClickListener releaseTpayListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTmoneyDialog != null)
                mTmoneyDialog.dismiss();
            withdrawPartner();
        }
    };

	//파트너의 스키마를 호출하여 잔액조회나 충전으로 이동한다.
	private void startPartnerApp(Intent intent) {
		// startActivity throws when no app handles the scheme. The catch then shows the
		// withdraw-or-market dialog and returns, so this activity stays open.
		try {
			startActivity(intent);
			LogHelper.d(TAG,">>>>> GotoPartnerApp : " + intent);
		}catch (Exception e) {
			showDialogWithdrowSpay();
			return;						
		}
		setRestartActivity(false);
		finish();
		try{
			((MainActivity)MainActivity.MainContext).finish();
		}catch(Exception e){
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}			
	}

	/**
	 * Picks one of three dialogs. A blue coin member gets a charge-only dialog, a non-TPAY partner
	 * gets release plus charge, and TPAY gets cancel plus a confirm that withdraws. The blue coin
	 * check comes first, so it wins even for TPAY.
	 */
	public void showDialogAndGotoPartner() {
		String afltName = getTmoneyData().getAfltName();
		if(mTmoneyDialog != null)
			mTmoneyDialog.dismiss();
		if(getTmoneyData().isJoinPartnerBlueCoin() == true) {
			mTmoneyDialog = new TmoneyDialog(TmoneySubActivity.this, getString(R.string.msg_info_alft_08, afltName), chargeClickListener, getString(R.string.btn_partner_charge));
        } else if(getTmoneyData().isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY_PARTNER) == false) {
			// The partner name fills both placeholders of the message.
			mTmoneyDialog = new TmoneyDialog(TmoneySubActivity.this, getString(R.string.msg_info_aflt_01, afltName, afltName), releaseClickListener, chargeClickListener, getString(R.string.btn_partner_release), getString(R.string.btn_partner_charge));
        } else {
            mTmoneyDialog = new TmoneyDialog(TmoneySubActivity.this, getString(R.string.msg_info_aflt_14), cancelClickListener, releaseTpayListener, getString(R.string.btn_cancel), getString(R.string.btn_check));
        }

		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	/**
	 * This overload shows a caller-supplied message and always offers release plus charge, without
	 * the blue coin or TPAY branching.
	 */
	protected void showDialogAndGotoPartner(String message) {
		if(mTmoneyDialog != null) 
			mTmoneyDialog.dismiss();
		mTmoneyDialog = new TmoneyDialog(TmoneySubActivity.this, message, releaseClickListener, chargeClickListener, getString(R.string.btn_partner_release), getString(R.string.btn_partner_charge));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	/**
	 * Shows a progress dialog, registers result callbacks and starts the withdrawal request. Both
	 * callbacks end in withdrawPartnerHandler.
	 */
	private void withdrawPartner() {
		mTmoneyProgressDialog = new TmoneyProgressDialog(TmoneySubActivity.this, getString(R.string.category_release_partner, getTmoneyData().getAfltName()));
		// Back can dismiss the progress dialog, but nothing here cancels the request, so the
		// handler still runs later. That handler dismisses the dialog only after a null check.
		mTmoneyProgressDialog.setCancelable(true);
		mTmoneyProgressDialog.show();
		WithdrawPartnerInstance withdrawInstance = new WithdrawPartnerInstance(getApplicationContext());
		withdrawInstance.setOnWithdrawSpayInstanceListener(new WithdrawPartnerInstance.OnWithdrawSpayInstanceListener() {
			@Override
			public void onWithdrawSpayInstanceSuccess() {
				LogHelper.d(TAG, ">>>onWithdrawSpayInstanceSuccess()");					
				withdrawPartnerHandler(true, getString(R.string.mag_info_alft_06, getTmoneyData().getAfltName()));
			}
			@Override
			public void onWithdrawSpayInstanceFail(String errorCode, String errorMsg) {
				LogHelper.d(TAG, ">>>onWithdrawSpayInstanceFail() code:" + errorCode + " message:" + errorMsg);					
				withdrawPartnerHandler(false, errorMsg);
			}					
		});
		withdrawInstance.execute(true, false);
	}

	/**
	 * The thread exists only to create a Handler on the main looper and post an empty message to
	 * it. dispatchMessage then runs on the main thread, whichever thread the callback came from.
	 */
	public void withdrawPartnerHandler(final boolean isOK, final String message) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Handler mhandler = new Handler(Looper.getMainLooper()) {
					@Override
					public void dispatchMessage(Message msg) {
						super.dispatchMessage(msg);
						if(mTmoneyProgressDialog != null) { mTmoneyProgressDialog.dismiss(); };
						if(isOK) {
							TEtc.getInstance().ToastShow(getApplicationContext(), message);
							// Takes this app's own launch intent. A one-second timer, observed on
							// the main thread, starts it after both screens have finished, so the
							// app reopens fresh.
							final Intent launchIntent = getPackageManager().getLaunchIntentForPackage(AppInfoHelper.getAppPackageName(getApplicationContext()));
                            Single.timer(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(tick -> startLaunchIntent(launchIntent, tick));
							// finish() runs right away, while the relaunch is still waiting on the
							// timer.
							finish();
							try {
								((MainActivity)MainActivity.MainContext).finish();
							}catch(Exception e){
								LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
							}
						} else {
							showErrorWithdrawPartnerDialog(message);	//파트너 해지 Fail
						}
					}

                    // Target of the timer lambda; the tick value is ignored.
                    private void startLaunchIntent(final Intent intent, Long tick) throws Exception {
                        startActivity(intent);
                    }
				};
				mhandler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}

	/**
	 * Shown when the partner app could not be started. Market opens the market link; release
	 * withdraws through withdrawSpay. Back may dismiss this dialog, though an outside touch may
	 * not.
	 */
	private void showDialogWithdrowSpay() {
		OnClickListener marketClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mTmoneyDialog != null) mTmoneyDialog.dismiss();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getTmoneyData().getMarketLink())));
					TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_info_alft_04, getTmoneyData().getAfltName()));						
					LogHelper.d(TAG,">>>>> GotoMarket...");						
				} catch(Exception e) {
					TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_err_03_02, getString(R.string.store_gplay)));					
					LogHelper.d(TAG,">>>>> GotoMarket error...");						
				}

				// Only this activity finishes here, not MainActivity, whether or not the store
				// opened.
				finish();
			}
		};
		OnClickListener spayReleaseClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				withdrawSpay();
			}
		};

		if(mTmoneyDialog != null) mTmoneyDialog.dismiss();
		mTmoneyDialog = new TmoneyDialog(TmoneySubActivity.this, getString(R.string.msg_info_alft_07, getTmoneyData().getAfltName()), marketClickListener, spayReleaseClickListener, getString(R.string.btn_partner_market), getString(R.string.btn_partner_release));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setCancelable(true);
		mTmoneyDialog.show();
	}		

	/**
	 * Same flow as withdrawPartner, but with its own progress message and no logging; results go
	 * to withdrawSpayHandler.
	 */
	private void withdrawSpay() {
		mTmoneyProgressDialog = new TmoneyProgressDialog(TmoneySubActivity.this, getString(R.string.msg_info_alft_12, getTmoneyData().getAfltName()));
		mTmoneyProgressDialog.setCancelable(true);
		mTmoneyProgressDialog.show();
		WithdrawPartnerInstance withdrawInstance = new WithdrawPartnerInstance(getApplicationContext());
		withdrawInstance.setOnWithdrawSpayInstanceListener(new WithdrawPartnerInstance.OnWithdrawSpayInstanceListener() {
			@Override
			public void onWithdrawSpayInstanceSuccess() {
				withdrawSpayHandler(true, getString(R.string.mag_info_alft_06, getTmoneyData().getAfltName()));
			}
			@Override
			public void onWithdrawSpayInstanceFail(String errorCode, String errorMsg) {
				withdrawSpayHandler(false, errorMsg);
			}					
		});
		withdrawInstance.execute(true, false);
	}
	
	/**
	 * Mirrors withdrawPartnerHandler step for step, except that failure shows
	 * showErrorWithdrawSpayDialog.
	 */
	public void withdrawSpayHandler(final boolean isOK, final String message) {
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Handler mhandler = new Handler(Looper.getMainLooper()) {
					@Override
					public void dispatchMessage(Message msg) {
						super.dispatchMessage(msg);
						if(mTmoneyProgressDialog != null) { mTmoneyProgressDialog.dismiss(); };
						if(isOK) {
							TEtc.getInstance().ToastShow(getApplicationContext(), message);
                            final Intent launchIntent = getPackageManager().getLaunchIntentForPackage(AppInfoHelper.getAppPackageName(getApplicationContext()));
                            Single.timer(1000, TimeUnit.MILLISECONDS)
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(tick -> startLaunchIntent(launchIntent, tick));
							finish();
							try {
								((MainActivity)MainActivity.MainContext).finish();
							}catch(Exception e){
								LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
							}
						} else {
							showErrorWithdrawSpayDialog(message);	//스페이해지 Fail
						}
					}

                    private void startLaunchIntent(final Intent intent, Long tick) throws Exception {
                        startActivity(intent);
                    }
				};
				mhandler.sendEmptyMessage(0);
			}
		});
		thread.start();							
	}	

	/**
	 * Same behaviour as showErrorWithdrawPartnerDialog: confirming closes this activity and
	 * MainActivity.
	 */
	public void showErrorWithdrawSpayDialog(String message) {
		OnClickListener confirmClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				finish();
				try{
					((MainActivity)MainActivity.MainContext).finish();
				}catch(Exception e){
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}						
			}
		};

		if(mTmoneyDialog != null) mTmoneyDialog.dismiss();
		mTmoneyDialog = new TmoneyDialog(TmoneySubActivity.this, message, confirmClickListener, getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}
	
}
