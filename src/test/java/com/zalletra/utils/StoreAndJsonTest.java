/*
 * Checks StoreUtils' preference helpers: the defaults for unset keys, round trips of a string, a
 * boolean flag and a string list, and that storing null for a string reads back as "".
 */
package com.zalletra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreAndJsonTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Callers compare unset keys with equals(""), and first-run guides show while a flag is true. */
    @Test
    public void storeDefaultsAndRemoval() {
        assertEquals("", StoreUtils.getProperty(context, "KEY_REG_NUMBER"));
        // An unset flag reads true.
        assertTrue(StoreUtils.getIschecked(context, "isChecked"));
        assertTrue(StoreUtils.getListProperty(context, "group").isEmpty());

        StoreUtils.setProperty(context, "KEY_REG_NUMBER", "42");
        StoreUtils.setIschecked(context, "isChecked", false);
        // The list reads back in the order stored, g2 before g1.
        StoreUtils.setListProperty(context, "group", new ArrayList<String>(Arrays.asList("g2", "g1")));
        assertEquals("42", StoreUtils.getProperty(context, "KEY_REG_NUMBER"));
        assertFalse(StoreUtils.getIschecked(context, "isChecked"));
        assertEquals(Arrays.asList("g2", "g1"), StoreUtils.getListProperty(context, "group"));

        // Setting null reads back as "", not null, just like an unset key.
        StoreUtils.setProperty(context, "KEY_REG_NUMBER", null);
        assertEquals("", StoreUtils.getProperty(context, "KEY_REG_NUMBER"));
    }
}
