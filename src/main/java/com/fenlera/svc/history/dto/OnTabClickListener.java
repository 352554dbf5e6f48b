/*
 * Declares a callback with two hooks, one per tab-click state, on and off.
 */
package com.fenlera.svc.history.dto;

public interface OnTabClickListener {
	public void onTabClickOn();
	public void onTabClickOff();
}
