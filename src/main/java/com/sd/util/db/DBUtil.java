/*
 * Static JDBC helpers for ADF business components: building max and next-id queries, running SQL
 * text through the default DBTransaction from ADFUtils, reading rows into TableRecord objects, and
 * null-substitution helpers. executeQuery is the central reader; the getQueryResultAs methods run
 * it and take the first non-null value of the first column, wrapping failures in JboException.
 * Statements and result sets opened here are closed in finally blocks through the close overloads,
 * which log instead of throwing. SQL is concatenated from the arguments; only the map-based getMax
 * binds string values as parameters.
 */
package com.sd.util.db;

import com.sd.util.adf.ADFUtils;
import com.sd.util.common.Util;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import oracle.jbo.JboException;
import oracle.jbo.domain.Number;
import oracle.jbo.server.DBTransaction;

public class DBUtil {
    public DBUtil() {
    }

    /**
     * Selects in getMax whether the stored maximum plus one or the maximum itself is returned.
     */
    public static final int NEXT_MAX_TYPE = 1;
  public static final int MAX_TYPE = 2;

  /**
   * A type other than the two constants leaves the result null.
   */
  public static Number getMax(DBTransaction dbt, String tableName, String columnName,
                              int type) {
    Number next = null;
    PreparedStatement stat = null;
    ResultSet rs = null;
    try {
      String sql = "select max(" + columnName + ") from " + tableName;

      stat = dbt.createPreparedStatement(sql, 1);

      rs = stat.executeQuery();

      if (type == NEXT_MAX_TYPE) {

        // A max() query always yields one row; on an empty table the value is NULL, getLong reads
        // it as 0, so NEXT_MAX_TYPE gives 1 and MAX_TYPE gives 0, while a stored maximum of 41
        // gives 42 or 41.
        if (rs.next())
          next = new Number(rs.getLong(1) + 1);
        else
          next = new Number(1);

      } else if (type == MAX_TYPE) {

        if (rs.next())
          next = new Number(rs.getLong(1));
        else
          next = new Number(0);
      }
    } catch (Exception e) {
      // Only the message is carried into the JboException.
      throw new JboException(e.getMessage());
    } finally {
      DBUtil.close(rs);
      DBUtil.close(stat);
    }
    return next;
  }
  
  public static Number max(DBTransaction dbt, String tableName, String columnName) {
        return getMax(dbt, tableName, columnName, MAX_TYPE);
    }
    
    public static Number nextMax(DBTransaction dbt, String tableName, String columnName) {
        return getMax(dbt, tableName, columnName, NEXT_MAX_TYPE);
    }
    

  /**
   * The connection comes from a JNDI data source lookup and is owned by the caller, who must close
   * it, for example with close(Connection).
   */
  public static Connection getDataSourceConnection(String dataSourceName) throws Exception {
      Context ctx = new InitialContext();
      DataSource ds = (DataSource)ctx.lookup(dataSourceName);
      return ds.getConnection();
  }

    /**
     * The close overloads accept null and print errors to stderr instead of throwing, so cleanup
     * in a finally block cannot replace the exception already in flight.
     */
    public static void close(Connection con) {
        if (con != null)
            try {
                con.close();
            } catch (Exception e) {
                System.err.println("close connection error -- " + e);
            }

    }

    public static void close(Statement stat) {
        if (stat != null)
            try {
                stat.close();
            } catch (Exception e) {
                System.err.println("close statement error -- " + e);
            }

    }

    public static void close(ResultSet rs) {
        if (rs != null)
            try {
                rs.close();
            } catch (Exception e) {
                System.err.println("close result set error -- " + e);
            }

    }
    
    /**
     * A non-null value must be an integer text, otherwise Integer.parseInt throws
     * NumberFormatException.
     */
    public static int nvl(String value, int repValue) {
        if (value == null)
            return repValue;
        else
            return Integer.parseInt(value);
    }
    
    public static String nvl(String value, String repValue) {
        if (value == null)
            return repValue;
        else
            return value;
    }
    
    public static Object nvl(Object value, String repValue) {
        if (value == null)
            return repValue;
        else
            return value;        
    }
    
    public static Number nvl(Number value, Number repValue) {
        if (value == null)
            return repValue;
        else
            return value;        
    }
    
    public static int nvl(Number value, int repValue) {
        if (value == null)
            return repValue;
        else
            return value.intValue();        
    }
    
    /**
     * Zero counts as missing here, so nvl(0, 5) gives 5.
     */
    public static int nvl(int value, int repValue) {
        if (value == 0)
            return repValue;
        else
            return value;        
    }
    
