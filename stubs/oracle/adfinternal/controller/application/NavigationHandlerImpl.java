package oracle.adfinternal.controller.application;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;

/**
 * Stand-in for the Oracle ADF runtime (ADF Controller): its navigation handler, which hands
 * navigation on to the handler it was built on.
 */
public class NavigationHandlerImpl extends NavigationHandler {
    private final NavigationHandler parent;

    public NavigationHandlerImpl(NavigationHandler parent) {
        this.parent = parent;
    }

    @Override
    public void handleNavigation(FacesContext facesContext, String fromAction, String outcome) {
        parent.handleNavigation(facesContext, fromAction, outcome);
    }
}
