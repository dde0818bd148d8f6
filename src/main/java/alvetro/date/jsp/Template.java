/*
 * Fills text templates by marker replacement. setTpl names a file for an index and the set methods
 * store values in pVal. parse reads that file from Path with FileEncode, replaces each
 * StartMark+name+EndMark with its value, and stores the result back in pVal under the index, where
 * getText returns it. pVal holds either strings or, for repeated blocks, a map from row number to
 * a map of field values.
 */
package alvetro.date.jsp;

import java.util.Comparator;
import java.util.TreeMap;

import alvetro.array.MyParam;
import alvetro.file.MyFile;
import alvetro.string.MyString;

public class Template {
  private MyFile myFile;
  private MyString myStr;
  private MyParam pFile = new MyParam();
  private TreeMap pVal = new TreeMap();
  private String Path;
  private String StartMark;
  private String EndMark;
  private String FileEncode;

  /**
   * Orders row keys numerically when both are integers, so row 10 sorts after row 9 instead of
   * after row 1; otherwise it falls back to string order.
   */
  static class CompInt implements Comparator {
    public int compare(Object obj1, Object obj2) {
      String str1 = obj1.toString();
      String str2 = obj2.toString();
      try {
        Integer i1 = Integer.valueOf(str1);
        Integer i2 = Integer.valueOf(str2);
        return i1.compareTo(i2);
      }
      catch (NumberFormatException e) {
        return str1.compareTo(str2);
      }
    }
  }

  public Template(String _path, String _StartMark, String _EndMark) {
	myFile=new MyFile();
	myStr=new MyString();
	// Template files are read as GBK unless setFileEncode changes it.
	FileEncode="GBK";
	
	Path = _path;
	StartMark = _StartMark;
	EndMark = _EndMark;
  }

  public void setPath(String _path) {
	Path = _path;
  }

  public void setFileEncode(String _Encode) {
	FileEncode = _Encode;
  }

  public void setMark(String _StartMark, String _EndMark) {
	StartMark = _StartMark;
	EndMark = _EndMark;
  }

  public void clear() {
	  // Only values are cleared; template file entries in pFile stay.
	  pVal.clear();
  }
  
  /**
   * 设置模板，模板索引名Inx,文件名为file,路径为参数Path
   * @param Inx String
   * @param file String
   */
  public void setTpl(String Inx,String file) {
      pFile.setParam(Inx,file);
  }

  public String getTpl(String Inx) {
      return pFile.getParam(Inx);
  }

  /**
   * 设置值
   * @param s_name String
   * @param s_value String
   */
  public void setParam(String s_name,String s_value) {
    pVal.put(s_name,s_value);
  }

  public void setParam(String s_name,String s_value,String s_default) {
      pVal.put(s_name,s_value == null ? s_default : s_value);
  }

  /**
  * 取值
  * @param s_key String
  * @return String
  */
  public String getParam(String s_key) {
    Object obTmp = pVal.get(s_key);
    if (obTmp instanceof String) {
      return (String)obTmp;
    } else {
      return "";
    }
  }

  /**
  * 删除一个参数变量
  * @param s_key String
  */
  public void delParam(String s_key) {
    pVal.remove(s_key);
  }

  /**
  *循环参数赋值
  *
  * @param i_Row int
  * @param s_Name String
  * @param s_Value String
  */
  public void setCycParam(String s_CycKey, int i_Row, String s_Name, String s_Value) {
    // Builds the nested maps on demand; a string already stored under the block key or row is
    // discarded and replaced by a new map.
    Object obTmp = pVal.get(s_CycKey);
    String s_Row =String.valueOf(i_Row);
    TreeMap obValue;
    if (obTmp == null) {
      TreeMap obRow = new TreeMap(new CompInt());
      pVal.put(s_CycKey, obRow);
      obValue = new TreeMap();
      obRow.put(s_Row, obValue);
    }
    else {
	if (!(obTmp instanceof TreeMap)) {
	  pVal.remove(s_CycKey);
	  TreeMap obRow = new TreeMap(new CompInt());
	  pVal.put(s_CycKey, obRow);
	  obValue = new TreeMap();
	  obRow.put(s_Row, obValue);
	}
	else {
	  TreeMap obRow = (TreeMap)obTmp;
	  obTmp = obRow.get(s_Row);
	  if (obTmp == null) {
	    obValue = new TreeMap();
	    obRow.put(s_Row, obValue);
	  }
	  else if (obTmp instanceof TreeMap)
	    obValue = (TreeMap)obTmp;
	  else {
	    obRow.remove(s_Row);
	    obValue = new TreeMap();
	    obRow.put(s_Row, obValue);
	  }
	}
    }
    obValue.put(s_Name, s_Value);
  }

