/*
 * Static helpers for an ADF and JSF application, with no shared state between calls. They invoke
 * EL method expressions through the current FacesContext, and convert and do arithmetic among
 * java.util, java.sql and ADF domain dates and numbers. They also spell out amounts as Arabic
 * text, build mail settings and send mail, validate semicolon-separated addresses, read entity row
 * states, and turn exceptions into rethrown JboExceptions or on-screen messages. Amount text flows
 * through one chain: convertNumberToText, then convertIntegerNumberToText, then the three-, two-
 * and one-digit converters, each larger one recursing into the smaller ones. Most helpers return
 * null, 0, false or an empty string for null input, while compareDates(Date, Date) and a few
 * casting or unboxing helpers do not.
 */
package com.sd.util.common;

import com.sd.util.adf.ADFUtils;
import com.sd.util.adf.JSFUtils;
import com.sd.util.email.EmailMessage;
import com.sd.util.email.ExchangeMailSender;
import com.sd.util.email.MailSettings;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.domain.Number;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.SequenceImpl;
import oracle.jbo.server.ViewRowImpl;

public class Util {
    public Util() {
    }

    /**
     * Single-argument shortcut that wraps the type and value in one-element arrays, so it
     * evaluates with Object as the expected return type.
     */
    public static Object invokeMethod(String expr, Class paramType, Object param) {

        return invokeMethod(expr, new Class[] { paramType }, new Object[] { param });
    }

    public static Object invokeMethod(String expr, Class[] paramTypes, Object[] params) {

        // Must run on a thread with a current FacesContext, such as during a JSF request;
        // elsewhere getCurrentInstance returns null and the next line fails.
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elc = context.getELContext();
        ExpressionFactory ef = context.getApplication().getExpressionFactory();

        // Create the MethodExpression object
        MethodExpression me = ef.createMethodExpression(elc, expr, Object.class, paramTypes);
        return me.invoke(elc, params);
    }

    /**
     * Same as the two-array overload, but the caller chooses the expected return type, so EL
     * coerces the invoked method's result to that type.
     */
    public static Object invokeMethod(String expr, Class returnType, Class[] argTypes, Object[] args) {
        FacesContext fc = FacesContext.getCurrentInstance();
        ELContext elctx = fc.getELContext();
        ExpressionFactory elFactory = fc.getApplication().getExpressionFactory();
        MethodExpression methodExpr = elFactory.createMethodExpression(elctx, expr, returnType, argTypes);
        return methodExpr.invoke(elctx, args);
    }

    public static Object invokeMethod(String expr, Class returnType, Class argType, Object argument) {
        return invokeMethod(expr, returnType, new Class[] { argType }, new Object[] { argument });
    }

    // This method is used to compare dates only
    // it will return the following values:
    // 1 -> date 1 is more than date 2
    // -1 -> date 1 is less than date 2
    // 0 -> date 1 equals date 2
    // throws exception when d1 or d2 is null
    public static int compareDates(Date d1, Date d2) throws Exception {

        if (d1 == null) {
            throw new Exception("Date 1 is null");
        }

        if (d2 == null) {
            throw new Exception("Date 2 is null");
        }

        // The whole millisecond values are compared, so two dates on the same day with different
        // times of day give 1 or -1, not 0.
        if (d1.getTime() > d2.getTime()) {
            return 1;
        }

        if (d1.getTime() < d2.getTime()) {
            return -1;
        }

        if (d1.getTime() == d2.getTime()) {
            return 0;
        }

        // just to avoid error
        return 0;
    }

    /**
     * Non-lenient parsing rejects impossible values such as 31/02 instead of rolling them into the
     * next month. Any parse failure is printed to stderr and null is returned, so callers must
     * check for null.
     */
    public static Date parseDate(String sdate, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.setCalendar(GregorianCalendar.getInstance());
        sdf.applyPattern(format);
        sdf.setLenient(false);

        Date d = null;
        try {
            d = sdf.parse(sdate);

        }

        catch (Exception e) {
            System.err.println("parseDate error--" + e);
        }
        return d;
    }

