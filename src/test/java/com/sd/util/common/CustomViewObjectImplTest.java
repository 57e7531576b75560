/*
 * Checks the insert, update and delete switches of CustomViewObjectImpl on a department view
 * object with one stored row. The switches start from view-object properties, and an unset one
 * allows the action. The static setters keyed by iterator name override them for the view object
 * bound under that name. A refused change throws JboException with a message that names the
 * action.
 */
package com.sd.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sd.util.AdfTestCase;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.domain.Number;

import org.junit.Before;
import org.junit.Test;

public class CustomViewObjectImplTest extends AdfTestCase {
    private CustomViewObjectImpl dept;
    private CustomViewRowImpl stored;

    @Before
    public void bindDepartments() {
        dept = new CustomViewObjectImpl();
        // Makes created rows CustomViewRowImpl, which the cast below and the updateable checks
        // need.
        dept.setRowClass(CustomViewRowImpl.class);
        dept.setProperty("InsertAllowed", "Y");
        // A lower-case n reads as not allowed, as the assertions below expect, while Y allows
        // inserts.
        dept.setProperty("UpdateAllowed", "n");
        bind("DeptIterator", dept, "Deptno,Dname", new Object[] { new Number(10), "SALES" });
        stored = (CustomViewRowImpl) dept.getCurrentRow();
    }

    /**
     * Fails if the change goes through, and otherwise requires the exact refusal message.
     */
    private void assertRefused(String message, Runnable change) {
        try {
            change.run();
            fail("allowed: " + message);
        } catch (JboException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void switchesComeFromPropertiesAndIteratorName() {
        assertTrue(dept.isInsertAllowed());
        assertFalse(dept.isUpdateAllowed());
        assertTrue(dept.isDeleteAllowed());
        // Attribute index 1 is Dname, in the order given to bind.
        assertFalse(stored.isAttributeUpdateable(1));
        assertRefused("Changing records is not allowed here", () -> stored.setAttribute("Dname", "HR"));

        // Overrides the UpdateAllowed property for the view object bound as DeptIterator.
        CustomViewObjectImpl.setUpdateAllowed("DeptIterator", true);
        stored.setAttribute("Dname", "HR");
        assertEquals("HR", stored.getAttribute("Dname"));
        CustomViewObjectImpl.setInsertAllowed("DeptIterator", false);
        assertRefused("Adding records is not allowed here", dept::createRow);
    }

    @Test
    public void deleteSwitchStillLetsANewRowGo() {
        Row added = dept.createRow();
        added.setAttribute("Deptno", new Number(20));
        CustomViewObjectImpl.setDeleteAllowed("DeptIterator", false);
        // A row that has been added but not stored can still be removed with deletes switched off;
        // only the stored row is refused.
        added.remove();
        assertRefused("Deleting records is not allowed here", stored::remove);
        assertEquals(1, dept.getAllRowsInRange().length);

        CustomViewObjectImpl.setDeleteAllowed("DeptIterator", true);
        stored.remove();
        // With deletes back on, the stored row goes and no rows remain.
        assertNull(dept.first());
    }

    @Test
    public void insertSwitchGovernsNewRowsAndUpdateSwitchStoredRows() {
        Row added = dept.createRow();
        CustomViewObjectImpl.setInsertAllowed("DeptIterator", false);
        CustomViewObjectImpl.setUpdateAllowed("DeptIterator", true);
        // With inserts off, a new row's attributes are read-only even though updates are on, while
        // the stored row follows the update switch.
        assertFalse(((CustomViewRowImpl) added).isAttributeUpdateable(0));
        assertTrue(stored.isAttributeUpdateable(0));
        assertRefused("Adding records is not allowed here", () -> added.setAttribute("Dname", "IT"));
    }
}
