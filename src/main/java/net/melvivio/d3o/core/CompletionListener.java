package net.melvivio.d3o.core;

public abstract interface CompletionListener
{
    public abstract void notifyOfThreadComplete(NotifyingThread thread);
}
