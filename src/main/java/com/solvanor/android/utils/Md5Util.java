package com.solvanor.android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{

    public static String md5(String sourse)
    {
        String result = "";
        if (ResourceUtil.isEmpty(sourse))
        {
            return result;
        }

        try
        {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(sourse.getBytes());
            byte s[] = m.digest();
            result = HexUtils.toHex(s);
        }
        catch (NoSuchAlgorithmException e)
        {
        }
        return result;
    }

}
