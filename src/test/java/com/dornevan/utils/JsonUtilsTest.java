/*
 * Checks JsonUtils.toMap on one JSON object: strings come back as their plain text, a nested
 * object or array as its compact JSON text, and a JSON null as a null value whose key still counts
 * toward the size.
 */
package com.dornevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void toMapKeepsNestedValuesAsTheirJsonAndNullAsNull() {
        Map<String, String> map = JsonUtils.toMap("{\"plate\":\"01-AB-23\",\"driver\":{\"id\":101},\"stops\":[1,2],\"notes\":null}");

        assertEquals("01-AB-23", map.get("plate"));
        assertEquals("{\"id\":101}", map.get("driver"));
        assertEquals("[1,2]", map.get("stops"));
        assertNull(map.get("notes"));
        assertEquals(4, map.size());
    }
}
