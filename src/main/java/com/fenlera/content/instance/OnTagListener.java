/*
 * Callbacks reporting a tag operation's success, or its error code and message.
 */
package com.fenlera.content.instance;

public interface OnTagListener {
	public void onTagResultSuccess();
	public void onTagResultError(int resultCode, String resultMsg);
}
