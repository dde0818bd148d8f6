/*
 * Holds string helpers for null-tolerant checks, replacing substrings, re-reading characters
 * through a byte round trip, and splitting text into an array. Each method works on its own input,
 * with no shared state.
 */
package alvetro.string;

import java.util.StringTokenizer;

public class MyString
{
  public String decode(String s){
    // Null becomes the empty string; encode reverses this swap only when the text held no '○'
    // beforehand.
    return (s==null)? "":s.replace('○', '\'');
  }

  public String encode(String s){
    return (s==null)? "":s.replace('\'', '○');
  }

  public boolean isNull(String s_str){
    return (s_str == null || s_str.length() == 0);
  }

  public String str_replace(String strSource, String strFrom, String strTo)
  {
    if(isNull(strSource))
    {
      return strSource;
    }
    if(isNull(strFrom))
    {
      return strSource;
    }

    if(strTo == null)
    {
      strTo = "";
    }

    String strDest = "";
    StringBuffer buffer = new StringBuffer();

    int intFromLen = strFrom.length();
    int intPos;

    // Each pass cuts the source after the match, so matches never overlap: "aaa" with "aa" to "b"
    // gives "ba".
    while((intPos = strSource.indexOf(strFrom)) != -1)
    {
      buffer.append(strSource.substring(0,intPos));
      buffer.append(strTo);
      strSource = strSource.substring(intPos+intFromLen);
    }
    buffer.append(strSource);

    strDest = buffer.toString();
    buffer = null;
    return strDest;
  }

  public String to_chinese(String s_str){
    if (isNull(s_str)) return s_str;

    try {
      // reinterpret ISO-8859-1 bytes with the platform charset
      byte[] tmpbyte = s_str.getBytes("ISO8859_1");
      s_str = new String(tmpbyte);

      tmpbyte = null;
    } catch (Exception e) {
      // A failure here returns null, unlike to_chinese2, which returns the empty string.
      s_str = null;
    }

    return s_str;
  }

  public String to_chinese2(String s_str){
    if (isNull(s_str)) return s_str;
    try {
      s_str = new String(s_str.getBytes(), "ISO8859_1");
    }catch(Exception e){
      s_str = "";
    }
    return s_str;
  }

  public String[] StringToArray(String s_str, String delim){
    // Every character of delim separates tokens, and adjacent delimiters produce no empty entries,
    // so countTokens sizes the array exactly.
    StringTokenizer st = new StringTokenizer(s_str, delim);
    String[] arrStr = new String[st.countTokens()];

    int iCount=0;
    while (st.hasMoreTokens()){
      arrStr[iCount] = st.nextToken();
      iCount++;
    }

    st = null;
    return arrStr;
  }
}
