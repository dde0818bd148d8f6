/*
 * Tests Upload parsing a multipart/form-data request and saving its file part into an upload
 * directory. post builds a one-part body with boundary XYZ and field name "f", sets the directory
 * to the temporary folder and runs uploadFile. Settings such as setNewFileName must be made before
 * post. The asserts check the stored name, the saved name and the exact saved bytes.
 */
package alvetro.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

public class UploadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Upload upload = new Upload();

    private void post(String fileName, String body) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload.jsp");
        request.setContentType("multipart/form-data; boundary=XYZ");
        // ISO8859_1 maps each character to one byte, so the saved file can be compared byte for
        // byte.
        request.setContent(("--XYZ\r\nContent-Disposition: form-data; name=\"f\"; filename=\"" + fileName
                + "\"\r\nContent-Type: text/plain\r\n\r\n" + body + "\r\n--XYZ--\r\n").getBytes("ISO8859_1"));
        upload.setUploadPath(tmp.getRoot().getPath());
        upload.uploadFile(request);
    }

    @Test
    public void savesBareFileNameWithExactBytes() throws Exception {
        // The CRLF inside the content is kept while the CRLF before the closing boundary is not
        // saved.
        post("a.txt", "hello\r\nworld");
        assertEquals("a.txt", upload.getUploadFileName("f"));
        assertArrayEquals("hello\r\nworld".getBytes("ISO8859_1"), Files.readAllBytes(new File(tmp.getRoot(), "a.txt").toPath()));
    }

    @Test
    public void savesFullPathUnderNewName() throws Exception {
        // The client path C:\docs\b.txt is reduced to b.txt, and with new name "n" the file is
        // saved as n.txt, keeping the original extension, and is the only file written.
        upload.setNewFileName("n");
        post("C:\\docs\\b.txt", "B");
        assertEquals("b.txt", upload.getUploadFileName("f"));
        assertEquals("n.txt", upload.getNewFileName("f"));
        assertArrayEquals(new String[] {"n.txt"}, tmp.getRoot().list());
        assertArrayEquals("B".getBytes(), Files.readAllBytes(new File(tmp.getRoot(), "n.txt").toPath()));
    }

    @Test
    public void keepsLastLinesStartingWithHyphen() throws Exception {
        // Content lines beginning with a hyphen, like boundary lines do, are kept, and a fresh
        // Upload handles the second post.
        post("c.txt", "-a\r\n-b");
        upload = new Upload();
        post("d.txt", "-d");
        assertArrayEquals("-a\r\n-b".getBytes(), Files.readAllBytes(new File(tmp.getRoot(), "c.txt").toPath()));
        assertArrayEquals("-d".getBytes(), Files.readAllBytes(new File(tmp.getRoot(), "d.txt").toPath()));
    }

    @Test
    public void emptyFileFieldSavesNothing() throws Exception {
        // An empty filename and body save no file at all.
        post("", "");
        assertEquals(0, tmp.getRoot().list().length);
    }
}
