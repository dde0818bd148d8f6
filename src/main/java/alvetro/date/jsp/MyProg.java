/*
 * Wraps one JSP request. init takes the page context, caches its request, response, session and
 * writer, and copies every request parameter into a MyParam. After that, the get/set/del parameter
 * methods read and change that copy rather than the request. Session helpers store and read string
 * values, getPSval prefers a request parameter over a session value with the same key, and the
 * output methods write to the page, optionally after a Chinese encoding conversion from MyString.
 */
package alvetro.date.jsp;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import alvetro.array.MyParam;
import alvetro.math.MyMath;
import alvetro.string.MyString;

public class MyProg {
    public PageContext    pageContext = null;
    public HttpServletRequest request = null;
    public HttpServletResponse    response = null;
    public HttpSession    session = null;
    public JspWriter    out = null;
    public MyParam httpVal;
    public MyString myStr;

    public void MyProg() {
    };

    /**
    * 构造类型
     */
    public void init(PageContext  h_Context) {
        // Must run before any other method, since every field stays null until it does.
        pageContext = h_Context;
        response = (HttpServletResponse) h_Context.getResponse();
        request = (HttpServletRequest) h_Context.getRequest();
        session = h_Context.getSession();
        out = h_Context.getOut();
        httpVal = new MyParam();
        myStr = new MyString();

        init_Request();
    }

    /**
    * Private Method define 私有方法定义
     */
    private void init_Request() {
        // 生成httpVal对象，用来存放从HTTP中获取的变量
        Enumeration e_get = request.getParameterNames();
        while (e_get.hasMoreElements()) {
            String s_name = (String)(e_get.nextElement());
            // getParameter returns only the first value of a repeated parameter.
            String s_value = request.getParameter(s_name);
            httpVal.setParam(s_name,s_value);
        }
    }

    /**
    * Object functionlize
    * 对象功能函数实现
     */

    // 参数部分
    public void delParam(String s_key) {
        httpVal.delParam(s_key);
    }

    public String getParam(String s_key) {
        return httpVal.getParam(s_key);
    }

    public String getParam(String s_key,String s_default) {
        return httpVal.getParam(s_key,s_default);
    }

	/**
	 * 得到int型值
	 * @param s_key String
	 * @return int
	 */
	public int getIntParam(String s_key) {
		// Parsing the text to an int is left to MyMath.Int; an absent key reaches it as "".
		return new MyMath().Int(getParam(s_key));
	}
	
	public int getIntParam(String s_key,int i_default) {
		return new MyMath().Int(getParam(s_key),i_default);
	}
	
    public boolean isParam(String s_key) {
        return httpVal.isParam(s_key);
    }

    public void setParam(String s_key,String s_value) {
        httpVal.setParam(s_key,s_value);
    }

    // Session部分
	/**
	 * 设置SESSION超时时间
	 * @param i_second int
	 */
    public void setSessionTime(int i_second) {
    	session.setMaxInactiveInterval(i_second);
    }
 
	public void setSession(String s_name,String s_value) {
        // putValue, getValue and removeValue are the deprecated names for setAttribute,
        // getAttribute and removeAttribute.
        session.putValue(s_name,s_value);
    }

    public boolean isSession(String s_name) {
        return (session.getValue(s_name) != null);
    }

    public String getSession(String s_name) {
        // Session values read here must be Strings, or the cast throws ClassCastException.
        String s_str = (String)session.getValue(s_name);
        if (s_str == null) s_str = "";
        return s_str;
    }

    public String getSession(String s_name, String s_default) {
        String s_str = (String)session.getValue(s_name);
        return s_str == null ? s_default : s_str;
    }

    public void delSession(String s_name) {
        session.removeValue(s_name);
    }

    public void endSession() {
        session.invalidate();
    }

    // 混合参数(Param/Session)部分
    public String getPSval(String s_key) {
        String s_str = null;
        if (httpVal.isParam(s_key)) {
            s_str = this.getParam(s_key);
        } else {
            // A key found in neither source yields "" from getSession.
            s_str = this.getSession(s_key);
        }
        return s_str;
    }

    public String getPSval(String s_key,String s_default) {
        // The default is used only when the key is in neither the parameters nor the session; a
        // key that is present with an empty value stays "".
        String s_tmp = (isParam(s_key) || isSession(s_key)) ? this.getPSval(s_key) : null;
        return s_tmp == null ? s_default : s_tmp;
    }

	public String getPath(String fName) {
		return request.getRealPath(fName);
	}

    // 转向部分
    public void gotoUrl(String s_url) {
        try {
            // sendRedirect throws once the response is committed; the fallback then writes a page
            // whose script performs the redirect in the browser.
            response.sendRedirect(s_url);
        } catch(Exception e) {
            this.printf("<html><body><script>location.href='" + jsString(s_url) + "';</script><body></html>");
        }
    }

    // 转为可放入脚本单引号字符串中的形式
    private String jsString(String s_str) {
        if (s_str == null) return "null";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s_str.length(); i++) {
            char c = s_str.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) sb.append('0');
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // 显示信息部分
    public void printf(String s_str) {
        if (s_str == null) {
            return ;
        }
        try {
            // Write failures are printed to standard output instead of being thrown to the page.
            out.print(s_str);
        } catch(Exception e) {
            System.out.println("Method MyProg printf Processing Error!");
        }
    }

    // 简体中文编码显示输出
    public void cn_printf(String s_str) {
        s_str = myStr.to_chinese(s_str);
        this.printf(s_str);
    }

    // 繁体中文编码显示输出
    public void cn2_printf(String s_str) {
        s_str = myStr.to_chinese2(s_str);
        this.printf(s_str);
    }
}
