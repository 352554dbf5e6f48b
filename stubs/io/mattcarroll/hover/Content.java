// Stand-in for the Hover floating-menu library (io.mattcarroll.hover, not served by the registry):
// the members the pop bubble code calls. 
package io.mattcarroll.hover;

import android.view.View;

public interface Content {
	View getView();

	boolean isFullscreen();

	void onShown();

	void onHidden();
}
