/*
 * Draws text in the typeface named by a customFont attribute and widens letter spacing by
 * inserting a horizontally scaled no-break space between characters. setText stores the caller's
 * text and renders the spaced version, while getText returns the stored text, so callers never see
 * the inserted spaces.
 */
package com.fenlera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenlera.R;
import com.fenlera.log.LogHelper;

public class TextViewCustom extends androidx.appcompat.widget.AppCompatTextView {

    private static final String TAG = "TextView";

    /**
     * Values for setLetterSpacing; each becomes a space scale of (value + 1) / 10, so NORMAL gives
     * 0.1 and BIGGEST gives 1.15.
     */
    public class LetterSpacing {
        public static final float NORMAL = 0.0f;
        public static final float NORMALBIG = 0.025f;
        public static final float BIG = 0.05f;
        public static final float BIGGEST = 10.5f;
    }

    private float letterSpacing = LetterSpacing.NORMAL;
    private CharSequence originalText = "";

    public TextViewCustom(Context context) {
        super(context);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
        // Field initializers run after the superclass constructor, so any text the overridden
        // setText stored during it has been reset to empty; this line reads back what the
        // superclass holds.
        originalText = super.getText();
        invalidate();
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void applyLetterSpacing() {

        StringBuilder builder = new StringBuilder();

        if(null != originalText) {

            // Puts a no-break space between consecutive characters and none after the last, so
            // "abc" becomes a, space, b, space, c, with the spaces at odd indexes 1 and 3.
            for ( int i = 0; i < originalText.length(); i++ ) {
                builder.append(originalText.charAt(i));
                if ( i + 1 < originalText.length() ) {
                    builder.append("\u00A0");
                }
            }
        }

        SpannableString finalText = new SpannableString( builder.toString() );

        if( builder.toString().length() > 1 ) {

            // Scales each inserted space horizontally; with letterSpacing 0 it is drawn at a tenth
            // of its width. A text of 0 or 1 characters gets no spans.
            for ( int i = 1; i < builder.toString().length(); i += 2 ) {
                finalText.setSpan( new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            }
        }

        super.setText( finalText, BufferType.SPANNABLE );
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {

        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewCustom);
        String customFont = ta.getString(R.styleable.TextViewCustom_customFont);
        setCustomFont(ctx, customFont);
        ta.recycle();
    }

    public float getLetterSpacing() {
        return this.letterSpacing;
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = null;

        // If loading the asset throws, the error is logged and false is returned, leaving the
        // typeface unchanged.
        try {
            tf = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            return false;
        }
        setTypeface(tf);
        return true;
    }

    /**
     * Overrides the platform setter without calling it; the spacing comes only from the spans
     * built in applyLetterSpacing.
     */
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        applyLetterSpacing();
    }

    public void setText( CharSequence text, BufferType type ) {
        originalText = text;
        applyLetterSpacing();
    }
}
