/*
 * Sets the rooting-phone flag in TmoneyData, then starts StaticDialogActivity with the given
 * reason code. If that throws, it finishes the current activity and kills the process.
 * showStaticDialog blocks until CApplication's context exists.
 */
package com.fenlera.utils;

import android.content.Context;
import android.content.Intent;

import com.fenlera.CApplication;
import com.fenlera.activity.StaticDialogActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;

public class StaticDialog {
	
	public static int dummyFunction(){
	    return 1;
    }
  
	/**
	 * Finishes the tracked activity, if any, before killing the app's own process.
	 */
	private static void processKill(){
		
		LogHelper.d("STATICDIALOG", "@@@@@STATIC DIALOG processKill");
        if(CApplication.getAppContext() != null && CApplication.getAppContext().getActivity() != null){
            CApplication.getAppContext().getActivity().finish();
        }
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void showStaticDialog(final int reason){

		LogHelper.d("STATICDIALOG", "@@@@@STATIC DIALOG : " + reason);

		// Spins the calling thread with no sleep until CApplication has a context.
		while(CApplication.getAppContext() == null){
			// CApplication Context 가 생길 때까지 대기
		}

		try {

			TmoneyData.getInstance(CApplication.getAppContext()).setRootingPhone(true);

                    Context context = CApplication.getAppContext().getApplicationContext();
                    Intent intent = new Intent(context, StaticDialogActivity.class );
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The activity receives the reason code plus an empty "msg" extra.
                    intent.putExtra("reason", reason);
                    intent.putExtra("msg", "");
                    context.startActivity(intent);
		} catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("STATICDIALOG", "exception");
            // Any failure in setting the flag or starting the activity ends the process.
            processKill();
        }
	}
}
