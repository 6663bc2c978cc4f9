/*
 * Builds a request signature from a parameter map and a key.
 */
package com.melmelia.sdk.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public final class SignUtils {

    /**
     * MD5 (lower-case hex) of the params sorted by name as "k1=v1&k2=v2", followed by the key
     */
    public static String sign(Map<String, String> params, String key) throws Exception {
        StringBuilder text = new StringBuilder();
        // TreeMap orders keys by natural String order, so insertion order doesn't matter: {b=2,
        // a=1} with key K hashes "a=1&b=2K". A null value is written as "null".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
