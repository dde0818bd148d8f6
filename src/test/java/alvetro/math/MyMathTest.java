/*
 * Tests MyMath's integer parsing with fallbacks and its rounding to a given number of decimal
 * places for float, double and their string forms.
 */
package alvetro.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyMathTest {
    private final MyMath math = new MyMath();

    @Test
    public void intFallsBackToZeroOrDefault() {
        assertEquals(12, math.Int("12"));
        // Unparseable or null input gives 0, or the default when one is passed.
        assertEquals(0, math.Int("x"));
        assertEquals(0, math.Int(null));
        assertEquals(7, math.Int("x", 7));
        assertEquals(3, math.Int("3", 7));
    }

    @Test
    public void roundsDownAndUp() {
        // Halves round away from zero at the given place: 1.236 gives 1.24, 1.234 gives 1.23 and
        // -1.236 gives -1.24.
        assertEquals(1.23f, math.float_round(1.234f, 2), 0f);
        assertEquals(1.24f, math.float_round(1.236f, 2), 0f);
        assertEquals("1.24", math.float_round("1.236", 2));
        assertEquals(-1.24f, math.float_round(-1.236f, 2), 0f);
        assertEquals(2.34, math.double_round(2.344, 2), 0);
        assertEquals(2.35, math.double_round(2.346, 2), 0);
        // The string forms return the rounded number as text.
        assertEquals("2.35", math.double_round("2.346", 2));
        assertEquals(-2.35, math.double_round(-2.346, 2), 0);
    }
}
