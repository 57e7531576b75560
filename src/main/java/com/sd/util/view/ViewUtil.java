package com.sd.util.view;

import java.util.Locale;

import javax.faces.context.FacesContext;

public class ViewUtil {

    /**
     * The locale every view is given: the JSF application's default locale (faces-config), else
     * the JVM's default.
     */
    public static Locale getLocale() {
        Locale locale = FacesContext.getCurrentInstance().getApplication().getDefaultLocale();
        return locale != null ? locale : Locale.getDefault();
    }
}
