// Stand-in for the Hover floating-menu library (io.mattcarroll.hover, not served by the registry):
// the members the pop bubble code calls. 
package io.mattcarroll.hover.window;

import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

public class WindowViewController {
	private final WindowManager windowManager;

	public WindowViewController(WindowManager windowManager) {
		this.windowManager = windowManager;
	}

	public void addView(View view) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager.addView(view, params);
	}

	public void removeView(View view) {
		windowManager.removeView(view);
	}
}
