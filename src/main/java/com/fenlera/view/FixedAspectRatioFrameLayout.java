/*
 * FrameLayout that sizes itself to a fixed width-to-height ratio, taken from the ratio attribute
 * or set in code. onMeasure removes padding from the offered sizes and fits the largest box of
 * that ratio inside them. It then adds the padding back and measures with exact specs. A ratio of
 * 0 keeps normal FrameLayout measuring.
 */
package com.fenlera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.log.LogHelper;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private static final String TAG = "FixedAspectRatioFrameLayout";
    private double mAspectRatio = 0.0d;

    
    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
        init(null, 0);
    }
    
    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    
    
    private void init(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.FixedAspectRatioFrameLayout, defStyle, 0);
        // The default of 0 turns the ratio off when the attribute is absent.
        mAspectRatio = a.getFloat(R.styleable.FixedAspectRatioFrameLayout_ratio, 0);
        a.recycle();

    }
    

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        double aspectRatio = mAspectRatio;
        LogHelper.e(TAG, " onMeasure::" + mAspectRatio + "/" + widthMeasureSpec + "/" + heightMeasureSpec);
        if (aspectRatio == 0) {
            /* if aspectRatio is zero then do not apply any aspect ratio */
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            /* get the available size of child view */
            int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            LogHelper.e(TAG, " MeasureSpec.getSize w:" + originalWidth + ", h:" + originalHeight);
            
            // When both offered sizes are 0, the device width and height are used instead.
            if( originalWidth == 0 && originalHeight == 0)
            {
            	originalWidth = DeviceInfoHelper.getWidth(getContext());
            	originalHeight = DeviceInfoHelper.getHeight(getContext());
            	LogHelper.e(TAG, " DeviceInfoHelper w:" + originalWidth + ", h:" + originalHeight);
            }

            // Padding is taken off before fitting and added back afterwards, so the ratio applies
            // to the content area.
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            int calculatedWidth;
            int calculatedHeight;
            originalWidth -= horizontalPadding;
            originalHeight -= verticalPadding;
            if (originalHeight > 0) {
                // Example with ratio 1.5 and no padding: 900 by 400 gives 900 > 600, so the result
                // is 600 by 400, while 300 by 400 gives 300 by 200. Adding 0.5 before the int cast
                // rounds to the nearest pixel.
                if (originalWidth > originalHeight * aspectRatio) {
                    /* original width is larger then allowed */
                    calculatedWidth = (int) (originalHeight * aspectRatio + 0.5);
                    calculatedHeight = originalHeight;
                } else {
                    calculatedWidth = originalWidth;
                    calculatedHeight = (int) (originalWidth / aspectRatio + 0.5);
                }
            } else {
                // With no usable height, only the width bounds the box and the height follows from
                // it.
                calculatedWidth = originalWidth;
                calculatedHeight = (int) (originalWidth / aspectRatio + 0.5);
            }

            calculatedWidth += horizontalPadding;
            calculatedHeight += verticalPadding;
            // Both specs are EXACTLY, so the original measure modes are not passed on.
            super.onMeasure(
                    View.MeasureSpec.makeMeasureSpec(calculatedWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(calculatedHeight, View.MeasureSpec.EXACTLY));
        }
    }

    public void setAspectRatio(int numerator, int denominator) {
        // Uses double division, so 16 and 9 give about 1.778.
        setAspectRatio((double) numerator / denominator);
    }

    public void setAspectRatio(double aspectRatio) {
        // The ratio is only stored here and is used on the next measure pass.
        mAspectRatio = aspectRatio;
    }
}
