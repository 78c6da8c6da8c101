/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hex characters. It returns
 * null for empty input or when MD5 is unavailable.
 */
package app.imageutil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 编码类
 */
final public class Md5Util {

    static public final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    static public String md5(String text) {
        byte[] msgDigest = null;
        // Uses the platform default charset, so non-ASCII text is hashed as encoded by that
        // charset.
        byte[] sourceData = text.getBytes();
        if (sourceData != null && sourceData.length > 0) {
            try {
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                algorithm.update(sourceData);
                msgDigest = algorithm.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        if (msgDigest != null) {
            int byteLength = msgDigest.length;
            if (byteLength > 0) {
                char[] buf = new char[byteLength * 2];
                int k = 0;
                for (int i = 0; i < byteLength; i++) {
                    int byte0 = msgDigest[i];
                    // The byte is sign-extended to int, so the mask after the shift is needed. For
                    // example, byte 0xAB becomes 0xFFFFFFAB; >>>4 & 0xf gives A, and & 0xf gives
                    // B.
                    buf[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                    buf[k++] = HEX_DIGITS[byte0 & 0xf];
                }
                return new String(buf);
            }
        }
        return null;
    }

}
