// Stand-in for DragSortController of DragSortListView (not served by Maven Central): keeps the
// settings it is given; touches pass through to the list (no dragging).
package com.mobeta.android.dslv;

import android.view.MotionEvent;
import android.view.View;

public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
	public static final int ON_DRAG = 2;
	public static final int CLICK_REMOVE = 0;

	private final DragSortListView mListView;
	private int mDragHandleId;
	private int mClickRemoveId;
	private boolean mRemoveEnabled;
	private boolean mSortEnabled;
	private int mDragInitMode;
	private int mRemoveMode;

	public DragSortController(DragSortListView listView) { mListView = listView; }

	public void setDragHandleId(int id) { mDragHandleId = id; }

	public void setClickRemoveId(int id) { mClickRemoveId = id; }

	public void setRemoveEnabled(boolean enabled) { mRemoveEnabled = enabled; }

	public void setSortEnabled(boolean enabled) { mSortEnabled = enabled; }

	public void setDragInitMode(int mode) { mDragInitMode = mode; }

	public void setRemoveMode(int mode) { mRemoveMode = mode; }

	@Override
	public boolean onTouch(View v, MotionEvent event) { return false; }
}
