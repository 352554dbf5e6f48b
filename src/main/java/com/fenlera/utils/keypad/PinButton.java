/*
 * Draws one keypad key from asset images and acts on taps. setRect, called with the key's area,
 * loads normal and pressed images scaled to that area. onDraw paints a grey border and a face with
 * the image for the current status. onClick handles the "input", "refresh" and "back" keys and
 * treats any other value as a digit for PinButtonGenerator and the KeyPad.
 */
package com.fenlera.utils.keypad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.cyvinix.product.keypadsuit.button.NormalKeyPadButton;
import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.soldarix.utils.helper.DeviceInfoHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class PinButton extends NormalKeyPadButton {
    Bitmap normalBitmap;
    Bitmap pressedBitmap;
    /**
     * Pixels left at the right and bottom of each key, where the grey fill shows through as a
     * divider.
     */
    int padding = 4;
    private Context mContext = null;
    private PinButtonGenerator mPinButtonGenerator = null;
    // Strong reference to the latest scaled bitmap so the returned weak reference stays valid.
    private Bitmap mLastReadBitmap = null;
    Paint fillrect = new Paint();
    int shape;

    public PinButton(Context context, int coord, String dispValue, PinButtonGenerator pinButtonGenerator) {
        super(coord, dispValue);
        this.mContext = context;
        this.mPinButtonGenerator = pinButtonGenerator;
    }

    @Override
    public void onClick(KeyPad keyPad) {
        // The display value picks the action; the comparison ignores case.
        if ("input".equalsIgnoreCase(displayValue())) {
            keyPad.finishInput();
        } else if ("refresh".equalsIgnoreCase(displayValue())) {
            // Refresh takes a new counter value, resets the keypad and restarts it, then tells the
            // generator to refresh so it stays in step.
            keyPad.addProperty(KeyPadDefine.KEYPAD_COUNTER, String.valueOf(KeyPadDefine.getCounter()));
            keyPad.resetKeypad();
            keyPad.doProcess();
            this.mPinButtonGenerator.refresh();
        } else if ("back".equalsIgnoreCase(displayValue())) {
            try {
                // The keypad's input is popped first, then the generator's; if either throws, the
                // generator's exception handler runs.
                keyPad.popInput();
                this.mPinButtonGenerator.pop();
            } catch (Exception e) {
                this.mPinButtonGenerator.exception();
            }
        } else {
            PinButtonGenerator pinButtonGenerator = this.mPinButtonGenerator;
            if (pinButtonGenerator != null) {
                // The generator keeps the plain digit while the keypad receives only this key's
                // coordinate.
                pinButtonGenerator.push(displayValue());
            }
            keyPad.addCoordData(getCoord());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        fillrect.setStyle(Paint.Style.FILL);
        // This centres the image: with a width of 204 the inner width is 200 and the image width
        // 100, so the offset is 50; with a height of 154 the inner height is 150 and the image
        // height 100, so the offset is 25.
        int offsetX = (getRect().width() - padding) / 2 / 2;
        int offsetY = (getRect().height() - padding) / 3 / 2;
        if (TextUtils.equals(displayValue(), "back") || TextUtils.equals(displayValue(), "refresh")) {
            // "back" and "refresh" images are half as wide and are shifted right by half of
            // DeviceInfoHelper.getPixel(mContext, 46).
            offsetX = (getRect().width() - padding) / 2 / 2 + DeviceInfoHelper.getPixel(mContext, 46) / 2;
            offsetY = (getRect().height() - padding) / 3 / 2;
        }
        fillrect.setARGB(255, 230, 230, 230);
        // The grey fill covers the whole key; the face drawn next stops padding short on the right
        // and bottom, leaving a grey edge.
        canvas.drawRect(new Rect(getRect().left, getRect().top, getRect().right, getRect().bottom), fillrect);
        // The normal status draws normalBitmap and the pressed status draws pressedBitmap; any
        // other status leaves only the grey fill.
        if (getStatus() == STATUS_NORMAL) {
            fillrect.setARGB(255, 255, 255, 255);
            canvas.drawRect(new Rect(getRect().left, getRect().top, getRect().right - padding,
                    getRect().bottom - padding), fillrect);
            canvas.drawBitmap(normalBitmap, getRect().left + offsetX, getRect().top + offsetY, fillrect);
        }
        if (getStatus() == STATUS_PRESSED) {
            fillrect.setARGB(255, 243, 243, 243);
            canvas.drawRect(new Rect(getRect().left, getRect().top, getRect().right - padding,
                    getRect().bottom - padding), fillrect);
            canvas.drawBitmap(pressedBitmap, getRect().left + offsetX, getRect().top + offsetY, fillrect);
        }
    }

    public WeakReference<Bitmap> readBitmap(String file, int width, int height) {
        WeakReference<Bitmap> reference = null;
        try {
            InputStream stream = mContext.getAssets().open(file);
            // The buffer is sized from available() and filled by one read.
            int available = stream.available();
            byte[] bytes = new byte[available];
            stream.read(bytes);
            stream.close();
            Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, available);
            mLastReadBitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
            reference = new WeakReference<>(mLastReadBitmap);
            // The unscaled bitmap is recycled once the scaled copy exists; mLastReadBitmap keeps
            // the copy strongly reachable.
            decoded.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null when the asset cannot be opened or read.
        return reference;
    }

    @Override
    public void setRect(Rect rect) {
        super.setRect(rect);
        Bitmap bitmap = this.normalBitmap;
        if (bitmap != null) {
            // Old images are recycled before new ones are loaded, so each resize releases the
            // previous pair.
            bitmap.recycle();
            this.normalBitmap = null;
        }
        Bitmap bitmap2 = this.pressedBitmap;
        if (bitmap2 != null) {
            bitmap2.recycle();
            this.pressedBitmap = null;
        }
        String displayValue = displayValue();
        // Normal keys get an image half as wide and two-thirds as tall as the inner area: a
        // 204×154 rect gives 100×100. "back" and "refresh" get a quarter of the inner width.
        int width = (rect.width() - this.padding) / 2;
        int height = (int) (((float) (rect.height() - this.padding)) / 1.5f);
        if (TextUtils.equals(displayValue(), "back") || TextUtils.equals(displayValue(), "refresh")) {
            width = (rect.width() - this.padding) / 2 / 2;
            height = (int) (((float) (rect.height() - this.padding)) / 1.5f);
        }
        // Assets are read from "keypad_img/<value>.png" and "keypad_img/<value>_pressed.png".
        this.normalBitmap = readBitmap(KeyPadDefine.KEYPAD_IMAGE_PATH + displayValue + ".png", width, height).get();
        this.pressedBitmap = readBitmap(KeyPadDefine.KEYPAD_IMAGE_PATH + displayValue + "_pressed.png", width, height).get();
    }
}
