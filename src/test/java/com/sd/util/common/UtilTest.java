/*
 * Checks the Util helpers: calling EL methods, parsing, comparing and shifting dates, amounts in
 * words, value conversions, mail checks and sending, sequences, error handling with rollback, and
 * row status. Mail goes to an SMTP server run for the class. The sequence and rollback tests use
 * the in-memory database that AdfTestCase opens for each test, so sequence values start over in
 * every test.
 */
package com.sd.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import com.sd.util.AdfTestCase;
import com.sd.util.db.DBUtil;
import com.sd.util.email.EmailMessage;
import com.sd.util.email.MailSender;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.mail.internet.MimeMessage;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.domain.Number;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.ClassRule;
import org.junit.Test;

public class UtilTest extends AdfTestCase {
    /**
     * Started once for the class on a free port with authentication off, so the password given to
     * sendMail is never checked.
     */
    @ClassRule
    public static final GreenMailRule smtp = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort())
        .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

    /**
     * Put in the request map as calc, so that #{calc.twice} resolves to this method.
     */
    public static class Calculator {
        public Integer twice(Integer n) {
            return n * 2;
        }
    }

    private static String format(Object date) {
        return Util.formatDate(date);
    }

    @Test
    public void invokesElMethods() {
        externalContext.getRequestMap().put("calc", new Calculator());
        // Each overload takes the return type, the parameter types and the arguments in a
        // different form; all four call twice and get back double the argument.
        assertEquals(4, Util.invokeMethod("#{calc.twice}", Integer.class, 2));
        assertEquals(6, Util.invokeMethod("#{calc.twice}", new Class[] { Integer.class }, new Object[] { 3 }));
        assertEquals(8, Util.invokeMethod("#{calc.twice}", Integer.class, new Class[] { Integer.class }, new Object[] { 4 }));
        assertEquals(10, Util.invokeMethod("#{calc.twice}", Integer.class, Integer.class, 5));
    }

    @Test
    public void comparesParsesAndFormatsDates() throws Exception {
        Date d1 = Util.parseDate("15/03/2024");
        Date d2 = Util.parseDate("2024-03-16 10:30", "yyyy-MM-dd HH:mm");
        // Results are -1, 0 or 1; d2 falls on the next day and also carries a time.
        assertEquals(-1, Util.compareDates(d1, d2));
        assertEquals(1, Util.compareDates(d2, d1));
        assertEquals(0, Util.compareDates(d1, Util.parseDate("15/03/2024")));
        assertEquals(-1, Util.compareDates(Util.convertUtilDateToOracleDate(d1), Util.convertUtilDateToOracleDate(d2)));
        assertEquals(1, Util.compareDatesNoException(d2, d1));
        // The no-exception form gives 0 when a date is null, while compareDates throws, as the end
        // of this test checks.
        assertEquals(0, Util.compareDatesNoException(d1, null));
        // An impossible day of the month gives null rather than rolling into the next month.
        assertNull(Util.parseDate("31/02/2024"));
        assertEquals("16/03/2024 10:30", Util.formatDate(d2, "dd/MM/yyyy HH:mm"));
        // Without a pattern, formatDate gives day/month/year and drops the time, for jbo Date and
        // Timestamp alike.
        assertEquals("15/03/2024", format(Util.convertUtilDateToOracleDate(d1)));
        assertEquals("16/03/2024", format(new oracle.jbo.domain.Timestamp(new Timestamp(d2.getTime()))));
        // Null gives an empty string, while a String gives null, even one that looks like a date.
        assertEquals("", format(null));
        assertNull(format("15/03/2024"));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), Util.getCurrentYear());
        try {
            Util.compareDates(null, d1);
            fail();
        } catch (Exception e) {
            assertEquals("Date 1 is null", e.getMessage());
        }
    }

    @Test
    public void dateArithmeticAndConversions() {
        java.sql.Date sqlDate = java.sql.Date.valueOf("2024-01-30");
        oracle.jbo.domain.Date d = Util.convertSQLDateToOracleDate(sqlDate);
        // Ten days from the 30th crosses into the next month.
        assertEquals("09/02/2024", format(Util.addDayToOracleDate(d, 10)));
        // The expected result lies 90 days on, as counted from the two Number arguments.
        assertEquals("29/04/2024", format(Util.addDayToOracleDate(d, new Number(3), new Number(2))));
        assertEquals(1, Util.getUnitDays(new Number(1)));
        // Unit codes map to day counts: 1 to 1, 3 to 360, and null to 0.
        assertEquals(360, Util.getUnitDays(new Number(3)));
        assertEquals(0, Util.getUnitDays(null));
        assertEquals("01/02/2024", format(Util.addDaysToDate(sqlDate, 2)));
        assertEquals("28/01/2024", format(Util.addDaysToOracleDate(d, -2)));
        // One month from the 30th ends on the last day of the shorter month, the 29th.
        assertEquals("29/02/2024", format(Util.addMonthsToOracleDate(d, 1)));
        assertEquals("30/01/2027", format(Util.addYearsToOracleDate(d, 3)));
        // The day difference is the first date minus the second, so the order of the arguments
        // sets the sign.
        assertEquals(10, Util.diffDatesByDays(Util.addDayToOracleDate(d, 10), d));
        assertEquals(-1, Util.diffDatesByDays(Util.parseDate("01/01/2024"), Util.parseDate("02/01/2024")));
        String today = format(new Date());
        // Compared by formatted day only, since the times differ between calls.
        assertEquals(today, format(Util.getOracleCurrentDate()));
        assertEquals(today, format(Util.getCurrentOracleDateTime()));
        assertEquals(today, format(Util.getCurrentOracleDateTimeAsTimestamp()));
        assertEquals(sqlDate.getTime(), Util.convertSQLDateToUtilDate(sqlDate).getTime());
        assertEquals(sqlDate.getTime(), Util.convertOracleDateToUtilDate(d).getTime());
        assertNull(Util.convertUtilDateToOracleDate(null));
    }

    @Test
    public void amountsInArabicWords() {
        assertEquals("اثنان آلاف وسبع مئة وخمسون ريال خمسة وعشرون هللة", Util.convertNumberToText(2750.25));
        assertEquals("واحد مليون ثلاثة عشر ألف ريال", Util.convertNumberToText(1013000));
        assertEquals("ثلاثة هللات", Util.convertNumberToText(0.03));
        // A negative amount gives an empty string instead of words.
        assertEquals("", Util.convertNumberToText(-5));
    }

    @Test
    public void convertsNumbersBooleansAndStrings() {
        assertFalse(Util.convertNumberToBoolean(new Number(0)));
        assertTrue(Util.convertNumberToBoolean(new Number(5)));
        assertEquals(new Number(1), Util.convertBooleanToNumber(true));
        assertEquals(0, Util.convertNumberToInt(null));
        // The scale of 2.50 is kept, and BigDecimal.equals compares scale too.
        assertEquals(new BigDecimal("2.50"), Util.getBigDecimalFromNumber(new Number("2.50")));
        assertEquals(new Number(12.5), Util.convertStringToNumber("12.5"));
        // Text that is not a number becomes 0 rather than an exception.
        assertEquals(new Number(0), Util.convertStringToNumber("twelve"));
        assertEquals(new Number(2.5), Util.convertDoubleToNumber(2.5));
        // The result equals BigDecimal 0.1 with scale 1, not the long binary expansion of the
        // double 0.1.
        assertEquals(new BigDecimal("0.1"), Util.convertNumberToBigDecimal(new Number(0.1)));
        // The text null with spaces around it counts as empty, while the number 0 does not.
        assertTrue(Util.isObjectEmpty(" null "));
        assertFalse(Util.isObjectEmpty(0));
        // compareString ignores case and treats two nulls as unequal, while compareStrings is
        // case-sensitive.
        assertTrue(Util.compareString("abc", "ABC"));
        assertFalse(Util.compareString(null, null));
        assertFalse(Util.compareStrings("abc", "ABC"));
    }

    @Test
    public void checksMailsAndRemovesHtml() {
        assertTrue(Util.validateMail("ann.lee@corp.example.com; bob@mail.org"));
        // A domain with no dot fails the whole semicolon-separated list.
        assertFalse(Util.validateMail("ann@corp; bob@mail.org"));
        // Tags are removed, the line break becomes a space and the quotes are escaped as entities.
        assertEquals("Hi &quot;you&quot;", Util.removeHTML("<b>Hi</b>\n\"you\""));
    }

    @Test
    public void sendsMailToTheGivenPort() throws Exception {
        // Passes null to MailSender.setSession first, so these sends begin with no session set
        // there.
        MailSender.setSession(null);
        EmailMessage email = new EmailMessage();
        email.setSubject("Salary");
        email.setMessageText("<p>paid</p>");
        int port = smtp.getSmtp().getPort();
        Util.sendMail(email, "ann@corp.example", "hr@corp.example", "secret", "localhost", port);
        Util.sendMail(email, new String[] { "bob@corp.example", "eve@corp.example" }, "hr@corp.example", "secret",
                      "localhost", port);
        Util.sendMail(email, (String[]) null, "hr@corp.example", "secret", "localhost", port);
        MimeMessage[] received = smtp.getReceivedMessages();
        // Three messages arrive in all; the first keeps the subject and shows the sending account
        // as its sender.
        assertEquals(3, received.length);
        assertEquals("Salary", received[0].getSubject());
        assertEquals("hr@corp.example", received[0].getFrom()[0].toString());
    }

    @Test
    public void drawsSequenceValues() {
        // file_seq comes from the schema script; each call draws the next value, starting at 1 in
        // the fresh database.
        assertEquals(new Number(1), Util.getSeqenceValue("file_seq"));
        assertEquals(new Number(2), Util.getSeqenceValue("file_seq"));
    }

    @Test
    public void rethrowsAdfErrorsAndShowsOthers() throws Exception {
        try {
            // ADF exceptions are rethrown unchanged.
            Util.handleException(new JboException("row locked"), false);
            fail();
        } catch (JboException e) {
            assertEquals("row locked", e.getMessage());
        }
        Util.handleException(new IllegalStateException("hidden"), false);
        // Other exceptions are not rethrown but become a faces error message with a fixed summary.
        assertEquals("حدث خطأ في معالجة البيانات", ((FacesMessage) facesContext.getMessages().next()).getSummary());

        DBUtil.executeSQL("create table audit_log (id number)");
        DBUtil.executeDML("insert into audit_log values (1)");
        try {
            Util.handleExceptionWithRollBack(new JboException("failed"));
            fail();
        } catch (JboException e) {
            assertEquals("failed", e.getMessage());
        }
        // The count of 0 shows that the insert was undone before the exception was rethrown.
        assertEquals(0, DBUtil.getQueryResultAsInt("select count(*) from audit_log"));
    }

    @Test
    public void readsRowStatus() {
        ViewObjectImpl vo = bind("EmpIterator", new ViewObjectImpl(), "Ename", new Object[] { "Ann" });
        Row stored = vo.getCurrentRow();
        // A stored row is not reported as updated until one of its attributes is changed.
        assertFalse(Util.isRowStatusUpdate(stored));
        stored.setAttribute("Ename", "Anne");
        assertTrue(Util.isRowStatusUpdate(stored));
        assertTrue(Util.isRowStatusNew(vo.createRow()));
        // A null row gives -1.
        assertEquals(-1, Util.getRowStatus(null));
    }
}
