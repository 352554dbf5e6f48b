package com.soltato.util;

public class Convert
{
	public Convert()
	{	
	}
	public static String copyright() {    return Copyright.notice();			}

	// Convert(static) ---------------------------------------------------------

	public static byte[] toByteArray( String s )
	{
		int i = 0;

		int nLen = s.length();

		if( nLen%2 == 1 )
			System.out.println( "Invalid HexString." );

		byte[] b = new byte[s.length()/2];
		while( i < nLen/2 ) {
			b[i] = (byte) Integer.parseInt( s.substring(i*2, i*2+2), 16 );
			i++;
		}
		return b;
	}

	/**
	 * Packs each int big-endian into four bytes, so the result is always 4 * x.length long;
	 * 0x01020304 gives {1, 2, 3, 4}.
	 */
	public static byte[] toByteArray(int[] x) {
		byte[] w = new byte[x.length * 4];
		for (int i=0; i < w.length; i+=4) {
			w[i]=(byte)((x[i/4]>>>24)&0xFF);
			w[i+1]=(byte)((x[i/4]>>>16)&0xFF);
			w[i+2]=(byte)((x[i/4]>>>8)&0xFF);
			w[i+3]=(byte)(x[i/4]&0xFF);
		}
		return w;
	}
    
	/**
	 *  입력 받은 byte array를 32비트 단위로 integer array를 재구성하여 반화한다.
	 * This method reconstitutes n byte array in 32bits units in the input
	 *  and returns an integer array.
	 *
	 * @param	input [IN] byte로 구성된 array. An array of byte type
	 * @return	return integer로 구성된 array. An array of integer type
	 */
	public static int[] toIntArray(byte[] input) {
	    // Bytes are read from the end, so a length that isn't a multiple of 4 leaves the short
	    // group in output[0] with zero high bytes; {1,2,3,4,5} gives {0x01, 0x02030405}.
	    int i = (input.length + 3) / 4;
	    int output[] = new int[i];
	    int j = 0;
	    for(int k = input.length - 1; k >= 0; k--) {
	        // Adding 256 to a negative byte gives its unsigned value 0..255, so sign bits never
	        // spill into higher bytes.
	        output[output.length - 1 - j / 4] ^= (input[k] >= 0 ? input[k]
	                : input[k] + 256) << (j % 4) * 8;
	        j++;
	    }

	    return output;
	}

	/**
	 * Same as above but reads only the first len bytes of input.
	 */
	public static int[] toIntArray(byte[] input, int len) {
	    int i = (len + 3) / 4;
	    int output[] = new int[i];
	    int j = 0;
	    for(int k = len - 1; k >= 0; k--) {
	        output[output.length - 1 - j / 4] ^= (input[k] >= 0 ? input[k]
	                : input[k] + 256) << (j % 4) * 8;
	        j++;
	    }

	    return output;
	}

}
