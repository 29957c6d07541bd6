// Stand-in for the ad SDK's cache file name codec: lower-case hex, which never holds the '_' separator.
package com.privorix.zombiedietquy.a;

public final class FileNameCodec {
	private static final char DIGITS[] = "0123456789abcdef".toCharArray();

	public static String encode(byte data[]) {
		char out[] = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[2 * i] = DIGITS[(data[i] >> 4) & 0xf];
			out[2 * i + 1] = DIGITS[data[i] & 0xf];
		}
		return new String(out);
	}

	public static byte[] decode(String text) {
		if (text.length() % 2 != 0) {
			throw new IllegalArgumentException("odd length: " + text);
		}
		byte out[] = new byte[text.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int high = Character.digit(text.charAt(2 * i), 16);
			int low = Character.digit(text.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + text);
			}
			out[i] = (byte) ((high << 4) | low);
		}
		return out;
	}
}
