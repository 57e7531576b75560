package oracle.adf.model;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;

/**
 * Stand-in for the Oracle ADF runtime (ADF Model): the binding context of the current request,
 * which the host side sets up with its binding container and default data control.
 */
public class BindingContext {
    private static BindingContext current;
    private final DCBindingContainer bindings;
    private final DCDataControl defaultDataControl;

    public BindingContext(DCBindingContainer bindings, DCDataControl defaultDataControl) {
        this.bindings = bindings;
        this.defaultDataControl = defaultDataControl;
    }

    public static BindingContext getCurrent() {
        return current;
    }

    public static void setCurrent(BindingContext context) {
        current = context;
    }

    public DCBindingContainer getCurrentBindingsEntry() {
        return bindings;
    }

    public DCDataControl getDefaultDataControl() {
        return defaultDataControl;
    }
}