    /**
     * Defaults to day/month/year with slashes, e.g. "05/03/2021" is the fifth day of the third
     * month.
     */
    public static Date parseDate(String sdate) {
        return parseDate(sdate, "dd/MM/yyyy");
    }


    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.setCalendar(GregorianCalendar.getInstance());
        sdf.applyPattern(format);

        String s = null;
        try {
            s = sdf.format(date);

        }

        catch (Exception e) {
            System.err.println("formatDate error--" + e);
        }
        return s;
    }

    public static String formatDate(Date date) {
        return formatDate(date, "dd/MM/yyyy");
    }

    public static String formatDate(Object date) {
        return formatDate(date, "dd/MM/yyyy");
    }

    /**
     * Accepts any of three date types and returns "" for null but null for any other type. The
     * cast on the Date branch selects the Date overload, so the call does not recurse back into
     * this method.
     */
    public static String formatDate(Object date, String format) {

        if (date == null) return "";

        if (date instanceof Date) {
            return formatDate((Date) date, format);
        } else if (date instanceof oracle.jbo.domain.Date) {
            return formatDate(((oracle.jbo.domain.Date) date).getValue(), format);
        } else if (date instanceof oracle.jbo.domain.Timestamp) {
            // The Timestamp is turned into a java.util.Date through its millisecond value so the
            // shared formatter can take it.
            Date d = new Date(((oracle.jbo.domain.Timestamp) date).getTime());
            return formatDate(d, format);
        } else {
            return null;
        }

    }

    public static int getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.YEAR);
    }

    public static oracle.jbo.domain.Date getOracleCurrentDate() {
        return new oracle.jbo.domain.Date(new java.sql.Timestamp(System.currentTimeMillis()));

    }

    /**
     * The non-greedy pattern removes each tag separately, e.g. "<b>Hi</b>\nthere" becomes "Hi
     * there". Double quotes become &quot; and &nbsp; becomes a space, so the result can sit inside
     * a quoted attribute.
     */
    public static String removeHTML(String htmlString) {
        // Remove HTML tag from java String
        String noHTMLString = htmlString.replaceAll("\\<.*?\\>", "");

        // Remove Carriage return from java String
        noHTMLString = noHTMLString.replaceAll("\r", " ");

        // Remove New line from java string
        noHTMLString = noHTMLString.replaceAll("\n", " ");

        noHTMLString = noHTMLString.replaceAll("'", "'");
        noHTMLString = noHTMLString.replaceAll("\"", "&quot;");
        noHTMLString = noHTMLString.replaceAll("&nbsp;", " ");

        return noHTMLString;
    }

    public static void sendMail(EmailMessage email, String to, String userName, String password, String host,
                                int port) {
        sendMail(email, new String[] { to }, userName, password, host, port);
    }

    public static void sendMail(EmailMessage email, String[] to, String userName, String password, String host,
                                int port) {
        // With no recipients nothing is built or sent and the method returns quietly.
        if (to == null || to.length == 0)
            return;

        MailSettings settings = new MailSettings();
        settings.setHost(host);
        settings.setPort(port);
        settings.setFromUserName(userName);
        settings.setFromPassword(password);

        ExchangeMailSender mailSender = new ExchangeMailSender(settings); //Instantiates the sender with the settings that we created

        // A send failure is printed and thrown as a JboException, so callers know the mail did not go out.
        try {
            // Sets the recipients on the caller's message object itself, so the message keeps
            // these recipients after the call.
            email.setTo(to);
            mailSender.sendMail(email);
        } catch (Exception e) {
            e.printStackTrace();
            throw new JboException(e.getMessage());
        }
    }

    public static Number getSeqenceValue(String seqName) {
        // A new SequenceImpl is created on the default database transaction on each call, and the
        // value is read from the named database sequence.
        SequenceImpl seq = new SequenceImpl(seqName, ADFUtils.getDefaultDBTransaction());
        return seq.getSequenceNumber();
    }

    /**
     * add any number of days to an oracle date value
     **/
    public static oracle.jbo.domain.Date addDayToOracleDate(oracle.jbo.domain.Date date, int days) {
        // Days are added through Calendar, so month and year boundaries roll over; a negative
        // count moves back in time.
        if (date != null) {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date.getValue());
            c1.add(Calendar.DAY_OF_MONTH, days);

            return new oracle.jbo.domain.Date(new java.sql.Date(c1.getTime().getTime()));
        }
        return null;
    }

    public static oracle.jbo.domain.Date addDayToOracleDate(oracle.jbo.domain.Date date, Number period, Number unit) {
        if (date == null || period == null || unit == null) {
            return null;
        }

        // The total is period times the days per unit, e.g. period 2 with unit 2 (30 days each)
        // adds 60 days.
        int allDays = period.intValue() * getUnitDays(unit);
        return addDayToOracleDate(date, allDays);
    }

    public static int getUnitDays(Number unit) {

        int unitDays = 0;

        // Null gives 0 days; 1 gives 1 day, 2 gives a 30-day month, and any other value, including
        // 0 or 3, gives a 360-day year.
        if (unit == null)
            return unitDays;

        // if days
        if (unit.intValue() == 1)
            unitDays = 1;

        //if months
        else if (unit.intValue() == 2)
            unitDays = 30;

        // years
        else
            unitDays = 360;

        return unitDays;
    }

    /**
     * Negative amounts return "". The whole part is followed by the Arabic riyal word, and any
     * fraction by its halala text. For 12.5 the whole part is 12, and 12.5 * 100 formats as
     * "1250", whose last two digits "50" give fifty with the singular halala word.
     */
    public static String convertNumberToText(double d) {
        if (d < 0) {
            return "";
        }
        String value = "";

        // get the whole number
        int i = (int) d;

        // get the text of this whole number
        String wholeNumber = convertIntegerNumberToText(i);

        // A zero whole part spells out as empty, so for 0.07 no riyal word is added and only the
        // halala text remains.
        if (wholeNumber != null && !wholeNumber.trim().equals("")) {
            value = wholeNumber + " " + "ريال";
        }

        // get the fraction
        double dfraction = d - i;

        if (dfraction > 0) {

            // check if the fraction is more than two decimal digits
            DecimalFormat df = new DecimalFormat("###.##");
            // Rounding to two decimals before cutting off the integer part avoids floating-point
            // loss. 0.29 * 100 is 28.999999999999996, which formats as "29", while a plain int
            // cast would give 28.
            String twoDecimalDigits = df.format(d * 100);

            String withoutDecimal = twoDecimalDigits.substring(0,
                                                               twoDecimalDigits.indexOf(".") < 0 ?
                                                               twoDecimalDigits.length() :
                                                               twoDecimalDigits.indexOf("."));

            // only take the last two digits
            String fractionText = "";
            // d * 100 still carries the whole-number digits, e.g. "1250" for 12.5, so only the
            // last two digits are the halalas.
            if (withoutDecimal.length() > 2) {
                fractionText = withoutDecimal.substring(withoutDecimal.length() - 2, withoutDecimal.length());
            } else
                fractionText = withoutDecimal;

            // a single digit here is a value below ten halalas
            if (fractionText.length() == 1) {
                // For 0.07, d * 100 formats as "7", which becomes "07" and parses to 7 halalas.
                fractionText = "0" + fractionText;
            }
            int halala = Integer.parseInt(fractionText);

            // get the Halala text
            String convertedFraction = convertIntegerNumberToText(halala);

            if (convertedFraction != null && !convertedFraction.trim().equals("")) {
                value = value + " " + convertedFraction + " ";

                // Counts from 3 to 10 take the Arabic plural unit word, and every other count
                // takes the singular form.
                if (halala >= 3 && halala <= 10) {
                    value = value + "هللات";
                } else {
                    value = value + "هللة";
                }
            }
        }
        return value.trim();
    }


    /**
     * this method will convert a whole number into it's text representation
     *
     * @param d
     * @return
     */
    private static String convertIntegerNumberToText(int d) {

        // Takes a non-negative value below one billion; longer numbers are reported on stdout and
        // give "", and zero gives "".
        String s = d + "";

        // check if the number is more than 1 billion
        int length = s.length();
        if (length > 9) {
            System.out.println("number is greater than 1 billion");
            return "";
        }

        // this part is used to pad with zeroes to make the number has 9 digits
        String paddedText = s;
        String pad = "";
        // Left-padding to nine digits lets fixed positions 3-6 and 6-9 pick the thousands and
        // units groups. E.g. 1234567 becomes "001234567", so the thousands group is "234" and the
        // units group is "567".
        for (int i = 0; i < 9 - s.length(); i++) {
            pad = pad + "0";
        }
        paddedText = pad + s;

        String firstToken = "";
        String secondToken = "";
        String thirdToken = "";

        // get the millions part
        if (s.length() > 6) {
            // The millions group is whatever precedes the last six digits of the unpadded text,
            // e.g. "1" for 1234567.
            String millions = s.substring(0, s.length() - 6);

            String millionsText = convertThreeDigitsToText(Integer.parseInt(millions));
            if (millionsText != null && !millionsText.equals("")) {
                firstToken = millionsText + " " + "مليون";
            }
        }

        // get the thousands part
        if (s.length() > 3) {
            String thousands = paddedText.substring(3, 6);
            String thousandsText = convertThreeDigitsToText(Integer.parseInt(thousands));
            if (thousandsText != null && !thousandsText.equals("")) {
                // Numbers with five or more digits use one Arabic thousand word, and four-digit
                // numbers use the other form.
                if (s.length() > 4) {
                    secondToken = thousandsText + " " + "ألف";
                } else {
                    secondToken = thousandsText + " " + "آلاف";
                }
            }
        }

        if (s.length() > 0) {
            String thousands = paddedText.substring(6, 9);
            String thousandsText = convertThreeDigitsToText(Integer.parseInt(thousands));
            if (thousandsText != null && !thousandsText.equals("")) {
                thirdToken = thousandsText;
            }
        }

        String value = firstToken + " " + secondToken + " ";
        if (s.length() > 3) {
            if (thirdToken != null && !thirdToken.trim().equals("")) {
                // The conjunction is attached directly, with no space, before the units group, and
                // only when a thousands or millions part precedes it and the units group is not
                // empty.
                value = value + "و";
            }
        }
        value = value + thirdToken;

        return value.trim();
    }

    /**
     * Zero and anything outside 1 to 9 give "", which lets callers drop empty groups.
     */
    private static String convertOneDigitToText(int d) {

        if (d == 0)
            return "";
        if (d == 1)
            return "واحد";
        if (d == 2)
            return "اثنان";
        if (d == 3)
            return "ثلاثة";
        if (d == 4)
            return "أربعة";
        if (d == 5)
            return "خمسة";
        if (d == 6)
            return "ستة";
        if (d == 7)
            return "سبعة";
        if (d == 8)
            return "ثمانية";
        if (d == 9)
            return "تسعة";

        return "";
    }

    private static String convertTwoDigitsToText(int d) {

        if (d < 10) {
            return convertOneDigitToText(d);
        }

        String s = d + "";
        if (s.length() != 2) {
            System.out.println("Invalid two digits number -- input number = " + d);
            return "";
        }

        // The exact tens and 10 to 12 have fixed words. Other values are built as the units word
        // followed by the tens word, e.g. 47 gives seven, then " و", then forty.
        if (d == 10)
            return "عشر";
        if (d == 11)
            return "إحدى عشر";
        if (d == 12)
            return "اثنا عشر";
        if (d == 20)
            return "عشرون";
        if (d == 30)
            return "ثلاثون";
        if (d == 40)
            return "أربعون";
        if (d == 50)
            return "خمسون";
        if (d == 60)
            return "ستون";
        if (d == 70)
            return "سبعون";
        if (d == 80)
            return "ثمانون";
        if (d == 90)
            return "تسعون";

        String firstDigit = s.charAt(1) + "";
        String firstDigitText = convertOneDigitToText(Integer.parseInt(firstDigit));

        String secondDigit = s.charAt(0) + "0";
        String secondDigitText = convertTwoDigitsToText(Integer.parseInt(secondDigit));

        // Values 13 to 19 join the units word and the word for ten with a plain space, and values
        // from 20 up use " و".
        String separator = " ";
        if (d >= 20)
            separator = " و";

        return firstDigitText + separator + secondDigitText;
    }

    /**
     * Values under 100 go to the two-digit converter; values of 1000 or more are reported and give
     * "".
     */
    private static String convertThreeDigitsToText(int d) {

        if (d < 100) {
            return convertTwoDigitsToText(d);
        }

        String s = d + "";
        if (s.length() != 3) {
            System.out.println("Invalid three digits number -- input number = " + d);
            return "";
        }

        if (d == 0)
            return "";
        if (d == 100)
            return "مئة";
        if (d == 200)
            return "مئتان";
        if (d == 300)
            return "ثلاث مئة";
        if (d == 400)
            return "أربع مئة";
        if (d == 500)
            return "خمس مئة";
        if (d == 600)
            return "ست مئة";
        if (d == 700)
            return "سبع مئة";
        if (d == 800)
            return "ثمان مئة";
        if (d == 900)
            return "تسع مائة";

        String firstDigit = s.charAt(2) + "";

        // Combines the tens and units characters into one two-digit value, e.g. 305 gives "05",
        // which parses to 5. The hundreds word for 300 then comes first, joined by " و".
        String secondDigit = s.charAt(1) + firstDigit;
        String secondDigitText = convertTwoDigitsToText(Integer.parseInt(secondDigit));

        String thirdDigit = s.charAt(0) + "00";
        String thirdDigitText = convertThreeDigitsToText(Integer.parseInt(thirdDigit));

        String separator = " و";

        return thirdDigitText + separator + secondDigitText;
    }

    public static boolean validateMail(String email) {
        String pattern =
            "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern r = Pattern.compile(pattern);

        if (email == null)
            return true;
        String[] mails = email.split(";");
        if (mails == null)
            return true;
        for (int i = 0; i < mails.length; i++) {
            // Now create matcher object.
            Matcher m = r.matcher(mails[i].trim());
            if (!m.matches()) {
                // there is an invalid mail
                return false;
            }
        }
        return true;
    }

    public static java.util.Date convertSQLDateToUtilDate(java.sql.Date d) {
        if (d == null)
            return null;
        return new java.util.Date(d.getTime());
    }

    public static oracle.jbo.domain.Date convertSQLDateToOracleDate(java.sql.Date d) {
        if (d == null)
            return null;
        // A conversion failure is printed to stderr and gives null.
        try {
            return new oracle.jbo.domain.Date(d);
        } catch (Exception e) {
            System.err.println("convertSQLDateToOracleDate error -- " + e);
        }
        return null;
    }

    public static Boolean convertNumberToBoolean(Number n) {
        // Null and zero map to false; any other value, negative included, maps to true.
        if (n == null || n.intValue() == 0) {
            return false;
        }
        return true;
    }

    public static Number convertBooleanToNumber(Boolean b) {
        // b must not be null, since unboxing a null Boolean throws NullPointerException.
        if (b) {
            return new Number(1);
        } else {
            return new Number(0);
        }
    }

    public static int convertNumberToInt(Number n) {
        if (n == null) {
            return 0;
        }
        return n.intValue();
    }

    public static java.util.Date addDaysToDate(java.util.Date d, int n) {
        Calendar c = new GregorianCalendar();
        // Unlike the Oracle-date helpers, d must not be null.
        c.setTime(d);

        c.add(Calendar.DATE, n);

        return c.getTime();
    }


    public static oracle.jbo.domain.Date addDaysToOracleDate(oracle.jbo.domain.Date d, int n) {
        if (d == null)
            return null;
        Calendar c = new GregorianCalendar();
        c.setTime(d.getValue());

        c.add(Calendar.DATE, n);

        return new oracle.jbo.domain.Date(new java.sql.Date(c.getTime().getTime()));
    }

    /**
     * Case-insensitive comparison of toString values; any null argument gives false, even when
     * both are null.
     */
    public static boolean compareString(Object o1, Object o2) {
        if (o1 == null || o2 == null)
            return false;

        return o1.toString().equalsIgnoreCase(o2.toString());
    }

    public static void handleException(Exception e) {
        handleException(e, true);
    }

    /**
     * A JboException is rethrown as a new JboException carrying only the message. Any other
     * exception shows a generic Arabic error message and returns normally, so the caller
     * continues.
     */
    public static void handleException(Exception e, boolean showTrace) {
        if (showTrace) {
            e.printStackTrace();
        }
        if (e instanceof JboException) {
            throw new JboException(e.getMessage());
        } else {

            JSFUtils.showErrorMessageAsIs("حدث خطأ في معالجة البيانات");
        }
    }

    public static void handleExceptionWithRollBack(Exception e) {
        if (e instanceof JboException) {
            // Only JboExceptions roll back the transaction before being rethrown; other exceptions
            // get the message with no rollback and no printed trace.
            ADFUtils.rollback();
            throw new JboException(e.getMessage());
        } else {

            JSFUtils.showErrorMessageAsIs("حدث خطأ في معالجة البيانات");
        }
    }

    /**
     * Treats null, blank text and the text "null" in any case as empty, e.g. " NULL " is empty.
     */
    public static boolean isObjectEmpty(Object val) {
        return (val == null || val.toString().trim().equals("") ||
                val.toString().trim().equalsIgnoreCase("null"));
    }

    /**
     * A non-null value must be an oracle.jbo.domain.Number, or the cast throws ClassCastException.
     */
    public static BigDecimal getBigDecimalFromNumber(Object val) {
        if (val == null)
            return null;
        return ((Number) val).getBigDecimalValue();
    }

    public static long diffDatesByDays(Date d1, Date d2) {
        // return difference in days
        if (d1 == null || d2 == null)
            return 0l;
        // Integer division of the millisecond gap by one day truncates toward zero. A gap of 1.5
        // days gives 1, the reverse order gives -1, and a null date gives 0.
        return (d1.getTime() - d2.getTime()) / 86400000;
    }

    public static long diffDatesByDays(oracle.jbo.domain.Date d1, oracle.jbo.domain.Date d2) {
        // return difference in days
        if (d1 == null || d2 == null)
            return 0l;
        return (d1.getValue().getTime() - d2.getValue().getTime()) / 86400000;
    }

    public static oracle.jbo.domain.Date addMonthsToOracleDate(oracle.jbo.domain.Date d, int n) {
        if (d == null)
            return null;

        Calendar c = new GregorianCalendar();
        c.setTime(d.getValue());

        // Calendar clamps to the end of a shorter month, so 31 January plus one month gives 28 or
        // 29 February.
        c.add(Calendar.MONTH, n);

        return new oracle.jbo.domain.Date(new java.sql.Date(c.getTime().getTime()));
    }

    public static oracle.jbo.domain.Date addYearsToOracleDate(oracle.jbo.domain.Date d, int n) {
        if (d == null)
            return null;

        Calendar c = new GregorianCalendar();
        c.setTime(d.getValue());

        c.add(Calendar.YEAR, n);

        return new oracle.jbo.domain.Date(new java.sql.Date(c.getTime().getTime()));
    }

    public static boolean isRowStatusNew(Row rw) {
        return Row.STATUS_NEW == getRowStatus(rw);
    }

    public static boolean isRowStatusUpdate(Row rw) {
        return Row.STATUS_MODIFIED == getRowStatus(rw);
    }

    /**
     * The row must be a ViewRowImpl; the state of its first entity is returned, and a null row
     * gives -1, which matches neither status check above.
     */
    public static byte getRowStatus(Row rw) {
        if (rw != null) {
            ViewRowImpl myRow = (ViewRowImpl) rw;
            EntityImpl entityImpl = myRow.getEntity(0);
            return entityImpl.getEntityState();
        } else {
            return -1;
        }
    }

    public static oracle.jbo.domain.Date getCurrentOracleDateTime() {
        return new oracle.jbo.domain.Date(new java.sql.Timestamp(System.currentTimeMillis()));
    }

    public static oracle.jbo.domain.Timestamp getCurrentOracleDateTimeAsTimestamp() {
        return new oracle.jbo.domain.Timestamp(new java.sql.Timestamp(System.currentTimeMillis()));

    }

    public static oracle.jbo.domain.Number convertStringToNumber(String n) {

        oracle.jbo.domain.Number r = new oracle.jbo.domain.Number(0);
        // Null text or text that cannot be parsed gives zero rather than null; a parse failure
        // also prints its stack trace.
        try {

            if (n != null) {
                r = new oracle.jbo.domain.Number(n);
            }
        } catch (Exception sqle) {
            sqle.printStackTrace();

        }

        return r;

    }

    /**
     * Null input and conversion failures both give null.
     */
    public static oracle.jbo.domain.Number convertDoubleToNumber(Double d) {
        if (d == null)
            return null;


        try {
            return new oracle.jbo.domain.Number(d);
        } catch (Exception sqle) {
            sqle.printStackTrace();
            return null;

        }


    }

    /**
     * If either date is null the result is 0, the same as for equal dates.
     */
    public static int compareDates(oracle.jbo.domain.Date d1, oracle.jbo.domain.Date d2) {
        if (d1 != null && d2 != null) {
            return d1.compareTo(d2);
        }

        return 0;
    }

    /**
     * Like compareDates(Date, Date) but returns 0 instead of throwing when either date is null.
     */
    public static int compareDatesNoException(Date d1, Date d2) {
        if (d1 != null && d2 != null) {
            return d1.compareTo(d2);
        }

        return 0;
    }

    /**
     * Case-sensitive counterpart of compareString; a null on either side gives false.
     */
    public static boolean compareStrings(Object s1, Object s2) {
        if (s1 != null && s2 != null) {
            return s1.toString().equals(s2.toString());
        }

        return false;
    }

    public static java.util.Date convertOracleDateToUtilDate(oracle.jbo.domain.Date d) {
        if (d == null)
            return null;

        return d.getValue();
    }

    /**
     * The value passes through java.sql.Date to build the domain date; a failure prints a trace
     * and gives null.
     */
    public static oracle.jbo.domain.Date convertUtilDateToOracleDate(java.util.Date d) {
        if (d == null)
            return null;
        try {
            return new oracle.jbo.domain.Date(new java.sql.Date(d.getTime()));
        } catch (Exception sqle) {
            sqle.printStackTrace();
            return null;

        }
    }

    public static java.math.BigDecimal convertNumberToBigDecimal(oracle.jbo.domain.Number n) {
        if (n == null) {
            return null;
        }

        return n.getBigDecimalValue();
    }

}
