package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowMatch;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): a view object whose rows are held
 * in memory. The host side names its attributes, sets its properties and row class, adds stored
 * rows, and hands it to an application module, which runs create() once, as ADF does.
 */
public class ViewObjectImpl implements ViewObject {
    private final List<String> attributeNames = new ArrayList<String>();
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private Class<? extends ViewRowImpl> rowClass = ViewRowImpl.class;
    private final List<ViewRowImpl> allRows = new ArrayList<ViewRowImpl>();
    private final List<ViewRowImpl> rows = new ArrayList<ViewRowImpl>();
    private final Iterator defaultIterator = new Iterator();
    private RowMatch rowMatch;
    private int queryMode;
    private int rangeSize = 25;
    DBTransaction transaction;

    public void setAttributeNames(String... names) {
        attributeNames.addAll(Arrays.asList(names));
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public void setRowClass(Class<? extends ViewRowImpl> rowClass) {
        this.rowClass = rowClass;
    }

    /** Adds a row as already stored in the database (unmodified), and makes it current. */
    public Row addStoredRow(Object... values) {
        ViewRowImpl row = newRow();
        System.arraycopy(values, 0, row.values, 0, values.length);
        row.getEntity(0).state = 1;
        add(row);
        return row;
    }

    protected void create() {
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /** Creates a new row through its create(AttributeList), inserts it and makes it current. */
    public Row createRow() {
        ViewRowImpl row = newRow();
        row.create(null);
        add(row);
        changed();
        return row;
    }

    public Row getCurrentRow() {
        return defaultIterator.current;
    }

    public Row first() {
        return defaultIterator.first();
    }

    public Row next() {
        return defaultIterator.next();
    }

    public RowSetIterator createRowSetIterator(String name) {
        return new Iterator();
    }

    public void setRowMatch(RowMatch rowMatch) {
        this.rowMatch = rowMatch;
    }

    public void setQueryMode(int queryMode) {
        this.queryMode = queryMode;
    }

    public void executeQuery() {
        rows.clear();
        for (ViewRowImpl row : allRows) {
            if (rowMatch == null || rowMatch.rowQualifies(row)) {
                rows.add(row);
            }
        }
        defaultIterator.first();
    }

    /** A range size of -1 covers all rows. */
    public void setRangeSize(int rangeSize) {
        this.rangeSize = rangeSize;
    }

    public Row[] getAllRowsInRange() {
        int size = rangeSize < 0 ? rows.size() : Math.min(rangeSize, rows.size());
        return rows.subList(0, size).toArray(new Row[size]);
    }

    public int getAttributeCount() {
        return attributeNames.size();
    }

    public int getAttributeIndexOf(String name) {
        return attributeNames.indexOf(name);
    }

    void removeRow(ViewRowImpl row) {
        allRows.remove(row);
        rows.remove(row);
        changed();
    }

    void changed() {
        if (transaction != null) {
            transaction.dirty = true;
        }
    }

    private ViewRowImpl newRow() {
        try {
            ViewRowImpl row = rowClass.newInstance();
            row.attach(this);
            return row;
        } catch (ReflectiveOperationException e) {
            throw new JboException(e.toString());
        }
    }

    private void add(ViewRowImpl row) {
        allRows.add(row);
        rows.add(row);
        defaultIterator.index = rows.size() - 1;
        defaultIterator.current = row;
    }

    /** Keeps its place when its current row is removed: next() then gives the row after it. */
    private class Iterator implements RowSetIterator {
        private int index = -1;
        private Row current;

        public Row first() {
            index = 0;
            return current = index < rows.size() ? rows.get(index) : null;
        }

        public Row next() {
            if (index < 0 || index < rows.size() && rows.get(index) == current) {
                index++;
            }
            return current = index < rows.size() ? rows.get(index) : null;
        }

        public void closeRowSetIterator() {
        }
    }
}
