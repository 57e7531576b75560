/*
 * Holds back JSF navigation while ADF reports unsaved changes. Instead of navigating, it adds the
 * script openSaveChangesPopup() to the response and stores the pending outcome in the session
 * under NAV_FORM_KEY. Any value stored under NO_DISPLAY_SAVE_CHANGES_KEY lets the next navigation
 * go through without the script.
 */
package com.sd.util.view;

import com.sd.util.adf.ADFUtils;
import com.sd.util.adf.JSFUtils;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;

import oracle.adfinternal.controller.application.NavigationHandlerImpl;

import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

public class CustomNavigationHandler extends NavigationHandlerImpl {
    public static final String NAV_FORM_KEY = "navFormKey";
    public static final String NO_DISPLAY_SAVE_CHANGES_KEY = "noDisplaySaveChangesKey"; 
    
    private final NavigationHandler baseNavigationHandler;

    public CustomNavigationHandler(NavigationHandler base) {
        super(base);
        this.baseNavigationHandler = base;
    }

    @Override
    public void handleNavigation(FacesContext facesContext, String fromAction,
                                 String outcome) {
        // A null outcome goes straight to the base handler, with no dirty check and no reset of
        // the skip flag.
        if (outcome == null){
            baseNavigationHandler.handleNavigation(facesContext, fromAction, outcome);
            return;
        }
        Object noDisplaySaveChanges = JSFUtils.getFromSession(NO_DISPLAY_SAVE_CHANGES_KEY);
        // Any non-null flag value skips the prompt, even while data is dirty.
        if (ADFUtils.isDirty() && noDisplaySaveChanges == null){
            // unsaved changes: ask the user first and remember the pending outcome
            FacesContext context = FacesContext.getCurrentInstance();
            ExtendedRenderKitService service =
                (ExtendedRenderKitService)Service.getRenderKitService(context,
                                                                      ExtendedRenderKitService.class);
            service.addScript(context, "openSaveChangesPopup();");
            JSFUtils.storeOnSession(NAV_FORM_KEY, outcome);
        } else {
            baseNavigationHandler.handleNavigation(facesContext, fromAction, outcome);
       }
       // Overwrites the flag with null on both branches, so one setting covers one navigation
       // only.
       JSFUtils.storeOnSession(NO_DISPLAY_SAVE_CHANGES_KEY, null);

    }
}
