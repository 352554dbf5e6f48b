/*
 * Contract for adding and removing padding so that data fills whole blocks of the given size.
 */
package net.melvivio.d3o.core;

public abstract interface Padding
{
    public abstract byte[] unpad(byte[] data, int blockSize);

    public abstract byte[] pad(byte[] data, int blockSize);
}
