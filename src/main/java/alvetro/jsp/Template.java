/*
 * Fills text templates by replacing marked names, StartMark+name+EndMark, with values stored in
 * pVal. A value is either a String or a repeat block: a TreeMap of rows keyed by row number, each
 * row a TreeMap of column name to value, built by setCycParam. parse takes the text for a key from
 * a file registered with setTpl, or from a String already in pVal, substitutes values through
 * parseStr, and stores the result back under the same key. A parsed part can therefore be inserted
 * into a later template by its mark.
 */
package alvetro.jsp;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

import alvetro.array.MyParam;
import alvetro.file.MyFile;
import alvetro.string.MyString;

public class Template {
  private MyFile myFile;
  private MyString myStr;
  private MyParam pFile = new MyParam();  // 文件名
  private TreeMap pVal = new TreeMap();  // 值
  private String Path;
  private String StartMark;
  private String EndMark;
  private String FileEncode;
  
  // 重写comparator,按Integer型比较
  static class CompInt implements Comparator {    
	  /**
	   * Row keys are numeric strings, so comparing them as integers orders 2 before 10; if either
	   * key is not a number, both fall back to string order.
	   */
	  public int compare(Object obj1, Object obj2){
	    	String str1 = obj1.toString();
	    	String str2 = obj2.toString();
	    	try{
		  	  Integer i1 = Integer.valueOf(str1);
		  	  Integer i2 = Integer.valueOf(str2);
		  	  return i1.compareTo(i2);
	    	}catch (NumberFormatException e){
	    		return str1.compareTo(str2);  // 非数字时按字符串比较
	    	}
    	}
  }

  public Template(String _path, String _StartMark, String _EndMark){
	myFile = new MyFile();
	myStr = new MyString();
	this.FileEncode = "GBK";  //默认为GBK
    this.Path = _path;
    this.StartMark = _StartMark;
    this.EndMark = _EndMark;
  }

  // 设置模板路径
  public void setPath(String _path){
    this.Path = _path;
  }
  
  public void setFileEncode(String _Encode){
	this.FileEncode = _Encode;
  }  

  public void setMark(String _StartMark, String _EndMark){
    this.StartMark = _StartMark;
    this.EndMark = _EndMark;
  }

  public void clear(){
    this.pVal.clear();
  }

  // 设置模板文件名
  public void setTpl(String Inx,String file){
    this.pFile.setParam(Inx,file);
  }

  // 获取模板文件名, 取结果为空时,可判断是否已经解析过
  public String getTpl(String Inx){
    return(this.pFile.getParam(Inx));
  }

  // 设置资料
  public void setParam(String s_name,String s_value){
    this.pVal.put(s_name,s_value);
  }
  
  // 设置资料, 带默认值
  public void setParam(String s_name,String s_value, String s_default){    
    if(s_value == null) { this.pVal.put(s_name,s_default); }  // 等于空时，赋值为s_default
    else { this.pVal.put(s_name,s_value); }
  }  

  public String getParam(String s_key) {
	String sTmp = "";
	Object obTmp = this.pVal.get(s_key);
	// Repeat blocks and missing names both read as an empty string.
	if (obTmp instanceof String) {	// 是字符串时返回,否则返回空
	  sTmp = (String)obTmp;
	  obTmp = null;
	} else { sTmp = ""; }
	return(sTmp);
  }

  // 清除资料
  public void delParam(String s_key){
    this.pVal.remove(s_key);
  }
  
  // 设置循环下标内容 i_Row表示循环的第i行数据
  public void setCycParam(String s_CycKey, int i_Row, String s_Name, String s_Value){
	Object obTmp = this.pVal.get(s_CycKey);
	TreeMap obRow = null;
	TreeMap obValue = null;
	String s_Row = String.valueOf(i_Row);
	try{
      // A missing key or a plain String under it is replaced by a fresh row map ordered by
      // CompInt; an existing row holding something other than a map is likewise replaced, so the
      // final put always lands in a map.
      if (obTmp == null) {	// key不存在
		obRow = new TreeMap(new CompInt());
		this.pVal.put(s_CycKey, obRow);
		obValue = new TreeMap();
		obRow.put(s_Row,obValue);
	  } else if (! (obTmp instanceof TreeMap)) {	// 不是TreeMap
		this.pVal.remove(s_CycKey); // 清除该key
		obRow = new TreeMap(new CompInt());
		this.pVal.put(s_CycKey, obRow);
		obValue = new TreeMap();
		obRow.put(s_Row, obValue);
	  } else {
		obRow = (TreeMap)obTmp;
		obTmp = obRow.get(s_Row);	// 读取第i行
		if(obTmp == null){	// 第i行不存在	 
		  obValue = new TreeMap();
		  obRow.put(s_Row, obValue);
		} else if (obTmp instanceof TreeMap) {
		  obValue = (TreeMap)obTmp;
		} else {
		  obRow.remove(s_Row);
		  obValue = new TreeMap();
		  obRow.put(s_Row, obValue);
		}
	  }
	  obValue.put(s_Name, s_Value);
	} finally {
		if(obRow != null){obRow = null;}
		if(obValue != null){obValue = null;}
		obTmp = null;
	}
  }  
  
