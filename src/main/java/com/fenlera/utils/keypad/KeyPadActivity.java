/*
 * Hosts the keypad screen: onCreate configures the KeyPad from intent extras (maximum length,
 * title, description, token), installs a PinButtonGenerator and an input listener, and then starts
 * it. Each input change reaches setInputValue, which shows masked digits either in one field or,
 * when the title equals the card-number string, spread over four four-digit fields. Finishing
 * input returns the encoded data and the generator's plain value as an OK result. The screen
 * finishes itself whenever it is paused, and the keypad is destroyed on back and on destroy.
 */
package com.fenlera.utils.keypad;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinix.product.keypadsuit.encryption.DefaultServerEncryption;
import com.cyvinix.product.keypadsuit.keypad.listener.InputEventListener;
import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

public class KeyPadActivity extends TmoneyActivity implements View.OnClickListener {
    private final String TAG = KeyPadActivity.class.getSimpleName();
    private KeyPad mKeyPad;
    /**
     * Receives each pressed digit from PinButton and supplies the plain value returned under
     * "plaintxt".
     */
    private PinButtonGenerator mPinButtonGenerator = null;
    /**
     * Set from the title extra in onCreate; both onCreate and setInputValue compare it to the
     * card-number string to pick the four-field layout.
     */
    private String strTitle = "";

    // Masks every digit of the current four-digit group except the last one entered.
    private void setCardNum(TextView view, int length, String value) {
        view.setText("");
        // width counts the digits in the full groups before the current one: length 6 gives
        // (5/4)*4 = 4, so 6-4-1 = 1 star is written before the new digit; length 4 gives 0, so
        // "***" comes first; length 0 writes only the value.
        int width = (length > 0 ? (length - 1) / 4 : length / 4) * 4;
        for (int i = 0; i < (length - width) - 1; i++) {
            view.append("*");
        }
        view.append(value);
    }

    /**
     * Once a new group starts, the previous field is fully masked, because its last digit was
     * still shown plainly. The next field is emptied so that digits left there after deleting back
     * across a group boundary disappear, and at length 0 all four fields are cleared.
     */
    private void clearNextView(int length, TextView current, TextView next) {
        if (current != null) {
            current.setText(current.getText().toString().replaceAll("[0-9]", "*"));
        } else if (length == 0) {
            ((EditText) findViewById(R.id.nf_num_editText1)).setText("");
            ((EditText) findViewById(R.id.nf_num_editText2)).setText("");
            ((EditText) findViewById(R.id.nf_num_editText3)).setText("");
            ((EditText) findViewById(R.id.nf_num_editText4)).setText("");
        }
        if (next != null) {
            next.setText("");
        }
    }

