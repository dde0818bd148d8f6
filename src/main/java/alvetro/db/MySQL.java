/*
 * Wraps one JDBC connection and statement to a MySQL database, copying each query's result into an
 * in-memory String table that the getters read until the next query runs. db_update, db_query and
 * queryResult first pass their SQL through getCryQuery, which rewrites MyEnCry(...) and
 * MyDeCry(...) into ENCODE(...) and DECODE(...) calls with the key added as the last argument.
 * connect must be called first: until it succeeds Stmt is null, so db_update and db_query return
 * 0. db_count builds a COUNT(*) query and runs it through db_query, so it replaces the stored
 * table.
 */
package alvetro.db;

import alvetro.string.MyString;

public class MySQL
{
    private MyString myStr; //String 工具
    private java.sql.Connection Conn;//数据库连接
    private java.sql.Statement Stmt;//数据库执行器
    private java.sql.ResultSet Rs;//结果集
    /**
     * Added by getCryQuery as the second argument of every ENCODE and DECODE call it writes.
     */
    private String sCryKey="YOUR_CRYPT_KEY";//加密密钥
    private String sMyEnCryName="MyEnCry";//关键字
    private String sMyDeCryName="MyDeCry";//关键字
    /**
     * Filled by db_query; SQL NULL cells are stored as "".
     */
    private String[][] reData;//数据
    private int rows;//行数
    private int cols;//列数

    void finialize() {
        	if (Stmt != null) {
        	try{ Stmt.close(); }
		catch(java.sql.SQLException s) {} }
        	if (Conn!=null) {
		try{ Conn.close(); }
		catch(java.sql.SQLException s) {} }
        return;
    }
    /**
     * If the driver class cannot be loaded, the constructor returns early and myStr stays null.
     */
    public MySQL(){
        try{
            Class.forName("org.gjt.mm.mysql.Driver");
        }catch(java.lang.ClassNotFoundException e) {System.out.println("Load Driver Error: "+e.getMessage());return;}

        myStr = new MyString();
    }
    /**
    使用方法如下:
    MySQL my =new MySQL();
    my.connect(s_host,s_port,s_database,s_user,s_passwd)
    s_host:数据库服务器IP
    s_port:端口号码
    s_database:数据库名
    s_user:用户名
    s_passwd:密码
    */
    public void connect(String s_host,String s_port,String s_database,String s_user, String s_passwd){
        // The connection uses Unicode with GBK as its character encoding, and the user and
        // password go into the URL's query string.
        String s_link="jdbc:mysql://" + s_host+":"+s_port+"/"+s_database+"?user="+s_user+"&password="+s_passwd+"&useUnicode=true&characterEncoding=GBK";
        try{
            System.out.println("1--------------- jdbc:mysql://" + s_host+":"+s_port+"/"+s_database+"------------");
            // On SQLException, Conn and Stmt keep their earlier values (null on a first call), so
            // later queries return 0 rows.
            Conn=java.sql.DriverManager.getConnection(s_link);
            Stmt= Conn.createStatement();
        }catch(java.sql.SQLException e) {System.out.println("Connect Failed: "+e.getMessage());}
    }
    public void connect(String s_host,String s_database,String s_user, String s_passwd){
        // This overload puts no port in the URL, so the driver uses its default port.
        String s_link="jdbc:mysql://" + s_host+"/"+s_database+"?user="+s_user+"&password="+s_passwd+"&useUnicode=true&characterEncoding=GBK";
        try{
            System.out.println("1--------------- jdbc:mysql://" + s_host+"/"+s_database+"------------");
            Conn=java.sql.DriverManager.getConnection(s_link);
            Stmt= Conn.createStatement();
        }catch(java.sql.SQLException e) {System.out.println("Connect1 Failed: "+e.getMessage());}
    }
    public void close() {
        // All three closes share one try, so an exception from an earlier close skips the later
        // ones.
        try{
            if (Rs!=null) Rs.close();
            if (Stmt!=null) Stmt.close();
            if (Conn!=null) Conn.close();
        } catch (Exception E) {
            System.out.println("Close Error");
        }
    }

