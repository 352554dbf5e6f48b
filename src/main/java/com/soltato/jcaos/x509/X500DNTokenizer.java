/*
 * Walks a distinguished-name string from left to right as alternating type and value tokens, using
 * one cursor into the trimmed text. Callers must alternate nextTokenType and nextTokenValue, and
 * the cursor becomes -1 once the last value has been read.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.resources.Resource;

public class X500DNTokenizer
{
	private String _dn						= "";
	/**
	 * Position in _dn where the next token starts; -1 means the final value has been consumed.
	 */
	private int _index						= 0;

	public X500DNTokenizer(String subjectDN)
	{
		// The length is checked before trimming, so an all-blank string gets past this check.
		if (subjectDN.length() == 0) {
			throw new IllegalArgumentException(Resource.getErrMsg("err.empty.dn"));
		}

		_dn = subjectDN.trim();
		_index = 0;
	}

	public boolean hasMoreTokens()
	{
		return (_index != -1);
	}

	public String nextTokenType()
	{
		if (_index == -1) return null;
		int idx = _dn.indexOf('=', _index);

		if (idx == -1) return null;
		String ret = _dn.substring(_index, idx);
		_index = idx + 1;
		return ret.trim();
	}

	public String nextTokenValue() 
	{
		if (_index == -1) return null;
		int nextidx = _dn.indexOf(',', _index);
		int nextnextidx = _dn.indexOf(',', nextidx + 1);
		int nextEquals = _dn.indexOf('=', nextidx + 1);

		// A comma that is followed by another comma before the next '=' lies inside the value. For
		// "cn=a,b,o=x" the value starts at 3, the commas at 4 and 6 both come before the '=' at 8,
		// so the value becomes "a,b".
		while (nextnextidx < nextEquals && nextnextidx != -1 && nextEquals != -1) {	// value contains comma
			nextidx = nextnextidx;
			nextnextidx = _dn.indexOf(',', nextnextidx + 1);
		}


		String ret;

		if (nextidx != -1 && nextEquals != -1) {
			ret = _dn.substring(_index, nextidx);
			_index = nextidx + 1;

			return removeMiddleSpace(ret.trim());
		}

		// With no later '=' the rest of the string is the last value, commas included.
		ret = _dn.substring(_index);
		_index = -1;
		return removeMiddleSpace(ret.trim());
	}

	/**
	 * Collapses each run of spaces and tabs into a single space.
	 */
	String removeMiddleSpace(String value)
	{
		StringBuffer ret = new StringBuffer();
		boolean prevSpace = false;

		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);

			if (ch != ' ' && ch != '\t') {
				ret.append(ch);
				prevSpace = false;
			}
			else {
				if (prevSpace == false) {
					ret.append(' ');
					prevSpace = true;
				}
			}
		}

		return new String(ret);	
	}
}