    /**
     * Shows the keypad error toast, then leaves through onBackPressed, which also destroys the
     * keypad.
     */
    public void exception() {
        TEtc.getInstance().ToastShow(this, getString(R.string.toast_str_keypad_error_msg_1));
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mKeyPad.destroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // OK asks the keypad to finish input, which leads to onFinishInput below; cancel leaves
        // without setting a result.
        if (id == R.id.nf_num_ok) {
            mKeyPad.finishInput();
        } else if (id == R.id.nf_num_cancel) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_keypad);
        mKeyPad = (KeyPad) findViewById(R.id.keypad);
        // Puts the keypad's surface above the window so the activity layout cannot cover it.
        mKeyPad.setZOrderOnTop(true);
        // A translucent format, so the keypad surface drawn on top can show transparency.
        mKeyPad.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mKeyPad.addProperty(KeyPadDefine.KEYPAD_KEYPAD_TYPE, KeyPadDefine.KEYPAD_TYPE);
        mKeyPad.addProperty(KeyPadDefine.KEYPAD_SHAPE, "0");
        // The maximum length comes from the intent and defaults to 16, the size of the four
        // four-digit card fields.
        mKeyPad.setMaxLength(getIntent().getIntExtra(KeyPadDefine.KEYPAD_MAXLEN, 16));
        mPinButtonGenerator = new PinButtonGenerator(this);
        // Each keypad start takes a fresh value from the shared counter; PinButton's refresh key
        // takes another.
        mKeyPad.addProperty(KeyPadDefine.KEYPAD_COUNTER, String.valueOf(KeyPadDefine.getCounter()));
        mKeyPad.setKeyPadGenerator(mPinButtonGenerator);
        mKeyPad.setEncryptionMethod(new DefaultServerEncryption());
        strTitle = getIntent().getStringExtra(KeyPadDefine.KEYPAD_TITLE);
        ((TextView) findViewById(R.id.nf_custom_title)).setText(strTitle);
        ((TextView) findViewById(R.id.nf_num_desc)).setText(getIntent().getStringExtra(KeyPadDefine.KEYPAD_DESC));
        ((Button) findViewById(R.id.nf_num_ok)).setOnClickListener(this);
        ((Button) findViewById(R.id.nf_num_cancel)).setOnClickListener(this);
        // A title extra must be present, since equals is called on it; only a match with the
        // card-number string shows the four-field layout and hides the single field.
        if (strTitle.equals(getString(R.string.info_card_number))) {
            LogHelper.d(TAG, "Title is : " + strTitle);
            ((LinearLayout) findViewById(R.id.linear_card_info)).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.nf_num_editText)).setVisibility(View.GONE);
        }
        mKeyPad.setInputEventListener(new InputEventListener() {
            @Override
            public void onChangeData(int length) {
            }

            @Override
            public void onChangeData(int length, String inputValue) {
                // Every change redraws the masked fields from the new length and the latest value.
                KeyPadActivity.this.setInputValue(length, inputValue);
            }

            @Override
            public void onFinishInput(String encodedStruct) {
                Intent intent = new Intent();
                // These keys equal KeyPadDefine.ENCDATA and KeyPadDefine.PLAINTXT.
                intent.putExtra("encdata", encodedStruct);
                intent.putExtra("plaintxt", mPinButtonGenerator.getValue());
                KeyPadActivity.this.setResult(RESULT_OK, intent);
                KeyPadActivity.this.finish();
            }
        });

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        // The token is the last property added, so doProcess starts only after the generator, the
        // encryption method and the listener are all in place.
        mKeyPad.addProperty(KeyPadDefine.KEYPAD_TOKEN, getIntent().getStringExtra(KeyPadDefine.KEYPAD_TOKEN));
        mKeyPad.doProcess();
    }

    public void setInputValue(int length, String inputValue) {
        if (strTitle.equals(getString(R.string.info_card_number))) {
            TextView textView = (EditText) findViewById(R.id.nf_num_editText1);
            TextView textView2 = (EditText) findViewById(R.id.nf_num_editText2);
            TextView textView3 = (EditText) findViewById(R.id.nf_num_editText3);
            TextView textView4 = (EditText) findViewById(R.id.nf_num_editText4);
            // Lengths 1–4 fill the first field, 5–8 the second, 9–12 the third and anything above
            // 12 the fourth. For example, length 5 writes the digit into field 2, masks field 1
            // fully and empties field 3.
            if (length <= 4) {
                setCardNum(textView, length, inputValue);
                clearNextView(length, null, textView2);
            } else if (length <= 8) {
                setCardNum(textView2, length, inputValue);
                clearNextView(length, textView, textView3);
            } else if (length <= 12) {
                setCardNum(textView3, length, inputValue);
                clearNextView(length, textView2, textView4);
            } else {
                setCardNum(textView4, length, inputValue);
                clearNextView(length, textView3, null);
            }
        } else {
            EditText editText = (EditText) findViewById(R.id.nf_num_editText);
            // A single field shows length-1 stars and then the latest value, so length 3 with "7"
            // gives "**7".
            editText.setText("");
            for (int i = 0; i < length - 1; i++) {
                editText.append("*");
            }
            editText.append(inputValue);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mKeyPad.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // setScreenCapture gets true on pause and false on resume. finish() then closes the keypad
        // whenever it leaves the foreground, so the caller must open it again.
        TEtc.getInstance().setScreenCapture(this, true);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TEtc.getInstance().setScreenCapture(this, false);
    }
}
