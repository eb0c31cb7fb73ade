/*
 * Base64-decodes a string and XORs its characters with a repeating key.
 */
package utils;

import android.util.Base64;

public abstract class XorCipher {
    // Base64-decodes the input, then XORs it with the repeating key
    public static String decodeBase64Xor(String input, String key) {
        // Bytes become chars through the platform default charset before the XOR.
        String data = new String(Base64.decode(input, Base64.DEFAULT));
        return XorCipher.xor(data, key);
    }

    private static String xor(String input, String key) {
        char[] data = input.toCharArray(),
               keyChars = key.toCharArray();

        int dataLen = data.length,
            keyLen = keyChars.length;

        char[] out = new char[dataLen];

        for (int i = 0; i < dataLen; ++i) {
            // With a 3-char key, index 4 uses key char 1. The key must be non-empty whenever data
            // is, since i % 0 throws ArithmeticException.
            out[i] = (char)(data[i] ^ keyChars[i % keyLen]);
        }

        return new String(out);
    }
}
