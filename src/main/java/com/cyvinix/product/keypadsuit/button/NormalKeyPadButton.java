/*
 * Draws a key for one input position: it holds a coord, which a click passes to the KeyPad, and a
 * label drawn centred in its rect. A coord of -1 makes a blank key. nameParsing rewrites a label
 * according to a masking mode.
 */
package com.cyvinix.product.keypadsuit.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cyvinix.product.keypadsuit.view.KeyPad;

public class NormalKeyPadButton extends KeyPadButton {

    Paint strokePaint = new Paint();
    Paint fillPaint = new Paint();
    Paint textPaint = new Paint();
    /**
     * 버튼 설정 값
     */
    protected int coord;
    protected String label;

    public NormalKeyPadButton(int indexdata, String label) {
        this.coord = indexdata;
        // A -1 index makes the given label be ignored and replaced by a single space, so the key
        // draws no visible text.
        if(indexdata==-1) {
            this.label = " ";
        }else {
            this.label = label;
        }
    }

    public String displayValue() {
        return label;
    }

    public int getCoord() {
        return coord;
    }

    /**
     * The label is returned unchanged for modes other than 1 and 2. Mode 1 prefixes "_", so "A"
     * becomes "_A". Mode 2 replaces the label with the decimal code of its first char, so "A"
     * becomes "65" and "AB" also becomes "65", unless the label is exactly "!_". In mode 2 an
     * empty label throws StringIndexOutOfBoundsException.
     */
    public String nameParsing(String label, int maskingMode) {
        if (maskingMode == 1) {
            label = "_"+label;
        }else if(maskingMode==2) {
            if(label.equals("!_")==false){
                label = String.valueOf((int)label.charAt(0));
            }
        }

        return label;
    }

    @Override
    public void onClick(KeyPad keyPad) {
        keyPad.addCoordData(coord);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // 1. 색 채우기
        // Set fill color
        fillPaint.setStyle(Paint.Style.FILL);

        if (status == STATUS_NORMAL)
            fillPaint.setColor(Color.WHITE);
        if (status == STATUS_PRESSED)
            fillPaint.setColor(Color.argb(255, 203, 203, 203));

        canvas.drawRect(getRect(), fillPaint);

        // 2. 선 그리기
        // Set color
        strokePaint.setColor(Color.argb(255, 203, 203, 203));
        // Set stroke width
        strokePaint.setStrokeWidth(1);
        // Set stroke
        strokePaint.setStyle(Paint.Style.STROKE);

        // draw rectangle
        canvas.drawRect(getRect(), strokePaint);

        // 3. 글자 찍기
        // set text size
        textPaint.setTextSize(32f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // set stroke
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        //set font color
        textPaint.setColor(Color.BLACK);

        strokePaint.setStrokeWidth(1);

        // The baseline is placed below the centre by half of minus (ascent plus descent), so the
        // label is centred vertically as well as horizontally.
        canvas.drawText(displayValue(), getRect().centerX(), getRect().centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);

    }

}
