/*
 * Declares an empty Activity subclass with no behaviour of its own.
 */
package com.fenlera.telecom.skt;

import android.app.Activity;

public class InstallSE extends Activity {
}
