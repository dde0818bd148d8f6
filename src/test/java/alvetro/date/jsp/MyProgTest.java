/*
 * Tests MyProg, which is given a JSP page context by init and then reads and changes request
 * parameters, session attributes and the response through it. Spring's mock servlet classes build
 * the page, and initFromPage makes a fresh one before each test with three request parameters.
 * Expected values in later tests depend on those parameters and on the "web" context root.
 */
package alvetro.date.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class MyProgTest {
    private MockHttpServletResponse response = new MockHttpServletResponse();
    private MockPageContext page;
    private MyProg prog = new MyProg();

    @Before
    public void initFromPage() {
        // The context is rooted at the directory "web" on the file system, which getPath resolves
        // against in the last test.
        MockServletContext context = new MockServletContext("web", new FileSystemResourceLoader());
        MockHttpServletRequest request = new MockHttpServletRequest(context);
        request.addParameter("name", "abc");
        request.addParameter("n", "12");
        request.addParameter("bad", "x");
        page = new MockPageContext(context, request, response);
        // init receives the page before any test calls prog.
        prog.init(page);
    }

    @Test
    public void readsAndChangesRequestParameters() {
        assertEquals("abc", prog.getParam("name"));
        // A missing parameter reads as "", and the two-argument form returns the given default
        // instead.
        assertEquals("", prog.getParam("none"));
        assertEquals("d", prog.getParam("none", "d"));
        assertEquals(12, prog.getIntParam("n"));
        // A non-numeric value gives 0, or the default when one is passed, while a numeric value
        // takes precedence over the default.
        assertEquals(0, prog.getIntParam("bad"));
        assertEquals(5, prog.getIntParam("bad", 5));
        assertEquals(12, prog.getIntParam("n", 5));
        assertTrue(prog.isParam("name"));
        // A value set through setParam reads back through getParam and is gone after delParam.
        prog.setParam("k", "v");
        assertEquals("v", prog.getParam("k"));
        prog.delParam("k");
        assertFalse(prog.isParam("k"));
    }

    @Test
    public void keepsSessionValuesAndFallsBackToDefaults() {
        // The session is taken from the page so its timeout and invalidation can be checked
        // directly after MyProg changes them.
        MockHttpSession session = (MockHttpSession) page.getSession();
        prog.setSession("u", "x");
        assertEquals("x", prog.getSession("u"));
        assertEquals("x", prog.getSession("u", "d"));
        assertTrue(prog.isSession("u"));
        assertFalse(prog.isSession("none"));
        assertEquals("", prog.getSession("none"));
        assertEquals("d", prog.getSession("none", "d"));

        // getPSval finds "name" among the request parameters and "u" in the session, and falls
        // back to the default or to "" when neither has the key.
        assertEquals("abc", prog.getPSval("name", "d"));
        assertEquals("x", prog.getPSval("u", "d"));
        assertEquals("d", prog.getPSval("none", "d"));
        assertEquals("", prog.getPSval("none"));

        prog.delSession("u");
        assertFalse(prog.isSession("u"));
        // The value set is the session's maximum inactive interval in seconds.
        prog.setSessionTime(60);
        assertEquals(60, session.getMaxInactiveInterval());
        prog.endSession();
        assertTrue(session.isInvalid());
    }

    @Test
    public void redirectsAndPrintsOntoThePage() throws Exception {
        prog.gotoUrl("next.jsp");
        assertEquals("next.jsp", response.getRedirectedUrl());
        // getPath maps a context-relative path to an absolute file path under "web".
        assertEquals(new File("web/a.jsp").getAbsolutePath(), prog.getPath("/a.jsp"));

        // The UTF-8 response encoding lets getContentAsString decode the written bytes back into
        // characters.
        response.setCharacterEncoding("UTF-8");
        String utf8AsLatin1 = new String("中".getBytes("UTF-8"), "ISO8859_1");
        prog.printf("a");
        prog.printf(null);
        // printf(null) writes nothing, cn_printf turns UTF-8 bytes held as ISO8859_1 characters
        // back into the character, and cn2_printf goes the other way, giving "a中" followed by the
        // Latin-1 form.
        prog.cn_printf(utf8AsLatin1);
        prog.cn2_printf("中");
        // The page writer buffers output, so it is flushed before the response body is read.
        page.getOut().flush();
        assertEquals("a中" + utf8AsLatin1, response.getContentAsString());
    }
}
