/*
 * Checks whether a service is running by scanning ActivityManager.getRunningServices for a
 * matching component class name. One overload matches a single Class exactly against every
 * reported service. The other matches any of several names, ignoring case, among at most MAX_NUM
 * services.
 */
package com.soldarix.utils.helper;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceHelper {
	private static final int MAX_NUM = 100;

	/**
	 * Compares svc.getName(), the fully qualified binary name, exactly against each running
	 * service's class name.
	 */
	public static boolean isRunningService(Context context, Class<?> svc) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> servicesList = manager
				.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo service : servicesList) {
			if (svc.getName().equals(service.service.getClassName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true on the first case-insensitive match of any given name. An empty argument list
	 * gives false.
	 */
	public static boolean isRunningService(Context context, String... service) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> servicesList = manager
				.getRunningServices(MAX_NUM);

		for (ActivityManager.RunningServiceInfo services : servicesList) {
			for (int index = 0; index < service.length; index++) {
				if (service[index].equalsIgnoreCase(services.service
						.getClassName())) {
					return true;
				}
			}
		}

		return false;
	}

}