  // 获得循环下标内容值
  public String getCycParam(String s_CycKey, int i_Row, String s_Name){
	  String s_Row = String.valueOf(i_Row);
	  TreeMap obRow = null;
	  TreeMap obValue = null;
	  Object obTmp = this.pVal.get(s_CycKey);
	  if (obTmp == null) { return(""); }
	  if (! (obTmp instanceof TreeMap)) {  // 不是TreeMap			
		return("");
	  } else {
	    obRow = (TreeMap)obTmp;  // 读取key对应的行集合
	    obTmp = obRow.get(s_Row);  // 第i行的内容
	    if(obTmp == null) { return(""); }
	    if(! (obTmp instanceof TreeMap) ) { return(""); }  // 第i行的内容 不是TreeMap
	    obValue = (TreeMap)obTmp; // 第i行的列集合
	    obTmp = obValue.get(s_Name);  // 取列的内容
	    String sTmp = "";
	    if(obTmp == null) { sTmp = ""; }
	    else if( obTmp instanceof String ) {
	    	sTmp = (String)obTmp;
	    	if(obRow != null) { obRow = null; }
	    	if(obValue != null) { obValue = null; }
	    	obTmp = null;	    	
	    }
	    else { sTmp = ""; }
	    return(sTmp);
	  }
  }
  
  // 读取指定文件
  public String readFile(String file){
	// Path and file are joined directly, so Path needs its own trailing separator; the file is
	// decoded with FileEncode, GBK unless changed.
	String s_body = myFile.readEncode(this.Path + file, this.FileEncode); // 读取文件内文
	if (myStr.isNull(s_body)) {
	  System.out.println("File ["+file+"] Read Error!");
	}
	return(s_body);
  }
  
  // 解析模板
  @SuppressWarnings("unchecked")
  public void parse(String s_key){
    String s_body = "";	  
    String file = pFile.getParam(s_key);  // 取文件名,即对应key
    if(myStr.isNull(file)){  // 文件名
	  Object ob_tmp = this.pVal.get(s_key); // 内容名
	  if(ob_tmp == null){ return; }
	  if( ob_tmp instanceof String){
		s_body = String.valueOf(ob_tmp); 
		// The raw String is removed before substitution so its own mark is not replaced inside
		// itself.
		this.pVal.remove(s_key); // 移除该节点 
	  } else { return; } 
	} else{  // 有文件名时
		s_body = readFile(file);  // 读取文件内文
		if (myStr.isNull(s_body) ) { return; }  // 文件内文不可为空
	}
    s_body = parseStr(s_body, this.pVal);  // 开始解析循环替换的内容
    // Dropping the file entry means a second parse of this key reuses the stored result instead of
    // rereading the file, and getTpl no longer returns the file name.
    pFile.delParam(s_key);  // 删除文件节点
    this.pVal.put(s_key, s_body);  // 存储处理结果
  }

  @SuppressWarnings("unchecked")
  public String parseStr(String s_body, TreeMap AMap){
    int i, rows = AMap.size();
    String sKey, sValue;
    if (rows <= 0){ return(s_body); }  // 还没有添加Tree数据，直接返回字符串
    // Keys come in TreeMap order, so values are substituted alphabetically by name; a value
    // inserted early that contains a later name's mark gets that mark replaced too.
    Object Keys[] = AMap.keySet().toArray();
    for(i=0; i<rows; i++){
		if(! (Keys[i] instanceof String)) { continue; } // 键不是String,循环下一条记录
		sKey = String.valueOf(Keys[i]);
		Object ob_tmp = AMap.get(Keys[i]);  // 内容值
		if(ob_tmp == null){  // 值不存在
		  sValue = "";
		  s_body = myStr.str_replace(s_body, this.StartMark+sKey+this.EndMark, sValue);
		}else if( ob_tmp instanceof String){ // 字符值
		  sValue = String.valueOf(ob_tmp);
		  s_body = myStr.str_replace(s_body, this.StartMark+sKey+this.EndMark, sValue);
		}else if( ob_tmp instanceof TreeMap){ // 循环值
		  TreeMap cycRow = (TreeMap)ob_tmp;
		  String s_cycKey = this.StartMark + sKey + this.EndMark;
		  String s_cycStr = "";
		  int iPos=-1, iNextPos=-1;
		  Object obRowKey = null;
		  Object obRowValue = null;
		  // 找到成对标记后，取中间值
		  while( (iPos=s_body.indexOf(s_cycKey, iNextPos+1)) != -1 ){
			  iNextPos = s_body.indexOf(s_cycKey, iPos+1);
			  // An unpaired mark is left in the text.
			  if (iNextPos == -1) { break; }  // 找不到结束标记时停止
		   s_cycStr = s_body.substring(iPos+s_cycKey.length(), iNextPos);
		   // 对于多维数组的循环处理
		   StringBuffer s_cycValue = new StringBuffer();
		   Iterator it = cycRow.keySet().iterator();
		   while(it.hasNext()) {
			 obRowKey = it.next();
			 obRowValue = cycRow.get(obRowKey);
			 // Rows are cast to TreeMap, which setCycParam ensures for every row it stores.
			 s_cycValue.append(this.parseStr(s_cycStr, (TreeMap)obRowValue));
		   }
		   it = null;
		   s_body = s_body.substring(0, iPos) + s_cycValue + s_body.substring(iNextPos+s_cycKey.length());		   
		   // Pointing iNextPos at the end of the inserted text minus one makes the next search
		   // start just after it, so marks inside the rows' output are not matched again.
		   iNextPos = iPos + s_cycValue.length() - 1;  // 从替换内容之后继续查找
		   s_cycValue = null;
		  }	// 结束查找循环值
		  obRowKey = null;
		  obRowValue = null;
		  if(cycRow != null) { cycRow = null; }
		}
    }
    Keys = null;
    return(s_body);
  }
  
  @SuppressWarnings("unchecked")
  public String getText(String Inx){	// 取text型的值
	String sTmp = "";
	Object ob_tmp = this.pVal.get(Inx);
	// Like getParam, anything but a String reads as empty.
	if(ob_tmp == null){ return("");	}
	if( ob_tmp instanceof String){
		sTmp = String.valueOf(ob_tmp);
		ob_tmp = null;
		return(sTmp);
	} else{ return(""); }
  }
}
