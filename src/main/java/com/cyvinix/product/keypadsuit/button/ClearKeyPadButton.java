/*
 * Draws a bordered key with a fixed label and, when clicked, tells the KeyPad to clear everything
 * entered so far; the fill is grey while status is STATUS_PRESSED and white while STATUS_NORMAL.
 */
package com.cyvinix.product.keypadsuit.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cyvinix.product.keypadsuit.view.KeyPad;

public class ClearKeyPadButton extends KeyPadButton {

    Paint strokePaint = new Paint();
    Paint fillPaint = new Paint();
    Paint textPaint = new Paint();

    public String displayValue() {
        return "전체삭제";
    }

    @Override
    public void onClick(KeyPad keyPad) {
        // The KeyPad holds the entered data, so the button only forwards the request and keeps no
        // input of its own.
        keyPad.clearInput();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // 1. 색 채우기
        // Set fill color
        fillPaint.setStyle(Paint.Style.FILL);

        // Any other status leaves fillPaint with the colour it had on the previous draw, or black
        // on a fresh Paint.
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

        // The baseline is moved so the text's vertical middle sits on the rect's centre: with
        // ascent -30 and descent 8 the baseline lands 11 pixels below centerY.
        canvas.drawText(displayValue(), getRect().centerX(), getRect()
                        .centerY() - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint);
    }

}
