// Stand-in for the Hover floating-menu library (io.mattcarroll.hover, not served by the registry):
// the members the pop bubble code calls. 
package io.mattcarroll.hover;

import android.content.Context;
import android.widget.FrameLayout;

public class TabMessageView extends FrameLayout {
	public TabMessageView(Context context) {
		super(context);
	}
}
