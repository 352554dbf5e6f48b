/*
 * Callback contract for reporting an auto-load setting: whether it is enabled, plus its timing and
 * amount as ints.
 */
package com.fenlera.svc.load.prepaid.fragment;

public interface OnLoadAutoSettingListener {
	void onLoadAutoSettingChanged(boolean isEnable, int timing, int amount);
}
