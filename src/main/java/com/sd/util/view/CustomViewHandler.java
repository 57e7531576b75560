package com.sd.util.view;

import java.io.IOException;
import java.util.Locale;

import javax.faces.FacesException;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * Wraps the base handler and passes every call through, except that the locale comes from
 * ViewUtil.
 */
public class CustomViewHandler extends ViewHandler {
    private final ViewHandler baseViewHandler;
    public CustomViewHandler(ViewHandler base) {
        this.baseViewHandler = base;
    }

    @Override
    public Locale calculateLocale(FacesContext facesContext) {
        // Ignores the request's own locale preferences, so the view locale follows ViewUtil alone.
        Locale locale = ViewUtil.getLocale();
        return locale;
    }

    @Override
    public String calculateRenderKitId(FacesContext facesContext) {
        return baseViewHandler.calculateRenderKitId(facesContext);
    }

    @Override
    public UIViewRoot createView(FacesContext facesContext, String string) {
        return baseViewHandler.createView(facesContext, string);
    }

    @Override
    public String getActionURL(FacesContext facesContext, String string) {
        return baseViewHandler.getActionURL(facesContext,string);
    }

    @Override
    public String getResourceURL(FacesContext facesContext, String string) {
        return baseViewHandler.getResourceURL(facesContext,string);
    }


    /**
     * No checked exceptions are declared here. Any exception from the base renderer reaches the
     * caller as a FacesException, so the framework's error handling sees a render failure.
     */
    @Override        
    public void renderView(FacesContext facesContext,         
                           UIViewRoot uiViewRoot){
      try {
          baseViewHandler.renderView(facesContext, uiViewRoot);
      } catch(Exception e) {
          throw new FacesException(e);
    }
    }

    @Override
    public UIViewRoot restoreView(FacesContext facesContext, String string) {
        return baseViewHandler.restoreView(facesContext, string);
    }

    @Override
    public void writeState(FacesContext facesContext) throws IOException {
        baseViewHandler.writeState(facesContext);
    }
}