    public int getRows(){ return rows; }
    public int getCols(){ return cols; }
    public String getValue(int r,int c){
        String f_str="";
        // Only upper bounds are checked. Before any query rows is 0, so any r of 0 or more gives
        // "".
        if (r<getRows() && c<getCols()) if (reData[r][c]!=null) f_str=reData[r][c];
        return f_str;
    }
    /**
     * After a failed query this can still hold the previous result while getRows() is 0, because
     * reData is only replaced once a query reaches the allocation.
     */
    public String[][] getValue(){ return reData; }
    public String to_cn(String query) {
        return myStr.to_chinese2(query);
    }
    /*执行更新语句，允许加密*/
    public int db_update(String query){
		// The rewrite runs before the connection check, so the key is added even when nothing is
		// executed.
		query = getCryQuery(query);
        int u= 0;
        if (Stmt==null) return u; // 未连接
        try{
            u= Stmt.executeUpdate(query);
        }catch(java.sql.SQLException e) {System.out.println("Update Error: "+e.getMessage());}
        return u;
    }
    /*查询总数*/
    public int db_count(String query){
        // The lower-cased copy is used only to find positions; the text itself is cut from the
        // original query.
        String s_cp=query.toLowerCase();
        int ip;
        // select 之后必须 有from ,用此办法分隔 sql
        if ((ip=s_cp.indexOf(" from "))==-1) return 0;
        String s_body="SELECT COUNT(*) FROM ";
        // order by 或最后有分页语句必须处理
        int ie=s_cp.indexOf(" order ");if (ie==-1) ie=s_cp.indexOf(" limit ");
        if (ie==-1) s_body+=query.substring(ip+6);
        else s_body+=query.substring(ip+6,ie);
        if (db_query(s_body)==0) return 0; // 查询失败
        // Reads the single count cell from the table that db_query just filled.
        return Integer.parseInt(getValue(0,0));
    }
    /*数据库查询操作，直接拿回数组,允许解密*/
    public int db_query(String query){
        String s_log=query;// 日志中不输出密钥
 		query = getCryQuery(query);
        // Reset before the connection check, so getRows() is 0 after any early return or failure.
        rows=0;cols=0;
        if (Stmt==null) return rows; // 未连接
        try{
        	System.out.println("--------------------- "+s_log+" -----------------");
            Rs=Stmt.executeQuery(query);
            // last() then getRow() gives the row count. beforeFirst() rewinds so that the first
            // next() in the loop lands on row 1.
            Rs.last(); rows= Rs.getRow();
            cols= Rs.getMetaData().getColumnCount();
            Rs.beforeFirst();
            reData = new String[rows][cols];
            for (int i=0; i<rows; i++){
                Rs.next();
                // JDBC columns start at 1, hence j+1.
                for(int j=0; j<cols; j++) { if (Rs.getString(j+1)==null) reData[i][j]=""; else reData[i][j]= Rs.getString(j+1); }
            }
            Rs.close();/*记得关闭ResultSet*/
        }catch(java.sql.SQLException e) {System.out.println("Select Error: "+e.getMessage());}
        return rows;
    }
    /*加密解密sql*/
	public String getCryQuery(String query){
	        // Each marker is replaced by the function name, the text up to the next ")" is copied,
	        // and ,"key") is added. Example: "select MyDeCry(pw) from u" becomes "select
	        // DECODE(pw,\"key\") from u". If no ")" follows a marker, the marker is renamed but no
	        // key is added.
	        String sSql = query;
	        String strDest = "";
            int intFromLen = sMyEnCryName.length();
            int intPos;
            while ( (intPos = sSql.indexOf(sMyEnCryName)) != -1 ){
                strDest += sSql.substring(0,intPos);
                strDest += "ENCODE";

                sSql = sSql.substring(intPos+intFromLen);
                int iKey;
                if ((iKey= sSql.indexOf(")")) !=-1){
	                strDest += sSql.substring(0,iKey);
	                strDest += ",\"" + sCryKey + "\")";

	                sSql = sSql.substring(iKey+1);
                }
            }
            // The DECODE pass below works on the output of the ENCODE pass.
            strDest+=sSql;
            sSql=strDest;
	        strDest = "";

            intFromLen = sMyDeCryName.length();
            while ( (intPos = sSql.indexOf(sMyDeCryName)) != -1 )
            {
                strDest += sSql.substring(0,intPos);
                strDest += "DECODE";

                sSql = sSql.substring(intPos+intFromLen);
                int iKey;

                if ((iKey= sSql.indexOf(")")) !=-1){
	                strDest += sSql.substring(0,iKey);
	                strDest += ",\"" + sCryKey + "\")";

	                sSql = sSql.substring(iKey+1);
                }
            }
	        strDest+=sSql;
	        return strDest;
	}
    /**
     * Returns the open ResultSet to the caller without filling reData or setting Rs. There is no
     * null check on Stmt here, unlike in db_query.
     */
    public java.sql.ResultSet queryResult(String query) throws Exception{
        query = getCryQuery(query);

        try{
            return Stmt.executeQuery(query);
        } catch(java.sql.SQLException e) {
            throw e;
        }
    }
}
