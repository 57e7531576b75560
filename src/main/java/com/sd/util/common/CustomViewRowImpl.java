package com.sd.util.common;

import com.sd.util.adf.JSFUtils;

import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.server.ViewRowImpl;

public class CustomViewRowImpl extends ViewRowImpl {

    private static String BUNDLE_PATH = "com.sd.util.common.scrlabels";
    
    /**
     * Rows with no entity at index 0 (getEntity throws or returns null) skip all the permission
     * checks and defer to the framework.
     */
    protected boolean hasEntities() {
        try {
            return getEntity(0) != null;
        }
        catch(Exception e) {
            return false;
        }
    }

    protected byte getViewRowStatus() {
        // Only valid after hasEntities() returned true.
        return getEntity(0).getEntityState();
    }

    public boolean isAttributeUpdateable(int index) {
        if (hasEntities()) {
            byte status = getViewRowStatus();
            // Initialized and new rows are governed by the insert switch, unmodified and modified
            // rows by the update switch. Any other state defers to super.
            switch (status) {
            case Row.STATUS_INITIALIZED:
            case Row.STATUS_NEW:
                // My own VO may disallow Insert:
                if (!getVO().isInsertAllowed()) {
                    return false;
                }
                break;
            case Row.STATUS_UNMODIFIED:
            case Row.STATUS_MODIFIED:
                // My own VO may disallow Update:
                if (!getVO().isUpdateAllowed()) {
                    return false;
                }
                break;
            default:
                break;
            }
        }
        // Returns false so the UI renders the attribute read-only, while setAttributeInternal
        // below throws for the same cases.
        return super.isAttributeUpdateable(index);
    }

    protected void setAttributeInternal(int index, Object val) {
        if (hasEntities()) {
            byte status = getViewRowStatus();
            switch (status) {
            case Row.STATUS_INITIALIZED:
            case Row.STATUS_NEW:
                // My own VO may disallow Insert:
                if (!getVO().isInsertAllowed()) {
                    throw new JboException(JSFUtils.getMessage(BUNDLE_PATH, "error.noInsertAllowed"));
                }
                break;
            case Row.STATUS_UNMODIFIED:
            case Row.STATUS_MODIFIED:
                // My own VO may disallow Update:
                if (!getVO().isUpdateAllowed()) {
                    throw new JboException(JSFUtils.getMessage(BUNDLE_PATH, "error.noUpdateAllowed"));
                }
                break;
            default:
                break;
            }
        }
        super.setAttributeInternal(index, val);
    }

    public void remove() {
        // When delete is disallowed, rows that are new or initialized can still be removed. Rows
        // already in the database throw.
        if (hasEntities() && !getVO().isDeleteAllowed()) {
            byte status = getViewRowStatus();
            switch (status) {
            case Row.STATUS_INITIALIZED:
            case Row.STATUS_NEW:
                // My own VO allows Delete of a new record not yet committed to the database:
                super.remove();
                break;
            default:
                throw new JboException(JSFUtils.getMessage(BUNDLE_PATH, "error.noDeleteAllowed"));
            }
        } else {
            super.remove();
        }
    }

    protected void create(AttributeList nvp) {
        // My own VO may disallow Insert:
        if (getVO().isInsertAllowed()) {
            super.create(nvp);
        } else {
            throw new JboException(JSFUtils.getMessage(BUNDLE_PATH, "error.noInsertAllowed"));
        }
    }

    private CustomViewObjectImpl getVO() {
        return (CustomViewObjectImpl)getViewObject();
    }
}
