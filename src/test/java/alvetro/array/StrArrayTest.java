/*
 * Tests StrArray, whose operations take a String[][] table and leave their outcome in the object,
 * to be read back through getResult, getRows and getError. Insertion, removal, appending, column
 * deletion, quoting as a comma-separated list and console printing are covered. The one instance s
 * is reused across calls within a test, so each assertion reads the result of the call just before
 * it.
 */
package alvetro.array;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StrArrayTest {
    private final String[][] table = {{"a", "1"}, {"b", "2"}};
    private final StrArray s = new StrArray();

    @Test
    public void addArrayInsertsAtIndexOrAppends() {
        // Index 1 puts the new row before the current second row, and index -1 on the next call
        // appends at the end.
        s.addArray(table, new String[] {"x", "9"}, 1);
        assertFalse(s.getError());
        assertArrayEquals(new String[][] {{"a", "1"}, {"x", "9"}, {"b", "2"}}, s.getResult());
        s.addArray(table, new String[] {"x", "9"}, -1);
        assertArrayEquals(new String[][] {{"a", "1"}, {"b", "2"}, {"x", "9"}}, s.getResult());
        assertEquals(3, s.getRows());
        // Adding to an empty table gives a one-row result.
        s.addArray(new String[0][0], new String[] {"x", "9"}, -1);
        assertArrayEquals(new String[][] {{"x", "9"}}, s.getResult());
    }

    @Test
    public void badRowOrIndexFlagsErrorAndKeepsOriginal() {
        // A row of the wrong width, or a removal index of 2 on a two-row table, sets the error
        // flag and leaves getResult returning the very same table object, as assertSame shows.
        s.addArray(table, new String[] {"x"}, 0);
        assertTrue(s.getError());
        assertSame(table, s.getResult());
        s.removeArray(table, 2);
        assertTrue(s.getError());
        assertSame(table, s.getResult());
    }

    @Test
    public void removesAppendsAndDropsColumns() {
        s.removeArray(table, 0);
        assertArrayEquals(new String[][] {{"b", "2"}}, s.getResult());
        s.addAll(table, new String[][] {{"c", "3"}});
        assertArrayEquals(new String[][] {{"a", "1"}, {"b", "2"}, {"c", "3"}}, s.getResult());
        s.addAll(new String[0][0], new String[][] {{"a", "b"}});
        assertArrayEquals(new String[][] {{"a", "b"}}, s.getResult());
        // Column 1 is removed from every row, so {"a","1","x"} becomes {"a","x"}.
        s.delArrayCol(new String[][] {{"a", "1", "x"}, {"b", "2", "y"}}, new int[] {1});
        assertArrayEquals(new String[][] {{"a", "x"}, {"b", "y"}}, s.getResult());
    }

    @Test
    public void quotesListsAndPrintsTables() {
        assertEquals("'a','b'", s.arrayToStr(new String[] {"a", "b"}));
        // With a column argument only that column is quoted, so column 1 of the table gives
        // '1','2'.
        assertEquals("'1','2'", s.arrayToStr(table, 1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // print_r writes to System.out, so the output is captured in a buffer and the old stream
        // is restored in finally even if print_r throws.
        System.setOut(new PrintStream(out, true));
        try {
            s.print_r(table);
        } finally {
            System.setOut(old);
        }
        // Only the tail is compared, after turning each expected \n into the platform line
        // separator.
        assertTrue(out.toString().endsWith("a, 1, \nb, 2, \n".replace("\n", System.lineSeparator())));
    }
}