  public String getCycParam(String s_CycKey, int i_Row, String s_Name) {
    String s_Row = String.valueOf(i_Row);
    Object obTmp = pVal.get(s_CycKey);
    if (obTmp == null)
      return "";
    if (!(obTmp instanceof TreeMap))
      return "";
    TreeMap obRow = (TreeMap)obTmp;

    obTmp = obRow.get(s_Row);
    if (obTmp == null)
      return "";
    if (!(obTmp instanceof TreeMap))
      return "";
    TreeMap obValue = (TreeMap)obTmp;

    obTmp = obValue.get(s_Name);
    if (obTmp == null)
      return "";
    if (obTmp instanceof String)
      return (String)obTmp;
    return "";
  }

  public String readFile(String file) {
	String s_body=myFile.readEncode(Path+file,FileEncode);
	if (myStr.isNull(s_body)) {
	    System.out.println("File [" + file + "] Read Error!");
	}
    return s_body;
  }

  public void parse(String s_key) {
    String s_body = "";
    // After a first parse the file entry is gone, so a second parse takes the stored text instead,
    // removing it from pVal so its own marker is not replaced by it, and substitutes the current
    // values again.
    String file=pFile.getParam(s_key);
    if (myStr.isNull(file)) {
      Object ob_tmp = pVal.get(s_key);
	if (ob_tmp == null) return;
      // file为空表示已经读过了，此时使用已解析的内容。
      if (!(ob_tmp instanceof String)) return;
      s_body = String.valueOf(ob_tmp);
      pVal.remove(s_key);
    } else {
      s_body =  readFile(file);
      if (myStr.isNull(s_body)) return;
    }
    s_body = this.parsestr(s_body,pVal);
    // 解析后删除数组中的相关值
    pFile.delParam(s_key);
    pVal.put(s_key,s_body);
  }

  public String parsestr(String s_RPStr,TreeMap AMap) {
	String s_body = s_RPStr;

	int rows = AMap.size();
	if (rows > 0) {
	   // Keys are taken in sorted order and each replacement works on the text left by the
	   // previous one, so a value that contains a later key's marker has that marker replaced too.
	   Object[] Keys = AMap.keySet().toArray();
	   for(int i = 0; i<rows; i++) {
		   if (Keys[i] instanceof String) {
			  String sKey=String.valueOf(Keys[i]);
			  Object ob_tmp=AMap.get(Keys[i]);
			  if (ob_tmp == null) {// 为空
		          String sValue = "";
		          s_body = myStr.str_replace(s_body, StartMark + sKey + EndMark, sValue);
			  } else if (ob_tmp instanceof String) {// 字符串型
			      String sValue = String.valueOf(ob_tmp);
		          s_body = myStr.str_replace(s_body, StartMark + sKey + EndMark, sValue);
			  } else if (ob_tmp instanceof TreeMap) {// 树型
			      TreeMap cycRow = (TreeMap) ob_tmp;

			      String s_cycKey = StartMark + sKey + EndMark;
			      String s_cycStr ="";
			      String s_cycValue ="";
			      
			      int iPos = -1;          
			      int iNextPos = -1;
			      // 每次先查找字符串是否存在。
			      while((iPos = s_body.indexOf(s_cycKey,iNextPos+1)) != -1) {
			          // 如果后续值没有，则iNextPos为-1
			          iNextPos = s_body.indexOf(s_cycKey,iPos+1); // 是否有下一个
			          if (iNextPos == -1 ) break;
			          s_cycStr = s_body.substring(iPos+s_cycKey.length(),iNextPos);
			          s_cycValue ="";
			          for(int iRow=0;iRow<cycRow.size();iRow++) {
			              Object obRowKey = cycRow.keySet().toArray()[iRow];
			              Object obRowValue = cycRow.get(obRowKey);
			              s_cycValue += this.parsestr(s_cycStr,(TreeMap)obRowValue);
			          }
			        // 取字符串，使用位置错开
			        s_body = s_body.substring(0,iPos) +
			                 s_cycValue + s_body.substring(iNextPos+s_cycKey.length());
			        // The next indexOf starts at iNextPos+1, just past the inserted rows, so text
			        // produced by the rows is not scanned again.
			        iNextPos = iPos + s_cycValue.length() - 1; // 从替换内容之后继续查找
			      }
			  }
           	}
	   }
	}
	return s_body;
  }
  
  public String getText(String Inx) {
      Object ob_tmp = pVal.get(Inx);
      // Block maps and absent keys both give "".
      if (ob_tmp == null) return "";
      if (ob_tmp instanceof String) {
        return String.valueOf(ob_tmp);
      }
      return "";
  }
}
