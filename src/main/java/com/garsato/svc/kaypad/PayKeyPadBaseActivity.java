/*
 * Base activity that sets up a keypad view and ties it to the activity lifecycle. A subclass calls
 * keypadInit with its KeyPad, an optional token, a maximum length and a listener; that method
 * positions the keypad, sets its properties, button generator and server encryption, relays input
 * events to the listener, then starts the keypad with the token or hands token setup to
 * PayKeyPadHelper. keypadRest bumps the keypad's counter and restarts it, onDestroy releases it,
 * and pause and resume change the screen capture setting.
 */
package com.garsato.svc.kaypad;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyvinix.product.keypadsuit.encryption.DefaultServerEncryption;
import com.cyvinix.product.keypadsuit.keypad.listener.InputEventListener;
import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.utils.keypad.KeyPadDefine;
import com.fenlera.utils.keypad.PinButtonGenerator;
import com.garsato.base.PayBaseActivity;

public class PayKeyPadBaseActivity extends PayBaseActivity {
    private static final String TAG = "PayKeyPadBaseActivity";
    public static long counter;
    /**
     * Set only by keypadInit; null until then, which keypadRest and onDestroy check before use.
     */
    protected KeyPad mKeypad;
    /**
     * Created in keypadInit together with mKeypad; keypadRest refreshes it, so keypadInit must run
     * first.
     */
    protected PinButtonGenerator mPinButtonGenerator = null;

    protected void keypadInit(KeyPad keypad, String token, int maxlen, final InputEventListener inputEventListener) {
        KeyPad keyPad = keypad;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
        this.mKeypad = keyPad;
        // landscape: add margins around the keypad
        if (display.getWidth() > display.getHeight()) {
            int vgap = Math.round(metrics.density * 90.0f);
            int left_gap = Math.round(metrics.density * 80.0f);
            int right_gap = Math.round(metrics.density * 80.0f);
            LinearLayout.LayoutParams keypadParams = (LinearLayout.LayoutParams) this.mKeypad.getLayoutParams();
            keypadParams.topMargin = vgap / 2;
            keypadParams.leftMargin = left_gap;
            keypadParams.rightMargin = right_gap;
            this.mKeypad.setLayoutParams(keypadParams);
        }
        this.mKeypad.setZOrderOnTop(true);
        this.mKeypad.setZOrderOnTop(true);
        // Format -3 is PixelFormat.TRANSLUCENT in the Android framework.
        this.mKeypad.getHolder().setFormat(-3);
        this.mKeypad.addProperty(KeyPadDefine.KEYPAD_KEYPAD_TYPE, KeyPadDefine.KEYPAD_TYPE);
        this.mKeypad.addProperty(KeyPadDefine.KEYPAD_SHAPE, "0");
        this.mKeypad.setMaxLength(maxlen);
        PinButtonGenerator pinButtonGenerator = new PinButtonGenerator(this);
        this.mPinButtonGenerator = pinButtonGenerator;
        // The counter comes from KeyPadDefine.getCounter(), while keypadRest later raises it one
        // step at a time.
        this.mKeypad.addProperty(KeyPadDefine.KEYPAD_COUNTER, String.valueOf(KeyPadDefine.getCounter()));
        this.mKeypad.setKeyPadGenerator(this.mPinButtonGenerator);
        DefaultServerEncryption encrytion = new DefaultServerEncryption();
        this.mKeypad.setEncryptionMethod(encrytion);
        // Each of the three callbacks is relayed unchanged to the caller's listener, which must
        // not be null or the first input event throws.
        this.mKeypad.setInputEventListener(new InputEventListener() {
            @Override
            public void onChangeData(int length) {
                inputEventListener.onChangeData(length);
            }

            @Override
            public void onChangeData(int length, String lastButtonString) {
                inputEventListener.onChangeData(length, lastButtonString);
            }

            @Override
            public void onFinishInput(String encryptedData) {
                inputEventListener.onFinishInput(encryptedData);
            }
        });
        // A null or empty token leaves token setup to PayKeyPadHelper; otherwise the token is set
        // as a property and the keypad is started here.
        if (TextUtils.isEmpty(token)) {
            PayKeyPadHelper.settingToken(this, keypad);
        } else {
            keyPad.addProperty(KeyPadDefine.KEYPAD_TOKEN, token);
            try {
                keyPad.doProcess();
            } catch (Exception e) {
                TEtc.getInstance().ToastShow(this.mActivity, R.string.pay_safekeypad_passwd_token_error);
                this.mActivity.onBackPressed();
            }
        }
    }

    protected void keypadRest() {
        if (this.mKeypad != null) {
            // Falls back to 1 when the "counter" property is missing or not a number, so the new
            // value is then 2; a stored "5" becomes 6.
            long currentCounter = 1;
            try {
                currentCounter = Long.parseLong(this.mKeypad.getProperty("counter"));
            } catch (Exception e) {
            }
            long nextCounter = 1 + currentCounter;
            this.mKeypad.addProperty("counter", String.valueOf(nextCounter));
            // The keypad is reset and the generator refreshed before doProcess restarts it; unlike
            // keypadInit, an exception from doProcess here is not caught.
            this.mKeypad.resetKeypad();
            this.mPinButtonGenerator.refresh();
            this.mKeypad.doProcess();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keypad only if keypadInit set one, after the base class has finished its
        // own teardown.
        KeyPad keyPad = this.mKeypad;
        if (keyPad != null) {
            keyPad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes true when the activity pauses and false on resume, so the setting follows whether
        // this screen is in the foreground.
        TEtc.getInstance().setScreenCapture(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TEtc.getInstance().setScreenCapture(this, false);
    }
}
