package com.sd.util.email;

/**
 * The {@link GmailMailSender} class send emails via Gmail's SMTP server
 */
public class GmailMailSender extends ExchangeMailSender {

    public GmailMailSender(MailSettings mailSettings) {
        super(mailSettings, "smtp.gmail.com");
    }
}
