package com.zalletra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class FormatAndPasswordTest {

    /** The form checks run before every login, registration and profile request. */
    @Test
    public void formChecksAcceptAndReject() {
        assertTrue(FormatCheckUtils.isMobileNum("13800138000"));
        assertFalse(FormatCheckUtils.isMobileNum("23800138000"));
        assertFalse(FormatCheckUtils.isMobileNum("1380013800"));

        assertTrue(FormatCheckUtils.isStuNumber("20160901"));
        assertFalse(FormatCheckUtils.isStuNumber("2016a"));
        assertFalse(FormatCheckUtils.isStuNumber(""));

        assertTrue(FormatCheckUtils.isPassword("abc123"));
        assertFalse(FormatCheckUtils.isPassword("ab12"));
        assertFalse(FormatCheckUtils.isPassword("abcdefg"));
        assertFalse(FormatCheckUtils.isPassword("abc 123"));

        assertTrue(FormatCheckUtils.isName("王小明"));
        assertFalse(FormatCheckUtils.isName("Tom"));
        assertFalse(FormatCheckUtils.isName(null));
    }

    /**
     * The callers put the Base64 password into a query string as it is; the server decodes the
     * query (a "+" becomes a space), puts the "+" back and decodes the Base64.
     */
    @Test
    public void passwordSurvivesTheQueryStringAsTheServerDecodesIt() throws Exception {
        String password = "a1~~~?x";
        String encoded = StringUtils.base64Encode(password.getBytes("UTF-8"));
        assertEquals("YTF+fn4/eA==", encoded);

        String query = "userName=13800138000&pwd=" + encoded;
        String received = URLDecoder.decode(query.substring(query.indexOf("pwd=") + 4), "UTF-8");
        byte[] decoded = java.util.Base64.getDecoder().decode(received.replace(' ', '+'));
        assertEquals(password, new String(decoded, "UTF-8"));
    }
}
