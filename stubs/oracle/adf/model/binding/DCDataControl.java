package oracle.adf.model.binding;

import oracle.jbo.server.ApplicationModuleImpl;

/**
 * Stand-in for the Oracle ADF runtime (ADF Model): a data control over an application module.
 */
public class DCDataControl {
    private final ApplicationModuleImpl applicationModule;

    public DCDataControl(ApplicationModuleImpl applicationModule) {
        this.applicationModule = applicationModule;
    }

    public Object getDataProvider() {
        return applicationModule;
    }
}
