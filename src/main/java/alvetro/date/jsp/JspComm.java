/*
 * Helpers for HTML output: newline and entity escaping of text, percent-encoding of non-ASCII
 * bytes, re-decoding of strings under another charset, and a pager that builds previous, numbered
 * and next links, then passes them through MyString.to_chinese2.
 */
package alvetro.date.jsp;

import java.io.UnsupportedEncodingException;

import alvetro.string.MyString;

public class JspComm {
    private MyString myStr =new MyString();

    public String nl2br(String s_str) {
        if (myStr.isNull(s_str)) return "";
        return myStr.str_replace(s_str,"\n","<BR>");
    }

	public String format_text(String str)
	{
		 if (myStr.isNull(str)) return "";
		 
		 // Ampersands go first so the entities added by later replacements are not escaped again;
		 // carriage returns are dropped before newlines become line breaks.
		 str = myStr.str_replace(str,"&","&amp;");
		 str = myStr.str_replace(str,"<","&lt;");
		 str = myStr.str_replace(str,">","&gt;");
		 str = myStr.str_replace(str,"\"","&quot");
		 str = myStr.str_replace(str," ","&nbsp;");
		 str = myStr.str_replace(str,"\r","");
		 str = myStr.str_replace(str,"\n","<BR>\n");

		 return str;
	}

	/**
	 * 将非ASCII字节编码为%XX形式.
	 */	
	public String encodeStrToHtml(String str)
	{
	     byte[] bt= str.getBytes();
	     String reStr="";
	     String strHex="";
	     byte[] enByte= new byte[1];
	     for(int i=0;i<bt.length;i++)
	     {
	         if (bt[i]<0)
	         {
	              // A negative byte widens to an int whose hex is ffffff plus two digits, so -64
	              // gives FFFFFFC0 and then %C0.
	              strHex=Integer.toHexString(bt[i]);
	              reStr+=myStr.str_replace(strHex.toUpperCase(), "FFFFFF", "%");

	         } else
	         {
	           enByte[0]=bt[i] ;
	           reStr+=new String(enByte);
	         }
	     }
	    return reStr;
	}

    public String EnCode(String str)
    {
        try {
            // Bytes come from the default charset and are read back as ISO-8859-1; an unknown
            // charset name returns the input unchanged.
            String sReturn = new String(str.getBytes(), "iso8859_1");
            return (sReturn);
        }
        catch(UnsupportedEncodingException e) {
            return (str);
        }
    }

    public String EnCode(String str, String sCode)
    {
        try {
            String sReturn = new String(str.getBytes(), sCode);
            return (sReturn);
        }
        catch(UnsupportedEncodingException e) {
            return (str);
        }
    }

	/* 产生新页码 */
	public String show_pages(int count, int offset, int maxshow, String param,int maxpages) {
		String s_body="";
		// 显示上一页
		if (offset>0) {
			int prevoffset=offset-maxshow;
			s_body="<a href=?offset="+prevoffset+'&'+param+">&lt;&lt;上一页</a>&nbsp;\n";
		}

		// 显示多页。
		int startp,endp,pages;
		// Ceiling division, which needs maxshow above zero: 95 records at 10 per page give 10
		// pages.
		pages=(count+(maxshow-1))/maxshow;
		if (pages>maxpages)	{
			// Centres a window on the current page and clamps it into range; 20 pages, maxpages 5
			// and offset 100 at 10 per page give curp 10, startp 8 and endp 13, so maxpages+1
			// links show.
			int curp=offset/maxshow;
			startp=curp-maxpages/2;
			if (startp<1) startp=1;
			if (startp>pages-maxpages) startp=pages-maxpages;
			endp=startp+maxpages;
		} else {
			startp=1;
			endp=pages;
		}

		for(int i = startp; i<=endp; i++) {
			int newoffset=maxshow*(i-1);
			s_body=s_body+"<a href=?offset="+newoffset+'&'+param+">";
			// The current page is marked only when its offset equals offset exactly.
			s_body=s_body+((newoffset==offset)?"<font color=#FF0000><b>"+i+"</b></font>":i+"");
			s_body=s_body+"</a>\n";
		}

		// 显示下一页
		if (offset+maxshow<count) {
			int newoffset=offset+maxshow;
			s_body=s_body+"<a href=?offset="+newoffset+'&'+param+">下一页&gt;&gt;</a>&nbsp;\n";
		}
		s_body=s_body+"共"+count+"条记录";
		s_body=myStr.to_chinese2(s_body);
		return s_body;
	}
}
