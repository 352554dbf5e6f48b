/*
 * EditText that sets a typeface from a layout attribute or asset path, and forwards key events
 * seen before the input method to a listener. It imitates letter spacing by putting a horizontally
 * scaled non-breaking space between characters. setText stores the unspaced text in originalText,
 * and setLetterSpacing rebuilds the shown text from it. A later setText shows plain text without
 * gaps until setLetterSpacing is called again.
 */
package com.fenlera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.log.LogHelper;

public class EditTextCustom extends EditText
{
    private float letterSpacing = LetterSpacing.NORMAL;
    private CharSequence originalText = "";
    private static final String TAG = "TextView";
    private OnKeyPressListener mOnKeyPressListener = null;

    public class LetterSpacing
    {
        public static final float BIG = 0.05F;
        public static final float BIGGEST = 10.5F;
        public static final float NORMAL = 0.0F;
        public static final float NORMALBIG = 0.025F;
    }

    public EditTextCustom(Context context)
    {
        super(context);
    }

    public EditTextCustom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setCustomFont(context, attrs);
        // Field initializers run after the superclass constructor and reset originalText to "",
        // even if that constructor set text through the override. That is why the current text is
        // read back here.
        originalText = super.getText();
        invalidate();
    }

    public EditTextCustom(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void applyLetterSpacing()
    {
        // Gaps go only between characters, so "abc" becomes a, gap, b, gap, c, with the gaps at
        // indices 1 and 3.
        StringBuilder builder = new StringBuilder();
        if(originalText != null)
        {
            for(int i = 0; i < originalText.length();)
            {
                builder.append("" + originalText.charAt(i));
                if(++i < originalText.length()) builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        int spanStart = 1;
        if(builder.toString().length() > 1)
        {
            // The odd indices are exactly the inserted gaps, so stepping by two from 1 scales only
            // those.
            for(; spanStart < builder.toString().length(); spanStart += 2)
            {
                // Each gap is scaled to (spacing + 1) / 10 of a space: NORMAL gives 0.1 and BIG
                // gives 0.105.
                finalText.setSpan(new ScaleXSpan((letterSpacing + 1.0F) / 10F), spanStart, spanStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // This calls super.setText so the spaced text does not overwrite originalText. Going
        // through the override would add gaps again on every call.
        super.setText(finalText, TextView.BufferType.SPANNABLE);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs)
    {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.EditTextCustom);
        String customFont = ta.getString(R.styleable.EditTextCustom_customEditTextFont);
        setCustomFont(ctx, customFont);
        ta.recycle();
    }

    @Override
    public float getLetterSpacing()
    {
        // Returns the value used by applyLetterSpacing, not the platform's own letter spacing.
        return letterSpacing;
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
    	// Every key is forwarded, not just back. The listener cannot consume the event, because
    	// super still handles it.
    	if(mOnKeyPressListener != null)
    	{
    		mOnKeyPressListener.onKeyPressListener(keyCode, event);
    	}

    	return super.onKeyPreIme(keyCode, event);
    }

    public boolean setCustomFont(Context ctx, String asset)
    {
        Typeface typeface = null;
        try
        {
            typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
        }
        catch (Exception e)
        {
            // A missing or unreadable asset is logged and reported as false, and the current
            // typeface stays in place.
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    @Override
    public void setLetterSpacing(float letterSpacing)
    {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }
    
    public void setOnBackPress(OnKeyPressListener listener)
    {
    	mOnKeyPressListener = listener;
    }

    @Override
    public void setText(CharSequence text, android.widget.TextView.BufferType type)
    {
        originalText = text;
        super.setText(text, type);
    }
    
    public interface OnKeyPressListener
	{
    	void onKeyPressListener(int keyCode, KeyEvent event);
	}
}
