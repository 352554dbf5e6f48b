package net.melvivio.d3o.core;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CountPaddingTest {

	@Test
	public void dataOfWholeBlocksEndingInASmallByteComesBackWhole() {
		byte[] data = "0123456789ABCDE\u0002".getBytes();
		assertArrayEquals(data, new CountPadding().unpad(new CountPadding().pad(data, 16), 16));
		byte[] text = "<policy a=\"1\"/>\n".getBytes();
		assertArrayEquals(text, new CountPadding().unpad(text, 16));
	}

	@Test
	public void dataOneByteOverABlockComesBackWithoutItsPadding() {
		byte[] data = "0123456789ABCDEF0".getBytes();
		assertArrayEquals(data, new CountPadding().unpad(new CountPadding().pad(data, 16), 16));
	}
}
