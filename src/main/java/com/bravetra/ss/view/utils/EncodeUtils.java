/*
 * Converts between bytes and Base64 text with Android's Base64. The encoder writes a single line
 * with no line breaks.
 */
package com.bravetra.ss.view.utils;

import android.util.Base64;

public class EncodeUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
