/*
 * Wraps PackageManager and ActivityManager queries that launch apps, list launcher activities,
 * inspect running tasks, services and processes, and install an APK bundled in assets. The listing
 * methods all query ACTION_MAIN/CATEGORY_LAUNCHER activities and can drop system apps through
 * isSystemPackage. They build the sorted list by binary-search insertion into a parallel list of
 * sort keys, so both lists keep matching indices. getLaunchableResolveInfo picks one of the three
 * builders by sort-type constant. Most methods catch exceptions and return partial lists, null or
 * an empty string rather than throwing.
 */
package com.soldarix.utils.helper;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PackageHelper {
	/**
	 * The three sort-type constants are the values getLaunchableResolveInfo switches on.
	 */
	public static final int DATE_SORT_TYPE = 1;
	/**
	 * Caps how many entries getRunningTasks and getRunningServices return in the task checks.
	 */
	private static final int MAX_NUM = 100;

	public static final int NAME_SORT_AFTER_DATE_SORT_TYPE = 2;
	public static final int NAME_SORT_TYPE = 0;
	private static final String TAG = "PackageHelper";

	/**
	 * Launches the app only when isExistApp finds it and it has a launch intent; otherwise the
	 * package name goes to GoogleMarketHelper.excuteMarket.
	 */
	public static void excuteApp(Context context, String aPackageName) {
		Intent launchIntent = isExistApp(context, aPackageName) ? context
				.getPackageManager().getLaunchIntentForPackage(aPackageName) : null;
		if (launchIntent != null) {
			context.startActivity(launchIntent);
		} else {
			GoogleMarketHelper.excuteMarket(context, aPackageName);
		}
	}

	/**
	 * Returns null when the package has no launch intent, because the resulting
	 * NullPointerException is caught.
	 */
	public static String getClassName(Context context, String packageName) {
		try {
			return context.getPackageManager()
					.getLaunchIntentForPackage(packageName).getComponent()
					.getClassName();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Counts launcher activities rather than packages, so a package with two launcher entries
	 * counts twice.
	 */
	public static int getInstalledPackageCount(Context context,
			boolean isAllowSystemPackages) {
		int installedPackageCount = 0;

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager pm = context.getPackageManager();

		List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);

		for (int index = 0; index < apps.size(); index++) {
			if (isAllowSystemPackages) {
				installedPackageCount++;
			} else if (!isSystemPackage(apps.get(index))) {
				installedPackageCount++;
			}
		}

		return installedPackageCount;
	}

	public static List<ResolveInfo> getLaunchableResolveInfo(Context context) {
		// A maxNum of -1 means no limit throughout this class.
		return getLaunchableResolveInfo(context, true, -1, NAME_SORT_TYPE);
	}

	public static List<ResolveInfo> getLaunchableResolveInfo(Context context,
			boolean isAllowSystemPackages, int maxNum, int sortType) {
		List<ResolveInfo> resolveInfoList = null;

		switch (sortType) {
		case NAME_SORT_TYPE:
			resolveInfoList = getLaunchableResolveInfoSortByName(context,
					isAllowSystemPackages, maxNum);
			break;
		case DATE_SORT_TYPE:
			resolveInfoList = getLaunchableResolveInfoSortByDate(context,
					isAllowSystemPackages, maxNum);
			break;
		case NAME_SORT_AFTER_DATE_SORT_TYPE:
			resolveInfoList = getLaunchableResolveInfoSortByNameAfterSortByDate(
					context, isAllowSystemPackages, maxNum);
			break;
		// Any unrecognised sort type falls back to sorting by name.
		default:
			resolveInfoList = getLaunchableResolveInfoSortByName(context,
					isAllowSystemPackages, maxNum);
			break;
		}

		return resolveInfoList;
	}

	public static List<ResolveInfo> getLaunchableResolveInfoSortByDate(
			Context context) {
		return getLaunchableResolveInfoSortByDate(context, true, -1);
	}

	/**
	 * Sorts by the last-modified time of each app's APK file (sourceDir), kept as a decimal string
	 * and compared with ComparatorHelper.getCharSequenceComparator.
	 */
	public static List<ResolveInfo> getLaunchableResolveInfoSortByDate(
			Context context, boolean isAllowSystemPackages, int maxNum) {
		List<ResolveInfo> resolveInfoDateList = new ArrayList<ResolveInfo>();

		try {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			PackageManager pm = context.getPackageManager();

			List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);

			List<CharSequence> tmpDateList = new ArrayList<CharSequence>();

			int size = apps.size();

			for (int i = 0; i < size; i++) {
				if (isAllowSystemPackages) {
					// If getApplicationInfo throws, the catch below returns the entries inserted
					// so far, untruncated.
					ApplicationInfo ac = pm.getApplicationInfo(
							apps.get(i).activityInfo.packageName, 0);
					String appFile = ac.sourceDir;
					Long installed = new File(appFile).lastModified();
					String msSinceEpoch = Long.toString(installed);

					int index = Collections.binarySearch(tmpDateList,
							msSinceEpoch,
							ComparatorHelper.getCharSequenceComparator());

					// binarySearch returns -(insertionPoint) - 1 for a missing key. Example: with
					// keys [a, c], searching for b returns -2, so b goes in at 1, giving [a, b,
					// c]. An equal key is inserted at the matching index.
					if (index < 0) {
						index = -(index + 1);
					}

					tmpDateList.add(index, msSinceEpoch);
					// Inserting at the same index as the key keeps each ResolveInfo aligned with
					// its timestamp.
					resolveInfoDateList.add(index, apps.get(i));
				} else if (!isSystemPackage(apps.get(i))) {
					ApplicationInfo ac = pm.getApplicationInfo(
							apps.get(i).activityInfo.packageName, 0);
					String appFile = ac.sourceDir;
					Long installed = new File(appFile).lastModified();
					String msSinceEpoch = Long.toString(installed);

					int index = Collections.binarySearch(tmpDateList,
							msSinceEpoch,
							ComparatorHelper.getCharSequenceComparator());

					if (index < 0) {
						index = -(index + 1);
					}

					tmpDateList.add(index, msSinceEpoch);
					resolveInfoDateList.add(index, apps.get(i));
				}
			}

			// Keeps the first maxNum entries. The count is checked after each add, so any maxNum
			// below 1 other than -1 still keeps one entry when the list isn't empty.
			if (maxNum != -1) {
				List<ResolveInfo> tmpResolveInfoDateList = new ArrayList<ResolveInfo>();
				int tmpCount = 0;

				size = resolveInfoDateList.size();

				for (int i = 0; i < size; i++) {
					tmpResolveInfoDateList.add(i, resolveInfoDateList.get(i));
					tmpCount++;

					if (tmpCount >= maxNum) {
						break;
					}
				}

				resolveInfoDateList = tmpResolveInfoDateList;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return resolveInfoDateList;
	}

	public static List<ResolveInfo> getLaunchableResolveInfoSortByName(
			Context context) {
		return getLaunchableResolveInfoSortByName(context, true, -1);
	}

	/**
	 * Uses the same insertion scheme as the date sort, with each activity's loaded label as the
	 * key.
	 */
	public static List<ResolveInfo> getLaunchableResolveInfoSortByName(
			Context context, boolean isAllowSystemPackages, int maxNum) {
		List<ResolveInfo> resolveInfoNameList = new ArrayList<ResolveInfo>();

		try {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			PackageManager pm = context.getPackageManager();

			List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);

			List<CharSequence> tmpNameList = new ArrayList<CharSequence>();

			int size = apps.size();

			for (int i = 0; i < size; i++) {
				CharSequence cs1 = null;

				if (isAllowSystemPackages) {
					cs1 = apps.get(i).loadLabel(pm);

					int index = Collections.binarySearch(tmpNameList, cs1,
							ComparatorHelper.getCharSequenceComparator());

					if (index < 0) {
						index = -(index + 1);
					}

					// The label is loaded again here instead of reusing cs1, so the stored key
					// comes from a second loadLabel call.
					tmpNameList.add(index, apps.get(i).loadLabel(pm));
					resolveInfoNameList.add(index, apps.get(i));
				} else if (!isSystemPackage(apps.get(i))) {
					cs1 = apps.get(i).loadLabel(pm);

					int index = Collections.binarySearch(tmpNameList, cs1,
							ComparatorHelper.getCharSequenceComparator());

					if (index < 0) {
						index = -(index + 1);
					}

					tmpNameList.add(index, apps.get(i).loadLabel(pm));
					resolveInfoNameList.add(index, apps.get(i));
				}
			}

			if (maxNum != -1) {
				List<ResolveInfo> tmpResolveInfoNameList = new ArrayList<ResolveInfo>();
				int tmpCount = 0;

				size = resolveInfoNameList.size();

				for (int i = 0; i < size; i++) {
					tmpResolveInfoNameList.add(i, resolveInfoNameList.get(i));
					tmpCount++;

					if (tmpCount >= maxNum) {
						break;
					}
				}

				resolveInfoNameList = tmpResolveInfoNameList;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return resolveInfoNameList;
	}

	public static List<ResolveInfo> getLaunchableResolveInfoSortByNameAfterSortByDate(
			Context context) {
		return getLaunchableResolveInfoSortByNameAfterSortByDate(context, true,
				-1);
	}

	/**
	 * Walks the full date-sorted list (fetched with no limit) and re-sorts it by label. The cap
	 * applies during that walk, so the result is the first maxNum apps in date order, then sorted
	 * by name.
	 */
	public static List<ResolveInfo> getLaunchableResolveInfoSortByNameAfterSortByDate(
			Context context, boolean isAllowSystemPackages, int maxNum) {
		List<ResolveInfo> resolveInfoNameDateList = new ArrayList<ResolveInfo>();
		List<ResolveInfo> resolveInfoDateList = getLaunchableResolveInfoSortByDate(
				context, isAllowSystemPackages, -1);

		try {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			PackageManager pm = context.getPackageManager();

			List<CharSequence> tmpNameList = new ArrayList<CharSequence>();
			int tmpMaxNum = 0;

			int size = resolveInfoDateList.size();

			for (int i = 0; i < size; i++) {
				CharSequence cs1 = null;

				if (isAllowSystemPackages) {
					cs1 = resolveInfoDateList.get(i).loadLabel(pm);

					int index = Collections.binarySearch(tmpNameList, cs1,
							ComparatorHelper.getCharSequenceComparator());

					if (index < 0) {
						index = -(index + 1);
					}

					tmpNameList.add(index, resolveInfoDateList.get(i)
							.loadLabel(pm));
					resolveInfoNameDateList.add(index, resolveInfoDateList
							.get(i));

					// The counter only advances when maxNum is set. Example: with maxNum 2 and
					// date order [Z, A, M], only Z and A are taken, giving [A, Z].
					if (maxNum != -1 && ++tmpMaxNum >= maxNum) {
						break;
					}
				} else if (!isSystemPackage(resolveInfoDateList.get(i))) {
					cs1 = resolveInfoDateList.get(i).loadLabel(pm);

					int index = Collections.binarySearch(tmpNameList, cs1,
							ComparatorHelper.getCharSequenceComparator());

					if (index < 0) {
						index = -(index + 1);
					}

					tmpNameList.add(index, resolveInfoDateList.get(i)
							.loadLabel(pm));
					resolveInfoNameDateList.add(index, resolveInfoDateList
							.get(i));

					if (maxNum != -1 && ++tmpMaxNum >= maxNum) {
						break;
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return resolveInfoNameDateList;
	}

	/**
	 * Returns the zero-based position of the first task whose top activity belongs to the package,
	 * in the order getRunningTasks reports. Returns -1 if none of up to MAX_NUM tasks matches.
	 */
	public static int getNumRunningTask(Context context, String packageName) {
		int no = 0;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> tasks = am
				.getRunningTasks(MAX_NUM);

		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.topActivity.getPackageName().equals(packageName)) {
				return no;
			}

			no++;
		}

		return -1;
	}

	public static ResolveInfo getResolveInfo(Context aContext,
			ComponentName aComponentName) {
		// Returns null when either argument is null. resolveActivity itself can also return null
		// when nothing matches the component.
		if (aContext != null && aComponentName != null) {
			ResolveInfo resolveInfo = null;

			PackageManager packageManager = aContext.getPackageManager();

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(aComponentName);
			resolveInfo = packageManager.resolveActivity(intent, 0);

			return resolveInfo;
		}

		return null;
	}

	public static ResolveInfo getResolveInfo(Context aContext,
			ComponentName aComponentName, String aAction) {
		if (aContext != null && aComponentName != null) {
			ResolveInfo resolveInfo = null;

			PackageManager packageManager = aContext.getPackageManager();

			// a missing action falls back to MAIN
			Intent intent = new Intent(aAction == null ? Intent.ACTION_MAIN
					: aAction);
			intent.setComponent(aComponentName);
			resolveInfo = packageManager.resolveActivity(intent, 0);

			return resolveInfo;
		}

		return null;
	}

	public static ResolveInfo getResolveInfo(Context aContext, String aPackage,
			String aName) {
		// Both String overloads build a ComponentName and delegate, and return null if any
		// argument is null.
		if (aContext != null && aPackage != null && aName != null) {
			ComponentName componentName = new ComponentName(aPackage, aName);
			return getResolveInfo(aContext, componentName);
		}

		return null;
	}

	public static ResolveInfo getResolveInfo(Context aContext, String aPackage,
			String aName, String aAction) {
		if (aContext != null && aPackage != null && aName != null) {
			ComponentName componentName = new ComponentName(aPackage, aName);
			return getResolveInfo(aContext, componentName, aAction);
		}

		return null;
	}

	public static String getTopActivityName(Context context) {
		String topActivityName = "";

		// Any failure, such as an empty task list, leaves the empty-string default in place.
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskList = am
					.getRunningTasks(1);

			topActivityName = taskList.get(0).topActivity.getClassName();
		} catch (Exception ex) {
		}

		return topActivityName;
	}

	public static String getTopPackageName(Context context) {
		String topPackageName = "";
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List rs = am.getRunningServices(Integer.MAX_VALUE);

		// The top task is only queried when at least one running service is reported; otherwise
		// the result stays "".
		if (rs.size() > 0) {
			List<ActivityManager.RunningTaskInfo> taskList = am
					.getRunningTasks(1);

			if (taskList != null && !taskList.isEmpty()) {
				ActivityManager.RunningTaskInfo task = taskList.get(0);
				topPackageName = task.topActivity.getPackageName();
			}
		}

		return topPackageName;
	}

	/**
	 * Copies the asset into the app's private files directory under the same name, then shows a
	 * non-cancelable confirmation dialog. Returns true once the dialog is shown, before the user
	 * answers. Returns false with no dialog if the copy fails.
	 */
	public static boolean installApk(final Context mContext,
			final String mApkName, String appName) {
		DataInputStream dis = null;
		BufferedOutputStream bos = null;
		try {
			InputStream is = mContext.getAssets().open(mApkName);
			BufferedInputStream bis = new BufferedInputStream(is);
			dis = new DataInputStream(bis);

			// The copy stays under the asset's name so the OK handler below can rebuild its path.
			FileOutputStream fos = mContext.openFileOutput(mApkName,
					Context.MODE_WORLD_READABLE);
			bos = new BufferedOutputStream(fos);

			byte buf [] = new byte [dis.available()];
			int length = 0;

			while ((length = dis.read(buf)) != -1) {
				bos.write(buf, 0, length);
			}

			bos.close();
			dis.close();
			bis.close();
			is.close();
		} catch (IOException e) {
			Log.e(TAG, "PackageHelper IOException e[" + e + "]");
			return false;
		} catch (IllegalArgumentException ex) {
			Log.e(TAG, "PackageHelper IllegalArgumentException ex[" + ex + "]");
			return false;
		} catch (Exception ex) {
			Log.e(TAG, "PackageHelper Exception ex[" + ex + "]");
			return false;
		} finally {
			// These streams were already closed in the try block on success. closeQuietly makes
			// the second close, and the close on the failure paths, ignore IOException.
			closeQuietly(dis);
			closeQuietly(bos);
		}

		AlertDialog.Builder aDialog = new AlertDialog.Builder(mContext);
		aDialog.setTitle("알림");
		aDialog.setMessage(appName + " 를 설치하시겠습니까?");
		aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Builds the file path from the app's package name plus the files directory and
				// asset name, matching where openFileOutput wrote it.
				Uri uri = Uri.fromFile(new File("data/data/"
						+ AppInfoHelper.getAppPackageName(mContext) + "/files/"
						+ mApkName));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The package-archive MIME type makes ACTION_VIEW open the file with the system
				// package installer.
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});

		aDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = aDialog.create();
		alert.setCancelable(false);
		alert.show();

		Log.d(TAG, "PackageHelper Install");

		return true;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns true as soon as any entry in the installed-applications list (queried with
	 * GET_UNINSTALLED_PACKAGES) has exactly this package name.
	 */
	public static boolean isExistApp(Context context, String aPackageName) {
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> plist = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		for (ApplicationInfo ai : plist) {
			if (((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) ||
					((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 1)) {
				if (ai.packageName.equals(aPackageName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Matches the full process name exactly against each running app process.
	 */
	public static boolean isRunningProcess(Context context, String processName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> lstAppProcInfo = am
				.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo appPrcInfo : lstAppProcInfo) {
			if (appPrcInfo.processName.equals(processName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true if any of the given packages owns the top activity of any of up to MAX_NUM
	 * tasks. An empty argument list gives false.
	 */
	public static boolean isRunningTask(Context context, String... packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> tasks = am
				.getRunningTasks(MAX_NUM);

		for (ActivityManager.RunningTaskInfo task : tasks) {
			for (int index = 0; index < packageName.length; index++) {
				if (task.topActivity.getPackageName().equals(packageName[index])) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * A package counts as a system package when the FLAG_SYSTEM bit is set; the ResolveInfo
	 * overload reads the same bit through its activity's ApplicationInfo.
	 */
	public static boolean isSystemPackage(ApplicationInfo ai) {
		return ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	public static boolean isSystemPackage(ResolveInfo resolveInfo) {
		return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}

	/**
	 * getTopPackageName returns "" when the top package is unknown, so nothing matches unless ""
	 * itself is passed.
	 */
	public static boolean isTopPackage(Context context, String... packageName) {
		String topPackage = getTopPackageName(context);

		for (int index = 0; index < packageName.length; index++) {
			if (topPackage.equals(packageName[index])) {
				return true;
			}
		}

		return false;
	}

}
