/*
 * Tests MyString's quote encoding, empty check, replace and split helpers, and its conversion
 * between Chinese text and UTF-8 bytes held as ISO8859_1 characters.
 */
package alvetro.string;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MyStringTest {
    private final MyString s = new MyString();

    @Test
    public void encodesQuotesAndTestsEmpty() {
        // encode swaps the apostrophe for another character that decode maps back, and null
        // encodes to "".
        assertEquals("it○s", s.encode("it's"));
        assertEquals("it's", s.decode("it○s"));
        assertEquals("", s.encode(null));
        assertTrue(s.isNull(null));
        // isNull is true for null and "" but not for a space.
        assertTrue(s.isNull(""));
        assertFalse(s.isNull(" "));
    }

    @Test
    public void replacesAndSplits() {
        assertEquals("a+b+c", s.str_replace("a-b-c", "-", "+"));
        // A null replacement deletes each match, an empty search string leaves the input
        // unchanged, and null input gives null.
        assertEquals("ac", s.str_replace("abc", "b", null));
        assertEquals("abc", s.str_replace("abc", "", "x"));
        assertNull(s.str_replace(null, "a", "b"));
        // The empty piece between two adjacent commas is dropped.
        assertArrayEquals(new String[] {"a", "b", "c"}, s.StringToArray("a,b,,c", ","));
    }

    @Test
    public void convertsChineseBetweenLatin1AndPlatformBytes() throws Exception {
        String latin1 = new String("中文".getBytes("UTF-8"), "ISO8859_1");
        // to_chinese and to_chinese2 undo each other for this text, and an empty input stays
        // empty.
        assertEquals("中文", s.to_chinese(latin1));
        assertEquals(latin1, s.to_chinese2("中文"));
        assertEquals("", s.to_chinese(""));
    }
}
