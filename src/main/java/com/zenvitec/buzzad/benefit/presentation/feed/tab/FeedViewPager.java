/*
 * Plain ViewPager subclass; its two-argument constructor lets it be declared in a layout file and
 * inflated.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The feed's tab pager. */
public class FeedViewPager extends ViewPager {
    public FeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
