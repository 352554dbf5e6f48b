/*
 * Callback for learning that a given ScanThread has finished.
 */
package net.melvivio.d3o.core;

import net.melvivio.d3o.co.ScanThread;

public abstract interface CompletionListener
{
    public abstract void notifyOfThreadComplete(ScanThread thread);
}
