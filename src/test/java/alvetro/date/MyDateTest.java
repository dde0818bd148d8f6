/*
 * Tests MyDate's date check and its getDate offsets against values computed from
 * java.util.Calendar when the test runs, so the expected strings follow the current day. Both
 * sides are compared as year-month-day text with two-digit month and day, as built by ymd.
 */
package alvetro.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

// 构建以 zh_CN 和 COMPAT 日期数据运行测试 (见 pom.xml)
public class MyDateTest {
    private final MyDate date = new MyDate();

    private static String ymd(int y, int m, int d) {
        return String.format("%d-%02d-%02d", y, m, d);
    }

    // Calendar 加减月份, 没有的日子取月末
    private static String addMonth(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, n);
        return ymd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void checkDateIsTrueForWhatIsNoDate() {
        // checkDate is false for a well-formed date and true for text that is not a date,
        // including the empty string.
        assertFalse(date.checkDate("2026-12-10"));
        assertTrue(date.checkDate("no date"));
        assertTrue(date.checkDate(""));
    }

    @Test
    public void getDateGivesTodayMonthStartAndNeighbourMonths() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        // Going by these asserts, 0 gives today, -2 the first of this month, and -1 and 1 the same
        // day a month back or ahead as Calendar.add computes it.
        assertEquals(ymd(y, m, d), date.getDate(0));
        assertEquals(ymd(y, m, 1), date.getDate(-2));
        assertEquals(addMonth(-1), date.getDate(-1));
        assertEquals(addMonth(1), date.getDate(1));
    }
}
