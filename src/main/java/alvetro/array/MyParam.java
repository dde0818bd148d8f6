/*
 * Keeps string key/value pairs in a Properties table and reads them back with absent keys turned
 * into "" instead of null; getArray copies the pairs into a rows-by-two array.
 */
package alvetro.array;

import java.util.Enumeration;
import java.util.Properties;

public class MyParam {
	private Properties param;
	
	public MyParam() {
		param = new Properties();
	};

	public void clear() {
		param.clear();
	}
	
	public boolean isParam(String s_key) {
		return (param.getProperty(s_key) != null);
	}

	public String getParam(String s_key) {
		String s_str = param.getProperty(s_key);
		if (s_str == null) {
			s_str = "";
		}
		return s_str;
	}

	public String getParam(String s_key,String s_default) {
		String s_str = param.getProperty(s_key,s_default);		
		if (s_str == null) {
			s_str = "";
		}
		return s_str;
	}
	
	public void delParam(String s_key) {
		param.remove(s_key);
	}

	public int getRows() {
		return param.size();
	}
	
	public void setParam(String s_key, String s_value) {
		// Properties is a Hashtable, so a null key or value throws NullPointerException here.
		param.setProperty(s_key, s_value);
	}
	
	public String[][] getArray() {
		// 长度为属性个数，宽度为键/值2维。
		String[][] s_array = new String[param.size()][2];
		// Pairs come out in the table's hash order, not in insertion order.
		Enumeration e_get = param.propertyNames();
		int i = 0;
		while (e_get.hasMoreElements()) {
			s_array[i][0] = (String)(e_get.nextElement());
			s_array[i][1] = param.getProperty(s_array[i][0]);
			i++;
		}
		return s_array;
	}
}
