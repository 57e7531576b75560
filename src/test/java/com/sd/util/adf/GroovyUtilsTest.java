/*
 * Checks the GroovyUtils aggregates, searches and bulk actions over four employee rows bound
 * before each test: departments 10, 10, 20 and 30 with salaries 1000, 2500, 1500 and one null.
 * Conditions on the view object use Groovy-style operators such as == and &&, while the
 * named-iterator helpers take SQL-style where clauses.
 */
package com.sd.util.adf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sd.util.AdfTestCase;

import java.math.BigDecimal;
import java.util.Arrays;

import oracle.jbo.RowIterator;
import oracle.jbo.domain.Number;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.Before;
import org.junit.Test;

public class GroovyUtilsTest extends AdfTestCase {
    private ViewObjectImpl emp;

    @Before
    public void bindEmployees() {
        emp = bind("EmpIterator", new ViewObjectImpl(), "Deptno,Job,Sal",
                   new Object[] { new Number(10), "CLERK", new Number(1000) },
                   new Object[] { new Number(10), "MANAGER", new Number(2500) },
                   new Object[] { new Number(20), "CLERK", new Number(1500) },
                   new Object[] { new Number(30), "ANALYST", null });
    }

    @Test
    public void aggregatesOverRowSetAndRowIterator() {
        GroovyUtils rows = GroovyUtils.get(emp);
        // The null salary is skipped: 1000 + 2500 + 1500 = 5000.
        assertEquals(new BigDecimal("5000"), rows.sum("Sal"));
        assertEquals(new BigDecimal("2500"), rows.sum("Sal", "Deptno == 10 && Job != 'CLERK'"));
        // No matching rows gives null, not zero.
        assertNull(rows.sum("Sal", "Deptno == 99"));
        assertEquals(2, rows.count("Job == 'CLERK'"));
        assertEquals(3, rows.distinctCount("Deptno"));
        // Only the 1000 clerk in department 10 passes, so there is one distinct department.
        assertEquals(1, rows.distinctCount("Deptno", "Job == 'CLERK' && Sal < 1200"));
        assertFalse(rows.unique("Deptno"));
        // Department 10 holds CLERK and MANAGER, with no repeats.
        assertTrue(rows.unique("Job", "Deptno == 10"));
        // The cast picks the RowIterator overload; 2500 and 1500 exceed 1200, and the null row
        // does not count.
        assertEquals(2, GroovyUtils.get((RowIterator) emp).count("Sal > 1200"));
    }

    @Test
    public void findsRowsAndValues() {
        GroovyUtils rows = GroovyUtils.get(emp);
        assertEquals("MANAGER", rows.find("Sal > 2000").getAttribute("Job"));
        assertEquals(new Number(1500), rows.find("Sal", "Deptno == 20"));
        assertNull(rows.find("Deptno == 99"));
        assertEquals(2, rows.findAll("Job == 'CLERK'").size());
        assertEquals(Arrays.asList("CLERK", "MANAGER"), rows.findAll("Job", "Deptno == 10"));
    }

    @Test
    public void actsOnRowsAndRemovesThemAll() {
        // Returns the number of rows acted on; the two department-10 salaries double to 2000 and
        // 5000, so the total becomes 2000 + 5000 + 1500 = 8500.
        assertEquals(2, GroovyUtils.get(emp).doForAllRows("adf.object.setAttribute('Sal', Sal * 2)", "Deptno == 10"));
        assertEquals(new BigDecimal("8500"), GroovyUtils.get(emp).sum("Sal"));
        GroovyUtils.removeAllRowsFromIterator("EmpIterator");
        // A null condition counts all rows, and none are left after the removal.
        assertEquals(0, GroovyUtils.get(emp).count(null));
    }

    @Test
    public void matchesRowsOfANamedIterator() {
        assertTrue(GroovyUtils.get(emp).isAttributeFound("EmpIterator", "Job == 'ANALYST'"));
        assertFalse(GroovyUtils.get(emp).isAttributeFound("EmpIterator", "Job == 'PRESIDENT'"));
        // These helpers take SQL-style =, OR, AND and <>; departments 10 and 20 hold three rows
        // between them.
        assertEquals(3, GroovyUtils.findAllRows("EmpIterator", "Deptno = 10 OR Deptno = 20").size());
        GroovyUtils.FilterMemoryData("EmpIterator", "Deptno = 10 AND Job <> 'CLERK'");
        // The filter leaves only the department-10 manager in range, and that row becomes the
        // current row.
        assertEquals(1, ADFUtils.findIterator("EmpIterator").getAllRowsInRange().length);
        assertEquals("MANAGER", ADFUtils.getAttribute("EmpIterator", "Job"));
    }
}
