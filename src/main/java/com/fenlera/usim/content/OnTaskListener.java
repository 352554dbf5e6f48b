/*
 * Callback with one no-argument method that signals a task result without passing data.
 */
package com.fenlera.usim.content;

public interface OnTaskListener {
	void onTaskResult();
}
