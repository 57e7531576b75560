package com.sd.util.email;

import java.io.Serializable;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This class contains method for sending email messages.
 * derived classes must implement {@link #getEmailSession()} method
 * that provides service mail configuration.
 *
 */
public abstract class MailSender implements Serializable {

    /* Array index constants to fetch file name and file path from <code>String[]</code> array*/
    private final static int FILE_NAME = 0;
    /**
     * Each attachment row is {display file name, file path on disk}.
     */
    private final static int FILE_PATH = 1;

    /**
     * The instance of {@link MailSettings} that
     * contains service configuration.
     */
    private MailSettings mailSettings;

    /**
     * The instance of {@link Session} that
     * locate one instance per application unit.
     * Derived classes must initialize this 
     * session object via the {@link #getEmailSession()} 
     */
    private static Session session;

    /**
     * Creates a mail sender that uses the given mail settings
     * (host address, from user and password).
     */
    public MailSender(MailSettings mailSettings) {
        // The settings supply the From address and, through subclasses, the session's host and
        // credentials.
        this.mailSettings = mailSettings;
    }


    /**
     * Send email message
     *
     * @param emailMessage - the message with recipients, subject, text and attachments
     */
    public void sendMail(final EmailMessage emailMessage) throws Exception {
        sendMail(emailMessage.getTo(),
                 emailMessage.getCc(),
                 emailMessage.getBcc(),
                 emailMessage.getSubject(),
                 emailMessage.getMessageText(),
                 emailMessage.getAttachmentFileList());
    }

    /**
     * Send simple text email message
     *
     * @param to - the recipient email addresses
     * @param subject - subject of the message
     * @param messageText - message text
     */
    public void sendMail(final String to, final String subject, final String messageText) throws Exception {
        // A null or blank address is only logged and nothing is sent. Otherwise it becomes a
        // one-element TO list with no CC, BCC or attachments.
        if (to == null || to.trim().equals("")) {
            System.err.println("email is empty");
        } else {
            sendMail(new String[] { to }, null, null, subject, messageText, null);
        }
    }

    /**
     * Send full email message
     *
     * @param to - the array of recipient email addresses
     * @param cc - the array of CC recipient email addresses
     * @param bcc - the array of BCC recipient email addresses
     * @param subject - subject of the message
     * @param messageText - the message text
     * @param attachmentFileList - list of the full names of files to attach (combined: name, path)
     */
    public void sendMail(final String[] to, final String[] cc, final String[] bcc,
                         final String subject, final String messageText,
                         final String[][] attachmentFileList) throws Exception {
        // Returns without sending only when all three lists are null or empty. Any single
        // non-empty list is enough to send.
        if ((to == null || to.length == 0) && (cc == null || cc.length == 0) &&
            (bcc == null || bcc.length == 0)) {
            System.err.println("email is empty");
            return;
        }
        InternetAddress[] toAddress = null;
        InternetAddress[] ccAddress = null;
        InternetAddress[] bccAddress = null;
        // Create a default MimeMessage object.
        MimeMessage message = new MimeMessage(getEmailSession());
        //initialize addresses arrays
        if (to != null)
            toAddress = new InternetAddress[to.length];
        // A null list leaves its address array null, so that recipient type is never set on the
        // message.
        if (cc != null)
            ccAddress = new InternetAddress[cc.length];
        if (bcc != null)
            bccAddress = new InternetAddress[bcc.length];
        //set recipients
        if (to != null) {
            for (int i = 0; i < to.length; i++)
                toAddress[i] = new InternetAddress(to[i]);
            message.setRecipients(MimeMessage.RecipientType.TO, toAddress);
        }
        if (cc != null) {
            for (int i = 0; i < cc.length; i++)
                ccAddress[i] = new InternetAddress(cc[i]);
            message.setRecipients(MimeMessage.RecipientType.CC, ccAddress);
        }
        if (bcc != null) {
            for (int i = 0; i < bcc.length; i++)
                bccAddress[i] = new InternetAddress(bcc[i]);
            message.setRecipients(MimeMessage.RecipientType.BCC, bccAddress);
        }
        //create a multi-part message
        Multipart multipart = new MimeMultipart();
        // With a null text no body part is added. With no attachments either, the multipart is
        // sent with no parts.
        BodyPart messagePart = new MimeBodyPart();
        if (messageText != null) {
            // The text is always sent as HTML in UTF-8, so plain text is rendered as HTML.
            messagePart.setContent(messageText, "text/html;charset=UTF-8");
            multipart.addBodyPart(messagePart);
        }
        //attach files
        if (attachmentFileList != null) {
            for (int i = 0; i < attachmentFileList.length; i++) {
                // Only the path is read from disk. The name is just the file name the recipient
                // sees.
                String file = attachmentFileList[i][FILE_PATH];
                messagePart = new MimeBodyPart();
                DataSource fileSource = new FileDataSource(file);
                messagePart.setDataHandler(new DataHandler(fileSource));
                messagePart.setFileName(attachmentFileList[i][FILE_NAME]);
                multipart.addBodyPart(messagePart);
            }
        }
        // The From address is the login user name, so it has to be a valid address.
        message.setFrom(new InternetAddress(mailSettings.getFromUserName()));
        // Set Subject: header field
        message.setSubject(subject, "UTF-8");
        //set recipients again
        if (toAddress != null) {
            for (int i = 0; i < toAddress.length; i++)
                toAddress[i] = new InternetAddress(to[i]);
            // Entries are rebuilt from the same input strings, so each recipient type ends up with
            // the same list.
            message.setRecipients(MimeMessage.RecipientType.TO, toAddress);
        }
        if (ccAddress != null) {
            for (int i = 0; i < ccAddress.length; i++)
                ccAddress[i] = new InternetAddress(cc[i]);
            message.setRecipients(MimeMessage.RecipientType.CC, ccAddress);
        }
        if (bccAddress != null) {
            for (int i = 0; i < bccAddress.length; i++)
                bccAddress[i] = new InternetAddress(bcc[i]);
            message.setRecipients(MimeMessage.RecipientType.BCC, bccAddress);
        }

        // Set the complete message parts
        message.setContent(multipart);
        // Send message
        Transport.send(message);
    }
    
    /**
     * Get {@link Session} that contains smtp configurations.
     *  
     * @return
     */
    public abstract Session getEmailSession();


    /**
     * Set {@link Session} instance that contains smtp configurations.
     * 
     * @param session
     */
    public static void setSession(Session session) {
        // Shared by all MailSender instances and subclasses in the class loader. Setting null
        // makes the next getEmailSession call build a new session.
        MailSender.session = session;
    }

    public static Session getSession() {
        return MailSender.session;
    }

    /**
     * Set mail connection settings
     * @param mailSettings
     */
    public void setMailSettings(MailSettings mailSettings) {
        this.mailSettings = mailSettings;
    }

    /**
     * Get used mail connection settings
     *
     * @return
     */
    public MailSettings getMailSettings() {
        return mailSettings;
    }
    

    /**
     * @param args
     */
    public static void main(String[] args) throws Exception {
        testExchange();
    }
    
    private static void testGmail() throws Exception {
        MailSettings settings = new MailSettings();
        settings.setFromUserName("sender@mail.example");
        settings.setFromPassword("<PASSWORD>");

        GmailMailSender gmailMailSender = new GmailMailSender(settings);
        gmailMailSender.sendMail("recipient@mail.example", "test gmail subject","<div dir=\"rtl\">اختبار test contents اختبار from test</div>");

    }
    
    private static void testYahoo() throws Exception {
        MailSettings settings = new MailSettings();
        settings.setFromUserName("sender@mail.example");
        settings.setFromPassword("<PASSWORD>");

        YahooMailSender mailSender = new YahooMailSender(settings);
        mailSender.sendMail("recipient@mail.example", "test yahoo subject","<div dir=\"rtl\">اختبار test contents اختبار from test</div>");

    }
    
    private static void testHotmail() throws Exception {
        MailSettings settings = new MailSettings();
        settings.setFromUserName("sender@mail.example");
        settings.setFromPassword("<PASSWORD>");

        HotmailMailSender mailSender = new HotmailMailSender(settings);
        mailSender.sendMail("recipient@mail.example", "test hotmail subject","<div dir=\"rtl\">اختبار test contents اختبار from test</div>");

    }
    
    private static void testExchange() throws Exception {
        MailSettings settings = new MailSettings();
        settings.setHost("smtp.example");
        settings.setFromUserName("tester@company.example");
        settings.setFromPassword("<EXCHANGE_PASSWORD>");

        ExchangeMailSender mailSender = new ExchangeMailSender(settings);
        mailSender.sendMail("tester@company.example", "test exchange subject","<div dir=\"rtl\">اختبار test contents اختبار from test</div>");

    }
}
