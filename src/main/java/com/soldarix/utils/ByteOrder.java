package com.soldarix.utils;

/**
 * 바이트의 엔디안을 변경하는 유틸 클래스
 */
public class ByteOrder {
	/**
	 * 리틀 인디안
	 */
	public static final int LITTLE_ENDIAN = 0;
	/**
	 * 빅 인디안
	 */
	public static final int BIG_ENDIAN = 1;

	/**
	 * byte[]값을 정해진 순서(in -> out)로 변환한다.
	 * @param in 변경할 값
	 * @param out 변경된 결과값
	 */
	public static void swap(byte[] in, byte[] out) {
		// out must be at least as long as in. The whole of in is written reversed, so {1,2,3}
		// becomes {3,2,1}.
		int b = in.length;

		for (int i = 0; i < b; i += 1) {
			out[i] = in[b - i - 1];
		}
	}

	/**
	 * byte[]값을 처음(index=0)과 끝(index=n-1), (index=1)와 (index=n-2) 식으로 변환한다.
	 * @param value 변경할 값
	 */
	public static void swap(byte[] value) {
		int b = value.length;

		// The loop stops at b / 2 so each pair is swapped once. For an odd length the middle byte
		// stays in place.
		for (int i = 0; i < b / 2; i++) {
			byte c = value[i];
			value[i] = value[b - i - 1];
			value[b - i - 1] = c;
		}
	}
}
