/*
 * Draws an empty key, outline only with no fill or label, so its pressed status has no visible
 * effect; a click still passes its coord to the KeyPad.
 */
package com.cyvinix.product.keypadsuit.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cyvinix.product.keypadsuit.view.KeyPad;

public class NullKeyPadButton extends KeyPadButton {

    Paint strokePaint = new Paint();

    int coord;

    public NullKeyPadButton(int coord) {
        this.coord = coord;
    }

    public String displayValue() {
        return " ";
    }

    @Override
    public void onClick(KeyPad keyPad) {
        // Although it shows nothing, this key still reports its coord, like a labelled key.
        keyPad.addCoordData(coord);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Set color
        strokePaint.setColor(Color.argb(255, 203, 203, 203));
// Set stroke width
        strokePaint.setStrokeWidth(1);
// Set stroke
        strokePaint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(getRect(), strokePaint);
    }

}
