package net.melvivio.d3o.co;

// Marks the public constructor of ScanThread; carries nothing.
public final class AccessTag {
	private AccessTag() {}
}
