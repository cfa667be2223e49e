/*
 * Decodes little-endian byte sequences into Java long, int, short, float and double values, and
 * every conversion runs through bytesToLong(bytes, start, maxLength). The narrower readers cap the
 * byte count and cast the long down, while the float and double readers reinterpret the same bits
 * as IEEE 754 values.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.common;

public class ByteConversions {

	/**
	 * The byte at start lands in the lowest 8 bits, so {0x34, 0x12} read from start 0 gives
	 * 0x1234. Reading stops after 8 bytes or at the array end, whichever comes first, so a short
	 * tail gives a smaller value, not an error.
	 */
	public static long bytesToLong(byte[] bytes, int start, int maxLength) {
		// Null or empty input, or a zero length, returns 0 before any range check runs.
		if (0 == maxLength || null == bytes || 0 == bytes.length) {
			return 0;
		}
		if (0 > maxLength || 0 > start || start >= bytes.length) {
			throw new IllegalArgumentException("Inconsistent range parameters: " + start + ", " + maxLength);
		}
		int maxBytes = Math.min(maxLength, 8);
		long retval = 0L;
		int offsetLimit = Math.min(bytes.length, start + maxBytes);
		for (int offset = start, shift = 0;
				offset < offsetLimit;
				++offset, ++shift) {
			retval |= (long)((bytes[offset] & 0xff)) << (shift * 8);
		}
		return retval;
	}

	public static long bytesToLong(byte[] bytes, int start) {
		return bytesToLong(bytes, start, 8);
	}

	/**
	 * Rearranges the bytes in place, turning a, b, c, d at start into c, d, a, b, then decodes 8
	 * bytes little-endian; the caller's array stays rearranged afterwards.
	 */
	public static long bytesToLongV2(byte[] bytes, int start) {
		//Swap low word to low end
		byte t1 = bytes[start];
		byte t2 = bytes[start + 1];
		bytes[start + 0] = bytes[start + 2];
		bytes[start + 1] = bytes[start + 3];
		bytes[start + 2] = t1;
		bytes[start + 3] = t2;
		return bytesToLong(bytes, start, 8);
	}

        public static int bytesToInteger(byte[] bytes, int start, int maxLength) {
		return (int)bytesToLong(bytes, start, Math.min(maxLength, 4));
	}

	public static int bytesToInteger(byte[] bytes, int start) {
		return (int)bytesToLong(bytes, start, 4);
	}

	public static short bytesToShort(byte[] bytes, int start, int maxLength) {
		// Casting through int keeps only the low 16 bits, so bytes 0xFF, 0xFF give -1.
		return (short)(int)bytesToLong(bytes, start, Math.min(maxLength, 2));
	}

	public static short bytesToShort(byte[] bytes, int start) {
		return (short)(int)bytesToLong(bytes, start, 2);
	}

	public static float bytesToFloat(byte[] bytes, int start) {
		if (null == bytes || (bytes.length - start) < 4) {
			throw new IllegalArgumentException("Not enough bytes available to convert to float");
		}
		int intval = (int)bytesToLong(bytes, start, 4);
		return Float.intBitsToFloat(intval);
	}

	public static double bytesToDouble(byte[] bytes, int start) {
		if (null == bytes || (bytes.length - start) < 8) {
			throw new IllegalArgumentException("Not enough bytes available to convert to double");
		}
		long longval = bytesToLong(bytes, start, 8);
		return Double.longBitsToDouble(longval);
	}
}
