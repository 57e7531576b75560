/*
 * Runs DBUtil against an H2 database in Oracle mode. Setup fills an emp table; the tests then read
 * maxima, run statements with and without rollback, map query results into TableRecords and single
 * typed values, open a connection through JNDI and check the nvl-style helpers. The max helpers
 * take the transaction from AdfTestCase, and the JNDI test installs DataSources as the initial
 * context factory through a system property.
 */
package com.sd.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sd.util.AdfTestCase;
import com.sd.util.common.Util;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import oracle.jbo.JboException;
import oracle.jbo.domain.Number;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;

public class DBUtilTest extends AdfTestCase {

    /** The application server's JNDI tree: every name is an H2 data source. */
    public static class DataSources implements InitialContextFactory {
        /**
         * A proxy answers every lookup, whatever the name, with the one H2 data source; every
         * other Context method returns null, so only lookup is usable.
         */
        public Context getInitialContext(Hashtable<?, ?> environment) {
            final JdbcDataSource dataSource = new JdbcDataSource();
            // Oracle mode lets the dual table and the Oracle syntax below run on H2.
            dataSource.setURL("jdbc:h2:mem:jndi;MODE=Oracle");
            return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class },
                                                    (proxy, method, args) -> "lookup".equals(method.getName()) ? dataSource : null);
        }
    }

    /**
     * Runs before each test: ids 1 to 3, the first two in dept 10 and the third in dept 20, with a
     * hire date only on id 1.
     */
    @Before
    public void createTable() throws Exception {
        DBUtil.executeSQL("create table emp (id number, name varchar2(20), dept number, hired date)");
        DBUtil.executeDML("insert into emp values (1, 'Ann', 10, date '2024-01-30')");
        DBUtil.executeDML("insert into emp values (2, 'Bob', 10, null)");
        DBUtil.executeDML("insert into emp values (3, 'Eve', 20, null)");
    }

    @Test
    public void maxOfAColumn() {
        // MAX_TYPE gives the column maximum, 3; NEXT_MAX_TYPE adds one, giving 4.
        assertEquals(new Number(3), DBUtil.getMax(transaction, "emp", "id", DBUtil.MAX_TYPE));
        assertEquals(new Number(4), DBUtil.getMax(transaction, "emp", "id", DBUtil.NEXT_MAX_TYPE));
        assertEquals(new Number(3), DBUtil.max(transaction, "emp", "id"));
        assertEquals(new Number(4), DBUtil.nextMax(transaction, "emp", "id"));
        // The where text limits the rows to ids 1 and 2, so the next value is 2 + 1 = 3.
        assertEquals(new Number(3), DBUtil.getNextMax(transaction, "emp", "id", "where dept = 10"));
        Map<String, Object> conditions = new LinkedHashMap<String, Object>();
        conditions.put("dept", 10);
        // The quotes and or-clause stay inside a compared string value, so no row matches and the
        // empty result comes back as 0, not null.
        conditions.put("name", "Ann' or 'a' = 'a");
        assertEquals(new Number(0), DBUtil.getMax("emp", "id", conditions));
        conditions.put("name", "Bob");
        // Putting the key again replaces its value but keeps its place in the LinkedHashMap; dept
        // 10 with this name matches id 2 only.
        assertEquals(new Number(2), DBUtil.getMax("emp", "id", conditions));
    }

    @Test
    public void statementsAndRollbackOnError() throws Exception {
        // The returned count is the number of rows changed, here both dept 10 rows.
        assertEquals(2, DBUtil.executeDML("update emp set dept = 30 where dept = 10"));
        try {
            // Text cannot go in the number column; the failure arrives as a JboException whose
            // message carries the offending value.
            DBUtil.executeDMLWithRollback("insert into emp values ('not a number', 'X', 1, null)");
            fail();
        } catch (JboException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("not a number"));
        }
        // The rollback also undoes the update and the setup inserts, all still uncommitted,
        // leaving the table empty.
        assertEquals(0, DBUtil.getQueryResultAsInt("select count(*) from emp"));
        assertEquals(1, DBUtil.executeDMLWithRollback("insert into emp values (9, 'Zed', 40, null)"));
    }

    @Test
    public void queriesIntoRecordsAndValues() throws Exception {
        // Columns are found by upper-case label or by zero-based index, as get(1) returning the
        // name column shows.
        List<TableRecord> rows = DBUtil.executeQuery("select id, name from emp order by id");
        assertEquals(3, rows.size());
        assertEquals("Bob", rows.get(1).get("NAME"));
        assertEquals("Eve", rows.get(2).get(1));
        assertEquals(new Number(3), DBUtil.getQueryResultAsNumber("select count(*) from emp"));
        assertEquals("Ann", DBUtil.getQueryResultAsString("select name from emp where id = 1"));
        assertEquals("Bob", DBUtil.getQueryResultAsObject("select name from emp where id = 2"));
        assertEquals(20, DBUtil.getQueryResultAsInt("select max(dept) from emp"));
        assertEquals(2.0, DBUtil.getQueryResultAsDouble("select avg(id) from emp"), 0);
        assertEquals("Eve", DBUtil.getQueryResultAsTableRecord("select name from emp where id = 3").get(0));
        assertEquals("2024-01-30", DBUtil.getQueryResultAsSQLDate("select hired from emp where id = 1").toString());
        assertEquals("30/01/2024", Util.formatDate(DBUtil.getQueryResultAsUtilDate("select hired from emp where id = 1")));
        assertEquals("30/01/2024", Util.formatDate(DBUtil.getQueryResultAsOracleDate("select hired from emp where id = 1")));
        assertTrue(DBUtil.isQueryHasResult("select 1 from emp where dept = 20"));
        assertFalse(DBUtil.isQueryHasResult("select 1 from emp where dept = 99"));
        // A null query gives null, not an exception.
        assertNull(DBUtil.getQueryResultAsTableRecord(null));
        try {
            // Row id 2 divides by zero; executeQuery lets the database error through, while
            // getQueryResultAsNumber wraps it in a JboException.
            DBUtil.executeQuery("select 1 / (id - 2) from emp");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Division by zero"));
        }
        try {
            DBUtil.getQueryResultAsNumber("select 1 / (id - 2) from emp");
            fail();
        } catch (JboException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Division by zero"));
        }
    }

    @Test
    public void connectsThroughJndi() throws Exception {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, DataSources.class.getName());
        Connection jndi = DBUtil.getDataSourceConnection("jdbc/hrDS");
        Statement statement = jndi.createStatement();
        ResultSet rs = statement.executeQuery("select 6 * 7 from dual");
        rs.next();
        assertEquals(42, rs.getInt(1));
        DBUtil.close(rs);
        DBUtil.close(statement);
        DBUtil.close(jndi);
        assertTrue(rs.isClosed() && statement.isClosed() && jndi.isClosed());
        // Closing a null connection returns quietly.
        DBUtil.close((Connection) null);
    }

    @Test
    public void nullHelpers() {
        // A null string yields the default; a numeric string is parsed instead.
        assertEquals(5, DBUtil.nvl((String) null, 5));
        assertEquals(7, DBUtil.nvl("7", 5));
        assertEquals("x", DBUtil.nvl((String) null, "x"));
        assertEquals("x", DBUtil.nvl((Object) null, "x"));
        assertEquals(new Number(1), DBUtil.nvl((Number) null, new Number(1)));
        assertEquals(3, DBUtil.nvl(new Number(3), 9));
        // Zero counts as empty, so the default 9 comes back.
        assertEquals(9, DBUtil.nvl(0, 9));
        assertEquals(4, DBUtil.nvl((Object) "4", 9));
        // An Object holding a number or numeric text is converted to the default's type, so 10.0
        // becomes 10 and "2.5" becomes 2.5.
        assertEquals(10, DBUtil.nvl((Object) 10.0, 9));
        assertEquals(2.5, DBUtil.nvl((Object) "2.5", 0.0), 0);
        assertNull(DBUtil.nvl((Object) null));
        // nvl2 treats the empty string like null and picks the third argument.
        assertEquals("no", DBUtil.nvl2("", "yes", "no"));
        assertEquals("yes", DBUtil.nvl2("a", "yes", "no"));
        assertEquals(0.0, DBUtil.nvlNumberToDouble(null), 0);
        assertEquals(new BigDecimal(12), DBUtil.convertNumberToBigDecimal(new Number(12)));
        // The fraction survives the conversion to BigDecimal.
        assertEquals(new BigDecimal("12.5"), DBUtil.convertNumberToBigDecimal(new Number(12.5)));
        oracle.jbo.domain.Date date = Util.convertSQLDateToOracleDate(java.sql.Date.valueOf("2024-01-30"));
        assertEquals(date, DBUtil.nvl(null, date));
        assertEquals(date.getValue(), DBUtil.convertOracleDateToUtilDate(date));
        // The call becomes the right-hand side of an assignment to x inside the returned statement
        // text.
        assertTrue(DBUtil.returnWrappedCallStatment("hr_pkg.is_open(1)").contains("x := hr_pkg.is_open(1);"));
    }
}
