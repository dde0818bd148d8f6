/*
 * Helpers that convert path separators and split names on the last "/" or ".", plus small
 * whole-file read, write and check routines. The read and write methods report failure as null or
 * false instead of throwing; only readEncode also prints the stack trace.
 */
package alvetro.file;

public class MyFile {
    public String toUnixPath(String path){
        return path.replace('\\','/');
    }
    public String toPcPath(String path){
        return path.replace('/','\\');
    }
    public String formatPath(String path){
        // A null or empty path becomes "./". For example "a\\b" becomes "a/b/".
        if (path== null || path.length()==0) path=".";
        path=toUnixPath(path);
        if (path.lastIndexOf("/")!=path.length()-1) path+="/";
        return path;
    }
    public String baseName(String fname){
        int ip;
        fname=toUnixPath(fname);
        // A name ending in "/" gives null, and so does an empty name, since -1 equals length-1.
        // Without a slash ip is -1, so the whole name comes back: "dir/f.txt" gives "f.txt" and
        // "f.txt" gives "f.txt".
        if ((ip=fname.lastIndexOf("/"))==fname.length()-1) return null;
        return fname.substring(ip+1);
    }
    public String getNoneExtName(String fname){
        int ip;
        // Splits at the last dot, so "a.tar.gz" gives "a.tar" here and "gz" from getFileExt. A
        // name with no dot gives null.
        if ((ip=fname.lastIndexOf("."))!=-1) return fname.substring(0,ip);
        return null;
    }
    public String getFileExt(String fname){
        int ip;
        if ((ip=fname.lastIndexOf("."))!=-1) return fname.substring(ip+1);
        return null;
    }
    /**
	读文件内容到String
	文件为空返回0长String，读取出错返回null
    **/
    public String readFile(String fileName){
        if (fileName==null) return null;
        String s_str="";
		StringBuffer buffer = new StringBuffer();

		try {
			java.io.File f = new java.io.File(fileName);
			java.io.RandomAccessFile flow = new java.io.RandomAccessFile(f,"r");
			// An empty file skips the loop and returns "".
			if (flow.length()!=0){
				String s_tmp;

				while ((s_tmp = flow.readLine()) != null){
					// RandomAccessFile.readLine turns each byte into one char. Getting the
					// ISO8859_1 bytes restores the raw bytes, which are then decoded with the
					// platform default charset. Every line, including the last, gets "\n".
					buffer.append(new String(s_tmp.getBytes("ISO8859_1")) + "\n"); // readLine 按字节读, 按系统编码还原
				}
			}
			flow.close();
            f=null;
            s_str=buffer.toString();
            buffer=null;
		} catch (java.io.IOException e) {
		    s_str=null;
		}
		return s_str;
    }
    /**
    读文件指定编码转换
    **/
    public String readEncode(String filename, String encode){
        StringBuffer buffer = new StringBuffer();
        java.io.FileInputStream fis = null;
        java.io.InputStreamReader isr = null;
        java.io.Reader in = null;
        String sText=null;
        // An unknown encoding raises UnsupportedEncodingException, which is an IOException, so the
        // method returns null.
        try{
            fis = new java.io.FileInputStream(filename);
            isr = new java.io.InputStreamReader( fis, encode );
            in = new java.io.BufferedReader(isr);

            int ch;
            // Reads one char at a time through the buffered reader until read() returns -1.
            while((ch = in.read()) > -1) {
                buffer.append((char)ch);
            }
            sText = buffer.toString();
        } catch(java.io.IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if( fis != null ){
                    fis.close();
                    fis = null;
                }
                if( isr != null ){
                    isr.close();
                    isr = null;
                }
                if( in != null ){
                    in.close();
                    in = null;
                }
                buffer = null;
            } catch(Exception e) {}
        }
        return sText;
    }
    /**
	判断文件是否存在
	存在返回真(true)否则假(false);
    **/
    public boolean isExist(String filename){
   		java.io.File AFile = new java.io.File(filename);
   		boolean bMark = AFile.exists();
   		AFile = null;
   		return bMark;
    }
    /**
	取得最后修改时间
    **/
    public long getLastModifyTime(String filename){
   		java.io.File AFile = new java.io.File(filename);
   		long lMark = AFile.lastModified();
   		AFile = null;
   		return lMark;
    }
    /**
    写入文件
    **/
    public boolean WriteFile(String filename,String Str,String encode) {
        boolean bMark = false;
        java.io.FileOutputStream fos = null;
        java.io.OutputStreamWriter osw = null;
		try {
			fos = new java.io.FileOutputStream(filename);
			osw = new java.io.OutputStreamWriter(fos,encode);
			osw.write(Str, 0,Str.length());
			osw.flush();
			osw.close();
			osw = null;
			fos.close();
			fos = null;
       		bMark = true;
		} catch (Exception et) {
			bMark=false;
		}
		return bMark;
    }
}
