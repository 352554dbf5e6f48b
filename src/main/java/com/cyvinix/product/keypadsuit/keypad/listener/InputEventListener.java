/*
 * Declares three callbacks: one receives a finished string value, two report data changes.
 */
package com.cyvinix.product.keypadsuit.keypad.listener;

public interface InputEventListener {
    void onFinishInput(String value);

    void onChangeData(int index, String back_or_more);

    void onChangeData(int status);
}
