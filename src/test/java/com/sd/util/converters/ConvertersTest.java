/*
 * Checks the converters in both directions against the faces context from AdfTestCase. The Hijri
 * converter turns dd/MM/yyyy text, with an optional time, into a Number and back, and refuses
 * malformed text with one fixed message; the case converters apply their change whichever way they
 * are called.
 */
package com.sd.util.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sd.util.AdfTestCase;

import javax.faces.convert.ConverterException;

import oracle.jbo.domain.Number;

import org.junit.Test;

public class ConvertersTest extends AdfTestCase {
    private final HijriNumberConverter hijri = new HijriNumberConverter();

    @Test
    public void hijriDateTextAndNumber() {
        assertEquals(new Number(14450915), hijri.getAsObject(facesContext, null, "15/09/1445"));
        // Blank text converts to null.
        assertNull(hijri.getAsObject(facesContext, null, " "));
        assertEquals("15/09/1445", hijri.getAsString(facesContext, null, new Number(14450915)));
        // Digits before the point are yyyyMMdd and digits after it are hour, minute and second, so
        // a lone hour gives .05 and 10:30 gives .103 once the trailing zero drops; printing always
        // spells out the seconds.
        assertEquals(new Number("14400101.05"), hijri.getAsObject(facesContext, null, "01/01/1440 05"));
        assertEquals("01/01/1440 05:00:00", hijri.getAsString(facesContext, null, new Number("14400101.05")));
        assertEquals(new Number("14331214.103"), hijri.getAsObject(facesContext, null, "14/12/1433 10:30"));
        assertEquals("14/12/1433 10:30:00", hijri.getAsString(facesContext, null, new Number("14331214.103")));
        assertEquals("30/04/1433 23:59:59",
                     hijri.getAsString(facesContext, null, hijri.getAsObject(facesContext, null, "30/04/1433 23:59:59")));
        // Four digits cannot hold a full date and print as empty text, with no error.
        assertEquals("", hijri.getAsString(facesContext, null, new Number(1445)));
        HijriNumberConverter.main(new String[0]);
    }

    @Test
    public void refusesTextThatIsNoHijriDate() {
        // A 31st day, month 13, an unpadded day and month, a one-digit hour and year-first order
        // are each refused.
        for (String text : new String[] { "31/09/1445", "15/13/1445", "5/9/1445", "15/09/1445 1", "1445/09/15" }) {
            try {
                hijri.getAsObject(facesContext, null, text);
                fail(text);
            } catch (ConverterException e) {
                assertEquals("Invalid Hijri date: enter it as dd/MM/yyyy", e.getFacesMessage().getSummary());
            }
        }
    }

    @Test
    public void changesCase() {
        assertEquals("ann lee", new LowerCaseConverter().getAsObject(facesContext, null, "Ann LEE"));
        assertEquals("ann lee", new LowerCaseConverter().getAsString(facesContext, null, "Ann LEE"));
        assertEquals("ANN LEE", new UpperCaseConverter().getAsObject(facesContext, null, "Ann Lee"));
        assertEquals("ANN LEE", new UpperCaseConverter().getAsString(facesContext, null, "Ann Lee"));
        // Null passes through as null.
        assertNull(new UpperCaseConverter().getAsString(facesContext, null, null));
    }
}
