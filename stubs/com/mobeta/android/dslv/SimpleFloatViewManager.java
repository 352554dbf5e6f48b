// Stand-in for SimpleFloatViewManager of DragSortListView (not served by Maven Central).
package com.mobeta.android.dslv;

import android.widget.ListView;

public class SimpleFloatViewManager implements DragSortListView.FloatViewManager {
	private int mBackgroundColor;

	public SimpleFloatViewManager(ListView listView) { }

	public void setBackgroundColor(int color) { mBackgroundColor = color; }
}
