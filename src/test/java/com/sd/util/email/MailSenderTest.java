/*
 * Sends mail through each MailSender subclass to a GreenMail SMTP server on a free port and
 * inspects what arrives. The settings built in setup point every sender at that server, and the
 * session MailSender holds at class level is cleared first so each test builds its own. GreenMail
 * stores one copy per recipient, so the counts below add up recipients, not sends.
 */
package com.sd.util.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailSenderTest {
    /**
     * Authentication is off, so the login in the settings is accepted as given.
     */
    @Rule
    public final GreenMailRule smtp = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort())
        .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final MailSettings settings = new MailSettings();

    @Before
    public void pointAtTheTestServer() {
        MailSender.setSession(null);
        settings.setHost("localhost");
        settings.setPort(smtp.getSmtp().getPort());
        settings.setFromUserName("hr@corp.example");
        settings.setFromPassword("secret");
    }

    @Test
    public void sendsThroughExchange() throws Exception {
        // The stored file name differs from the attachment name so the test can tell which one the
        // mail uses.
        File payslip = folder.newFile("payslip-2024.txt");
        Files.write(payslip.toPath(), "net 5000".getBytes("UTF-8"));
        MailSender sender = new ExchangeMailSender(settings);
        // Arguments run to, cc, bcc, subject, HTML body, then attachments as pairs of display name
        // and file path.
        sender.sendMail(new String[] { "ann@corp.example" }, new String[] { "bob@corp.example" },
                        new String[] { "eve@corp.example" }, "راتب", "<p>paid</p>",
                        new String[][] { { "payslip.txt", payslip.getPath() } });
        MimeMessage[] received = smtp.getReceivedMessages();
        // One copy per recipient: to, cc and bcc.
        assertEquals(3, received.length);
        MimeMessage mail = received[0];
        // A non-Latin subject survives encoding unchanged.
        assertEquals("راتب", mail.getSubject());
        assertEquals("bob@corp.example", mail.getRecipients(RecipientType.CC)[0].toString());
        MimeMultipart parts = (MimeMultipart) mail.getContent();
        // The HTML body is the first part and the attachment the second.
        assertEquals("<p>paid</p>", parts.getBodyPart(0).getContent());
        assertEquals("payslip.txt", parts.getBodyPart(1).getFileName());
        assertEquals("net 5000", GreenMailUtil.getBody(parts.getBodyPart(1)));

        EmailMessage message = new EmailMessage();
        message.setBcc(new String[] { "eve@corp.example" });
        message.setSubject("bcc only");
        message.setMessageText("text");
        sender.sendMail(message);
        sender.sendMail("ann@corp.example", "simple", "text");
        Set<String> subjects = new HashSet<String>();
        for (MimeMessage each : smtp.getReceivedMessages()) {
            subjects.add(each.getSubject());
        }
        // Three copies from the first mail plus one each from the bcc-only and simple mails.
        assertEquals(5, smtp.getReceivedMessages().length);
        assertEquals(new HashSet<String>(Arrays.asList("راتب", "bcc only", "simple")), subjects);
    }

    @Test
    public void sendsNothingWithoutRecipients() throws Exception {
        MailSender sender = new ExchangeMailSender(settings);
        // An empty message, empty arrays with a null cc, and a blank address each mean no
        // recipient, so nothing is sent.
        sender.sendMail(new EmailMessage());
        sender.sendMail(new String[0], null, new String[0], "none", "text", null);
        sender.sendMail(" ", "none", "text");
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    public void providersSendTheSameWay() throws Exception {
        new GmailMailSender(settings).sendMail("ann@corp.example", "gmail", "text");
        MailSender.setSession(null);
        new YahooMailSender(settings).sendMail("ann@corp.example", "yahoo", "text");
        MailSender.setSession(null);
        new HotmailMailSender(settings).sendMail("ann@corp.example", "hotmail", "text");
        assertEquals(3, smtp.getReceivedMessages().length);
        assertEquals("hotmail", smtp.getReceivedMessages()[2].getSubject());

        MailSettings defaults = new MailSettings();
        // Constructing a provider sender fills default host and port into settings lacking them;
        // settings from setup keep theirs, since the mails above reached the test server.
        new GmailMailSender(defaults);
        assertTrue("smtp.gmail.com".equals(defaults.getHost()) && defaults.getPort() == 587);
    }

    @Test
    public void aSenderDoesNotTakeAnotherSendersSession() throws Exception {
        MailSettings other = new MailSettings();
        other.setHost("localhost");
        other.setPort(1);
        // Builds a session aimed at port 1; the next send still uses its own settings and arrives.
        new GmailMailSender(other).getEmailSession();
        new ExchangeMailSender(settings).sendMail("ann@corp.example", "own settings", "text");
        assertEquals(1, smtp.getReceivedMessages().length);
    }

    @Test
    public void mainSendsTheTestExchangeMail() throws Exception {
        // Its host is this machine in the test hosts file; its port, the JVM-wide default.
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        try {
            MailSender.main(new String[0]);
        } finally {
            // Clearing the property keeps the port from reaching later tests.
            System.clearProperty("mail.smtp.port");
        }
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("test exchange subject", mail.getSubject());
        assertEquals("tester@company.example", mail.getAllRecipients()[0].toString());
    }
}
