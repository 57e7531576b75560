/*
 * Converts between a Hijri date-time typed as "dd/MM/yyyy HH:mm:ss" and a number of the form
 * yyyyMMdd.HHmmss, wrapped in oracle.jbo.domain.Number. getAsObject checks the text with
 * HijriUtil, reorders its digit groups and parses the result as a double. getAsString splits the
 * number's string at the decimal point and rebuilds the day/month/year text and the time. Any
 * failure in getAsObject is reported as a ConverterException carrying the invalid-Hijri-date
 * message.
 */
package com.sd.util.converters;

import com.sd.hijri.common.HijriUtil;
import com.sd.hijri.common.Util;
import com.sd.util.adf.JSFUtils;

import java.math.BigDecimal;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.validator.ValidatorException;

public class HijriNumberConverter implements Converter {
    public Object getAsObject(FacesContext facesContext, UIComponent uiComponent, String value) {
        // Null or blank input gives null, so an emptied field clears the bound value instead of
        // failing.
        if (value == null || value.trim().equals("")) {
            return null;
        }
        try {
            boolean valid = HijriUtil.validateHijriDate(value);
            
            if (!valid) {
                FacesMessage msg = new FacesMessage(Util.getMessage("error.invalidHijriDate"));
                msg.setSeverity(FacesMessage.SEVERITY_ERROR);
                // This ValidatorException is caught by the catch block below and replaced by a
                // ConverterException, so the page sees the bundle message from JSFUtils.
                throw new ValidatorException(msg);
            }            
            
            // Fixed positions: day at 0-1, month at 3-4, year at 6-9; "30/04/1433 23:59:59" gives
            // "14330430".
            String year = value.substring(6, 10);
            String month = value.substring(3, 5);
            String day = value.substring(0, 2);
            String mergedDate = year + month + day;

            // Each time part is read only when the text reaches its position; a 12-character
            // string still fails inside substring and ends in the converter error.
            if (value.length() >= 12) {
                int hoursInt = Integer.parseInt(value.substring(11, 13));
                // %02d keeps two digits per part, so 23:59:59 builds "14330430.235959" and 05:07
                // builds "14330430.0507".
                mergedDate += String.format(".%02d", hoursInt);
            }

            if (value.length() >= 15) {
                int minutesInt = Integer.parseInt(value.substring(14, 16));
                mergedDate += String.format("%02d", minutesInt);
            }

            if (value.length() >= 18) {
                int secondsInt = Integer.parseInt(value.substring(17, 19));
                mergedDate += String.format("%02d", secondsInt);
            }

            // As a double, trailing zeros of the fraction are lost (10:00 becomes 14330430.1),
            // which getAsString pads back.
            double numberValue = Double.parseDouble(mergedDate);

            return new oracle.jbo.domain.Number(numberValue);
        } catch (Exception e) {
            String error = JSFUtils.getMessage("com.sd.hijri.common.Hijri", "error.invalidHijriDate");
            FacesMessage msg = new FacesMessage(error);
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            throw new ConverterException(msg);
        }
    }

    public String getAsString(FacesContext facesContext, UIComponent uiComponent, Object value) {
        if (value == null)
            return "";

        String date = value.toString();

        // Fewer than eight characters cannot hold yyyyMMdd, so nothing is shown.
        if (date.length() < 8) {
            return "";
        }

        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);

        String result = day + "/" + month + "/" + year;

        int dotIndex = date.lastIndexOf(".");

        if (dotIndex >= 0) {
            String fraction = date.substring(dotIndex + 1);
            // the number drops a trailing zero of the hour, minutes or seconds: put it back
            if (fraction.length() % 2 == 1)
                fraction += "0";

            String hour1 = "";
            String minute1 = "";
            String second1 = "";

            if (fraction != null && fraction.length() >= 2) {
                hour1 = fraction.substring(0, 2);
                result += " " + hour1;
            }

            // Missing minutes or seconds are shown as ":00", so a time always has three parts once
            // an hour is present.
            if (fraction != null && fraction.length() >= 4) {
                minute1 = fraction.substring(2, 4);
                result += ":" + minute1;
            } else {
                result += ":00";
            }

            if (fraction != null && fraction.length() >= 6) {
                second1 = fraction.substring(4, 6);
                result += ":" + second1;
            } else {
                result += ":00";
            }
        }

        return result;
    }
        
        
        /**
         * Runs the validator and the same slicing on fixed sample strings; it prints and returns
         * nothing.
         */
        public static void main(String[] args) {
            HijriUtil.validateHijriDate("14/12/1433 1");
            
        String value = "30/04/1433 23:59:59";      
        String year = value.substring(6, 10);
        String month = value.substring(3, 5);
        String day = value.substring(0, 2);
        String mergedDate = year + month + day;

        if (value.length() >= 12) {
            int hoursInt = Integer.parseInt(value.substring(11, 13));
            mergedDate += "." + hoursInt;
        }

        if (value.length() >= 15) {
            int minutesInt = Integer.parseInt(value.substring(14, 16));
            value += minutesInt;
        }

        if (value.length() >= 18) {
            int secondsInt = Integer.parseInt(value.substring(17, 19));
            value += secondsInt;
        }
            
            BigDecimal number = new BigDecimal(mergedDate);
            Double d = Double.parseDouble(mergedDate);
        }

}
