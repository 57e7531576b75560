package oracle.jbo.server;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): an application module, holding
 * the transaction that its view objects join.
 */
public class ApplicationModuleImpl {
    private final DBTransaction transaction;

    /** The transaction may be null where nothing reaches the database. */
    public ApplicationModuleImpl(DBTransaction transaction) {
        this.transaction = transaction;
    }

    public DBTransaction getDBTransaction() {
        return transaction;
    }

    /** Joins the view object to this module's transaction and runs its create(), as ADF does. */
    public void addViewObject(ViewObjectImpl viewObject) {
        viewObject.transaction = transaction;
        viewObject.create();
    }
}
