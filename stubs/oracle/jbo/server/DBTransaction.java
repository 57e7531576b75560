package oracle.jbo.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jbo.JboException;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): the transaction of an application
 * module, over a JDBC connection with auto-commit off. It is dirty once a row of its view objects is
 * created, changed or removed, and clean again after a rollback.
 */
public class DBTransaction {
    private final Connection connection;
    boolean dirty;

    public DBTransaction(Connection connection) throws SQLException {
        this.connection = connection;
        connection.setAutoCommit(false);
    }

    public PreparedStatement createPreparedStatement(String sql, int noRowsPrefetch) {
        try {
            return connection.prepareStatement(sql);
        } catch (SQLException e) {
            throw new JboException(e.getMessage());
        }
    }

    public void rollback() {
        try {
            connection.rollback();
        } catch (SQLException e) {
            throw new JboException(e.getMessage());
        }
        dirty = false;
    }

    public boolean isDirty() {
        return dirty;
    }
}
