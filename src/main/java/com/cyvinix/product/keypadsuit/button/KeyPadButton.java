/*
 * Base for keypad keys: callers give each key a Rect, which is used both for drawing and for
 * hit-testing, and switch its status between STATUS_NORMAL and STATUS_PRESSED; subclasses supply
 * the label, the drawing and the click action.
 */
package com.cyvinix.product.keypadsuit.button;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cyvinix.product.keypadsuit.view.KeyPad;

public abstract class KeyPadButton {

	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_PRESSED = 1;

	/**
	 * Stays null until setRect is called, so getRect, isCollisionWith and drawing all need it set
	 * first.
	 */
	Rect rect;
	protected int status;

	// Abstract
	public abstract String displayValue();
	public abstract void onClick(KeyPad keyPad);
	public abstract void onDraw(Canvas canvas);

	public Rect getRect() {
		return rect;
	}

	public int getStatus() {
		return status;
	}

	public boolean isCollisionWith(int x, int y) {
		// Rect.contains includes the left and top edges but not the right and bottom, so a point
		// on a border shared by two keys hits only one of them.
		if (this.rect.contains(x, y)) {
			return true;
		}
		return false;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
