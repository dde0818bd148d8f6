/*
 * Exercises MyParam as a string key-value store: setting, reading with an empty-string or
 * caller-given default, membership, row count, export as a two-column array, deleting one key and
 * clearing all.
 */
package alvetro.array;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;

public class MyParamTest {
    @Test
    public void storesReadsAndRemovesValues() {
        MyParam p = new MyParam();
        p.setParam("a", "1");
        p.setParam("b", "2");
        assertEquals("1", p.getParam("a"));
        // An unknown key reads as "" with one argument, or as the supplied default with two, while
        // a known key ignores the default.
        assertEquals("", p.getParam("z"));
        assertEquals("d", p.getParam("z", "d"));
        assertEquals("1", p.getParam("a", "d"));
        assertTrue(p.isParam("a"));
        assertEquals(2, p.getRows());
        String[][] all = p.getArray();
        // Rows are sorted by key before comparing, so the assertion does not depend on the order
        // getArray returns them in.
        Arrays.sort(all, Comparator.comparing((String[] row) -> row[0]));
        assertArrayEquals(new String[][] {{"a", "1"}, {"b", "2"}}, all);
        p.delParam("a");
        assertFalse(p.isParam("a"));
        p.clear();
        assertEquals(0, p.getRows());
    }
}
