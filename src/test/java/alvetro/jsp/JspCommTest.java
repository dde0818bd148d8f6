/*
 * Tests JspComm's HTML text helpers and the pager built by show_pages, whose output is passed
 * through MyString.to_chinese before comparing. Here format_text also escapes double quotes, and
 * the pager escapes its extra query text and quotes every href.
 */
package alvetro.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import alvetro.string.MyString;

public class JspCommTest {
    private JspComm comm = new JspComm();

    @Test
    public void escapesTextForHtml() throws Exception {
        // nl2br gives "" for null.
        assertEquals("a<BR>b", comm.nl2br("a\nb"));
        assertEquals("", comm.nl2br(null));
        // format_text escapes <, >, & and the double quote, turns a space into &nbsp; and turns
        // CRLF into <BR> followed by a newline.
        assertEquals("&lt;b&gt;&amp;&quot;x&nbsp;y<BR>\nz", comm.format_text("<b>&\"x y\r\nz"));
        assertEquals("", comm.format_text(""));
        // Non-ASCII characters are percent-encoded as UTF-8 bytes, and one-argument EnCode returns
        // UTF-8 bytes read back as ISO8859_1 characters.
        assertEquals("a%E4%B8%AD", comm.encodeStrToHtml("a中"));
        assertEquals(new String("中".getBytes("UTF-8"), "ISO8859_1"), comm.EnCode("中"));
        assertEquals("中", comm.EnCode("中", "UTF-8"));
    }

    @Test
    public void showPagesLinksPreviousCurrentAndNext() {
        // The query text "q=a&b=<x>" appears in each link in this HTML-escaped form.
        String p = "q=a&amp;b=&lt;x&gt;";
        // With 25 rows, offset 10 and 10 per page there are 3 pages and page 2 is current, with
        // previous and next links at offsets 0 and 20.
        assertEquals("<a href=\"?offset=0&" + p + "\">&lt;&lt;上一页</a>&nbsp;\n"
                + "<a href=\"?offset=0&" + p + "\">1</a>\n"
                + "<a href=\"?offset=10&" + p + "\"><font color=#FF0000><b>2</b></font></a>\n"
                + "<a href=\"?offset=20&" + p + "\">3</a>\n"
                + "<a href=\"?offset=20&" + p + "\">下一页&gt;&gt;</a>&nbsp;\n共25条记录",
                new MyString().to_chinese(comm.show_pages(25, 10, 10, "q=a&b=<x>", 10)));
        // 页数多于 maxpages 时只显示当前页附近的页码
        String many = comm.show_pages(100, 50, 10, "q", 4);
        // For 100 rows at offset 50 and 10 per page, page 6 is current, and with maxpages 4 pages
        // 3 and 7 are linked while 2 and 8 are not.
        assertTrue(many.contains(">3</a>") && many.contains(">7</a>"));
        assertFalse(many.contains(">2</a>") || many.contains(">8</a>"));
    }
}
