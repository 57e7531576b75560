/*
 * Evaluates ADF Groovy expressions row by row over a row iterator and passes each result to a
 * small aggregator, which accumulates the values and can stop the loop early. Each public query
 * picks an aggregator and calls aggregate, and aggregate gets its iterator from createRowIterator
 * and always hands it back to closeRowIterator. The two get factories either wrap a caller's
 * RowIterator as it is or open a fresh iterator on a RowSet and close it afterwards. The static
 * helpers at the end find a binding iterator by name through ADFUtils and remove its rows, filter
 * it in memory, or collect the rows that match a condition.
 */
package com.sd.util.adf;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.jbo.ExprEval;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowMatch;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;

/**
 * This class provides some general utility methods for applying Groovy language expressions to data
 * operated on by an ADF RowIterator.
 *
 * The most commonly used methods are probably {@link #find(String)}, {@link #findAll(String)} and
 * {@link #sum(String)}.
 *
 */
public abstract class GroovyUtils {

    public BigDecimal sum(String groovy) {
        return sum(groovy, null);
    }

    public BigDecimal sum(String groovy, String groovyWhere) {
        return aggregate(groovy, groovyWhere, new SumAggregator()).result;
    }

    private static final class SumAggregator extends Aggregator<Number> {
        BigDecimal result = null;

        @Override
        boolean add(Number value) {
            // Any other Number is converted through its string form. Double 0.1 therefore becomes
            // exactly 0.1, not the long binary expansion that new BigDecimal(0.1) would give.
            BigDecimal bd =
            value == null || value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
            // Null values are skipped. The result stays null when no row qualifies or every value
            // is null, and values null, 2, 3.5 sum to 5.5.
            if (result == null) {
                result = bd;
            } else if (bd != null) {
                result = result.add(bd);
            }
            return true;
        }
    }

    /**
     * With no value expression, each qualifying row adds null and only increments the counter, so
     * a null groovyWhere counts every row.
     */
    public int count(String groovyWhere) {
        return aggregate(null, groovyWhere, new CountAggregator()).result;
    }

    private static final class CountAggregator extends Aggregator<Object> {
        int result = 0;

        @Override
        boolean add(Object value) {
            result++;
            return true;
        }
    }

    public int distinctCount(String groovy) {
        return distinctCount(groovy, null);
    }

    public int distinctCount(String groovy, String groovyWhere) {
        // HashSet accepts null, so rows whose expression gives null count together as one distinct
        // value.
        return aggregate(groovy, groovyWhere, new DistinctValuesAggregator()).resultSet.size();
    }

    private static final class DistinctValuesAggregator extends Aggregator<Object> {
        Set<Object> resultSet = new HashSet<Object>();

        @Override
        boolean add(Object value) {
            resultSet.add(value);
            return true;
        }
    }

    /**
     * "adf.object" evaluates to the row itself, so this returns the first qualifying row, or null
     * when none qualifies.
     */
    public Row find(String groovyWhere) {
        return (Row) aggregate("adf.object", groovyWhere, new FindAggregator<Row>()).result;
    }

    public Object find(String groovy, String groovyWhere) {
        return aggregate(groovy, groovyWhere, new FindAggregator<Object>()).result;
    }

    private static final class FindAggregator<T> extends Aggregator<T> {
        T result = null;

        @Override
        boolean add(T value) {
            result = value;
            return false; // stop iterating
        }
    }

    /**
     * The list is created up front, so it is empty rather than null when nothing matches.
     */
    public List<Row> findAll(String groovyWhere) {
        return aggregate("adf.object", groovyWhere, new FindAllAggregator<Row>()).result;
    }

    public <T> List<T> findAll(String groovy, String groovyWhere) {
        return aggregate(groovy, groovyWhere, new FindAllAggregator<T>()).result;
    }

    private static final class FindAllAggregator<T> extends Aggregator<T> {
        List<T> result = new ArrayList<T>();

        @Override
        boolean add(T value) {
            result.add(value);
            return true;
        }
    }

    public int doForAllRows(String groovy) {
        return doForAllRows(groovy, null);
    }

    /**
     * The expression is run for its side effects, and the return value is the number of rows it
     * ran on.
     */
    public int doForAllRows(String groovy, String groovyWhere) {
        return aggregate(groovy, groovyWhere, new CountAggregator()).result;
    }

    public boolean unique(String groovy) {
        return unique(groovy, null);
    }

    public boolean unique(String groovy, String groovyWhere) {
        return aggregate(groovy, groovyWhere, new UniqueAggregator()).result;
    }

    private static final class UniqueAggregator extends Aggregator<Object> {
        Set<Object> set = new HashSet<Object>();
        boolean result = true;

        @Override
        boolean add(Object value) {
            // Set.add returns false on the first repeated value, which also ends the loop. For
            // values 1, 2, 1, the result becomes false at the third row.
            result = set.add(value);
            return result;
        }
    }

