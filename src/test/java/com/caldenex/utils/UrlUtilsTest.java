/*
 * Checks that UrlUtils.isAllowed accepts http and https addresses on the product's web hosts and
 * rejects other hosts. An allowed name appearing only in a query, as a leading subdomain label,
 * after a backslash before "@", or in javascript: and file: addresses is not enough.
 */
package com.caldenex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void onlyTheProductsWebHostsAreAllowed() {
        assertTrue(UrlUtils.isAllowed("https://passport.example/reg/reg_3g_agreement?fromurl=app"));
        assertTrue(UrlUtils.isAllowed("http://3g.yao.healthsite.example/x.htm"));
        assertFalse(UrlUtils.isAllowed("http://www.baidu.com"));
        assertFalse(UrlUtils.isAllowed("http://evil.com/?u=a.example"));
        assertFalse(UrlUtils.isAllowed("http://a.example.evil.com/"));
        assertFalse(UrlUtils.isAllowed("http://evil.com\\@a.example/"));
        assertFalse(UrlUtils.isAllowed("javascript:alert(1)//a.example"));
        assertFalse(UrlUtils.isAllowed("file:///sdcard/a.example"));
    }
}
