package com.soltato.ssl;

/**
<PRE>
[Description]		
		- SSL protocol version (major, minor)
</PRE>
*/
public final class ProtocolVersion
{
	// major version[1]
	private byte[] majorVersion;
	// minor version[1]
	private byte[] minorVersion;

	/**
	The arguments are ignored; the version is always 3.0.
	@param major major version
	@param minor minor version
	*/
	public ProtocolVersion(int major, int minor)
		throws Exception
	{	
		this.majorVersion = new byte[1];
		this.minorVersion = new byte[1];

		this.majorVersion[0] = (byte)0x03;
		this.minorVersion[0] = (byte)0x00;
	}

	public final byte[] toBytes()
	{
		byte[] version = new byte[2];
		System.arraycopy(this.majorVersion, 0, version, 0, 1 );
		System.arraycopy(this.minorVersion, 0, version, 1, 1);

		return version;
	}

	public final byte getMajorVersion()
	{
		return this.majorVersion[0];
	}

	public final byte getMinorVersion()
	{
		return this.minorVersion[0];
	}
}
