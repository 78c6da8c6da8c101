package com.fensatia.gamesdk.utils;

import app.imageutil.Md5Util;

public class EncryptUtils {

    /**
     * MD5 of the text as 32 uppercase hex chars, null for empty text.
     */
    public static String encryptMD5ToString(String data) {
        return Md5Util.md5(data);
    }
}
