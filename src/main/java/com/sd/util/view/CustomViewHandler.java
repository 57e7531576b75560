/*
 * Wraps a JSF view handler and passes every call straight through to it, with two exceptions.
 * calculateLocale returns ViewUtil.getLocale() and never asks the wrapped handler. renderView
 * rethrows any failure from the wrapped handler as a FacesException.
 */
package com.sd.util.view;

import java.io.IOException;
import java.util.Locale;

import javax.faces.FacesException;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

public class CustomViewHandler extends ViewHandler {
    private final ViewHandler baseViewHandler;
    public CustomViewHandler(ViewHandler base) {
        // The base handler is kept as given; a null base makes every delegating call fail.
        this.baseViewHandler = base;
    }

    @Override
    public Locale calculateLocale(FacesContext facesContext) {
        // facesContext is never read, so each view gets whatever ViewUtil.getLocale() returns.
        return ViewUtil.getLocale();
    }

    @Override
    public String calculateRenderKitId(FacesContext facesContext) {
        return baseViewHandler.calculateRenderKitId(facesContext);
    }

    @Override
    public UIViewRoot createView(FacesContext facesContext, String viewId) {
        return baseViewHandler.createView(facesContext, viewId);
    }

    @Override
    public String getActionURL(FacesContext facesContext, String viewId) {
        return baseViewHandler.getActionURL(facesContext,viewId);
    }

    @Override
    public String getResourceURL(FacesContext facesContext, String path) {
        return baseViewHandler.getResourceURL(facesContext,path);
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
          // Runtime exceptions, including a FacesException, are also wrapped, which adds one more
          // level to the cause chain.
          throw new FacesException(e);
    }
    }

    @Override
    public UIViewRoot restoreView(FacesContext facesContext, String viewId) {
        return baseViewHandler.restoreView(facesContext, viewId);
    }

    @Override
    public void writeState(FacesContext facesContext) throws IOException {
        // An IOException passes through unwrapped here, unlike in renderView.
        baseViewHandler.writeState(facesContext);
    }
}
