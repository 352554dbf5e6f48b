/*
 * Builds the PIN keypad's buttons and holds the characters typed so far. generateKeypad places one
 * PinButton for each entry of the given array on a grid four cells wide, then puts refresh and
 * back buttons side by side on the bottom row. Each button gets this generator, so presses can
 * call push, pop and refresh on the shared input buffer, and getValue reads it back. exception
 * shows an error toast and closes the screen when the context is an Activity.
 */
package com.fenlera.utils.keypad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.cyvinix.product.keypadsuit.button.KeyPadButton;
import com.cyvinix.product.keypadsuit.generator.ServerSyncPinGenerator;
import com.fenlera.R;
import com.fenlera.component.TEtc;

import java.util.HashMap;

public class PinButtonGenerator extends ServerSyncPinGenerator
{
	private StringBuffer mInputValue;
	private Context mContext = null;
	
	public PinButtonGenerator(Context context)
	{
		mContext = context;
		mInputValue = new StringBuffer();
	}
	
	public void exception()
	{
		if(mContext instanceof Activity)
		{
			TEtc.getInstance().ToastShow(mContext, mContext.getString(R.string.toast_str_keypad_error_msg_1));
			((Activity)mContext).finish();
		}
	}
	
	@Override
	protected KeyPadButton[] generateKeypad(long[] arrRndNum, int iWidth, int iHeight, HashMap<String, String> map)
	{
		KeyPadButton[] arrButton = new KeyPadButton[15];
        // Each cell is a quarter of the area in each direction, so a 400 by 400 area gives 100 by
        // 100 cells.
        int width = iWidth / 4;
        int height = iHeight / 4;

        int x = 0;
        int y = 0;
        int i = 0;
        for(int count = 0; count < arrRndNum.length; count++)
        {
        	// A value of -1 marks an empty cell, shown as "_". Any other value is cast to a char
        	// and shown as that character.
        	if(arrRndNum[count] == -1)
        	{
        		arrButton[count] = new PinButton(mContext, count, "_", this);
        	}
        	else
        	{
        		arrButton[count] = new PinButton(mContext, count, String.valueOf((char)arrRndNum[count]), this);
        	}
            // After the fourth cell of a row, y moves down one cell and x goes back to 0. With
            // 100-pixel cells, entry 5 lands at (100, 100).
            arrButton[count].setRect(new Rect(x, y, x + width, y + height));
            
            // four buttons per row
            if (i++ == 3) {
                y += height;
                x = 0;
                i = 0;
            } else {
                x += width;
            }
        }

        arrButton[12] = new PinButton(mContext, 0, "refresh", this);
        // Refresh and back each take half of the band from iHeight - height to iHeight, however
        // many grid rows were filled.
        arrButton[12].setRect(new Rect(0, iHeight - height, iWidth / 2, iHeight));
        arrButton[13] = new PinButton(mContext, 0, "back", this);
        arrButton[13].setRect(new Rect(iWidth / 2, iHeight - height, iWidth, iHeight));

        return arrButton;
	}

	public char[] getValue()
	{
		char[] arrValue = new char[mInputValue.length()];
		mInputValue.getChars(0, mInputValue.length(), arrValue, 0);
		return arrValue;
	}

	public void pop()
	{
		// Popping an empty buffer does nothing.
		if(mInputValue.length() > 0) mInputValue.deleteCharAt(mInputValue.length() - 1);
	}

	public void push(String input_char)
	{
		mInputValue.append(input_char);
	}

	public void refresh()
	{
		mInputValue.setLength(0);
		if(mContext instanceof KeyPadActivity)
		{
			((KeyPadActivity)mContext).setInputValue(0, "");
		}
	}
}
