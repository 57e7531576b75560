/*
 * Keeps three per-view-object switches for insert, update and delete, read from the view object's
 * custom properties when it is created. The switches can then be changed at runtime, either
 * directly or through the static helpers, which reach the view object through a named iterator
 * binding. The row class in this package reads these switches on every attribute check, attribute
 * write, create and remove.
 */
package com.sd.util.common;

import com.sd.util.adf.ADFUtils;

import oracle.jbo.server.ViewObjectImpl;

public class CustomViewObjectImpl extends ViewObjectImpl {
    private boolean insertAllowed;
    private boolean updateAllowed;
    private boolean deleteAllowed;

    private final static String YES = "y";
    
    public boolean isInsertAllowed() { return insertAllowed; }
    public boolean isUpdateAllowed() { return updateAllowed; }
    public boolean isDeleteAllowed() { return deleteAllowed; }
    
    public void setInsertAllowed(boolean value) { insertAllowed = value; }
    public void setUpdateAllowed(boolean value) { updateAllowed = value; }
    public void setDeleteAllowed(boolean value) { deleteAllowed = value; }    

    @Override
    protected void create() {
        super.create();
        String insProp = (String)getProperty("InsertAllowed");
        String updProp = (String)getProperty("UpdateAllowed");
        String delProp = (String)getProperty("DeleteAllowed");
        
        // A missing property counts as allowed, and any value other than "y" in either case, such
        // as "n" or "no", turns the switch off.
        setInsertAllowed(insProp==null||insProp.equalsIgnoreCase(YES));
        setUpdateAllowed(updProp==null||updProp.equalsIgnoreCase(YES));
        setDeleteAllowed(delProp==null||delProp.equalsIgnoreCase(YES));
    }    
    
    public static void setInsertAllowed(String iteratorName, boolean value) {
        // The cast throws ClassCastException if the iterator's view object does not extend this
        // class. The change lasts on that view object instance, and each of its rows sees it on
        // its next check.
        CustomViewObjectImpl vo = (CustomViewObjectImpl)ADFUtils.findIterator(iteratorName).getViewObject();
        vo.setInsertAllowed(value);
    }
    public static void setUpdateAllowed(String iteratorName, boolean value) {
        CustomViewObjectImpl vo = (CustomViewObjectImpl)ADFUtils.findIterator(iteratorName).getViewObject();
        vo.setUpdateAllowed(value);
    }
    public static void setDeleteAllowed(String iteratorName, boolean value) {
        CustomViewObjectImpl vo = (CustomViewObjectImpl)ADFUtils.findIterator(iteratorName).getViewObject();
        vo.setDeleteAllowed(value);
    }         
}
