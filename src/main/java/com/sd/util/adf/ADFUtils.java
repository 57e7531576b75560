package com.sd.util.adf;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DBTransaction;

/**
 * General helpers for the ADF bindings of the current page, reached through the current binding
 * context.
 */
public class ADFUtils {

    public static DCIteratorBinding findIterator(String name) {
        DCBindingContainer bindings = (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
        return bindings.findIteratorBinding(name);
    }

    /** The transaction of the default data control's application module. */
    public static DBTransaction getDefaultDBTransaction() {
        Object dataProvider = BindingContext.getCurrent().getDefaultDataControl().getDataProvider();
        return ((ApplicationModuleImpl) dataProvider).getDBTransaction();
    }

    public static void setAttributeValue(String iteratorName, String attributeName, Object value) {
        findIterator(iteratorName).getCurrentRow().setAttribute(attributeName, value);
    }

    public static Object getAttribute(String iteratorName, String attributeName) {
        return findIterator(iteratorName).getCurrentRow().getAttribute(attributeName);
    }

    public static void rollback() {
        getDefaultDBTransaction().rollback();
    }

    /** Whether the transaction has unsaved changes. */
    public static boolean isDirty() {
        return getDefaultDBTransaction().isDirty();
    }
}
