// Stand-in for the app packer's Application base class (app.DexLoaderApplication), which is not
// available. It loads nothing; it is a plain Application that runs the late-init hook
// (lateInit1, overridden by TmoneyApplication) once the application is created.
package app;

import android.app.Application;

public class DexLoaderApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		lateInit1();
	}

	public void lateInit1() {
	}
}
