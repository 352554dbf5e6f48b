package net.melvivio.droidx3.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

// The intro view of the service start, shown as a toast.
public class DialogIntroToast extends Toast {
	public DialogIntroToast(Context context, View view) {
		super(context);
		setView(view);
		setDuration(Toast.LENGTH_SHORT);
	}
}