    /**
     * Parsed as a double then truncated toward zero: "3.9" gives 3 and "-3.9" gives -3.
     */
    public static int nvl(Object value, int repValue) {
        if (value != null ) return (int)Double.parseDouble(value.toString());
        return repValue;            
    }
    
    public static double nvl(Object value, double repValue){
        if (value != null ) return Double.parseDouble(value.toString());
        return repValue; 
    }
    
    public static String nvl(Object value){
        if (value == null ) return null;
        return value.toString();
    }
    
    /**
     * An empty string counts as null, so nvl2("", a, b) gives b.
     */
    public static Object nvl2(Object value, Object valueIfNotNull, Object valueIfNull){
        if (value==null || value.toString().equals("")) return valueIfNull;
        return valueIfNotNull;
    }
    
    /**
     * Returns the affected row count; nothing is committed here, so the change stays in the
     * current transaction.
     */
    public static int executeDML(String sql) throws Exception {
        PreparedStatement stat = null;
        try {
            DBTransaction dbt= ADFUtils.getDefaultDBTransaction();
            stat = dbt.createPreparedStatement(sql, 1);
            return stat.executeUpdate();
        } catch (Exception e) {
            throw e;
        } finally {
            DBUtil.close(stat);
        }
    }
    
    /**
     * Prints the trace, rolls back the default transaction when asked, then rethrows as an
     * unchecked JboException.
     */
    private static int executeDML(String sql, boolean isRollback) {
        try{
            return executeDML(sql);
        }catch (Exception e){
            e.printStackTrace();
            if (isRollback){
                ADFUtils.rollback();
            }
            throw new JboException(e.getMessage());
        }
    }
    
    public static int executeDMLWithRollback(String sql){
        return executeDML(sql, true);
    }
    
    public static void executeSQL(String sql) throws Exception {
        PreparedStatement stat = null;
        try {
            DBTransaction dbt= ADFUtils.getDefaultDBTransaction();
            stat = dbt.createPreparedStatement(sql, 1);
            stat.execute();
        } catch (Exception e) {
            throw e;
        } finally {
            DBUtil.close(stat);
        }        
    }
    
