/*
 * Hashes a string with MD5 and returns the digest as text produced by HexUtils.toHex.
 */
package com.solvanor.android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{

    public static String md5(String source)
    {
        String result = "";
        // null, "" and the literal "null" all return an empty string without hashing.
        if (ResourceUtil.isEmpty(source))
        {
            return result;
        }

        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest depends on that charset
            // for non-ASCII text.
            digest.update(source.getBytes());
            result = HexUtils.toHex(digest.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
        }
        // Still empty if the MD5 digest could not be obtained, because that exception is caught
        // and ignored.
        return result;
    }

}
