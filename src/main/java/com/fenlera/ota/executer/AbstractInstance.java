/*
 * Declares the callback through which subclasses receive a failure code or response bytes.
 */
package com.fenlera.ota.executer;

public abstract class AbstractInstance {

	public abstract void onResponse(String resultCode, byte[] byteResponse);

}
