package com.ixdetro.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilTest {

    @Test
    public void unicodeFormRoundTrips() {
        String body = "{\"content\":\"老师好，我是张三 (Class 2)\",\"n\":1}";
        String sent = ValidateUtil.chinaToUnicode(body);
        // ASCII text is left unchanged; convertToChinese restores the original string, and it also
        // accepts uppercase hex digits.
        assertEquals("{\"content\":\"\\u8001\\u5e08\\u597d\\uff0c\\u6211\\u662f\\u5f20\\u4e09 (Class 2)\",\"n\":1}", sent);
        assertEquals(body, ValidateUtil.convertToChinese(sent));
        assertEquals(sent, ValidateUtil.chinaToUnicode(ValidateUtil.convertToChinese(sent)));
        assertEquals("张三", ValidateUtil.convertToChinese("\\u5F20\\u4E09"));
    }

    @Test
    public void mobileAndNumberChecks() {
        assertTrue(ValidateUtil.isMobileNO("13812345678"));
        // A too-short number and one starting with 12 are refused as mobiles; an empty string does
        // not count as a number.
        assertFalse(ValidateUtil.isMobileNO("0"));
        assertFalse(ValidateUtil.isMobileNO("12812345678"));
        assertTrue(ValidateUtil.isNumber("20"));
        assertFalse(ValidateUtil.isNumber("2a"));
        assertFalse(ValidateUtil.isNumber(""));
    }
}
