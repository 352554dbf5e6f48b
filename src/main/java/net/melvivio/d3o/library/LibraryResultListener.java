/*
 * Callback contract for delivering one integer result code.
 */
package net.melvivio.d3o.library;

public interface LibraryResultListener {

    public void onResult(int resultCode);

}
