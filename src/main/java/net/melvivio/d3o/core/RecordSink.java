/*
 * Destination for a prefixed byte record stamped with a time value.
 */
package net.melvivio.d3o.core;

public abstract interface RecordSink
{
    public abstract void write(String prefix, byte[] data, long timestamp);
}
