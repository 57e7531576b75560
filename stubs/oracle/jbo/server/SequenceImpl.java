package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jbo.JboException;
import oracle.jbo.domain.Number;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): draws the next value of a
 * database sequence through the transaction.
 */
public class SequenceImpl {
    private final String name;
    private final DBTransaction transaction;

    public SequenceImpl(String name, DBTransaction transaction) {
        this.name = name;
        this.transaction = transaction;
    }

    public Number getSequenceNumber() {
        String sql = "select " + name + ".nextval from dual";
        try (PreparedStatement statement = transaction.createPreparedStatement(sql, 1);
             ResultSet rs = statement.executeQuery()) {
            rs.next();
            return new Number(rs.getLong(1));
        } catch (SQLException e) {
            throw new JboException(e.getMessage());
        }
    }
}
