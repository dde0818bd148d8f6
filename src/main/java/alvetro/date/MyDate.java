/*
 * checkDate reports whether a string fails to parse as a medium-style date in the default locale.
 * getDate builds a yyyy-MM-dd string for today, for the first of this month, or for the same day
 * one month back or forward.
 */
package alvetro.date;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MyDate {
	public boolean checkDate(String date) {
		// Returns true for null, empty or unparseable text, and false only when the medium format
		// parses it.
		if (date == null || date == "") {
			return true;
		}
		DateFormat fmt = DateFormat.getDateInstance(DateFormat.MEDIUM);
		try {
			fmt.parse(date.trim());
			return false;
		} catch (Exception e) { // 如果不能转换,肯定是非法的了
			return true;
		}
	}
	/*日期加减操作
*参数：	-2:本月1日
-1:上个月
1:下个月
其他:今天*/

	public String getDate(int type) {
		String retu = "";
		String year = "";
		String mon = "";
		String date = "";
		int y = 0; // 当前年份
		int m = 0; // 当前月份
		int dateint = 0; // 当前的日期

		Date inDate = new Date();

		// Fields are cut from fixed positions of the locale text: a two-digit year from positions
		// 2–3, and a month of one or two characters starting at position 5, told apart by a '-'
		// after the first digit.
		year = inDate.toLocaleString().substring(2, 4);

		mon = inDate.toLocaleString().substring(5, 7);
		if ("-".equals(mon.substring(1, 2))) {
			mon = inDate.toLocaleString().substring(5, 6);
			date = inDate.toLocaleString().substring(7, 9).trim();
		} else {
			date = inDate.toLocaleString().substring(8, 10).trim();
		}

		dateint = Integer.parseInt(date);
		if (dateint < 10) { // 只保留两位

			date = "0" + dateint;
		}
		y = 2000 + Integer.parseInt(year); // 2000

		if (type == -2) {
			date = "01";
		} else if (type == -1) {
			m = Integer.parseInt(mon) - 1;
			if (m == 0) {
				m = 12;
				y = y - 1;
			}
			mon = String.valueOf(m).trim();
		} else if (type == 1) { //下个月

			m = Integer.parseInt(mon) + 1;
			if (m == 13) {
				m = 1;
				y = y + 1;
			}
			mon = String.valueOf(m).trim();

		}
		// m stays 0 for today and for the first of the month, so only month shifts are clamped;
		// day 31 moved into a 30-day month becomes 30.
		if (m > 0) { // 上/下个月没有这一天时取月末
			int maxday = new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
			if (dateint > maxday) date = String.valueOf(maxday);
		}
		if (mon.length() == 1) {
			mon = "0" + mon;
		}
		retu = String.valueOf(y)+"-"+mon+"-"+date;

		return retu;
	}
}
