package com.zenvitec.buzzad.benefit.presentation.interstitial.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * {@link InterstitialAdBottomSheetViewPager}'s height is determined by its tallest child.
 */
class InterstitialAdBottomSheetViewPager extends ViewPager {

    /**
     * Zero means "not measured yet". Once it is set, the cached height is reused on every later
     * pass.
     */
    private int maxChildHeight = 0;

    public InterstitialAdBottomSheetViewPager(@NonNull Context context) {
        super(context);
    }

    public InterstitialAdBottomSheetViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        // Only a height that is not fixed is replaced with the tallest child's height.
        if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            // super has to be called in the beginning so the child views can be initialized.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // The height is computed once. A pager with no children, or only zero-height children,
            // keeps 0 and is measured again on the next pass.
            if (maxChildHeight == 0) {
                int h = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Get the height of each child.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    h = child.getMeasuredHeight();
                    if (h > maxChildHeight) maxChildHeight = h;
                }
            }
            // For example, children of 120 px and 300 px give an exact height of 300 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        }

        // With an EXACTLY height spec, the parent's height is kept unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
