/*
 * Tests ConnectionPool's idle and in-use counts, TableSelector.findAll with ResultObject,
 * EntityObject.nonPKgetAttributeNames and Organization's fallback names against an in-memory H2
 * database. createTable fills table T once before any test. findAll takes no pool argument and
 * reads through the pool held in TableSelector.
 */
package com.talsaro.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talsaro.resources.Organization;
import java.sql.Connection;
import java.sql.PreparedStatement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DbTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database, and table T with it, alive after every
     * connection closes, so each test and each pool sees the same data.
     */
    static final String URL = "jdbc:h2:mem:dbtest;DB_CLOSE_DELAY=-1";
    static ConnectionPool pool;

    @BeforeAll
    static void createTable() throws Exception {
        pool = new ConnectionPool("org.h2.Driver", URL, null, null, 2, 3, 1);
        Connection conn = pool.getConnection();
        // Row 1 gets a null NOTE, which findAllReadsEveryRow expects to read back as null.
        conn.createStatement().execute("CREATE TABLE T (ID INT PRIMARY KEY, NAME VARCHAR(20), NOTE VARCHAR(20))");
        PreparedStatement insert = conn.prepareStatement("INSERT INTO T VALUES (?, ?, ?)");
        for (int id = 1; id <= 2; id++) {
            insert.setInt(1, id);
            insert.setString(2, "name" + id);
            insert.setString(3, id == 1 ? null : "note");
            insert.executeUpdate();
        }
        insert.close();
        pool.freeConnection(conn);
    }

    /**
     * Packs the counts the way getConnectionInfo is expected to: idle in the high 16 bits, in use
     * in the low 16, so info(1, 2) is 65538.
     */
    static int info(int idle, int inUse) {
        return (idle << 16) | inUse;
    }

    @Test
    void poolHandsOutAndTakesBackConnections() throws Exception {
        ConnectionPool own = new ConnectionPool("org.h2.Driver", URL, null, null, 2, 3, 1);
        // With these arguments the pool starts with two idle connections and still hands out a
        // third on demand.
        assertEquals(info(2, 0), own.getConnectionInfo());
        Connection first = own.getConnection();
        Connection second = own.getConnection();
        Connection third = own.getConnection();
        assertEquals(info(0, 3), own.getConnectionInfo());
        own.freeConnection(third);
        assertEquals(info(1, 2), own.getConnectionInfo());
        own.freeConnection(second);
        own.freeConnection(first);
        assertEquals(info(2, 0), own.getConnectionInfo());
        // Only two go back to the idle list, so at least one freed connection must be closed.
        assertTrue(third.isClosed() || second.isClosed() || first.isClosed());
        // After release, every connection counts as neither idle nor in use and is closed.
        own.release();
        assertEquals(info(0, 0), own.getConnectionInfo());
        assertTrue(first.isClosed() && second.isClosed() && third.isClosed());
    }

    @Test
    void findAllReadsEveryRow() {
        ResultObject rows = new TableSelector().findAll("T");
        assertEquals(2, rows.getRowCount());
        // Column names match in any case and rows count from 1; the INT id comes back as text.
        assertEquals("name2", rows.getString("name", 2));
        assertEquals("1", rows.getString("ID", 1));
        assertNull(rows.getString("note", 1));
    }

    @Test
    void findAllOfAMissingTableAnswersNullAndFreesTheConnection() {
        assertNull(new TableSelector().findAll("NO_SUCH_TABLE"));
        // The low 16 bits, the connections in use, must be back at 0 after the failed read.
        assertEquals(0, pool.getConnectionInfo() & 0xFFFF);
    }

    public static class Employee extends EntityObject {
        public String id;
        public String name;
        public String dept;

        public String[] getAttributeNames() { return null; }
        public String primaryKey() { return "id"; }
        public String[] getAttributes() { return null; }
        public String[] getTypes() { return null; }
    }

    // "user" is a part of the key's name, not the key
    public static class Account extends EntityObject {
        public String userName;
        public String user;
        public String mail;

        public String[] getAttributeNames() { return null; }
        public String primaryKey() { return "userName"; }
        public String[] getAttributes() { return null; }
        public String[] getTypes() { return null; }
    }

    @Test
    void nonPrimaryKeyAttributeNames() {
        // The expected names are the remaining fields without the primary key, in declaration
        // order.
        assertArrayEquals(new String[] { "name", "dept" }, new Employee().nonPKgetAttributeNames());
        assertArrayEquals(new String[] { "user", "mail" }, new Account().nonPKgetAttributeNames());
    }

    @Test
    void organizationFallsBackToTheGivenCode() {
        // With null as the second argument, each lookup returns the code it was given.
        assertEquals("ENG", Organization.jobClassName("ENG", null));
        assertEquals("", Organization.jobDutyName("", null));
    }
}
