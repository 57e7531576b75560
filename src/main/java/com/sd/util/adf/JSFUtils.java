package com.sd.util.adf;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * General helpers for the current JSF request: its session, its messages and the resource bundles
 * read in the current view's locale.
 */
public class JSFUtils {

    public static FacesContext getFacesContext() {
        return FacesContext.getCurrentInstance();
    }

    public static Object getFromSession(String key) {
        return getFacesContext().getExternalContext().getSessionMap().get(key);
    }

    public static void storeOnSession(String key, Object object) {
        // Storing null clears the key.
        Map<String, Object> sessionState = getFacesContext().getExternalContext().getSessionMap();
        if (object == null) {
            sessionState.remove(key);
        } else {
            sessionState.put(key, object);
        }
    }

    public static String getMessage(String bundleName, String key) {
        Locale locale = getFacesContext().getViewRoot().getLocale();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return ResourceBundle.getBundle(bundleName, locale, loader).getString(key);
    }

    public static void showErrorMessageAsIs(String text) {
        getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, text, null));
    }
}
