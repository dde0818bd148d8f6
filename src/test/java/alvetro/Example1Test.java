/*
 * Checks that example1.parseFile loads a GBK template file from a directory and fills both its
 * plain markers and its repeated block. The test sets no values, so every filled value comes from
 * parseFile itself.
 */
package alvetro;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import alvetro.file.MyFile;

public class Example1Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parseFileRendersValuesAndLoopRows() {
        example1 ex = new example1();
        new MyFile().WriteFile(new File(tmp.getRoot(), "index.htm").getPath(),
                "{A}|{B}\n{CYC}{C1}={D1}\n{CYC}end\n", "GBK");
        // The text between the two {CYC} markers repeats once per row, giving four rows here, and
        // the last row's {D1} is non-ASCII.
        assertEquals("AAAA|BBBB\nCCCCCC1=DDDDDD1\nCCCCCC2=DDDDDD2\nCCCCCC3=DDDDDD3\nCCCCCC4=\u60a8\u597d\nend\n",
                ex.parseFile(tmp.getRoot().getPath() + "/", "index.htm"));
    }
}
