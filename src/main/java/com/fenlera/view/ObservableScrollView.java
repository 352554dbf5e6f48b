/*
 * ScrollView that forwards every scroll position change, after its own handling, to an optional
 * listener.
 */
package com.fenlera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to the ScrollListner set by setListner.
 */
public class ObservableScrollView extends ScrollView {

	public interface ScrollListner {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private ScrollListner mListner;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListner(ScrollListner listner) {
		mListner = listner;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, scrolling works as in a plain ScrollView; a set listener gets the
		// new and old x and y offsets.
		if (mListner != null) {
			mListner.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
