/*
 * Lower-cases text both when a submitted value goes to the model and when a model value is
 * rendered; null passes through as null both ways, and non-string values are lower-cased through
 * toString.
 */
package com.sd.util.converters;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

public class LowerCaseConverter implements Converter{
    public LowerCaseConverter() {
        super();
    }

    @Override
    public Object getAsObject(FacesContext facesContext,
                              UIComponent uIComponent, String s) {
        if (s==null)return null; 
        return s.toLowerCase();
    }

    @Override
    public String getAsString(FacesContext facesContext,
                              UIComponent uIComponent, Object object) {
        if (object==null)return null; 
        return object.toString().toLowerCase();
    }
}
