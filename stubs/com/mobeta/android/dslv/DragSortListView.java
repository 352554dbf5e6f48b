// Stand-in for DragSortListView (com.mobeta.android.dslv, not served by Maven Central): a ListView
// that, like the library, wraps each row in a frame and keeps the drop/remove listeners and float
// view manager it is given. Drag and drop itself is not drawn.
package com.mobeta.android.dslv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragSortListView extends ListView {
	public interface DropListener { void drop(int from, int to); }

	public interface RemoveListener { void remove(int which); }

	public interface FloatViewManager { }

	DropListener mDropListener;
	RemoveListener mRemoveListener;
	private FloatViewManager mFloatViewManager;
	private boolean mDragEnabled;

	public DragSortListView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setDropListener(DropListener l) { mDropListener = l; }

	public void setRemoveListener(RemoveListener l) { mRemoveListener = l; }

	public void setFloatViewManager(FloatViewManager manager) { mFloatViewManager = manager; }

	public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

	/**
	 * Unlike the library's setAdapter, this one never adopts an adapter implementing DropListener
	 * or RemoveListener as that listener; only setDropListener and setRemoveListener set them.
	 */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new android.widget.BaseAdapter() {
			{
				adapter.registerDataSetObserver(new DataSetObserver() {
					@Override public void onChanged() { notifyDataSetChanged(); }
					@Override public void onInvalidated() { notifyDataSetInvalidated(); }
				});
			}
			@Override public int getCount() { return adapter.getCount(); }
			@Override public Object getItem(int position) { return adapter.getItem(position); }
			@Override public long getItemId(int position) { return adapter.getItemId(position); }
			@Override public View getView(int position, View convertView, ViewGroup parent) {
				FrameLayout item = convertView instanceof FrameLayout ? (FrameLayout) convertView : new FrameLayout(getContext());
				View child = adapter.getView(position, item.getChildCount() > 0 ? item.getChildAt(0) : null, DragSortListView.this);
				if (item.getChildCount() == 0 || item.getChildAt(0) != child) {
					item.removeAllViews();
					item.addView(child);
				}
				return item;
			}
		});
	}
}
