/*
 * Holds one result row as two maps set by the caller, one keyed by column name and one by
 * zero-based column index; both lookups return null for an unset map and for an absent key alike.
 */
package com.sd.util.db;

import java.io.Serializable;
import java.util.Map;

public class TableRecord implements Serializable {
    public TableRecord() {
    }
    
    
    private Map columnNameMap;
    private Map columnIndexMap;
    
    /**
     * The int is boxed to Integer, matching the Integer keys executeQuery stores.
     */
    public Object get(int columnIndex){
        if (columnIndexMap==null) return null;
        return columnIndexMap.get(columnIndex);
    }
    
    public Object get(String columnName){
        if (columnNameMap==null) return null;
        return columnNameMap.get(columnName);
    }


    public void setColumnNameMap(Map columnNameMap) {
        this.columnNameMap = columnNameMap;
    }

    public Map getColumnNameMap() {
        return columnNameMap;
    }

    public void setColumnIndexMap(Map columnIndexMap) {
        this.columnIndexMap = columnIndexMap;
    }

    public Map getColumnIndexMap() {
        return columnIndexMap;
    }
}
