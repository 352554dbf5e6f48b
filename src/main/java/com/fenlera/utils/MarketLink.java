/*
 * Offers installation paths for companion apps and builds store-page intents. The two private
 * dialog helpers post work to a main-looper Handler, so the confirmation dialog from TEtc is
 * always shown on the UI thread. A confirmed choice either starts UpdateInstallLguActivity or
 * opens a market listing, and a failure to start it shows a toast. The boolean helpers scan
 * installed packages against minimum version codes. thePayStoreIntent maps AppManager's stored
 * install-store code to a viewing Intent.
 */
package com.fenlera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvitec.buzzscreen.bridge.DataStorage;
import com.zenvitec.buzzscreen.migration.MigrationHost;
import com.soldarix.utils.helper.AppInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.UpdateInstallLguActivity;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

import java.util.List;

public class MarketLink {

	static final String TAG = "MarketLink";
	private static final String PACKAGENAME_TSTORE = "com.skt.skaf.A000Z00040";
	private static final String PACKAGENAME_OLLEH_ISTORE = "com.kt.olleh.istore";
	private static final String PACKAGENAME_OLLEH_PRELOAD = "com.kt.olleh.storefront";

	/**
	 * Shows the install prompt for UpdateInstallLguActivity. A cancel choice does nothing, and an
	 * exception while starting the activity turns into a toast.
	 */
	private static void goInstallLGU(final Activity activity) {

		Handler lHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				LogHelper.d(TAG, "#####goInstallLGU##### TmoneyDialog start");
				TEtc.getInstance().TmoneyDialog(activity, activity.getString(R.string.msg_err_00_11), activity.getString(R.string.btn_cancel), activity.getString(R.string.btn_check)).subscribe(isSelectOk -> {
					if (isSelectOk) {
						try {
							Intent mIntent = new Intent(activity, UpdateInstallLguActivity.class);
							activity.startActivity(mIntent);
						} catch (Exception e) {
							TEtc.getInstance().ToastShow(activity.getApplicationContext(), activity.getString(R.string.toast_msg_err_00_11));
						}
					}
				});
			}
		};
		// The message carries no data; sending it only schedules the overridden dispatchMessage on
		// the main thread.
		lHandler.sendEmptyMessage(0);

	}

	/**
	 * When isPackageLGU is true, the slide install prompt is shown and check is ignored. Otherwise
	 * check=true only logs and returns, and check=false shows the LGU install prompt.
	 */
	public static void goInstallLGUorSlide(final Activity activity, boolean check) {

		if (AppInfoHelper.isPackageLGU(activity)) {
			goInstallSlide(activity);
		} else {
			if (check) {
				LogHelper.d(TAG, "#####goInstallLGUorSlide##### TmoneyDialog return");
			} else {
				goInstallLGU(activity);
			}
		}

	}

	/**
	 * Works like goInstallLGU, but a confirmed choice opens the slide app's market listing
	 * instead.
	 */
	private static void goInstallSlide(final Activity activity) {
		Handler lHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				LogHelper.d(TAG, "#####goInstallSlide##### TmoneyDialog start");
				TEtc.getInstance().TmoneyDialog(activity, activity.getString(R.string.msg_err_07_01), activity.getString(R.string.btn_cancel), activity.getString(R.string.btn_check)).subscribe(isSelectOk -> {
					if (isSelectOk) {
						try {
							launchTmoneySlideAppMarket(activity);
						} catch (Exception e) {
							TEtc.getInstance().ToastShow(activity.getApplicationContext(), activity.getString(R.string.toast_msg_err_07_01));
						}
					}
				});
			}
		};
		lHandler.sendEmptyMessage(0);
	}

	/**
	 * @올레원스토어 인스톨 또는 업데이트 확인
	 */
	public static boolean isOllehOneStore(Context aCtx) {

		boolean ret = false;

		PackageManager mPackagemanager = aCtx.getPackageManager();
		List<PackageInfo> lPackageInfoList = mPackagemanager.getInstalledPackages(0);

		int OLLEH_STORE_OLD_VERSION = 4001;
		int OLLEH_STORE_NEW_VERSION = 4101;

		for (int i = 0; i < lPackageInfoList.size(); i++) {

			PackageInfo mPackageinfo = lPackageInfoList.get(i);
			int lVersionCode = mPackageinfo.versionCode;

			// The preload package settles the result once it is found, because the loop breaks
			// whatever its version is. For example, preload version 4100 returns false even if the
			// istore package appears later with 4001 or more.
			if (mPackageinfo.packageName.equals(PACKAGENAME_OLLEH_PRELOAD)) {
				LogHelper.d(TAG, ">>>packageName " + mPackageinfo.packageName + "|" + lVersionCode);
				if (lVersionCode >= OLLEH_STORE_NEW_VERSION) {
					ret = true;
				}
				break;
			} else if (mPackageinfo.packageName.equals(PACKAGENAME_OLLEH_ISTORE)) {
				LogHelper.d(TAG, ">>>packageName " + mPackageinfo.packageName + "|" + lVersionCode);
				if (lVersionCode >= OLLEH_STORE_OLD_VERSION) {
					ret = true;
					break;
				}
			}

		}

		return ret;

	}

	/**
	 * @티올원스토어 인스톨 또는 업데이트 확인
	 */
	public static boolean isTstoreOneStore(Context aCtx) {

		boolean ret = false;

		PackageManager mPackagemanager = aCtx.getPackageManager();
		List<PackageInfo> lPackageInfoList = mPackagemanager.getInstalledPackages(0);

		// This is the minimum versionCode: 139 gives false and 140 gives true.
		int lStandardVersion = 140;

		for (int i = 0; i < lPackageInfoList.size(); i++) {
			PackageInfo mPackageinfo = lPackageInfoList.get(i);
			int lVersionCode = mPackageinfo.versionCode;

			if (mPackageinfo.packageName.equals(PACKAGENAME_TSTORE)) {
				LogHelper.d(TAG, ">>>packageName " + mPackageinfo.packageName + "|" + lVersionCode);
				if (lVersionCode >= lStandardVersion) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * @토머니 슬라이드 인스톨 페이지 실행
	 */
	public static void launchTmoneySlideAppMarket(final Context aCtx) {


		// The stored value is never read; the store launch only waits for the query callback to
		// fire.
		MigrationHost.getDataStorage().getAsync("TmoneySlideInstallStore", new DataStorage.AsyncQueryListener() {
			@Override
			public void onQueryComplete(String value) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String marketUrl;
				// The market scheme is tried first. If startActivity throws, for example when no
				// app handles market URIs, the same intent is retried with the web listing URL.
				try {
					marketUrl = "market://details?id=" + "com.fenlera.slide";
					intent.setData(Uri.parse(marketUrl));
					aCtx.startActivity(intent);
				} catch (Exception e) {
					marketUrl = "https://play.google.com/store/apps/details?id=" + "com.fenlera.slide";
					intent.setData(Uri.parse(marketUrl));
					aCtx.startActivity(intent);
				}

				// The calling Activity is closed after the launch attempt; a plain Context is left
				// as is.
				if (aCtx instanceof Activity) {
					((Activity) aCtx).finish();
				}
			}
		});

	}

    /**
     * Returns null for any store code other than the four handled ones, so callers must check
     * before starting it.
     */
    public static Intent thePayStoreIntent(Context aCtx) {

        Intent retIntent = null;

        int lStore = AppManager.getInstance(aCtx).getUpdateInstallStore();
        switch ( lStore ) {
            // Play스토어
            case AppManager.USE_GPLAY:
            {
                // The target package name comes from a string resource rather than a constant.
                String url = "market://details?id=" + aCtx.getString(R.string.tsmartpay_package);
                retIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            break;
            // 원스토어
            case AppManager.USE_TSTORE:
            // These three store codes all open the same one store page.
            case AppManager.USE_OLLEH:
            case AppManager.USE_OZSTORE:
                retIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("onestore://common/product/0000689319"));
                break;
            default:
                break;
        }

        return retIntent;
    }
}
