/*
 * Holds an algorithm name, key bytes and an optional IV, storing "DESede" under the name "3DES";
 * equals compares these fields byte by byte and treats a null IV as matching an empty one.
 */
package com.soltato.jcaos.crypto;

public class SecretKey implements Key {
	String _algorithm = "";
	byte[] _key = null;
	byte[] _iv = null;
	
	public SecretKey(String algorithm, byte[] key, byte[] iv) {
		// Renaming here means keys built as "DESede" and as "3DES" report the same name and
		// compare equal.
		if (algorithm.equals("DESede"))
		{
			_algorithm = "3DES";
		}else
		{
			_algorithm = algorithm;
		}
		_key = key;
		_iv = iv;
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so it is picked only when the argument's
	 * static type is SecretKey.
	 */
	public boolean equals(SecretKey key)
	{
		if (!_algorithm.equals(key.getAlgorithm()))
		{
			return false;
		}
		
		byte[] k = key.getKey();
		
		if (_key.length != k.length)
		{
			return false;
		}
		
		for(int i = 0; i < _key.length; i++)
		{
			if (_key[i] != k[i])
			{
				return false;
			}
		}
		
		byte[] iv = key.getIV();
		
		if (iv != null && _iv != null)
		{
			if (_iv.length != iv.length)
			{
				return false;
			}
			
			for(int i = 0; i < _iv.length; i++)
			{
				if (_iv[i] != iv[i])
				{
					return false;
				}
			}
		}else
		{
			// Example: one IV null and the other a zero-length array still match, but null against
			// a 8-byte IV does not.
			if (iv == null && (_iv != null && _iv.length != 0))
			{
				return false;
			}
			
			if (iv != null && (_iv == null && iv.length != 0))
			{
				return false;
			}
		}
		
		return true;
	}

	public String getAlgorithm() {
		return _algorithm;
	}
	
	public byte[] getIV()
	{
		return _iv;
	}

	public byte[] getKey() {
		return _key;
	}

}
