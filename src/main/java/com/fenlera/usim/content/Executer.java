/*
 * Base for actions that hold an application context; subclasses implement execute, which takes a
 * UsimInstance and a state and returns an int.
 */
package com.fenlera.usim.content;

import android.content.Context;

import com.fenlera.usim.UsimInstance;

public abstract class Executer {
	private Context mContext = null;
	
	public Executer(Context context) {
		mContext = context.getApplicationContext();
	}
	
	public Context getContext() {
		return mContext;
	}
	
	abstract public int execute(UsimInstance usimInstance, int state);
}
