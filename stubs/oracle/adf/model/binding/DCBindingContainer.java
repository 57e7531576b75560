package oracle.adf.model.binding;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.server.ViewObjectImpl;

/**
 * Stand-in for the Oracle ADF runtime (ADF Model): a page's binding container, holding its iterator
 * bindings by name.
 */
public class DCBindingContainer {
    private final Map<String, DCIteratorBinding> iterators = new HashMap<String, DCIteratorBinding>();

    public DCIteratorBinding addIteratorBinding(String name, ViewObjectImpl viewObject) {
        DCIteratorBinding iterator = new DCIteratorBinding(viewObject);
        iterators.put(name, iterator);
        return iterator;
    }

    public DCIteratorBinding findIteratorBinding(String name) {
        return iterators.get(name);
    }
}
