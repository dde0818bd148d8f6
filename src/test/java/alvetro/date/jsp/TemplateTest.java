/*
 * Tests Template, which takes named templates from files under a base directory or from parameter
 * text. parse replaces marker names with values and repeats each block between a pair of loop
 * markers once per loop row, and getText returns the result. Loop rows are kept by loop name and
 * index, separate from plain values.
 */
package alvetro.date.jsp;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import alvetro.file.MyFile;

public class TemplateTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rendersFileTemplateWithValuesAndOrderedLoopRows() {
        new MyFile().WriteFile(new File(tmp.getRoot(), "list.htm").getPath(),
                "<h1>{T}</h1>\n{ROW}<li>{N}</li>\n{ROW}列表{X}\n", "GBK");
        // The base directory ends with "/" and the marker delimiters are "{" and "}".
        Template tpl = new Template(tmp.getRoot().getPath() + "/", "{", "}");
        tpl.setTpl("Page", "list.htm");
        tpl.setParam("T", "标题");
        // A null value is replaced by the third argument, so X renders as the default.
        tpl.setParam("X", null, "默认");
        // Rows are set with indices 2, 10 and 1 but render as 1, 2, 10, so indices are ordered as
        // numbers, not as text.
        tpl.setCycParam("ROW", 2, "N", "二");
        tpl.setCycParam("ROW", 10, "N", "十");
        tpl.setCycParam("ROW", 1, "N", "一");
        assertEquals("十", tpl.getCycParam("ROW", 10, "N"));
        // An index with no row set reads as "".
        assertEquals("", tpl.getCycParam("ROW", 3, "N"));
        tpl.parse("Page");
        assertEquals("<h1>标题</h1>\n<li>一</li>\n<li>二</li>\n<li>十</li>\n列表默认\n", tpl.getText("Page"));

        // 循环标记在开头, 同一循环两段, 循环数据在前一个模板解析后仍在
        tpl.setParam("S", "{ROW}{N}{ROW}|{T}|{ROW}{N}{ROW}");
        tpl.parse("S");
        // Both ROW blocks repeat all three rows, and T is filled between them.
        assertEquals("一二十|标题|一二十", tpl.getText("S"));
    }

    @Test
    public void missingTemplateFileLeavesTextEmpty() {
        Template tpl = new Template(tmp.getRoot().getPath() + "/", "{", "}");
        tpl.setTpl("M", "none.htm");
        // A missing template file yields empty text instead of an exception.
        tpl.parse("M");
        assertEquals("", tpl.getText("M"));
    }
}
