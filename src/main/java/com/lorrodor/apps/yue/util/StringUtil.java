/*
 * Measures text length with every character above 127 counted twice. Null and empty strings
 * measure 0.
 */
package com.lorrodor.apps.yue.util;

public class StringUtil {
    /**
     * 计算字符标准字符长度(全角字符=两个字符)
     */

    public static int charLength(String str) {
        if (str == null || "".equals(str))
            return 0;
        else
            return str.length() + countDoubleByteChars(str);
    }

    /**
     * 取得全角字符个数
     */
    public static int countDoubleByteChars(String s) {
        int returnValue = 0;
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int k = c[i];
            // A char survives the round trip through byte only when its value is 0–127. E.g. 'A'
            // (65) counts once, while 'é' (233) becomes 0xFFE9 and counts double, as does every
            // CJK character.
            if (k != (char) (byte) c[i])
                returnValue++;
        }
        return returnValue;
    }
}
