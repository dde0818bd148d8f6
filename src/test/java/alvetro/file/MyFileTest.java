/*
 * Tests MyFile's string helpers for paths and file names, and its text file writing, reading,
 * existence and modification-time calls against a temporary folder. Files are written in GBK or
 * the default charset and read back with the matching call.
 */
package alvetro.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyFileTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final MyFile f = new MyFile();

    @Test
    public void splitsAndFormatsPaths() {
        assertEquals("a/b/c.txt", f.toUnixPath("a\\b\\c.txt"));
        assertEquals("a\\b\\c.txt", f.toPcPath("a/b/c.txt"));
        // formatPath uses forward slashes and adds a trailing slash when there is none, and an
        // empty path becomes "./".
        assertEquals("a/b/", f.formatPath("a\\b"));
        assertEquals("a/", f.formatPath("a/"));
        assertEquals("./", f.formatPath(""));
        assertEquals("c.txt", f.baseName("C:\\a\\c.txt"));
        assertEquals("c.txt", f.baseName("c.txt"));
        // A path ending in a separator has no base name, and the extension is the part after the
        // last dot, so b.c.txt gives txt.
        assertNull(f.baseName("a/"));
        assertEquals("a/b.c", f.getNoneExtName("a/b.c.txt"));
        assertEquals("txt", f.getFileExt("b.c.txt"));
        // A name without a dot makes both getNoneExtName and getFileExt return null.
        assertNull(f.getNoneExtName("README"));
        assertNull(f.getFileExt("README"));
    }

    @Test
    public void writesAndReadsGbkText() throws Exception {
        String path = new File(tmp.getRoot(), "t.txt").getPath();
        String text = "中文\n第二行";
        assertTrue(f.WriteFile(path, text, "GBK"));
        assertEquals(text, f.readEncode(path, "GBK"));
        String plain = new File(tmp.getRoot(), "d.txt").getPath();
        assertTrue(f.WriteFile(plain, text, Charset.defaultCharset().name()));
        // readFile 按系统默认编码读行, 每行后加 \n
        assertEquals(text + "\n", f.readFile(plain));
        assertTrue(f.isExist(path));
        // The modification time is set and read in milliseconds.
        new File(path).setLastModified(1000000000000L);
        assertEquals(1000000000000L, f.getLastModifyTime(path));

        String missing = new File(tmp.getRoot(), "none.txt").getPath();
        assertFalse(f.isExist(missing));
        // Reading a missing file gives null, and writing into a missing directory returns false.
        assertNull(f.readFile(missing));
        assertFalse(f.WriteFile(new File(tmp.getRoot(), "no/dir.txt").getPath(), text, "GBK"));
    }
}
