package uk.co.norrotec.util;

/**
 * Byte-array helpers: hexadecimal text both ways, and in-place bit and byte order changes.
 */
public final class Bytes
{
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private Bytes()
    {
    }

    public static String toHex(byte[] data)
    {
	return toHex(data, 0, data.length);
    }

    public static String toHex(byte[] data, int off, int len)
    {
	StringBuilder text = new StringBuilder(len * 2);
	for (int i = off; i < off + len; ++i) {
	    text.append(DIGITS[(data[i] >> 4) & 0xf]);
	    text.append(DIGITS[data[i] & 0xf]);
	}
	return text.toString();
    }

    /**
     * Parses hexadecimal text, two digits a byte; white space between bytes is ignored.
     */
    public static byte[] fromHex(String text) throws CodedException
    {
	String hex = text.replaceAll("\\s", "");
	if (hex.length() % 2 != 0)
	    throw new CodedException("Odd number of hex digits: " + text);
	byte[] data = new byte[hex.length() / 2];
	for (int i = 0; i < data.length; ++i) {
	    int high = Character.digit(hex.charAt(2 * i), 16);
	    int low = Character.digit(hex.charAt(2 * i + 1), 16);
	    if (high < 0 || low < 0)
		throw new CodedException("Not a hex number: " + text);
	    data[i] = (byte) ((high << 4) | low);
	}
	return data;
    }

    /** Reverses the order of the bits in each byte. */
    public static void reverseBits(byte[] data)
    {
	for (int i = 0; i < data.length; ++i)
	    data[i] = (byte) (Integer.reverse(data[i] & 0xff) >>> 24);
    }

    /** Swaps each pair of bytes; an odd last byte stays. */
    public static void swapBytes(byte[] data)
    {
	for (int i = 0; i + 1 < data.length; i += 2) {
	    byte b = data[i];
	    data[i] = data[i + 1];
	    data[i + 1] = b;
	}
    }
}
