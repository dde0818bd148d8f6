/*
 * Wraps one JSP page's request, response, session and output writer behind short helper calls.
 * init must run first, since it fills every field from the PageContext and copies all request
 * parameters into httpVal. Parameter getters then read that copy, so setParam and delParam change
 * what later lookups see without touching the request. Session helpers go straight to HttpSession,
 * and getPSval combines the two, preferring a parameter over a session value.
 */
package alvetro.jsp;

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
    public PageContext pageContext = null;
    public HttpServletRequest  request = null;
    public HttpServletResponse  response = null;
    public HttpSession session = null;
    public JspWriter out = null;
    public MyParam httpVal;  // 保存request参数
    public MyString myStr; // 字符处理类
    
    public void MyProg() {}
    
    // 初始化参数方法
    public void init(PageContext h_Context) {
        this.pageContext = h_Context;
        this.response = (HttpServletResponse)h_Context.getResponse();
        this.request = (HttpServletRequest)h_Context.getRequest();
        this.session = h_Context.getSession();
	this.out = h_Context.getOut();
        this.httpVal = new MyParam();  // 保存request参数
        this.myStr = new MyString();
        init_Request();  // 保存request参数
    }

    // 保存request参数
    private void init_Request() {
        // For a parameter sent several times, getParameter yields only the first value, so httpVal
        // keeps one value per name.
        Enumeration e_get = request.getParameterNames(); // 获得request参数流
        String s_name, s_value;

        while (e_get.hasMoreElements()) {
            s_name=(String)e_get.nextElement(); // 获得参数名
            s_value=request.getParameter(s_name); // 获得参数值
            httpVal.setParam(s_name, s_value); // 保存参数
        }
    }
    
    public void delParam(String s_key) {
    	httpVal.delParam(s_key);
    }

    public String getParam(String s_key) {
        return(httpVal.getParam(s_key));
    }
    public String getParam(String s_key, String s_default) {
        return(httpVal.getParam(s_key, s_default));
    }
    
    public int getIntParam(String s_key) {
    	return(new MyMath().Int(getParam(s_key)));
    }
    
    public int getIntParam(String s_key, int i_default) {
    	return(new MyMath().Int(getParam(s_key), i_default));
    }
    
    public boolean isParam(String s_key){
    	return(this.httpVal.isParam(s_key));
    }
    
    public void setParam(String s_key, String s_value){
    	this.httpVal.setParam(s_key, s_value);
    }

    public void setSessionTime(int i_second) {	// 设置真正的超时时间, 秒数
        this.session.setMaxInactiveInterval(i_second);  // 设置session超时时间
    }
    
    public void setSession(String s_name,String s_value) {
       this.session.putValue(s_name, s_value);  // 设置会话参数
    }
    
    public boolean isSession(String s_name){
        return (this.session.getValue(s_name) != null);
    }
    
    public String getSession(String s_name) { 
    	// The cast throws ClassCastException if a non-String was stored under this name.
    	String s_str = (String)this.session.getValue(s_name); // 获取会话参数
        if ( (s_str == null) ) { s_str = ""; }	// 当不存在时, 返回""
        return(s_str);
    } 
    
    public String getSession(String s_name, String s_default) { 
    	String s_str = (String)this.session.getValue(s_name);
        return( (s_str == null)?s_default:s_str);
    }
    
    public void delSession(String s_name) {
        this.session.removeValue(s_name);
    }
    
    public void endSession() {
    	this.session.invalidate();
    }
    
    public String getPSval(String s_key) { // 获得Param或Session的值
        String s_str = null;
        if (this.httpVal.isParam(s_key)) {
            // A parameter wins even when a session value exists; if neither exists, getSession
            // supplies an empty string.
            s_str = this.getParam(s_key);
        } else {
            s_str = this.getSession(s_key);
        }
        return(s_str);
    }
    
    public String getPSval(String s_key, String s_default) { // 获得Param或Session的值
        // The default applies only when the key is neither a parameter nor a session attribute.
        String s_tmp = (isParam(s_key) || isSession(s_key)) ? getPSval(s_key) : null;
        return( (s_tmp == null)?s_default:s_tmp);
    }    
    
    public String getPath(String fName){ // 获得指定文件的绝对路径
        return( request.getRealPath(fName) );
    }

    public void gotoUrl(String s_url){ // 重定向
        try{
            // sendRedirect throws if the response is already committed; the fallback then writes a
            // script that changes the location on the client.
            this.response.sendRedirect(s_url);
        } catch (Exception e) {
            // 转义后放入脚本字符串
            String s_js = (s_url == null) ? null
                    : s_url.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\u003C");
            printf("<html><body><script>location.href='"+s_js+"';</script><body></html>");
        }
    }
    
    // 显示明码文字
    public void printf(String s_str){
        if (s_str == null) { return; }
        try{
            // Write failures are only logged to standard output, never passed to the caller.
            this.out.print(s_str);  // 输出信息
        } catch (Exception e) {
            System.out.println("Method MyProg printf Processing Error!");
        }
    }
     
    // 显示中文字符
    public void cn_printf(String s_str){
        // The converted text goes through printf, so a null result prints nothing.
        s_str = myStr.to_chinese(s_str);  // 中文字符处理
        this.printf(s_str);  // 输出信息
    }    
    
    public void cn2_printf(String s_str){
        s_str = myStr.to_chinese2(s_str);  // 中文字符处理
        this.printf(s_str);  // 输出信息
    }   
   
}
