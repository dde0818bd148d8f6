/*
 * Parses a multipart/form-data request body by hand and saves the first part that carries a
 * filename= into uploadPath. Call setUploadPath and, optionally, setNewFileName before
 * uploadFile(req), which takes the boundary and the character encoding from the request. The body
 * is read line by line into two 4096-byte buffers that take turns. A line is written only once the
 * following line is known not to be a boundary, so the final content line can have its line break
 * cut off. Afterwards uploadName and newName hold the client's file name and the name that was
 * saved.
 */
package alvetro.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import alvetro.string.MyString;

public class Upload {
    private MyString myStr= new MyString();
    private MyFile myFile= new MyFile();
    /**
     * With a one-char newline the multiplier is 2, so 2 bytes are trimmed, the length of a CRLF
     * break.
     */
    private static String newline = "\n";
    private String uploadPath=".";

    private String boundary="";
    private String CharacterEncoding="";
    private String uploadName="";
    private String newName="";
    private String newNameExt="";

    public void setUploadPath(String str){ uploadPath=myFile.formatPath(str); }
    public void setNewFileName(String str){ if (myStr.isNull(str)) return; newName =str; }
    public void setContentType(String s){ boundary=s; int j;
                                           // "boundary=" is 9 chars long. "multipart/form-data;
                                           // boundary=XYZ" gives "--XYZ", the form of the
                                           // delimiter lines in the body. Without "boundary=" the
                                           // whole string is kept.
                                           if ((j=boundary.indexOf("boundary="))!=-1) {boundary = boundary.substring(j + 9);boundary = "--" + boundary;}
                                        }
    public void setCharacterEncoding(String s){ CharacterEncoding=s; }
    public String getNewFileName(String file) { return newName; }
    public String getUploadFileName(String file) { return uploadName; }
    public void uploadFile(HttpServletRequest req) throws ServletException,IOException {
                            setCharacterEncoding(req.getCharacterEncoding());setContentType(req.getContentType());
                            uploadFile(req.getInputStream());
    }
    public void uploadFile(ServletInputStream servletinputstream) throws ServletException,IOException {
        String outLine=null,filename=null;
        byte[] Linebyte =new byte[4096],outLinebyte =new byte[4096];
        // One-element arrays let readLine return the byte count alongside the String.
        int[] in_offset=new int[1],out_offset=new int[1];
        String line;
        // 读出文件名
        while((line = readLine(Linebyte, in_offset,servletinputstream,CharacterEncoding))!= null){
                // i+10 skips "filename=" and its opening quote. filename="C:\a\b.txt" gives
                // C:\a\b.txt.
                int i = line.indexOf("filename=");
                if (i < 0) continue;
                line = line.substring(i + 10);
                if ((i=line.indexOf("\""))>0) line = line.substring(0, i);
                break;
        }
        // A null line means no part had a filename. For filename="" the substring is a lone quote,
        // whose index 0 is not greater than 0, so it is kept and the method returns here.
        if (line == null || line.startsWith("\"")) return ;

        // 读取文件内容,保存
        uploadName = myFile.baseName(line);
        if (myStr.isNull(uploadName)) return;

        // A set name keeps the upload's extension: "photo" with "a.jpg" gives "photo.jpg".
        if (myStr.isNull(newName)) newName = uploadName;
        else newName =newName+"."+myFile.getFileExt(uploadName);

        //Read the Type Line
        String sContentType = readLine(Linebyte, in_offset,servletinputstream,CharacterEncoding);
        // A Content-Type line is followed by a blank line, which is read and dropped.
        if (sContentType.indexOf("Content-Type") >= 0) {
                //Read the Blank Line
                readLine(Linebyte, in_offset,servletinputstream,CharacterEncoding);
        }

        File file=new File(uploadPath,newName);
        FileOutputStream fileoutputstream=new FileOutputStream(file);

        // Each pass reads one line into Linebyte and one into outLinebyte. A line starting with
        // '-' (0x2D) and with the boundary at index 0 ends the file. Each line is written only
        // after the next line has been read and checked.
        while ((sContentType = readLine(Linebyte, in_offset,servletinputstream,CharacterEncoding)) != null){
                if (sContentType.indexOf(boundary) == 0 && (Linebyte[0] == 0x2D)) break;
                if (outLine != null){
                    fileoutputstream.write(outLinebyte, 0, out_offset[0]);
                    fileoutputstream.flush();
                }
                outLine = readLine(outLinebyte, out_offset,servletinputstream,CharacterEncoding);
                if (outLine == null) break;
                if (outLine.indexOf(boundary) == 0 && (outLinebyte[0] == 0x2D)) break;
                fileoutputstream.write(Linebyte, 0, in_offset[0]);
                fileoutputstream.flush();
        }
        // 去掉分隔符前的换行
        int multiplier;
        if (newline.length() == 1) multiplier = 2;
        else multiplier = 1;
        // Writes whichever held-back line is not the boundary, less its trailing line break, and
        // skips it if it is no longer than that break.
        if (outLine != null && (outLinebyte[0] != 0x2D || outLine.indexOf(boundary) != 0) && out_offset[0] > newline.length() * multiplier)
                fileoutputstream.write(outLinebyte, 0, out_offset[0] - newline.length() * multiplier);
        if (sContentType != null && (Linebyte[0] != 0x2D || sContentType.indexOf(boundary) != 0) && in_offset[0] > newline.length() * multiplier)
                fileoutputstream.write(Linebyte, 0, in_offset[0] - newline.length() * multiplier);
        fileoutputstream.close();

    }
    public Upload() { try {jbInit();} catch(Exception ex) {ex.printStackTrace();} }
    /**
     * Fills offset[0] with the byte count. Returns null at end of stream or on any exception. A
     * line longer than the buffer is split across calls. A null encoding decodes with the platform
     * default.
     */
    private String readLine(byte[] Linebyte, int[] offset,ServletInputStream servletinputstream, String CharacterEncoding) {
    	try {
    		offset[0] = servletinputstream.readLine(Linebyte, 0,Linebyte.length);
    		if (offset[0] == -1) return null;
    	}catch(Exception _ex){ return null;}
    	try {
    		if (CharacterEncoding == null) return new String(Linebyte, 0, offset[0]);
    		return new String(Linebyte, 0, offset[0], CharacterEncoding);
    	}catch(Exception _ex){return null;}
    }
    private void jbInit() throws Exception {}

}