    /**
     * Each row becomes a TableRecord with two maps over the same values: column name to value, and
     * zero-based column index to value.
     */
    public static List<TableRecord> executeQuery(String sql) throws Exception {
        DBTransaction dbt= ADFUtils.getDefaultDBTransaction();
        PreparedStatement stat = null;
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        List<TableRecord> list = new ArrayList<TableRecord>();
        try {
            stat = dbt.createPreparedStatement(sql, 1);
            rs = stat.executeQuery();
            if (rs != null)
                rsmd = rs.getMetaData();

            while (rs.next()) {
                TableRecord tr = new TableRecord();
                Map columnNameMap = new HashMap();
                Map columnIndexMap = new HashMap();
                String columnType;
                // JDBC columns start at 1; storing under i - 1 makes get(0) the first column.
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    columnType = rsmd.getColumnTypeName(i);

                    if (columnType.equalsIgnoreCase("number")) {
                        // getObject is checked first because getDouble reads SQL NULL as 0; NUMBER
                        // values come back as Double, so 5 is stored as 5.0.
                        columnNameMap.put(rsmd.getColumnName(i), rs.getObject(i) == null ? null : rs.getDouble(i));
                        columnIndexMap.put(i - 1, rs.getObject(i) == null ? null : rs.getDouble(i));
                    } else if (columnType.equalsIgnoreCase("varchar")) {
                        columnNameMap.put(rsmd.getColumnName(i), rs.getString(i));
                        columnIndexMap.put(i - 1, rs.getString(i));
                    } else if (columnType.equalsIgnoreCase("varchar2")) {
                        columnNameMap.put(rsmd.getColumnName(i), rs.getString(i));
                        columnIndexMap.put(i - 1, rs.getString(i));
                    } else if (columnType.equalsIgnoreCase("DATE")) {
                        // getTimestamp keeps the time of day that a DATE column holds.
                        columnNameMap.put(rsmd.getColumnName(i), rs.getTimestamp(i));
                        columnIndexMap.put(i - 1, rs.getTimestamp(i));
                    } else {
                        columnNameMap.put(rsmd.getColumnName(i), rs.getObject(i));
                        columnIndexMap.put(i - 1, rs.getObject(i));
                    }
                }
                tr.setColumnIndexMap(columnIndexMap);
                tr.setColumnNameMap(columnNameMap);
                list.add(tr);

            }
        } catch (SQLException e) {
            throw e;
        } finally {
            DBUtil.close(rs);
            DBUtil.close(stat);
        }
        return list;
    }
    
    /**
     * The condition is appended after a space and must carry its own keyword, as in "where dept_id
     * = 10"; an empty table gives 1.
     */
    public static Number getNextMax(DBTransaction dbt, String tableName, String columnName,
                                    String condition) {
        Number next = null;
        PreparedStatement stat = null;
        ResultSet rs = null;
        try {
            String sql = "select max(" + columnName + ") from " + tableName + " " + condition;
            stat = dbt.createPreparedStatement(sql, 1);
            rs = stat.executeQuery();

            if (rs.next())
                next = new Number(rs.getLong(1) + 1);
            else
                next = new Number(1);
        } catch (Exception e) {
            throw new JboException(e.getMessage());
        } finally {
            DBUtil.close(rs);
            DBUtil.close(stat);
        }
        return next;
    }
    
    /**
     * nvl(max, 0) in the query makes an empty table or no matching row give 0.
     */
    public static Number getMax(String tableName, String columnName,
                                Map conditions) {
        PreparedStatement stat1 = null;
        ResultSet rs1 = null;
        Number maxNum =new Number(0); 
        String sql="SELECT nvl(max(" + columnName+ "),0) FROM "+tableName;
        // string condition values are bound as parameters
        List<String> stringValues = new ArrayList<String>();
        
        if (conditions!=null && conditions.size()>0 ){
            sql+=" where ";
            int count =1;
            // String values become "key=?" and are bound later in the same order they were
            // collected; other values are written into the SQL as text, so {"CODE"="A",
            // "YEAR"=1433} builds "CODE=? and YEAR=1433" in the map's iteration order.
            for (Iterator i=conditions.keySet().iterator(); i.hasNext();){
                Object key= i.next(); 
                Object value= conditions.get(key);
                // count++ > 1 puts " and " before every condition except the first.
                if (count++ >1) sql+=" and ";
                if (value instanceof String){
                    sql+= key +"=?";
                    stringValues.add((String)value);
                }else{
                    sql+= key +"="+value ;
                }                
            }            
        }
        try {
            stat1 = ADFUtils.getDefaultDBTransaction().createPreparedStatement(sql, 1);
            for (int p = 0; p < stringValues.size(); p++) {
                stat1.setString(p + 1, stringValues.get(p));
            }
            rs1 = stat1.executeQuery();
            while (rs1.next()) {
                maxNum=new Number(rs1.getLong(1));                
            }
        } catch (Exception e) {
            throw new JboException(e.getMessage());
        } finally {
            DBUtil.close(rs1);
            DBUtil.close(stat1);
        }
        return maxNum;
    }
    
    /**
     * Returns the first non-null value of the first column across the rows, parsed through its
     * text as a double; a null statement, no rows or only null values give 0.
     */
    public static Number getQueryResultAsNumber(String sql1){
        if (sql1==null) return new Number(0);
        try{                                                 
            List<TableRecord> list1 = executeQuery(sql1);                    
            TableRecord tr1;                         
            for (int i = 0; list1 != null && i < list1.size(); i++) {
                tr1 = list1.get(i);
                if (tr1.get(0)!=null) return new Number(Double.parseDouble(tr1.get(0).toString()));
            } 
        }catch (Exception e1) {
            throw new JboException(e1.getMessage());
        }
        return new Number(0);
    }
    
    public static String getQueryResultAsString(String sql1){
        if (sql1==null) return null;
        try{                                                 
            List<TableRecord> list1 = executeQuery(sql1);                    
            TableRecord tr1;                         
            for (int i = 0; list1 != null && i < list1.size(); i++) {
                tr1 = list1.get(i);
                if (tr1.get(0)!=null)  return tr1.get(0).toString();
            } 
        }catch (Exception e1) {
            throw new JboException(e1.getMessage());
        }
        return null;
    }
    
    public static Object getQueryResultAsObject(String sql1){
        if (sql1==null) return null;
        try{                                                 
            List<TableRecord> list1 = executeQuery(sql1);                    
            TableRecord tr1;                         
            for (int i = 0; list1 != null && i < list1.size(); i++) {
                tr1 = list1.get(i);
                if (tr1.get(0)!=null)  return tr1.get(0);
            } 
        }catch (Exception e1) {
            throw new JboException(e1.getMessage());
        }
        return null;
    }
    
    /**
     * The value is truncated toward zero, so 7.8 gives 7.
     */
    public static int getQueryResultAsInt(String sql1){
        if (sql1==null) return 0;
        try{                                                 
            List<TableRecord> list1 = executeQuery(sql1);                    
            TableRecord tr1;                         
            for (int i = 0; list1 != null && i < list1.size(); i++) {
                tr1 = list1.get(i);
                if (tr1.get(0)!=null) 
                    return (int)Double.parseDouble(tr1.get(0).toString());
            } 
        }catch (Exception e1) {
            throw new JboException(e1.getMessage());
        }
        return 0;
    }
       
    /**
     * The loop returns on its first pass, so any row at all, even one holding only nulls, gives
     * true.
     */
    public static boolean isQueryHasResult(String sql1){
        if (sql1==null) return false;
        try{                                                 
            List<TableRecord> list1 = executeQuery(sql1);                    
            
            for (int i = 0; list1 != null && i < list1.size(); i++) {
                
                return true;
            } 
        }catch (Exception e1) {
            throw new JboException(e1.getMessage());
        }
        return false;
    }


    public static double nvlNumberToDouble(Number val) {
        return val==null? 0: val.doubleValue();
    }
    
    /**
     * The argument must be an oracle.jbo.domain.Number, otherwise the cast throws
     * ClassCastException.
     */
    public static BigDecimal convertNumberToBigDecimal(Object val){
        if (val==null) return null;
        return ((Number)val).getBigDecimalValue();
    }

    /**
     * Returns the first row as read by executeQuery, or null when there are none.
     */
    public static TableRecord getQueryResultAsTableRecord(String sql1){
        if (sql1==null) return null;
        try{                                                 
            List<TableRecord> list1 = executeQuery(sql1);                    
            
            for (int i = 0; list1 != null && i < list1.size(); i++) {
                return list1.get(i);
            } 
        }catch (Exception e1) {
            throw new JboException(e1.getMessage());
        }
        return null;
    }
    
    /**
     * The first non-null first-column value is parsed as a double; no value gives 0.0.
     */
    public static double getQueryResultAsDouble(String sql1){        
        return nvl(getQueryResultAsString(sql1),0.0);
    }
    
    /**
     * Reads the first column of the first row as a java.sql.Date, which drops any time of day; no
     * rows gives null.
     */
    public static java.sql.Date getQueryResultAsSQLDate(String sql){
        DBTransaction dbt= ADFUtils.getDefaultDBTransaction();
        PreparedStatement stat = null;
        ResultSet rs = null;
        java.sql.Date d = null;
        try {
            stat = dbt.createPreparedStatement(sql, 1);
            rs = stat.executeQuery();
            if (rs.next()){
                d =  rs.getDate(1);
            }

        } catch (SQLException e) {
            throw new JboException(e.getMessage());
        } finally {
            DBUtil.close(rs);
            DBUtil.close(stat);
        }
        return d;
    }
    
    public static java.util.Date getQueryResultAsUtilDate(String sql) throws Exception{
        java.sql.Date d = getQueryResultAsSQLDate(sql);
        return Util.convertSQLDateToUtilDate(d);
    }
    
    public static oracle.jbo.domain.Date getQueryResultAsOracleDate(String sql) throws Exception{
        java.sql.Date d = getQueryResultAsSQLDate(sql);
        return Util.convertSQLDateToOracleDate(d);        
    }
    
    /**
     * Wraps a PL/SQL call that returns a boolean in an anonymous block that stores 1 for true and
     * 0 for false or null into the "?" placeholder, so the caller reads a number through an output
     * parameter; "f(1)" becomes "x := f(1);".
     */
    public static String returnWrappedCallStatment(String methodCallString){
        return
"declare\n" +
"  x boolean;\n" +
"  y number := 0;\n" +
"begin\n"+
"  x := "+methodCallString+";\n"+
"  if x then \n"+
"    y := 1 ;\n" + 
"  end if; \n"+
"  ? := y;\n" +
"end;";
    }
    
    public static java.util.Date convertOracleDateToUtilDate(oracle.jbo.domain.Date oracleDate) {
        if (oracleDate == null)
            return null;
        return oracleDate.getValue();
    }
    /**
     * Returns the first date unless it is null, then the second.
     */
    public static oracle.jbo.domain.Date nvl(oracle.jbo.domain.Date d1, oracle.jbo.domain.Date d2) {
        if (d1 == null)
            return  d2;
        return  d1;
    }
}
