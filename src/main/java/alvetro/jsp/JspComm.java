/*
 * Turns plain text into HTML-safe output, re-decodes strings between character sets and builds a
 * pager of offset links; each method takes a string or counts and returns a new string, with
 * replacements done by the shared MyString helper held in myStr.
 */
package alvetro.jsp;

import java.io.UnsupportedEncodingException;

import alvetro.string.MyString;

public class JspComm {

    private MyString myStr = new MyString(); // 内置一个字符类
    
    // 新增方法 nl2br, 对应 PHP function nl2br
    public String nl2br(String s_str) {
        if ( myStr.isNull(s_str) ) { return ""; }
        return(myStr.str_replace(s_str, "\n", "<BR>"));
    }

    // 格式化文本内容
    public String format_text(String str) {
        if ( myStr.isNull(str) ) { return ""; }
        // Format code
        str = myStr.str_replace(str, "&", "&amp;");  // 必须放在最前面,否则会把其他转换的字符给再转换一道
        str = myStr.str_replace(str, "<", "&lt;");
        str = myStr.str_replace(str, ">", "&gt;");
        str = myStr.str_replace(str, "\"", "&quot;");
        str = myStr.str_replace(str, " ", "&nbsp;");

        // Dropping \r first means a \r\n pair yields one <BR>\n rather than leaving a stray
        // carriage return.
        str = myStr.str_replace(str, "\r", ""); // 回车去掉
        str = myStr.str_replace(str, "\n", "<BR>\n"); // 换行转换为HTML
        return(str);
    }
    
    // 将字符串转换成Html字体
    public String encodeStrToHtml(String str){
    	byte[] bt = str.getBytes();
    	String reStr = "";
    	String strHex = "";
    	//  FFFFFF   同iso8859_1格式 ,与Unicode格式
    	byte[] enByte = new byte[1];
    	// 逐个字符转换
    	for(int i=0; i<bt.length; i++){
    		if(bt[i]<0){  // 负数(汉字为负)
    			// A negative byte such as -42 widens to int and prints as ffffffd6; upper-cased,
    			// with its FFFFFF prefix replaced, it becomes %D6, a percent escape of the raw
    			// byte.
    			strHex = Integer.toHexString(bt[i]);
    			reStr += myStr.str_replace(strHex.toUpperCase(), "FFFFFF", "%");
    		}else{  // 非负数
    			enByte[0] = bt[i];
    			reStr += new String(enByte);  // 这样可以输出单个字符
    		}
    	}
    	return reStr;
    }

    // 转码,将String字符转为iso8859_1
    public String EnCode(String str) {
    	try{
    		// Encodes with the platform default charset and reads the same bytes back as
    		// ISO-8859-1, one char per byte; if the charset name is rejected the input is returned
    		// unchanged.
    		String sReturn = new String(str.getBytes(), "iso8859_1");
    		return(sReturn);
            }
            catch (UnsupportedEncodingException e) {  
            	return(str);
            }     	
    }
    
    // 转码
    public String EnCode(String str, String sCode) {
    	try{
    		String sReturn = new String(str.getBytes(), sCode);
    		return(sReturn);
            }
            catch (UnsupportedEncodingException e) {  
            	return(str);
            }     	
    }    

    // 页码
    // count 总记录数  offset 当前偏移量 maxshow 每页显示记录数  param(?后的参数串) maxpages 最大显示页数
    public String show_pages(int count,int offset,int maxshow,String param,int maxpages) {
	String s_body = "";
	String s_param = escapeAttr(String.valueOf(param));

	// 上一页
	if (offset > 0) {
            int prevoffset = offset-maxshow;
            s_body = "<a href=\"?offset="+prevoffset+"&"+s_param+"\">&lt;&lt;上一页</a>&nbsp;\n";
	}

	// Ceiling division: count 95 with maxshow 10 gives (95+9)/10 = 10 pages; a maxshow of zero
	// throws ArithmeticException.
	int pages = (count+(maxshow-1))/maxshow; // 总页数
	int startp = 0, endp = 0;

	if (pages > maxpages) {
            int curp = offset/maxshow;
            // Centres the window on the current page: with count 95, maxshow 10, maxpages 5 and
            // offset 40, curp is 4, startp is 4-2=2 and stays within 1..5, endp is 7, so links 2
            // to 7 are drawn.
            startp = curp - maxpages/2;
            if (startp < 1) {startp = 1;}
            if (startp > (pages - maxpages)) {startp = pages - maxpages;}
            endp = startp + maxpages;
	} else {
            startp = 1;
            endp = pages;
	}

	for (int i=startp;i<=endp;i++) {
            int newoffset = maxshow*(i-1);
            s_body += "<a href=\"?offset="+newoffset+"&"+s_param+"\">";
            // Only the link whose offset equals the current offset is drawn in bold red; an offset
            // that is not a multiple of maxshow matches none.
            s_body += ((newoffset == offset)?"<font color=#FF0000><b>"+i+"</b></font>":i+"");
            s_body += "</a>\n";
	}

	// 下一页
	if (offset+maxshow < count) {
            int newoffset = offset+maxshow;
            s_body += "<a href=\"?offset="+newoffset+"&"+s_param+"\">下一页&gt;&gt;</a>&nbsp;\n";
	}

	s_body += "共"+count+"条记录";
	s_body = myStr.to_chinese2(s_body);
	return (s_body);
    }

    // 属性值转义
    private String escapeAttr(String str) {
        str = myStr.str_replace(str, "&", "&amp;");
        str = myStr.str_replace(str, "<", "&lt;");
        str = myStr.str_replace(str, ">", "&gt;");
        str = myStr.str_replace(str, "\"", "&quot;");
        str = myStr.str_replace(str, "'", "&#39;");
        return(str);
    }
}