    /**
     * add returns true to go on to the next row and false to stop the loop at once.
     */
    private static abstract class Aggregator<T> {
        abstract boolean add(T value);
    }

    @SuppressWarnings("unchecked")
    private <T, A extends Aggregator<T>> A aggregate(String groovy, String groovyWhere, A aggregator) {

        // create Groovy expressions to evaluate
        ExprEval eval = null;
        if (groovy != null) eval = new ExprEval(groovy, -1);

        ExprEval where = null;
        if (groovyWhere != null) {
            where = new ExprEval("(" + groovyWhere + ") as boolean", -1);
        }

        // set up iterator
        RowIterator iter = createRowIterator();

        try {
            Row row = iter.first();
            while (row != null) {
                boolean rowQualifies = true;

                // apply the groovyWhere if it's not null
                if (where != null) {
                    Boolean b = (Boolean) where.evaluateForRow(row);
                    // A condition that evaluates to null excludes the row.
                    rowQualifies = b != null ? b.booleanValue() : false;
                }

                if (rowQualifies) {
                    // if 'groovy' was null, just pass 'null' when
                    // adding values, rather than calculate anything.
                    boolean cont;
                    if (eval == null) {
                        cont = aggregator.add(null);
                    } else {
                        cont = aggregator.add(eval.evaluateForRow(row));
                    }

                    // if add() returns false, that's an indication
                    // that we shouldn't continue, so break now.
                    if (!cont) break;
                }

                // next() returns null after the last row, which ends the loop.
                row = iter.next();
            }
        } finally {
            // ensure the iterator is closed
            closeRowIterator(iter);
        }

        // The aggregator itself is returned so each caller can read its own typed result field.
        return aggregator;
    }

    protected abstract RowIterator createRowIterator();

    protected void closeRowIterator(RowIterator iter) {
        // do nothing
    }

    /**
     * The caller's own iterator is walked, so its current row moves, and closeRowIterator leaves
     * it open.
     */
    public static GroovyUtils get(final RowIterator rowIterator) {
        return new GroovyUtils() {
            @Override
            protected RowIterator createRowIterator() {
                return rowIterator;
            }
        };
    }

    public static GroovyUtils get(final RowSet rowSet) {
        return new GroovyUtils() {
            @Override
            protected RowIterator createRowIterator() {
                // A new unnamed secondary iterator leaves the row set's default iterator where it
                // was, and it is closed after each aggregate call.
                return rowSet.createRowSetIterator(null);
            }

            @Override
            protected void closeRowIterator(RowIterator iter) {
                ((RowSetIterator) iter).closeRowSetIterator();
            }
        };
    }

    /**
     * Calls remove() on each row of the view object, and the rows are walked through a separate
     * secondary iterator.
     */
    public static void removeAllRowsFromIterator(String iterName) {

         ViewObject vo = ADFUtils.findIterator(iterName).getViewObject(); 
         GroovyUtils groovy = GroovyUtils.get(vo);
         groovy.doForAllRows("adf.object.remove()");
    }
    
    /**
     * True when at least one row of the named iterator's view object meets the condition.
     */
    public boolean isAttributeFound(String iteratorName, String condition){
            ViewObject vo = ADFUtils.findIterator(iteratorName).getViewObject(); 
            GroovyUtils groovy = GroovyUtils.get(vo);
            List<Row> rows = groovy.findAll(condition);
            if(null!=rows && rows.size()>0){
                    return true;        
                }
        return false;
    }
    
    /**
     * The RowMatch stays set on the view object after this returns, so later executions of that
     * view object are filtered by it too until it is replaced.
     */
    public static void FilterMemoryData(String iteratorName, String condition)
    {
        // A range size of -1 makes the iterator's range cover every row, not one page.
        ADFUtils.findIterator(iteratorName).setRangeSize(-1);
        ViewObject vo = ADFUtils.findIterator(iteratorName).getViewObject();
        RowMatch rm = new RowMatch(condition);
        vo.setRowMatch(rm);
        vo.setQueryMode(1);
        vo.executeQuery();
        vo.setQueryMode(4);

    }

    public static List<Row> findAllRows(String iteratorName, String condition)
    {
        List<Row> list = new ArrayList<Row>();
        ADFUtils.findIterator(iteratorName).setRangeSize(-1);
        // Because of the range size set above, this array holds all of the iterator's rows.
        Row[] rows = ADFUtils.findIterator(iteratorName).getAllRowsInRange();
        Row r;
        RowMatch rm = new RowMatch(condition);
        for (int i = 0; i < rows.length; i++)
        {
            r = rows[i];
            // Each row is tested in memory with the RowMatch condition, and null entries are
            // skipped.
            if ((r != null) && (rm.rowQualifies(r)))
            {
                list.add(r);
            }
        }
        return list;
    }
}
