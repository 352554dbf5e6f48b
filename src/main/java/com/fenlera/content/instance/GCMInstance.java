/*
 * Records the user's lock-screen terms choice and can activate the lock-screen app through
 * MigrationHost. registerLockerTerms stores the yes/no value in a field and in TmoneyData. regist
 * then sends that value to the server as a "LOCKER" service-agreement change through
 * MemberInfoInterface. The reply is reported as true or false to the optional
 * OnServerUtilitiesListener, which is read when the reply arrives. On success, with launching
 * requested and the terms agreed in TmoneyData, it syncs the profile and then activates, reporting
 * through the Handler when one is given or launching the app otherwise.
 */
package com.fenlera.content.instance;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zenvitec.buzzscreen.migration.MigrationHost;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.utils.MarketLink;

public class GCMInstance {

	private static final String TAG = "FCM";
	/**
	 * Set only by the two-argument constructor; isGoMarket passes it to the market link.
	 */
	private Activity mActivity;
	private Context mContext;

	private TmoneyData mTmoneyData;
	/**
	 * Read by regist when it builds the request, so registerLockerTerms must set it first.
	 */
	private String use_agree_yn;

	private OnServerUtilitiesListener mOnListener;

	public GCMInstance(Activity activity, Context context) {
		mActivity = activity;
		mContext = context.getApplicationContext();
		mTmoneyData = TmoneyData.getInstance(mContext);
	}

	public GCMInstance(Context context) {
		mContext = context.getApplicationContext();
		mTmoneyData = TmoneyData.getInstance(mContext);
	}


	/**
	 * isLaunchSlideApp decides whether anything beyond listener notification and the failure toast
	 * happens; handler chooses between activation with result messages and activation with app
	 * launch.
	 */
	private void regist(final boolean isLaunchSlideApp, final Handler handler) {

		MemberInfoInterface memberInfoInterface = new MemberInfoInterface(mContext, new MemberInfoInterface.OnMemberInfoInterfaceListener() {

			@Override
			public void onReceivedMemberError(String resultCode, String resultMessage) {
				LogHelper.d(TAG,"Error code : "+resultCode+" msg : "+resultMessage);
				if(mOnListener != null) {
					mOnListener.OnServerUtilitiesResult(false);
				}
				if (isLaunchSlideApp) TEtc.getInstance().ToastShow(mContext, R.string.toast_str_locker_use_request_fail);

			}

			@Override
			public void onReceivedMemberInfoResult(MemberInfoResult memberInfoResult) {
				if(mOnListener != null) {
					mOnListener.OnServerUtilitiesResult(true);
				}

				if (isLaunchSlideApp) {

					// Activation is attempted only when TmoneyData reports the terms as agreed;
					// otherwise success only reaches the listener.
					if (mTmoneyData.isLockerTermsAgree()) {
						MigrationHost.requestUserProfileSync();

						if (handler != null) {
							LogHelper.d(TAG, "///// Handler not Null ! Just change the Value.");
							try {
								// The handler gets message 0 when activation succeeds and 1 on
								// error; nothing is sent when the app is already activated.
								MigrationHost.requestActivation(new MigrationHost.OnRequestActivateResponseListener() {

									@Override
									public void onAlreadyActivated() {}

									@Override
									public void onActivated() {
										if (handler != null) handler.sendEmptyMessage(0);
										TEtc.getInstance().ToastShow(mContext, R.string.toast_str_locker_use_request_complete);
                                    }

									@Override
									public void onError(MigrationHost.RequestActivationError requestActivationError) {
										if (handler != null) handler.sendEmptyMessage(1);

										LogHelper.d(TAG,"#####goInstallLGUorSlide##### SetBuzzScreen onError : "+ requestActivationError);
										// UNKNOWN_ERROR sends the user to the market install link;
										// any other error shows the failure toast.
										if (MigrationHost.RequestActivationError.UNKNOWN_ERROR == requestActivationError) isGoMarket(); // 마켓 연동
										else	TEtc.getInstance().ToastShow(mContext, R.string.toast_str_locker_use_request_fail);
                                    }
								});
							} catch (SecurityException se) {
								// A SecurityException from the activation request also falls back
								// to the market link.
								LogHelper.d(TAG,"#####goInstallLGUorSlide##### SetBuzzScreen SecurityException : " + se);
								isGoMarket();
							} catch (Exception e) {

                            }

						} else {
							LogHelper.d(TAG, "///// Handler is Null ! Call the SlideApp");
							// With no handler to notify, MigrationHost is asked to activate and
							// launch the app itself.
							MigrationHost.requestActivationWithLaunch();

						}

					}
				}
			}
		});

		MemberInfoRequestData memberRequestData = new MemberInfoRequestData();
		// Agreement type "LOCKER" carries the yes/no value stored by registerLockerTerms.
		memberRequestData.setAgree_dvs("LOCKER");
		memberRequestData.setUse_agree_yn(use_agree_yn);

		memberInfoInterface.requestServiceAgreeModify(memberRequestData);
	}

	//마켓 연동
	private void isGoMarket() {
		MarketLink.goInstallLGUorSlide(mActivity, false);
	}

	public void setOnServerUtilitiesListener(OnServerUtilitiesListener listener) {
		mOnListener = listener;
	}

	/**
	 * The value is saved before regist runs because regist reads it from the field.
	 */
	public void registerLockerTerms(String use_agree_yn, boolean isLaunchSlideApp, Handler handler) {
		this.use_agree_yn = use_agree_yn;
		mTmoneyData.setStrLockerTerms(use_agree_yn);
		regist(isLaunchSlideApp,handler);
	}

	public interface OnServerUtilitiesListener {
		public void OnServerUtilitiesResult(boolean result);
	}
}
