package com.sd.util;

import java.sql.Connection;
import java.sql.DriverManager;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.ViewObjectImpl;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.After;
import org.junit.Before;

/**
 * Shared set-up: the mock JSF request of myfaces-test22, an H2 database in Oracle mode with the
 * shipped schema behind the ADF stand-in's transaction, and the binding context.
 */
public abstract class AdfTestCase extends AbstractJsfTestCase {
    protected Connection connection;
    protected DBTransaction transaction;
    protected ApplicationModuleImpl applicationModule;
    protected DCBindingContainer bindings;

    @Before
    public void setUpAdf() throws Exception {
        connection = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle;"
                                                 + "INIT=RUNSCRIPT FROM 'classpath:com/sd/util/common/schema.sql'");
        transaction = new DBTransaction(connection);
        applicationModule = new ApplicationModuleImpl(transaction);
        bindings = new DCBindingContainer();
        BindingContext.setCurrent(new BindingContext(bindings, new DCDataControl(applicationModule)));
    }

    @After
    public void closeDatabase() throws Exception {
        connection.close();
    }

    /** Creates the view object with the comma-separated attributes and stored rows, bound under the iterator name. */
    protected <T extends ViewObjectImpl> T bind(String iteratorName, T viewObject, String attributeNames,
                                                Object[]... rows) {
        viewObject.setAttributeNames(attributeNames.split(","));
        applicationModule.addViewObject(viewObject);
        for (Object[] row : rows) {
            viewObject.addStoredRow(row);
        }
        bindings.addIteratorBinding(iteratorName, viewObject);
        return viewObject;
    }
}
