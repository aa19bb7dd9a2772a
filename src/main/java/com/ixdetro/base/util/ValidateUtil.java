package com.ixdetro.base.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text checks, and the \\uXXXX form the server's JSON bodies use for non-ASCII text.
 */
public class ValidateUtil {
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Turns every \\uXXXX escape into its character; the rest of the text is kept as it is.
     * Inverse of chinaToUnicode. Null stays null.
     */
    public static String convertToChinese(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = UNICODE.matcher(text);
        StringBuffer sb = new StringBuffer(text.length());
        while (m.find()) {
            // Four hex digits make one char, so a character beyond the BMP needs two escapes, one
            // per surrogate.
            char c = (char) Integer.parseInt(m.group(1), 16);
            // quoteReplacement keeps a decoded $ or backslash from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Writes every non-ASCII character as \\uXXXX (lower-case hex, e.g. 中 as \\u4e2d); ASCII text
     * is kept as it is. Null stays null.
     */
    public static String chinaToUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Escaping works one char at a time, so a character beyond the BMP becomes two
            // escapes.
            if (c > 127) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * One or more decimal digits and nothing else.
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }
}
