/*
 * Tests MySQL's query rewriting without a database, then its update, query, count and
 * encrypted-column handling against a live MariaDB whose settings come from system properties.
 * db_query loads a result into the object, which getRows, getCols and getValue read back. Failed
 * statements, missing tables and failed connections show up as a 0 return.
 */
package alvetro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;

import org.junit.Test;

// 需要 MariaDB: 由 .ci/run 安装并启动, 连接参数可用 -Ddb.host 等覆盖
public class MySQLTest {
    /**
     * Each connection setting falls back to a local default when its property is unset.
     */
    static final String HOST = System.getProperty("db.host", "localhost");
    static final String PORT = System.getProperty("db.port", "3306");
    static final String DB = System.getProperty("db.name", "alvetro");
    static final String USER = System.getProperty("db.user", "alvetro");
    static final String PASS = System.getProperty("db.password", "alvetro");

    @Test
    public void getCryQueryRewritesMarkersWithKey() {
        // MyEnCry(x) becomes ENCODE(x,key) and MyDeCry(x) becomes DECODE(x,key), both with the
        // same quoted key.
        assertEquals("select ENCODE(ABCD,\"YOUR_CRYPT_KEY\"), ENCODE(BBb,\"YOUR_CRYPT_KEY\") from tabe where DECODE(CCC,\"YOUR_CRYPT_KEY\")<>1",
                new MySQL().getCryQuery("select MyEnCry(ABCD), MyEnCry(BBb) from tabe where MyDeCry(CCC)<>1"));
    }

    @Test
    public void updatesQueriesCountsAndDecrypts() throws Exception {
        MySQL my = new MySQL();
        my.connect(HOST, PORT, DB, USER, PASS);
        // Dropping and recreating the table keeps the test independent of earlier runs.
        my.db_update("DROP TABLE IF EXISTS alv_test");
        my.db_update("CREATE TABLE alv_test (id INT, name VARCHAR(20), secret BLOB)");
        // db_update returns the affected row count, and the MyEnCry marker is rewritten here too,
        // so the secret is stored encoded.
        assertEquals(1, my.db_update("INSERT INTO alv_test VALUES (1, '中文', MyEnCry('pass'))"));
        assertEquals(1, my.db_update("INSERT INTO alv_test VALUES (2, 'b', NULL)"));

        // Column 2 decodes the secret while column 3 returns the stored value as it is.
        assertEquals(2, my.db_query("SELECT id, name, MyDeCry(secret), secret FROM alv_test ORDER BY id"));
        assertEquals(2, my.getRows());
        assertEquals(4, my.getCols());
        assertEquals("中文", my.getValue(0, 1));
        assertEquals("pass", my.getValue(0, 2));
        assertNotEquals("pass", my.getValue(0, 3)); // 库中存的是密文
        assertEquals("", my.getValue(1, 2)); // NULL 取回为 ""
        // A two-row result has no row 2, and getValue returns "" instead of failing.
        assertEquals("", my.getValue(2, 0)); // 越界
        assertEquals("b", my.getValue()[1][1]);

        assertEquals(2, my.db_count("SELECT id FROM alv_test ORDER BY id"));
        // The lowercase query with limit 1 still counts 2, so the limit does not cap db_count, and
        // SELECT 1 counts 0.
        assertEquals(2, my.db_count("select id from alv_test limit 1"));
        assertEquals(0, my.db_count("SELECT 1"));

        // queryResult hands back a raw ResultSet and applies the MyDeCry rewrite as well.
        ResultSet rs = my.queryResult("SELECT MyDeCry(secret) FROM alv_test WHERE id=1");
        assertTrue(rs.next());
        assertEquals("pass", rs.getString(1));

        // A failing query returns 0 and also resets getRows to 0.
        assertEquals(0, my.db_query("SELECT * FROM alv_missing"));
        assertEquals(0, my.getRows());
        assertEquals(0, my.db_count("SELECT id FROM alv_missing"));
        my.close();
    }

    @Test
    public void failedConnectGivesNoRows() {
        MySQL my = new MySQL();
        // A wrong password does not throw from connect, and the later calls return 0.
        my.connect(HOST, PORT, DB, USER, PASS + "x");
        assertEquals(0, my.db_update("CREATE TABLE alv_never (id INT)"));
        assertEquals(0, my.db_query("SELECT 1"));
        my.close();
    }

    @Test
    public void connectsWithDefaultPort() {
        MySQL my = new MySQL();
        // The four-argument connect uses a default port.
        my.connect(HOST, DB, USER, PASS);
        assertEquals(1, my.db_query("SELECT 'ok'"));
        assertEquals("ok", my.getValue(0, 0));
        my.close();
    }
}
